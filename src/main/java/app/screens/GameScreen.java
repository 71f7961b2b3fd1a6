/*
 * Runs the in-game table. Most handler methods wrap their work in Gdx.app.postRunnable so that it
 * runs on the render thread. There they change AssetLoader.phase, the phase flags, the countdown
 * fields and the chat rows. render() reads that shared state every frame and draws the whole scene
 * itself through one SpriteBatch. show() must run first, because it builds the camera, viewport
 * and gameStage and puts the players, hit-area actors and chat panel on it. Timer tasks lower
 * countdownSeconds or speechTimer once a second, and typed chat either loops back into
 * game.playScreen's display methods (when game.profileScreen.started is set) or goes out on the
 * socket.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.popup.ConfirmDialog;
import app.ui.popup.LocationInfoPanel;
import app.ui.popup.PaintNumberButton;
import app.ui.popup.PlayerActionMenu;
import game.ui.HelpWindow;
import game.ui.RedAdWindow;
import game.ui.RewardTable;
import game.ui.StatusWindow;
import game.ui.YellowAdWindow;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class GameScreen implements Screen {
    /**
     * Compared with each PlayerActor.getSkinIndex() in render to decide whose hat and seat number
     * are revealed. It is also searched for as the text " n " in incoming speech, so that mentions
     * of the local seat get a different colour.
     */
    public static Integer myPlayerNumber; // Номер своего игрока

    /**
     * Every skin and atlas lookup, screen switch and setting check goes through this, so its skin
     * and atlas must be loaded before construction.
     */
    final MainGame game;
    /**
     * chatPopup, voteDialog, infoWindow, helpWindow, overlayActor, bannerActor and statusWindow
     * are never assigned in this class. render draws and acts each one only while gameStage holds
     * it, so taking one off the stage hides it without clearing the field.
     */
    public PlayerActionMenu chatPopup;
    public LocationInfoPanel voteDialog;
    /**
     * Holds the loading table built by showTransitionScreen. The next call removes the previous
     * table first, and render draws it after everything else so it covers the frame.
     */
    public Table waitOverlay; // Оверлей для экрана ожидания
    public Window infoWindow;
    /**
     * Replaced by each control that asks for confirmation (shield, cancel double vote, leave,
     * replay). Each passes its own tag string to ConfirmDialog.
     */
    public ConfirmDialog confirmDialog; // Диалог подтверждения
    public Window helpWindow;
    public MenuScreen overlayActor;
    public HelpWindow bannerActor;
    public StatusWindow statusWindow;
    /**
     * Created anew in every show() and null until then, so any listener or posted handler that
     * adds actors to it depends on show() having run.
     */
    public GameStage gameStage; // Игровая сцена
    /**
     * Reset to false by startAccusation for a double-vote role. While it is true, cancelVoteButton
     * ignores taps and render skips the block icon.
     */
    public Boolean voteCancelled; // Флаг отмены двойного голоса
    /**
     * These lists hold player indexes (positions in AssetLoader.players) as Integers and are
     * tested with contains(indexOf(player)). A player listed here gets the fire icon on their card
     * in render.
     */
    public ArrayList fireIconPlayers; // Игроки с иконкой огня
    /**
     * Makes showNightDeaths use the flame effect instead of blood. It is replaced by a fresh empty
     * list nine seconds after the deaths are shown.
     */
    public ArrayList flameDeathPlayers; // Игроки, погибшие в пламени
    public ArrayList blockedPlayers;
    /**
     * Players listed here get neither onDeath nor a death effect in showNightDeaths. The list is
     * emptied together with flameDeathPlayers.
     */
    public ArrayList skipDeathPlayers; // Игроки, для которых пропускается анимация смерти
    /**
     * While true, startFinalSpeech leaves the send button disabled. startNight clears it.
     */
    public Boolean voteAvailable;
    public Boolean nightInfoFlag;
    public Boolean speechSkipFlag;
    /**
     * Both badges start as LobbyScreen.defaultCard. render draws them on locked cards and, in
     * searchMode 10, as the two bottom-right buttons at the roleButton and menuButton bounds.
     */
    public Texture leftBadge;
    public Texture rightBadge;

    /**
     * A value of -1 hides the day badge in render. Any other value shows as dayNumber + 1, so day
     * 0 is drawn as 1.
     */
    public Integer dayNumber = -1; // Номер дня
    public int turnCounter, roundCounter; // Счётчики ходов и кругов, обнуляются в начале игры
    public ArrayList<Integer> playerVotes = new ArrayList<>(); // Голоса по местам
    public boolean noRoles; // Роли скрыты: раскраска игроков недоступна
    public boolean isSpectator; // Флаг наблюдателя
    public Music endMusic; // Музыка окончания игры

    /**
     * Set true by every start*Turn handler and read when a countdown reaches its last second.
     * changePhase's case 14 acts only while it is true.
     */
    public boolean isAwaitingVote; // Ожидаем действие от пользователя
    /**
     * isVotingPhase, isVoting, isNightPhase and isFinalSpeech are set true only by
     * startAccusation, startVoting or startVotingRound, startNight and startFinalSpeech. Each of
     * those sets the other three false, so at most one is true at a time. render bases the timer
     * badge, the turn effect and the frames on them.
     */
    boolean isVotingPhase; // Фаза выставления (игроки говорят)
    public boolean revealedPaintPanel; // Значок последнего слова уже показан
    boolean isVoting; // Идет голосование
    boolean isNightPhase; // Фаза ночи
    boolean isFinalSpeech; // Общее обсуждение
    boolean chatOpen; // Флаг открытого чата
    /**
     * Drawn with the speaker frame only while isVotingPhase is set. startFinalSpeech and
     * showGameResult clear it.
     */
    PlayerActor nominatedPlayer; // Говорящий игрок
    /**
     * Gets the vote frame during isVoting unless classic voting is on. startNight and
     * showGameResult clear it.
     */
    PlayerActor votingPlayer; // Голосующий игрок

    /**
     * Lowered by one each second by the startTimer task. cancelCountdown sets it to 0, and render
     * shows it only above 0. render unboxes this Integer every frame, so it must never be null.
     */
    Integer countdownSeconds; // Секунды для текущего таймера
    /**
     * Counts down from 20 under startSpeechTimer for the night turns that use it.
     * startLastSpeechTurn reads what is left to shorten the last-speech countdown.
     */
    Integer speechTimer; // Секунды дополнительного таймера
    /**
     * Shared by startTimer and startSpeechTimer, so cancelCountdown stops whichever of them
     * scheduled last.
     */
    Timer.Task countdownTask; // Задача таймера

    SpriteBatch batch;
    Image gunImage; // Изображение пистолета для анимации выстрела
    /**
     * Up to six night victims, filled in order from the deaths array by showNightDeaths. The death
     * effect of the same rank below belongs to the same victim. render names them in phase 20, and
     * all are cleared nine seconds after the deaths arrive.
     */
    PlayerActor firstKilled;
    PlayerActor secondKilled;
    PlayerActor thirdKilled;
    PlayerActor fourthKilled;
    PlayerActor fifthKilled;
    PlayerActor sixthKilled;
    ParticleEffect firstDeathEffect;
    ParticleEffect secondDeathEffect;
    ParticleEffect thirdDeathEffect;
    ParticleEffect fourthDeathEffect;
    ParticleEffect fifthDeathEffect;
    ParticleEffect sixthDeathEffect;

    /**
     * showNightDeaths sets this before it switches to phase 20, where render unboxes it to choose
     * the result text.
     */
    Integer nightVictimCount; // Количество жертв ночью
    Texture dayBackground; // Текстура фона дня
    /**
     * Starts as its own fonNight.jpg texture. startNight replaces it with a random pick from
     * nightBackgrounds.
     */
    Texture nightBackground; // Текстура фона ночи
    public TextureRegion deathOverlay; // Наложение смерти
    TextureRegion deathIcon; // Иконка смерти
    TextureRegion botIcon; // Иконка бота
    TextureRegion voteFrame; // Рамка голосования
    TextureRegion speakFrame; // Рамка "говорить"
    TextureRegion fireRegion; // Регион текстуры огня

    /**
     * Cleared when a vote round or an accusation starts, and set again two seconds later by
     * restartVoteEffect, so the turn effect is not drawn in between.
     */
    Boolean inputEnabled; // Показывать ли эффект хода
    /**
     * Gates both the shield button's tap and its icon in render. It is never set true in this
     * class.
     */
    public Boolean shieldAvailable; // Доступен ли щит
    Array<Texture> nightBackgrounds; // Массив текстур фонов ночи
    StretchViewport viewport;
    OrthographicCamera camera;

    public TextureRegion mainFrame; // Основная рамка интерфейса
    public ParticleEffect startEffect; // Эффект начала игры
    ParticleEffect turnEffect; // Эффект текущего хода

    TextureRegion roleButtonRegion;
    TextureRegion dayActRegion;
    TextureRegion shieldRegion;
    TextureRegion blockRegion;
    /**
     * Swapped by toggleButton between the ButtonN and ButtonY atlas regions to show whether event
     * polling is running.
     */
    TextureRegion buttonNRegion;
    TextureRegion flagRegion;
    TextureRegion pauseRegion;
    public TextureRegion crossRegion;

    /**
     * Set to a random entry of nightMusicList at each startNight when the night sound setting is
     * on. It is stopped when the night's deaths are shown.
     */
    Music currentNightMusic; // Текущая музыка ночи
    Music nightMusic1;
    Music nightMusic2;
    Music nightMusicRepeat;
    public Sound paintSound; // Звук раскраски
    public Music loseMusic; // Музыка проигрыша
    public Music winMusic; // Музыка победы
    public Sound adminSound; // Звук сообщения от админа
    public Sound lastSpeechSound; // Звук последней речи
    /**
     * Played when a final-speech countdown reaches 16 seconds, if the tick setting is on.
     */
    Music tickMusic; // Звук конца таймера
    Music voteMusic; // Текущая музыка голосования
    Music voteMusic1;
    Music voteMusic2;
    Music voteMusic3;
    Sound shutSound;
    Sound maniacSound;
    Sound putanaSound;
    Sound donSound;
    Sound sheriffSound;
    Sound doctorSound;
    Sound firemanSound;
    Sound detectiveSound;
    Sound pacifierSound;
    Sound merSound;
    public Sound gunSound1;
    Sound gunSound2;
    Sound bellSound; // Звук колокола (новое сообщение)
    Sound axeSound;
    Sound axe2Sound;

    /**
     * playShot picks one of the two sounds with MathUtils.random(0, 1), whose bounds are both
     * inclusive.
     */
    Array<Sound> gunSounds; // Массив звуков пистолета
    /**
     * Holds nightMusic2 and nightMusicRepeat, two Music objects for the same Night2 file, so
     * random() picks that track two times in three.
     */
    Array<Music> nightMusicList; // Список музыки ночи
    /**
     * Holds voteMusic1 and voteMusic3 twice each. random() therefore picks each of them with
     * chance 2/5 and voteMusic2 with chance 1/5.
     */
    Array<Music> voteMusicList; // Список музыки голосования

    /**
     * Rebuilt by every showLastWord, which removes the previous window first.
     */
    Window lastSpeechWindow;
    /**
     * Created once and reused: showAdminMessage clears its children and adds it back to the stage
     * for each message.
     */
    public Window adminWindow;
    /**
     * Holds the last window opened by roleButton or menuButton. render draws it only while it is
     * on the stage.
     */
    Window sideWindow;

    /**
     * Plain Actors used only as tap targets and as rectangles. They draw nothing themselves, so
     * render paints a region at each one's bounds. turnButton and cancelVoteButton share the same
     * 50x50 rectangle at 685,10, and render draws at most one of the day badge, the cancel icon or
     * the shield icon there.
     */
    Actor timerButton;
    Actor roleButton;
    Actor menuButton;
    Actor monologButton;
    Actor turnButton;
    Actor shieldButton;
    Actor cancelVoteButton;
    Actor toggleButton;
    /**
     * showGameResult replaces this with a new button, so positions or state set on the old one do
     * not carry over.
     */
    public TextButton leaveGameButton; // Кнопка "Покинуть игру"
    TextButton discussGameButton; // Кнопка "Обсудить игру"
    /**
     * Holds the latest RewardTable from monologButton. The next tap removes it from the stage
     * before making a new one.
     */
    Table messageTable;
    /**
     * The single floating paint badge. showPaintChoice removes the old one before creating the
     * next.
     */
    PaintNumberButton paintBadge;
    TextField messageField; // Текстовое поле для ввода сообщения в чате
    TextButton sendButton; // Кнопка "Отправить"
    TextButton bigMessageButton; // Кнопка с большим системным сообщением
    /**
     * Cancelled by the next showBigMessage, because the task removes whatever bigMessageButton
     * holds and would otherwise remove the newer banner early.
     */
    Timer.Task bigMessageTask; // Задача удаления сообщения

    public Image lastWordIcon; // Значок последнего слова
    /**
     * Scrolls chatTable vertically only. Throughout the class, scrollTo(0, 0, 0, 0) jumps to the
     * newest row because ScrollPane coordinates start at the bottom. A getScrollPercentY() above
     * 0.9 means the reader is already near that end.
     */
    ScrollPane chatScroll;
    public Table chatPanel; // Панель окна чата
    public Table chatTable; // Таблица, заполняемая строками чата
    /**
     * Only one status line exists at a time. Each new status removes or replaces the label kept
     * here, and its endless blink action goes with it.
     */
    Label statusLabel; // Мигающая строка состояния в чате

    /**
     * Loads every texture, sound, music track and particle effect, adds to the static AssetLoader
     * role sets, and builds the hit-area actors and chat widgets. It adds nothing to a stage,
     * because gameStage does not exist until show(). game.skin and game.atlas must already be
     * loaded.
     */
    public GameScreen(final MainGame gam) {
        voteCancelled = false;
        fireIconPlayers = new ArrayList<Integer>();
        flameDeathPlayers = new ArrayList<Integer>();
        blockedPlayers = new ArrayList<Integer>();
        skipDeathPlayers = new ArrayList<Integer>();
        voteAvailable = false;
        nightInfoFlag = false;
        speechSkipFlag = false;
        // Both badges share one texture object until one of them is reassigned.
        rightBadge = leftBadge = LobbyScreen.defaultCard;
        // These Integers are unboxed by render every frame (countdownSeconds > 0, speechTimer >
        // 0), so they start at 0 rather than null.
        speechTimer = countdownSeconds = 0;
        chatOpen = false;
        isVotingPhase = false;
        isAwaitingVote = false;
        isFinalSpeech = false;
        isVoting = false;
        isNightPhase = false;
        isSpectator = false;
        revealedPaintPanel = false;
        inputEnabled = true;
        shieldAvailable = false;
        game = gam;
        batch = new SpriteBatch();
        dayBackground = new Texture("fonMain.jpg");
        nightBackground = new Texture("fonNight.jpg");
        // These ids are added to static AssetLoader sets on every construction. Whether repeats
        // accumulate depends on the collection types, which are not shown here.
        AssetLoader.endPhases.add(29);
        AssetLoader.endPhases.add(30);
        AssetLoader.endPhases.add(31);
        AssetLoader.endPhases.add(32);
        AssetLoader.endPhases.add(33);
        AssetLoader.endPhases.add(77);
        // This class reads four of these sets. endPhases is read in render and showChatMessage,
        // doubleVoteRoles for the cancel-vote button, and shooterRoles and fullTimerRoles in
        // playShot and the last-speech timer. Each is tested with contains against
        // game.battleScreen.searchMode or AssetLoader.phase.
        AssetLoader.pairedRoles.add(13);
        AssetLoader.pairedRoles.add(16);
        AssetLoader.doubleVoteRoles.add(8);
        AssetLoader.fullTimerRoles.add(1);
        AssetLoader.fullTimerRoles.add(10);
        AssetLoader.shooterRoles.add(1);
        AssetLoader.shooterRoles.add(6);
        AssetLoader.shooterRoles.add(9);
        AssetLoader.shooterRoles.add(10);
        AssetLoader.shooterRoles.add(14);
        AssetLoader.shooterRoles.add(15);
        AssetLoader.townRoles.add(2);
        AssetLoader.townRoles.add(3);
        AssetLoader.townRoles.add(4);
        AssetLoader.townRoles.add(7);
        AssetLoader.townRoles.add(8);
        AssetLoader.townRoles.add(12);
        AssetLoader.townRoles.add(13);
        AssetLoader.townRoles.add(16);
        AssetLoader.soloRoles.add(5);
        AssetLoader.soloRoles.add(11);
        AssetLoader.donRoles.add(6);
        AssetLoader.checkerRoles.add(4);
        AssetLoader.checkerRoles.add(12);
        AssetLoader.visitorRoles.add(3);
        AssetLoader.visitorRoles.add(7);
        AssetLoader.votingRoles.add(8);
        AssetLoader.votingRoles.add(13);
        AssetLoader.votingRoles.add(16);
        // Skin regions that render lays over cards: the death overlay, the bot marker, and the
        // voting and speaking frames.
        deathOverlay = game.skin.getRegion("Death");
        deathIcon = game.skin.getRegion("DeathIcon");
        botIcon = game.skin.getRegion("bot");
        voteFrame = game.skin.getRegion("ramkaVoting");
        speakFrame = game.skin.getRegion("ramkaSaying");
        fireRegion = game.skin.getRegion("fire");
        nightBackgrounds = new com.badlogic.gdx.utils.Array<>();
        nightBackgrounds.add(new Texture("fonNight.jpg"));
        nightBackgrounds.add(new Texture("fonNight2.jpg"));
        mainFrame = game.skin.getRegion("mainRamka");
        // Анимация в начале игры
        startEffect = new ParticleEffect();
        // Drawn only while overlayActor is on the stage. The point 400,250 is close to the centre
        // of the 800x480 view the camera uses.
        startEffect.load(Gdx.files.internal("particle/AnimStart.p"), Gdx.files.internal("particle/"));
        startEffect.setPosition(400, 250);
        startEffect.scaleEffect(0.8f);
        roleButtonRegion = game.atlas.findRegion("btnRoleInRoom");
        dayActRegion = game.atlas.findRegion("dayAct");
        shieldRegion = game.atlas.findRegion("shield");
        blockRegion = game.atlas.findRegion("block");
        buttonNRegion = game.atlas.findRegion("ButtonN");
        flagRegion = game.atlas.findRegion("flagok");
        nightMusic2 = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Night2.mp3"));
        nightMusic1 = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Night1.mp3"));
        nightMusicRepeat = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Night2.mp3"));
        paintSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/Paint.mp3"));
        lastSpeechSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/LastSpeech.mp3"));
        loseMusic = Gdx.audio.newMusic(Gdx.files.internal("Sounds/end_lose.mp3"));
        winMusic = Gdx.audio.newMusic(Gdx.files.internal("Sounds/end_win.mp3"));
        // Defaults to winMusic. showGameResult chooses win or lose music before playing it, and
        // LeaveGameListener stops it on the offline exit.
        endMusic = winMusic;
        adminSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/adminMessageSound.mp3"));
        nightMusicList = new com.badlogic.gdx.utils.Array<>();
        nightMusicList.add(nightMusic2);
        nightMusicList.add(nightMusic1);
        nightMusicList.add(nightMusicRepeat);
        voteMusic1 = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Golosovanie1.mp3"));
        voteMusic2 = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Golosovanie2.mp3"));
        voteMusic3 = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Golosovanie3.mp3"));
        voteMusicList = new com.badlogic.gdx.utils.Array<Music>();
        voteMusicList.add(voteMusic1);
        voteMusicList.add(voteMusic1);
        voteMusicList.add(voteMusic2);
        voteMusicList.add(voteMusic3);
        voteMusicList.add(voteMusic3);
        // Picked here so that voteMusic is never null, because startVoting calls
        // voteMusic.isPlaying() without a null check.
        voteMusic = (Music) voteMusicList.random();

        // Окно Admin
        adminWindow = new Window("", game.skin, "LastSpeech");
        // Placed at 150,55 with a width of 500, so it is centred on the 800-wide view (150 + 250 =
        // 400). showAdminMessage sets its scale origin to 250,150.
        adminWindow.setSize(500, 370);
        adminWindow.setPosition(150, 55);

        // Звуки ролей
        shutSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/roles/shut.mp3"));
        maniacSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/roles/maniac.mp3"));
        putanaSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/roles/putana.mp3"));
        donSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/roles/don.mp3"));
        sheriffSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/roles/sheriff.mp3"));
        doctorSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/roles/doctor.mp3"));
        firemanSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/roles/fireman.mp3"));
        detectiveSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/roles/detective.mp3"));
        pacifierSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/roles/pacifier.mp3"));
        merSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/roles/mer.mp3"));
        gunSound1 = Gdx.audio.newSound(Gdx.files.internal("Sounds/gun1.mp3"));
        gunSound2 = Gdx.audio.newSound(Gdx.files.internal("Sounds/gun2.mp3"));
        gunSounds = new Array<Sound>();
        gunSounds.add(gunSound1);
        gunSounds.add(gunSound2);
        bellSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/kolokol.mp3"));
        axeSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/axe.mp3"));
        axe2Sound = Gdx.audio.newSound(Gdx.files.internal("Sounds/axe2.mp3"));
        tickMusic = Gdx.audio.newMusic(Gdx.files.internal("Sounds/tik.mp3"));
//Иконки
        pauseRegion = game.skin.getRegion("Pause");
        crossRegion = game.skin.getRegion("krest");
//Область таймера
        timerButton = new Actor();
        // A tap target with no listener. render uses its bounds to place the countdown badge in
        // the top-left corner.
        timerButton.setX(5);
        timerButton.setY(405);
        timerButton.setWidth(70);
        timerButton.setHeight(70);
//Кнопка жёлтого окна
        roleButton = new Actor();
        roleButton.setX(652);
        roleButton.setY(10);
        roleButton.setWidth(37.5f);
        roleButton.setHeight(55);
        // Opens a YellowAdWindow only in searchMode 10, during phases 3 and 4, and only for a
        // player, not a spectator. Every path returns true, so the touch is always claimed by this
        // listener.
        roleButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.battleScreen.searchMode == 10 && (AssetLoader.phase == 3 || AssetLoader.phase == 4)) {
                    if (!isSpectator) {
                        sideWindow = new YellowAdWindow(game);
                    }
                }
                return true;
            }
        });
//Кнопка красного окна
        menuButton = new Actor();
        menuButton.setX(697);
        menuButton.setY(10);
        menuButton.setWidth(37.5f);
        menuButton.setHeight(55);
        // Uses the same gating as roleButton, but first removes any window already kept in
        // sideWindow before making a RedAdWindow.
        menuButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.battleScreen.searchMode == 10 && (AssetLoader.phase == 3 || AssetLoader.phase == 4)) {
                    if (!isSpectator) {
                        if (sideWindow != null) {
                            sideWindow.remove();
                        }
                        sideWindow = new RedAdWindow(game);
                    }
                }
                return true;
            }
        });

//Кнопка окна роли
        monologButton = new Actor();
        monologButton.setX(740);
        monologButton.setY(10);
        monologButton.setWidth(50);
        monologButton.setHeight(50);
        // Each tap swaps in a new RewardTable. The old table is removed only if it is still on the
        // stage.
        monologButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (messageTable != null) {
                    if (gameStage.getActors().contains(messageTable, true)) {
                        messageTable.remove();
                    }
                }
                messageTable = new RewardTable("", game);
                return true;
            }
        });
//Значок номера дня
        turnButton = new Actor();
        // A tap target with no listener. Its bounds place the day badge.
        turnButton.setX(685);
        turnButton.setY(10);
        turnButton.setWidth(50);
        turnButton.setHeight(50);
//Кнопка щита Маньяка
        shieldButton = new Actor();
        shieldButton.setX(692.5f);
        shieldButton.setY(10);
        shieldButton.setWidth(35);
        shieldButton.setHeight(50);
        // Checks in order: not a spectator, phase 3 or 4, searchMode 5, shield still available. A
        // failed check still returns true. Only when all checks pass does a ConfirmDialog tagged
        // maniac go on the stage.
        shieldButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (isSpectator) {
                    return true;
                }
                if (AssetLoader.phase != 3 && AssetLoader.phase != 4) {
                    return true;
                }
                if (game.battleScreen.searchMode != 5) {
                    return true;
                }
                if (!shieldAvailable) {
                    return true;
                }
                confirmDialog = new ConfirmDialog(game, "Использовать одноразовый щит?", null, "maniac", "");
                gameStage.addActor(confirmDialog);
                return true;
            }
        });
//Кнопка отмены двойного голоса Мэра
        cancelVoteButton = new Actor();
        cancelVoteButton.setX(685);
        cancelVoteButton.setY(10);
        cancelVoteButton.setWidth(50);
        cancelVoteButton.setHeight(50);
        // Offers to cancel the double vote only under these conditions: phase 3, a non-spectator
        // whose searchMode is in doubleVoteRoles, voteCancelled still false, and
        // AssetLoader.selectedPlayer not 0 (showNightDeaths increments it after each night).
        // render shows the block icon under the same conditions.
        cancelVoteButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (isSpectator) {
                    return true;
                }
                if (AssetLoader.phase != 3) {
                    return true;
                }
                if (!(AssetLoader.doubleVoteRoles.contains(game.battleScreen.searchMode))) {
                    return true;
                }
                if (voteCancelled) {
                    return true;
                }
                if (AssetLoader.selectedPlayer == 0) {
                    return true;
                }
                confirmDialog = new ConfirmDialog(game, "Отменить двойной голос?\nДействие необратимо", null, "mer", "");
                gameStage.addActor(confirmDialog);
                return true;
            }
        });

//Кнопка приостановки опроса событий
        toggleButton = new Actor();
        toggleButton.setX(740);
        toggleButton.setY(420);
        toggleButton.setWidth(50);
        toggleButton.setHeight(50);
        // Pauses or resumes event polling. A scheduled AssetLoader.pollTask is cancelled and the
        // icon switches to ButtonY. An unscheduled one is restarted through startEventPolling and
        // the icon goes back to ButtonN. With no pollTask, or before the game has started, nothing
        // changes. show() adds this actor only when gameStarted is already true.
        toggleButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!AssetLoader.gameStarted) {
                    return true;
                }
                if (AssetLoader.pollTask!=null) {
                    if (AssetLoader.pollTask.isScheduled()) {
                        AssetLoader.pollTask.cancel();
                        buttonNRegion = game.atlas.findRegion("ButtonY");
                    }
                    else{
                        AssetLoader.startEventPolling(game);
                        buttonNRegion = game.atlas.findRegion("ButtonN");
                    }
                }
                return true;
            }
        });

        // LeaveGameListener chooses, in order, between a replay prompt, the offline exit, a leave
        // prompt and an immediate leave.
        leaveGameButton = new TextButton("Покинуть игру", gam.skin);
        leaveGameButton.getLabel().setFontScale(0.9f);
        leaveGameButton.addListener(new LeaveGameListener());
        discussGameButton = new TextButton("Обсудить игру", gam.skin);
        discussGameButton.getLabel().setFontScale(0.9f);
        discussGameButton.addListener(new DiscussGameListener());

        // Hidden and untouchable until startLastWordPulse reveals it once for a spectator. The
        // origin 20,20 is the centre of the 40x40 icon, so its pulse scales around the middle.
        lastWordIcon = new Image(gam.skin.getDrawable("iconLastSpeech"));
        lastWordIcon.setWidth(40);
        lastWordIcon.setHeight(40);
        lastWordIcon.setX(750);
        lastWordIcon.setY(430);
        lastWordIcon.setOrigin(20, 20);
        lastWordIcon.setTouchable(Touchable.disabled);
        lastWordIcon.setVisible(false);
        // A tap plays the click sound and opens the platform text-input dialog.
        // LastWordInputListener receives the typed text or the cancel.
        lastWordIcon.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.clickSound.play();
                LastWordInputListener inputListener = new LastWordInputListener();
                Gdx.input.getTextInput(inputListener, "Последнее слово", "", "Введите сообщение");
                return true;
            }
        });

// Панель чата
        chatPanel = new Table();
        // At 810x450 and x -5, the panel reaches 5 units past each side of the 800-wide view. The
        // capture listener sees taps on the panel and on everything inside it, including the
        // scroll pane, before those children do, so any tap on the chat toggles it open or closed.
        chatPanel.setBackground(gam.skin.getDrawable("mainRamka"));
        chatPanel.setHeight(450);
        chatPanel.setWidth(810);
        chatPanel.setX(-5);
        chatPanel.setY(15);
        chatPanel.addCaptureListener(new ChatToggleListener());
// Кнопка "Отправить"
        sendButton = new TextButton("Отправить", gam.skin);
        // Starts disabled. showMafiaChatHeader, startSpeakTurn, startFinalSpeech, showGameResult
        // and the discuss button enable it. A Button ignores clicks while disabled, so the
        // automatic click from startTimer does nothing until then.
        sendButton.setDisabled(true);
        sendButton.setX(600);
        sendButton.setY(392);
        sendButton.setHeight(55);
        sendButton.setWidth(150);
        // Sends the field's text along a route chosen by phase and by whether
        // game.profileScreen.started is set. Several branches clear the field with setText(null),
        // which TextField turns into an empty string, and the later checks depend on that.
        sendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The keyboard is hidden before anything else, even when the message is then
                // dropped.
                Gdx.input.setOnscreenKeyboardVisible(false);
                // Пустое сообщение при идущем таймере не отправляем
                if (messageField.getText().equals("") && countdownSeconds != 0) {
                    // Trace of the automatic send at one second left. Offline, startTimer sets
                    // countdownSeconds to 0 first, so an empty field passes this check and the
                    // turn still ends. Online, countdownSeconds is still 1, so an empty field
                    // returns here.
                    return;
                }
                // Phase 3 is set by both startAccusation and startFinalSpeech. The text becomes
                // either the speech of the current turn or a line of general discussion.
                if (AssetLoader.phase == 3) {
                    // Во время своей речи сворачиваем чат
                    if (isVotingPhase) {
                        // Scaling by 0.5555556 (5/9) shrinks the 810x450 panel to about 450x250,
                        // and the turn's countdown ends with it.
                        sendButton.remove();
                        messageField.remove();
                        chatPanel.setOrigin(chatPanel.getWidth() / 2, chatPanel.getHeight() / 2);
                        chatPanel.addAction(Actions.scaleTo(0.5555556f, 0.5555556f, 0.2f));
                        chatOpen = false;
                        cancelCountdown();
                    }
                    // Offline, the text is fed back into game.playScreen's own display methods
                    // instead of the socket. During the speaking turn it goes in as a monolog,
                    // which also advances profileScreen's monologue when monologueIndex is not 0.
                    // Otherwise it goes in as a player message.
                    if (game.profileScreen.started) {
                        if (isVotingPhase) {
                            JSONObject outIndexOfMonolog = new JSONObject();
                            try {
                                outIndexOfMonolog.put("IndexOfMonolog", 4);
                                outIndexOfMonolog.put("message", messageField.getText());
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            game.playScreen.showMonolog(outIndexOfMonolog);
                            if (game.profileScreen.monologueIndex != 0) {
                                game.profileScreen.nextMonologue();
                            }
                        } else {
                            JSONObject outIndexOfPlayer = new JSONObject();
                            try {
                                outIndexOfPlayer.put("IndexOfPlayer", 4);
                                outIndexOfPlayer.put("message", messageField.getText());
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            game.playScreen.showPlayerMessage(outIndexOfPlayer);
                        }
                    }
                    else{
                        // Online, phase 3 text goes out as a single socket event that carries only
                        // the text.
                        game.missionScreen.app.socket.emit("9k0Dxh60hy", messageField.getText());
                    }
                    // The field is empty after this, so for phase 3 the blocks below add nothing.
                    // Offline, showChatMessage ignores non-end phases; online, the empty-text
                    // check returns.
                    messageField.setText(null);
                }
                // Добавить сообщение в чат
                if (game.profileScreen.started) {
                    // Offline echo of the player's own line, authored as Вы with a pale-yellow
                    // nick colour. showChatMessage shows it only while the phase is one of the end
                    // phases.
                    JSONObject outIndexOfPlayer = new JSONObject();
                    try {
                        outIndexOfPlayer.put("who", 4);
                        outIndexOfPlayer.put("author", "Вы");
                        outIndexOfPlayer.put("colorNick", "[#FFFF80]");
                        outIndexOfPlayer.put("message", messageField.getText());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    game.playScreen.showChatMessage(outIndexOfPlayer);
                    messageField.setText(null);
                } else {
                    // Phase 8 text goes out on its own event and the field is cleared. The empty
                    // check just below then returns, so the phase 77 branch cannot send the same
                    // text again.
                    if (AssetLoader.phase == 8) {
                        game.missionScreen.app.socket.emit("YJfoKAWmYf", messageField.getText());
                        messageField.setText(null);
                    }
                    if (messageField.getText().equals("")) {
                        return;
                    }
                    // Phase 77 is the post-game discussion, entered through the discuss button.
                    if (AssetLoader.phase == 77) {
                        game.missionScreen.app.socket.emit("CLjnnujrGq", messageField.getText());
                        messageField.setText(null);
                    }
                }
            }
        });
    // Поле сообщений
        messageField = new TextField("", gam.skin);
        // Запрещаем символы разметки цвета
        messageField.setTextFieldFilter(new TextField.TextFieldFilter() {
            // Dropping [, ] and # stops typed text from forming colour tags such as [#ffff80],
            // which is the markup every chat label here is built from. A typed [#ff0000] reaches
            // the field as ff0000.
            @Override
            public boolean acceptChar(TextField textField, char c) {
                if (c != ']' && c != '[' && c != '#') {
                    return true;
                }
                return false;
            }
        });

        // Pads the field's background so the text starts 17 units in from the left and stops 25
        // units short of the right edge.
        messageField.getStyle().background.setLeftWidth(17);
        messageField.getStyle().background.setRightWidth(25);
        messageField.setMessageText("Введите сообщение");
        messageField.setWidth(540);
        messageField.setHeight(60);
        messageField.setX(65);
        messageField.setY(390);

        // Receives every chat row. Handlers call row() before add(), so each message sits on its
        // own row.
        chatTable = new Table();
        chatTable.setWidth(194.44446f);
// Таблица с прокруткой для отображения сообщений
        chatScroll = new ScrollPane(chatTable, gam.skin);
// Настройки прокрутки
        chatScroll.setFadeScrollBars(false);
        // Vertical scrolling only, with a scroll bar that stays visible and a knob of fixed size.
        chatScroll.setVariableSizeKnobs(false);
        chatScroll.setForceScroll(false, true);
        chatScroll.setScrollingDisabled(true, false);
        chatScroll.setWidth(780);

        // The pane fills a 780x342 cell of the panel, and chatTable is the pane's widget.
        chatPanel.add(chatScroll).width(780).height(342);

//ЭФФЕКТЫ
        turnEffect = new ParticleEffect();
        // Loaded once and moved to the centre of whichever player is speaking or voting when a
        // turn starts.
        turnEffect.load(Gdx.files.internal("particle/playerTurn.p"), Gdx.files.internal("particle/"));
    }

    /**
     * Writes a vote tally into chat. For each player with both a miss count and a hit count above
     * zero, it adds a line with the seat (list position + 1) and the hit count. For example, index
     * 2 with 3 hits reads "Голосов за игрока 3: 3". synchronized covers only the posting; the work
     * runs later on the render thread.
     */
    public synchronized void showVoteCounts() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                cancelCountdown();
                if (voteMusic != null) {
                    if (voteMusic.isPlaying()) {
                        voteMusic.stop();
                    }
                }
                // Отображаем результаты голосования
                for (PlayerActor player : AssetLoader.players) {
                    // Clearing the done mark stops render from drawing a cross on that player in
                    // phases 4 and 5.
                    player.clearDone();
                    if (player.getMissCount() > 0 && player.getHitCount() > 0) {
                        Label someResult = new Label("[#ffff80]Голосов за игрока "+ (AssetLoader.players.indexOf(player)+1)
                                +": " + player.getHitCount(), game.skin, "comicdb20");
                        someResult.setAlignment(Align.center);
                        chatTable.row();
                        chatTable.add(someResult).center().width(300);
                        chatScroll.layout();
                        chatScroll.layout();
                        // Each tally line scrolls the chat to its newest row, wherever the reader
                        // was.
                        chatScroll.scrollTo(0, 0, 0, 0);
                    }
                }

                // Ends the vote, so the vote frame and the timer badge stop being drawn.
                isVoting = false;
                isAwaitingVote = false;
            }
        });
    }

    /**
     * Ends a voting round without a tally. Phase 5 keeps the day background and the hit counters
     * in render, while the vote music stops.
     */
    public synchronized void resetVoting() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                AssetLoader.setPhase(5);
                if (voteMusic != null) {
                    if (voteMusic.isPlaying()) {
                        voteMusic.stop();
                    }
                }
                isVoting = false;
                isAwaitingVote = false;
            }
        });
    }

    /**
     * Plays a random gun sound when the roles sound setting is on. For a real target (deathIndex
     * not -1), a gun image sits on the target's card for 3 s, fades over 2 s and removes itself,
     * and the game drops to phase 2 with the countdown cancelled. A -1 ends the turn the same way
     * only when the local searchMode is a shooter role and AssetLoader.mode is 1.
     */
    public synchronized void playShot(int deathIndex) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (game.battleScreen.getSetting("soundRoles")) {
                    gunSounds.get(MathUtils.random(0, 1)).play();
                }
                if (deathIndex != -1) {
                    PlayerActor shotPlayer = AssetLoader.players.get(deathIndex);
                    gunImage = new Image(game.skin.getDrawable("gunI"));
                    gameStage.addActor(gunImage);
                    // moveTo with duration 0 places the image at once, 10 and 25 units into the
                    // target's card.
                    gunImage.addAction(sequence(
                            moveTo(shotPlayer.getX() + 10, shotPlayer.getY() + 25, 0),
                            delay(3),
                            fadeOut(2),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    gunImage.remove();
                                }
                            })
                    ));
                    AssetLoader.setPhase(2);
                    cancelCountdown();
                }
                if (deathIndex == -1 && AssetLoader.shooterRoles.contains(game.battleScreen.searchMode) && AssetLoader.mode == 1) {
                    AssetLoader.setPhase(2);
                    cancelCountdown();
                }
            }
        });
    }

    /**
     * Announces the night's deaths in stages. At once: up to six victims fill the killed slots,
     * their hats are set if dead roles are shown, the phase becomes 20 (render's night result
     * box), the chat is cleared and night music stops. After 4 s the death effects and a gun sound
     * start. 5 s later the effects are disposed, the slots emptied and the stage faded. Example:
     * deaths [3, 7] puts players 3 and 7 in the first two slots, render prints both seats, and
     * gunSound2 plays.
     */
    public synchronized void showNightDeaths(final JSONArray deaths, JSONArray roles) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Clearing all twelve slots first stops a shorter night from showing victims or
                // effects left from a longer one.
                nightVictimCount = deaths.length();
                firstKilled = null;
                secondKilled = null;
                thirdKilled = null;
                fourthKilled = null;
                fifthKilled = null;
                sixthKilled = null;
                firstDeathEffect=null;
                secondDeathEffect=null;
                thirdDeathEffect=null;
                fourthDeathEffect=null;
                fifthDeathEffect=null;
                sixthDeathEffect=null;
                try {
                    // Each case fills the first n slots from deaths[i] and reads roles[i] for the
                    // same victim, so roles must be at least as long as deaths when dead roles are
                    // shown. A count of 0 or above 6 fills no slot.
                    switch (nightVictimCount) {
                        case 6: {
                            firstKilled = AssetLoader.players.get(deaths.getInt(0));
                            if (AssetLoader.showDeadRoles) {
                                firstKilled.selectHat(roles.getString(0), game);
                            }
                            secondKilled = AssetLoader.players.get(deaths.getInt(1));
                            if (AssetLoader.showDeadRoles) {
                                secondKilled.selectHat(roles.getString(1), game);
                            }
                            thirdKilled = AssetLoader.players.get(deaths.getInt(2));
                            if (AssetLoader.showDeadRoles) {
                                thirdKilled.selectHat(roles.getString(2), game);
                            }
                            fourthKilled = AssetLoader.players.get(deaths.getInt(3));
                            if (AssetLoader.showDeadRoles) {
                                fourthKilled.selectHat(roles.getString(3), game);
                            }
                            fifthKilled = AssetLoader.players.get(deaths.getInt(4));
                            if (AssetLoader.showDeadRoles) {
                                fifthKilled.selectHat(roles.getString(4), game);
                            }
                            sixthKilled = AssetLoader.players.get(deaths.getInt(5));
                            if (AssetLoader.showDeadRoles) {
                                sixthKilled.selectHat(roles.getString(5), game);
                            }
                            break;
                        }
                        case 5: {
                            firstKilled = AssetLoader.players.get(deaths.getInt(0));
                            if (AssetLoader.showDeadRoles) {
                                firstKilled.selectHat(roles.getString(0), game);
                            }
                            secondKilled = AssetLoader.players.get(deaths.getInt(1));
                            if (AssetLoader.showDeadRoles) {
                                secondKilled.selectHat(roles.getString(1), game);
                            }
                            thirdKilled = AssetLoader.players.get(deaths.getInt(2));
                            if (AssetLoader.showDeadRoles) {
                                thirdKilled.selectHat(roles.getString(2), game);
                            }
                            fourthKilled = AssetLoader.players.get(deaths.getInt(3));
                            if (AssetLoader.showDeadRoles) {
                                fourthKilled.selectHat(roles.getString(3), game);
                            }
                            fifthKilled = AssetLoader.players.get(deaths.getInt(4));
                            if (AssetLoader.showDeadRoles) {
                                fifthKilled.selectHat(roles.getString(4), game);
                            }
                            break;
                        }
                        case 4: {
                            firstKilled = AssetLoader.players.get(deaths.getInt(0));
                            if (AssetLoader.showDeadRoles) {
                                firstKilled.selectHat(roles.getString(0), game);
                            }
                            secondKilled = AssetLoader.players.get(deaths.getInt(1));
                            if (AssetLoader.showDeadRoles) {
                                secondKilled.selectHat(roles.getString(1), game);
                            }
                            thirdKilled = AssetLoader.players.get(deaths.getInt(2));
                            if (AssetLoader.showDeadRoles) {
                                thirdKilled.selectHat(roles.getString(2), game);
                            }
                            fourthKilled = AssetLoader.players.get(deaths.getInt(3));
                            if (AssetLoader.showDeadRoles) {
                                fourthKilled.selectHat(roles.getString(3), game);
                            }
                            break;
                        }
                        case 3: {
                            firstKilled = AssetLoader.players.get(deaths.getInt(0));
                            if (AssetLoader.showDeadRoles) {
                                firstKilled.selectHat(roles.getString(0), game);
                            }
                            secondKilled = AssetLoader.players.get(deaths.getInt(1));
                            if (AssetLoader.showDeadRoles) {
                                secondKilled.selectHat(roles.getString(1), game);
                            }
                            thirdKilled = AssetLoader.players.get(deaths.getInt(2));
                            if (AssetLoader.showDeadRoles) {
                                thirdKilled.selectHat(roles.getString(2), game);
                            }
                            break;
                        }
                        case 2: {
                            firstKilled = AssetLoader.players.get(deaths.getInt(0));
                            if (AssetLoader.showDeadRoles) {
                                firstKilled.selectHat(roles.getString(0), game);
                            }
                            secondKilled = AssetLoader.players.get(deaths.getInt(1));
                            if (AssetLoader.showDeadRoles) {
                                secondKilled.selectHat(roles.getString(1), game);
                            }
                            break;
                        }
                        case 1: {
                            firstKilled = AssetLoader.players.get(deaths.getInt(0));
                            if (AssetLoader.showDeadRoles) {
                                firstKilled.selectHat(roles.getString(0), game);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while filling, such as a bad index, is printed and the
                    // announcement carries on. Slots after the failing one stay null, and render
                    // then leaves out the names line.
                    e.printStackTrace();
                }
                // Phase 20 is set only after the slots are filled, because render reads
                // nightVictimCount and the slots from then on.
                AssetLoader.setPhase(20);
                chatTable.clearChildren();
                cancelCountdown();
                if (currentNightMusic != null) {
                    if (currentNightMusic.isPlaying()) {
                        currentNightMusic.stop();
                    }
                }
                // The drum sound belongs to game.statsScreen and plays when its setting is on.
                if (game.battleScreen.getSetting("soundBaraban")) {
                    game.statsScreen.drumSound.play();
                }
                // A libGDX Timer runs its tasks on the render thread, so this 4-second task can
                // touch actors and fields directly.
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        // Each victim not in skipDeathPlayers gets onDeath, a defeated mark when
                        // roles are shown, and a particle effect at 0.75 scale. The effect is
                        // blood offset 50,50 into the card, or flame offset 35,20 when the victim
                        // is in flameDeathPlayers.
                        if (firstKilled!=null){
                            if (!skipDeathPlayers.contains(AssetLoader.players.indexOf(firstKilled))) {
                                firstKilled.onDeath(game);
                                if (AssetLoader.showDeadRoles){firstKilled.setDefeated();}
                                firstDeathEffect=new ParticleEffect();
                                if(!flameDeathPlayers.contains(AssetLoader.players.indexOf(firstKilled))){
                                    firstDeathEffect.load(Gdx.files.internal("particle/BloodPart.p"), Gdx.files.internal("particle/"));
                                    firstDeathEffect.setPosition(firstKilled.getX()+50,firstKilled.getY()+50);
                                }
                                else{
                                    firstDeathEffect.load(Gdx.files.internal("particle/Flame.p"), Gdx.files.internal("particle/"));
                                    firstDeathEffect.setPosition(firstKilled.getX()+35,firstKilled.getY()+20);
                                }
                                firstDeathEffect.scaleEffect(0.75f);
                                firstDeathEffect.start();
                            }
                        }
                        if (secondKilled!=null){
                            if (!skipDeathPlayers.contains(AssetLoader.players.indexOf(secondKilled))) {
                                secondKilled.onDeath(game);
                                if (AssetLoader.showDeadRoles){secondKilled.setDefeated();}
                                secondDeathEffect=new ParticleEffect();
                                if(!flameDeathPlayers.contains(AssetLoader.players.indexOf(secondKilled))){
                                    secondDeathEffect.load(Gdx.files.internal("particle/BloodPart.p"), Gdx.files.internal("particle/"));
                                    secondDeathEffect.setPosition(secondKilled.getX()+50,secondKilled.getY()+50);
                                }
                                else{
                                    secondDeathEffect.load(Gdx.files.internal("particle/Flame.p"), Gdx.files.internal("particle/"));
                                    secondDeathEffect.setPosition(secondKilled.getX()+35,secondKilled.getY()+20);
                                }
                                secondDeathEffect.scaleEffect(0.75f);
                                secondDeathEffect.start();
                            }
                        }
                        if (thirdKilled!=null){
                            if (!skipDeathPlayers.contains(AssetLoader.players.indexOf(thirdKilled))) {
                                thirdKilled.onDeath(game);
                                if (AssetLoader.showDeadRoles){thirdKilled.setDefeated();}
                                thirdDeathEffect=new ParticleEffect();
                                if(!flameDeathPlayers.contains(AssetLoader.players.indexOf(thirdKilled))){
                                    thirdDeathEffect.load(Gdx.files.internal("particle/BloodPart.p"), Gdx.files.internal("particle/"));
                                    thirdDeathEffect.setPosition(thirdKilled.getX()+50,thirdKilled.getY()+50);
                                }
                                else{
                                    thirdDeathEffect.load(Gdx.files.internal("particle/Flame.p"), Gdx.files.internal("particle/"));
                                    thirdDeathEffect.setPosition(thirdKilled.getX()+35,thirdKilled.getY()+20);
                                }
                                thirdDeathEffect.scaleEffect(0.75f);
                                thirdDeathEffect.start();
                            }
                        }
                        if (fourthKilled!=null){
                            if (!skipDeathPlayers.contains(AssetLoader.players.indexOf(fourthKilled))) {
                                fourthKilled.onDeath(game);
                                if (AssetLoader.showDeadRoles){fourthKilled.setDefeated();}
                                fourthDeathEffect=new ParticleEffect();
                                if(!flameDeathPlayers.contains(AssetLoader.players.indexOf(fourthKilled))){
                                    fourthDeathEffect.load(Gdx.files.internal("particle/BloodPart.p"), Gdx.files.internal("particle/"));
                                    fourthDeathEffect.setPosition(fourthKilled.getX()+50,fourthKilled.getY()+50);
                                }
                                else{
                                    fourthDeathEffect.load(Gdx.files.internal("particle/Flame.p"), Gdx.files.internal("particle/"));
                                    fourthDeathEffect.setPosition(fourthKilled.getX()+35,fourthKilled.getY()+20);
                                }
                                fourthDeathEffect.scaleEffect(0.75f);
                                fourthDeathEffect.start();
                            }
                        }
                        if (fifthKilled!=null){
                            if (!skipDeathPlayers.contains(AssetLoader.players.indexOf(fifthKilled))) {
                                fifthKilled.onDeath(game);
                                if (AssetLoader.showDeadRoles){fifthKilled.setDefeated();}
                                fifthDeathEffect=new ParticleEffect();
                                if(!flameDeathPlayers.contains(AssetLoader.players.indexOf(fifthKilled))){
                                    fifthDeathEffect.load(Gdx.files.internal("particle/BloodPart.p"), Gdx.files.internal("particle/"));
                                    fifthDeathEffect.setPosition(fifthKilled.getX()+50,fifthKilled.getY()+50);
                                }
                                else{
                                    fifthDeathEffect.load(Gdx.files.internal("particle/Flame.p"), Gdx.files.internal("particle/"));
                                    fifthDeathEffect.setPosition(fifthKilled.getX()+35,fifthKilled.getY()+20);
                                }
                                fifthDeathEffect.scaleEffect(0.75f);
                                fifthDeathEffect.start();
                            }
                        }
                        if (sixthKilled!=null){
                            if (!skipDeathPlayers.contains(AssetLoader.players.indexOf(sixthKilled))) {
                                sixthKilled.onDeath(game);
                                if (AssetLoader.showDeadRoles){sixthKilled.setDefeated();}
                                sixthDeathEffect=new ParticleEffect();
                                if(!flameDeathPlayers.contains(AssetLoader.players.indexOf(sixthKilled))){
                                    sixthDeathEffect.load(Gdx.files.internal("particle/BloodPart.p"), Gdx.files.internal("particle/"));
                                    sixthDeathEffect.setPosition(sixthKilled.getX()+50,sixthKilled.getY()+50);
                                }
                                else{
                                    sixthDeathEffect.load(Gdx.files.internal("particle/Flame.p"), Gdx.files.internal("particle/"));
                                    sixthDeathEffect.setPosition(sixthKilled.getX()+35,sixthKilled.getY()+20);
                                }
                                sixthDeathEffect.scaleEffect(0.75f);
                                sixthDeathEffect.start();
                            }
                        }
                        // One death plays gunSound1, two to six deaths play gunSound2, and zero
                        // deaths play nothing.
                        if (game.battleScreen.getSetting("soundRoles")) {
                            switch (nightVictimCount) {
                                case 1: {
                                    gunSound1.play();
                                    break;
                                }
                                case 6:
                                case 5:
                                case 4:
                                case 3:
                                case 2: {
                                    gunSound2.play();
                                    break;
                                }
                            }
                        }
                        // Daytime starts clean: all phase flags off, selectedPlayer moved on by
                        // one, and every player's throw and vote counts reset.
                        isVotingPhase = false;
                        isFinalSpeech = false;
                        isVoting = false;
                        isNightPhase = false;
                        isAwaitingVote = false;
                        AssetLoader.selectedPlayer++;

                        for (PlayerActor player : AssetLoader.players) {
                            player.resetThrows();
                            player.resetCounts();
                        }
                        // From here on, a spectator gets the leave button in the top-left corner.
                        if (isSpectator) {
                            leaveGameButton.setX(0);
                            leaveGameButton.setY(440);
                            leaveGameButton.setWidth(170);
                            leaveGameButton.setHeight(40);
                            leaveGameButton.act(1f);
                            gameStage.addActor(leaveGameButton);
                        }
                        // This task runs 9 s after the deaths arrived (4 + 5).
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                // Fresh empty lists mean the next night starts with no flame or
                                // skip marks.
                                flameDeathPlayers = new ArrayList<Integer>();
                                skipDeathPlayers = new ArrayList<Integer>();
                                startLastWordPulse();
                                // Each effect is disposed and nulled, and its victim slot is
                                // cleared below. render needs both to be non-null to draw the
                                // effect, so drawing stops.
                                if (firstDeathEffect!=null) {
                                    firstDeathEffect.dispose();
                                    firstDeathEffect = null;
                                }
                                if (secondDeathEffect!=null) {
                                    secondDeathEffect.dispose();
                                    secondDeathEffect = null;
                                }
                                if (thirdDeathEffect!=null) {
                                    thirdDeathEffect.dispose();
                                    thirdDeathEffect = null;
                                }
                                if (fourthDeathEffect!=null) {
                                    fourthDeathEffect.dispose();
                                    fourthDeathEffect = null;
                                }
                                if (fifthDeathEffect!=null) {
                                    fifthDeathEffect.dispose();
                                    fifthDeathEffect = null;
                                }
                                if (sixthDeathEffect!=null) {
                                    sixthDeathEffect.dispose();
                                    sixthDeathEffect = null;
                                }
                                firstKilled=null;
                                secondKilled=null;
                                thirdKilled=null;
                                fourthKilled=null;
                                fifthKilled=null;
                                sixthKilled=null;
                                // fadeOut acts on the stage's root actor. act() without an
                                // argument advances the stage by the current frame time.
                                gameStage.addAction(fadeOut(1));
                                gameStage.act();
                            }
                        }, 5);
                    }
                }, 4);
            }
        });
    }

    //Рамка раскраски, которую свой игрок поставил игроку id
    public TextureRegion getPaintFrame(int id) {
        PlayerActor myPlayer = AssetLoader.findLocalPlayer();
        if (myPlayer == null) {
            return null; // Если игрок не найден, рамку не показываем
        }
        try {
            // Reads the value the local player stored for seat id. Values 1 to 5 select the red,
            // yellow, suspect, green and purple frames; any other value gives null. A seat with no
            // entry unboxes null into int and throws NullPointerException, which the catch turns
            // into null. render calls this twice per player per frame.
            int offset = myPlayer.getOffsets().get(id);
            switch (offset) {
                case 1:
                    return game.skin.getRegion("PaintRamkaRed");
                case 2:
                    return game.skin.getRegion("PaintRamkaYellow");
                case 3:
                    return game.skin.getRegion("PaintRamkaSuspect");
                case 4:
                    return game.skin.getRegion("PaintRamkaGreen");
                case 5:
                    return game.skin.getRegion("PaintRamkaPurple");
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

//Показ выбранного голосующего
    public synchronized void showVotingPlayer(final Integer index) {
        // Announces whose turn it is to vote: clears the waiting flag, sets phase 4, and moves the
        // turn effect to the centre of that player's card. It then adds a blinking line with the
        // seat as index + 1. The blink fades to 0.2 alpha over 1.25 s and back, a 2.5 s cycle that
        // lasts until the label is removed. If the settings screen is showing, the game switches
        // back to playScreen.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                isAwaitingVote = false;
                if (statusLabel != null) {
                    statusLabel.remove();
                }
                AssetLoader.setPhase(4);
                if (AssetLoader.players.get(index) != null) {
                    votingPlayer = AssetLoader.players.get(index);
                    turnEffect.setPosition((votingPlayer.getX() + votingPlayer.getWidth() / 2), (votingPlayer.getY() + votingPlayer.getHeight() / 2));
                    turnEffect.start();
                }
                statusLabel = new Label("[#ff7e68]Сейчас голосует игрок номер [#ffff80]" + (index.intValue()+1), game.skin, "comicdb20");
                statusLabel.setWrap(true);
                statusLabel.setAlignment(Align.center);
                chatTable.row();
                chatTable.add(statusLabel).center().width(300).padLeft(20);
                statusLabel.addAction(forever(sequence(alpha(0.2f, 1.25f), alpha(1f, 1.25f))));
                // Auto-scrolls only when the reader is already within the last tenth of the chat
                // or the scrollChat setting is on, so someone reading older lines is not pulled
                // down.
                if (chatScroll.getScrollPercentY() > 0.9f || game.battleScreen.getSetting("scrollChat")) {
                    chatScroll.layout();
                    chatScroll.scrollTo(0, 0, 0, 0);
                }
                if (game.getScreen().equals(game.settingsScreen)) {
                    game.setScreen(game.playScreen);
                }
            }
        });
    }

    /**
     * Hands msg to a SelectPlayerRunnable built with this screen and runs it on the render thread.
     */
    public synchronized void runPhaseTask(int msg) {
        Gdx.app.postRunnable(new SelectPlayerRunnable(GameScreen.this, msg));
    }

    /**
     * Opens a vote. Players named in msg are marked done, so render draws a cross on them and
     * hides their counter. A 10-second timer starts and every card becomes touchable. Only a main
     * vote makes a non-spectator wait for input. The vote music is restarted only when none is
     * playing, so a follow-up vote keeps the current track.
     */
    public synchronized void startVoting(final JSONArray msg, final Boolean mainVoting) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (mainVoting) {
                    if (!isSpectator) {
                        isAwaitingVote = true;
                    }
                }
                startTimer(10);
                // clearDone runs for everyone before msg's players are marked, so only those named
                // in this msg end up done.
                for (PlayerActor player : AssetLoader.players) {
                    player.clearDone();
                }
                AssetLoader.setPhase(4);
                isVotingPhase = false;
                isFinalSpeech = false;
                isNightPhase = false;
                isVoting = true;
                if (game.battleScreen.getSetting("soundGolosovanie") && !voteMusic.isPlaying()) {
                    voteMusic = (Music) voteMusicList.random();
                    voteMusic.setLooping(true);
                    voteMusic.play();
                }
                try {
                    // A malformed msg entry is rethrown as a RuntimeException on the render
                    // thread.
                    for (int i = 0; i < msg.length(); i++) {
                        AssetLoader.players.get(msg.getInt(i)).markDone();
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });
    }

    /**
     * Starts a voting round without changing isAwaitingVote or the done marks. A new random vote
     * track starts whenever the vote sound setting is on.
     */
    public synchronized void startVotingRound() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The turn effect stays hidden until restartVoteEffect re-enables it two seconds
                // later.
                inputEnabled = false;
                AssetLoader.setPhase(4);
                cancelCountdown();
                isVotingPhase = false;
                isFinalSpeech = false;
                isNightPhase = false;
                isVoting = true;
                if (game.battleScreen.getSetting("soundGolosovanie")) {
                    voteMusic = (Music) voteMusicList.random();
                    voteMusic.setLooping(true);
                    voteMusic.play();
                }
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
                restartVoteEffect();
            }
        });
    }

    /**
     * Begins the daytime speaking phase (phase 3). Every card is shown and touchable, the turn
     * effect restarts after its 2-second pause, and for a double-vote role the cancel option is
     * offered again.
     */
    public synchronized void startAccusation() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                inputEnabled = false;
                isVotingPhase = true;
                isFinalSpeech = false;
                isVoting = false;
                isNightPhase = false;
                AssetLoader.setPhase(3);
                speechSkipFlag = false;
                for (PlayerActor player : AssetLoader.players) {
                    player.setHidden(false);
                    player.setTouchable(Touchable.enabled);
                }
                restartVoteEffect();
                if (AssetLoader.doubleVoteRoles.contains(game.battleScreen.searchMode)) {
                    voteCancelled = false;
                }
            }
        });
    }

    /**
     * Switches to night: phase 2, the night flag, a random night background and, with the sound
     * setting on, a random night track looping at 0.3 volume. Zeroing countdownSeconds makes a
     * running startTimer task cancel itself on its next tick, because that task checks for <= 0
     * first.
     */
    public synchronized void startNight() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                countdownSeconds = 0;
                speechTimer = 0;
                //Смена фазы
                AssetLoader.setPhase(2);
                //Музыка голосования
                if (voteMusic != null) {
                    if (voteMusic.isPlaying()) {
                        voteMusic.stop();
                    }
                }
                //Музыка ночи
                if (game.battleScreen.getSetting("soundNight")) {
                    currentNightMusic = (Music) nightMusicList.random();
                    currentNightMusic.setVolume(0.3f);
                    currentNightMusic.play();
                    currentNightMusic.setLooping(true);
                }
                isVotingPhase = false;
                isFinalSpeech = false;
                isVoting = false;
                isNightPhase = true;
                votingPlayer = null;
                voteAvailable = false;
                nightInfoFlag = false;
                speechSkipFlag = false;
                for (PlayerActor player : AssetLoader.players) {
                    player.setHidden(false);
                    player.setTouchable(Touchable.enabled);
                }
                nightBackground = (Texture) nightBackgrounds.random();
            }
        });
    }

    /**
     * Restarts the turn particle effect from the beginning and re-enables its drawing after 2 s.
     * Callers clear inputEnabled before calling, so the effect stays hidden for those two seconds.
     */
    public void restartVoteEffect() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (turnEffect != null) {
                    turnEffect.reset();
                }
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        inputEnabled = true;
                    }
                }, 2);
            }
        });
    }

    public void startLastWordPulse() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Значок последнего слова показывается выбывшему игроку один раз
                if (isSpectator && !revealedPaintPanel) {
                    // revealedPaintPanel makes this a one-time reveal, so later calls, including
                    // the one in every show(), do nothing. The pulse grows to 1.3 over 1 s and
                    // shrinks back over 1 s, forever, until showGameResult or
                    // LastWordInputListener removes it.
                    revealedPaintPanel = true;
                    lastWordIcon.setVisible(true);
                    lastWordIcon.setTouchable(Touchable.enabled);
                    lastWordIcon.addAction(forever(sequence(scaleTo(1.3f, 1.3f, 1f), scaleTo(1f, 1f, 1f))));
                }
            }
        });
    }

    /**
     * Covers the screen with a loading overlay. A previous overlay is removed and the leave button
     * can be locked. Then a full 800x480 table with a spinning cursor and a blinking "ИДЕТ
     * ЗАГРУЗКА..." line goes on the stage and into waitOverlay.
     */
    public void showTransitionScreen(final boolean blockButtons) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (waitOverlay != null) {
                    waitOverlay.remove();
                }
                if (blockButtons) {
                    leaveGameButton.setTouchable(Touchable.disabled);
                }
                final Table table = new Table();
                table.setSize(800, 480);
                table.setPosition(0, 0);
                table.center();
                // Создаем текстуру, заполненную цветом
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.Alpha);
                // A 1x1 pixmap, filled once and stretched over the whole table, serves as its
                // background.
                pixmap.setColor(0.3f, 0.3f, 0.3f, 0.95f);
                pixmap.fill();
                Texture texture = new Texture(pixmap);
                Drawable drawable = new TextureRegionDrawable(new TextureRegion(texture));
                table.setBackground(drawable);
                // Включаем поддержку трансформаций
                table.setTransform(true);
                // Добавляем вращающуюся иконку
                Image spinner = new Image(game.skin.getDrawable("cursor"));
                // Turns 360 degrees every second around the point 25,25.
                spinner.setOrigin(25, 25); // Центр вращения
                spinner.setColor(1f, 1f, 1f, 1f); // Белый цвет
                spinner.addAction(forever(rotateBy(360, 1f))); // Вращение навсегда
                table.add(spinner).height(60).width(60);
                table.row();
                Label loadingText = new Label("ИДЕТ ЗАГРУЗКА...", new Label.LabelStyle(game.shadowFont28, new Color(1f,1f,0.6f,1f)));
                loadingText.addAction(forever(sequence(alpha(0.2f, 1.25f), alpha(1f, 1.25f))));
                table.add(loadingText).expandX().padTop(10);
                // A Table normally takes touches only for its children. Enabling it makes the
                // whole overlay area hit-testable, so taps land on it rather than on actors
                // beneath.
                table.setTouchable(Touchable.enabled);
                waitOverlay = table;
                gameStage.addActor(table);
            }
        });
    }

    public synchronized void showMafiaChatHeader() {
        // Запускаем обновление в UI-потоке
        Gdx.app.postRunnable(new Runnable() {
            // Opens the mafia's night chat. The panel is added to the stage again and sending is
            // enabled. A red title and a blinking kill prompt are appended and scrolled into view,
            // and every card is made touchable.
            @Override
            public void run() {
                gameStage.addActor(chatPanel);
                sendButton.setDisabled(false);
                // Элементы интерфейса
                Label titleLabel = new Label("[#e82200]ЧАТ МАФИИ", game.skin, "comicdb20");
                titleLabel.setAlignment(Align.center);
                statusLabel = new Label("[#28ff3d]Укажите игрока, которого Вы хотите убить!", game.skin, "comicdb20");
                statusLabel.setAlignment(Align.center);
                statusLabel.setWrap(true);
                chatTable.row();
                chatTable.add(titleLabel).center().width(540).padTop(15).padLeft(20);
                chatTable.row();
                chatTable.add(statusLabel).center().width(540).padTop(5).padLeft(20);
                statusLabel.addAction(forever(sequence(alpha(0.2f, 1.25f), alpha(1f, 1.25f))));
                // Scrolls unconditionally, unlike most handlers, so the prompt is always in view.
                chatScroll.layout();
                chatScroll.scrollTo(0, 0, 0, 0);
                // Включаем интерактивность для игроков
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });
    }

    public synchronized void startFinalSpeech() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                isAwaitingVote = false;
                isVotingPhase = false;
                isFinalSpeech = true;
                isVoting = false;
                isNightPhase = false;
                nominatedPlayer = null;
                // Устанавливаем 60-секундный таймер
                startTimer(60);
                // Устанавливаем фазу игры
                AssetLoader.setPhase(3);

                sendButton.setDisabled(isSpectator || voteAvailable);
                if (statusLabel != null) {
                    statusLabel.remove();
                }
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        statusLabel = new Label("[#00c81e]Минута на общее обсуждение!", game.skin, "comicdb20");
                        statusLabel.setAlignment(Align.center);
                        statusLabel.setWrap(true);
                        chatTable.row();
                        chatTable.add(statusLabel).center().width(300).padLeft(20);
                        statusLabel.addAction(forever(sequence(alpha(0.2f, 1.25f), alpha(1f, 1.25f))));
                        if (chatScroll.getScrollPercentY() > 0.9f || game.battleScreen.getSetting("scrollChat")) {
                            chatScroll.layout();
                            chatScroll.layout();
                            chatScroll.scrollTo(0, 0, 0, 0);
                        }
                    }
                }, 0.2f);
            }
        });
    }

    /**
     * Starts the local player's own vote: phase 4, a 20-second countdown, touchable cards, the
     * turn effect on the voter's card, and a blinking "your turn to vote" line.
     */
    public synchronized void startVoteTurn(final Integer index) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                isAwaitingVote = true;
                AssetLoader.setPhase(4);
                startTimer(20); // Запуск таймера на 20 секунд
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
                if (AssetLoader.players.get(index) != null) {
                    votingPlayer = AssetLoader.players.get(index);
                    turnEffect.setPosition((votingPlayer.getX() + votingPlayer.getWidth() / 2), (votingPlayer.getY() + votingPlayer.getHeight() / 2));
                    turnEffect.start();
                }
                statusLabel = new Label("[#00c81e]Сейчас ваша очередь голосовать!", game.skin, "comicdb20");
                statusLabel.setWrap(true);
                statusLabel.setAlignment(Align.center);
                chatTable.row();
                chatTable.add(statusLabel).center().width(300).padLeft(20);
                statusLabel.addAction(forever(sequence(alpha(0.2f, 1.25f), alpha(1f, 1.25f))));
                if (chatScroll.getScrollPercentY() > 0.9f || game.battleScreen.getSetting("scrollChat")) {
                    chatScroll.layout();
                    chatScroll.scrollTo(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Starts a speaking turn for playerNumber with a countdown of timeLimit seconds. The index
     * goes straight into AssetLoader.players.get, which throws for a number outside the list. The
     * prompt and the enabled send button appear after a 0.2 s Timer delay. The chat scrolls when
     * the reader is near either end or auto-scroll is on.
     */
    public synchronized void startSpeakTurn(final int playerNumber, final int timeLimit) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                isAwaitingVote = true;
                startTimer(timeLimit);
                if (statusLabel != null) {
                    statusLabel.remove();
                }
                nominatedPlayer = AssetLoader.players.get(playerNumber);
                turnEffect.setPosition((nominatedPlayer.getX() + nominatedPlayer.getWidth() / 2), (nominatedPlayer.getY() + nominatedPlayer.getHeight() / 2));
                turnEffect.start();
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        statusLabel = new Label("[#00c81e]Сейчас ваша очередь говорить!", game.skin, "comicdb20");
                        statusLabel.setAlignment(Align.center);
                        statusLabel.setWrap(true);
                        chatTable.row();
                        chatTable.add(statusLabel).center().width(300).padLeft(20);
                        statusLabel.addAction(forever(sequence(alpha(0.2f, 1.25f), alpha(1f, 1.25f))));
                        if (chatScroll.getScrollPercentY() < 0.2f || chatScroll.getScrollPercentY() > 0.9f || game.battleScreen.getSetting("scrollChat")) {
                            chatScroll.layout();
                            chatScroll.layout();
                            chatScroll.scrollTo(0, 0, 0, 0);
                        }
                        sendButton.setDisabled(false);
                    }
                }, 0.2f);
            }
        });
    }

    /**
     * Replaces the countdown with one of the given length. The task runs at once and then every
     * second, handling the current value before lowering it. So startTimer(3) shows 3, 2 and 1,
     * and its fourth run sees 0 and cancels itself. At 1 second left, a pending speech is sent
     * automatically and, offline, a pending vote is cast. At 16, the final-speech tick plays.
     */
    public synchronized void startTimer(int seconds) {
        // Cancels whatever countdownTask holds before the new task is scheduled.
        cancelCountdown();
        countdownSeconds = seconds;
        countdownTask = new Timer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                if (countdownSeconds <= 0) {
                    cancelCountdown();
                    return;
                }
                if (countdownSeconds == 1) {
                    // Speech in progress: a simulated click on send makes the typed text, if any,
                    // go out as the turn ends. Whether an empty field still ends the turn depends
                    // on countdownSeconds, as the send listener's empty-text check shows.
                    if (isAwaitingVote && isVotingPhase) {
                        if (game.profileScreen.started) {
                            countdownSeconds = 0;
                        }
                        sendButton.getClickListener().clicked(null, 0, 0);
                    }
                    // Offline vote timeout: a fixed vote record is shown through
                    // playScreen.showVoteResult, and profileScreen moves on to the next vote.
                    if (isAwaitingVote && isVoting) {
                        if (game.profileScreen.started) {
                            JSONObject outIndexOfVoter = new JSONObject();
                            try {
                                outIndexOfVoter.put("IndexOfVoter", 4);
                                outIndexOfVoter.put("IndexOfVoted", 4);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            game.playScreen.showVoteResult(outIndexOfVoter);
                            game.profileScreen.nextVote();
                        }
                    }
                }
                if (countdownSeconds == 16) {
                    if (isFinalSpeech && game.battleScreen.getSetting("soundTik")) {
                        tickMusic.play();
                    }
                }
                // The decrement comes after the checks, so each check sees the value render is
                // showing during that second.
                countdownSeconds--;
            }
        }, 0, 1);
    }

    /**
     * Starts the 20-second night timer in speechTimer and zeroes countdownSeconds, so the main
     * timer badge hides. The task runs 20 times down to 0, and the 21st run cancels it. It is kept
     * in countdownTask, so cancelCountdown stops it too but leaves speechTimer at its current
     * value.
     */
    public synchronized void startSpeechTimer() {
        countdownSeconds = 0;
        speechTimer = 20;
        countdownTask = new Timer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                // Когда таймер достигает 0
                if (speechTimer <= 0) {
                    cancelCountdown();
                    return;
                }
                speechTimer--;
            }
        }, 0, 1);
    }

    /**
     * Locks the table: cards and the settings screen's yes and no buttons stop taking touches, the
     * phase drops to 2, and an open settings screen gives way to playScreen.
     */
    public void leaveToLobby() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (PlayerActor playerActor : AssetLoader.players) {
                    playerActor.setTouchable(Touchable.disabled);
                }
                game.settingsScreen.noButton.setTouchable(Touchable.disabled);
                game.settingsScreen.yesButton.setTouchable(Touchable.disabled);
                AssetLoader.setPhase(2);
                if (game.getScreen().equals(game.settingsScreen)) {
                    game.setScreen(game.playScreen);
                }
            }
        });
    }

    /**
     * Shows an admin message in the reused admin window with a sound. The old contents are
     * cleared, the window pops (scale 1, then 0.95, then 1), stays 8 s, then shrinks to near-zero
     * scale over 0.2 s. Afterwards it stays on the stage, shrunk, until the next message.
     */
    public void showAdminMessage(final String msg) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                adminSound.play();
                adminWindow.clearChildren();
                Label someText = new Label(msg, game.skin, "defaultYellow");
                someText.setWrap(true);
                someText.setAlignment(Align.center);
                adminWindow.add(someText).center().width(400);
                gameStage.addActor(adminWindow);
                adminWindow.setOrigin(250, 150);
                adminWindow.addAction(sequence(scaleTo(1f, 1f, 0.2f), scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f),delay(8f), scaleTo(0.0001f, 0.00001f, 0.2f)));
            }
        });
    }

    /**
     * Ends the game on the given result phase. Music stops, chat is cleared, new leave and discuss
     * buttons appear side by side, every card becomes touchable, and win or lose music plays if
     * enabled. The two 180-wide buttons at x 215 and 405 leave a 10-unit gap centred on 400.
     */
    public synchronized void showGameResult(final int result, final boolean winning) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                // The result is expected to be one of the end phases. In those phases render
                // reveals every hat, and for 29 to 33 it draws the result box.
                AssetLoader.setPhase(result);
                AssetLoader.stopAllMusic(game);
                sendButton.setDisabled(false);

                chatTable.clearChildren();

                leaveGameButton = new TextButton("Покинуть игру", game.skin);
                leaveGameButton.getLabel().setFontScale(0.9f);
                leaveGameButton.addListener(new LeaveGameListener());
                leaveGameButton.setX(215);
                leaveGameButton.setY(300);
                leaveGameButton.setWidth(180);
                leaveGameButton.setHeight(50);
                leaveGameButton.act(1f);
                gameStage.addActor(leaveGameButton);

                discussGameButton.setX(405);
                discussGameButton.setY(300);
                discussGameButton.setWidth(180);
                discussGameButton.setHeight(50);
                gameStage.addActor(discussGameButton);

                votingPlayer = null;
                nominatedPlayer = null;
                for (int i = 0; i < AssetLoader.players.size(); i++) {
                    AssetLoader.players.get(i).setTouchable(Touchable.enabled);
                }

                // Result 29, which render shows as a draw, gets lose music and no help window. Any
                // other result shows help window 13 on a win or 14 on a loss.
                if (result != 29) {
                    if (winning) {
                        endMusic = winMusic;
                        new HelpWindow(gameStage, 13, null, game);
                    } else {
                        endMusic = loseMusic;
                        new HelpWindow(gameStage, 14, null, game);
                    }
                } else {
                    endMusic = loseMusic;
                }
                lastWordIcon.setVisible(false);
                lastWordIcon.setTouchable(Touchable.disabled);
                // The pulse added by startLastWordPulse is the icon's first action, so removing it
                // stops the scaling.
                if (lastWordIcon.hasActions()) {
                    lastWordIcon.getActions().removeIndex(0);
                }

                if (game.battleScreen.getSetting("soundEnd")) {
                    endMusic.play();
                }
                if (game.battleScreen.fastSearchMode) {
                    game.battleScreen.searchMode = 0;
                    game.battleScreen.fastSearchMode = false;
                }
            }
        });
    }

    /**
     * Shows a player's last word twice: in a popup window with a close cross, and as a line in the
     * chat. If another screen is showing, the game switches to playScreen first, and any earlier
     * last-word window is removed before the new one is built.
     */
    public synchronized void showLastWord(final String lastWordText, final int playerNumber) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!game.getScreen().equals(game.playScreen)) {
                    game.setScreen(game.playScreen);
                }
                if (game.battleScreen.getSetting("soundLastSpeech")) {
                    lastSpeechSound.play(0.75f);
                }

                if (lastSpeechWindow != null) {
                    lastSpeechWindow.remove();
                }
                lastSpeechWindow = new Window("", game.skin, "LastSpeech");
                lastSpeechWindow.setSize(500, 370);
                lastSpeechWindow.setPosition(150, 55);
                lastSpeechWindow.top();

                Label someText = new Label(lastWordText, game.skin, "chatAuthor");
                someText.setWrap(true);
                someText.setAlignment(Align.center);

                Actor crossLastWord = new Image(game.skin.getDrawable("krest"));

                // Вешаем слушатель
                crossLastWord.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Closing only removes the window from the stage, and render then stops
                        // drawing it.
                        lastSpeechWindow.remove();
                        return true;
                    }
                });

                Label heading = new Label("Последнее слово игрока " + playerNumber + " :", new Label.LabelStyle(game.whiteFont24, Color.WHITE));
                heading.setWrap(true);
                heading.setAlignment(Align.center);
                // The first row has two cells: the heading, shifted right by 100, and the close
                // cross. The text below spans both columns.
                lastSpeechWindow.add(heading).width(250).top().center().padTop(40).padLeft(100);
                lastSpeechWindow.add(crossLastWord).width(40).height(40).left();
                lastSpeechWindow.row();
                lastSpeechWindow.add(someText).center().width(400).colspan(2).expand().center().padTop(3).padBottom(90);
                if (gameStage != null) {
                    gameStage.addActor(lastSpeechWindow);
                }
                lastSpeechWindow.setOrigin(250, 150);
                // Starts at 0.1 scale, grows to full size over 0.2 s, dips to 0.95 and settles at
                // 1 about 0.4 s in, around the origin 250,150.
                lastSpeechWindow.addAction(sequence(scaleTo(0.1f, 0.1f), scaleTo(1f, 1f, 0.2f), scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
                lastSpeechWindow.act(1);

                // playerNumber is printed as given here, without the + 1 that the other chat lines
                // add to list indexes.
                Label play = new Label("[#ff7e68]Последнее слово игрока " + "[#ffff80]" + playerNumber + "[#ff7e68]" + "\n" + lastWordText, game.skin, "comicdb20");
                play.setAlignment(Align.center);
                play.setWrap(true);
                chatTable.row();
                chatTable.add(play).center().width(500).padTop(10);
                chatScroll.layout();
                chatScroll.layout();
                chatScroll.scrollTo(0, 0, 0, 0);
            }
        });
    }

    /**
     * Records one vote from jTeacher's IndexOfVoter and IndexOfVoted. The voted player's hit count
     * goes up, the status line is removed, and "a против b" is added with both numbers + 1.
     * Offline, the vote of the last seat closes the round through resetVoting; with six players,
     * voter 5 does that.
     */
    public synchronized void showVoteResult(final JSONObject jTeacher) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                int voter, voted;
                try {
                    voter = jTeacher.getInt("IndexOfVoter");
                    voted = jTeacher.getInt("IndexOfVoted");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                PlayerActor voteAtPlayer = AssetLoader.players.get(voted);
                synchronized (this) {
                    if (voteAtPlayer != null) {
                        voteAtPlayer.incrementHits();
                    }
                    if (statusLabel != null) {
                        statusLabel.getActions().clear();
                        statusLabel.remove();
                    }
                    Label someResult = new Label("[#ffff80]" + (voter + 1) + "[#ff7e68] против [#ffff80]" + (voted + 1), game.skin, "comicdb20");
                    someResult.setAlignment(Align.center);
                    someResult.setWrap(true);
                    chatTable.row();
                    chatTable.add(someResult).center().width(300).padLeft(20);
                    if (chatScroll.getScrollPercentY() > 0.9f || game.battleScreen.getSetting("scrollChat")) {
                        chatScroll.layout();
                        chatScroll.scrollTo(0, 0, 0, 0);
                    }
                    if (game.profileScreen.started) {
                        if (voter == AssetLoader.players.size() - 1) {
                            resetVoting();
                        }
                    }
                }
            }
        });
    }

    /**
     * Releases the batch, the stage and the music streams. gameStage is created only by show(), so
     * this expects show() to have run.
     */
    @Override
    public void dispose() {
        batch.dispose();
        gameStage.dispose();

        voteMusic1.dispose();
        voteMusic2.dispose();
        voteMusic3.dispose();

        nightMusic2.dispose();
        nightMusic1.dispose();
        nightMusicRepeat.dispose();

        tickMusic.dispose();
    }

    /**
     * Adds a speech line: the seat number (index + 1), the player's colour tag, then the text. The
     * line is pale yellow, or purple when the text contains the local seat number with a space on
     * each side. With myPlayerNumber 3, "vote 3 now" is purple but "3 is fine" is not, since there
     * is no space before the 3. A bell sound plays when the message setting is on.
     */
    public synchronized void showMonolog(final JSONObject jTeacher) {
        // Запускаем обновление в UI-потоке
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (statusLabel != null) {
                    statusLabel.remove();
                }
                Label showMonolog;
                try {
                    int monologIndex = jTeacher.getInt("IndexOfMonolog");
                    String monologText = jTeacher.getString("message");
                    String color = "[#ffff80]";
                    String roleName = AssetLoader.players.get(monologIndex).getColorTag();
                    if (monologText.contains(" " + myPlayerNumber + " ")) { // Если в сообщении упомянут номер своего игрока
                        color = "[#CE1CA9]"; // Меняем цвет
                    }
                    showMonolog = new Label(color + (monologIndex + 1) + ": " + roleName + jTeacher.getString("message"), game.skin, "comicdb20");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                showMonolog.setWrap(true);
                chatTable.row(); // Новая строка
                chatTable.add(showMonolog).width(594).top().left().padTop(5);
                // Scrolls when the reader is near the top or the bottom, or auto-scroll is on;
                // only the middle of the log is left alone.
                if (chatScroll.getScrollPercentY() < 0.2f || chatScroll.getScrollPercentY() > 0.9f || game.battleScreen.getSetting("scrollChat")) {
                    chatScroll.layout();
                    chatScroll.layout();
                    chatScroll.scrollTo(0, 0, 0, 0);
                }
                if (game.battleScreen.getSetting("soundMessage")) {
                    bellSound.play(0.8f);
                }
            }
        });
    }

    /**
     * Adds a chat line only while the phase is an end phase; at any other time the message is
     * dropped. "Admin" messages are centred in red with no name. Every other author gets their
     * colorNick tag and "author: " in front.
     */
    public synchronized void showChatMessage(final JSONObject jTeacher) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!AssetLoader.endPhases.contains(AssetLoader.phase)) {
                    return;
                }
                try {
                    String name;
                    int who = jTeacher.getInt("who");
                    boolean magic;
                    String colorMsg;

                    // Looked up before the author check, so even an Admin message needs a valid
                    // who index.
                    String color = AssetLoader.players.get(who).getColorTag();

                    if (jTeacher.getString("author").equals("Admin")) {
                        colorMsg = "";
                        color = "[#D4161F]";
                        magic = true;
                        name = "";
                    } else {
                        name = jTeacher.getString("author") + ": ";
                        colorMsg = jTeacher.getString("colorNick");
                        magic = false;
                    }
                    Label playerMessage = new Label(colorMsg + name + color + jTeacher.getString("message"), game.skin, "comicdb20");
                    if (magic) {
                        playerMessage.setAlignment(Align.center);
                    }
                    playerMessage.setWrap(true);
                    chatTable.row();
                    chatTable.add(playerMessage).width(594).top().left().padTop(5);
                    // Прокручиваем, если чат пролистан вниз или включена автопрокрутка
                    if (chatScroll.getScrollPercentY() > 0.9f || game.battleScreen.getSetting("scrollChat")) {
                        chatScroll.layout();
                        chatScroll.layout();
                        chatScroll.scrollTo(0, 0, 0, 0);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Same line format as showMonolog, including the purple highlight for a mention of the local
     * seat. It plays no bell and auto-scrolls only near the bottom.
     */
    public synchronized void showPlayerMessage(final JSONObject jTeacher) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Label showPlayerMessage;
                try {
                    int messageIndex = jTeacher.getInt("IndexOfPlayer");
                    String messageContent = jTeacher.getString("message");
                    String color = "[#ffff80]";
                    String authorTag = AssetLoader.players.get(messageIndex).getColorTag();
                    if (messageContent.contains(" " + myPlayerNumber + " ")) {
                        color = "[#CE1CA9]";
                    }
                    showPlayerMessage = new Label(color + (messageIndex + 1) + ": " + authorTag + jTeacher.getString("message"), game.skin, "comicdb20");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                showPlayerMessage.setWrap(true);
                chatTable.row(); // Добавляем новую строку в таблицу
                chatTable.add(showPlayerMessage).width(594).top().left().padTop(5);
                if (chatScroll.getScrollPercentY() > 0.9f || game.battleScreen.getSetting("scrollChat")) {
                    chatScroll.layout();
                    chatScroll.scrollTo(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Same format again without the mention highlight, so every message uses the pale-yellow
     * prefix.
     */
    public synchronized void showSystemMessage(final JSONObject jTeacher) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Label showSystemMessage;
                try {
                    int systemMessageIndex = jTeacher.getInt("IndexOfPlayer");
                    String color = "[#ffff80]";
                    String authorTag = AssetLoader.players.get(systemMessageIndex).getColorTag();
                    showSystemMessage = new Label(color + (systemMessageIndex + 1) + ": " + authorTag + jTeacher.getString("message"), game.skin, "comicdb20");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                showSystemMessage.setWrap(true);
                chatTable.row();
                chatTable.add(showSystemMessage).width(594).top().left().padTop(5);
                if (chatScroll.getScrollPercentY() > 0.9f || game.battleScreen.getSetting("scrollChat")) {
                    chatScroll.layout();
                    chatScroll.scrollTo(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Stops the shared countdown task and zeroes countdownSeconds. With no task ever scheduled, it
     * changes nothing. speechTimer keeps its value, and startLastSpeechTurn reads it afterwards.
     */
    public synchronized void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownSeconds = 0;
        }
    }

    /**
     * Collapses the chat as the screen is hidden. The input widgets come off the stage and the
     * panel snaps to 5/9 scale without animation.
     */
    @Override
    public void hide() {
        sendButton.remove();
        messageField.remove();
        chatPanel.setOrigin(chatPanel.getWidth() / 2, chatPanel.getHeight() / 2);
        chatPanel.setScaleX(0.5555556f);
        chatPanel.setScaleY(0.5555556f);
        chatOpen = false;
    }

    @Override
    public void pause() {

    }

    /**
     * Ends a local action when the reply for it arrives. The night action group drops to phase 2,
     * locks every card, leaves the settings screen and clears game.playScreen's waiting flag at
     * once. Case 14 acts only while waiting: it locks the cards and the settings screen's buttons,
     * hides that screen's panel, and does the same return 3 s later.
     */
    public synchronized void changePhase(final int packageIndex) {
        // Запускаем обновление в UI-потоке
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // One iterator serves whichever branch runs, and each branch walks it once.
                final Iterator<PlayerActor> playerIterator = AssetLoader.players.iterator();
                switch (packageIndex) {
                    case 10: // Kill
                    case 12: // Check
                    case 16: // Heal
                    case 18: // Visit
                    case 91: // Douse
                    case 92: // Follow
                    case 93: // Pacify
                    case 94: // Dual vote
                    case 95: { // Axe
                        AssetLoader.setPhase(2);
                        while (playerIterator.hasNext()) {
                            playerIterator.next().setTouchable(Touchable.disabled);
                        }
                        if (game.getScreen().equals(game.settingsScreen)) {
                            game.setScreen(game.playScreen);
                        }
                        game.playScreen.isAwaitingVote = false;
                        break;
                    }
                    case 14: { // Check
                        if (isAwaitingVote) {
                            while (playerIterator.hasNext()) {
                                playerIterator.next().setTouchable(Touchable.disabled);
                            }
                            game.settingsScreen.noButton.setTouchable(Touchable.disabled);
                            game.settingsScreen.yesButton.setTouchable(Touchable.disabled);
                            game.settingsScreen.showPanel = false;
                            new Timer().scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    game.settingsScreen.showPanel = true;
                                    AssetLoader.setPhase(2);
                                    if (game.getScreen().equals(game.settingsScreen)) {
                                        game.setScreen(game.playScreen);
                                    }
                                    game.playScreen.isAwaitingVote = false;
                                }
                            }, 3);
                        }
                        break;
                    }
                }
            }
        });

    }

    /**
     * Plays the sound for the given index when the roles sound setting is on. Some sounds play
     * quieter: 0.35 for 7, and 0.8 for 14 and 15. An index not listed plays nothing.
     */
    public void playRoleSound(final Integer index) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!game.battleScreen.getSetting("soundRoles")) {
                    return;
                }
                switch (index) {
                    case 5: {
                        maniacSound.play();
                        break;
                    }
                    case 6: {
                        donSound.play();
                        break;
                    }
                    case 4: {
                        sheriffSound.play();
                        break;
                    }
                    case 7: {
                        putanaSound.play(0.35f);
                        break;
                    }
                    case 9: {
                        firemanSound.play();
                        break;
                    }
                    case 12: {
                        detectiveSound.play();
                        break;
                    }
                    case 15: {
                        axe2Sound.play(0.8f);
                        break;
                    }
                    case 3: {
                        doctorSound.play();
                        break;
                    }
                    case 11: {
                        shutSound.play();
                        break;
                    }
                    case 14: {
                        pacifierSound.play(0.8f);
                        break;
                    }
                    case 8: {
                        merSound.play();
                        break;
                    }

                }
            }
        });
    }

    /**
     * Slides a 500x100 banner up from below the screen and back down. The targets are computed
     * once from the starting y of -120: up to -20 in 0.6 s, 3 s still, then down to -220 in 1.25
     * s, 4.85 s in all. The removal task at 5 s then takes the banner off the stage. A new message
     * first cancels the old task and removes the old banner.
     */
    public void showBigMessage(final String msg) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (bigMessageTask != null) {
                    bigMessageTask.cancel();
                    bigMessageTask = null;
                }
                if (bigMessageButton != null) {
                    bigMessageButton.remove();
                }
                bigMessageButton = new TextButton("", game.skin, "messageBig");
                bigMessageButton.setText(msg);
                bigMessageButton.setTouchable(Touchable.disabled);
                bigMessageButton.setWidth(500);
                bigMessageButton.setHeight(100);
                bigMessageButton.setX(150);
                bigMessageButton.setY(-1 * 120);
                gameStage.addActor(bigMessageButton);
                bigMessageButton.addAction(sequence(moveTo(bigMessageButton.getX(), (bigMessageButton.getY() + bigMessageButton.getHeight()), 0.6f), delay(3), moveTo(bigMessageButton.getX(), (bigMessageButton.getY() - bigMessageButton.getHeight()), 1.25f)));
                bigMessageTask = new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        if (bigMessageButton != null) {
                            bigMessageButton.remove();
                        }
                    }
                }, 5);
            }
        });
    }

    /**
     * Resets the counts of the player at IndexOfVoted. A missing key is rethrown as a
     * RuntimeException.
     */
    public synchronized void applyVoteResult(final JSONObject jTeacher) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Integer indexOfVoted;
                try {
                    indexOfVoted = jTeacher.getInt("IndexOfVoted");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                PlayerActor votedPlayer = AssetLoader.players.get(indexOfVoted);
                synchronized (this) {
                    votedPlayer.resetCounts(); // Сбрасываем результаты голосования
                }
            }
        });
    }

    //Показ выбора красок
    public synchronized void showPaintChoice(final PlayerActor thatIcon, final PlayerActor thisIcon, final int color) {
        // Floats a paint badge over thatIcon, showing thisIcon's seat in the given colour. Any
        // previous badge is removed and the paint sound stopped first, so a call with a null
        // thatIcon just clears the badge.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (paintBadge != null) {
                    if (gameStage.getActors().contains(paintBadge, true)) {
                        paintBadge.remove();
                    }
                }

                if (paintSound != null) {
                    paintSound.stop();
                }
                if (thatIcon == null) {
                    return;
                }
                paintBadge = new PaintNumberButton(game.skin, AssetLoader.players.indexOf(thisIcon), color);

                paintBadge.setX(thatIcon.getX() + (thatIcon.getWidth() / 2) - paintBadge.getWidth() / 2); // По центру по X
                // Goes above the card unless its top would pass the top edge at 480. With a
                // 100-high card and a 40-high badge, any y above 340 puts the badge below the
                // card.
                if (thatIcon.getY() > 480 - thatIcon.getHeight() - paintBadge.getHeight()) {
                    paintBadge.setY(thatIcon.getY() - paintBadge.getHeight()); // Под иконкой, если сверху не помещается
                } else {
                    paintBadge.setY(thatIcon.getY() + thatIcon.getHeight()); // Над иконкой

                }
                // Grows from 0.1 to full size in 1 s, stays 4 s, fades over 1 s and removes
                // itself, about 6 s in all.
                paintBadge.addAction(sequence(scaleTo(0.1f, 0.1f), sequence(scaleTo(1f, 1f, 1f)), delay(4), fadeOut(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        paintBadge.remove();
                    }
                })));
                if (gameStage != null) {
                    gameStage.addActor(paintBadge);
                }
                if (game.battleScreen.getSetting("soundPaints")) {
                    paintSound.play(0.2f);
                }
            }
        });
    }

    /**
     * Shows in chat the paint marks that player index has given, as small numbered buttons. The
     * first pass sets entries that are 0, or that belong to removed players, to 0 and counts the
     * remaining non-zero ones; with none, nothing is added. The second pass over seats 0 to 19
     * adds a button for every non-zero entry: the first 14 in the upper row, the 15th onward in
     * the lower.
     */
    public synchronized void showPaintsOfPlayer(final int index) {
        // Запускаем обновление в UI-потоке
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Gdx.app.log("addPaintsOfPlayer", "addPaintsOfPlayer, index= " + index);
                int iconCount = 0;
                for (int c = 0; c < AssetLoader.players.size(); c++) {
                    if ((AssetLoader.players.get(index).getOffsets().get(c) != null && AssetLoader.players.get(index).getOffsets().get(c) == 0)
                            || (AssetLoader.players.get(index).getOffsets().get(c) != null && AssetLoader.players.get(c).isRemoved())) {
                        AssetLoader.players.get(index).getOffsets().put(c, 0);
                    }
                    if (AssetLoader.players.get(index).getOffsets().get(c) != null && AssetLoader.players.get(index).getOffsets().get(c) != 0 && !AssetLoader.players.get(c).isRemoved()) {
                        iconCount++;
                    }
                }
                if (iconCount == 0) {
                    return;
                }
                chatTable.row();
                Table paintMonolog = new Table();

                Label someMonolog = new Label("[#ffff80] Мнение игрока " + (index + 1) + ": ", game.skin, "comicdb20");
                someMonolog.setAlignment(Align.center);
                paintMonolog.add(someMonolog);

                // With more than 10 entries in the map, the buttons go under the heading instead
                // of beside it.
                if (AssetLoader.players.get(index).getOffsets().size() > 10) {
                    paintMonolog.row();
                }
                Table paintMonolog1 = new Table();
                Table paintMonolog2 = new Table();
                int paintCount = 0;
                // Removed players need no check here, because the first pass already set their
                // entries to 0.
                for (int p = 0; p < 20; p++) {
                    if (AssetLoader.players.get(index).getOffsets().containsKey(p) && AssetLoader.players.get(index).getOffsets().get(p) != 0) {
                        paintCount++;
                        // paintCount is raised before the test, so the 15th mark is the first to
                        // go to the lower row.
                        if (paintCount >= 15) {
                            paintMonolog2.add(new PaintNumberButton(game.skin, p, AssetLoader.players.get(index).getOffsets().get(p))).width(35).height(35).pad(2).center();
                        } else {
                            paintMonolog1.add(new PaintNumberButton(game.skin, p, AssetLoader.players.get(index).getOffsets().get(p))).width(35).height(35).pad(2).center();
                        }
                    }
                }
                paintMonolog.add(paintMonolog1);
                paintMonolog.row();
                paintMonolog.add(paintMonolog2);
                chatTable.add(paintMonolog); // Добавляем таблицу в основную таблицу

                if (chatScroll.getScrollPercentY() < 0.2f || chatScroll.getScrollPercentY() > 0.9f || game.battleScreen.getSetting("scrollChat")) {
                    chatScroll.layout();
                    chatScroll.scrollTo(0, 0, 0, 0);
                }
            }
        });
    }


    /**
     * Starts the axe turn: phase 95, for which render shows the target prompt, then waiting for
     * input, a 20-second countdown and touchable cards. changePhase(95) ends it.
     */
    public void startAxeTurn() {
        // Запускаем обновление в UI-потоке
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                AssetLoader.setPhase(95);
                isAwaitingVote = true;
                startTimer(20);
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }

            }
        });

    }

    /**
     * Follow turn, same pattern under phase 92.
     */
    public void startFollowTurn() {
        // Запускаем обновление в UI-потоке
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                AssetLoader.setPhase(92);
                isAwaitingVote = true;
                startTimer(20);
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });

    }

    /**
     * Phase 14 turn, timed by the 20-second night timer in speechTimer instead of the main
     * countdown. changePhase(14) ends it after its 3-second delay.
     */
    public void startDetectTurn() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                AssetLoader.setPhase(14);
                isAwaitingVote = true;
                startSpeechTimer();
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });
    }

    /**
     * Phase 91 turn with the night timer. render's prompt offers to pick a player or tap yourself.
     */
    public void startExposeTurn() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                AssetLoader.setPhase(91);
                isAwaitingVote = true;
                startSpeechTimer();
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });
    }

    /**
     * Opens the last-speech phase 8 for 60 s, or for a shooter role outside the full-timer rule
     * for 60 - (23 - speechTimer) s. speechTimer 5 gives 42 s and 0 gives 37 s. speechTimer is
     * then zeroed, and every card is shown and touchable. render draws throw counts in this phase.
     */
    public void startLastSpeechTurn() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                AssetLoader.setPhase(8);
                isAwaitingVote = true;
                // The full 60 s applies to searchMode 6 in mode 1, to fullTimerRoles, and to any
                // searchMode outside shooterRoles.
                if ((game.battleScreen.searchMode == 6 && AssetLoader.mode == 1) || AssetLoader.fullTimerRoles.contains(game.battleScreen.searchMode)
                        || !AssetLoader.shooterRoles.contains(game.battleScreen.searchMode)) {
                    startTimer(60);
                } else {
                    startTimer(60 - (23 - speechTimer));
                }

                speechTimer = 0;

                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                    player.setHidden(false);
                }
            }
        });
    }

    /**
     * Kill turn under phase 10 with a 20-second countdown.
     */
    public void startKillTurn() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                AssetLoader.setPhase(10);
                isAwaitingVote = true;
                startTimer(20);
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });
    }

    /**
     * Heal turn under phase 16 with a 20-second countdown.
     */
    public void startHealTurn() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                AssetLoader.setPhase(16); // Лечение
                isAwaitingVote = true;
                startTimer(20);
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });
    }

    /**
     * Double-vote turn under phase 94 with a 20-second countdown.
     */
    public void startDoubleVoteTurn() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                AssetLoader.setPhase(94);
                isAwaitingVote = true;
                startTimer(20);
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });
    }

    /**
     * Phase 93 turn with the 20-second night timer.
     */
    public void startPacifyTurn() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                AssetLoader.setPhase(93);
                isAwaitingVote = true;
                startSpeechTimer();
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });
    }

    /**
     * Phase 18 turn with a 20-second countdown.
     */
    public void startPlayTurn() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                AssetLoader.setPhase(18);
                isAwaitingVote = true;
                startTimer(20);
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });

    }

    /**
     * Phase 12 turn with a 20-second countdown. render shows the same prompt as for phase 14.
     */
    public void startInspectTurn() {

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                AssetLoader.setPhase(12); // Проверка
                isAwaitingVote = true;
                startTimer(20);
                for (PlayerActor player : AssetLoader.players) {
                    player.setTouchable(Touchable.enabled);
                }
            }
        });

    }

    /**
     * Draws the full frame by hand into one SpriteBatch: the background, then each card with its
     * frames, counters, name and number, then chat, axe and blood images, prompts, results, timers
     * and overlays. Stage actors are drawn and acted here only while gameStage still holds them.
     * Whatever is drawn later sits on top, so the loading overlay comes last.
     */
    @Override
    public void render(float delta) {
        // The dark-red clear colour shows only where no background is drawn, such as in phases 0
        // and 1.
        Gdx.gl.glClearColor(0.1f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.setColor(Color.WHITE);
        batch.begin();
        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 1f);
        // Фон дня или ночи
        if (AssetLoader.phase != 3 && AssetLoader.phase != 4 && AssetLoader.phase != 5 && !AssetLoader.endPhases.contains(AssetLoader.phase)) {
            // Phases 3, 4 and 5 and the end phases use the day background. Phase 2 and phases 6
            // and above use the night one.
            if (AssetLoader.phase == 2 || AssetLoader.phase >= 6) {
                if (nightBackground != null) {
                    batch.draw(nightBackground, 0, 0, 800, 480);
                }
            }
        } else {
            if (dayBackground != null) {
                batch.draw(dayBackground, 0, 0, 800, 480);
            }
        }
        // && binds tighter than ||. The effect draws during any speaking turn, or during a
        // non-classic vote outside the end phases, and only once inputEnabled is back.
        if (turnEffect != null && inputEnabled && (isVotingPhase || isVoting && !AssetLoader.classicVoting && !AssetLoader.endPhases.contains(AssetLoader.phase))) {
            turnEffect.draw(batch, delta);
        }
        // Cards are drawn 70x100 at each player's position.
        for (PlayerActor player : AssetLoader.players) {
            // Карта игрока
            if (!AssetLoader.endPhases.contains(AssetLoader.phase)) {
                if (!player.isRemoved()) {
                    // A locked live player shows the executed icon, with both badges in the card's
                    // top-right corner.
                    if (player.isLocked()) {
                        batch.draw(game.battleScreen.executedIcon, player.getX(), player.getY(), 70, 100);
                        batch.draw(rightBadge, player.getX() + 50, player.getY() + 70, 19, 25);
                        batch.draw(leftBadge, player.getX() + 40, player.getY() + 70, 19, 25);
                    } else {
                        // If the hat is null, or the seat is not the local one and is neither
                        // shielded nor focused, the card shows the unknown-mafia texture when
                        // flipped and the skin otherwise. All other live cards show their hat.
                        if (!player.getSkinIndex().equals(myPlayerNumber) && !player.isShielded() && !player.isFocused() || player.getHat() == null) {
                            if (player.isFlipped()) {
                                batch.draw(LobbyScreen.unknownMafiaTexture, player.getX(), player.getY(), 70, 100);
                            } else if (player.getSkin() != null) {
                                batch.draw(player.getSkin(), player.getX(), player.getY(), 70, 100);
                            }
                        } else {
                            batch.draw(player.getHat(), player.getX(), player.getY(), 70, 100);
                        }
                    }
                } else {
                    // A dead player shows the hat when defeated or when it is the local seat, or
                    // whenever shielded. Every dead card gets the death overlay.
                    if (player.getHat() != null && (player.isDefeated() || player.getSkinIndex().equals(myPlayerNumber)) || player.isShielded()) {
                        batch.draw(player.getHat(), player.getX(), player.getY(), 70, 100);
                    } else {
                        batch.draw(player.getSkin(), player.getX(), player.getY(), 70, 100);
                    }
                    if (player.isLocked()) {
                        batch.draw(game.battleScreen.executedIcon, player.getX() + 50, player.getY() + 70, 19, 25);
                    }
                    batch.draw(deathOverlay, player.getX(), player.getY(), player.getWidth(), player.getHeight());
                }
            } else {
                // End phases show every hat, with the death overlay on removed players.
                batch.draw(player.getHat(), player.getX(), player.getY(), 70, 100);
                if (player.isRemoved()) {
                    batch.draw(deathOverlay, player.getX(), player.getY(), player.getWidth(), player.getHeight());
                }
            }
            // Bot marker for ready players still in the game.
            if (player.isReady() && !player.isRemoved()) {
                batch.draw(botIcon, player.getX() + 10, player.getY() + 20, 50, 50);
            }
            // Рамки голосующего и говорящего
            if (!player.isRemoved() && !AssetLoader.endPhases.contains(AssetLoader.phase)) {
                // The vote and speaker frames skip the local seat, shielded players and ready
                // players.
                if (player.equals(votingPlayer) && !player.isShielded() && !player.getSkinIndex().equals(myPlayerNumber) && isVoting && !AssetLoader.classicVoting && !player.isReady()) {
                    batch.draw(voteFrame, player.getX(), player.getY(), player.getWidth(), player.getHeight());
                }
                if (player.equals(nominatedPlayer) && !player.isShielded() && !player.getSkinIndex().equals(myPlayerNumber) && isVotingPhase && !player.isReady()) {
                    batch.draw(speakFrame, player.getX(), player.getY(), player.getWidth(), player.getHeight());
                }
            }
            // Paint frame for seats the local player has coloured.
            if (!player.isRemoved() && getPaintFrame(AssetLoader.players.indexOf(player)) != null && !AssetLoader.endPhases.contains(AssetLoader.phase)) {
                batch.draw(getPaintFrame(AssetLoader.players.indexOf(player)), player.getX(), player.getY(), 70, 100);
            }
            if (!player.isRemoved() && !AssetLoader.endPhases.contains(AssetLoader.phase) && fireIconPlayers.contains(AssetLoader.players.indexOf(player))) {
                batch.draw(fireRegion, player.getX() + 2, player.getY() + 75, 19, 25);
            }
            // Подпись над картой, смещение зависит от длины
            if (!player.getShortName().isEmpty()) {
                // Names are drawn only up to four characters, moving 7 units left per extra
                // character: 1 at +28, 2 at +21, 3 at +14. Four characters start at +13, or at +4
                // when isShowHat is set.
                int length = player.getShortName().length();
                if (length == 1) {
                    game.whiteFont24Alt.draw(batch, player.getShortName(), player.getX() + 28, player.getY() + 98);
                } else if (length == 2) {
                    game.whiteFont24Alt.draw(batch, player.getShortName(), player.getX() + 21, player.getY() + 98);
                } else if (length == 3) {
                    game.whiteFont24Alt.draw(batch, player.getShortName(), player.getX() + 14, player.getY() + 98);
                } else if (length == 4) {
                    game.whiteFont24Alt.draw(batch, player.getShortName(), player.getX() + (player.isShowHat() ? 4 : 13), player.getY() + 98);
                }
            }
            // Номер игрока
            if (player.getSkinIndex().equals(myPlayerNumber) || player.isShielded() || player.isFocused() || player.isFlipped() || player.isRemoved() || AssetLoader.endPhases.contains(AssetLoader.phase)) {
                // Revealed seats get a flag with the number in its corner, on the right of the
                // card when isShowHat is set and on the left otherwise. List positions 9 and above
                // (seat 10 onward) use the smaller font. Hidden live seats show the number large,
                // in navy, near the middle.
                if (player.isShowHat()) {
                    batch.draw(flagRegion, player.getX() + 57, player.getY() + 73, 20, 30);
                    if (player.getSkinIndex().intValue() == 1) {
                        game.borderFont24.draw(batch, player.getSkinIndex().toString(), player.getX() + 62, player.getY() + 98);
                    } else if (player.getSkinIndex().intValue() == 2) {
                        game.borderFont24.draw(batch, player.getSkinIndex().toString(), player.getX() + 61, player.getY() + 98);
                    } else if (AssetLoader.players.indexOf(player) >= 9) {
                        game.smallFont14.draw(batch, player.getSkinIndex().toString(), player.getX() + 58, player.getY() + 94);
                    } else {
                        game.borderFont24.draw(batch, player.getSkinIndex().toString(), player.getX() + 60.5f, player.getY() + 98);
                    }
                } else {
                    batch.draw(flagRegion, player.getX() - 7, player.getY() + 73, 20, 30);
                    if (player.getSkinIndex().intValue() == 1) {
                        game.borderFont24.draw(batch, player.getSkinIndex().toString(), player.getX() - 2, player.getY() + 98);
                    } else if (player.getSkinIndex().intValue() == 2) {
                        game.borderFont24.draw(batch, player.getSkinIndex().toString(), player.getX() - 3, player.getY() + 98);
                    } else if (AssetLoader.players.indexOf(player) >= 9) {
                        game.smallFont14.draw(batch, player.getSkinIndex().toString(), player.getX() - 6.5f, player.getY() + 94);
                    } else {
                        game.borderFont24.draw(batch, player.getSkinIndex().toString(), player.getX() - 4.5f, player.getY() + 98);
                    }
                }
            } else if (!player.isRemoved()) {
                if (AssetLoader.players.indexOf(player) >= 9) {
                    game.navyFont30.draw(batch, player.getSkinIndex().toString(), player.getX() + 17, player.getY() + 95);
                } else {
                    game.navyFont30.draw(batch, player.getSkinIndex().toString(), player.getX() + 25, player.getY() + 95);
                }
            }
            // Счетчики голосов
            if (AssetLoader.phase == 3 && AssetLoader.classicVoting) {
                // Classic voting in phase 3 shows each player's miss count in a red frame. From
                // two digits on, the count is drawn unframed and shifted left.
                if (player.getMissCount() < 10 && !player.isRemoved()) {
                    batch.draw(game.skin.getRegion("ramkaRed"), player.getX() + 23, player.getY() + 30, 25, 29);
                    game.whiteFont24.draw(batch, Integer.toString(player.getMissCount()), player.getX() + 26, player.getY() + 58);
                } else if (!player.isRemoved()) {
                    game.whiteFont24.draw(batch, Integer.toString(player.getMissCount()), player.getX() + 17, player.getY() + 53);
                }
            }
            // Cross on selected live players in phase 6 and above, except the night result phase
            // 20.
            if (!player.isRemoved() && player.isSelected() && AssetLoader.phase >= 6 && AssetLoader.phase != 20) {
                batch.draw(crossRegion, player.getX() + 10, player.getY() + 10, 50, 50);
            }
            // In phases 4 and 5, done players get a cross and the others their hit count, framed
            // while it is below 10.
            if (AssetLoader.phase == 4 || AssetLoader.phase == 5) {
                if (player.isDone() && !player.isRemoved()) {
                    batch.draw(crossRegion, player.getX() + 10, player.getY() + 10, 50, 50);
                }
                if (player.getHitCount() < 10 && !player.isDone() && !player.isRemoved()) {
                    batch.draw(game.skin.getRegion("ramkaRed"), player.getX() + 23, player.getY() + 30, 25, 29);
                    game.whiteFont24.draw(batch, Integer.toString(player.getHitCount()), player.getX() + 26, player.getY() + 58);
                } else if (!player.isDone() && !player.isRemoved()) {
                    game.whiteFont24.draw(batch, Integer.toString(player.getHitCount()), player.getX() + 17, player.getY() + 53);
                }
            }
            // The hat texture is drawn 40x40 at player.position and mirrored horizontally when
            // isShowHat is set.
            if (player.getHatTexture() != null) {
                if (player.isShowHat()) {
                    batch.draw(player.getHatTexture(), player.position.x, player.position.y, 40, 40, 0, 0, player.getHatTexture().getWidth(), player.getHatTexture().getHeight(), true, false);
                } else {
                    batch.draw(player.getHatTexture(), player.position.x, player.position.y, 40, 40);
                }
            }
        }
        // Свернутый чат
        if ((AssetLoader.phase == 2 || AssetLoader.phase == 3 || AssetLoader.phase == 4 || AssetLoader.phase == 8
                || AssetLoader.phase == 77) && !chatOpen) {
            // The collapsed chat is drawn before the axes and blood, so those appear over it. The
            // opened chat is drawn after them, over everything placed so far.
            chatPanel.draw(batch, 1f);
            chatPanel.act(Gdx.graphics.getDeltaTime());
        }
        // Axe and blood images and the player's particle actor are drawn only while they are on
        // the stage.
        for (PlayerActor player : AssetLoader.players) {
            Image image = player.getFirstAxe();
            Image image1 = player.getSecondAxe();
            Image image2 = player.getFirstBlood();
            Image image3 = player.getSecondBlood();
            ParticleEffectActor actor = player.getEffect();
            if (image != null && gameStage.getActors().contains(image, true)) {
                batch.setColor(image.getColor());
                image.draw(batch, 1f);
                image.act(Gdx.graphics.getDeltaTime());
            }
            if (image2 != null && gameStage.getActors().contains(image2, true)) {
                batch.setColor(image2.getColor());
                image2.draw(batch, 1f);
                image2.act(Gdx.graphics.getDeltaTime());
            }
            if (image1 != null && gameStage.getActors().contains(image1, true)) {
                batch.setColor(image1.getColor());
                image1.draw(batch, 1f);
                image1.act(Gdx.graphics.getDeltaTime());
            }
            if (image3 != null && gameStage.getActors().contains(image3, true)) {
                batch.setColor(image3.getColor());
                image3.draw(batch, 1f);
                image3.act(Gdx.graphics.getDeltaTime());
            }
            if (actor != null && gameStage.getActors().contains(actor, true)) {
                actor.draw(batch, 1f);
                actor.act(Gdx.graphics.getDeltaTime());
            }
        }
        // Развернутый чат
        if ((AssetLoader.phase == 2 || AssetLoader.phase == 3 || AssetLoader.phase == 4 || AssetLoader.phase == 8
                || AssetLoader.phase == 77) && chatOpen) {
            batch.setColor(chatPanel.getColor());
            chatPanel.draw(batch, 1f);
            chatPanel.act(Gdx.graphics.getDeltaTime());
        }
        // The input widgets are drawn only in the phases where sending is possible: 3, 8 and 77.
        if ((AssetLoader.phase == 3 || AssetLoader.phase == 8 || AssetLoader.phase == 77) && chatOpen) {
            batch.setColor(messageField.getColor());
            messageField.draw(batch, 1f);
            messageField.act(Gdx.graphics.getDeltaTime());
            batch.setColor(sendButton.getColor());
            sendButton.draw(batch, 1f);
            sendButton.act(Gdx.graphics.getDeltaTime());
        }
        // Last-speech phase: throw counts on live cards. For two-digit counts, done and removed
        // players are skipped.
        if (AssetLoader.phase == 8) {
            for (PlayerActor player : AssetLoader.players) {
                if (player.getThrowCount() < 10 && !player.isRemoved()) {
                    game.whiteFont24.draw(batch, Integer.toString(player.getThrowCount()), player.getX() + 27, player.getY() + 40);
                } else {
                    if (player.isDone() || player.isRemoved()) {
                        continue;
                    }
                    game.whiteFont24.draw(batch, Integer.toString(player.getThrowCount()), player.getX() + 17, player.getY() + 40);
                }
            }
            if (gameStage.getActors().contains(chatPanel, true)) {
                batch.setColor(chatPanel.getColor());
                chatPanel.draw(batch, 1f);
                chatPanel.act(Gdx.graphics.getDeltaTime());
            }
            if (chatOpen && gameStage.getActors().contains(messageField, true)) {
                batch.setColor(messageField.getColor());
                messageField.draw(batch, 1f);
                messageField.act(Gdx.graphics.getDeltaTime());
            }
            if (chatOpen && gameStage.getActors().contains(sendButton, true)) {
                batch.setColor(sendButton.getColor());
                sendButton.draw(batch, 1f);
                sendButton.act(Gdx.graphics.getDeltaTime());
            }
        }
        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 1f);
        // Подсказки ночных действий
        if (AssetLoader.phase == 91) {
            // Prompt boxes are 450x250 at 175,115, centred on the 800x480 view at 400,240. The
            // lines inside are placed by hand.
            batch.draw(mainFrame, 175, 115, 450, 250);
            game.whiteFont24.draw(batch, "Укажите игрока, которого", 245, 305);
            game.whiteFont24.draw(batch, "вы хотите облить", 295, 265);
            game.whiteFont24.draw(batch, "Или нажмите на себя, чтобы", 225, 225);
            game.whiteFont24.draw(batch, "поджечь", 350, 185);
        }
        if (AssetLoader.phase == 10) {
            batch.draw(mainFrame, 175, 115, 450, 250);
            game.whiteFont24.draw(batch, "Укажите игрока, которого", 245, 275);
            game.whiteFont24.draw(batch, "вы хотите убить", 295, 235);
        }
        if (AssetLoader.phase == 12) {
            batch.draw(mainFrame, 175, 115, 450, 250);
            game.whiteFont24.draw(batch, "Укажите игрока, которого", 240, 275);
            game.whiteFont24.draw(batch, "вы хотите проверить", 270, 235);
        }
        if (AssetLoader.phase == 14) {
            batch.draw(mainFrame, 175, 115, 450, 250);
            game.whiteFont24.draw(batch, "Укажите игрока, которого", 240, 275);
            game.whiteFont24.draw(batch, "вы хотите проверить", 270, 235);
        }
        if (AssetLoader.phase == 16) {
            batch.draw(mainFrame, 175, 115, 450, 250);
            game.whiteFont24.draw(batch, "Укажите игрока, которого", 240, 275);
            game.whiteFont24.draw(batch, "вы хотите вылечить", 270, 235);
        }
        if (AssetLoader.phase == 18) {
            batch.draw(mainFrame, 175, 115, 450, 250);
            game.whiteFont24.draw(batch, "Укажите игрока, с которым", 230, 275);
            game.whiteFont24.draw(batch, "вы хотите побаловаться", 255, 235);
        }
        if (AssetLoader.phase == 92) {
            batch.draw(mainFrame, 175, 115, 450, 250);
            game.whiteFont24.draw(batch, "Укажите игрока, за которым", 230, 275);
            game.whiteFont24.draw(batch, "вы хотите следить", 280, 235);
        }
        if (AssetLoader.phase == 93) {
            batch.draw(mainFrame, 175, 115, 450, 250);
            game.whiteFont24.draw(batch, "Укажите игрока, которого", 240, 275);
            game.whiteFont24.draw(batch, "вы хотите усмирить", 270, 235);
        }
        if (AssetLoader.phase == 94) {
            batch.draw(game.playScreen.mainFrame, 175, 115, 450, 250);
            game.whiteFont24.draw(batch, "Укажите игрока, которому", 240, 290);
            game.whiteFont24.draw(batch, "вы хотите выдать", 290, 250);
            game.whiteFont24.draw(batch, "двойной голос", 310, 215);
        }
        if (AssetLoader.phase == 95) {
            batch.draw(game.playScreen.mainFrame, 175, 115, 450, 250);
            game.whiteFont24.draw(batch, "Укажите игрока, в которого", 235, 275);
            game.whiteFont24.draw(batch, "вы хотите кинуть топор", 250, 235);
        }
        // Итоги игры
        if (AssetLoader.phase == 29) {
            // Result boxes are 180 high. The discuss button is drawn only inside these result
            // branches, so it disappears once the phase moves on, for example to 77.
            batch.draw(mainFrame, 175, 115, 450, 180);
            discussGameButton.draw(batch, 1f);
            discussGameButton.act(Gdx.graphics.getDeltaTime());
            game.whiteFont24.draw(batch, "НИЧЬЯ", 355, 250);
            game.whiteFont20.draw(batch, "Такое обычно происходит", 255, 210);
            game.whiteFont20.draw(batch, "из-за бага или нарушителя,", 255, 185);
            game.whiteFont20.draw(batch, "итоги игры подведены не были", 245, 160);
        } else if (AssetLoader.phase == 30) {
            batch.draw(mainFrame, 175, 115, 450, 180);
            discussGameButton.draw(batch, 1f);
            discussGameButton.act(Gdx.graphics.getDeltaTime());
            game.whiteFont24.draw(batch, "ПОБЕДА МИРНЫХ", 290, 213);
        } else if (AssetLoader.phase == 31) {
            batch.draw(mainFrame, 175, 115, 450, 180);
            discussGameButton.draw(batch, 1f);
            discussGameButton.act(Gdx.graphics.getDeltaTime());
            game.whiteFont24.draw(batch, "ПОБЕДА МАФИИ", 290, 213);
        } else if (AssetLoader.phase == 32) {
            batch.draw(mainFrame, 175, 115, 450, 180);
            discussGameButton.draw(batch, 1f);
            discussGameButton.act(Gdx.graphics.getDeltaTime());
            game.whiteFont24.draw(batch, "ПОБЕДА МАНЬЯКА", 290, 213);
        } else if (AssetLoader.phase == 33) {
            batch.draw(mainFrame, 175, 115, 450, 180);
            discussGameButton.draw(batch, 1f);
            discussGameButton.act(Gdx.graphics.getDeltaTime());
            game.whiteFont24.draw(batch, "ПОБЕДА ШУТА", 300, 213);
        }
        // Итоги ночи
        if (AssetLoader.phase == 20) {
            // Night result text for 0 to 6 victims. Each names line waits until all of its slots
            // are filled.
            switch (nightVictimCount) {
                case 0: {
                    batch.draw(mainFrame, 175, 115, 450, 250);
                    game.whiteFont24.draw(batch, "Этой ночью никто не умер", 235, 250);
                    break;
                }
                case 1:
                    batch.draw(mainFrame, 175, 115, 450, 250);
                    if (firstKilled != null) {
                        game.whiteFont24.draw(batch, "Этой ночью был убит", 255, 270);
                        game.whiteFont24.draw(batch, "игрок номер " + firstKilled.getSkinIndex(), 305, 235);
                    }
                    break;
                case 2:
                    batch.draw(mainFrame, 175, 115, 450, 250);
                    if (firstKilled != null && secondKilled != null) {
                        game.whiteFont24.draw(batch, "Этой ночью были убиты", 240, 270);
                        game.whiteFont24.draw(batch, firstKilled.getSkinIndex() + " и " + secondKilled.getSkinIndex(), 365, 235);
                    }
                    break;
                case 3:
                    batch.draw(mainFrame, 175, 115, 450, 250);
                    if (firstKilled != null && secondKilled != null && thirdKilled != null) {
                        game.whiteFont24.draw(batch, "Этой ночью были убиты", 240, 270);
                        game.whiteFont24.draw(batch, firstKilled.getSkinIndex() + ", " + secondKilled.getSkinIndex() + " и " + thirdKilled.getSkinIndex(), 345, 235);
                    }
                    break;
                case 4: {
                    batch.draw(mainFrame, 175, 115, 450, 250);
                    game.whiteFont24.draw(batch, "Этой ночью были убиты", 240, 270);
                    if (firstKilled != null && secondKilled != null && thirdKilled != null && fourthKilled != null) {
                        game.whiteFont24.draw(batch, firstKilled.getSkinIndex() + ", " + secondKilled.getSkinIndex() + ", " + thirdKilled.getSkinIndex()
                                + " и " + fourthKilled.getSkinIndex(), 325, 230);
                    }
                    break;
                }
                case 5:
                    batch.draw(mainFrame, 175, 115, 450, 250);
                    if (firstKilled != null && secondKilled != null && thirdKilled != null && fourthKilled != null && fifthKilled != null) {
                        game.whiteFont24.draw(batch, "Этой ночью были убиты", 240, 270);
                        game.whiteFont24.draw(batch, firstKilled.getSkinIndex() + ", " + secondKilled.getSkinIndex() + ", " + thirdKilled.getSkinIndex()
                                + ", " + fourthKilled.getSkinIndex() + " и " + fifthKilled.getSkinIndex(), 315, 230);
                    }
                    break;
                case 6:
                    batch.draw(mainFrame, 175, 115, 450, 250);
                    if (firstKilled != null && secondKilled != null && thirdKilled != null && fourthKilled != null && fifthKilled != null
                            && sixthKilled != null) {
                        game.whiteFont24.draw(batch, "Этой ночью были убиты", 240, 270);
                        game.whiteFont24.draw(batch, firstKilled.getSkinIndex() + ", " + secondKilled.getSkinIndex() + ", " + thirdKilled.getSkinIndex()
                                + ", " + fourthKilled.getSkinIndex() + ", " + fifthKilled.getSkinIndex() + " и " + sixthKilled.getSkinIndex(), 305, 230);
                    }
                    break;
                default:
                    break;
            }
            // Death effects draw only while both the effect and its victim slot are set, which
            // ends when the 9-second task clears them.
            if (nightVictimCount.intValue() > 0) {
                if (firstDeathEffect != null && firstKilled != null) {
                    firstDeathEffect.draw(batch, delta);
                }
                if (secondDeathEffect != null && secondKilled != null) {
                    secondDeathEffect.draw(batch, delta);
                }
                if (thirdDeathEffect != null && thirdKilled != null) {
                    thirdDeathEffect.draw(batch, delta);
                }
                if (fourthDeathEffect != null && fourthKilled != null) {
                    fourthDeathEffect.draw(batch, delta);
                }
                if (fifthDeathEffect != null && fifthKilled != null) {
                    fifthDeathEffect.draw(batch, delta);
                }
                if (sixthDeathEffect != null && sixthKilled != null) {
                    sixthDeathEffect.draw(batch, delta);
                }
            }
        }
        // The leave button shows for a spectator outside the end phases and phase 20, or for
        // anyone in an end phase.
        if (isSpectator && !AssetLoader.endPhases.contains(AssetLoader.phase) && AssetLoader.phase != 20 || AssetLoader.endPhases.contains(AssetLoader.phase)) {
            batch.setColor(leaveGameButton.getColor());
            leaveGameButton.draw(batch, 1f);
            leaveGameButton.act(Gdx.graphics.getDeltaTime());
        }
        // Таймеры
        if (countdownSeconds > 0 && (isVotingPhase || isVoting || isNightPhase)) {
            // Main countdown badge for speaking, voting and night turns. One-digit values move 9
            // units right to stay centred.
            batch.setColor(timerButton.getColor());
            batch.draw(pauseRegion, timerButton.getX(), timerButton.getY(), timerButton.getWidth(), timerButton.getHeight());
            if (countdownSeconds >= 10) {
                game.redBorderFont28.draw(batch, String.valueOf(countdownSeconds), timerButton.getX() + 16, timerButton.getY() + 44.5f);
            } else {
                game.redBorderFont28.draw(batch, String.valueOf(countdownSeconds), timerButton.getX() + 25, timerButton.getY() + 44);
            }
        }
        // Night timer from startSpeechTimer, hidden on the night result screen.
        if (speechTimer > 0 && isNightPhase && AssetLoader.phase != 20) {
            batch.setColor(timerButton.getColor());
            batch.draw(pauseRegion, timerButton.getX(), timerButton.getY(), timerButton.getWidth(), timerButton.getHeight());
            if (speechTimer >= 10) {
                game.redBorderFont28.draw(batch, String.valueOf(speechTimer), timerButton.getX() + 16, timerButton.getY() + 44.5f);
            } else {
                game.redBorderFont28.draw(batch, String.valueOf(speechTimer), timerButton.getX() + 25, timerButton.getY() + 44);
            }
        }
        // The general discussion shows its timer only for its last 15 seconds.
        if (countdownSeconds > 0 && countdownSeconds <= 15 && isFinalSpeech) {
            batch.setColor(timerButton.getColor());
            batch.draw(pauseRegion, timerButton.getX(), timerButton.getY(), timerButton.getWidth(), timerButton.getHeight());
            if (countdownSeconds >= 10) {
                game.redBorderFont28.draw(batch, String.valueOf(countdownSeconds), timerButton.getX() + 15, timerButton.getY() + 44.5f);
            } else {
                game.redBorderFont28.draw(batch, String.valueOf(countdownSeconds), timerButton.getX() + 25, timerButton.getY() + 44);
            }
        }
        // Popups and overlays follow, each drawn and acted only while on the stage; later ones
        // cover earlier ones.
        if (adminWindow != null && gameStage.getActors().contains(adminWindow, true)) {
            batch.setColor(adminWindow.getColor());
            adminWindow.draw(batch, 1f);
            adminWindow.act(Gdx.graphics.getDeltaTime());
        }
        if (game.battleScreen.objectiveWidget != null && gameStage.getActors().contains(game.battleScreen.objectiveWidget, true)) {
            batch.setColor(game.battleScreen.objectiveWidget.getColor());
            game.battleScreen.objectiveWidget.draw(batch, 1f);
            game.battleScreen.objectiveWidget.act(Gdx.graphics.getDeltaTime());
        }
        if (roleButtonRegion != null) {
            batch.setColor(monologButton.getColor());
            batch.draw(roleButtonRegion, monologButton.getX(), monologButton.getY(), monologButton.getWidth(), monologButton.getHeight());
        }
        // Номер дня или кнопки роли
        if (dayActRegion != null && dayNumber != -1 && !AssetLoader.endPhases.contains(AssetLoader.phase) && !isSpectator) {
            // The day badge shows dayNumber + 1, shifted left for two digits.
            batch.setColor(turnButton.getColor());
            batch.draw(dayActRegion, turnButton.getX(), turnButton.getY(), turnButton.getWidth(), turnButton.getHeight());
            if (dayNumber <= 9) {
                game.whiteFont24.draw(batch, String.valueOf(dayNumber + 1), turnButton.getX() + 18, turnButton.getY() + 35);
            } else {
                game.whiteFont24.draw(batch, String.valueOf(dayNumber + 1), turnButton.getX() + 8, turnButton.getY() + 35);
            }
        } else {
            // Without the day badge, the same corner shows the cancel-double-vote icon; otherwise
            // the shield icon when every shield condition holds; otherwise, in searchMode 10
            // during phases 3 and 4, the two badges over roleButton and menuButton.
            if (blockRegion != null && AssetLoader.phase == 3 && !isSpectator && AssetLoader.doubleVoteRoles.contains(game.battleScreen.searchMode) && !voteCancelled
                    && AssetLoader.selectedPlayer != 0) {
                batch.setColor(cancelVoteButton.getColor());
                batch.draw(blockRegion, cancelVoteButton.getX(), cancelVoteButton.getY(), cancelVoteButton.getWidth(), cancelVoteButton.getHeight());
            } else if (shieldRegion == null || AssetLoader.endPhases.contains(AssetLoader.phase) || isSpectator || game.battleScreen.searchMode != 5 || !shieldAvailable) {
                if ((AssetLoader.phase == 3 || AssetLoader.phase == 4) && !isSpectator && game.battleScreen.searchMode == 10) {
                    batch.draw(leftBadge, roleButton.getX(), roleButton.getY(), roleButton.getWidth(), roleButton.getHeight());
                    batch.draw(rightBadge, menuButton.getX(), menuButton.getY(), menuButton.getWidth(), menuButton.getHeight());
                }
            } else {
                batch.setColor(shieldButton.getColor());
                batch.draw(shieldRegion, shieldButton.getX(), shieldButton.getY(), shieldButton.getWidth(), shieldButton.getHeight());
            }
        }
        if (paintBadge != null && gameStage.getActors().contains(paintBadge, true)) {
            batch.setColor(paintBadge.getColor());
            paintBadge.draw(batch, 1f);
            paintBadge.act(Gdx.graphics.getDeltaTime());
        }
        if (lastWordIcon != null && gameStage.getActors().contains(lastWordIcon, true) && lastWordIcon.isVisible() && !AssetLoader.endPhases.contains(AssetLoader.phase)) {
            batch.setColor(lastWordIcon.getColor());
            lastWordIcon.draw(batch, 1f);
            lastWordIcon.act(Gdx.graphics.getDeltaTime());
        }
        if (lastSpeechWindow != null && gameStage.getActors().contains(lastSpeechWindow, true)) {
            batch.setColor(lastSpeechWindow.getColor());
            lastSpeechWindow.draw(batch, 1f);
            lastSpeechWindow.act(Gdx.graphics.getDeltaTime());
        }
        if (voteDialog != null && gameStage.getActors().contains(voteDialog, true)) {
            batch.setColor(voteDialog.getColor());
            voteDialog.draw(batch, 1f);
            voteDialog.act(Gdx.graphics.getDeltaTime());
        }
        // The polling toggle icon shows only once the game has started and outside the end phases,
        // matching show(), which adds its actor only when gameStarted is set.
        if (AssetLoader.gameStarted && buttonNRegion != null && !AssetLoader.endPhases.contains(AssetLoader.phase)) {
            batch.setColor(toggleButton.getColor());
            batch.draw(buttonNRegion, toggleButton.getX(), toggleButton.getY(), toggleButton.getWidth(), toggleButton.getHeight());
        }
        if (chatPopup != null && gameStage.getActors().contains(chatPopup, true)) {
            batch.setColor(chatPopup.getColor());
            chatPopup.draw(batch, 1f);
            chatPopup.act(Gdx.graphics.getDeltaTime());
        }
        if (statusWindow != null && gameStage.getActors().contains(statusWindow, true)) {
            batch.setColor(statusWindow.getColor());
            statusWindow.draw(batch, 1f);
            statusWindow.act(Gdx.graphics.getDeltaTime());
        }
        if (helpWindow != null && gameStage.getActors().contains(helpWindow, true)) {
            batch.setColor(helpWindow.getColor());
            helpWindow.draw(batch, 1f);
            helpWindow.act(Gdx.graphics.getDeltaTime());
        }
        if (infoWindow != null && gameStage.getActors().contains(infoWindow, true)) {
            batch.setColor(infoWindow.getColor());
            infoWindow.draw(batch, 1f);
            infoWindow.act(Gdx.graphics.getDeltaTime());
        }
        if (messageTable != null && gameStage.getActors().contains(messageTable, true)) {
            batch.setColor(messageTable.getColor());
            messageTable.draw(batch, 1f);
            messageTable.act(Gdx.graphics.getDeltaTime());
        }
        if (sideWindow != null && gameStage.getActors().contains(sideWindow, true)) {
            batch.setColor(sideWindow.getColor());
            sideWindow.draw(batch, 1f);
            sideWindow.act(Gdx.graphics.getDeltaTime());
        }
        // The start particle effect plays only while overlayActor is shown.
        if (overlayActor != null && gameStage.getActors().contains(overlayActor, true)) {
            batch.setColor(overlayActor.getColor());
            overlayActor.draw(batch, 1f);
            overlayActor.act(Gdx.graphics.getDeltaTime());
            if (startEffect != null) {
                startEffect.draw(batch, delta);
            }
        }
        if (confirmDialog != null && gameStage.getActors().contains(confirmDialog, true)) {
            batch.setColor(confirmDialog.getColor());
            confirmDialog.draw(batch, 1f);
            confirmDialog.act(Gdx.graphics.getDeltaTime());
        }
        if (gunImage != null && gameStage.getActors().contains(gunImage, true)) {
            batch.setColor(gunImage.getColor());
            gunImage.draw(batch, 1f);
            gunImage.act(Gdx.graphics.getDeltaTime());
        }
        if (bannerActor != null && gameStage.getActors().contains(bannerActor, true)) {
            batch.setColor(bannerActor.getColor());
            bannerActor.draw(batch, 1f);
            bannerActor.act(Gdx.graphics.getDeltaTime());
        }
        if (bigMessageButton != null && gameStage.getActors().contains(bigMessageButton, true)) {
            batch.setColor(bigMessageButton.getColor());
            bigMessageButton.draw(batch, 1f);
            bigMessageButton.act(Gdx.graphics.getDeltaTime());
        }
        // The loading overlay is drawn last, so it covers the whole frame.
        if (waitOverlay != null && gameStage.getActors().contains(waitOverlay, true)) {
            batch.setColor(waitOverlay.getColor());
            waitOverlay.draw(batch, 1f);
            waitOverlay.act(Gdx.graphics.getDeltaTime());
        }
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    /**
     * Builds a fresh camera, an 800x480 stretch viewport and a new GameStage every time the screen
     * is shown, and makes the stage the input processor. Players and their axe and blood images go
     * on the stage first. Then come the hit areas that apply to the current searchMode, the
     * polling toggle once the game has started, and the chat panel collapsed to 5/9 scale.
     */
    @Override
    public void show() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        viewport = new StretchViewport(800, 480, camera);
        gameStage = new GameStage(viewport, batch);
        gameStage.typedText = "game";
        Gdx.input.setInputProcessor(gameStage);
        // Stage membership matters even for actors that render draws itself, because render checks
        // it before drawing each image.
        for (PlayerActor player : AssetLoader.players) {
            gameStage.addActor(player);
            Image image = player.getFirstAxe();
            Image image1 = player.getSecondAxe();
            Image image2 = player.getFirstBlood();
            Image image3 = player.getSecondBlood();
            if (image != null) {
                gameStage.addActor(image);
            }
            if (image1 != null) {
                gameStage.addActor(image1);
            }
            if (image2 != null) {
                gameStage.addActor(image2);
            }
            if (image3 != null) {
                gameStage.addActor(image3);
            }
        }
        gameStage.addActor(lastWordIcon);
        gameStage.addActor(monologButton);
        if (AssetLoader.doubleVoteRoles.contains(game.battleScreen.searchMode)) {
            gameStage.addActor(cancelVoteButton);
        }
        if (game.battleScreen.searchMode == 10) {
            gameStage.addActor(roleButton);
            gameStage.addActor(menuButton);
        }
        if (game.battleScreen.searchMode == 5) {
            gameStage.addActor(shieldButton);
        }
        if (AssetLoader.gameStarted) {
            gameStage.addActor(toggleButton);
        }
        // A spectator, and the viewer of a replay, can leave the table at any time.
        if (isSpectator || AssetLoader.gameStarted) {
            leaveGameButton.setX(0);
            leaveGameButton.setY(440);
            leaveGameButton.setWidth(170);
            leaveGameButton.setHeight(40);
            leaveGameButton.act(1f);
            gameStage.addActor(leaveGameButton);
        }
        // Re-enabled on every show, which undoes a lock left by showTransitionScreen(true).
        leaveGameButton.setTouchable(Touchable.enabled);
        // Reveals the last-word icon for a spectator who has not had it yet.
        startLastWordPulse();
        // setTransform lets the panel's scale apply to its children.
        chatPanel.setTransform(true);
        chatPanel.setOrigin(chatPanel.getWidth() / 2, chatPanel.getHeight() / 2);
        chatPanel.setScaleX(0.5555556f);
        chatPanel.setScaleY(0.5555556f);
        gameStage.addActor(chatPanel);
    }

    /**
     * Decides what the leave button does, in this order. After the game has started: a confirm
     * dialog offering to replay the room. Offline: an immediate reset back to missionScreen. With
     * the leaveRoom setting on, outside the end phases: a confirm dialog. Otherwise the leave
     * event is emitted and the loading overlay shows with the leave button locked.
     */
    class LeaveGameListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (AssetLoader.gameStarted) {
                confirmDialog = new ConfirmDialog(game, "Воспроизвести заново комнату?", null, "checkGameLeave", "");
                gameStage.addActor(confirmDialog);
                return true;
            }
            if (game.profileScreen.started) {
                AssetLoader.resetState(game);
                if (game.playScreen.endMusic != null) {
                    if (game.playScreen.endMusic.isPlaying()) {
                        game.playScreen.endMusic.stop();
                    }
                }
                game.profileScreen.started = false;
                game.setScreen(game.missionScreen);
                // One second after the screen switch, the mission screen's login button is clicked
                // programmatically.
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        game.missionScreen.loginButton.getClickListener().clicked(null, 0, 0);
                    }
                }, 1);
                return true;
            }
            if (game.battleScreen.getSetting("leaveRoom") && !AssetLoader.endPhases.contains(AssetLoader.phase)) {
                confirmDialog = new ConfirmDialog(game, "Покинуть комнату?", null, "leaveGame", "");
                gameStage.addActor(confirmDialog);
                return true;
            }
            game.missionScreen.app.socket.emit("uc7054QFxi");
            showTransitionScreen(true);
            return true;
        }
    }

    /**
     * Switches to the post-game discussion. Phase 77 is an end phase, so render keeps every hat
     * revealed and showChatMessage accepts lines. The chat and its input become available and the
     * leave button moves to the top-left.
     */
    class DiscussGameListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Posting defers the change to a later turn of the render thread instead of making it
            // inside the touch handling.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    AssetLoader.setPhase(77);
                    sendButton.setDisabled(false);
                    discussGameButton.remove();
                    gameStage.addActor(chatPanel);
                    leaveGameButton.setX(0);
                    leaveGameButton.setY(440);
                    leaveGameButton.setWidth(170);
                    leaveGameButton.setHeight(40);
                }
            });
            return true;
        }
    }

    /**
     * Capture listener on the chat panel that toggles it between 5/9 and full scale. Closing
     * removes the input widgets and shrinks the panel over 0.1 s. Opening grows it over 0.1 s,
     * adds the field and send button only once it is fully open and only in phases 3, 8 and 77,
     * and shows help window 6 each time. Any exception becomes an on-screen error banner.
     */
    class ChatToggleListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            try {
                // Stops a running scale so the new one starts from the current size.
                if (chatPanel.hasActions()) {
                    chatPanel.clearActions();
                }
                if (chatOpen) {
                    sendButton.remove();
                    messageField.remove();
                    chatPanel.setOrigin(chatPanel.getWidth() / 2, chatPanel.getHeight() / 2);
                    chatPanel.addAction(Actions.scaleTo(0.5555556f, 0.5555556f, 0.1f));
                    chatOpen = false;
                    return;
                }
                chatPanel.setTransform(true);
                chatPanel.setOrigin(chatPanel.getWidth() / 2, chatPanel.getHeight() / 2);
                chatPanel.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (AssetLoader.phase == 3 || AssetLoader.phase == 8 || AssetLoader.phase == 77) {
                            gameStage.addActor(messageField);
                            gameStage.addActor(sendButton);
                        }
                    }
                })));
                chatOpen = true;
                new HelpWindow(gameStage, 6, sendButton, game);
            } catch (Exception e) {
                showBigMessage("Ошибка клика на чат #1");
            }
        }
    }

    /**
     * Receives the result of the last-word dialog. The work is posted to the render thread before
     * it touches any actor.
     */
    public class LastWordInputListener implements Input.TextInputListener {
        @Override
        public void input(String text) {
            // The icon is hidden and its pulse removed before the text is emitted. Because
            // revealedPaintPanel stops a second reveal, the last word can be sent only once.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    lastWordIcon.setTouchable(Touchable.disabled);
                    lastWordIcon.setVisible(false);
                    if (lastWordIcon.hasActions()) {
                        lastWordIcon.removeAction(lastWordIcon.getActions().get(0));
                    }
                    game.missionScreen.app.socket.emit("wPL5tp9wwY", text);
                }
            });
        }

        /**
         * Cancelling leaves the icon visible and pulsing, so the player can open the dialog again.
         */
        @Override
        public void canceled() {
        }
    }

}
