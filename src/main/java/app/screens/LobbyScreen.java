package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.Objective;
import app.tasks.ObjectiveWidget;
import app.tasks.TaskRewardCell;
import app.ui.popup.ConfirmDialog;

import game.ui.HelpWindow;
import game.ui.LeftRoomDialog;
import game.ui.MailWindow;
import game.ui.MessageWindow;
import game.ui.RestrictionsWindow;
import game.ui.RoleIntroPanel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * Lobby screen. Its hat picker shows only the hats whose flag is true and saves the chosen hat id
 * both in memory and in hat.txt.
 *
 * Screen for choosing the card back shown in the history view. Each owned skin becomes a clickable
 * image, and clicking one saves that skin's id to skin.txt under dataDir.
 *
 * A libGDX Screen holding the lobby's UI widgets, player profile counters, ownership flags and
 * loaded art. Most fields are boxed Integer or Boolean with no initializer, so they start as null,
 * and reading one as int or boolean before it is assigned throws NullPointerException.
 *
 * Lobby screen that lays out role cards grouped into peaceful, mafia and neutral sections, plus a
 * random-role card, each showing how many players are searching with it.
 *
 * The lobby screen. Every method that rebuilds the panel clears contentTable and posts its work
 * with Gdx.app.postRunnable, so the scene2d tree is only changed on the render thread, even when a
 * method is called from a network callback.
 *
 * Lobby screen whose tab methods rebuild the shared contentTable; every public show/send method
 * posts its work with Gdx.app.postRunnable, so UI changes always run on the render thread even
 * when called from network callbacks.
 */
public class LobbyScreen implements Screen {
    private static final String COLOR_HEX_WHITE = "#FFFFFF";
    private static final String COLOR_MARKUP_WHITE = "[#FFFFFF]";
    /**
     * This field is static, so every LobbyScreen instance shares the same default avatar.
     */
    static AvatarDrawable defaultAvatar;
    /**
     * Public and static, so other classes can read or replace it, and a change is visible to every
     * instance.
     */
    public static AvatarDrawable defaultCard;
    public static AvatarDrawable unknownMafiaTexture;
    Timer.Task pendingTask;
    public Boolean adsEnabled;
    // ==================== STATE VARIABLES ====================
    public ConfirmDialog activeDialog;
    //интерфейс игры
    public GameStage stage;
    /**
     * This is libGDX color-markup syntax, "[#RRGGBB]". It only affects label text when markup is
     * enabled on the font. It starts as white and is expected to match colorHex.
     */
    public String colorMarkupPrefix = COLOR_MARKUP_WHITE;
    /**
     * The same color as colorMarkupPrefix, without the brackets. Update both together so they stay
     * in agreement.
     */
    public String colorHex = COLOR_HEX_WHITE;
    public Integer classicTicketCount = 0, classicTicketCountplayer = 0, onlineCount = 0;
    Integer level = 0, levelProgress = 0;
    /**
     * Records which panel is shown: showStatistics sets 1 and showRoomList sets 5.
     */
    public Integer state = 1;
    /**
     * Holds the id string of the selected hat ("no", "vip", "hatChest5_3", ...). It is the same
     * string that gets written to hat.txt.
     */
    String accountState = "no";
    Boolean ownsBetaHat = false, babyHatOwned = false, vikingHatOwned = false, mrHatOwned = false, mafiaHatOwned = false;
    Boolean paintHatOwned = false, klinkaHatOwned = false, sheriffHatOwned = false, shutHatOwned = false, sombreroHatOwned = false;
    Boolean usaHatOwned = false, witchHatOwned = false, fireUnlocked = false, lisUnlocked = false;
    Boolean chest1_1Unlocked = false, chest1_2Unlocked = false;
    Boolean chest2_1Unlocked = false, chest2_2Unlocked = false, chest2_3Unlocked = false;
    Boolean chest4_1Unlocked = false, hatChest4_2Owned = false, chest4_3Unlocked = false;
    Boolean chest5_1Unlocked = false, chest5_2Unlocked = false, hatChest5_3Owned = false;
    /**
     * Each role has a String choice here, a DefaultSkin drawable and numbered Owned flags and Skin
     * drawables. These share a role prefix, so a new variant needs all three kinds of field added.
     */
    String mafiaChoice = "mafia.jpg";
    String mirnChoice = "mirn.jpg";
    String doctorChoice = "doctor.jpg";
    String roleImage4 = "sheriff.jpg";
    String maniacChoice = "maniac.jpg";
    public String donChoice = "don.jpg";
    String putanaChoice = "putana.jpg";
    String merChoice = "mer.jpg";
    String firemanChoice = "fireman.jpg";
    String roleImage10 = "hameleon.jpg";
    String detectiveChoice = "detective.jpg";
    String donoschikChoice = "donoschik.jpg";
    String pacifierChoice = "pacifier.jpg";
    String berserkChoice = "berserk.jpg";
    String pacifistChoice = "pacifist.jpg";
    Boolean mafia2Owned = false, mafia3Owned = false, mafia4Owned = false, mafia5Owned = false;
    Boolean mirn2Owned = false, mirn3Owned = false, mirn5Owned = false, mirn6Owned = false;
    Boolean doctor2Owned = false, doctor3Owned = false, doctor5Owned = false, doctor6Owned = false;
    Boolean sheriff2Owned = false, sheriff3Owned = false, sheriff5Owned = false;
    Boolean maniac2Owned = false, maniac3Owned = false, maniac5Owned = false, maniac6Owned = false;
    Boolean don3Owned = false, don4Owned = false;
    public Boolean don2Owned = false;
    Boolean don5Owned = false;
    Boolean putana3Owned = false, putana5Owned = false, putana6Owned = false;
    Boolean mer2Owned = false, mer3Owned = false, mer5Owned = false;
    Boolean fireman4Owned = false, fireman5Owned = false, fireman6Owned = false;
    Boolean detective2Owned = false, detective3Owned = false, detective5Owned = false;
    Boolean donoschik2Owned = false, donoschik3Owned = false, donoschik5Owned = false;
    Boolean pacifier2Owned = false, pacifier3Owned = false, pacifier5Owned = false;
    Boolean berserk2Owned = false, berserk5Owned = false, berserk6Owned = false;
    Boolean pacifist2Owned = false, pacifist3Owned = false, pacifist5Owned = false;
    /**
     * Holds a skin id string: "0", "vip", "1" to "21", or "skinChestN_M". Each one is written
     * unchanged as the whole content of skin.txt.
     */
    String selectedSkinId = "0";
    Boolean ownsSkin1 = false, ownsSkin2 = false, ownsSkin3 = false, ownsSkin4 = false, ownsSkin5 = false, ownsSkin6 = false;
    Boolean ownsSkin7 = false, ownsSkin8 = false, ownsSkin9 = false, ownsSkin10 = false, ownsSkin11 = false;
    Boolean ownsSkin12 = false, ownsSkin13 = false, ownsSkin14 = false, ownsSkin15 = false, ownsSkin16 = false;
    Boolean ownsSkin17 = false, ownsSkin18 = false, ownsSkin19 = false, ownsSkin20 = false, ownsSkin21 = false;
    Boolean chestSkin2_1Owned = false, chestSkin2_2Owned = false, chestSkin4_1Owned = false, chestSkin4_2Owned = false, chestSkin5_1Owned = false, chestSkin5_2Owned = false;
    public Integer experience = 0;
    public String lastMessage = "";
    Boolean ownsVipSkin = false, vipHatOwned = false;
    public Integer rating = 0;
    public Integer coins = 0, ratingCount = 0, lastHatId = 0, lastIndex = 0;
    Integer roleEnabled3 = 0, roleEnabled4 = 0, roleEnabled5 = 0, roleEnabled6 = 0;
    Integer roleEnabled7 = 0, roleEnabled8 = 0, roleEnabled9 = 0, roleEnabled10 = 0;
    Integer roleEnabled11 = 0, roleEnabled12 = 0, roleEnabled13 = 0, roleEnabled14 = 0;
    Integer roleEnabled15 = 0, roleEnabled16 = 0;
    public Integer searchMode = 2;
    JSONArray searchCounts = new JSONArray();
    Boolean hintShown = false;
    /**
     * Primitive, unlike the surrounding flags, so it defaults to false and is safe to read before
     * assignment.
     */
    boolean searching = false;
    Integer searchSeconds = 0;
    public ArrayList<AvatarDrawable> allSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> mafiaSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> mirnSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> doctorSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> sheriffSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> maniacSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> donSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> putanaSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> merSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> firemanSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> hameleonSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> shutSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> detectiveSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> donoschikSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> pacifierSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> berserkSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> pacifistSkinTextures = new ArrayList<>();
    /**
     * Index into ChipRates.news. A missing or out-of-range index throws JSONException in
     * showStatistics, which is rethrown as a RuntimeException.
     */
    Integer newsIndex = 0;
    public Boolean accountEnabled = true;
    // Whether the player is in a clan; ClanScreen sets it when a clan is created or deleted.
    public boolean inClan;
    Boolean fastSearchMode = false;
    public Boolean amberUnlocked = false, purpleUnlocked = false, blueUnlocked = false;
    public Boolean cyanUnlocked = false, brownUnlocked = false, greyUnlocked = false;
    public Boolean greenUnlocked = false, redUnlocked = false, aquaUnlocked = false;
    public Boolean tomatoUnlock = false, chartreuseUnlock = false, yellowUnlocked = false, magentaUnlocked = false;
    //объект движка
    final MainGame game;
    /**
     * A SpriteBatch holds native resources and should be disposed when the screen is disposed.
     */
    SpriteBatch batch;
    public AvatarDrawable mirnIcon, mafiaIcon, doctorAvatarSlot1, detectiveIcon, killedIcon, donAvatarSlot1, putanaAvatarSlot1, doubleVoteIcon;
    public AvatarDrawable burnedIcon, blockedIcon, berserkAvatarSlot1, executedIcon, shutCard, detectedIcon, donoschikAvatarSlot1, alibiIcon;
    public AvatarDrawable mafia2Skin, don2Skin, mirn6Skin, doctor6Skin, putana6Skin, maniac6Skin, fireman6Skin, berserk6Skin;
    Texture betaHatTexture;
    Texture backgroundTexture5;
    public Table headerTable;
    Label levelLabel;
    public Texture backgroundTexture3;
    Window dialogWindow2;
    Table contentTable2;
    Label titleLabel2;
    Sound alertSound;

    public Integer chipCount;
    Integer selectedAmount;
    public JSONArray clothesList;
    public String dataDir = "";
    Integer lastNumber;
    Boolean searchQueued;
    public Boolean pinkOwned, redOwned, orangeOwned, greenOwned, chartreuseOwned, tomatoOwned, yellowOwned, purpleOwned, greyOwned;
    public Texture backgroundTexture4;
    Table contentTable;
    public TextButton searchButton;
    Label averageLabel, hintLabel;
    Table searchPanel;
    public Label titleLabel;
    public Texture backgroundTexture2;
    public Texture backgroundTexture;
    Texture vipHatTexture;
    public Texture mrHatIcon;
    public Texture babyHatSprite;
    public Texture shutHatSprite;
    Texture slot10Texture;
    Texture lisHatTexture;
    Texture fireHatTexture;
    public Texture chest1_1Icon;
    public Texture chest1_2Icon;
    public Texture chest2_1Icon;
    public Texture chest2_2Icon;
    public Texture chest2_3Icon;
    public Texture chest4_1Icon;
    public Texture chest4_2Icon;
    public Texture chest4_3Icon;
    public Texture chest5_1Icon;
    public Texture chest5_2Icon;
    public Texture chest5_3Icon;
    public Texture background; //sheriff
    public Texture frameTexture2; //usa
    Texture frameTexture; //paint
    Boolean searching2;
    Boolean skinOpened;
    Boolean hasBonusSlots;
    Boolean vipUnlocked;
    Boolean bonusHatUnlocked;
    Boolean betaUnlocked;
    Boolean hasItemC;
    Boolean hasItemD;

	Window leftWindow;

	Boolean hasItemG, bonusBought, clanJoined;

	public Boolean skin2Owned;

	Boolean isActive, hasGoldHat, pacifierOwned, pacifierSlot3Shown;

	public AvatarDrawable civilianIcon, cardBack, mirn3Skin, doctor3Skin, sheriff3Skin, maniac3Skin, don4Skin, detective3Skin, mer3Skin, donoschik3Skin, pacifier3Skin, pacifist3Skin, mafia3Skin, mirn2Skin, doctor2Skin, sheriff2Skin, maniac2Skin, don3Skin, putana3Skin, mer2Skin, fireman4Skin, detective2Skin, donoschik2Skin, pacifier2Skin, berserk2Skin, pacifist2Skin, mafia5Skin, mirn5Skin, doctor5Skin, sheriff5Skin, maniac5Skin, don5Skin, putana5Skin, mer5Skin, fireman5Skin, detective5Skin, donoschik5Skin, pacifier5Skin, berserk5Skin, pacifist5Skin;

	AvatarDrawable avatarSlotPlaceholder;
    public Sound clickSound2;
    Boolean isLocked;
    Table chatList;
    public Table balanceTable;

    TextField chatInput;
    TextButton messageButton;
    ScrollPane chatScroll;
    public Integer balance;
    public Objective firstPanel;
    public Objective hiddenHandler1;
    public Objective hiddenHandler0;
    /**
     * Sound and Music also hold native resources and need dispose() when the screen is torn down.
     */
    public Sound clickSound;
    Label placeLabel;
    Window dialogWindow;

    public AvatarDrawable avatar1, avatar2, avatar7, avatar8, avatar9, avatar11, avatar13, avatar14, avatar15, avatar16, avatar20, avatar21;
    public AvatarDrawable avatar3, avatar4, avatar5, avatar6, avatar10, avatar12, avatar17, avatar18, avatar19;
    AvatarDrawable vipAvatar;
    public AvatarDrawable chestSkin2_1, chestSkin2_2, chestSkin4_1, chestSkin4_2, chestSkin5_1, chestSkin5_2;
    OrthographicCamera camera;
    StretchViewport viewport;

    Table leftTable;
    public Texture chest1Icon;
    public Texture chest2Icon;
    public Texture chest3Icon;
    public Texture chest4Icon;
    public Texture chest5Icon;

    Boolean hasItemA;

    Boolean flagThree;
    Boolean flag;
    Image tileImage;

    Texture bg;

    FileHandle settingsFile;
    public Integer roomScrollY;

    public TextButton actionButton, backButton, createButton;

    public TextButton menuButton1;
    public TextButton menuButton3;
    public TextButton historyTab;

    Boolean canuse2, canuse3, canuse4;
    Integer roleTotal12;
    Integer killedCivilians;
    /**
     * A task scheduled on libGDX Timer keeps firing until it is cancelled, even if this screen is
     * no longer shown.
     */
    Timer.Task searchTask;
    Integer killedCiviliansWithRole;
    Integer mafiaFound;
    Integer mafiaVotes;
    Integer savedCivilians;
    Integer detectedMafia;
    Integer levelStep;
    Integer servedCivilians;
    Integer blockedInfoRoles;
    Integer defendedRolesKilled;
    Integer votesReceived;
    Integer savedAlibi;
    Integer revealedMafia;
    Integer infoRolesFound;
    Integer doubleVotesCivilians;
    Integer burnedCivilians;
    /**
     * Like searchTask, this Timer task runs independently of rendering.
     */
    Timer.Task flashTask;
    /**
     * Also a Timer task: a repeating schedule continues after the screen is hidden unless it is
     * cancelled.
     */
    Timer.Task cursorTask;
    /**
     * Boxed and uninitialized, so it is null rather than false until assigned; testing it directly
     * as a condition before then throws.
     */
    public Boolean loading;
    public Integer chest1Count;
    Integer executedCivilians;
    Integer improperStateCount;
    public Integer chest2Count;
    public Integer chest3Count;
    Integer searchRegion;
    public Integer chest4Count;
    Integer selectedRoleIndex;
    Integer selectedChestIndex;
    public Integer chest5Count;
    Integer selectedColorIndex;
    public Objective firstObjective;
    Integer selectedHatIndex;
    public Objective secondObjective;
    Integer currentPage;
    public Objective thirdObjective;
    Integer pageCount;
    public JSONArray newsArray;
    public Objective fourthObjective;
    Integer messageCount;
    public Objective fifthObjective;
    Integer unreadCount;
    public Objective sixthObjective;
    Integer friendCount;
    public ConfirmDialog confirmDialog;
    public ObjectiveWidget objectiveWidget;
    Integer requestCount;
    public RoleIntroPanel roleIntroPanel;
    Table searchTable;
    Integer roleTotal8;
    Image roomsBackground;
    Table listTable;
    Integer roleTotal9;
    ScrollPane pagesScroll;
    TextField nameInput;
    Integer roleTotal10;
    RestrictionsWindow restrictionsWindow;
    ProgressBar levelBar;
    Image levelImage;
    /**
     * One of the few object fields initialized at declaration, so it is never null before first
     * use, unlike newsArray and searchCounts.
     */
    public JSONObject extraData = new JSONObject();
    Integer chestOrder;
    /**
     * There is one flag per hat number, and each must line up with the matching hatNTexture field
     * below. Adding a hat means adding a flag, a texture and any code that reads them.
     */
    Boolean hat1Owned;
    Boolean hat2Owned;
    Boolean hat3Owned;
    Boolean hat4Owned;
    Boolean hat5Owned;
    Boolean hat6Owned;
    Boolean hat7Owned;
    Boolean hat8Owned;
    Boolean hat9Owned;
    Boolean hat10Owned;
    Boolean hat11Owned;
    Boolean hat12Owned;
    Boolean hat13Owned;
    Boolean hat14Owned;
    Boolean hat15Owned;
    Boolean hat16Owned;
    Boolean hat17Owned;
    Boolean hat18Owned;
    Boolean hat19Owned;
    Boolean hat20Owned;
    Boolean hat21Owned;
    Boolean hat22Owned;
    Boolean hat23Owned;
    Boolean hat24Owned;
    Boolean hat25Owned;
    String sheriffChoice;
    String shutChoice;
    Boolean shutOwned;
    Boolean shut2Owned;
    Boolean shut3Owned;
    Boolean shut5Owned;
    Boolean shut6Owned;
    String selectedAvatarId;
    /**
     * Each avatar number here corresponds to an avatarN drawable field.
     */
    Boolean ownsAvatar1;
    Boolean ownsAvatar2;
    Boolean ownsAvatar3;
    Boolean ownsAvatar4;
    Boolean ownsAvatar5;
    Boolean ownsAvatar6;
    Boolean ownsAvatar7;
    Boolean ownsAvatar8;
    Boolean ownsAvatar9;
    Boolean ownsAvatar10;
    Boolean ownsAvatar11;
    Boolean ownsAvatar12;
    Boolean ownsAvatar13;
    Boolean ownsAvatar14;
    Boolean ownsAvatar15;
    Boolean ownsAvatar16;
    Boolean ownsAvatar17;
    Boolean ownsAvatar18;
    Boolean ownsAvatar19;
    Boolean ownsAvatar20;
    Boolean ownsAvatar21;
    public Integer clanChestCount;
    Integer wins;
    Integer losses;
    Integer roleTotal1;
    Integer roleTotal2;
    Integer roleTotal4;
    Integer roleTotal5;
    Integer roleTotal6;
    Integer searchElapsed;
    /**
     * These lists are raw ArrayList, so element types are not checked at compile time. Every read
     * needs a cast, and a wrong element type only fails at the cast.
     */
    public ArrayList playersList;
    public ArrayList roomsList;
    public ArrayList tabButtons;
    public ArrayList menuTabs;
    public ArrayList friendsList;
    public ArrayList messagesList;
    public ArrayList mailList;
    public ArrayList newsList;
    public ArrayList clanList;
    public ArrayList membersList;
    public ArrayList requestsList;
    public ArrayList historyList;
    public ArrayList ratingList;
    public ArrayList rewardsList;
    public ArrayList chestsList;
    public ArrayList skinsList;
    public ArrayList hatsList;
    Integer blinkCount;
    public Boolean chestOpened;
    public Boolean orangeUnlocked;
    public Boolean chartreuseUnlocked;
    public Boolean tomatoUnlocked;
    public Boolean colorsLoaded;
    public AvatarDrawable mafiaDefaultSkin;
    public AvatarDrawable mirnDefaultSkin;
    public AvatarDrawable doctorDefaultSkin;
    public AvatarDrawable sheriffDefaultSkin;
    public AvatarDrawable maniacDefaultSkin;
    public AvatarDrawable donDefaultSkin;
    public AvatarDrawable putanaDefaultSkin;
    public AvatarDrawable merDefaultSkin;
    public AvatarDrawable firemanDefaultSkin;
    public AvatarDrawable shutDefaultSkin;
    public AvatarDrawable detectiveDefaultSkin;
    public AvatarDrawable donoschikDefaultSkin;
    public AvatarDrawable pacifierDefaultSkin;
    public AvatarDrawable berserkDefaultSkin;
    public AvatarDrawable pacifistDefaultSkin;
    public AvatarDrawable shut6Skin;
    public AvatarDrawable mafia4Skin;
    public AvatarDrawable shutSkin;
    public AvatarDrawable shut3Skin;
    public AvatarDrawable shut2Skin;
    public AvatarDrawable shut5Skin;
    /**
     * These regions reference textures and do not own them. Disposing the underlying Texture
     * invalidates these regions.
     */
    TextureRegion frontRegion;
    TextureRegion backRegion;
    /**
     * Textures hold GPU memory that the garbage collector does not free, so each loaded one needs
     * an explicit dispose().
     */
    Texture hat1Texture;
    public Texture hat2Texture;
    Texture hat3Texture;
    public Texture hat4Texture;
    public Texture hat5Texture;
    Texture hat6Texture;
    public Texture hat7Texture;
    Texture hat8Texture;
    public Texture hat9Texture;
    public Texture hat10Texture;
    public Texture hat11Texture;
    Texture hat12Texture;
    Texture hat13Texture;
    Texture hat14Texture;
    public Texture hat15Texture;
    public Texture hat16Texture;
    public Texture hat17Texture;
    public Texture hat18Texture;
    public Texture hat19Texture;
    public Texture hat20Texture;
    public Texture hat21Texture;
    public Texture hat22Texture;
    public Texture hat23Texture;
    public Texture hat24Texture;
    public Texture hat25Texture;
    Texture vipFrameTexture;
    public Texture classicTicketIcon;
    public Stack avatarStack;
    public Sound rewardSound;
    public Table topTable;
    public TextButton classicTab;
    public TextButton similarTab;
    public TextButton roleButton;
    Label playersOnlineLabel;
    Table chatContent;
    Label statusLabel;
    Image headImage;
    Label newsLabel;
    Image cursorImage;
    Music music;
    public TextButton menuButton;
    Table header;
    Table pages;

    public Table mainTable;
    public Stack mailStack;
    Boolean upgradeActive;
    Boolean bossBattleStarted;
    Boolean searchStarted;
    Boolean dialogOpen;
    Boolean refreshPending;
    Boolean initialized;
    public AvatarDrawable cardDrawable;
    public AvatarDrawable selectedCardDrawable;
    TextureRegion cardRegion;
    TextureRegion notAvailableRegion;
    AvatarDrawable frameDrawable;
    public Texture overlayTexture;
    Image headerImage;

    // ===== Статистика по ролям =====
    Integer civilianMafiaVotes;     // Голосов за мафию
    Integer doctorGames;
    Integer citizensSaved;          // Спасено жителей
    Integer detectiveGames;
    Integer killerGames;
    Integer citizensKilled;         // Убито жителей
    Integer donGames;
    Integer escortGames;
    Integer civiliansServed;        // Обслужено мирных
    Integer doubleVoteGames;
    Integer doubleVotes;            // Двойных голосов у мирных
    Integer burnerGames;
    Integer citizensBurned;         // Сожжено жителей
    Integer executionerGames;
    Integer executedWithRole;       // Казнено мирных с ролью
    Integer votedGames;
    Integer detectorGames;
    Integer mafiaDetected;          // Обнаружено мафий
    Integer informerGames;
    Integer mafiaRevealed;          // Раскрытых мафий
    Integer silencerGames;
    Integer infoRolesSilenced;      // Заткнуто ролей информации
    Integer berserkGames;
    Integer defenseRolesKilled;     // Убито ролей защиты
    Integer alibiSaved;             // Спасено мирных с алиби
    Integer winCount;
    Integer lossCount;
    Integer civiliansWithRoleKilled; // Убито мирных с ролью
    Integer civilianGames;
    public Integer opinionsLeft;
    Integer praiseCount;
    Integer complaintCount;
    public Integer vipLevel;
    public String vipStatus;
    public AvatarDrawable doctorIcon;
    public AvatarDrawable killerIcon;
    public AvatarDrawable donIcon;
    public AvatarDrawable escortIcon;
    public AvatarDrawable burnerIcon;
    public AvatarDrawable silencerIcon;
    public AvatarDrawable berserkIcon;
    public AvatarDrawable executionerIcon;
    public AvatarDrawable votesIcon;
    public AvatarDrawable detectorIcon;
    public AvatarDrawable informerIcon;
    public AvatarDrawable cardBackAlt;
    /**
     * These are per-role game totals, indexed 1 to 16 in this order. getStatsText pairs each one
     * with the roleDone field of the same number.
     */
    Integer roleGames, mafiaGames, roleTotal3, findMafiaGames, killedCiviliansGames, infoRoleGames, roleTotal7, doubleVotesGames, burnedGames, executedGames, roleTotal11, detectedGames, revealedGames, tempSkinIndex, defendedGames, alibiGames;
    /**
     * For each role, this counts the games not won. Wins are derived as the role total minus this
     * value.
     */
    Integer roleDone1, roleDone2, roleDone3, roleDone4, roleDone5, roleDone6, roleDone7, roleDone8, roleDone9, roleDone10, roleDone11, roleDone12, roleDone13, roleDone14, roleDone15, roleDone16;
    public Objective clanTaskOne, clanTaskTwo, clanTaskThree;
    public AvatarDrawable sheriffIcon;
    public AvatarDrawable maniacIcon;
    public AvatarDrawable putanaIcon;
    public AvatarDrawable merIcon;
    public AvatarDrawable firemanIcon;
    public AvatarDrawable pacifierIcon;
    public AvatarDrawable hameleonIcon;
    public AvatarDrawable donoschikIcon;
    public AvatarDrawable pacifistIcon;
    Boolean chatVisible;
    Boolean busy;
    Table chatPanel;
    public Boolean aquaOwned;
    public AvatarDrawable bigFont;
    public JSONArray mailMessages;
    public RoleIntroPanel pendingPopup;
    RestrictionsWindow hintBox;
    public Integer ticketCount;
    Integer storedIndex;
    Integer storedValue;
    Boolean hatsOwned;
    Boolean skinsOwned;
    Boolean rolesOwned;
    Boolean premiumOwned;
    public Integer selectedRole;
    AvatarDrawable extraSkin;
    public Texture clanChestIcon;
    public Sound buttonSound;

    public LobbyScreen(MainGame game) {
        this.game = game;
        batch = new SpriteBatch();
        // defaultAvatar is static and is assigned first. Every drawable built below receives it as
        // its second argument, so it has to exist before any of them are constructed.
        defaultAvatar = new AvatarDrawable("skins/0.png", defaultAvatar);
        defaultCard = new AvatarDrawable("local_assets/Unknown.jpg", defaultAvatar);
        unknownMafiaTexture = new AvatarDrawable("local_assets/UnknownMaf.jpg", defaultAvatar);
        mirnIcon = new AvatarDrawable("local_assets/mirn.jpg", defaultAvatar);
        mafiaIcon = new AvatarDrawable("local_assets/mafia.jpg", defaultAvatar);
        doctorAvatarSlot1 = new AvatarDrawable("local_assets/doctor.jpg", defaultAvatar);
        detectiveIcon = new AvatarDrawable("local_assets/sheriff.jpg", defaultAvatar);
        killedIcon = new AvatarDrawable("local_assets/maniac.jpg", defaultAvatar);
        donAvatarSlot1 = new AvatarDrawable("local_assets/don.jpg", defaultAvatar);
        putanaAvatarSlot1 = new AvatarDrawable("local_assets/putana.jpg", defaultAvatar);
        doubleVoteIcon = new AvatarDrawable("local_assets/mer.jpg", defaultAvatar);
        burnedIcon = new AvatarDrawable("local_assets/fireman.jpg", defaultAvatar);
        blockedIcon = new AvatarDrawable("local_assets/pacifier.jpg", defaultAvatar);
        berserkAvatarSlot1 = new AvatarDrawable("local_assets/berserk.jpg", defaultAvatar);
        executedIcon = new AvatarDrawable("local_assets/hameleon.jpg", defaultAvatar);
        shutCard = new AvatarDrawable("local_assets/shut.jpg", defaultAvatar);
        detectedIcon = new AvatarDrawable("local_assets/detective.jpg", defaultAvatar);
        donoschikAvatarSlot1 = new AvatarDrawable("local_assets/donoschik.jpg", defaultAvatar);
        alibiIcon = new AvatarDrawable("local_assets/pacifist.jpg", defaultAvatar);
        mafia2Skin = new AvatarDrawable("chests/chest1/mafia2.jpg", defaultAvatar);
        don2Skin = new AvatarDrawable("chests/chest1/don2.jpg", defaultAvatar);
        mirn6Skin = new AvatarDrawable("chests/clanChest/mirn6.jpg", defaultAvatar);
        doctor6Skin = new AvatarDrawable("chests/clanChest/doctor6.jpg", defaultAvatar);
        putana6Skin = new AvatarDrawable("chests/clanChest/putana6.jpg", defaultAvatar);
        maniac6Skin = new AvatarDrawable("chests/clanChest/maniac6.jpg", defaultAvatar);
        fireman6Skin = new AvatarDrawable("chests/clanChest/fireman6.jpg", defaultAvatar);
        berserk6Skin = new AvatarDrawable("chests/clanChest/berserk6.jpg", defaultAvatar);
        cardBack = new AvatarDrawable("chests/chest2/mafia4.jpg", defaultAvatar);
        mirn3Skin = new AvatarDrawable("chests/chest2/mirn3.jpg", defaultAvatar);
        doctor3Skin = new AvatarDrawable("chests/chest2/doctor3.jpg", defaultAvatar);
        sheriff3Skin = new AvatarDrawable("chests/chest2/sheriff3.jpg", defaultAvatar);
        maniac3Skin = new AvatarDrawable("chests/chest2/maniac3.jpg", defaultAvatar);
        don4Skin = new AvatarDrawable("chests/chest2/don4.jpg", defaultAvatar);
        detective3Skin = new AvatarDrawable("chests/chest2/detective3.jpg", defaultAvatar);
        bigFont = new AvatarDrawable("chests/chest2/mer3.jpg", defaultAvatar);
        donoschik3Skin = new AvatarDrawable("chests/chest2/donoschik3.jpg", defaultAvatar);
        pacifier3Skin = new AvatarDrawable("chests/chest2/pacifier3.jpg", defaultAvatar);
        pacifist3Skin = new AvatarDrawable("chests/chest2/pacifist3.jpg", defaultAvatar);
        mafia3Skin = new AvatarDrawable("chests/chest4/mafia3.jpg", defaultAvatar);
        mirn2Skin = new AvatarDrawable("chests/chest4/mirn2.jpg", defaultAvatar);
        doctor2Skin = new AvatarDrawable("chests/chest4/doctor2.jpg", defaultAvatar);
        sheriff2Skin = new AvatarDrawable("chests/chest4/sheriff2.jpg", defaultAvatar);
        maniac2Skin = new AvatarDrawable("chests/chest4/maniac2.jpg", defaultAvatar);
        don3Skin = new AvatarDrawable("chests/chest4/don3.jpg", defaultAvatar);
        putana3Skin = new AvatarDrawable("chests/chest4/putana3.jpg", defaultAvatar);
        mer2Skin = new AvatarDrawable("chests/chest4/mer2.jpg", defaultAvatar);
        fireman4Skin = new AvatarDrawable("chests/chest4/fireman4.jpg", defaultAvatar);
        detective2Skin = new AvatarDrawable("chests/chest4/detective2.jpg", defaultAvatar);
        donoschik2Skin = new AvatarDrawable("chests/chest4/donoschik2.jpg", defaultAvatar);
        pacifier2Skin = new AvatarDrawable("chests/chest4/pacifier2.jpg", defaultAvatar);
        berserk2Skin = new AvatarDrawable("chests/chest4/berserk2.jpg", defaultAvatar);
        pacifist2Skin = new AvatarDrawable("chests/chest4/pacifist2.jpg", defaultAvatar);
        mafia5Skin = new AvatarDrawable("chests/chest5/mafia5.jpg", defaultAvatar);
        mirn5Skin = new AvatarDrawable("chests/chest5/mirn5.jpg", defaultAvatar);
        doctor5Skin = new AvatarDrawable("chests/chest5/doctor5.jpg", defaultAvatar);
        sheriff5Skin = new AvatarDrawable("chests/chest5/sheriff5.jpg", defaultAvatar);
        maniac5Skin = new AvatarDrawable("chests/chest5/maniac5.jpg", defaultAvatar);
        don5Skin = new AvatarDrawable("chests/chest5/don5.jpg", defaultAvatar);
        putana5Skin = new AvatarDrawable("chests/chest5/putana5.jpg", defaultAvatar);
        cardBackAlt = new AvatarDrawable("chests/chest5/mer5.jpg", defaultAvatar);
        fireman5Skin = new AvatarDrawable("chests/chest5/fireman5.jpg", defaultAvatar);
        detective5Skin = new AvatarDrawable("chests/chest5/detective5.jpg", defaultAvatar);
        donoschik5Skin = new AvatarDrawable("chests/chest5/donoschik5.jpg", defaultAvatar);
        pacifier5Skin = new AvatarDrawable("chests/chest5/pacifier5.jpg", defaultAvatar);
        berserk5Skin = new AvatarDrawable("chests/chest5/berserk5.jpg", defaultAvatar);
        pacifist5Skin = new AvatarDrawable("chests/chest5/pacifist5.jpg", defaultAvatar);
        // allSkinTextures keeps the order in which entries are added here. Anything that looks
        // skins up by position depends on this exact order, so insert new entries at the end
        // rather than in the middle.
        allSkinTextures.add(unknownMafiaTexture);
        allSkinTextures.add(mafiaIcon);
        allSkinTextures.add(doctorAvatarSlot1);
        allSkinTextures.add(mirnIcon);
        allSkinTextures.add(detectiveIcon);
        allSkinTextures.add(killedIcon);
        allSkinTextures.add(donAvatarSlot1);
        allSkinTextures.add(putanaAvatarSlot1);
        allSkinTextures.add(doubleVoteIcon);
        allSkinTextures.add(burnedIcon);
        allSkinTextures.add(executedIcon);
        allSkinTextures.add(shutCard);
        allSkinTextures.add(detectedIcon);
        allSkinTextures.add(donoschikAvatarSlot1);
        allSkinTextures.add(blockedIcon);
        allSkinTextures.add(berserkAvatarSlot1);
        allSkinTextures.add(alibiIcon);
        allSkinTextures.add(cardBack);
        allSkinTextures.add(mirn3Skin);
        allSkinTextures.add(doctor3Skin);
        allSkinTextures.add(sheriff3Skin);
        allSkinTextures.add(maniac3Skin);
        allSkinTextures.add(don4Skin);
        allSkinTextures.add(detective3Skin);
        allSkinTextures.add(bigFont);
        allSkinTextures.add(donoschik3Skin);
        allSkinTextures.add(pacifier3Skin);
        allSkinTextures.add(pacifist3Skin);
        allSkinTextures.add(mafia3Skin);
        allSkinTextures.add(mirn2Skin);
        allSkinTextures.add(doctor2Skin);
        allSkinTextures.add(sheriff2Skin);
        allSkinTextures.add(maniac2Skin);
        allSkinTextures.add(don3Skin);
        allSkinTextures.add(putana3Skin);
        allSkinTextures.add(mer2Skin);
        allSkinTextures.add(fireman4Skin);
        allSkinTextures.add(detective2Skin);
        allSkinTextures.add(donoschik2Skin);
        allSkinTextures.add(pacifier2Skin);
        allSkinTextures.add(berserk2Skin);
        allSkinTextures.add(pacifist2Skin);
        allSkinTextures.add(mafia2Skin);
        allSkinTextures.add(don2Skin);
        allSkinTextures.add(mirn6Skin);
        allSkinTextures.add(doctor6Skin);
        allSkinTextures.add(putana6Skin);
        allSkinTextures.add(maniac6Skin);
        allSkinTextures.add(fireman6Skin);
        allSkinTextures.add(berserk6Skin);
        allSkinTextures.add(mafia5Skin);
        allSkinTextures.add(mirn5Skin);
        allSkinTextures.add(doctor5Skin);
        allSkinTextures.add(sheriff5Skin);
        allSkinTextures.add(maniac5Skin);
        allSkinTextures.add(don5Skin);
        allSkinTextures.add(putana5Skin);
        allSkinTextures.add(cardBackAlt);
        allSkinTextures.add(fireman5Skin);
        allSkinTextures.add(detective5Skin);
        allSkinTextures.add(donoschik5Skin);
        allSkinTextures.add(pacifier5Skin);
        allSkinTextures.add(berserk5Skin);
        allSkinTextures.add(pacifist5Skin);
        // In each per-role list, index 0 is the role's base image from local_assets and the chest
        // variants follow it. mafiaSkinTextures ends up as base, 2, 3, cardBack (the chest2 mafia4
        // image), then 5.
        mafiaSkinTextures.add(mafiaIcon);
        mafiaSkinTextures.add(mafia2Skin);
        mafiaSkinTextures.add(mafia3Skin);
        mafiaSkinTextures.add(cardBack);
        mafiaSkinTextures.add(mafia5Skin);
        mirnSkinTextures.add(mirnIcon);
        mirnSkinTextures.add(mirn2Skin);
        mirnSkinTextures.add(mirn3Skin);
        mirnSkinTextures.add(mirn5Skin);
        mirnSkinTextures.add(mirn6Skin);
        doctorSkinTextures.add(doctorAvatarSlot1);
        doctorSkinTextures.add(doctor2Skin);
        doctorSkinTextures.add(doctor3Skin);
        doctorSkinTextures.add(doctor5Skin);
        doctorSkinTextures.add(doctor6Skin);
        sheriffSkinTextures.add(detectiveIcon);
        sheriffSkinTextures.add(sheriff2Skin);
        sheriffSkinTextures.add(sheriff3Skin);
        sheriffSkinTextures.add(sheriff5Skin);
        maniacSkinTextures.add(killedIcon);
        maniacSkinTextures.add(maniac2Skin);
        maniacSkinTextures.add(maniac3Skin);
        maniacSkinTextures.add(maniac5Skin);
        maniacSkinTextures.add(maniac6Skin);
        // The don list is not in numeric order. It holds base, 3, 4, 2, 5, so index 1 is don3 and
        // not don2. Keep this in mind when mapping an index to a skin.
        donSkinTextures.add(donAvatarSlot1);
        donSkinTextures.add(don3Skin);
        donSkinTextures.add(don4Skin);
        donSkinTextures.add(don2Skin);
        donSkinTextures.add(don5Skin);
        putanaSkinTextures.add(putanaAvatarSlot1);
        putanaSkinTextures.add(putana3Skin);
        putanaSkinTextures.add(putana5Skin);
        putanaSkinTextures.add(putana6Skin);
        // The mer list mixes names: bigFont is the chest2 mer3 image and cardBackAlt is the chest5
        // mer5 image.
        merSkinTextures.add(doubleVoteIcon);
        merSkinTextures.add(mer2Skin);
        merSkinTextures.add(bigFont);
        merSkinTextures.add(cardBackAlt);
        firemanSkinTextures.add(burnedIcon);
        firemanSkinTextures.add(fireman4Skin);
        firemanSkinTextures.add(fireman5Skin);
        firemanSkinTextures.add(fireman6Skin);
        // The hameleon and shut lists hold only their base image, so index 0 is the only valid
        // position.
        hameleonSkinTextures.add(executedIcon);
        shutSkinTextures.add(shutCard);
        detectiveSkinTextures.add(detectedIcon);
        detectiveSkinTextures.add(detective2Skin);
        detectiveSkinTextures.add(detective3Skin);
        detectiveSkinTextures.add(detective5Skin);
        donoschikSkinTextures.add(donoschikAvatarSlot1);
        donoschikSkinTextures.add(donoschik2Skin);
        donoschikSkinTextures.add(donoschik3Skin);
        donoschikSkinTextures.add(donoschik5Skin);
        pacifierSkinTextures.add(blockedIcon);
        pacifierSkinTextures.add(pacifier2Skin);
        pacifierSkinTextures.add(pacifier3Skin);
        pacifierSkinTextures.add(pacifier5Skin);
        berserkSkinTextures.add(berserkAvatarSlot1);
        berserkSkinTextures.add(berserk2Skin);
        berserkSkinTextures.add(berserk5Skin);
        berserkSkinTextures.add(berserk6Skin);
        pacifistSkinTextures.add(alibiIcon);
        pacifistSkinTextures.add(pacifist2Skin);
        pacifistSkinTextures.add(pacifist3Skin);
        pacifistSkinTextures.add(pacifist5Skin);
        cardRegion = new TextureRegion(game.skin.getRegion("closedCart"));
        notAvailableRegion = new TextureRegion(game.skin.getRegion("notAvailable"));
        betaHatTexture = new Texture("hats/beta.png");
        babyHatSprite = new Texture("hats/baby.png");
        slot10Texture = new Texture("hats/viking.png");
        mrHatIcon = new Texture("hats/mrhat.png");
        backgroundTexture = new Texture("hats/mafia.png");
        frameTexture = new Texture("hats/paint.png");
        backgroundTexture2 = new Texture("hats/8klinka.png");
        background = new Texture("hats/sheriff.png");
        shutHatSprite = new Texture("hats/shut.png");
        backgroundTexture4 = new Texture("hats/sombrero.png");
        frameTexture2 = new Texture("hats/usa.png");
        backgroundTexture5 = new Texture("hats/witch.png");
        fireHatTexture = new Texture("hats/fire.png");
        lisHatTexture = new Texture("hats/lis.png");
        chest1_1Icon = new Texture("chests/chest1/hat1.png");
        chest1_2Icon = new Texture("chests/chest1/hat2.png");
        chest2_1Icon = new Texture("chests/chest2/hat1.png");
        chest2_2Icon = new Texture("chests/chest2/hat2.png");
        chest2_3Icon = new Texture("chests/chest2/hat3.png");
        chest4_1Icon = new Texture("chests/chest4/hat1.png");
        chest4_2Icon = new Texture("chests/chest4/hat2.png");
        chest4_3Icon = new Texture("chests/chest4/hat3.png");
        chest5_1Icon = new Texture("chests/chest5/hat1.png");
        chest5_2Icon = new Texture("chests/chest5/hat2.png");
        chest5_3Icon = new Texture("chests/chest5/hat3.png");
        vipHatTexture = new Texture("hats/vip.png");
        avatar1 = new AvatarDrawable("skins/1.png", avatar1);
        avatar2 = new AvatarDrawable("skins/2.png", avatar2);
        avatar3 = new AvatarDrawable("skins/3.png", avatar3);
        avatar4 = new AvatarDrawable("skins/4.png", avatar4);
        avatar5 = new AvatarDrawable("skins/5.png", avatar5);
        avatar6 = new AvatarDrawable("skins/6.png", avatar6);
        avatar7 = new AvatarDrawable("skins/7.png", avatar7);
        avatar8 = new AvatarDrawable("skins/8.png", avatar8);
        avatar9 = new AvatarDrawable("skins/9.png", avatar9);
        avatar10 = new AvatarDrawable("skins/10.png", avatar10);
        avatar11 = new AvatarDrawable("skins/11.png", avatar11);
        avatar12 = new AvatarDrawable("skins/12.png", avatar12);
        avatar13 = new AvatarDrawable("skins/13.png", avatar13);
        avatar14 = new AvatarDrawable("skins/14.png", avatar14);
        avatar15 = new AvatarDrawable("skins/15.png", avatar15);
        avatar16 = new AvatarDrawable("skins/16.png", avatar16);
        avatar17 = new AvatarDrawable("skins/17.png", avatar17);
        avatar18 = new AvatarDrawable("skins/18.png", avatar18);
        avatar19 = new AvatarDrawable("skins/19.png", avatar19);
        avatar20 = new AvatarDrawable("skins/20.png", avatar20);
        avatar21 = new AvatarDrawable("skins/21.png", avatar21);
        vipAvatar = new AvatarDrawable("skins/vip.png", vipAvatar);
        chestSkin2_1 = new AvatarDrawable("chests/chest2/skin1.png", chestSkin2_1);
        chestSkin2_2 = new AvatarDrawable("chests/chest2/skin2.png", chestSkin2_2);
        chestSkin4_1 = new AvatarDrawable("chests/chest4/skin1.png", chestSkin4_1);
        chestSkin4_2 = new AvatarDrawable("chests/chest4/skin2.png", chestSkin4_2);
        chestSkin5_1 = new AvatarDrawable("chests/chest5/skin1.png", chestSkin5_1);
        chestSkin5_2 = new AvatarDrawable("chests/chest5/skin2.png", chestSkin5_2);
        chest1Icon = new Texture("chests/chest1/chest.png");
        chest2Icon = new Texture("chests/chest2/chest.png");
        chest3Icon = new Texture("chests/chest3/chest.png");
        chest4Icon = new Texture("chests/chest4/chest.png");
        chest5Icon = new Texture("chests/chest5/chest.png");
        backgroundTexture3 = new Texture("chests/clanChest/chest.png");
        // One zero per rate, plus one extra slot
        for (int i = 0; i < ChipRates.rates.length() + 1; i++) searchCounts.put(0);
        mailStack = new Stack();
        // Write default settings on first launch
        settingsFile = Gdx.files.local("settings.txt");
        if (!settingsFile.exists()) {
            settingsFile.writeString("{\"saveData\":true,\"autoEnter\":false,\"soundGolosovanie\":true,\"soundNight\":true,\"soundRoles\":true,\"soundTik\":true,\"soundEnd\":true,\"soundStart\":true,\"soundMessage\":true,\"soundPaints\":true,\"soundBaraban\":true,\"soundLastSpeech\":true,\"soundPochta\":true,\"gameVibration\":true,\"leaveAcc\":false,\"leaveRoom\":true,\"leaveSearch\":false,\"scrollChat\":false}", false);
        }
        clickSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/message.mp3"));
        clickSound2 = Gdx.audio.newSound(Gdx.files.internal("Sounds/pochta.mp3"));
        rewardSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/reward.mp3"));
        balanceTable = new Table();
        balanceTable.setWidth(800);
        balanceTable.setHeight(445);
        balanceTable.setBackground(game.skin.getDrawable("TableRooms"));
        contentTable = new Table();
        // 816 - 62 = 754 wide and 393 - 53 = 340 high. With 22.5 padding on the left and right,
        // 754 + 45 = 799, which fits inside the 800-wide balanceTable.
        contentTable.setWidth(816 - 62);
        contentTable.setHeight(393 - 53);
        listTable = new Table();
        listTable.setWidth(816 - 62);
        listTable.setHeight(60);
        // Each tab button follows the same pattern. When it becomes checked, it makes itself
        // untouchable so a second tap cannot uncheck it. It re-enables and unchecks the other four
        // tabs, stores its tab id in vkladka.txt, and then builds its content. Unchecking the
        // other tabs fires their listeners, but those return immediately because isChecked() is
        // false.
        menuButton1 = new TextButton("Новости", game.skin, "VkladkaInRoom");
        menuButton1.setChecked(false);
        menuButton1.getLabel().setFontScale(0.9f);
        menuButton1.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (((TextButton) actor).isChecked()) {
                    menuButton1.setTouchable(Touchable.disabled);
                    backButton.setTouchable(Touchable.enabled);
                    menuButton3.setTouchable(Touchable.enabled);
                    historyTab.setTouchable(Touchable.enabled);
                    createButton.setTouchable(Touchable.enabled);
                    backButton.setChecked(false);
                    menuButton3.setChecked(false);
                    historyTab.setChecked(false);
                    createButton.setChecked(false);
                    // The stored tab ids are: news 1, profile 2, shop 3, leaders 4, rooms 5. These
                    // do not follow the left-to-right order of the buttons in listTable.
                    Gdx.files.local("vkladka.txt").writeString("1", false);
                    showSpinTab();
                }
            }
        });
        backButton = new TextButton("Лидеры", game.skin, "VkladkaInRoom");
        backButton.setChecked(false);
        backButton.getLabel().setFontScale(0.9f);
        backButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (((TextButton) actor).isChecked()) {
                    backButton.setTouchable(Touchable.disabled);
                    menuButton1.setTouchable(Touchable.enabled);
                    menuButton3.setTouchable(Touchable.enabled);
                    historyTab.setTouchable(Touchable.enabled);
                    createButton.setTouchable(Touchable.enabled);
                    menuButton1.setChecked(false);
                    menuButton3.setChecked(false);
                    historyTab.setChecked(false);
                    createButton.setChecked(false);
                    Gdx.files.local("vkladka.txt").writeString("4", false);
                    showSpinner();
                }
            }
        });
        menuButton3 = new TextButton("Магазин", game.skin, "VkladkaInRoom");
        menuButton3.setChecked(false);
        menuButton3.getLabel().setFontScale(0.9f);
        menuButton3.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (((TextButton) actor).isChecked()) {
                    menuButton3.setTouchable(Touchable.disabled);
                    menuButton1.setTouchable(Touchable.enabled);
                    backButton.setTouchable(Touchable.enabled);
                    historyTab.setTouchable(Touchable.enabled);
                    createButton.setTouchable(Touchable.enabled);
                    menuButton1.setChecked(false);
                    backButton.setChecked(false);
                    historyTab.setChecked(false);
                    createButton.setChecked(false);
                    Gdx.files.local("vkladka.txt").writeString("3", false);
                    // Shows help window 19 on top of the shop when countEnabledRoles() returns 0.
                    // The shop tab is built either way.
                    if (countEnabledRoles().intValue() == 0) {
                        new HelpWindow(stage, 19, null, game);
                    }
                    showStatsTab();
                }
            }
        });
        historyTab = new TextButton("Профиль", game.skin, "VkladkaInRoom");
        historyTab.setChecked(false);
        historyTab.getLabel().setFontScale(0.85f);
        historyTab.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (((TextButton) actor).isChecked()) {
                    historyTab.setTouchable(Touchable.disabled);
                    menuButton1.setTouchable(Touchable.enabled);
                    backButton.setTouchable(Touchable.enabled);
                    menuButton3.setTouchable(Touchable.enabled);
                    createButton.setTouchable(Touchable.enabled);
                    menuButton1.setChecked(false);
                    backButton.setChecked(false);
                    menuButton3.setChecked(false);
                    createButton.setChecked(false);
                    Gdx.files.local("vkladka.txt").writeString("2", false);
                    showHistoryView();
                }
            }
        });
        createButton = new TextButton("Комнаты", game.skin, "VkladkaInRoom");
        createButton.setChecked(false);
        createButton.getLabel().setFontScale(0.9f);
        createButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (((TextButton) actor).isChecked()) {
                    createButton.setTouchable(Touchable.disabled);
                    menuButton1.setTouchable(Touchable.enabled);
                    backButton.setTouchable(Touchable.enabled);
                    menuButton3.setTouchable(Touchable.enabled);
                    historyTab.setTouchable(Touchable.enabled);
                    menuButton1.setChecked(false);
                    backButton.setChecked(false);
                    menuButton3.setChecked(false);
                    historyTab.setChecked(false);
                    Gdx.files.local("vkladka.txt").writeString("5", false);
                    showLoadingCursor();
                }
            }
        });
        searchButton = new TextButton("НАЧАТЬ ПОИСК", game.skin);
        searchButton.getLabel().setFontScale(0.7f);
        // Starts the search, or stops it; asks first when the "leaveSearch" setting is on
        searchButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Starting a search sends the current mode, account state, skin, color, role image
                // and role list in a single message. fastSearchMode is true only when searchMode
                // is 0.
                if (!searching) {
                    searchButton.setText("ЗАКОНЧИТЬ");
                    searching = true;
                    String mode = getRoleImageName(searchMode);
                    org.json.JSONArray arr = getRolesJson();
                    fastSearchMode = searchMode.intValue() == 0;
                    game.missionScreen.app.socket.emit("aaNSkOtuig", searchMode, accountState, selectedSkinId, colorHex, mode, arr);
                    new HelpWindow(stage, 18, null, game);
                    // Locks the button for 2.5 seconds after starting. Without this, a quick
                    // second tap would reach the stop branch and cancel the search that was just
                    // requested.
                    searchButton.setDisabled(true);
                    searchButton.setTouchable(Touchable.disabled);
                    // A new Timer is created for each start. The unlock task does not check the
                    // searching flag and only restores the button.
                    final Timer t = new Timer();
                    t.scheduleTask(new Timer.Task() {
                        public void run() {
                            searchButton.setDisabled(false);
                            searchButton.setTouchable(Touchable.enabled);
                        }
                    }, 2.5f);
                } else {
                    // When the leaveSearch setting is off, the search stops at once. The pending
                    // timer task is cancelled, the seconds counter resets, the stop message is
                    // sent, and the panel shrinks and fades out over 0.5 seconds while both labels
                    // are hidden.
                    if (!getSetting("leaveSearch")) {
                        searchButton.setText("НАЧАТЬ ПОИСК");
                        searching = false;
                        if (pendingTask != null) pendingTask.cancel();
                        searchSeconds = 0;
                        game.missionScreen.app.socket.emit("9qTLLXwLjI");
                        searchPanel.clear();
                        searchPanel.addAction(Actions.parallel(Actions.sizeTo(170, 70, 0.5f), Actions.fadeOut(0.5f)));
                        averageLabel.setVisible(false);
                        hintLabel.setVisible(false);
                    } else {
                        // Any open dialog is removed first so that only one ConfirmDialog is on
                        // the stage at a time. The dialog, not this listener, carries out the
                        // actual leave.
                        if (activeDialog != null) activeDialog.remove();
                        activeDialog = new ConfirmDialog(game, "Покинуть поиск?", null, "leaveSearch", "");
                        stage.addActor(activeDialog);
                    }
                }
                // The base InputListener.touchDown returns false, so this listener receives no
                // touchUp or touchDragged for the same press.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        averageLabel = new Label("", game.skin, "comicdb20");
        averageLabel.setAlignment(Align.center);
        averageLabel.setFontScale(0.85f);
        averageLabel.setVisible(false);
        hintLabel = new Label("0", game.skin, "comicdb20");
        hintLabel.setAlignment(Align.center);
        hintLabel.setFontScale(0.85f);
        hintLabel.setVisible(false);
        searchPanel = new Table();
        searchPanel.top();
        searchPanel.setBackground(game.skin.getDrawable("ButtonPress"));
        // The panel starts at 180x70 at x = 902 - 300 = 602. Stopping a search animates it to
        // 170x70.
        searchPanel.setSize(180, 70);
        searchPanel.setPosition(902 - 300, 75);
        // fadeOut(0) sets alpha to 0 immediately, so the panel is invisible until a search shows
        // it. It also stays untouchable, so it never blocks taps on the widgets beneath it.
        searchPanel.addAction(Actions.fadeOut(0));
        searchPanel.setTouchable(Touchable.disabled);
        newsLabel = new Label("", new Label.LabelStyle(game.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));
        newsLabel.setFontScale(0.8f);
        newsLabel.setWrap(true);
        newsLabel.setAlignment(Align.center);
        // The visual tab order is news, profile, shop, leaders, rooms, then the wider 165 search
        // button.
        listTable.add(menuButton1).expand().fill().width(115).height(45).padTop(1);
        listTable.add(historyTab).expand().fill().width(115).height(45).padTop(1);
        listTable.add(menuButton3).expand().fill().width(115).height(45).padTop(1);
        listTable.add(backButton).expand().fill().width(115).height(45).padTop(1);
        listTable.add(createButton).expand().fill().width(115).height(45).padTop(1);
        listTable.add(searchButton).expand().fill().width(165);
        // contentTable sits above listTable inside balanceTable, each locked to its own preset
        // size. The top padding sits only on the content row and the bottom padding only on the
        // tab row.
        balanceTable.add(contentTable).width(contentTable.getWidth()).height(contentTable.getHeight()).top().expand().fill().padTop(22.5f).padLeft(22.5f).padRight(22.5f);
        balanceTable.row();
        balanceTable.add(listTable).width(listTable.getWidth()).height(listTable.getHeight()).top().expand().fill().padBottom(22.5f).padLeft(22.5f).padRight(22.5f);
        placeLabel = new Label("", game.skin, "comicdb20");
        cursorImage = new Image(game.skin.getDrawable("money"));
        titleLabel = new Label("", game.skin, "comicdb20");
        headImage = new Image(game.skin.getDrawable("chips"));
        titleLabel2 = new Label("Онлайн: 1", game.skin, "comicdb20");
        levelLabel = new Label("", game.skin, "comicdb20");
        alertSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/cashbox.mp3"));
        music = Gdx.audio.newMusic(Gdx.files.internal("Sounds/animSound.mp3"));
        actionButton = new TextButton("", game.skin, "Exit");
        actionButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // The first press with the leaveAcc setting on only opens a confirmation and
                // clears accountEnabled. Any press while accountEnabled is false, or with the
                // setting off, logs out directly. It sets accountEnabled back to true, switches to
                // the login screen, and then disconnects the client.
                if (getSetting("leaveAcc") && accountEnabled) {
                    accountEnabled = false;
                    if (activeDialog != null) activeDialog.remove();
                    activeDialog = new ConfirmDialog(game, "Выйти из аккаунта?", null, "leaveAcc", "");
                    stage.addActor(activeDialog);
                } else {
                    // The screen switch happens before the disconnect, so the login screen is
                    // already active when the connection closes.
                    accountEnabled = true;
                    game.setScreen(game.missionScreen);
                    game.missionScreen.app.socket.disconnect();
                }
            }
        });
        leftTable = new Table();
        leftTable.setHeight(480);
        leftTable.setWidth(800);
        headerTable = new Table();
        headerTable.setWidth(800);
        headerTable.setHeight(30);
        // buildTopRow runs before headerTable is added, so the header is already filled when the
        // table is laid out in leftTable.
        buildTopRow();
        leftTable.add(headerTable).width(headerTable.getWidth()).height(headerTable.getHeight());
        leftTable.row();
        // leftTable is 800x480, which is the 30-high header plus the 445-high balanceTable with 5
        // to spare.
        leftTable.add(balanceTable).width(balanceTable.getWidth()).height(balanceTable.getHeight());
    }

    // окно обмена фишек или покупки товара, выбранного по type
    private void showPurchaseDialog(int type, int price) {
        // Building the dialog is deferred to the render thread through postRunnable, so all scene
        // graph changes happen there on the next frame, whichever thread calls this method.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Only one purchase dialog is kept open: an earlier one is taken off the stage
                // before the new one is built into the same field.
                if (dialogWindow2!=null) dialogWindow2.remove();
        // These empty placeholders are replaced in every known case; for an unknown type the
        // window shows an empty label and a blank button.
        Actor declineButton = new TextButton("", game.skin);
        Label supportLabel = new Label("", game.skin, "comicdb20");
        Label chipLabel = new Label("Итого: 0 монет", game.skin, "comicdb20");
        TextField amountField = new TextField("", game.skin);
        amountField.setMessageText("Кол-во");
        // Three characters plus the digit-only filter below keep the text within 0 to 999, so
        // parseInt never sees a sign or a non-digit and cannot overflow.
        amountField.setMaxLength(3);
        amountField.setAlignment(Align.center);
        amountField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9');
            }
        });
        amountField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // An empty field shows a total of zero, since parseInt would throw on an empty
                // string.
                if (amountField.getText().length() == 0) {
                    chipLabel.setText("Итого: 0 монет");
                } else {
                    // The total is the chip count times the exchange rate. For example, 12 chips
                    // at a rate of 10 shows "Итого: 120 монет".
                    int amt = Integer.parseInt(amountField.getText());
                    if (amt >= 0) chipLabel.setText("Итого: " + amt * ChipRates.coinsPerChip + " монет");
                }
            }
        });
        dialogWindow2 = new Window("", game.skin, "BrownWindow");
        dialogWindow2.center();
        // The window stays exactly where it is placed and is not pulled back inside the stage
        // bounds.
        dialogWindow2.setKeepWithinStage(false);

        Actor closeButton = new TextButton("X", game.skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.clickSound.play();
                dialogWindow2.remove();
            }
        });

        // The window height starts at 290. Chip packs and exchange reduce it to 160, and exchange
        // later adds 50 for a total of 210. VIP offers keep 290 for their longer text.
        int offsetY = 290;
        int winWidth = 450;
        switch (type) {
            case 0: // обмен фишек на монеты
                supportLabel = new Label("Курс: 1 фишка = " + ChipRates.coinsPerChip + " монет", game.skin, "comicdb20");
                declineButton = new TextButton("Обменять", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Pressing the button with an empty field gives the same range hint as an
                        // out-of-range amount, instead of a parse error.
                        if (amountField.getText().length() == 0) {
                            showBigMessage("От 1 до 999");
                            return;
                        }
                        int amount = Integer.parseInt(amountField.getText());
                        // The chip balance is checked before the range, so an amount of 0 passes
                        // this check and then falls through to the range message.
                        if (game.battleScreen.chipCount < amount) {
                            showBigMessage("Недостаточно фишек");
                        } else if (amount >= 1 && amount <= 999) {
                            game.battleScreen.alertSound.play();
                            // Only the request is sent here. The local chip balance is not reduced
                            // in this handler, and the dialog stays open for further exchanges.
                            game.missionScreen.app.socket.emit("convertChips", amount);
                        } else {
                            showBigMessage("От 1 до 999");
                        }
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 1: // 30 фишек
                supportLabel = new Label("30 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Chip packs and VIP offers are bought outside the game: the button only
                        // opens the shop page for that item in the system browser.
                        Gdx.net.openURI("https://shop.example/item/9231078");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 2: // 150 фишек
                supportLabel = new Label("150 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9231084");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 3: // 225 фишек
                supportLabel = new Label("225 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9231091");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 4: // 300 фишек
                supportLabel = new Label("300 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9231093");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 5: // VIP на 1 месяц
                String vipInfo = "VIP-статус на 1 месяц за " + price + " рублей";
                vipInfo += "\nДает следующее:";
                vipInfo += "\n- Уникальную золотую рубашку, золотую корону,";
                vipInfo += "\nа также окрас текста в золотой";
                vipInfo += "\n- Удваивает заработанные монеты в играх и при выполнении заданий";
                vipInfo += "\n- Удваивает заработанные фишки при выполнении заданий";
                vipInfo += "\n- Позволяет выдать 20 похвал в неделю";
                vipInfo += "\n- Позволяет видеть ранги игроков в конце игры";
                supportLabel = new Label(vipInfo, game.skin, "comicdb20");
                // The VIP description is eight lines long, so it is drawn at 70% scale and
                // centred, which is why these cases also use the wider 550 window.
                supportLabel.setFontScale(0.7f);
                supportLabel.setAlignment(Align.center);
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9253116");
                    }
                });
                winWidth = 550;
                break;
            case 6: // VIP на 3 месяца
                String vipInfo6 = "VIP-статус на 3 месяца за " + price + " рублей";
                vipInfo6 += "\nДает следующее:";
                vipInfo6 += "\n- Уникальную золотую рубашку, золотую корону,";
                vipInfo6 += "\nа также окрас текста в золотой";
                vipInfo6 += "\n- Удваивает заработанные монеты в играх и при выполнении заданий";
                vipInfo6 += "\n- Удваивает заработанные фишки при выполнении заданий";
                vipInfo6 += "\n- Позволяет выдать 20 похвал в неделю";
                vipInfo6 += "\n- Позволяет видеть ранги игроков в конце игры";
                supportLabel = new Label(vipInfo6, game.skin, "comicdb20");
                supportLabel.setFontScale(0.7f);
                supportLabel.setAlignment(Align.center);
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9275545");
                    }
                });
                winWidth = 550;
                break;
            case 7: // VIP на 6 месяцев
                String vipInfo7 = "VIP-статус на 6 месяцев за " + price + " рублей";
                vipInfo7 += "\nДает следующее:";
                vipInfo7 += "\n- Уникальную золотую рубашку, золотую корону,";
                vipInfo7 += "\nа также окрас текста в золотой";
                vipInfo7 += "\n- Удваивает заработанные монеты в играх и при выполнении заданий";
                vipInfo7 += "\n- Удваивает заработанные фишки при выполнении заданий";
                vipInfo7 += "\n- Позволяет выдать 20 похвал в неделю";
                vipInfo7 += "\n- Позволяет видеть ранги игроков в конце игры";
                supportLabel = new Label(vipInfo7, game.skin, "comicdb20");
                supportLabel.setFontScale(0.7f);
                supportLabel.setAlignment(Align.center);
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9275565");
                    }
                });
                winWidth = 550;
                break;
            case 8: // 600 фишек
                supportLabel = new Label("600 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9495920");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            case 9: // 1000 фишек
                supportLabel = new Label("1000 фишек за " + price + " рублей", game.skin, "comicdb20");
                declineButton = new TextButton("Купить", game.skin);
                declineButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.net.openURI("https://shop.example/item/9495921");
                    }
                });
                winWidth = 450;
                offsetY = 290;
                offsetY -= 130;
                break;
            default:
                winWidth = 450;
                offsetY = 160;
                break;
        }

        // The close button spans three columns so it can sit in the top-right corner above the
        // single-column rows that follow.
        dialogWindow2.add(closeButton).right().top().width(30).height(30).colspan(3).expand();
        dialogWindow2.row();
        dialogWindow2.add(supportLabel).center().expand().colspan(3);
        dialogWindow2.row();
        // Only the exchange dialog has the live total and the amount field, so only it gets the
        // extra 50 pixels of height.
        if (type == 0) {
            offsetY += 50;
            dialogWindow2.add(chipLabel).center().expand().colspan(3);
            dialogWindow2.row();
            dialogWindow2.add(amountField).center().expand().colspan(3).width(150).height(35);
            dialogWindow2.row();
        }
        dialogWindow2.add(declineButton).width(150).height(50).center().expand();
        // The size is set after all rows are added, and the position is computed from this size,
        // so the window ends up centred on the stage.
        dialogWindow2.setSize(winWidth, offsetY);
        dialogWindow2.setPosition(stage.getWidth() / 2 - dialogWindow2.getWidth() / 2, stage.getHeight() / 2 - dialogWindow2.getHeight() / 2);

        // This is a pop-in effect. The window snaps to 10% scale, grows to full size in 0.2 s,
        // dips to 95%, then settles back to 100% over another 0.2 s.
        dialogWindow2.addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f),
                Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.20f),
                        Actions.scaleTo(0.95f, 0.95f, 0.1f),
                        Actions.scaleTo(1f, 1f, 0.1f)
                )
        ));
        // Acting once before the window is added applies the instant shrink to 10%, so the window
        // is not drawn at full size for one frame before the animation starts.
        dialogWindow2.act(1);
        stage.addActor(dialogWindow2);
    }});
    }

    /**
     * Maps a point total to a level from 0 to 35; any negative total gives 0. Steps widen as the
     * level grows: 30 points up to 180, 40 up to 380, 50 up to 630, 60 up to 1230, 100 up to 1730,
     * then 700 up to 4530. For example, 200 gives 6 and 2000 gives 31.
     */
    public Integer levelFor(int p) {
        if (p < 30) return 0;
        if (p < 60) return 1;
        if (p < 90) return 2;
        if (p < 120) return 3;
        if (p < 150) return 4;
        if (p < 180) return 5;
        if (p < 220) return 6;
        if (p < 260) return 7;
        if (p < 300) return 8;
        if (p < 340) return 9;
        if (p < 380) return 10;
        if (p < 430) return 11;
        if (p < 480) return 12;
        if (p < 530) return 13;
        if (p < 580) return 14;
        if (p < 630) return 15;
        if (p < 690) return 16;
        if (p < 750) return 17;
        if (p < 810) return 18;
        if (p < 870) return 19;
        if (p < 930) return 20;
        if (p < 990) return 21;
        if (p < 1050) return 22;
        if (p < 1110) return 23;
        if (p < 1170) return 24;
        if (p < 1230) return 25;
        if (p < 1330) return 26;
        if (p < 1430) return 27;
        if (p < 1530) return 28;
        if (p < 1630) return 29;
        if (p < 1730) return 30;
        if (p < 2430) return 31;
        if (p < 3130) return 32;
        if (p < 3830) return 33;
        if (p < 4530) return 34;
        // Level 35 is the cap: every total of 4530 or more lands here.
        return 35;
    }

    /**
     * The work is posted to the render thread, so the colors are applied on a later frame, not
     * before this call returns.
     */
    public void applySavedColors(JSONObject data, boolean bootHint) { Gdx.app.postRunnable(new SavedColorsRunnable(this, data, bootHint)); }

    /**
     * Rebuilds the content area as a grid of color swatches, one for each unlocked or owned color.
     */
    public void buildColorPicker() {
        // The body runs on the render thread because it clears and refills scene2d tables.
        Gdx.app.postRunnable(new Runnable() { @Override public void run() {  contentTable.clear();
                Label.LabelStyle st = new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f));
                Label c = new Label("Выберите цвет текста", st);
                Table inner = new Table();
                Table wrapper = new Table();
                Table rowT = new Table();
                rowT.add(c).center().expand();
                wrapper.add(rowT).center().expand();
                wrapper.row();
                Table contentRow = new Table();
                // default white option
                new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                // White is always offered, so the picker is never empty even when no other color
                // is unlocked.
                Actor box1 = colorSwatch("#FFFFFF");
                contentRow.add(box1).width(50).height(50).left().pad(10);
                // Each swatch overwrites color.txt under dataDir with its hex value, sets colorHex
                // to match, then leaves the picker by calling showHistoryView. Returning true
                // claims the touch.
                box1.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#FFFFFF";
                        Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } });
                // cnt counts the swatches placed so far, starting at 1 for white, and decides
                // where the row break goes.
                int cnt = 1;
                if (amberUnlocked) {Actor box2 = colorSwatch("#FFBF00");
                    contentRow.add(box2).width(50).height(50).left().pad(10);
                    box2.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#FFBF00";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); cnt++; }
                if (magentaUnlocked) {cnt++;
                    Actor aq1 = colorSwatch("#FC0FC0");
                    contentRow.add(aq1).width(50).height(50).left().pad(10);
                    aq1.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            colorHex = "#FC0FC0"; Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (brownUnlocked) {cnt++;
                    Actor brown = colorSwatch("#AD734B");
                    contentRow.add(brown).width(50).height(50).left().pad(10);
                    brown.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#AD734B";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (blueUnlocked) {cnt++;
                    Actor blue = colorSwatch("#026AA7");
                    contentRow.add(blue).width(50).height(50).left().pad(10);
                    blue.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#026AA7";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (redUnlocked) {cnt++;
                    Actor red = colorSwatch("#F80000");
                    contentRow.add(red).width(50).height(50).left().pad(10);
                    red.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#F80000";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (aquaUnlocked) {cnt++;
                    Actor lg = colorSwatch("#EC7B1C");
                    contentRow.add(lg).width(50).height(50).left().pad(10);
                    lg.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#EC7B1C";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (greenUnlocked) {cnt++;
                    Actor teal = colorSwatch("#43B581");
                    contentRow.add(teal).width(50).height(50).left().pad(10);
                    teal.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#43B581";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (chartreuseUnlock) {cnt++;
                    Actor chartreuse = colorSwatch("#7FFF00");
                    contentRow.add(chartreuse).width(50).height(50).left().pad(10);
                    chartreuse.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#7FFF00";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                // White plus the eight colors above make at most nine swatches, so the tenth can
                // only be cyan or a later color. That is why only these later blocks test for the
                // break.
                if (cyanUnlocked) {cnt++;
                    // the tenth swatch starts a second row
                    if (cnt == 10) {
                        contentRow.row();
                    }
                    Actor cyan = colorSwatch("#00FFFF");
                    contentRow.add(cyan).width(50).height(50).left().pad(10);
                    cyan.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#00FFFF";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (tomatoUnlock) {cnt++;
                    if (cnt == 10) {
                        contentRow.row();
                    }
                    Actor tomato = colorSwatch("#FF6347");
                    contentRow.add(tomato).width(50).height(50).left().pad(10);
                    tomato.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#FF6347";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (yellowUnlocked) {cnt++;
                    if (cnt == 10) {
                        contentRow.row();
                    }
                    Actor lb = colorSwatch("#FFFF00");
                    contentRow.add(lb).width(50).height(50).left().pad(10);
                    lb.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#FFFF00";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (purpleUnlocked) {cnt++;
                    if (cnt == 10) {
                        contentRow.row();
                    }
                    Actor purple = colorSwatch("#9946AD");
                    contentRow.add(purple).width(50).height(50).left().pad(10);
                    purple.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#9946AD";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (greyUnlocked) {
                    // This block tests cnt + 1 because cnt is not incremented for grey. Grey
                    // breaks the row when it would be the tenth swatch.
                    if (cnt + 1 == 10) {
                        contentRow.row();
                    }
                    Actor grey = colorSwatch("#808080");
                    contentRow.add(grey).width(50).height(50).left().pad(10);
                    grey.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#808080";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                wrapper.add(contentRow).expand().padTop(50f);
                inner.add(wrapper).expand().pad(5f).top();
                ScrollPane sp = new ScrollPane(inner);
                // Horizontal scrolling is off, so a wide row is not panned sideways. Only vertical
                // scrolling is possible.
                sp.setScrollingDisabled(true, false);
                contentTable.add(sp).expand().fill();
            }
        });
    }

    /**
     * Puts the search UI back in its idle state on the render thread. It is meant to be called
     * when a search is stopped.
     */
    public void resetSearch() { Gdx.app.postRunnable(new Runnable() { @Override public void run() { searchButton.setText("НАЧАТЬ ПОИСК"); searching = false;
                // The pending timer task, if any, is cancelled before the server is notified, so
                // it does not fire after the reset. The counter goes back to 0 for the next
                // search.
                if (pendingTask != null) {pendingTask.cancel(); }searchSeconds = 0; game.missionScreen.app.socket.emit("9qTLLXwLjI");  searchPanel.clear();
                // The panel shrinks to 170 by 70 and fades out at the same time, both over 0.5
                // seconds. Its children are cleared first, so only the empty panel animates.
                searchPanel.addAction(Actions.parallel(Actions.sizeTo(170, 70, 0.5f), Actions.fadeOut(0.5f)));
                averageLabel.setVisible(false); hintLabel.setVisible(false); } }); }

    /**
     * Rebuilds contentTable as a scrollable grid of owned hats. The work is posted to the render
     * thread because scene2d actors must only be changed there, so the caller may run on any
     * thread and the grid appears on a later frame.
     */
    public void buildHatMenu() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Drops the previous view and its listeners, so calling this again does not stack
                // a second copy of the grid.
                contentTable.clear();

                Label hatTitle = new Label("Выберите головной убор",
                    new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));

                Table hatContainer = new Table();

                Table mainCell = new Table();
                Table titleCell = new Table(); titleCell.add(hatTitle).center().expand();
                mainCell.add(titleCell).center().expand(); mainCell.row();

                Table hatRow = new Table();

                // Без головного убора
                Image s1 = new Image(game.playScreen.crossRegion);

                // The no-hat icon is always shown, at 50x50 instead of 65x65. It is the first
                // cell, which is why col starts at 1.
                hatRow.add(s1).width(50).height(50).left().pad(10);
                // Every hat icon follows the same touch rule: store the id in accountState,
                // overwrite hat.txt with it (append is false, so the file holds only the latest
                // id), then leave for the history view.
                s1.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "no";
                        Gdx.files.local(dataDir+"/hat.txt").writeString("no", false);
                        showHistoryView();
                        // Returning true claims the touch, so the listener keeps receiving the
                        // rest of this pointer's events.
                        return true;

                    }
                });

                // col is the 1-based position of the icon about to be added, counting the no-hat
                // icon as 1. Each block below that adds an icon increments it by exactly one.
                int col = 1;
                // The eight blocks from vip to klinkaHatOwned never test for a row break. With the
                // no-hat icon they can add at most 9 icons, so col cannot reach 10 before the
                // sheriff block.
                if (vipHatOwned) {
                Image s2 = new Image(vipHatTexture);

                hatRow.add(s2).width(65).height(65).left().pad(10);
                s2.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "vip";
                        Gdx.files.local(dataDir+"/hat.txt").writeString("vip", false);
                        showHistoryView();
                        return true;

                    }
                });
                col++;}

                if (ownsBetaHat) {Image betaHat = new Image(betaHatTexture);

                hatRow.add(betaHat).width(65).height(65).left().pad(10);
                betaHat.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "beta";
                        Gdx.files.local(dataDir+"/hat.txt").writeString("beta", false);
                        showHistoryView();
                        return true;

                    }
                });
                col++;}

                if (babyHatOwned) {Image s8 = new Image(babyHatSprite);

                hatRow.add(s8).width(65).height(65).left().pad(10);
                s8.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "baby";
                        Gdx.files.local(dataDir+"/hat.txt").writeString("baby", false);
                        showHistoryView();
                        return true;

                    }
                });
                col++;}

                if (vikingHatOwned) {Image s9 = new Image(slot10Texture);

                hatRow.add(s9).width(65).height(65).left().pad(10);
                s9.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "viking";
                        Gdx.files.local(dataDir+"/hat.txt").writeString("viking", false);
                        showHistoryView();
                        return true;

                    }
                });
                col++;}

                if (mrHatOwned) {Image s11 = new Image(mrHatIcon);

                hatRow.add(s11).width(65).height(65).left().pad(10);
                s11.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "mrhat";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("mrhat", false);
                        showHistoryView();
                        return true;
                    }
                });
                col++;}

                if (mafiaHatOwned) {Image s12 = new Image(backgroundTexture);

                hatRow.add(s12).width(65).height(65).left().pad(10);
                s12.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "mafia";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("mafia", false);
                        showHistoryView();
                        return true;
                    }
                });
                col++;}

                if (paintHatOwned) {Image s13 = new Image(frameTexture);

                hatRow.add(s13).width(65).height(65).left().pad(10);
                s13.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "paint";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("paint", false);
                        showHistoryView();
                        return true;
                    }
                });
                col++;}

                if (klinkaHatOwned) {Image s14 = new Image(backgroundTexture2);

                hatRow.add(s14).width(65).height(65).left().pad(10);
                s14.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "8klinka";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("8klinka", false);
                        showHistoryView();
                        return true;
                    }
                });
                col++;}

                // From here on, col is incremented before the test, so col == 10 means this icon
                // is the 10th. The row break is placed before it, which gives 9 icons per row. For
                // example, no-hat plus all eight earlier hats is 9 icons, so sheriff becomes col
                // 10 and opens row two.
                if (sheriffHatOwned) {col++;
                // Moving a block above this point, or adding a hat without col++, shifts every
                // later break, so rows end up with more or fewer than 9 icons.
                if (col == 10) {hatRow.row();}// переход на новую строку после 9 иконок
                Image s15 = new Image(background);
                hatRow.add(s15).width(65).height(65).left().pad(10);
                s15.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "sheriff";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("sheriff", false);
                        showHistoryView();
                        return true;
                    }
                });}

                // Same break rule as the sheriff block: increment first, then break before the
                // 10th icon.
                if (shutHatOwned) {col++;
                if (col == 10) {hatRow.row();}// переход на новую строку после 9 иконок
                Image s16 = new Image(shutHatSprite);
                hatRow.add(s16).width(65).height(65).left().pad(10);
                s16.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "shut";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("shut", false);
                        showHistoryView();
                        return true;
                    }
                });}

                // Same increment-then-break rule, so this icon opens row two whenever it lands at
                // position 10.
                if (sombreroHatOwned) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s17 = new Image(backgroundTexture4);

                    hatRow.add(s17).width(65).height(65).left().pad(10);
                    s17.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "sombrero";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("sombrero", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                if (usaHatOwned) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s18 = new Image(frameTexture2);
                    hatRow.add(s18).width(65).height(65).left().pad(10);
                    s18.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "usa";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("usa", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                if (witchHatOwned) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s19 = new Image(backgroundTexture5);
                    hatRow.add(s19).width(65).height(65).left().pad(10);
                    s19.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "witch";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("witch", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                if (fireUnlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s20 = new Image(fireHatTexture);
                    hatRow.add(s20).width(65).height(65).left().pad(10);
                    s20.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "fire";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("fire", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                if (lisUnlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s21 = new Image(lisHatTexture);
                    hatRow.add(s21).width(65).height(65).left().pad(10);
                    s21.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "lis";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("lis", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                // --- сундук 1 (chest1) ---
                if (chest1_1Unlocked) {
                    // The chest1 icons can still be at most the 18th icon (1 + 8 + 9 earlier), so
                    // only the break at 10 is checked here.
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s22 = new Image(chest1_1Icon);
                    hatRow.add(s22).width(65).height(65).left().pad(10);
                    s22.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest1_1";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest1_1", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                if (chest1_2Unlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s23 = new Image(chest1_2Icon);
                    hatRow.add(s23).width(65).height(65).left().pad(10);
                    s23.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest1_2";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest1_2", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                // --- сундук 2 (chest2) ---
                if (chest2_1Unlocked) {
                    // From chest2 onward, col can reach 19, the first icon of row three. The break
                    // at 10 is still needed because, when fewer hats are owned, this can be the
                    // 10th icon. For example, 18 icons before it makes this col 19, so it starts
                    // row three.
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }
                    // The second break sits at 19, not 20, because row two spans positions 10 to
                    // 18, which is again 9 icons.
                    if (col == 19) {
                        hatRow.row();
                    }
                    // переход на newline после 9-й иконки
                    Image s24 = new Image(chest2_1Icon);
                    hatRow.add(s24).width(65).height(65).left().pad(10);
                    s24.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest2_1";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest2_1", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                if (chest2_2Unlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }
                    if (col == 19) {
                        hatRow.row();
                    }
                    // переход на newline после 9-й иконки
                    Image s25 = new Image(chest2_2Icon);
                    hatRow.add(s25).width(65).height(65).left().pad(10);
                    s25.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest2_2";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest2_2", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                if (chest2_3Unlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }
                    if (col == 19) {
                        hatRow.row();
                    }
                    // переход на newline после 9-й иконки
                    Image s26 = new Image(chest2_3Icon);
                    hatRow.add(s26).width(65).height(65).left().pad(10);
                    s26.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest2_3";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest2_3", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                // --- сундук 4 (chest4) ---
                if (chest4_1Unlocked) {col++;
                // Same two breaks, at 10 and 19. No break exists for a fourth row: a 28th icon
                // would stay on row three.
                if (col == 10) {hatRow.row();}
                if (col == 19) {hatRow.row();}// переход на newline после 9-й иконки
                Image s27 = new Image(chest4_1Icon);
                hatRow.add(s27).width(65).height(65).left().pad(10);
                s27.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "hatChest4_1";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest4_1", false);
                        showHistoryView();
                        return true;
                    }
                });}

                if (hatChest4_2Owned) {col++;
                if (col == 10) {hatRow.row();}
                if (col == 19) {hatRow.row();}// переход на newline после 9-й иконки

                Image s28 = new Image(chest4_2Icon);
                hatRow.add(s28).width(65).height(65).left().pad(10);
                s28.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "hatChest4_2";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest4_2", false);
                        showHistoryView();
                        return true;
                    }
                });
                }
                if (chest4_3Unlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }
                    if (col == 19) {
                        hatRow.row();
                    }// переход на newline после 9-й иконки
                    Image s29 = new Image(chest4_3Icon);
                    hatRow.add(s29).width(65).height(65).left().pad(10);
                    s29.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest4_3";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest4_3", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                // --- сундук 5 (chest5) ---
                if (chest5_1Unlocked) {col++;
                // Same break checks as the chest2 and chest4 blocks. The last three chest5 icons
                // can reach at most position 29, and all of them stay on row three once it has
                // started.
                if (col == 10) {hatRow.row();}
                if (col == 19) {hatRow.row();}// переход на newline после 9-й иконки
                Image s30 = new Image(chest5_1Icon);
                hatRow.add(s30).width(65).height(65).left().pad(10);
                s30.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "hatChest5_1";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest5_1", false);
                        showHistoryView();
                        return true;
                    }
                });}

                if (chest5_2Unlocked) {col++;
                if (col == 10) {hatRow.row();}
                if (col == 19) {hatRow.row();}// переход на newline после 9-й иконки
                Image s31 = new Image(chest5_2Icon);
                hatRow.add(s31).width(65).height(65).left().pad(10);
                s31.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "hatChest5_2";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest5_2", false);
                        showHistoryView();
                        return true;
                    }
                });}

                if (hatChest5_3Owned) {col++;
                if (col == 10) {hatRow.row();}
                if (col == 19) {hatRow.row();}// переход на newline после 9-й иконки
                Image s32 = new Image(chest5_3Icon);
                hatRow.add(s32).width(65).height(65).left().pad(10);
                s32.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "hatChest5_3";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest5_3", false);
                        showHistoryView();
                        return true;
                    }
                });}

                // hatRow is placed under the title, which sits in the row above it, and padTop(50)
                // separates the two.
                mainCell.add(hatRow).expand().padTop(50);

                hatContainer.add(mainCell).expand().pad(5).top();

                // The ScrollPane takes up the space contentTable gives it, so rows that do not fit
                // can be scrolled.
                ScrollPane sp = new ScrollPane(hatContainer);
                // Only vertical scrolling is allowed. Because rows are capped at 9 icons, width is
                // fixed and only extra rows need scrolling.
                sp.setScrollingDisabled(true, false);

                // fill() stretches the pane to the cell, so the scroll area matches contentTable's
                // space.
                contentTable.add(sp).expand().fill();
            }
        });
    }

	// Opens a window with the role's owned skins; a click saves the choice to the role's file.
	public void showAvatarPicker(final int role) {

		// The window is built inside postRunnable, so the scene graph changes on the render thread
		// on the next frame. This is why the method can be called from a non-render thread, such
		// as a network callback. The picker is not on screen when the method returns.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {

				// Only one picker exists at a time. A second call, for any role, takes the
				// previous window off the stage before building a new one. The field is then
				// pointed at the new window, which every click listener below removes.
				if (leftWindow != null) {
					leftWindow.remove();
				}
				leftWindow = new Window("", game.skin, "BrownWindow");
				leftWindow.center();
				leftWindow.setKeepWithinStage(false);
				Table innerTable = new Table();

				// Role numbers map to cases 1–9 and 12–16. Any other value adds no images, so the
				// window opens empty and nothing can be picked. Each case follows the same rule:
				// the role's default image is always added first, and each skin is added only when
				// its Boolean flag is true.
				switch (role) {

				case 1:
					Image civilianImage = new Image(mafiaIcon);
					Image mafiaSkinImage = new Image(mafia2Skin);
					Image mafia3SkinImage = new Image(mafia3Skin);
					// The fourth mafia image shows the cardBack slot but saves "mafia4.jpg". It is
					// gated by mafia4Owned.
					Image mafia4SkinImage = new Image(cardBack);
					Image mafia5SkinImage = new Image(mafia5Skin);
					civilianImage.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							// The picker is removed before showDefaultView runs, so the default
							// view is rebuilt with no picker left above it.
							leftWindow.remove();
							mafiaChoice = "mafia.jpg";
							// The write passes false, so the file is overwritten and holds only
							// the chosen file name, such as "mafia2.jpg". The field is set before
							// the write, so the in-memory choice and the file agree once the write
							// succeeds.
							Gdx.files.local(dataDir + "/mafia.txt")
									.writeString(mafiaChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mafiaChoice = "mafia2.jpg";
							Gdx.files.local(dataDir + "/mafia.txt")
									.writeString(mafiaChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mafiaChoice = "mafia3.jpg";
							Gdx.files.local(dataDir + "/mafia.txt")
									.writeString(mafiaChoice, false);
							showDefaultView();
						}
					});
					mafia4SkinImage.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mafiaChoice = "mafia4.jpg";
							Gdx.files.local(dataDir + "/mafia.txt")
									.writeString(mafiaChoice, false);
							showDefaultView();
						}
					});
					mafia5SkinImage.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mafiaChoice = "mafia5.jpg";
							Gdx.files.local(dataDir + "/mafia.txt")
									.writeString(mafiaChoice, false);
							showDefaultView();
						}
					});
					// Each cell is 80 wide with 10 padding on every side, so it takes 100 pixels
					// across. The default plus four skins need 500, which is more than the
					// 450-wide window, so the row scrolls. Four cells (400) fit without scrolling.
					innerTable.add(civilianImage).width(80).height(115)
							.expand().pad(10);
					// These Owned fields are boxed Booleans that start as false, so a skin shows
					// only once its flag has been set.
					if (mafia2Owned) {
						innerTable.add(mafiaSkinImage).width(80).height(115)
								.expand().pad(10);
					}
					if (mafia3Owned) {
						innerTable.add(mafia3SkinImage).width(80).height(115)
								.expand().pad(10);
					}
					if (mafia4Owned) {
						innerTable.add(mafia4SkinImage).width(80).height(115)
								.expand().pad(10);
					}
					if (mafia5Owned) {
						innerTable.add(mafia5SkinImage).width(80).height(115)
								.expand().pad(10);
					}
					break;
				case 2:
					// The civilian role's default image comes from mirnIcon, and clicking it
					// saves "mirn.jpg" to mirn.txt.
					Image civilianImage2 = new Image(mirnIcon);
					Image mafiaSkinImage2 = new Image(mirn2Skin);
					Image mafia3SkinImage2 = new Image(mirn3Skin);
					Image mafia4SkinImage2 = new Image(mirn5Skin);
					Image mafia5SkinImage2 = new Image(mirn6Skin);

					civilianImage2.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mirnChoice = "mirn.jpg";
							Gdx.files.local(dataDir + "/mirn.txt").writeString(
									mirnChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage2.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mirnChoice = "mirn2.jpg";
							Gdx.files.local(dataDir + "/mirn.txt").writeString(
									mirnChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage2.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mirnChoice = "mirn3.jpg";
							Gdx.files.local(dataDir + "/mirn.txt").writeString(
									mirnChoice, false);
							showDefaultView();
						}
					});
					mafia4SkinImage2.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mirnChoice = "mirn5.jpg";
							Gdx.files.local(dataDir + "/mirn.txt").writeString(
									mirnChoice, false);
							showDefaultView();
						}
					});
					mafia5SkinImage2.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							mirnChoice = "mirn6.jpg";
							Gdx.files.local(dataDir + "/mirn.txt").writeString(
									mirnChoice, false);
							showDefaultView();
						}
					});

					innerTable.add(civilianImage2).width(80).height(115)
							.expand().pad(10);
					// The civilian role's extra skins are gated by mirn2Owned, mirn3Owned,
					// mirn5Owned and mirn6Owned, in that order. They save mirn2, mirn3, mirn5 and
					// mirn6 respectively.
					if (mirn2Owned) {
						innerTable.add(mafiaSkinImage2).width(80).height(115)
								.expand().pad(10);
					}
					if (mirn3Owned) {
						innerTable.add(mafia3SkinImage2).width(80).height(115)
								.expand().pad(10);
					}
					if (mirn5Owned) {
						innerTable.add(mafia4SkinImage2).width(80).height(115)
								.expand().pad(10);
					}
					if (mirn6Owned) {
						innerTable.add(mafia5SkinImage2).width(80).height(115)
								.expand().pad(10);
					}
					break;

				case 3:
					Image civilianImage3 = new Image(doctorAvatarSlot1);
					Image mafiaSkinImage3 = new Image(doctor2Skin);
					Image mafia3SkinImage3 = new Image(doctor3Skin);
					Image mafiaSkinImage4 = new Image(doctor5Skin);
					Image mafia5SkinImage3 = new Image(doctor6Skin);

					civilianImage3.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							doctorChoice = "doctor.jpg";
							Gdx.files.local(dataDir + "/doctor.txt")
									.writeString(doctorChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage3.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							doctorChoice = "doctor2.jpg";
							Gdx.files.local(dataDir + "/doctor.txt")
									.writeString(doctorChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage3.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							doctorChoice = "doctor3.jpg";
							Gdx.files.local(dataDir + "/doctor.txt")
									.writeString(doctorChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage4.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							doctorChoice = "doctor5.jpg";
							Gdx.files.local(dataDir + "/doctor.txt")
									.writeString(doctorChoice, false);
							showDefaultView();
						}
					});
					mafia5SkinImage3.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							doctorChoice = "doctor6.jpg";
							Gdx.files.local(dataDir + "/doctor.txt")
									.writeString(doctorChoice, false);
							showDefaultView();
						}
					});

					innerTable.add(civilianImage3).width(80).height(115)
							.expand().pad(10);
					if (doctor2Owned) {
						innerTable.add(mafiaSkinImage3).width(80).height(115)
								.expand().pad(10);
					}
					if (doctor3Owned) {
						innerTable.add(mafia3SkinImage3).width(80).height(115)
								.expand().pad(10);
					}
					if (doctor5Owned) {
						innerTable.add(mafiaSkinImage4).width(80).height(115)
								.expand().pad(10);
					}
					if (doctor6Owned) {
						innerTable.add(mafia5SkinImage3).width(80).height(115)
								.expand().pad(10);
					}
					break;

				case 4:
					Image civilianImage4 = new Image(detectiveIcon);
					Image mafia3SkinImage5 = new Image(sheriff2Skin);
					Image mafiaSkinImage5 = new Image(sheriff3Skin);
					Image mafia3SkinImage6 = new Image(sheriff5Skin);

					civilianImage4.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							// The sheriff choice is stored in roleImage4 and written to
							// sheriff.txt. The default image comes from detectiveIcon.
							roleImage4 = "sheriff.jpg";
							Gdx.files.local(dataDir + "/sheriff.txt")
									.writeString(roleImage4, false);
							showDefaultView();
						}
					});
					mafia3SkinImage5.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							roleImage4 = "sheriff2.jpg";
							Gdx.files.local(dataDir + "/sheriff.txt")
									.writeString(roleImage4, false);
							showDefaultView();
						}
					});
					mafiaSkinImage5.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							roleImage4 = "sheriff3.jpg";
							Gdx.files.local(dataDir + "/sheriff.txt")
									.writeString(roleImage4, false);
							showDefaultView();
						}
					});
					mafia3SkinImage6.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							roleImage4 = "sheriff5.jpg";
							Gdx.files.local(dataDir + "/sheriff.txt")
									.writeString(roleImage4, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage4).width(80).height(115)
							.expand().pad(10);
					if (sheriff2Owned) {
						innerTable.add(mafia3SkinImage5).width(80).height(115)
								.expand().pad(10);
					}
					if (sheriff3Owned) {
						innerTable.add(mafiaSkinImage5).width(80).height(115)
								.expand().pad(10);
					}
					if (sheriff5Owned) {
						innerTable.add(mafia3SkinImage6).width(80).height(115)
								.expand().pad(10);
					}
					break;

				case 5:
					Image civilianImage5 = new Image(killedIcon);
					Image mafiaSkinImage9 = new Image(maniac2Skin);
					Image mafia3SkinImage9 = new Image(maniac3Skin);
					Image mi = new Image(maniac5Skin);
					Image ma = new Image(maniac6Skin);
					civilianImage5.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							maniacChoice = "maniac.jpg";
							Gdx.files.local(dataDir + "/maniac.txt")
									.writeString(maniacChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage9.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							maniacChoice = "maniac2.jpg";
							Gdx.files.local(dataDir + "/maniac.txt")
									.writeString(maniacChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage9.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							maniacChoice = "maniac3.jpg";
							Gdx.files.local(dataDir + "/maniac.txt")
									.writeString(maniacChoice, false);
							showDefaultView();
						}
					});
					mi.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							maniacChoice = "maniac5.jpg";
							Gdx.files.local(dataDir + "/maniac.txt")
									.writeString(maniacChoice, false);
							showDefaultView();
						}
					});
					ma.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							maniacChoice = "maniac6.jpg";
							Gdx.files.local(dataDir + "/maniac.txt")
									.writeString(maniacChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage5).width(80).height(115)
							.expand().pad(10);
					if (maniac2Owned) {
						innerTable.add(mafiaSkinImage9).width(80).height(115)
								.expand().pad(10);
					}
					if (maniac3Owned) {
						innerTable.add(mafia3SkinImage9).width(80).height(115)
								.expand().pad(10);
					}
					if (maniac5Owned) {
						innerTable.add(mi).width(80).height(115).expand()
								.pad(10);
					}
					if (maniac6Owned) {
						innerTable.add(ma).width(80).height(115).expand()
								.pad(10);
					}
					break;

				case 6:
					Image civilianImage6 = new Image(donAvatarSlot1);
					Image mafiaSkinImage10 = new Image(don2Skin);
					Image mafia3SkinImage10 = new Image(don3Skin);
					Image dn = new Image(don4Skin);
					Image dnn = new Image(don5Skin);
					civilianImage6.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donChoice = "don.jpg";
							Gdx.files.local(dataDir + "/don.txt").writeString(
									donChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage10.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donChoice = "don2.jpg";
							Gdx.files.local(dataDir + "/don.txt").writeString(
									donChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage10.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donChoice = "don3.jpg";
							Gdx.files.local(dataDir + "/don.txt").writeString(
									donChoice, false);
							showDefaultView();
						}
					});
					dn.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donChoice = "don4.jpg";
							Gdx.files.local(dataDir + "/don.txt").writeString(
									donChoice, false);
							showDefaultView();
						}
					});
					dnn.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donChoice = "don5.jpg";
							Gdx.files.local(dataDir + "/don.txt").writeString(
									donChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage6).width(80).height(115)
							.expand().pad(10);
					// The don's second skin is gated by the public don2Owned field.
					if (don2Owned) {
						innerTable.add(mafiaSkinImage10).width(80).height(115)
								.expand().pad(10);
					}
					if (don3Owned) {
						innerTable.add(mafia3SkinImage10).width(80).height(115)
								.expand().pad(10);
					}
					if (don4Owned) {
						innerTable.add(dn).width(80).height(115).expand()
								.pad(10);
					}
					if (don5Owned) {
						innerTable.add(dnn).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 7:
					Image civilianImage7 = new Image(putanaAvatarSlot1);
					Image mafiaSkinImage11 = new Image(putana3Skin);
					Image mafia3SkinImage11 = new Image(putana5Skin);
					Image putanaBegin = new Image(putana6Skin);
					civilianImage7.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							putanaChoice = "putana.jpg";
							Gdx.files.local(dataDir + "/putana.txt")
									.writeString(putanaChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage11.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							putanaChoice = "putana3.jpg";
							Gdx.files.local(dataDir + "/putana.txt")
									.writeString(putanaChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage11.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							putanaChoice = "putana5.jpg";
							Gdx.files.local(dataDir + "/putana.txt")
									.writeString(putanaChoice, false);
							showDefaultView();
						}
					});
					putanaBegin.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							putanaChoice = "putana6.jpg";
							Gdx.files.local(dataDir + "/putana.txt")
									.writeString(putanaChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage7).width(80).height(115)
							.expand().pad(10);
					// The putana3 skin is shown only when putana3Owned is true.
					if (putana3Owned) {
						innerTable.add(mafiaSkinImage11).width(80).height(115)
								.expand().pad(10);
					}
					if (putana5Owned) {
						innerTable.add(mafia3SkinImage11).width(80).height(115)
								.expand().pad(10);
					}
					if (putana6Owned) {
						innerTable.add(putanaBegin).width(80).height(115)
								.expand().pad(10);
					}
					break;
				case 8:
					Image civilianImage8 = new Image(doubleVoteIcon);
					Image mafiaSkinImage12 = new Image(mer2Skin);
					Image mafia3SkinImage12 = new Image(bigFont);
					Image merryMan = new Image(cardBackAlt);
					civilianImage8.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							merChoice = "mer.jpg";
							Gdx.files.local(dataDir + "/mer.txt").writeString(
									merChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage12.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							merChoice = "mer2.jpg";
							Gdx.files.local(dataDir + "/mer.txt").writeString(
									merChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage12.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							merChoice = "mer3.jpg";
							Gdx.files.local(dataDir + "/mer.txt").writeString(
									merChoice, false);
							showDefaultView();
						}
					});
					merryMan.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							merChoice = "mer5.jpg";
							Gdx.files.local(dataDir + "/mer.txt").writeString(
									merChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage8).width(80).height(115)
							.expand().pad(10);
					// The mer2 skin is gated by mer2Owned.
					if (mer2Owned) {
						innerTable.add(mafiaSkinImage12).width(80).height(115)
								.expand().pad(10);
					}
					if (mer3Owned) {
						innerTable.add(mafia3SkinImage12).width(80).height(115)
								.expand().pad(10);
					}
					if (mer5Owned) {
						innerTable.add(merryMan).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 9:
					// The fireman has no 2 or 3 skin. Its options are the default, fireman4,
					// fireman5 and fireman6.
					Image civilianImage9 = new Image(burnedIcon);
					Image mafiaSkinImage13 = new Image(fireman4Skin);
					Image mafia3SkinImage13 = new Image(fireman5Skin);
					Image fire = new Image(fireman6Skin);
					civilianImage9.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							firemanChoice = "fireman.jpg";
							Gdx.files.local(dataDir + "/fireman.txt")
									.writeString(firemanChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage13.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							firemanChoice = "fireman4.jpg";
							Gdx.files.local(dataDir + "/fireman.txt")
									.writeString(firemanChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage13.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							firemanChoice = "fireman5.jpg";
							Gdx.files.local(dataDir + "/fireman.txt")
									.writeString(firemanChoice, false);
							showDefaultView();
						}
					});
					fire.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							firemanChoice = "fireman6.jpg";
							Gdx.files.local(dataDir + "/fireman.txt")
									.writeString(firemanChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage9).width(80).height(115)
							.expand().pad(10);
					if (fireman4Owned) {
						innerTable.add(mafiaSkinImage13).width(80).height(115)
								.expand().pad(10);
					}
					if (fireman5Owned) {
						innerTable.add(mafia3SkinImage13).width(80).height(115)
								.expand().pad(10);
					}
					if (fireman6Owned) {
						innerTable.add(fire).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 12:
					// Role 12 saves to detective.txt. It uses its own detective*Skin slots,
					// separate from the sheriff's in case 4.
					Image civilianImage12 = new Image(detectedIcon);
					Image mafiaSkinImage16 = new Image(detective2Skin);
					Image mafia3SkinImage16 = new Image(detective3Skin);
					Image zorro = new Image(detective5Skin);
					civilianImage12.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							detectiveChoice = "detective.jpg";
							Gdx.files.local(dataDir + "/detective.txt")
									.writeString(detectiveChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage16.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							detectiveChoice = "detective2.jpg";
							Gdx.files.local(dataDir + "/detective.txt")
									.writeString(detectiveChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage16.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							detectiveChoice = "detective3.jpg";
							Gdx.files.local(dataDir + "/detective.txt")
									.writeString(detectiveChoice, false);
							showDefaultView();
						}
					});
					zorro.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							detectiveChoice = "detective5.jpg";
							Gdx.files.local(dataDir + "/detective.txt")
									.writeString(detectiveChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage12).width(80).height(115)
							.expand().pad(10);
					if (detective2Owned) {
						innerTable.add(mafiaSkinImage16).width(80).height(115)
								.expand().pad(10);
					}
					if (detective3Owned) {
						innerTable.add(mafia3SkinImage16).width(80).height(115)
								.expand().pad(10);
					}
					if (detective5Owned) {
						innerTable.add(zorro).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 13:
					Image civilianImage13 = new Image(donoschikAvatarSlot1);
					Image mafiaSkinImage17 = new Image(donoschik2Skin);
					Image mafia3SkinImage17 = new Image(donoschik3Skin);
					Image don = new Image(donoschik5Skin);
					civilianImage13.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donoschikChoice = "donoschik.jpg";
							Gdx.files.local(dataDir + "/donoschik.txt")
									.writeString(donoschikChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage17.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donoschikChoice = "donoschik2.jpg";
							Gdx.files.local(dataDir + "/donoschik.txt")
									.writeString(donoschikChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage17.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donoschikChoice = "donoschik3.jpg";
							Gdx.files.local(dataDir + "/donoschik.txt")
									.writeString(donoschikChoice, false);
							showDefaultView();
						}
					});
					don.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							donoschikChoice = "donoschik5.jpg";
							Gdx.files.local(dataDir + "/donoschik.txt")
									.writeString(donoschikChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage13).width(80).height(115)
							.expand().pad(10);
					if (donoschik2Owned) {
						innerTable.add(mafiaSkinImage17).width(80).height(115)
								.expand().pad(10);
					}
					if (donoschik3Owned) {
						innerTable.add(mafia3SkinImage17).width(80).height(115)
								.expand().pad(10);
					}
					if (donoschik5Owned) {
						innerTable.add(don).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 14:
					Image civilianImage14 = new Image(blockedIcon);
					Image mafiaSkinImage18 = new Image(pacifier2Skin);
					Image mafia3SkinImage18 = new Image(pacifier3Skin);
					Image pacifier = new Image(pacifier5Skin);
					civilianImage14.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifierChoice = "pacifier.jpg";
							Gdx.files.local(dataDir + "/pacifier.txt")
									.writeString(pacifierChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage18.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifierChoice = "pacifier2.jpg";
							Gdx.files.local(dataDir + "/pacifier.txt")
									.writeString(pacifierChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage18.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifierChoice = "pacifier3.jpg";
							Gdx.files.local(dataDir + "/pacifier.txt")
									.writeString(pacifierChoice, false);
							showDefaultView();
						}
					});
					pacifier.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifierChoice = "pacifier5.jpg";
							Gdx.files.local(dataDir + "/pacifier.txt")
									.writeString(pacifierChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage14).width(80).height(115)
							.expand().pad(10);
					if (pacifier2Owned) {
						innerTable.add(mafiaSkinImage18).width(80).height(115)
								.expand().pad(10);
					}
					// The pacifier's second and third skins are gated by pacifier2Owned and
					// pacifier3Owned, in that order.
					if (pacifier3Owned) {
						innerTable.add(mafia3SkinImage18).width(80).height(115)
								.expand().pad(10);
					}
					if (pacifier5Owned) {
						innerTable.add(pacifier).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 15:
					Image civilianImage15 = new Image(berserkAvatarSlot1);
					Image mafiaSkinImage19 = new Image(berserk2Skin);
					Image mafia3SkinImage19 = new Image(berserk5Skin);
					Image berserk = new Image(berserk6Skin);
					civilianImage15.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							berserkChoice = "berserk.jpg";
							Gdx.files.local(dataDir + "/berserk.txt")
									.writeString(berserkChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage19.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							berserkChoice = "berserk2.jpg";
							Gdx.files.local(dataDir + "/berserk.txt")
									.writeString(berserkChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage19.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							berserkChoice = "berserk5.jpg";
							Gdx.files.local(dataDir + "/berserk.txt")
									.writeString(berserkChoice, false);
							showDefaultView();
						}
					});
					berserk.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							berserkChoice = "berserk6.jpg";
							Gdx.files.local(dataDir + "/berserk.txt")
									.writeString(berserkChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage15).width(80).height(115)
							.expand().pad(10);
					if (berserk2Owned) {
						innerTable.add(mafiaSkinImage19).width(80).height(115)
								.expand().pad(10);
					}
					if (berserk5Owned) {
						innerTable.add(mafia3SkinImage19).width(80).height(115)
								.expand().pad(10);
					}
					if (berserk6Owned) {
						innerTable.add(berserk).width(80).height(115).expand()
								.pad(10);
					}
					break;
				case 16:
					Image civilianImage16 = new Image(alibiIcon);
					Image mafiaSkinImage20 = new Image(pacifist2Skin);
					Image mafia3SkinImage20 = new Image(pacifist3Skin);
					Image pac = new Image(pacifist5Skin);
					civilianImage16.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifistChoice = "pacifist.jpg";
							Gdx.files.local(dataDir + "/pacifist.txt")
									.writeString(pacifistChoice, false);
							showDefaultView();
						}
					});
					mafiaSkinImage20.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifistChoice = "pacifist2.jpg";
							Gdx.files.local(dataDir + "/pacifist.txt")
									.writeString(pacifistChoice, false);
							showDefaultView();
						}
					});
					mafia3SkinImage20.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifistChoice = "pacifist3.jpg";
							Gdx.files.local(dataDir + "/pacifist.txt")
									.writeString(pacifistChoice, false);
							showDefaultView();
						}
					});
					pac.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							leftWindow.remove();
							pacifistChoice = "pacifist5.jpg";
							Gdx.files.local(dataDir + "/pacifist.txt")
									.writeString(pacifistChoice, false);
							showDefaultView();
						}
					});
					innerTable.add(civilianImage16).width(80).height(115)
							.expand().pad(10);
					if (pacifist2Owned) {
						innerTable.add(mafiaSkinImage20).width(80).height(115)
								.expand().pad(10);
					}
					if (pacifist3Owned) {
						innerTable.add(mafia3SkinImage20).width(80).height(115)
								.expand().pad(10);
					}
					if (pacifist5Owned) {
						innerTable.add(pac).width(80).height(115).expand()
								.pad(10);
					}
					break;
				}

				ScrollPane scroller = new ScrollPane(innerTable);
				// Horizontal scrolling stays on and vertical scrolling is turned off, so the skins
				// form a single row.
				scroller.setScrollingDisabled(false, true);
				leftWindow.add(scroller).center().expand().colspan(3);
				// The size is set after the content is added, so the window stays fixed at 450x150
				// and does not grow to fit a long row of skins.
				leftWindow.setSize(450, 150);

				// The window is centred from the stage size and the window size that was just set.
				// For example, an 800x480 stage gives a position of (175, 165).
				// setKeepWithinStage(false) above leaves this position as it is.
				leftWindow
						.setPosition(stage.getWidth() / 2 - leftWindow.getWidth() / 2,
								stage.getHeight() / 2 - leftWindow.getHeight() / 2);
				// The pop-in animation first snaps the scale to 0.1, then grows to 1.0 over 0.2 s,
				// dips to 0.95 over 0.1 s, and returns to 1.0 over 0.1 s. That is 0.4 s in total.
				leftWindow.addAction(Actions.sequence(Actions.scaleTo(0.1f,
						0.1f), Actions.sequence(Actions.scaleTo(1.0f, 1.0f,
						0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f))));
				// This advances the window's actions once before it joins the stage, so the first
				// step has already applied when the first frame is drawn.
				leftWindow.act(1f);
				stage.addActor(leftWindow);
			}
		});

	}

    /**
     * Builds the silver and gold ranking columns side by side in contentTable and sets state to 4.
     * The work is posted to the render thread because scene2d actors must only be changed there. A
     * JSONException on any entry is rethrown unchecked, which ends the whole rebuild.
     */
    public void showRankings(JSONArray silver, JSONArray gold) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                contentTable.clear();
                state = 4;

                Table topTable = new Table();
                topTable.setWidth(contentTable.getWidth());
                topTable.setHeight(contentTable.getHeight());
                //silver


                Table silverTable = new Table();
                silverTable.setWidth(topTable.getWidth() * 0.5f);
                silverTable.setHeight(topTable.getHeight());

                Table silverHeaderTable = new Table();
                silverHeaderTable.setWidth(silverTable.getWidth());
                silverHeaderTable.setHeight(40);

                Image silverImage = new Image(game.skin.getDrawable("starSerebro"));

                silverHeaderTable.add(silverImage).width(40).height(40);
                silverTable.add(silverHeaderTable);
                silverTable.row();

                Table silverPlayersTable = new Table();
                silverPlayersTable.setWidth(silverTable.getWidth());
                // 40 is taken off the height to leave room for the star header above the list.
                silverPlayersTable.setHeight(silverTable.getHeight() - 40);
                silverPlayersTable.setBackground(game.skin.getDrawable("RamkaSerebro"));
                silverTable.add(silverPlayersTable);

                Table silverPlayersInner = new Table();

                int i = 0;
                while (i < silver.length()) {
                    try {
                        JSONObject player = silver.getJSONObject(i);

                        Table playerRow = new Table();
                        playerRow.setWidth(silverPlayersTable.getWidth() * 0.9f);
                        // Each row is a quarter of the frame's height, so four rows are visible
                        // before scrolling.
                        playerRow.setHeight(silverPlayersTable.getHeight() * 0.25f);

                        Table rankCell = new Table();
                        rankCell.setWidth(playerRow.getWidth() * 0.2f);
                        rankCell.setHeight(playerRow.getHeight());
                        rankCell.add(new Label(String.valueOf((i + 1)), game.skin, "Kursiv2"));

                        Table nameCell = new Table();
                        nameCell.setWidth(playerRow.getWidth() * 0.6f);
                        nameCell.setHeight(playerRow.getHeight());

                        Color nameColor = Color.WHITE;
                        // The player's own login is shown in green.
                        if (player.getString("login").equals(dataDir)) {
                            nameColor = Color.GREEN;
                        }
                        Label nameLabel = new Label(player.getString("login"), new Label.LabelStyle(game.whiteFont24Alt, nameColor));
                        nameLabel.setWrap(true);
                        nameLabel.setAlignment(Align.center);
                        nameLabel.setWidth(nameCell.getWidth() - 15f);

                        // shrink the font a little per character so long logins still fit
                        for (int j = 0; j < nameLabel.getText().length; j++) {
                            // Each character takes 0.015 off the scale, assuming it starts at 1: a
                            // 20-character login ends at 0.7. Very long logins can shrink toward
                            // zero or below.
                            nameLabel.setFontScale(nameLabel.getFontScaleX() - 0.015f);
                        }
                        nameCell.add(nameLabel).width(nameLabel.getWidth());

                        Table levelCell = new Table();
                        levelCell.setWidth(playerRow.getWidth() * 0.2f);
                        levelCell.setHeight(playerRow.getHeight());
                        Image levelImage = new Image(game.skin.getDrawable("lvl" + levelFor(player.getInt("mmr"))));
                        levelCell.add(levelImage).width(levelCell.getWidth() * 0.8f).height(levelCell.getHeight() * 0.8f);

                        playerRow.add(rankCell).width(rankCell.getWidth()).height(rankCell.getHeight());
                        playerRow.add(nameCell).width(nameCell.getWidth()).height(nameCell.getHeight());
                        playerRow.add(levelCell).width(levelCell.getWidth()).height(levelCell.getHeight());

                        silverPlayersInner.add(playerRow).width(playerRow.getWidth()).height(playerRow.getHeight());
                        silverPlayersInner.row();
                    } catch (JSONException err) {
                        throw new RuntimeException(err);
                    }
                    i++;
                }

                ScrollPane silverScroll = new ScrollPane(silverPlayersInner);
                // Only vertical scrolling is allowed. Bars stay visible, and the knob has a fixed
                // size whatever the list length.
                silverScroll.setScrollingDisabled(true, false);
                silverScroll.setFadeScrollBars(false);
                silverScroll.setVariableSizeKnobs(false);

                // 38 units are trimmed so the list stays inside the frame drawn by the
                // RamkaSerebro background.
                silverPlayersTable.add(silverScroll).width(silverPlayersTable.getWidth() - 38f).height(silverPlayersTable.getHeight() - 38f);

                //gold


                Table goldTable = new Table();
                goldTable.setWidth(topTable.getWidth() * 0.5f);
                goldTable.setHeight(topTable.getHeight());

                Table goldHeaderTable = new Table();
                goldHeaderTable.setWidth(goldTable.getWidth());
                goldHeaderTable.setHeight(40);

                Image goldImage = new Image(game.skin.getDrawable("starGold"));

                goldHeaderTable.add(goldImage).width(40).height(40);
                goldTable.add(goldHeaderTable);
                goldTable.row();

                Table goldPlayersTable = new Table();
                goldPlayersTable.setWidth(goldTable.getWidth());
                goldPlayersTable.setHeight(goldTable.getHeight() - 40);

                goldPlayersTable.setBackground(game.skin.getDrawable("RamkaGold"));
                goldTable.add(goldPlayersTable);

                Table goldPlayersInner = new Table();

                int k = 0;
                while (k < gold.length()) {

                    try {
                        JSONObject playerGold = gold.getJSONObject(k);

                        Table goldRow = new Table();
                        goldRow.setWidth(goldPlayersTable.getWidth() * 0.9f);
                        goldRow.setHeight(goldPlayersTable.getHeight() * 0.25f);

                        Table rankCell2 = new Table();
                        rankCell2.setWidth(goldRow.getWidth() * 0.2f);
                        rankCell2.setHeight(goldRow.getHeight());
                        rankCell2.add(new Label(String.valueOf((k + 1)), game.skin, "Kursiv2"));

                        Table nameCell2 = new Table();
                        nameCell2.setWidth(goldRow.getWidth() * 0.6f);
                        nameCell2.setHeight(goldRow.getHeight());

                        Color nameColor2 = Color.WHITE;
                        if (playerGold.getString("login").equals(dataDir)) {
                            nameColor2 = Color.GREEN;
                        }
                        Label nameLabel2 = new Label(playerGold.getString("login"), new Label.LabelStyle(game.whiteFont24Alt, nameColor2));
                        nameLabel2.setWrap(true);
                        nameLabel2.setAlignment(Align.center);
                        nameLabel2.setWidth(nameCell2.getWidth() - 15f);

                        for (int j = 0; j < nameLabel2.getText().length; j++) {
                            nameLabel2.setFontScale(nameLabel2.getFontScaleX() - 0.015f);
                        }
                        nameCell2.add(nameLabel2).width(nameLabel2.getWidth());

                        Table kdCell = new Table();
                        kdCell.setWidth(goldRow.getWidth() * 0.2f);
                        kdCell.setHeight(goldRow.getHeight());

                        TextButton kdButton = new TextButton(String.valueOf(playerGold.getInt("mmrClassic")), game.skin, "topClassic");
                        // Each digit takes 0.1 off the scale: a 4-digit mmrClassic ends at 0.6.
                        for (int j = 0; j < kdButton.getLabel().getText().length; j++) {
                            kdButton.getLabel().setFontScale(kdButton.getLabel().getFontScaleX() - 0.1f);
                        }

                        kdCell.add(kdButton).width(kdCell.getWidth() * 0.8f).height(kdCell.getHeight() * 0.8f);

                        goldRow.add(rankCell2).width(rankCell2.getWidth()).height(rankCell2.getHeight());
                        goldRow.add(nameCell2).width(nameCell2.getWidth()).height(nameCell2.getHeight());
                        goldRow.add(kdCell).width(kdCell.getWidth()).height(kdCell.getHeight());

                        goldPlayersInner.add(goldRow).width(goldRow.getWidth()).height(goldRow.getHeight());
                        goldPlayersInner.row();
                    } catch (JSONException err) {
                        throw new RuntimeException(err);
                    }
                    k++;
                }

                ScrollPane goldScroll = new ScrollPane(goldPlayersInner);
                goldScroll.setScrollingDisabled(true, false);
                goldScroll.setFadeScrollBars(false);
                goldScroll.setVariableSizeKnobs(false);

                // Same 38-unit inset, here for the RamkaGold frame.
                goldPlayersTable.add(goldScroll).width(goldPlayersTable.getWidth() - 38f).height(goldPlayersTable.getHeight() - 38f);

                topTable.add(silverTable).width(silverTable.getWidth()).height(silverTable.getHeight());
                topTable.add(goldTable).width(goldTable.getWidth()).height(goldTable.getHeight());

                contentTable.add(topTable).width(topTable.getWidth()).height(topTable.getHeight());
            }
        });
    }

    /**
     * Stores the value in chipCount and shows it in placeLabel. It must be called on the render
     * thread, since it touches a label directly.
     */
    public void setPlace(Integer param) {
        this.chipCount = param;
        placeLabel.setText(param);
    }

    /**
     * Slots 0 to 2 map to the three clan tasks. Any other slot is logged and ignored.
     */
    public void setClanTask(int slot, Objective handler) {
        Gdx.app.log("setClanTask", "index = " + slot);

        if(slot == 0) {
            clanTaskOne = handler;
        }

        if(slot == 1) {
            clanTaskTwo = handler;
        }

        if(slot == 2) {
            clanTaskThree = handler;
        }
    }

    /**
     * Same flow as updateTasks, but for the clan slots. The widget is created with true instead of
     * false.
     */
    public void updateClanTasks(int slot, JSONArray tasks) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                if(slot == 2) {
                    if(clanTaskThree != null) {
                        clanTaskThree.setPlayerIndex(clanTaskThree.getTargetCount());
                        new ObjectiveWidget(clanTaskThree, game, true);
                        clanTaskThree.grantReward();
                    }
                }

                if(slot == 1) {
                    if(clanTaskTwo != null) {
                        clanTaskTwo.setPlayerIndex(clanTaskTwo.getTargetCount());
                        new ObjectiveWidget(clanTaskTwo, game, true);
                        clanTaskTwo.grantReward();
                    }
                }

                if(slot == 0) {
                    if(clanTaskOne != null) {
                        clanTaskOne.setPlayerIndex(clanTaskOne.getTargetCount());
                        new ObjectiveWidget(clanTaskOne, game, true);
                        clanTaskOne.grantReward();
                    }
                }

                // Cleared before the rebuild so that clan slots absent from the new array end up
                // null.
                clanTaskThree = null;
                clanTaskTwo = null;
                clanTaskOne = null;

                int i = 0;
                try {
                    while (i < tasks.length()) {
                        setClanTask(i, new Objective(tasks.getJSONObject(i).getInt("id"), tasks.getJSONObject(i).getInt("done"), game));
                        i++;
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
            }
        });
    }

    /**
     * Stores the value in balance and shows it in titleLabel.
     */
    public void setRating(Integer param) {
        this.balance = param;
        titleLabel.setText(param);
    }

    public void setOnlineCount(Integer param) {
        titleLabel2.setText("Онлайн: " + param);
    }

    /**
     * Pops up playScreen's shared popup with a yellow wrapped message and an alert sound. The
     * previous content of the popup is cleared first.
     */
    public void showMessage(String message) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.playScreen.adminSound.play();

                game.playScreen.adminWindow.clearChildren();

                Label messageLabel = new Label(message, game.skin, "defaultYellow");
                messageLabel.setWrap(true);
                messageLabel.setAlignment(Align.center);
                game.playScreen.adminWindow.add(messageLabel).center().width(400);

                stage.addActor(game.playScreen.adminWindow);

                // Scaling is done around (250, 150) so the pop and shrink animate from that point
                // rather than the corner.
                game.playScreen.adminWindow.setOrigin(250, 150);

                // The popup bounces (1, then 0.95, then 1), holds for 8 s, then shrinks to a
                // near-zero scale instead of 0.
                game.playScreen.adminWindow.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.delay(8f), Actions.scaleTo(0.0001f, 0.00001f, 0.2f)));
            }
        });
    }

    /**
     * Slot 0 maps to hiddenHandler0, 1 to hiddenHandler1 and 2 to firstPanel. Other slots are
     * logged and ignored.
     */
    public void setTask(int slot, Objective handler) {
        Gdx.app.log("setTask", "index = " + slot);

        if(slot == 0) {
            hiddenHandler0 = handler;
        }

        if(slot == 1) {
            hiddenHandler1 = handler;
        }

        if(slot == 2) {
            firstPanel = handler;
        }
    }

    /**
     * Appends one chat line on the render thread. A message that contains this player's login
     * followed by "-" is tinted as addressed to them. Admin lines are centred, red and not
     * clickable. Every other line gets a white message body after the colour-prefixed author.
     */
    public void addChatMessage(JSONObject message) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    Label chatLabel;

                    // dataDir holds the player's login here. It is the same value the ranking
                    // tables compare against to colour the player's own row green.
                    if (message.getString("message").contains(dataDir + "-")) {
                        chatLabel = new Label(message.getString("colorNick") + message.getString("author") + ": [#CE1CA9]" + message.getString("message"), game.skin, "comicdb20");
                    } else if (message.getString("author").equals("Admin")) {
                        chatLabel = new Label("[#D4161F]" + message.getString("message"), game.skin, "comicdb20");
                        chatLabel.setAlignment(Align.center);
                    } else {
                        chatLabel = new Label(message.getString("colorNick") + message.getString("author") + ": [#ffffff]" + message.getString("message"), game.skin, "comicdb20");
                    }

                    chatLabel.setWrap(true);
                    chatLabel.setFontScale(0.76666f);

                    if(chatList != null) {
                        chatLabel.setWidth(chatList.getWidth() - 25);
                        chatList.row();
                        chatList.add(chatLabel).width(chatLabel.getWidth()).top().left().padTop(5).padLeft(15).fill();
                    }

                    if (!message.getString("author").equals("Admin")) {
                        chatLabel.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // Only clicks in the left 300 units, roughly where the author name
                                // sits, start a reply. The reply fills the input with "author-",
                                // which is the prefix this method later detects as addressed to
                                // someone.
                                if(x < 300) {
                                    try {
                                        chatInput.setText(message.getString("author") + "-");
                                    } catch (JSONException err) {
                                        throw new RuntimeException(err);
                                    }
                                    // The cursor is moved to the end so the user types after the
                                    // "author-" prefix.
                                    chatInput.setCursorPosition(chatInput.getText().length());
                                }
                            }
                        });
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }

                if(chatScroll != null) {
                    // Auto-scrolls only when the view is already at either end, so a user reading
                    // older lines is not pulled away. Layout runs first so the new row counts
                    // toward the pane's size. Then the pane scrolls to y 0, which is the bottom in
                    // scene2d's y-up coordinates.
                    if (chatScroll.getScrollPercentY() == 1 || chatScroll.getScrollPercentY() == 0) {
                        chatScroll.layout();
                        chatScroll.layout();
                        chatScroll.scrollTo(0, 0, 0, 0);
                    }
                }
            }
        });
    }

    /**
     * Marks the task in the given slot as finished (progress set to its target, a widget shown,
     * the reward granted), then drops all three tasks and rebuilds them from the array. Index i of
     * the array becomes slot i. setTask ignores slots above 2, so entries past the third are
     * discarded. An empty array leaves all three slots null.
     */
    public void updateTasks(int slot, JSONArray tasks) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(slot == 2) {
                    if(firstPanel != null) {
                        firstPanel.setPlayerIndex(firstPanel.getTargetCount());
                        new ObjectiveWidget(firstPanel, game, false);
                        firstPanel.grantReward();
                    }
                }

                if(slot == 1) {
                    if(hiddenHandler1 != null) {
                        hiddenHandler1.setPlayerIndex(hiddenHandler1.getTargetCount());
                        new ObjectiveWidget(hiddenHandler1, game, false);
                        hiddenHandler1.grantReward();
                    }
                }

                if(slot == 0) {
                    if(hiddenHandler0 != null) {
                        hiddenHandler0.setPlayerIndex(hiddenHandler0.getTargetCount());
                        new ObjectiveWidget(hiddenHandler0, game, false);
                        hiddenHandler0.grantReward();
                    }
                }

                // All three slots are cleared before rebuilding, so a slot that is missing from
                // the new array does not keep its old task.
                firstPanel = null;
                hiddenHandler1 = null;
                hiddenHandler0 = null;

                int i = 0;
                try {
                    while (i < tasks.length()) {
                        setTask(i, new Objective(tasks.getJSONObject(i).getInt("id"), tasks.getJSONObject(i).getInt("done"), game));
                        i++;
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
             }
        });
    }

    /**
     * Shows one sliding banner and replaces any banner still on screen. It also re-enables touch
     * on balanceTable.
     */
    public void showBigMessage(String message) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(messageButton != null) {
                    messageButton.remove();
                }

                messageButton = new TextButton("", game.skin, "messageBig");
                messageButton.setText(message);

                // Messages of 50 or more characters drop to 0.9 scale so they fit the fixed 500 by
                // 100 button.
                if(message.length() >= 50) {
                    messageButton.getLabel().setFontScale(0.9f);
                }

                messageButton.setWidth(500);
                messageButton.setHeight(100);

                messageButton.setX(150);
                messageButton.setY(620);

                stage.addActor(messageButton);

                // getX and getY are read when the action is built, so the targets are fixed
                // numbers. The banner slides from y 620 down to 400 (620 - 100 - 120) in 0.6 s,
                // waits 1.75 s, then moves to 720 (620 + 100).
                messageButton.addAction(Actions.sequence(Actions.moveTo(messageButton.getX(), messageButton.getY() - messageButton.getHeight() - 120f, 0.6f), Actions.delay(1.75f), Actions.moveTo(messageButton.getX(), messageButton.getY() + messageButton.getHeight(), 1.25f)));

                // In state 5, every message except the search-busy text also brings up the loading
                // cursor.
                if (state == 5) {
                    if (!message.equals("Нельзя во время поиска")) {
                        showLoadingCursor();
                    }
                }

                balanceTable.setTouchable(Touchable.enabled);
            }
        });
    }

    /**
     * Shows the average wait and starts a one-second ticker for the elapsed search time. Minutes
     * wrap every hour: 3725 s shows as "02:05".
     */
    public void showSearchTimer(int seconds) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                averageLabel.setText("Среднее: " + String.format("%02d:%02d", seconds / 60 % 60, seconds % 60));


                // Only the first pending action is removed. clear() then drops children and any
                // remaining actions before the panel is resized.
                if (searchPanel.getActions().size > 0) searchPanel.removeAction(searchPanel.getActions().get(0));
                searchPanel.clear();
                // The panel snaps to 180 by 50 first, then grows to a height of 70 while fading in
                // over 0.5 s. Last, it settles to 0.65 alpha over 2 s.
                searchPanel.addAction(Actions.sizeTo(180, 50));
                searchPanel.addAction(Actions.parallel(Actions.sizeTo(180, 70, 0.5f), Actions.fadeIn(0.5f)));


                searchPanel.add(averageLabel).top().width(250).padTop(10);
                searchPanel.row();
                searchPanel.add(hintLabel).top().width(50).padTop(3);

                averageLabel.setVisible(true);
                hintLabel.setVisible(true);


                searchPanel.addAction(Actions.alpha(0.65f, 2f));

                // Fires immediately and then every second. searchSeconds must already be non-null,
                // or the unboxing increment throws. The task is kept in pendingTask so it can be
                // cancelled.
                pendingTask = new Timer().scheduleTask(new Timer.Task() {
                    @Override
                                 public void run() {
                                     searchSeconds++;
                                     hintLabel.setText("В поиске: " + String.format("%02d:%02d", searchSeconds / 60 % 60, searchSeconds % 60));
                                 }
                             }

                        , 0, 1);
            }
        });
    }

    public void openResultWindow(Integer place) {
        dialogWindow = new LeftRoomDialog("", game.skin, place, game);
    }

    @Override
    public void pause() {}

/**
 * Rebuilds contentTable as a scrollable grid of owned skins. Tiles are laid out in a fixed order:
 * default, vip, 1 to 21, then the chest skins. A new table row starts only when the running
 * position reaches 11 or 21.
 */
public void buildSkinList() {
        // The rebuild is posted with Gdx.app.postRunnable, so it runs later on the rendering
        // thread rather than inside this call. Scene2d actors are then only touched on that
        // thread. Fields read inside run() are read when it runs, not when buildSkinList is
        // called.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The table is cleared first so that calling buildSkinList again replaces the old
                // grid instead of adding a second one below it.
                contentTable.clear();
                
                Label title = new Label("Выберите рубашку карт", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
                Table scrollInner = new Table();
                Table skinTable = new Table();
                
                Table titleRow = new Table();
                titleRow.add(title).center().expand();
                skinTable.add(titleRow).center().expand();
                skinTable.row();
                
                Table avatarsContainer = new Table();
                // position of the last added skin; a new row starts at the 11th and 21st
                int col;
                
                // The default skin is added without any ownership check, so it is always tile 1 in
                // the grid.
                Image defaultSkin = new Image(defaultAvatar);
                avatarsContainer.add(defaultSkin).width(50).height(70).left().pad(10);
                defaultSkin.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Id "0" stands for the default skin.
                        selectedSkinId = "0";
                        // Passing false to writeString overwrites the file, so skin.txt always
                        // holds exactly one id. The history view is opened only after the write.
                        Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                        showHistoryView();
                        return true;
                    }
                });
                
                // The vip tile, when present, always takes position 2. The counter therefore
                // starts at 2 with it and at 1 without it, counting the default tile.
                if (ownsVipSkin) {
                    Image vip = new Image(vipAvatar);
                    avatarsContainer.add(vip).width(50).height(70).left().pad(10);
                    vip.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "vip";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                    col = 2;
                } else {
                    col = 1;
                }
                
                // Each owned skin below advances col before it is added. This keeps col equal to
                // the 1-based position of the tile being placed.
                if (ownsSkin1) {
                    col++;
                    Image img1 = new Image(avatar1);
                    avatarsContainer.add(img1).width(50).height(70).left().pad(10);
                    img1.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "1";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin2) {
                    col++;
                    Image img2 = new Image(avatar2);
                    avatarsContainer.add(img2).width(50).height(70).left().pad(10);
                    img2.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "2";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin3) {
                    col++;
                    Image img3 = new Image(avatar3);
                    avatarsContainer.add(img3).width(50).height(70).left().pad(10);
                    img3.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "3";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin4) {
                    col++;
                    Image img4 = new Image(avatar4);
                    avatarsContainer.add(img4).width(50).height(70).left().pad(10);
                    img4.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "4";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin5) {
                    col++;
                    Image img5 = new Image(avatar5);
                    avatarsContainer.add(img5).width(50).height(70).left().pad(10);
                    img5.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "5";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin6) {
                    col++;
                    Image img6 = new Image(avatar6);
                    avatarsContainer.add(img6).width(50).height(70).left().pad(10);
                    img6.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "6";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin7) {
                    col++;
                    Image img7 = new Image(avatar7);
                    avatarsContainer.add(img7).width(50).height(70).left().pad(10);
                    img7.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "7";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin8) {
                    col++;
                    Image img8 = new Image(avatar8);
                    avatarsContainer.add(img8).width(50).height(70).left().pad(10);
                    img8.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "8";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin9) {
                    col++;
                    // A row break can only happen from here on. The highest col before skin 9 is
                    // 10 (default, vip and skins 1 to 8), so skin 9 is the first tile that can be
                    // position 11. For example, with vip and skins 1 to 8 owned, skin 9 gets col
                    // 11 and opens the second row. Without vip, the break comes one owned skin
                    // later. The first row therefore holds at most 10 tiles.
                    if (col == 11) avatarsContainer.row();
                    Image img9 = new Image(avatar9);
                    avatarsContainer.add(img9).width(50).height(70).left().pad(10);
                    img9.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "9";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin10) {
                    col++;
                    // Because the counter rises by exactly one per added tile, only one tile can
                    // ever equal 11. The row break therefore happens at most once however many of
                    // these checks run.
                    if (col == 11) avatarsContainer.row();
                    Image img10 = new Image(avatar10);
                    avatarsContainer.add(img10).width(50).height(70).left().pad(10);
                    img10.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "10";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin11) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img11 = new Image(avatar11);
                    avatarsContainer.add(img11).width(50).height(70).left().pad(10);
                    img11.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "11";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin12) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img12 = new Image(avatar12);
                    avatarsContainer.add(img12).width(50).height(70).left().pad(10);
                    img12.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "12";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin13) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img13 = new Image(avatar13);
                    avatarsContainer.add(img13).width(50).height(70).left().pad(10);
                    img13.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "13";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin14) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img14 = new Image(avatar14);
                    avatarsContainer.add(img14).width(50).height(70).left().pad(10);
                    img14.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "14";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin15) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img15 = new Image(avatar15);
                    avatarsContainer.add(img15).width(50).height(70).left().pad(10);
                    img15.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "15";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin16) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img16 = new Image(avatar16);
                    avatarsContainer.add(img16).width(50).height(70).left().pad(10);
                    img16.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "16";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin17) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img17 = new Image(avatar17);
                    avatarsContainer.add(img17).width(50).height(70).left().pad(10);
                    img17.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "17";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin18) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img18 = new Image(avatar18);
                    avatarsContainer.add(img18).width(50).height(70).left().pad(10);
                    img18.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "18";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin19) {
                    col++;
                    // From here on a tile can reach position 21. The highest col before skin 19 is
                    // 20 (default, vip and skins 1 to 18), so the check for 21 starts here. The
                    // second row holds positions 11 to 20, which is at most 10 tiles.
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image img19 = new Image(avatar19);
                    avatarsContainer.add(img19).width(50).height(70).left().pad(10);
                    img19.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "19";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin20) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image img20 = new Image(avatar20);
                    avatarsContainer.add(img20).width(50).height(70).left().pad(10);
                    img20.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "20";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin21) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image img21 = new Image(avatar21);
                    avatarsContainer.add(img21).width(50).height(70).left().pad(10);
                    img21.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "21";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                // The chest skins continue the same counter after skin 21. With everything owned,
                // col reaches 29 (2 + 21 + 6), and since breaks happen only at 11 and 21,
                // positions 21 to 29 all share the third row.
                if (chestSkin2_1Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh21 = new Image(chestSkin2_1);
                    avatarsContainer.add(imgCh21).width(50).height(70).left().pad(10);
                    imgCh21.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Chest skins use string ids of the form "skinChestN_M" rather than
                            // numbers, and are stored in skin.txt the same way.
                            selectedSkinId = "skinChest2_1";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (chestSkin2_2Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh22 = new Image(chestSkin2_2);
                    avatarsContainer.add(imgCh22).width(50).height(70).left().pad(10);
                    imgCh22.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "skinChest2_2";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (chestSkin4_1Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh41 = new Image(chestSkin4_1);
                    avatarsContainer.add(imgCh41).width(50).height(70).left().pad(10);
                    imgCh41.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "skinChest4_1";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (chestSkin4_2Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh42 = new Image(chestSkin4_2);
                    avatarsContainer.add(imgCh42).width(50).height(70).left().pad(10);
                    imgCh42.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "skinChest4_2";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (chestSkin5_1Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh51 = new Image(chestSkin5_1);
                    avatarsContainer.add(imgCh51).width(50).height(70).left().pad(10);
                    imgCh51.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "skinChest5_1";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (chestSkin5_2Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh52 = new Image(chestSkin5_2);
                    avatarsContainer.add(imgCh52).width(50).height(70).left().pad(10);
                    imgCh52.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "skinChest5_2";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                // The grid goes below the title row in skinTable. padTop(50) separates it from the
                // title.
                skinTable.add(avatarsContainer).expand().padTop(50);
                scrollInner.add(skinTable).expand().pad(5).top();
                
                // The scroll pane wraps scrollInner so that a grid taller than the screen can
                // still be reached.
                ScrollPane scrollPane = new ScrollPane(scrollInner);
                // Horizontal scrolling is disabled and vertical scrolling is kept, so with at most
                // 10 tiles per row the grid only moves up and down.
                scrollPane.setScrollingDisabled(true, false);
                contentTable.add(scrollPane).expand().fill();
            }
        });
    }

    /**
     * Builds a chest tile. A click always reports the item as not owned, since chests can be
     * bought again. The icon next to the price shows which currency applies to this id.
     */
    public Table buildChipTile(Texture texture, Integer itemId, Integer itemPrice) {
        Table table = new Table();
        Image image = new Image(texture);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Chests always pass false as the ownership flag, so the same chest can be bought
                // any number of times.
                LobbyScreen.this.postUiUpdate(itemId.intValue(), false, itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        Label priceLabel = new Label(itemPrice + " ", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        priceRow.add(priceLabel);
        // isUnlocked(itemId) picks the currency icon: chips when true, money otherwise. The icon
        // is 15x12 so it fits beside the 0.7-scaled price text.
        priceRow.add(isUnlocked(itemId) ? new Image(game.skin, "chips") : new Image(game.skin, "money")).width(15.0f).height(12.0f);

        table.add(priceRow);
        table.row();
        table.add(image).width(90.0f).height(70.0f).padTop(2.5f);
        return table;
    }

    /**
     * Builds a chip-pack tile. Unlike the other tiles, a click opens the purchase dialog instead
     * of sending an update directly. Id 0 is the chip exchange entry: it shows a caption instead
     * of a rouble price, and its tile is drawn taller.
     */
    public Table buildExchangeTile(Image tile, Integer itemId, Integer itemPrice) {
        Table table = new Table();
        tile.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LobbyScreen.this.showPurchaseDialog(itemId.intValue(), itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        // Id 0 never shows a price, so the price passed with it is ignored here. Every other id
        // shows its price followed by "руб.".
        Label priceLabel = new Label(itemId.intValue() != 0 ? itemPrice + " руб." : "Обмен фишек", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        priceRow.add(priceLabel);

        // Example: id 0 gives a 60x60 tile, and any other id gives 60x50.
        int tileHeight = 50;
        if (itemId.intValue() == 0) {
            tileHeight = 60;
        }

        table.add(priceRow);
        table.row();
        table.add(tile).width(60.0f).height(tileHeight).padTop(2.5f);
        return table;
    }

    /**
     * Builds a 65x65 hat tile. isPurchased is unboxed here, so it must not be null when the shop
     * is built. An owned item shows "Куплено" and no currency icon.
     */
    public Table buildPurchasableTile(Texture itemTexture, final Boolean isPurchased, final Integer itemId, final Integer itemPrice) {
        Table table = new Table();
        Image itemImage = new Image(itemTexture);
        itemImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The ownership flag is sent with the click so that postUiUpdate can treat an owned
                // item differently from one that is for sale.
                LobbyScreen.this.postUiUpdate(itemId.intValue(), isPurchased.booleanValue(), itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        Label priceLabel = new Label(itemPrice + " ", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        if (isPurchased.booleanValue()) {
            priceLabel.setText("Куплено");
        }
        priceRow.add(priceLabel);

        // Owned items have no price to pay, so the currency icon appears only while the item is
        // still for sale.
        if (!isPurchased.booleanValue()) {
            priceRow.add(isUnlocked(itemId) ? new Image(game.skin, "chips") : new Image(game.skin, "money")).width(15.0f).height(12.0f);
        }

        table.add(priceRow);
        table.row();
        table.add(itemImage).width(65.0f).height(65.0f).padTop(2.5f);
        return table;
    }

    /**
     * Same as buildPurchasableTile, but the image cell is 60x90 to fit the taller shirt artwork.
     * The same non-null rule applies to isPurchased.
     */
    public Table buildPurchasableCard(Texture itemTexture, final Boolean isPurchased, final Integer itemId, final Integer itemPrice) {
        Table table = new Table();
        Image itemImage = new Image(itemTexture);
        itemImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LobbyScreen.this.postUiUpdate(itemId.intValue(), isPurchased.booleanValue(), itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        Label priceLabel = new Label(itemPrice + " ", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        if (isPurchased.booleanValue()) {
            priceLabel.setText("Куплено");
        }
        priceRow.add(priceLabel);

        if (!isPurchased.booleanValue()) {
            priceRow.add(isUnlocked(itemId) ? new Image(game.skin, "chips") : new Image(game.skin, "money")).width(15.0f).height(12.0f);
        }

        table.add(priceRow);
        table.row();
        table.add(itemImage).width(60.0f).height(90.0f).padTop(2.5f);
        return table;
    }

    /**
     * Builds the whole shop, one titled section per row. Sections appear top to bottom in this
     * order: hats, shirts, chests, tickets, chip packs, VIP. Each price is read from a ChipRates
     * array, and getInt throws JSONException if an index is missing. So each array must be at
     * least as long as the highest index used here.
     */
    public Table buildShopLayout() throws JSONException {
        Label shlyapyLabel = new Label("ШЛЯПЫ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        Label rubashkiLabel = new Label("РУБАШКИ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        new Label("СКИНЫ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        Label sundukiLabel = new Label("СУНДУКИ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        Label biletyLabel = new Label("БИЛЕТЫ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        Label fishkiDealLabel = new Label("ФИШКИ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        Label vipLabel = new Label("ВИП-СТАТУСЫ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));

        Table shlyapyTable = new Table();
        shlyapyTable.add(shlyapyLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        shlyapyTable.row();

        // Hat ids map to price indexes as id - 1 for ids 1 to 11. Ids 37 and 38 use indexes 11 and
        // 12. Changing an id without changing its index would show one item's price on another.
        Table babyHatTile = buildPurchasableTile(this.babyHatSprite, this.babyHatOwned, 1, ChipRates.hatPrices.getInt(0));
        Table shlyapaSearchTile = buildPurchasableTile(this.frameTexture2, this.usaHatOwned, 5, ChipRates.hatPrices.getInt(4));
        Table shlyapaColorsTile = buildPurchasableTile(this.backgroundTexture2, this.klinkaHatOwned, 3, ChipRates.hatPrices.getInt(2));
        Table mrHatTile = buildPurchasableTile(this.mrHatIcon, this.mrHatOwned, 4, ChipRates.hatPrices.getInt(3));
        Table shlyapaRotationTile = buildPurchasableTile(this.background, this.sheriffHatOwned, 6, ChipRates.hatPrices.getInt(5));
        Table shutHatTile = buildPurchasableTile(this.shutHatSprite, this.shutHatOwned, 7, ChipRates.hatPrices.getInt(6));
        Table mafia3Tile = buildPurchasableTile(this.backgroundTexture, this.mafiaHatOwned, 2, ChipRates.hatPrices.getInt(1));
        Table shlyapaTile = buildPurchasableTile(this.backgroundTexture4, this.sombreroHatOwned, 8, ChipRates.hatPrices.getInt(7));
        Table shlyapaSearch2Tile = buildPurchasableTile(this.frameTexture, this.paintHatOwned, 9, ChipRates.hatPrices.getInt(8));
        Table hatTile = buildPurchasableTile(this.slot10Texture, this.vikingHatOwned, 10, ChipRates.hatPrices.getInt(9));
        Table skinOpenTile = buildPurchasableTile(this.backgroundTexture5, this.witchHatOwned, 11, ChipRates.hatPrices.getInt(10));
        Table fireHatTile = buildPurchasableTile(this.fireHatTexture, this.fireUnlocked, 37, ChipRates.hatPrices.getInt(11));
        Table lisHatTile = buildPurchasableTile(this.lisHatTexture, this.lisUnlocked, 38, ChipRates.hatPrices.getInt(12));

        // The display order is set here and is separate from the order in which the tiles are
        // created. The first row holds 8 hats and the second holds the remaining 5.
        Table hatsGrid = new Table();
        hatsGrid.add(babyHatTile).expand().padLeft(5.0f).pad(15.0f);
        hatsGrid.add(shlyapaColorsTile).expand().pad(15.0f);
        hatsGrid.add(shlyapaSearchTile).expand().pad(15.0f);
        hatsGrid.add(shlyapaSearch2Tile).expand().pad(15.0f);
        hatsGrid.add(lisHatTile).expand().pad(15.0f);
        hatsGrid.add(fireHatTile).expand().pad(15.0f);
        hatsGrid.add(mafia3Tile).expand().pad(15.0f);
        hatsGrid.add(mrHatTile).expand().pad(15.0f);
        hatsGrid.row();
        hatsGrid.add(hatTile).expand().pad(15.0f).padTop(10.0f);
        hatsGrid.add(shlyapaRotationTile).expand().pad(15.0f).padTop(10.0f);
        hatsGrid.add(shutHatTile).expand().pad(15.0f).padTop(10.0f);
        hatsGrid.add(shlyapaTile).expand().pad(15.0f).padTop(10.0f);
        hatsGrid.add(skinOpenTile).expand().pad(15.0f).padTop(10.0f);
        shlyapyTable.add(hatsGrid);

        Table rubashkiTable = new Table();
        rubashkiTable.add(rubashkiLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        rubashkiTable.row();

        // Shirt ids 12 to 30 use price index id - 12, for example id 20 uses index 8. Ids 39 and
        // 40 use indexes 19 and 20. The avatars are used directly as the card textures.
        Table shirt1 = buildPurchasableCard(this.avatar1, this.ownsSkin1, 12, ChipRates.shirtPrices.getInt(0));
        Table shirt2 = buildPurchasableCard(this.avatar2, this.ownsSkin2, 13, ChipRates.shirtPrices.getInt(1));
        Table shirt3 = buildPurchasableCard(this.avatar3, this.ownsSkin3, 14, ChipRates.shirtPrices.getInt(2));
        Table shirt4 = buildPurchasableCard(this.avatar4, this.ownsSkin4, 15, ChipRates.shirtPrices.getInt(3));
        Table shirt5 = buildPurchasableCard(this.avatar5, this.ownsSkin5, 16, ChipRates.shirtPrices.getInt(4));
        Table shirt6 = buildPurchasableCard(this.avatar6, this.ownsSkin6, 17, ChipRates.shirtPrices.getInt(5));
        Table shirt7 = buildPurchasableCard(this.avatar7, this.ownsSkin7, 18, ChipRates.shirtPrices.getInt(6));
        Table shirt8 = buildPurchasableCard(this.avatar8, this.ownsSkin8, 19, ChipRates.shirtPrices.getInt(7));
        Table shirt9 = buildPurchasableCard(this.avatar9, this.ownsSkin9, 20, ChipRates.shirtPrices.getInt(8));
        Table shirt10 = buildPurchasableCard(this.avatar10, this.ownsSkin10, 21, ChipRates.shirtPrices.getInt(9));
        Table shirt11 = buildPurchasableCard(this.avatar11, this.ownsSkin11, 22, ChipRates.shirtPrices.getInt(10));
        Table shirt12 = buildPurchasableCard(this.avatar12, this.ownsSkin12, 23, ChipRates.shirtPrices.getInt(11));
        Table shirt13 = buildPurchasableCard(this.avatar13, this.ownsSkin13, 24, ChipRates.shirtPrices.getInt(12));
        Table shirt14 = buildPurchasableCard(this.avatar14, this.ownsSkin14, 25, ChipRates.shirtPrices.getInt(13));
        Table shirt15 = buildPurchasableCard(this.avatar15, this.ownsSkin15, 26, ChipRates.shirtPrices.getInt(14));
        Table shirt16 = buildPurchasableCard(this.avatar16, this.ownsSkin16, 27, ChipRates.shirtPrices.getInt(15));
        Table shirt17 = buildPurchasableCard(this.avatar17, this.ownsSkin17, 28, ChipRates.shirtPrices.getInt(16));
        Table shirt18 = buildPurchasableCard(this.avatar18, this.ownsSkin18, 29, ChipRates.shirtPrices.getInt(17));
        Table shirt19 = buildPurchasableCard(this.avatar19, this.ownsSkin19, 30, ChipRates.shirtPrices.getInt(18));
        Table shirt20 = buildPurchasableCard(this.avatar20, this.ownsSkin20, 39, ChipRates.shirtPrices.getInt(19));
        Table shirt21 = buildPurchasableCard(this.avatar21, this.ownsSkin21, 40, ChipRates.shirtPrices.getInt(20));

        // Shirt cards are placed 8 per row, so there are two full rows and a last row of 5. The
        // placement order does not follow the id order.
        Table shirtsGrid = new Table();
        shirtsGrid.add(shirt7).expand().pad(15.0f).padLeft(15.0f);
        shirtsGrid.add(shirt8).expand().pad(15.0f);
        shirtsGrid.add(shirt18).expand().pad(15.0f);
        shirtsGrid.add(shirt13).expand().pad(15.0f);
        shirtsGrid.add(shirt11).expand().pad(15.0f);
        shirtsGrid.add(shirt14).expand().pad(15.0f);
        shirtsGrid.add(shirt1).expand().pad(15.0f);
        shirtsGrid.add(shirt2).expand().pad(15.0f);
        shirtsGrid.row();
        shirtsGrid.add(shirt21).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt4).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt5).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt16).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt6).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt10).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt17).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt3).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.row();
        shirtsGrid.add(shirt19).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt12).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt15).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt9).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt20).expand().pad(15.0f).padTop(10.0f);
        rubashkiTable.add(shirtsGrid);

        Table sundukiTable = new Table();
        sundukiTable.add(sundukiLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        sundukiTable.row();

        // Chest ids are 33 to 36 and 41, with price indexes 0 to 4 in that order.
        Table chest1Tile = buildChipTile(this.chest1Icon, 33, ChipRates.chestPrices.getInt(0));
        Table chest2Tile = buildChipTile(this.chest2Icon, 34, ChipRates.chestPrices.getInt(1));
        Table chest3Tile = buildChipTile(this.chest3Icon, 35, ChipRates.chestPrices.getInt(2));
        Table chest4Tile = buildChipTile(this.chest4Icon, 36, ChipRates.chestPrices.getInt(3));
        Table chest5Tile = buildChipTile(this.chest5Icon, 41, ChipRates.chestPrices.getInt(4));

        // Chests are laid out in the order listed in chestOrder; unknown ids are skipped
        Table chestGrid = new Table();
        for (int i = 0; i < ChipRates.chestOrder.length(); i++) {
            Cell cellRef;
            if (ChipRates.chestOrder.getInt(i) == 33) {
                cellRef = chestGrid.add(chest1Tile).expand();
            } else if (ChipRates.chestOrder.getInt(i) == 34) {
                cellRef = chestGrid.add(chest2Tile).expand();
            } else if (ChipRates.chestOrder.getInt(i) == 35) {
                cellRef = chestGrid.add(chest3Tile).expand();
            } else if (ChipRates.chestOrder.getInt(i) == 36) {
                cellRef = chestGrid.add(chest4Tile).expand();
            } else if (ChipRates.chestOrder.getInt(i) == 41) {
                cellRef = chestGrid.add(chest5Tile).expand();
            } else {
                continue;
            }
            // Padding is applied once here, after a cell has been added. Only matched ids reach
            // this line, because skipped ids continue the loop first.
            cellRef.pad(15.0f);
        }
        sundukiTable.add(chestGrid);

        Table biletyTable = new Table();
        biletyTable.add(biletyLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        biletyTable.row();

        // Id 31 uses ticket price index 0 and id 32 uses index 1.
        Table mafiaTicketTile = buildTicketTile(new Image(this.game.skin, "ticket"), 31, ChipRates.ticketPrices.getInt(0));
        Table classicTicketTile = buildTicketTile(new Image(this.game.skin, "classicTicket"), 32, ChipRates.ticketPrices.getInt(1));

        Table ticketGrid = new Table();
        ticketGrid.add(mafiaTicketTile).expand().padLeft(5.0f).pad(15.0f);
        ticketGrid.add(classicTicketTile).expand().pad(15.0f);
        biletyTable.add(ticketGrid);

        Table fishkiDealTable = new Table();
        fishkiDealTable.add(fishkiDealLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        fishkiDealTable.row();

        // The exchange tile is passed 0 as its price, which is never shown because id 0 displays a
        // caption.
        Table exchangeTile = buildExchangeTile(new Image(this.game.skin, "exchange"), 0, 0);
        // Chip-pack ids are 1 to 4, 8 and 9, using price indexes 0 to 5 in that order. These ids
        // share numbers with hat ids, but they go to showPurchaseDialog rather than postUiUpdate, so
        // the two sets are handled separately.
        Table deal1Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 1, ChipRates.chipPackPrices.getInt(0));
        Table deal2Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 2, ChipRates.chipPackPrices.getInt(1));
        Table deal3Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 3, ChipRates.chipPackPrices.getInt(2));
        Table deal4Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 4, ChipRates.chipPackPrices.getInt(3));
        Table deal5Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 8, ChipRates.chipPackPrices.getInt(4));
        Table deal6Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 9, ChipRates.chipPackPrices.getInt(5));

        Table dealGrid = new Table();
        dealGrid.add(exchangeTile).expand().padLeft(5.0f).pad(15.0f);
        dealGrid.add(deal1Tile).expand().pad(15.0f);
        dealGrid.add(deal2Tile).expand().pad(15.0f);
        dealGrid.add(deal3Tile).expand().pad(15.0f);
        dealGrid.add(deal4Tile).expand().pad(15.0f);
        dealGrid.add(deal5Tile).expand().pad(15.0f);
        dealGrid.add(deal6Tile).expand().pad(15.0f);
        fishkiDealTable.add(dealGrid);

        Table vipTable = new Table();
        vipTable.add(vipLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        vipTable.row();

        // VIP ids 5 to 7 use vipPrices indexes 0 to 2. Like the chip packs, they go through
        // showPurchaseDialog.
        Table vipDeal1Tile = buildVipTile(new Image(this.game.skin, "vip"), 5, ChipRates.vipPrices.getInt(0));
        Table vipDeal2Tile = buildVipTile(new Image(this.game.skin, "vip"), 6, ChipRates.vipPrices.getInt(1));
        Table vipDeal3Tile = buildVipTile(new Image(this.game.skin, "vip"), 7, ChipRates.vipPrices.getInt(2));

        Table vipGrid = new Table();
        vipGrid.add(vipDeal1Tile).expand().padLeft(5.0f).pad(15.0f);
        vipGrid.add(vipDeal2Tile).expand().pad(15.0f);
        vipGrid.add(vipDeal3Tile).expand().pad(15.0f);
        vipTable.add(vipGrid);

        Table mainShopTable = new Table();
        mainShopTable.add(shlyapyTable).left().expand().pad(10.0f);
        mainShopTable.row();
        mainShopTable.add(rubashkiTable).left().expand().pad(10.0f).padTop(15.0f);
        mainShopTable.row();
        mainShopTable.add(sundukiTable).left().expand().pad(10.0f).padTop(15.0f);
        mainShopTable.row();
        mainShopTable.add(biletyTable).left().expand().pad(10.0f).padTop(15.0f);
        mainShopTable.row();
        mainShopTable.add(fishkiDealTable).left().expand().pad(10.0f).padTop(15.0f);
        mainShopTable.row();
        mainShopTable.add(vipTable).left().expand().pad(10.0f).padTop(15.0f);
        mainShopTable.row();
        return mainShopTable;
    }

    /**
     * Builds a 50x50 ticket tile. It always shows the money icon, whatever isUnlocked would return
     * for the id. A click always reports the ticket as not owned, so tickets can be bought
     * repeatedly.
     */
    public Table buildTicketTile(Image image, Integer itemId, Integer itemPrice) {
        Table table = new Table();
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LobbyScreen.this.postUiUpdate(itemId.intValue(), false, itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        Label priceLabel = new Label(itemPrice + " ", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        priceRow.add(priceLabel);
        priceRow.add(new Image(game.skin, "money")).width(15.0f).height(12.0f);

        table.add(priceRow);
        table.row();
        table.add(image).width(50.0f).height(50.0f).padTop(2.5f);
        return table;
    }

    /**
     * Builds a 60x60 VIP tile with a rouble price and no currency icon. A click opens the purchase
     * dialog with this id and price.
     */
    public Table buildVipTile(Image image, Integer itemId, Integer itemPrice) {
        Table table = new Table();
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LobbyScreen.this.showPurchaseDialog(itemId.intValue(), itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        Label priceLabel = new Label(itemPrice + " руб.", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        priceRow.add(priceLabel);

        table.add(priceRow);
        table.row();
        table.add(image).width(60.0f).height(60.0f).padTop(2.5f);
        return table;
    }

    // Builds the settings panels (account, sound, game) and their listeners.
    public void loadSettings() {
        FileHandle settings = settingsFile;
        // Everything runs on the render thread via postRunnable, so this method may be called from
        // any thread, such as a network callback, without touching scene2d actors concurrently.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                menuButton1.setChecked(false);
                menuButton1.setTouchable(Touchable.enabled);

                backButton.setChecked(false);
                backButton.setTouchable(Touchable.enabled);

                menuButton3.setChecked(false);
                menuButton3.setTouchable(Touchable.enabled);

                historyTab.setChecked(false);
                historyTab.setTouchable(Touchable.enabled);

                createButton.setChecked(false);
                createButton.setTouchable(Touchable.enabled);

                contentTable.clear();
                // The content area is cleared and state is set to 99 before the settings panels
                // are built, so a posted runnable always replaces whatever screen content was
                // shown.
                state = 99;
                Gdx.app.log("SETTINGS", settings.readString() + "");


                try {
                    // If the file is not valid JSON, the JSONException goes to the outer catch;
                    // there is no default-reset path for a malformed file, only for missing keys.
                    JSONObject h = new JSONObject(settings.readString());
                    // If any key is missing, the file is reset to the default settings
                    if (!h.has("saveData") || !h.has("autoEnter") || !h.has("soundGolosovanie") || !h.has("soundNight") || !h.has("soundRoles")|| !h.has("soundTik") || !h.has("soundEnd") || !h.has("soundStart") || !h.has("soundMessage") || !h.has("soundPaints") || !h.has("soundBaraban") || !h.has("soundLastSpeech") || !h.has("soundPochta") || !h.has("gameVibration") || !h.has("leaveAcc") || !h.has("leaveRoom") || !h.has("leaveSearch")|| !h.has("scrollChat")) {
                        // The default string is written compactly as "key":value with no spaces.
                        // Every checkbox listener below depends on this exact form, because they
                        // edit the file by text replacement, not by JSON.
                        settings.writeString("{\"saveData\":true,\"autoEnter\":false,\"soundGolosovanie\":true,\"soundNight\":true,\"soundRoles\":true,\"soundTik\":true,\"soundEnd\":true,\"soundStart\":true,\"soundMessage\":true,\"soundPaints\":true,\"soundBaraban\":true,\"soundLastSpeech\":true,\"soundPochta\":true,\"gameVibration\":true,\"leaveAcc\":false,\"leaveRoom\":true,\"leaveSearch\":false,\"scrollChat\":false}", false);
                        // The file is re-read so that h reflects exactly what was written. Every
                        // getBoolean below then finds its key.
                        h = new JSONObject(settings.readString());
                    }
                    //настройки аккаунта
                    Label titleLabel = new Label("НАСТРОЙКИ АККАУНТА", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
                    Table t1 = new Table();
                    t1.add(titleLabel).left().top().expand().padTop(10);
                    t1.row();
                    CheckBox c20 = new CheckBox("  Сохранять логин и пароль", game.skin);
                    // setChecked is called before the listeners are attached, so loading the
                    // initial state never fires a ChangeListener and never rewrites the file.
                    c20.setChecked(h.getBoolean("saveData"));
                    CheckBox c23 = new CheckBox("  Автоматический вход в аккаунт", game.skin);
                    c23.setChecked(h.getBoolean("autoEnter"));

                    c20.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            // Each listener re-reads the file instead of using h, so changes made
                            // by other checkboxes since the panel was built are kept.
                            String s = settings.readString();
                            // A replace that finds no match leaves the string unchanged. For
                            // example, a file written as "saveData": true with a space would be
                            // rewritten unchanged, and the toggle would not be saved.
                            if (c20.isChecked()) s = s.replace("\"saveData\":false", "\"saveData\":true");
                            else {
                                s = s.replace("\"saveData\":true", "\"saveData\":false");
                                // Turning off saveData also forces autoEnter off, because
                                // auto-entry is tied to saved credentials.
                                s = s.replace("\"autoEnter\":true", "\"autoEnter\":false");

                                // The stored login and password files are removed as soon as
                                // saving is turned off.
                                if (Gdx.files.local("pas.txt").exists()) Gdx.files.local("pas.txt").delete();
                                if (Gdx.files.local("log.txt").exists()) Gdx.files.local("log.txt").delete();
                                // This fires c23's ChangeListener, which reads the old file and
                                // writes autoEnter false. The write on the next line then
                                // overwrites it with s, which already has both keys set to false,
                                // so the final file is consistent either way.
                                c23.setChecked(false);
                            }
                            settings.writeString(s, false);
                        }
                    });
                    c23.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            // Enabling autoEnter also turns saveData on, the reverse of the rule
                            // in c20's listener. Both listeners edit both keys so the file stays
                            // correct whatever order the nested writes happen in.
                            if (c23.isChecked()) {
                                s = s.replace("\"autoEnter\":false", "\"autoEnter\":true");
                                s = s.replace("\"saveData\":false", "\"saveData\":true");
                                // This triggers c20's listener, which writes saveData true. The
                                // write below then stores s with both autoEnter and saveData set
                                // to true.
                                c20.setChecked(true);
                            } else s = s.replace("\"autoEnter\":true", "\"autoEnter\":false");
                            settings.writeString(s, false);
                        }
                    });
                    t1.add(c20).left().padTop(20);
                    t1.row();
                    t1.add(c23).left().padTop(20);
                    t1.row();




                    //настройки звука
                    Label titleLabel2 = new Label("НАСТРОЙКИ ЗВУКА", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
                    Table t2 = new Table();
                    t2.add(titleLabel2).left().top().expand().padTop(10);
                    t2.row();
                    CheckBox c3 = new CheckBox("  Звук сообщения-монолога", game.skin);
                    c3.setChecked(h.getBoolean("soundMessage"));
                    CheckBox c4 = new CheckBox("  Звук мнения игроков", game.skin);
                    c4.setChecked(h.getBoolean("soundPaints"));
                    CheckBox c5 = new CheckBox("  Музыка голосования", game.skin);
                    c5.setChecked(h.getBoolean("soundGolosovanie"));
                    CheckBox c7 = new CheckBox("  Звук казни", game.skin);
                    c7.setChecked(h.getBoolean("soundBaraban"));
                    CheckBox c8 = new CheckBox("  Музыка ночи", game.skin);
                    c8.setChecked(h.getBoolean("soundNight"));
                    CheckBox c13 = new CheckBox("  Звуки действий ночных ролей", game.skin);
                    c13.setChecked(h.getBoolean("soundRoles"));
                    CheckBox c9 = new CheckBox("  Звук таймера перед голосованием", game.skin);
                    c9.setChecked(h.getBoolean("soundTik"));
                    CheckBox c10 = new CheckBox("  Звук начала игры", game.skin);
                    c10.setChecked(h.getBoolean("soundStart"));
                    CheckBox c11 = new CheckBox("  Звук окончания игры", game.skin);
                    c11.setChecked(h.getBoolean("soundEnd"));
                    CheckBox c15 = new CheckBox("  Звук последнего слова", game.skin);
                    c15.setChecked(h.getBoolean("soundLastSpeech"));
                    CheckBox c16 = new CheckBox("  Звук нового письма", game.skin);
                    c16.setChecked(h.getBoolean("soundPochta"));

                    // Each sound listener toggles only its own key, using the same read, replace
                    // and write cycle. Adding a setting needs its key in the missing-key check, in
                    // the default string and in a listener like this.
                    c3.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c3.isChecked()) s = s.replace("\"soundMessage\":false", "\"soundMessage\":true");
                            else s = s.replace("\"soundMessage\":true", "\"soundMessage\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c4.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c4.isChecked()) s = s.replace("\"soundPaints\":false", "\"soundPaints\":true");
                            else s = s.replace("\"soundPaints\":true", "\"soundPaints\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c5.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c5.isChecked()) s = s.replace("\"soundGolosovanie\":false", "\"soundGolosovanie\":true");
                            else s = s.replace("\"soundGolosovanie\":true", "\"soundGolosovanie\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c7.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c7.isChecked()) s = s.replace("\"soundBaraban\":false", "\"soundBaraban\":true");
                            else s = s.replace("\"soundBaraban\":true", "\"soundBaraban\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c8.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c8.isChecked()) s = s.replace("\"soundNight\":false", "\"soundNight\":true");
                            else s = s.replace("\"soundNight\":true", "\"soundNight\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c13.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c13.isChecked()) s = s.replace("\"soundRoles\":false", "\"soundRoles\":true");
                            else s = s.replace("\"soundRoles\":true", "\"soundRoles\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c9.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c9.isChecked()) s = s.replace("\"soundTik\":false", "\"soundTik\":true");
                            else s = s.replace("\"soundTik\":true", "\"soundTik\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c10.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c10.isChecked()) s = s.replace("\"soundStart\":false", "\"soundStart\":true");
                            else s = s.replace("\"soundStart\":true", "\"soundStart\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c11.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c11.isChecked()) s = s.replace("\"soundEnd\":false", "\"soundEnd\":true");
                            else s = s.replace("\"soundEnd\":true", "\"soundEnd\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c15.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c15.isChecked()) s = s.replace("\"soundLastSpeech\":false", "\"soundLastSpeech\":true");
                            else s = s.replace("\"soundLastSpeech\":true", "\"soundLastSpeech\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c16.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c16.isChecked()) s = s.replace("\"soundPochta\":false", "\"soundPochta\":true");
                            else s = s.replace("\"soundPochta\":true", "\"soundPochta\":false");
                            settings.writeString(s, false);
                        }
                    });


                    // The rows are added in display order, which differs from the order the
                    // checkboxes were declared.
                    t2.add(c5).left().padTop(20);
                    t2.row();
                    t2.add(c8).left().padTop(20);
                    t2.row();
                    t2.add(c3).left().padTop(20);
                    t2.row();
                    t2.add(c4).left().padTop(20);
                    t2.row();
                    t2.add(c7).left().padTop(20);
                    t2.row();
                    t2.add(c13).left().padTop(20);
                    t2.row();
                    t2.add(c9).left().padTop(20);
                    t2.row();
                    t2.add(c10).left().padTop(20);
                    t2.row();
                    t2.add(c11).left().padTop(20);
                    t2.row();
                    t2.add(c15).left().padTop(20);
                    t2.row();
                    t2.add(c16).left().padTop(20);
                    t2.row();

                    //настройки игры
                    Label titleLabel3 = new Label("НАСТРОЙКИ ИГРЫ", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
                    Table t3 = new Table();
                    t3.add(titleLabel3).left().top().expand().padTop(10);
                    t3.row();
                    CheckBox c28 = new CheckBox("  Автоматически скроллить чат при новом сообщении", game.skin);
                    c28.setChecked(h.getBoolean("scrollChat"));
                    CheckBox c27 = new CheckBox("  Вибрация при старте игры", game.skin);
                    c27.setChecked(h.getBoolean("gameVibration"));
                    CheckBox c31 = new CheckBox("  Подтверждение при выходе из аккаунта", game.skin);
                    c31.setChecked(h.getBoolean("leaveAcc"));
                    CheckBox c32 = new CheckBox("  Подтверждение при выходе из комнаты", game.skin);
                    c32.setChecked(h.getBoolean("leaveRoom"));
                    CheckBox c33 = new CheckBox("  Подтверждение при выходе из поиска", game.skin);
                    c33.setChecked(h.getBoolean("leaveSearch"));

                    // The game-setting listeners follow the same text-replacement rule as the
                    // sound ones. A key written with different spacing is left unchanged.
                    c28.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c28.isChecked()) s = s.replace("\"scrollChat\":false", "\"scrollChat\":true");
                            else s = s.replace("\"scrollChat\":true", "\"scrollChat\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c27.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c27.isChecked()) s = s.replace("\"gameVibration\":false", "\"gameVibration\":true");
                            else s = s.replace("\"gameVibration\":true", "\"gameVibration\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c31.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c31.isChecked()) s = s.replace("\"leaveAcc\":false", "\"leaveAcc\":true");
                            else s = s.replace("\"leaveAcc\":true", "\"leaveAcc\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c32.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c32.isChecked()) s = s.replace("\"leaveRoom\":false", "\"leaveRoom\":true");
                            else s = s.replace("\"leaveRoom\":true", "\"leaveRoom\":false");
                            settings.writeString(s, false);
                        }
                    });
                    c33.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            String s = settings.readString();
                            if (c33.isChecked()) s = s.replace("\"leaveSearch\":false", "\"leaveSearch\":true");
                            else s = s.replace("\"leaveSearch\":true", "\"leaveSearch\":false");
                            settings.writeString(s, false);
                        }
                    });

                    t3.add(c28).left().padTop(20);
                    t3.row();
                    t3.add(c27).left().padTop(20);
                    t3.row();
                    t3.add(c31).left().padTop(20);
                    t3.row();
                    t3.add(c32).left().padTop(20);
                    t3.row();
                    t3.add(c33).left().padTop(20);
                    t3.row();

                    TextButton changePasswordButton = new TextButton("Сменить пароль", game.skin);
                    changePasswordButton.getLabel().setFontScale(0.9f);
                    changePasswordButton.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            final Window emailConfirmWindow = new Window("Смена пароля", game.skin, "BrownWindow");
                            emailConfirmWindow.setSize(700, 400);
                            emailConfirmWindow.setPosition(50, 40);
                            // A short pop animation plays when the window opens: hold at scale 1,
                            // shrink to 0.95, then return to 1, for 0.4 seconds in total.
                            emailConfirmWindow.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f),
                                    Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));

                            final TextField textPassword = new TextField("", game.skin);
                            final TextField textCode = new TextField("", game.skin);

                            final TextButton b1 = new TextButton("Изменить", game.skin);
                            final TextButton b2 = new TextButton("Назад", game.skin);


                            textPassword.setMessageText("Введите новый пароль");
                            textPassword.setPasswordMode(true);
                            textPassword.setPasswordCharacter('*');
                            textCode.setMessageText("Код из почты");

                            // The password field is limited to 15 characters and the code field to
                            // 5 characters at input time; these are the only length limits applied
                            // before sending.
                            textPassword.setMaxLength(15);
                            textCode.setMaxLength(5);

                            emailConfirmWindow.add(textPassword).center().width(350).height(40).pad(10);
                            emailConfirmWindow.row();
                            emailConfirmWindow.add(textCode).center().width(250).height(40).pad(10);
                            emailConfirmWindow.row();
                            emailConfirmWindow.add(b1).center().width(250).height(50).pad(10);
                            emailConfirmWindow.row();
                            emailConfirmWindow.add(b2).center().width(250).height(50).pad(10);

                            stage.addActor(emailConfirmWindow);

                            // Each press sends the current field contents, including empty
                            // strings; nothing checks them first, and the window stays open after
                            // sending.
                            b1.addListener(new ChangeListener() {
                                @Override
                                public void changed(ChangeEvent event, Actor actor) {
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("code", textCode.getText());
                                        json.put("password", textPassword.getText());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    game.missionScreen.app.socket.emit("RRzS3YyI23", json);
                                }
                            });

                            b2.addListener(new ChangeListener() {
                                @Override
                                public void changed(ChangeEvent event, Actor actor) {
                                    emailConfirmWindow.remove();
                                }
                            });

                            // This command is sent as soon as the window opens, before the user
                            // enters anything. The window's own request is sent separately when b1
                            // is pressed.
                            game.missionScreen.app.socket.emit("RRzS3YyI20");
                        }
                    });

                    Table serverTable = new Table();

                    // The order of the sections is account, the password button, game and then
                    // sound; t2 is built earlier but placed last.
                    serverTable.add(t1).left().top().expand().pad(10);
                    serverTable.row();
                    serverTable.add(changePasswordButton).left().top().expand().padLeft(10).padTop(25).width(200).height(50);
                    serverTable.row();
                    serverTable.add(t3).left().top().expand().pad(10).padTop(25);
                    serverTable.row();
                    serverTable.add(t2).left().top().expand().pad(10).padTop(25);

                    ScrollPane scrollPane1 = new ScrollPane(serverTable);
                    // Only vertical scrolling is allowed, so the wide checkbox labels are laid out
                    // to the pane's width instead of scrolling sideways.
                    scrollPane1.setScrollingDisabled(true, false);

                    contentTable.add(scrollPane1).expand().fill();
                } catch (JSONException e) {
                    // A JSON failure, whether an unparsable file or a key whose value is not a
                    // boolean, is rethrown unchecked on the render thread.
                    throw new RuntimeException(e);
                }

            }
        });
    }

    /**
     * Chooses the hat image from accountState. Any unrecognised value falls back to the play
     * screen's no-hat region. A null accountState throws from the switch.
     */
    private Image createHatImage() {
        return switch (accountState) {
            case "hatChest1_1" -> new Image(chest1_1Icon);
            case "hatChest1_2" -> new Image(chest1_2Icon);
            case "hatChest2_1" -> new Image(chest2_1Icon);
            case "hatChest2_2" -> new Image(chest2_2Icon);
            case "hatChest2_3" -> new Image(chest2_3Icon);
            case "hatChest4_1" -> new Image(chest4_1Icon);
            case "hatChest4_2" -> new Image(chest4_2Icon);
            case "hatChest4_3" -> new Image(chest4_3Icon);
            case "hatChest5_1" -> new Image(chest5_1Icon);
            case "hatChest5_2" -> new Image(chest5_2Icon);
            case "hatChest5_3" -> new Image(chest5_3Icon);
            case "shut" -> new Image(shutHatSprite);
            case "baby" -> new Image(babyHatSprite);
            case "mafia" -> new Image(backgroundTexture);
            case "sheriff" -> new Image(background);
            case "sombrero" -> new Image(backgroundTexture4);
            case "usa" -> new Image(frameTexture2);
            case "paint" -> new Image(frameTexture);
            case "viking" -> new Image(slot10Texture);
            case "witch" -> new Image(backgroundTexture5);
            case "beta" -> new Image(betaHatTexture);
            case "8klinka" -> new Image(backgroundTexture2);
            case "vip" -> new Image(vipHatTexture);
            case "lis" -> new Image(lisHatTexture);
            case "fire" -> new Image(fireHatTexture);
            case "mrhat" -> new Image(mrHatIcon);
            default -> {
                TextureRegion noHat = game.playScreen.crossRegion;
                yield new Image(noHat);
            }
        };

    }

    /**
     * Starts from defaultAvatar and only replaces it when selectedSkinId matches a known id, so
     * unknown ids show the default. A null id throws from the switch.
     */
    private Image createSkinImage() {
        Image c = new Image(defaultAvatar);
        switch (selectedSkinId) {
            case "1" -> {
                c = new Image(avatar1);
            }
            case "2" -> {
                c = new Image(avatar2);
            }
            case "3" -> {
                c = new Image(avatar3);
            }
            case "4" -> {
                c = new Image(avatar4);
            }
            case "5" -> {
                c = new Image(avatar5);
            }
            case "6" -> {
                c = new Image(avatar6);
            }
            case "7" -> {
                c = new Image(avatar7);
            }
            case "8" -> {
                c = new Image(avatar8);
            }
            case "9" -> {
                c = new Image(avatar9);
            }
            case "10" -> {
                c = new Image(avatar10);
            }
            case "11" -> {
                c = new Image(avatar11);
            }
            case "12" -> {
                c = new Image(avatar12);
            }
            case "13" -> {
                c = new Image(avatar13);
            }
            case "14" -> {
                c = new Image(avatar14);
            }
            case "15" -> {
                c = new Image(avatar15);
            }
            case "16" -> {
                c = new Image(avatar16);
            }
            case "17" -> {
                c = new Image(avatar17);
            }
            case "18" -> {
                c = new Image(avatar18);
            }
            case "19" -> {
                c = new Image(avatar19);
            }
            case "20" -> {
                c = new Image(avatar20);
            }
            case "21" -> {
                c = new Image(avatar21);
            }
            case "vip" -> {
                c = new Image(vipAvatar);
            }
            case "skinChest2_1" -> {
                c = new Image(chestSkin2_1);
            }
            case "skinChest2_2" -> {
                c = new Image(chestSkin2_2);
            }
            case "skinChest4_1" -> {
                c = new Image(chestSkin4_1);
            }
            case "skinChest4_2" -> {
                c = new Image(chestSkin4_2);
            }
            case "skinChest5_1" -> {
                c = new Image(chestSkin5_1);
            }
            case "skinChest5_2" -> {
                c = new Image(chestSkin5_2);
            }
        }
        return c;
    }

    private Integer getItemId(int c) {
        Integer n = 0;

        try {
            // Item numbers are 1-based, so c = 1 reads index 0 of itemIds. An out-of-range c
            // surfaces as a RuntimeException rather than a default value.
            n = PlayerData.itemIds.getInt(c-1);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return n;
    }

    /**
     * Linear scan over the owned-item list. A duplicate id still yields true, and an empty list
     * yields false.
     */
    private boolean isOwned(int id) {
        boolean b = false;
        // The loop does not stop at the first match, so its cost is always the full list length.
        for (int i = 0; i < PlayerData.ownedItems.length(); i++) {
            int bb = 0;
            try {
                bb = PlayerData.ownedItems.getInt(i);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (bb == id) {
                b = true;

            }
        }
        return b;
    }

    /**
     * Sums eight integer counters from extraData. If any key is missing or not an int, the
     * JSONException is rethrown as a RuntimeException instead of being skipped.
     */
    private int getTotalStats() {
        int a;
        try {
            a = extraData.getInt("rnd")
                    + extraData.getInt("information")
                    + extraData.getInt("protection")
                    + extraData.getInt("support")
                    + extraData.getInt("infomaf")
                    + extraData.getInt("rm")
                    + extraData.getInt("solo")
                    + extraData.getInt("clothes");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return a;
    }

    private void buildTopRow() {
        Table leftTable = new Table();
        leftTable.left();
        // The header is split 90/10 between the left button row and the right exit button. The
        // sizes of the child cells below are derived from these two tables.
        leftTable.setWidth(headerTable.getWidth() * 0.9f);
        leftTable.setHeight(headerTable.getHeight());
        Table rightTable = new Table();
        rightTable.right();
        rightTable.setWidth(headerTable.getWidth() * 0.1f);
        rightTable.setHeight(headerTable.getHeight());


        TextButton buttonComponent23 = new TextButton("", game.skin, "Settings");
        buttonComponent23.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                loadSettings();
            }
        });

        TextButton buttonComponent24 = new TextButton("", game.skin, "Clan");
        buttonComponent24.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // The fade is added to the stage, but the screen switch happens immediately rather
                // than after the 0.5-second fade finishes.
                stage.addAction(Actions.fadeOut(0.5f));
                game.setScreen(game.menuScreen);
            }
        });

        TextButton buttonComponent25 = new TextButton("", game.skin, "Pochta");
        buttonComponent25.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                MailWindow mailWindow;
                mailWindow = new MailWindow(game, mailMessages);
                clickSound2.play();
                // Resets the stack to hold only the mail button again after it is clicked.
                mailStack.clearChildren();
                mailStack.add(buttonComponent25);
            }
        });


        // The mail stack is cleared before re-adding, so rebuilding the row never stacks duplicate
        // mail buttons.
        mailStack.clearChildren();
        mailStack.add(buttonComponent25);

        // Square buttons take 90% of the row height. For a 100-pixel-high header, each is 90 by
        // 90.
        leftTable.add(buttonComponent23).width(leftTable.getHeight() * 0.9f).height(leftTable.getHeight() * 0.9f).padBottom(1.5f).padLeft(10f);
        leftTable.add(levelLabel).width(leftTable.getWidth() * 0.3f).height(leftTable.getHeight()).padBottom(1.5f).padLeft(10f);
        leftTable.add(mailStack).width(leftTable.getHeight() * 0.9f).height(leftTable.getHeight() * 0.9f).padBottom(1.5f).padLeft(10f);
        leftTable.add(buttonComponent24).width(leftTable.getHeight() * 0.9f).height(leftTable.getHeight() * 0.9f).padBottom(1.5f).padLeft(10f);
        leftTable.add(titleLabel2).width(leftTable.getWidth() * 0.2f).height(leftTable.getHeight()).padBottom(1.5f).padLeft(15f);
        leftTable.add(cursorImage).width(leftTable.getHeight() * 0.8f).height(leftTable.getHeight() * 0.65f).padBottom(1.5f).padLeft(5f);
        leftTable.add(titleLabel).width(leftTable.getWidth() * 0.1f).height(leftTable.getHeight()).padBottom(1.5f).padLeft(5f);
        leftTable.add(headImage).width(leftTable.getHeight() * 0.8f).height(leftTable.getHeight() * 0.65f).padBottom(1.5f).padLeft(15f);
        leftTable.add(placeLabel).width(leftTable.getWidth() * 0.1f).height(leftTable.getHeight()).padBottom(1.5f).padLeft(7.5f);

        rightTable.add(actionButton).width(rightTable.getHeight() * 0.9f).height(rightTable.getHeight() * 0.9f).padBottom(1.5f).padRight(15f);

        // Cells use the tables' preset sizes, so those sizes must be set before anything is added
        // here.
        headerTable.add(leftTable).width(leftTable.getWidth()).height(leftTable.getHeight());
        headerTable.add(rightTable).width(rightTable.getWidth()).height(rightTable.getHeight());
    }

    /**
     * Same scan as isOwned but over unlockedItems. The Integer argument is unboxed for comparison,
     * so a null argument throws.
     */
    final Boolean isUnlocked(Integer itemSlot) {
        boolean b = false;
        for (int i = 0; i < PlayerData.unlockedItems.length(); i++) {
            int bb = 0;
            try {
                bb = PlayerData.unlockedItems.getInt(i);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (bb == itemSlot) {
                b = true;

            }
        }
        return b;
    }

    // Every 30 seconds fades the news label out, then shows the next news entry and fades it back in.
    private void startNewsRotation() {
        // Cancels any earlier rotation first, so calling this again never leaves two repeating
        // tasks changing the same label.
        Timer.Task task = flashTask;
        if (task != null) {
            task.cancel();
        }
        // The first run is immediate (delay 0) and it then repeats every 30 seconds until
        // cancelled.
        flashTask = new Timer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                // Stops the repeating task as soon as the lobby is no longer the active screen, so
                // news keeps rotating only while it is visible.
                if (!game.getScreen().equals(game.battleScreen)) {
                    if (flashTask != null) {
                        flashTask.cancel();
                        return;
                    }
                }
                // News only rotates while state is 1. Because state is an Integer, a null value
                // here throws on unboxing.
                if (newsLabel != null && state == 1) {
                    newsLabel.addAction(Actions.sequence(Actions.alpha(0f, 4f)));
                    new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            if (!game.getScreen().equals(game.battleScreen)) {
                                if (flashTask != null) {
                                    flashTask.cancel();
                                    return;
                                }
                            }
                            // This inner task runs 4 seconds after the fade-out starts, which
                            // matches the 4-second alpha fade, so the text is swapped only once
                            // the label is fully transparent.
                            if (newsLabel != null && state == 1) {
                                // Advances cyclically through the news list: with 3 entries the
                                // index goes 0, 1, 2, 0. An empty list makes getString(0) throw,
                                // which is rethrown as a RuntimeException.
                                if (newsIndex < ChipRates.news.length() - 1) {
                                    newsIndex = newsIndex + 1;
                                } else {
                                    newsIndex = 0;
                                }
                                try {
                                    newsLabel.setText(ChipRates.news.getString(newsIndex));
                                    // The scale is reset to 0.8 before shrinking, so repeated
                                    // rotations do not compound the reduction.
                                    newsLabel.setFontScale(0.8f);
                                    // longer texts get a slightly smaller font
                                    for (int i = 0; i < newsLabel.getText().length; i++) {
                                        // Shrinks by 0.001 per character: a 50-character text ends
                                        // at 0.8 - 0.05 = 0.75. A text of 800 characters or more
                                        // would drive the scale to zero or below.
                                        newsLabel.setFontScale(newsLabel.getFontScaleX() - 0.001f);
                                    }
                                    newsLabel.addAction(Actions.sequence(Actions.alpha(1f, 4f)));
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    }, 4f);
                }
            }
        }, 0f, 30f);
    }

    private void postUiUpdate(int slot, boolean enabled, int value) {
        // Posting to the application thread makes the UI change run on the render thread, even
        // when this is called from a timer or another thread.
        Gdx.app.postRunnable(new PurchaseDialogTask(this, enabled, value, slot));
    }

    /**
     * Builds the full role-selection table. Index 0 of searchCounts belongs to the random-role
     * card and indexes 1 and up to the role keys, so searchCounts must hold at least one more
     * entry than the largest role id.
     */
    public Table buildLayout() {
        try {
            int enabledRoles = countEnabledRoles();
            Label redLabel = new Label("МИРНЫЕ", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
            Table peacefulTitle = new Table();
            peacefulTitle.add(redLabel).left().expand().padBottom(10);
            peacefulTitle.row();
            Table peacefulTable = new Table();
            Label blueLabel = new Label("МАФИЯ", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
            Table maliciousTitle = new Table();
            maliciousTitle.add(blueLabel).left().expand().padBottom(10);
            maliciousTitle.row();
            Table malicousTable = new Table();
            Table neutralTitle = new Table();
            Table neutralHeader = new Table();
            Label greenLabel = new Label("НЕЙТРАЛЫ", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));

            Label advLabel = new Label("СЛУЧАЙНАЯ РОЛЬ",
                    new Label.LabelStyle(game.tasksFont28,
                            new Color(1, 1, 0.6f, 1)));
            Table advTitle = new Table();
            advTitle.add(advLabel).left().expand().padBottom(10);
            advTitle.row();
            ImageButton questIMini = new ImageButton(game.skin.getDrawable("questIMini"));
            questIMini.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    stage.addActor(new MessageWindow(game, stage,
                            "- Каждый нейтрал имеет уникальную цель, при выполнении которой побеждает в одиночку.\n" +
                                    "- В комнате не может быть более одного нейтрала.\n" +
                                    "- Все нейтралы получают в 3 раза больше монет и опыта в случае победы.\n" +
                                    "- Ни одна роль информации не видит нейтралов.", 600, 250, Boolean.FALSE));

                    return true;
                }
            });
            neutralHeader.add(greenLabel);
            neutralHeader.add(questIMini).padLeft(7.5f).height(25).width(25).padTop(4);
            neutralTitle.add(neutralHeader).left().expand().padBottom(10);
            neutralTitle.row();
            Table neutralTable = new Table();

            // One translucent grey pixel, stretched as the background of every multiplier ticker.
            // Each ticker makes its own Texture from this pixmap.
            Pixmap pixmap2 = new Pixmap(1, 1, Pixmap.Format.Alpha);
            pixmap2.setColor(0.3f, 0.3f, 0.3f, 0.65f);
            pixmap2.fill();
            Table advTable = new Table();
            Table bb = new Table();
            Label searchLabel = new Label("В поиске: " + searchCounts.getInt(0), new Label.LabelStyle(game.whiteFont20, new Color(0.258f, 0.95f, 0.270f, 1)));
            searchLabel.setFontScale(0.6f);
            Stack s = new Stack();
            Image forStack = new Image((defaultCard));
            forStack.addListener((new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The random-role card is only selectable when at least three roles are
                    // enabled; updateLater receives key 0 for it.
                    updateLater(0, enabledRoles >= 3);
                }
            }));
            s.add(forStack);
            bb.add(searchLabel);
            bb.row();
            bb.add(s).padTop(2.5f);

            Label bbbbb = new Label("x2", new Label.LabelStyle(game.whiteFont18, new Color(0.3f, 1, 0.3f, 1)));
            bbbbb.setFontScale(0.9f);
            Table bbTticker2 = new Table();


            // The x2 ticker on the random-role card is shown only while extraData has rnd equal to
            // 0. A missing "rnd" key throws JSONException.
            if (extraData != null && extraData.getInt("rnd") == 0) {
                Table table2 = new Table();
                Image body2 = new Image(game.skin.getDrawable("money"));
                Image starIcon = new Image(game.skin.getDrawable("starSerebro"));
                table2.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap2))));
                table2.add(bbbbb).padBottom(1);
                table2.add(body2).padLeft(5).width(18).height(12);
                table2.add(starIcon).padLeft(2.5f).width(15).height(12);
                // The large bottom padding lifts the ticker to the top edge of the 135-high card
                // inside the Stack.
                bbTticker2.add(table2).width(70).height(17).padBottom(90).padRight(10);
            }
            s.add(bbTticker2);

            advTable.add(bb).width(80).height(135).expand().padRight(160);
            advTitle.add(advTable);
            int peacefulCount = 0;
            int maliciousCount = 0;
            int neutralCount = 0;
            for (int i = 0; i < RoleList.ids.length(); i++) {
                // Role keys are the list ids shifted up by one, so key 0 stays reserved for the
                // random role.
                int key = RoleList.ids.getInt(i) + 1;
                Table table = new Table();

                Stack stack = new Stack();
                Image dimg = getRoleImage(key);

                // The enabled flag is read once here and captured by the listener. A later change
                // takes effect only after the layout is rebuilt.
                Boolean enabled = isRoleEnabled(key);
                ClickListener clickListener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        updateLater(key, enabled);
                    }
                };
                dimg.addListener(clickListener);

                stack.add(dimg);
                if (isOwned(key)) {
                    // Role is temporarily unavailable: overlay it and replace the click handler with a notice
                    Image tarImage = new Image(notAvailableRegion);
                    tarImage.setTouchable(Touchable.disabled);
                    stack.add(tarImage);
                    // This assumes the listener added just above is the first one on dimg. If
                    // getRoleImage ever attaches its own listener, the wrong one would be removed.
                    dimg.removeListener(dimg.getListeners().get(0));
                    dimg.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            showBigMessage("Роль временно недоступна для\n" +
                                    "выбора. Скоро мы это исправим!");
                        }
                    });
                } else if (!enabled) {
                    // Disabled roles are covered with an overlay that is not touchable, so taps
                    // still reach dimg and updateLater runs with enabled set to false.
                    Image tarImage = new Image(cardRegion);
                    tarImage.setTouchable(Touchable.disabled);
                    stack.add(tarImage);
                }
                // Enabled, available neutral roles always get the x3 ticker, which matches the
                // help text. The rnd-dependent xN ticker below is shown only for roles outside the
                // neutral group.
                if (enabled && RoleGroups.neutral.contains(key) && !isOwned(key)) {
                    Label bbbb = new Label("x3", new Label.LabelStyle(game.whiteFont18, new Color(0.3f, 1, 0.3f, 1)));
                    bbbb.setFontScale(0.9f);
                    Image body = new Image(game.skin.getDrawable("money"));
                    Image starIcon2 = new Image(game.skin.getDrawable("starSerebro"));
                    Table bbTticker = new Table();
                    Table bbTable = new Table();
                    bbTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap2))));
                    bbTable.add(bbbb).padBottom(1);
                    bbTable.add(body).padLeft(5).width(18).height(12);
                    bbTable.add(starIcon2).padLeft(2.5f).width(15).height(12);
                    bbTticker.add(bbTable).width(70).height(17).padBottom(90).padRight(10);

                    stack.add(bbTticker);
                } else if (enabled && getItemId(key) > 1 && !isOwned(key) && extraData.getInt("rnd") == 0) {
                    Label bbbb = new Label("x" + getItemId(key), new Label.LabelStyle(game.whiteFont18, new Color(0.3f, 1, 0.3f, 1)));
                    bbbb.setFontScale(0.9f);
                    Image body = new Image(game.skin.getDrawable("money"));
                    Table bbTticker = new Table();
                    Table bbTable = new Table();
                    bbTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap2))));
                    bbTable.add(bbbb).padBottom(1);
                    bbTable.add(body).padLeft(5).width(18).height(12);
                    bbTticker.add(bbTable).width(50).height(17).padBottom(90).padRight(30);

                    stack.add(bbTticker);
                }

                int maxYellow, maxRed;
                // Keys 1 and 2 tolerate far more players in the queue before their count turns
                // yellow or red than mafia or other roles do.
                if (key == 1 || key == 2) {
                    maxYellow = 10;
                    maxRed = 5;
                } else if (RoleGroups.mafia.contains(key)) {
                    maxYellow = 3;
                    maxRed = 1;
                } else {
                    maxYellow = 4;
                    maxRed = 2;
                }
                // Red when the count exceeds maxYellow, yellow when it exceeds maxRed, green
                // otherwise. For key 1, 4 searching is green, 7 is yellow and 11 is red. For a
                // mafia role, 2 is yellow and 4 is red.
                Color colour = searchCounts.getInt(key) > maxYellow ? new Color(0.83f, 0.09f, 0.12f, 1) :
                        (searchCounts.getInt(key) > maxRed ? new Color(1, 1, 0.5f, 1) :
                                new Color(0.258f, 0.95f, 0.270f, 1));
                Label searchLabel1 = new Label("В поиске: " + searchCounts.getInt(key), new Label.LabelStyle(game.whiteFont20, colour));
                searchLabel1.setFontScale(0.6f);
                table.add(searchLabel1);
                table.row();
                table.add(stack).padTop(2.5f);
                float padLeft, padTop = 0;
                if (RoleGroups.peaceful.contains(key)) {
                    // Cards wrap every seven per section. The first card of a row gets left
                    // padding 5 and the others 15. Every card after the first seven gets top
                    // padding 15. For example, the 8th card (count 7) starts row two with padLeft
                    // 5 and padTop 15.
                    padLeft = peacefulCount % 7 == 0 ? 5 : 15;
                    padTop = peacefulCount >= 7 ? 15 : 0;
                    // The row break must come before add() so the 7th, 14th, … card opens the new
                    // row. The count != 0 check avoids an empty leading row.
                    if ((peacefulCount) % 7 == 0 && peacefulCount != 0) {
                        peacefulTable.row();
                    }
                    peacefulTable.add(table).width(80).height(135).expand().padLeft(padLeft).padTop(padTop);
                    peacefulCount++;
                } else if (RoleGroups.mafia.contains(key)) {
                    padLeft = maliciousCount % 7 == 0 ? 5 : 15;
                    padTop = maliciousCount >= 7 ? 15 : 0;
                    if ((maliciousCount) % 7 == 0 && maliciousCount != 0) {
                        malicousTable.row();
                    }
                    malicousTable.add(table).width(80).height(135).expand().padLeft(padLeft).padTop(padTop);
                    maliciousCount++;
                } else if (RoleGroups.neutral.contains(key)) {
                    padLeft = neutralCount % 7 == 0 ? 5 : 15;
                    padTop = neutralCount >= 7 ? 15 : 0;
                    if ((neutralCount) % 7 == 0 && neutralCount != 0) {
                        neutralTable.row();
                    }
                    neutralTable.add(table).width(80).height(135).expand().padLeft(padLeft).padTop(padTop);
                    neutralCount++;
                }

            }

            peacefulTitle.add(peacefulTable);

            maliciousTitle.add(malicousTable);

            neutralTitle.add(neutralTable);

            // Section order on screen is peaceful, mafia, neutral, then the random role. Every
            // section after the first gets 25 extra top padding.
            Table table = new Table();
            table.add(peacefulTitle).left().expand().pad(10);
            table.row();

            table.add(maliciousTitle).left().expand().pad(10).padTop(25);
            table.row();

            table.add(neutralTitle).left().expand().pad(10).padTop(25);
            table.row();

            table.add(advTitle).left().expand().pad(10).padTop(25);
            table.row();

            return table;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public Table buildStatsTable() {
        MainGame context = game;
        // 1) Общий заголовок
        Label overallTitle = new Label("Общая статистика",
                new Label.LabelStyle(context.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));


        String statusText = vipLevel > 1 ? vipStatus : "отсутствует";
        Label statusTitle = new Label("VIP-статус: " + statusText,
                new Label.LabelStyle(context.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));

        Label opinionsLeftLabel = new Label("Осталось мнений: " + opinionsLeft,
                new Label.LabelStyle(context.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));
        Label praiseCountLabel = new Label("Всего похвал: " + praiseCount,
                new Label.LabelStyle(context.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));
        Label complaintCountLabel = new Label("Всего жалоб: " + complaintCount,
                new Label.LabelStyle(context.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));

        float wins = winCount;

        float losses = lossCount;


        // Формируем строку из чисел побед и поражений
        String a1 = (int) wins + "/" + (int) losses;

        // Добавляем процент побед (если есть победы)
        if (wins > 0) {
            float winPercentage = (wins / (losses + wins)) * 100;
            String a2 = " (" + (String.valueOf(winPercentage).length() > 5
                    ? String.valueOf(winPercentage).substring(0, 5)
                    : String.valueOf(winPercentage)) + "%)";

            a1 += a2;
        } else {
            a1 += " (0.0%)";
        }

        // Создаем Label
        Label labelWins = new Label("Побед/Поражений: " + a1,
                new Label.LabelStyle(context.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));


        // === Статистика по ролям ===
        // Мафия
        Label mafiaGamesLabel = new Label("Игр: " + roleGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label mafiaRoleLabel = new Label(getStatsText(1), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label mafiaStatLabel = new Label("Убито мирных с ролью: " + civiliansWithRoleKilled,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image mafiaImage = new Image(mafiaIcon);

        // Мирные
        Label civilianGamesLabel = new Label("Игр: " + civilianGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label civilianRoleLabel = new Label(getStatsText(2), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label civilianStatLabel = new Label("Голосов за мафию: " + civilianMafiaVotes,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image civilianImage = new Image(mirnIcon);

        // Лечил
        Label doctorGamesLabel = new Label("Игр: " + doctorGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label doctorRoleLabel = new Label(getStatsText(3), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label doctorStatLabel = new Label("Спасено жителей: " + citizensSaved,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image doctorImage = new Image(doctorAvatarSlot1);

        // Нашел мафию
        Label detectiveGamesLabel = new Label("Игр: " + detectiveGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label detectiveRoleLabel = new Label(getStatsText(4), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label detectiveStatLabel = new Label("Найдено мафий: " + mafiaFound,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image detectiveImage = new Image(detectiveIcon);

        // Убито жителей
        Label killerGamesLabel = new Label("Игр: " + killerGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label killerRoleLabel = new Label(getStatsText(5), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label killerStatLabel = new Label("Убито жителей: " + citizensKilled,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image killerImage = new Image(killedIcon);

        // Нашел роли
        Label donGamesLabel = new Label("Игр: " + donGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label donRoleLabel = new Label(getStatsText(6), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label donStatLabel = new Label("Найдено ролей информации: " + infoRolesFound,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image donImage = new Image(donAvatarSlot1);

        // Обслужил
        Label escortGamesLabel = new Label("Игр: " + escortGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label escortRoleLabel = new Label(getStatsText(7), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label escortStatLabel = new Label("Обслужено мирных: " + civiliansServed,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image escortImage = new Image(putanaAvatarSlot1);

        // Двойной голос
        Label doubleVoteGamesLabel = new Label("Игр: " + doubleVoteGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label doubleVoteRoleLabel = new Label(getStatsText(8), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label doubleVoteStatLabel = new Label("Двойных голосов у мирных: " + doubleVotes,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image doubleVoteImage = new Image(doubleVoteIcon);

        // Сжег
        Label burnerGamesLabel = new Label("Игр: " + burnerGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label burnerRoleLabel = new Label(getStatsText(9), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label burnerStatLabel = new Label("Сожжено жителей: " + citizensBurned,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image burnerImage = new Image(burnedIcon);

        // Казнил
        Label executionerGamesLabel = new Label("Игр: " + executionerGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label executionerRoleLabel = new Label(getStatsText(10), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label executionerStatLabel = new Label("Казнено мирных с ролью: " + executedWithRole,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image executionerImage = new Image(executedIcon);

        // Получил голоса
        Label votesGamesLabel = new Label("Игр: " + votedGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label votesRoleLabel = new Label(getStatsText(11), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label votesStatLabel = new Label("Голосов получено: " + votesReceived,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image votesImage = new Image(shutCard);

        // Обнаружил
        Label detectorGamesLabel = new Label("Игр: " + detectorGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label detectorRoleLabel = new Label(getStatsText(12), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label detectorStatLabel = new Label("Обнаружено мафий: " + mafiaDetected,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image detectorImage = new Image(detectedIcon);

        // Раскрыл
        Label informerGamesLabel = new Label("Игр: " + informerGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label informerRoleLabel = new Label(getStatsText(13), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label informerStatLabel = new Label("Раскрытых мафий: " + mafiaRevealed,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image informerImage = new Image(donoschikAvatarSlot1);

        // Заткнул
        Label silencerGamesLabel = new Label("Игр: " + silencerGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label silencerRoleLabel = new Label(getStatsText(14), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label silencerStatLabel = new Label("Заткнуто ролей информации: " + infoRolesSilenced,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image silencerImage = new Image(blockedIcon);

        // Убил роли защиты
        Label berserkGamesLabel = new Label("Игр: " + berserkGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label berserkRoleLabel = new Label(getStatsText(15), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label berserkStatLabel = new Label("Убито ролей защиты: " + defenseRolesKilled,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image berserkImage = new Image(berserkAvatarSlot1);

        // Спас мирных с алиби
        Label alibiGamesLabel = new Label("Игр: " + alibiGames, new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label alibiRoleLabel = new Label(getStatsText(16), new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Label alibiStatLabel = new Label("Спасено мирных с алиби: " + alibiSaved,
                new Label.LabelStyle(context.whiteFont18, Color.WHITE));
        Image alibiImage = new Image(alibiIcon);

        // Блок уровня и рейтинга; главная таблица
        Table levelTable = new Table();
        Table mainTable = new Table();


        // Иконка уровня
        levelImage = new Image();

        // Уровень: шаг опыта на уровень растёт с каждым диапазоном
        Label levelLabel = new Label("", context.skin, "comicdb20");
        if (experience < 180) {
            levelStep =  30;
            level = experience / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (levelStep * level));
        }
        if (experience >= 180 && experience < 380) {
            levelStep =  40;
            level = 6 + (experience - 180) / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (180 + (levelStep * (level - 6))));
        }
        if (experience >= 380 && experience < 630) {
            levelStep = 50;
            level = 11 + (experience - 380) / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (380 + (levelStep * (level - 11))));
        }
        if (experience >= 630 && experience < 1230) {
            levelStep =  60;
            level = 16 + (experience - 630) / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (630 + (levelStep * (level - 16))));
        }
        if (experience >= 1230 && experience < 1730) {
            levelStep =  100;
            level = 26 + (experience - 1230) / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (1230 + (levelStep * (level - 26))));
        }

        if (experience >= 1730 && experience < 5230) {
            levelStep = 700;
            level = 31 + (experience - 1730) / levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
            levelProgress = (experience - (1730 + (levelStep * (level - 31))));
        }

        if (experience >= 5230) {
            levelStep =  700;
            level = 35;
            levelProgress = levelStep;
            levelImage.setDrawable(context.skin, "lvl" + level);
        }
        levelBar = new ProgressBar(0, levelStep, 1, false, context.skin);
        if (experience < 180) {
            levelBar.setRange(0, 30);
        }
        if (experience >= 180 && experience < 380) {
            levelBar.setRange(0, 40);
        }
        if (experience >= 380 && experience < 630) {
            levelBar.setRange(0, 50);
        }
        if (experience >= 630 && experience < 1230) {
            levelBar.setRange(0, 60);
        }
        if (experience >= 1230 && experience < 1730) {
            levelBar.setRange(0, 100);
        }
        if (experience >= 1730 && experience < 5230) {
            levelBar.setRange(0, 700);
        }
        if (experience >= 5230) {
            levelBar.setRange(0, 700);
        }




        levelLabel.setText(levelProgress + "/" + Math.round(levelBar.getMaxValue()));
        levelBar.setValue(levelProgress);

        Table levelBarGroup = new Table();
        levelBarGroup.add(levelImage).width(100).height(100);
        levelBarGroup.row();
        levelBarGroup.add(levelBar);
        levelBarGroup.row();
        levelBarGroup.add(levelLabel);


        Table otherStats = new Table();

        // Рейтинг
        TextButton ratingButton = new TextButton(Integer.toString(rating), context.skin, "topClassic");
        otherStats.add(ratingButton).width(110).height(100);

        levelTable.add(levelBarGroup).left().expand();
        levelTable.add(otherStats).right().expand().padLeft(50);

        // Верхний блок общей статистики

        Table statsLeftTable = new Table();
        statsLeftTable.add(overallTitle).center().expand().padTop(10);
        statsLeftTable.row();
        statsLeftTable.add(labelWins).center().expand().padTop(25);
        statsLeftTable.row();
        statsLeftTable.add(statusTitle).center().expand().padTop(5);
        statsLeftTable.row();
        statsLeftTable.add(opinionsLeftLabel).center().expand().padTop(5);
        statsLeftTable.row();
        statsLeftTable.add(praiseCountLabel).center().expand().padTop(5);
        statsLeftTable.row();
        statsLeftTable.add(complaintCountLabel).center().expand().padTop(5);

        // Мирные
        Table civiliansGroup = new Table();
        civiliansGroup.add(civilianImage).width(60).height(90).center().expand();
        civiliansGroup.row();
        civiliansGroup.add(civilianGamesLabel).center().expand();
        civiliansGroup.row();
        civiliansGroup.add(civilianRoleLabel).center().expand();
        civiliansGroup.row();
        civiliansGroup.add(civilianStatLabel).center().expand();

        // Мафия
        Table mafiaGroup = new Table();
        mafiaGroup.add(mafiaImage).width(60).height(90).center().expand();
        mafiaGroup.row();
        mafiaGroup.add(mafiaGamesLabel).center().expand();
        mafiaGroup.row();
        mafiaGroup.add(mafiaRoleLabel).center().expand();
        mafiaGroup.row();
        mafiaGroup.add(mafiaStatLabel).center().expand();

        // Лечил
        Table healGroup = new Table();
        healGroup.add(doctorImage).width(60).height(90).center().expand();
        healGroup.row();
        healGroup.add(doctorGamesLabel).center().expand();
        healGroup.row();
        healGroup.add(doctorRoleLabel).center().expand();
        healGroup.row();
        healGroup.add(doctorStatLabel).center().expand();

        // Нашел мафию
        Table mafiaFoundGroup = new Table();
        mafiaFoundGroup.add(detectiveImage).width(60).height(90).center().expand();
        mafiaFoundGroup.row();
        mafiaFoundGroup.add(detectiveGamesLabel).center().expand();
        mafiaFoundGroup.row();
        mafiaFoundGroup.add(detectiveRoleLabel).center().expand();
        mafiaFoundGroup.row();
        mafiaFoundGroup.add(detectiveStatLabel).center().expand();

        // Убито жителей
        Table killedGroup = new Table();
        killedGroup.add(killerImage).width(60).height(90).center().expand();
        killedGroup.row();
        killedGroup.add(killerGamesLabel).center().expand();
        killedGroup.row();
        killedGroup.add(killerRoleLabel).center().expand();
        killedGroup.row();
        killedGroup.add(killerStatLabel).center().expand();


        // Нашел роли
        Table roleFoundGroup = new Table();
        roleFoundGroup.add(donImage).width(60).height(90).center().expand();
        roleFoundGroup.row();
        roleFoundGroup.add(donGamesLabel).center().expand();
        roleFoundGroup.row();
        roleFoundGroup.add(donRoleLabel).center().expand();
        roleFoundGroup.row();
        roleFoundGroup.add(donStatLabel).center().expand();

        // Обслужил
        Table serviceGroup = new Table();
        serviceGroup.add(escortImage).width(60).height(90).center().expand();
        serviceGroup.row();
        serviceGroup.add(escortGamesLabel).center().expand();
        serviceGroup.row();
        serviceGroup.add(escortRoleLabel).center().expand();
        serviceGroup.row();
        serviceGroup.add(escortStatLabel).center().expand();

        // Двойной голос
        Table doubleVoteGroup = new Table();
        doubleVoteGroup.add(doubleVoteImage).width(60).height(90).center().expand();
        doubleVoteGroup.row();
        doubleVoteGroup.add(doubleVoteGamesLabel).center().expand();
        doubleVoteGroup.row();
        doubleVoteGroup.add(doubleVoteRoleLabel).center().expand();
        doubleVoteGroup.row();
        doubleVoteGroup.add(doubleVoteStatLabel).center().expand();

        // Сжег
        Table burnGroup = new Table();
        burnGroup.add(burnerImage).width(60).height(90).center().expand();
        burnGroup.row();
        burnGroup.add(burnerGamesLabel).center().expand();
        burnGroup.row();
        burnGroup.add(burnerRoleLabel).center().expand();
        burnGroup.row();
        burnGroup.add(burnerStatLabel).center().expand();

        // Казнил
        Table executedGroup = new Table();
        executedGroup.add(executionerImage).width(60).height(90).center().expand();
        executedGroup.row();
        executedGroup.add(executionerGamesLabel).center().expand();
        executedGroup.row();
        executedGroup.add(executionerRoleLabel).center().expand();
        executedGroup.row();
        executedGroup.add(executionerStatLabel).center().expand();

        // Получил голоса
        Table votesGroup = new Table();
        votesGroup.add(votesImage).width(60).height(90).center().expand();
        votesGroup.row();
        votesGroup.add(votesGamesLabel).center().expand();
        votesGroup.row();
        votesGroup.add(votesRoleLabel).center().expand();
        votesGroup.row();
        votesGroup.add(votesStatLabel).center().expand();

        // Обнаружил
        Table detectedGroup = new Table();
        detectedGroup.add(detectorImage).width(60).height(90).center().expand();
        detectedGroup.row();
        detectedGroup.add(detectorGamesLabel).center().expand();
        detectedGroup.row();
        detectedGroup.add(detectorRoleLabel).center().expand();
        detectedGroup.row();
        detectedGroup.add(detectorStatLabel).center().expand();

        // Раскрыл
        Table revealedGroup = new Table();
        revealedGroup.add(informerImage).width(60).height(90).center().expand();
        revealedGroup.row();
        revealedGroup.add(informerGamesLabel).center().expand();
        revealedGroup.row();
        revealedGroup.add(informerRoleLabel).center().expand();
        revealedGroup.row();
        revealedGroup.add(informerStatLabel).center().expand();

        // Заткнул
        Table shutGroup = new Table();
        shutGroup.add(silencerImage).width(60).height(90).center().expand();
        shutGroup.row();
        shutGroup.add(silencerGamesLabel).center().expand();
        shutGroup.row();
        shutGroup.add(silencerRoleLabel).center().expand();
        shutGroup.row();
        shutGroup.add(silencerStatLabel).center().expand();

        // Убил роли защиты
        Table berserkedGroup = new Table();
        berserkedGroup.add(berserkImage).width(60).height(90).center().expand();
        berserkedGroup.row();
        berserkedGroup.add(berserkGamesLabel).center().expand();
        berserkedGroup.row();
        berserkedGroup.add(berserkRoleLabel).center().expand();
        berserkedGroup.row();
        berserkedGroup.add(berserkStatLabel).center().expand();

        // Спас мирных с алиби
        Table alibiedGroup = new Table();
        alibiedGroup.add(alibiImage).width(60).height(90).center().expand();
        alibiedGroup.row();
        alibiedGroup.add(alibiGamesLabel).center().expand();
        alibiedGroup.row();
        alibiedGroup.add(alibiRoleLabel).center().expand();
        alibiedGroup.row();
        alibiedGroup.add(alibiStatLabel).center().expand();

        // "Статистика по ролям:"
        Label rolesStatsTitle = new Label("Статистика по ролям:",
                new Label.LabelStyle(context.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));

        // Создаем горизонтальный блок (строку)
        Table statsRow = new Table();

        // Добавляем все группы (колонны) в строку
        statsRow.add(civiliansGroup).expand().pad(10);
        statsRow.add(healGroup).expand().pad(10).padLeft(50);
        statsRow.add(mafiaFoundGroup).expand().pad(10).padLeft(50);
        statsRow.add(serviceGroup).expand().pad(10).padLeft(50);
        statsRow.add(doubleVoteGroup).expand().pad(10).padLeft(50);
        statsRow.add(detectedGroup).expand().pad(10).padLeft(50);
        statsRow.add(revealedGroup).expand().pad(10).padLeft(50);
        statsRow.add(alibiedGroup).expand().pad(10).padLeft(50);
        statsRow.add(mafiaGroup).expand().pad(10).padLeft(50);
        statsRow.add(roleFoundGroup).expand().pad(10).padLeft(50);
        statsRow.add(burnGroup).expand().pad(10).padLeft(50);
        statsRow.add(executedGroup).expand().pad(10).padLeft(50);
        statsRow.add(shutGroup).expand().pad(10).padLeft(50);
        statsRow.add(berserkedGroup).expand().pad(10).padLeft(50);
        statsRow.add(killedGroup).expand().pad(10).padLeft(50);
        statsRow.add(votesGroup).expand().pad(10).padLeft(50);

        // Создаем ScrollPane для горизонтальной прокрутки
        ScrollPane scrollPane = new ScrollPane(statsRow);
        scrollPane.setScrollingDisabled(false, true); // Только горизонтальная прокрутка

        // Основной блок общей статистики
        mainTable.add(statsLeftTable).center().expand().pad(10);
        mainTable.row();
        mainTable.add(levelTable).center().expand();
        mainTable.row();
        mainTable.add(rolesStatsTitle).expand().pad(10).padTop(50);
        mainTable.row();
        mainTable.add(scrollPane).expand().pad(10);





        return mainTable;
    }

    /**
     * This builds the tasks panel. The top row holds the title. The second row holds firstPanel,
     * hiddenHandler1 and hiddenHandler0, in that order. The third row holds the clan tasks in
     * reverse order, three, two, then one. Each cell is 250 by 230. Null objectives are skipped,
     * so a row can be empty.
     */
    public Table buildTasksPanel() {
        Label.LabelStyle titleStyle = new Label.LabelStyle(game.tasksFont28, new Color(1f,1f,0.6f,1));
        Table usersTable = new Table();

        Label tasksTitle = new Label("Задания", titleStyle);

        Table content = new Table();
            Table tasksContent = new Table();
            Table achievementsContent = new Table();
            Table titleTable = new Table();
            titleTable.add(tasksTitle).center().expand();
        content.add(titleTable).center().expand();
        content.row();

        if (firstPanel != null) {tasksContent.add(new TaskRewardCell(firstPanel, game, false)).width(250).height(230);}
        if (hiddenHandler1 != null) {tasksContent.add(new TaskRewardCell(hiddenHandler1, game, false)).width(250).height(230);}
        if (hiddenHandler0 != null) {tasksContent.add(new TaskRewardCell(hiddenHandler0, game, false)).width(250).height(230);}
        // The true flag marks clan tasks as distinct from the personal tasks above.
        if (clanTaskThree != null) {achievementsContent.add(new TaskRewardCell(clanTaskThree, game, true)).width(250).height(230);}
        if (clanTaskTwo != null) {achievementsContent.add(new TaskRewardCell(clanTaskTwo, game, true)).width(250).height(230);}
        if (clanTaskOne != null) {achievementsContent.add(new TaskRewardCell(clanTaskOne, game, true)).width(250).height(230);}

        content.add(tasksContent).expand().padTop(10);
        content.row();
        content.add(achievementsContent).expand().padTop(10);
        // colspan(10) lets the panel span a wider parent table. The panel itself is centered
        // within that span.
        usersTable.add(content).colspan(10).center();
        return usersTable;
    }

    public JSONArray getRolesJson() {
        JSONArray rolesJson = new JSONArray();
        // The loop runs from 0 to roles.length() inclusive. Index 0 falls to the "Unknown.jpg"
        // default, so each array position equals its role index, and the array has one more entry
        // than the roles list.
        for (int i = 0; i < RoleList.ids.length() + 1; i++) {
            rolesJson.put(getRoleImageName(i));
        }
        return rolesJson;
    }

    /**
     * Only roles 3 to 16 are counted. Roles 1 and 2 are always enabled according to isRoleEnabled
     * and are left out, so the result is between 0 and 14. Every roleEnabled field must be
     * non-null.
     */
    public Integer countEnabledRoles() {
        Integer count = 0;

        if (roleEnabled3 > 0) { count++; }
        if (roleEnabled4 > 0) { count++; }
        if (roleEnabled5 > 0) { count++; }
        if (roleEnabled6 > 0) { count++; }
        if (roleEnabled7 > 0) { count++; }
        if (roleEnabled8 > 0) { count++; }
        if (roleEnabled9 > 0) { count++; }
        if (roleEnabled10 > 0) { count++; }
        if (roleEnabled11 > 0) { count++; }
        if (roleEnabled12 > 0) { count++; }
        if (roleEnabled13 > 0) { count++; }
        if (roleEnabled14 > 0) { count++; }
        if (roleEnabled15 > 0) { count++; }
        if (roleEnabled16 > 0) { count++; }

        return count;
    }

    /**
     * Any positive roleEnabled value counts as enabled. Indexes outside 1..16 return false.
     */
    public Boolean isRoleEnabled(Integer index) {
        switch (index) {
            // Roles 1 and 2 have no enable flag and are always on.
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                if (roleEnabled3 > 0) {return true;}
                return false;
            case 4:
                if (roleEnabled4 > 0) {return true;}
                return false;
            case 5:
                if (roleEnabled5 > 0) {return true;}
                return false;
            case 6:
                if (roleEnabled6 > 0) {return true;}
                return false;
            case 7:
                if (roleEnabled7 > 0) {return true;}
                return false;
            case 8:
                if (roleEnabled8 > 0) {return true;}
                return false;
            case 9:
                if (roleEnabled9 > 0) {return true;}
                return false;
            case 10:
                if (roleEnabled10 > 0) {return true;}
                return false;
            case 11:
                if (roleEnabled11 > 0) {return true;}
                return false;
            case 12:
                if (roleEnabled12 > 0) {return true;}
                return false;
            case 13:
                if (roleEnabled13 > 0) {return true;}
                return false;
            case 14:
                if (roleEnabled14 > 0) {return true;}
                return false;
            case 15:
                if (roleEnabled15 > 0) {return true;}
                return false;
            case 16:
                if (roleEnabled16 > 0) {return true;}
                return false;
        }
        return false;
    }

    // "wins/losses (win rate%)" for the given role
    String getStatsText(int role) {
        String result = "";
        float chance = 0f;
        float wins = 0f;
        String rate = "0.0";
        switch (role) {
            case 1:
                chance = roleDone1;
                wins = roleGames - roleDone1;
                result = (int) (roleGames - roleDone1) + "/" + (int) chance;
                // The rate string is cut to 5 characters rather than rounded. With 2 wins and 1
                // loss, 66.666664 becomes "66.66".
                if ((roleGames - roleDone1) > 0) {rate = String.valueOf(((float) (roleGames - roleDone1) / (float) (chance + (roleGames - roleDone1))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result + " (" + rate + "%)";}
                break;
            case 2:
                chance = roleDone2;
                wins = mafiaGames - roleDone2;
                result = (int) (mafiaGames - roleDone2) + "/" + (int) chance;
                if ((mafiaGames - roleDone2) > 0) {rate = String.valueOf(((float) (mafiaGames - roleDone2) / (float) (chance + (mafiaGames - roleDone2))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result + " (" + rate + "%)";}
                break;
            case 3:
                chance = roleDone3;
                wins = roleTotal3 - roleDone3;
                result = (int) (roleTotal3 - roleDone3) + "/" + (int) chance;
                if ((roleTotal3 - roleDone3) > 0) {rate = String.valueOf(((float) (roleTotal3 - roleDone3) / (float) (chance + (roleTotal3 - roleDone3))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 4:
                chance = roleDone4;
                wins = findMafiaGames - roleDone4;
                result = (int) (findMafiaGames - roleDone4) + "/" + (int) chance;
                if ((findMafiaGames - roleDone4) > 0) {rate = String.valueOf(((float) (findMafiaGames - roleDone4) / (float) (chance + (findMafiaGames - roleDone4))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 5:
                chance = roleDone5;
                wins = killedCiviliansGames - roleDone5;
                result = (int) (killedCiviliansGames - roleDone5) + "/" + (int) chance;
                if ((killedCiviliansGames - roleDone5) > 0) {rate = String.valueOf(((float) (killedCiviliansGames - roleDone5) / (float) (chance + (killedCiviliansGames - roleDone5))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 6:
                chance = roleDone6;
                wins = infoRoleGames - roleDone6;
                result = (int) (infoRoleGames - roleDone6) + "/" + (int) chance;
                if ((infoRoleGames - roleDone6) > 0) {rate = String.valueOf(((float) (infoRoleGames - roleDone6) / (float) (chance + (infoRoleGames - roleDone6))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 7:
                chance = roleDone7;
                wins = roleTotal7 - roleDone7;
                result = (int) (roleTotal7 - roleDone7) + "/" + (int) chance;
                if ((roleTotal7 - roleDone7) > 0) {rate = String.valueOf(((float) (roleTotal7 - roleDone7) / (float) (chance + (roleTotal7 - roleDone7))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 8:
                chance = roleDone8;
                wins = doubleVotesGames - roleDone8;
                result = (int) (doubleVotesGames - roleDone8) + "/" + (int) chance;
                if ((doubleVotesGames - roleDone8) > 0) {rate = String.valueOf(((float) (doubleVotesGames - roleDone8) / (float) (chance + (doubleVotesGames - roleDone8))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 9:
                chance = roleDone9;
                wins = burnedGames - roleDone9;
                result = (int) (burnedGames - roleDone9) + "/" + (int) chance;
                if ((burnedGames - roleDone9) > 0) {rate = String.valueOf(((float) (burnedGames - roleDone9) / (float) (chance + (burnedGames - roleDone9))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 10:
                chance = roleDone10;
                wins = executedGames - roleDone10;
                result = (int) (executedGames - roleDone10) + "/" + (int) chance;
                if ((executedGames - roleDone10) > 0) {rate = String.valueOf(((float) (executedGames - roleDone10) / (float) (chance + (executedGames - roleDone10))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 11:
                chance = roleDone11;
                wins = roleTotal11 - roleDone11;
                result = (int) (roleTotal11 - roleDone11) + "/" + (int) chance;
                if ((roleTotal11 - roleDone11) > 0) {rate = String.valueOf(((float) (roleTotal11 - roleDone11) / (float) (chance + (roleTotal11 - roleDone11))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 12:
                chance = roleDone12;
                wins = detectedGames - roleDone12;
                result = (int) (detectedGames - roleDone12) + "/" + (int) chance;
                if ((detectedGames - roleDone12) > 0) {rate = String.valueOf(((float) (detectedGames - roleDone12) / (float) (chance + (detectedGames - roleDone12))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 13:
                chance = roleDone13;
                wins = revealedGames - roleDone13;
                result = (int) (revealedGames - roleDone13) + "/" + (int) chance;
                if ((revealedGames - roleDone13) > 0) {rate = String.valueOf(((float) (revealedGames - roleDone13) / (float) (chance + (revealedGames - roleDone13))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 14:
                chance = roleDone14;
                wins = tempSkinIndex - roleDone14;
                result = (int) (tempSkinIndex - roleDone14) + "/" + (int) chance;
                if ((tempSkinIndex - roleDone14) > 0) {rate = String.valueOf(((float) (tempSkinIndex - roleDone14) / (float) (chance + (tempSkinIndex - roleDone14))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 15:
                chance = roleDone15;
                wins = defendedGames - roleDone15;
                result = (int) (defendedGames - roleDone15) + "/" + (int) chance;
                if ((defendedGames - roleDone15) > 0) {rate = String.valueOf(((float) (defendedGames - roleDone15) / (float) (chance + (defendedGames - roleDone15))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 16:
                chance = roleDone16;
                wins = alibiGames - roleDone16;
                result = (int) (alibiGames - roleDone16) + "/" + (int) chance;
                if ((alibiGames - roleDone16) > 0) {rate = String.valueOf(((float) (alibiGames - roleDone16) / (float) (chance + (alibiGames - roleDone16))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
        }
        // This suffix is only added when wins is exactly 0, so a win count of zero still shows a
        // percentage. An index outside 1..16 leaves the result empty, so it returns " (0.0%)".
        // Negative wins get no percentage at all.
        if (wins == 0) {result = result + " (0.0%)";}
        return result;
    }

    /**
     * Index 1 and any index not matched below, including 0 and values above 16, return the default
     * name.
     */
    public String getRoleName(int roleImageIndex) {
        String roleName = "Мафия";
        if (roleImageIndex == 2) {roleName = "Мирный";}
        else if (roleImageIndex == 3) {roleName = "Доктор";}
        else if (roleImageIndex == 4) {roleName = "Шериф";}
        else if (roleImageIndex == 5) {roleName = "Маньяк";}
        else if (roleImageIndex == 6) {roleName = "Дон";}
        else if (roleImageIndex == 7) {roleName = "Путана";}
        else if (roleImageIndex == 8) {roleName = "Мэр";}
        else if (roleImageIndex == 9) {roleName = "Поджигатель";}
        else if (roleImageIndex == 10) {roleName = "Хамелеон";}
        else if (roleImageIndex == 11) {roleName = "Шут";}
        else if (roleImageIndex == 12) {roleName = "Детектив";}
        else if (roleImageIndex == 13) {roleName = "Доносчик";}
        else if (roleImageIndex == 14) {roleName = "Усмиритель";}
        else if (roleImageIndex == 15) {roleName = "Берсерк";}
        else if (roleImageIndex == 16) {roleName = "Пацифист";}
        return roleName;
    }

    /**
     * Indexes outside 1..16 keep the defaultCard image.
     */
    public Image getRoleImage(int roleImageIndex) {
        Image currentImage = new Image(defaultCard);
        if (roleImageIndex == 1) {
            currentImage = new Image(getCardTexture(mafiaChoice));
        } else if (roleImageIndex == 2) {
            currentImage = new Image(getCardTexture(mirnChoice));
        } else if (roleImageIndex == 3) {
            currentImage = new Image(getCardTexture(doctorChoice));
        } else if (roleImageIndex == 4) {
            currentImage = new Image(getCardTexture(roleImage4));
        } else if (roleImageIndex == 5) {
            currentImage = new Image(getCardTexture(maniacChoice));
        } else if (roleImageIndex == 6) {
            currentImage = new Image(getCardTexture(donChoice));
        } else if (roleImageIndex == 7) {
            currentImage = new Image(getCardTexture(putanaChoice));
        } else if (roleImageIndex == 8) {
            currentImage = new Image(getCardTexture(merChoice));
        } else if (roleImageIndex == 9) {
            currentImage = new Image(getCardTexture(firemanChoice));
        } else if (roleImageIndex == 10) {
            currentImage = new Image(getCardTexture(roleImage10));
        } else if (roleImageIndex == 11) {
            // Role 11 shows the fixed shutCard instead of going through getCardTexture.
            currentImage = new Image(shutCard);
        } else if (roleImageIndex == 12) {
            currentImage = new Image(getCardTexture(detectiveChoice));
        } else if (roleImageIndex == 13) {
            currentImage = new Image(getCardTexture(donoschikChoice));
        } else if (roleImageIndex == 14) {
            currentImage = new Image(getCardTexture(pacifierChoice));
        } else if (roleImageIndex == 15) {
            currentImage = new Image(getCardTexture(berserkChoice));
        } else if (roleImageIndex == 16) {
            currentImage = new Image(getCardTexture(pacifistChoice));
        }
        return currentImage;
    }

    public String getRoleImageName(Integer roleImageIndex) {
        String roleImageName = "";
        switch (roleImageIndex) {
            case 1:
                roleImageName = mafiaChoice;
                break;
            case 2:
                roleImageName = mirnChoice;
                break;
            case 3:
                roleImageName = doctorChoice;
                break;
            case 4:
                roleImageName = roleImage4;
                break;
            case 5:
                roleImageName = maniacChoice;
                break;
            case 6:
                roleImageName = donChoice;
                break;
            case 7:
                roleImageName = putanaChoice;
                break;
            case 8:
                roleImageName = merChoice;
                break;
            case 9:
                roleImageName = firemanChoice;
                break;
            case 10:
                roleImageName = roleImage10;
                break;
            case 11:
                // Role 11 always uses this fixed file name, never a per-player choice. This
                // matches getRoleImage, which uses shutCard for the same index.
                roleImageName = "shut.jpg";
                break;
            case 12:
                roleImageName = detectiveChoice;
                break;
            case 13:
                roleImageName = donoschikChoice;
                break;
            case 14:
                roleImageName = pacifierChoice;
                break;
            case 15:
                roleImageName = berserkChoice;
                break;
            case 16:
                roleImageName = pacifistChoice;
                break;
            default:
                // Index 0 and any index beyond 16 land here. getRolesJson relies on this for slot
                // 0.
                roleImageName = "Unknown.jpg";
                break;
        }
        return roleImageName;
    }

    public boolean getSetting(String optionName) {
        // A JSONException returns true, whether the file fails to parse or the option is absent
        // even from the default set. So an unknown option name reads as enabled.
        try {
            JSONObject settings = new JSONObject(settingsFile.readString());
            if (!settings.has(optionName)) {
                // Any stored option missing from the file causes the whole file to be overwritten
                // with this default set, so values already saved under other keys are replaced by
                // these defaults. The file is then re-read so the lookup below sees the new
                // content.
                settingsFile.writeString("{\"saveData\":true,\"autoEnter\":false,\"soundGolosovanie\":true,\"soundNight\":true,\"soundRoles\":true,\"soundTik\":true,\"soundEnd\":true,\"soundStart\":true,\"soundMessage\":true,\"soundPaints\":true,\"soundBaraban\":true,\"soundLastSpeech\":true,\"soundPochta\":true,\"gameVibration\":true,\"leaveAcc\":false,\"leaveRoom\":true,\"leaveSearch\":false,\"scrollChat\":false}", false);
                settings = new JSONObject(settingsFile.readString());
            }
            return settings.getBoolean(optionName);
        } catch (JSONException e) {return true;}
    }

    // Maps a card image file name to its loaded texture
    public Texture getCardTexture(String url) {
        if (url.equals("mafia.jpg")) {
            return mafiaIcon;
        } else {
            if (url.equals("mafia2.jpg")) {
                return mafia2Skin;
            } else {
                if (url.equals("mafia3.jpg")) {
                    return mafia3Skin;
                } else {
                    if (url.equals("mafia4.jpg")) {
                        return cardBack;
                    } else {
                        if (url.equals("mafia5.jpg")) {
                            return mafia5Skin;
                        } else {
                            if (url.equals("mirn.jpg")) {
                                return mirnIcon;
                            } else {
                                if (url.equals("mirn2.jpg")) {
                                    return mirn2Skin;
                                } else {
                                    if (url.equals("mirn3.jpg")) {
                                        return mirn3Skin;
                                    } else {
                                        if (url.equals("mirn5.jpg")) {
                                            return mirn5Skin;
                                        } else {
                                            if (url.equals("mirn6.jpg")) {
                                                return mirn6Skin;
                                            } else {
                                                if (url.equals("doctor.jpg")) {
                                                    return doctorAvatarSlot1;
                                                } else {
                                                    if (url.equals("doctor2.jpg")) {
                                                        return doctor2Skin;
                                                    } else {
                                                        if (url.equals("doctor3.jpg")) {
                                                            return doctor3Skin;
                                                        } else {
                                                            if (url.equals("doctor5.jpg")) {
                                                                return doctor5Skin;
                                                            } else {
                                                                if (url.equals("doctor6.jpg")) {
                                                                    return doctor6Skin;
                                                                } else {
                                                                    if (url.equals("sheriff.jpg")) {
                                                                        return detectiveIcon;
                                                                    } else {
                                                                        if (url.equals("sheriff2.jpg")) {
                                                                            return sheriff2Skin;
                                                                        } else {
                                                                            if (url.equals("sheriff3.jpg")) {
                                                                                return sheriff3Skin;
                                                                            } else {
                                                                                if (url.equals("sheriff5.jpg")) {
                                                                                    return sheriff5Skin;
                                                                                } else {
                                                                                    if (url.equals("maniac.jpg")) {
                                                                                        return killedIcon;
                                                                                    } else {
                                                                                        if (url.equals("maniac2.jpg")) {
                                                                                            return maniac2Skin;
                                                                                        } else {
                                                                                            if (url.equals("maniac3.jpg")) {
                                                                                                return maniac3Skin;
                                                                                            } else {
                                                                                                if (url.equals("maniac5.jpg")) {
                                                                                                    return maniac5Skin;
                                                                                                } else {
                                                                                                    if (url.equals("maniac6.jpg")) {
                                                                                                        return maniac6Skin;
                                                                                                    } else {
                                                                                                        if (url.equals("don.jpg")) {
                                                                                                            return donAvatarSlot1;
                                                                                                        } else {
                                                                                                            if (url.equals("don2.jpg")) {
                                                                                                                return don2Skin;
                                                                                                            } else {
                                                                                                                if (url.equals("don3.jpg")) {
                                                                                                                    return don3Skin;
                                                                                                                } else {
                                                                                                                    if (url.equals("don4.jpg")) {
                                                                                                                        return don4Skin;
                                                                                                                    } else {
                                                                                                                        if (url.equals("don5.jpg")) {
                                                                                                                            return don5Skin;
                                                                                                                        } else {
                                                                                                                            if (url.equals("putana.jpg")) {
                                                                                                                                return putanaAvatarSlot1;
                                                                                                                            } else {
                                                                                                                                if (url.equals("putana3.jpg")) {
                                                                                                                                    return putana3Skin;
                                                                                                                                } else {
                                                                                                                                    if (url.equals("putana5.jpg")) {
                                                                                                                                        return putana5Skin;
                                                                                                                                    } else {
                                                                                                                                        if (url.equals("putana6.jpg")) {
                                                                                                                                            return putana6Skin;
                                                                                                                                        } else {
                                                                                                                                            if (url.equals("mer.jpg")) {
                                                                                                                                                return doubleVoteIcon;
                                                                                                                                            } else {
                                                                                                                                                if (url.equals("mer2.jpg")) {
                                                                                                                                                    return mer2Skin;
                                                                                                                                                } else {
                                                                                                                                                    if (url.equals("mer3.jpg")) {
                                                                                                                                                        return bigFont;
                                                                                                                                                    } else {
                                                                                                                                                        if (url.equals("mer5.jpg")) {
                                                                                                                                                            return cardBackAlt;
                                                                                                                                                        } else {
                                                                                                                                                            if (url.equals("fireman.jpg")) {
                                                                                                                                                                return burnedIcon;
                                                                                                                                                            } else {
                                                                                                                                                                if (url.equals("fireman4.jpg")) {
                                                                                                                                                                    return fireman4Skin;
                                                                                                                                                                } else {
                                                                                                                                                                    if (url.equals("fireman5.jpg")) {
                                                                                                                                                                        return fireman5Skin;
                                                                                                                                                                    } else {
                                                                                                                                                                        if (url.equals("fireman6.jpg")) {
                                                                                                                                                                            return fireman6Skin;
                                                                                                                                                                        } else {
                                                                                                                                                                            if (url.equals("hameleon.jpg")) {
                                                                                                                                                                                return executedIcon;
                                                                                                                                                                            } else {
                                                                                                                                                                                if (url.equals("shut.jpg")) {
                                                                                                                                                                                    return shutCard;
                                                                                                                                                                                } else {
                                                                                                                                                                                    if (url.equals("detective.jpg")) {
                                                                                                                                                                                        return detectedIcon;
                                                                                                                                                                                    } else {
                                                                                                                                                                                        if (url.equals("detective2.jpg")) {
                                                                                                                                                                                            return detective2Skin;
                                                                                                                                                                                        } else {
                                                                                                                                                                                            if (url.equals("detective3.jpg")) {
                                                                                                                                                                                                return detective3Skin;
                                                                                                                                                                                            } else {
                                                                                                                                                                                                if (url.equals("detective5.jpg")) {
                                                                                                                                                                                                    return detective5Skin;
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    if (url.equals("donoschik.jpg")) {
                                                                                                                                                                                                        return donoschikAvatarSlot1;
                                                                                                                                                                                                    } else {
                                                                                                                                                                                                        if (url.equals("donoschik2.jpg")) {
                                                                                                                                                                                                            return donoschik2Skin;
                                                                                                                                                                                                        } else {
                                                                                                                                                                                                            if (url.equals("donoschik3.jpg")) {
                                                                                                                                                                                                                return donoschik3Skin;
                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                if (url.equals("donoschik5.jpg")) {
                                                                                                                                                                                                                    return donoschik5Skin;
                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                    if (url.equals("pacifier.jpg")) {
                                                                                                                                                                                                                        return blockedIcon;
                                                                                                                                                                                                                    } else {
                                                                                                                                                                                                                        if (url.equals("pacifier2.jpg")) {
                                                                                                                                                                                                                            return pacifier2Skin;
                                                                                                                                                                                                                        } else {
                                                                                                                                                                                                                            if (url.equals("pacifier3.jpg")) {
                                                                                                                                                                                                                                return pacifier3Skin;
                                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                                if (url.equals("pacifier5.jpg")) {
                                                                                                                                                                                                                                    return pacifier5Skin;
                                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                                    if (url.equals("berserk.jpg")) {
                                                                                                                                                                                                                                        return berserkAvatarSlot1;
                                                                                                                                                                                                                                    } else {
                                                                                                                                                                                                                                        if (url.equals("berserk2.jpg")) {
                                                                                                                                                                                                                                            return berserk2Skin;
                                                                                                                                                                                                                                        } else {
                                                                                                                                                                                                                                            if (url.equals("berserk5.jpg")) {
                                                                                                                                                                                                                                                return berserk5Skin;
                                                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                                                if (url.equals("berserk6.jpg")) {
                                                                                                                                                                                                                                                    return berserk6Skin;
                                                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                                                    if (url.equals("pacifist.jpg")) {
                                                                                                                                                                                                                                                        return alibiIcon;
                                                                                                                                                                                                                                                    } else {
                                                                                                                                                                                                                                                        if (url.equals("pacifist2.jpg")) {
                                                                                                                                                                                                                                                            return pacifist2Skin;
                                                                                                                                                                                                                                                        } else {
                                                                                                                                                                                                                                                            if (url.equals("pacifist3.jpg")) {
                                                                                                                                                                                                                                                                return pacifist3Skin;
                                                                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                                                                if (url.equals("pacifist5.jpg")) {
                                                                                                                                                                                                                                                                    return pacifist5Skin;
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        // Reached for any name not listed above, including variant numbers a role does not have
        // here, such as "mafia6.jpg" or "putana2.jpg".
        return this.defaultCard;
    }

    /**
     * Replaces the content area with the news box, the weekly statistics and the chat panel. The
     * four counts are only used for display.
     */
    public void showStatistics(int gamesPlayed, int peacefulWins, int mafiaWins, int neutralWins) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                LobbyScreen.this.contentTable.clear();
                // Set inside the runnable, so state changes only when the panel is actually
                // rebuilt, not when the call is made.
                state = 1;

                Table worksTable = new Table();
                Table gridTable = new Table();
                Label newsHeaderLabel = new Label("Новости игры", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
                Label timeLabel = new Label("За неделю", new Label.LabelStyle(game.whiteFont20, Color.WHITE));
                try {
                    // newsLabel is a field, so the same actor is reused on every rebuild. Adding
                    // it to the new newsTable detaches it from the table built last time.
                    newsLabel.setText(ChipRates.news.getString(newsIndex));
                    newsLabel.setFontScale(0.8f);
                    // Longer news texts are drawn slightly smaller
                    for (int i = 0; i < newsLabel.getText().length(); ++i) {
                        newsLabel.setFontScale(newsLabel.getFontScaleX() - 0.001f);
                    }
                } catch (JSONException x) {
                    // A malformed news array aborts the whole rebuild. contentTable has already
                    // been cleared by then, so the panel stays empty.
                    throw new RuntimeException(x);
                }
                // Russian plural form: 2, 3 and 4 take " раза"
                String gamesSuffix = (gamesPlayed != 2 && gamesPlayed != 3 && gamesPlayed != 4) ? " раз" : " раза";
                String peacefulSuffix = (peacefulWins != 2 && peacefulWins != 3 && peacefulWins != 4) ? " раз" : " раза";
                String mafiaSuffix = (mafiaWins != 2 && mafiaWins != 3 && mafiaWins != 4) ? " раз" : " раза";
                String neutralSuffix = (neutralWins != 2 && neutralWins != 3 && neutralWins != 4) ? " раз" : " раза";
                Label gamesLabel = new Label("Всего сыграно: " + gamesPlayed + gamesSuffix,
                        new Label.LabelStyle(game.whiteFont20, Color.WHITE));
                Label peacefulLabel = new Label("Мирные победили: " + peacefulWins + peacefulSuffix,
                        new Label.LabelStyle(game.whiteFont20, Color.WHITE));
                Label mafiaLabel = new Label("Мафия победила: " + mafiaWins + mafiaSuffix,
                        new Label.LabelStyle(game.whiteFont20, Color.WHITE));
                Label neutralLabel = new Label("Нейтрал победил: " + neutralWins + neutralSuffix,
                        new Label.LabelStyle(game.whiteFont20, Color.WHITE));
                gamesLabel.setFontScale(0.75f);
                peacefulLabel.setFontScale(0.75f);
                mafiaLabel.setFontScale(0.75f);
                neutralLabel.setFontScale(0.75f);
                Table newsTable = new Table();
                newsTable.setBackground(game.skin.getDrawable("RamkaGold"));
                // The label is fixed at 250 wide inside a 310-wide news cell, which sits in a
                // 300-wide column. That keeps long news text from widening the left column.
                newsTable.add(newsLabel).width(250).padLeft(10).pad(25).center();
                Table statsTable = new Table();
                statsTable.add(gamesLabel).center().expand();
                statsTable.row();

                statsTable.add(peacefulLabel).center().expand();
                statsTable.row();

                statsTable.add(mafiaLabel).center().expand();
                statsTable.row();

                statsTable.add(neutralLabel).center().expand();

                worksTable.add(newsHeaderLabel).center().expand();

                worksTable.row();
                worksTable.add(newsTable).width(310).expand().padTop(5);

                worksTable.row();

                worksTable.add(timeLabel).center().expand();
                worksTable.row();

                worksTable.add(statsTable).expand();

                Table chatTable = new Table();
                Table chatWrapper = new Table();

                // buildChatPanel fills chatWrapper. chatTable only positions it in the right-hand
                // column.
                buildChatPanel(chatWrapper);
                chatTable.add(chatWrapper).expand();

                // The stats column is fixed at 300 wide on the left. The chat column takes the
                // remaining space on the right, aligned to the top.
                gridTable.add(worksTable).left().expand().width(300).pad(5);
                gridTable.add(chatTable).right().expand().pad(5).top();
                LobbyScreen.this.contentTable.add(gridTable).expand().fill();
            }
        });
    }

    /**
     * Builds one row per entry in roomInfos. Each entry must have id, numberPlayersInRoom,
     * numberPlayer, name and withPass, or the whole list aborts with a RuntimeException. The rooms
     * parameter is not read here.
     */
    public void showRoomList(final JSONArray rooms, JSONArray roomInfos) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                LobbyScreen.this.contentTable.clear();
                state = 5;

                Table scrollContent = new Table();
                Table controlsTable = new Table();
                TextButton createRoomButton = new TextButton("СОЗДАТЬ КОМНАТУ", game.skin);
                createRoomButton.getLabel().setFontScale(0.8f);
                createRoomButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (searching == false) {
                            showCreateRoomForm();
                        } else {
                            showBigMessage("Нельзя во время поиска");
                        }
                    }
                });
                // Only reflects searching at the moment the list is built. The click listener
                // checks searching again when clicked.
                createRoomButton.setDisabled(searching);
                controlsTable.add(createRoomButton).height(60).width(250).center();
                Table roomsGrid = new Table();
                try {
                    for (int i = 0; i < roomInfos.length(); ++i) {
                        // Read into locals for each row, so every button's listener keeps the id
                        // and password flag of its own room.
                        int roomId = roomInfos.getJSONObject(i).getInt("id");
                        int currentPlayers = roomInfos.getJSONObject(i).getInt("numberPlayersInRoom");
                        int maxPlayers = roomInfos.getJSONObject(i).getInt("numberPlayer");
                        String roomName = roomInfos.getJSONObject(i).getString("name");
                        boolean hasPassword = roomInfos.getJSONObject(i).getBoolean("withPass");
                        roomsGrid.row().padTop(10);
                        final TextButton roomButton = new TextButton(roomName, game.skin, "Server");
                        // Names of 8 or more characters are drawn at 0.9 scale to fit the 200-wide
                        // button.
                        if (roomName.length() >= 8) {
                            roomButton.getLabel().setFontScale(0.9f);
                        }
                        roomButton.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                if (hasPassword) {
                                    // Password rooms open a text prompt. Joining happens in
                                    // AmountInputListener, which receives the room id.
                                    Gdx.input.getTextInput(new AmountInputListener(roomId), "Комната с паролем", "",
                                            "Введите пароль от комнаты");
                                } else {
                                    // The balance area is made untouchable before the join request
                                    // is sent, so it cannot be used while the join is pending.
                                    LobbyScreen.this.balanceTable.setTouchable(Touchable.disabled);
                                    game.missionScreen.app.socket.emit("DSF7sdg9y", roomId, "");
                                }
                            }
                        });
                        roomsGrid.add(roomButton).height(55).width(200).center().padLeft(10);

                        Image lockIcon;
                        // The lock image is only added for password rooms. Those rows therefore
                        // have one more cell than open rooms, and the star and count shift right.
                        if (hasPassword) {
                            lockIcon = new Image(game.skin.getDrawable("locked"));
                            roomsGrid.add(lockIcon).center().padLeft(10).width(35).height(35);
                        }

                        Image starIcon = new Image(game.skin.getDrawable("starGold"));
                        roomsGrid.add(starIcon).center().padLeft(10).width(35).height(35);

                        Label playersLabel = new Label(currentPlayers + "/" + maxPlayers, game.skin, "comicdb20");
                        roomsGrid.add(playersLabel).center().padLeft(10);

                        // Runs on every pass, but it only sets the grid's alignment and padding,
                        // so repeating it has no further effect.
                        roomsGrid.left().top().padRight(50);
                    }
                } catch (JSONException x) {
                    // A bad entry stops the build partway. contentTable has already been cleared,
                    // so no list is shown.
                    throw new RuntimeException(x);
                }

                scrollContent.add(controlsTable).width(725).height(100).top();
                scrollContent.row();
                // The grid gets a fixed 300 height inside the scroll content. Scrolling applies to
                // the content as a whole.
                scrollContent.add(roomsGrid).width(725).height(300).bottom().padTop(10);

                ScrollPane scrollPane = new ScrollPane(scrollContent);
                // Horizontal scrolling is disabled and vertical scrolling is allowed.
                scrollPane.setScrollingDisabled(true, false);
                LobbyScreen.this.contentTable.add(scrollPane).expand().fill();
            }
        });
    }

    /**
     * The text prompt for password rooms. The amount field holds the room id passed in by
     * showRoomList.
     */
    public class AmountInputListener implements Input.TextInputListener {
        Integer amount;

        public AmountInputListener(int amount) {
            this.amount = amount;
        }


        @Override
        public void input(String text) {
            // An empty entry calls canceled, which is an empty method. Execution then continues to
            // the join below.
            if (text.equals("")) {
                canceled();
            }
            balanceTable.setTouchable(Touchable.disabled);
            // The typed text is passed as the password, together with the stored room id.
            game.missionScreen.app.socket.emit("DSF7sdg9y", this.amount, text);
        }

        @Override
        public void canceled() {
        }
    }

    /**
     * Disposes only the batch and stage; textures and sounds held in fields are not released here.
     */
    @Override
    public void dispose() {
        batch.dispose();
        stage.dispose();
    }

    /**
     * Maps slot 2, 1, 0 to clanTaskThree, clanTaskTwo, clanTaskOne; any other slot or a null
     * objective is ignored. The widget is built with true, unlike sendHiddenChoice.
     */
    public void sendRevealChoice(final int slot, final int choice) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (slot == 2) {
                    if (clanTaskThree != null) {
                        clanTaskThree.setPlayerIndex(choice);
                        // The widget is created but not kept in a field here; whatever it shows
                        // depends on its own constructor.
                        new ObjectiveWidget(clanTaskThree, game, true);
                    }
                }

                if (slot == 1) {
                    if (clanTaskTwo != null) {
                        clanTaskTwo.setPlayerIndex(choice);
                        new ObjectiveWidget(clanTaskTwo, game, true);
                    }
                }

                if (slot == 0) {
                    if (clanTaskOne != null) {
                        clanTaskOne.setPlayerIndex(choice);
                        new ObjectiveWidget(clanTaskOne, game, true);
                    }
                }
            }
        });
    }

    public void showCreateRoomForm() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Every tab button is unchecked and made touchable again, so the user can leave
                // the form by any tab.
                menuButton1.setChecked(false);
                menuButton1.setTouchable(Touchable.enabled);
                backButton.setChecked(false);
                backButton.setTouchable(Touchable.enabled);
                menuButton3.setChecked(false);
                menuButton3.setTouchable(Touchable.enabled);
                historyTab.setChecked(false);
                historyTab.setTouchable(Touchable.enabled);
                createButton.setChecked(false);
                createButton.setTouchable(Touchable.enabled);
                // Marks the create-room form as the active view; the other tabs use 1 and 3 here.
                state = 101;
                contentTable.clear();

                // This local table shadows the field; the field is cleared above and only receives
                // the scroll pane at the end, via LobbyScreen.this.contentTable.
                Table contentTable = new Table();
                Table form = new Table();
                // One JSON object is created per form build and reused by every submit click; each
                // click overwrites the same three keys before sending.
                JSONObject value = new JSONObject();
                TextButton submitButton = new TextButton("СОЗДАТЬ", game.skin);
                submitButton.getLabel().setFontScale(0.9f);
                form.add(submitButton).height(60).width(250).center();
                Table formFields = new Table();
                final TextField roomNameField = new TextField("", game.skin);
                roomNameField.setMessageText("Название комнаты");
                // Prefills the name from dataDir, which starts as an empty string; with the
                // 10-character limit set on the next line, a longer dataDir value is not cut by
                // this call.
                roomNameField.setText(dataDir);
                roomNameField.setMaxLength(10);
                roomNameField.setAlignment(Align.center);
                roomNameField.setTextFieldListener(new TextField.TextFieldListener() {
                    @Override
                    public void keyTyped(TextField textField, char c) {
                        // Enter hides the on-screen keyboard but the length check below still runs
                        // for that keystroke.
                        if (c == '\n') {
                            Gdx.input.setOnscreenKeyboardVisible(false);
                        }
                        // Submit is enabled only once the name has at least 3 characters (the
                        // empty check is implied by the length check). The state changes only on a
                        // key press, so with a prefilled name the button keeps its default enabled
                        // state until the user types.
                        if (!textField.getText().equals("") && textField.getText().length() >= 3) {
                            submitButton.setTouchable(Touchable.enabled);
                            submitButton.setDisabled(false);
                        } else {
                            submitButton.setTouchable(Touchable.disabled);
                            submitButton.setDisabled(true);
                        }

                    }
                });
                final TextField passwordField = new TextField("", game.skin);
                passwordField.setMessageText("Пароль");
                passwordField.setMaxLength(8);
                passwordField.setAlignment(Align.center);
                passwordField.setTextFieldListener(new TextField.TextFieldListener() {
                    @Override
                    public void keyTyped(TextField textField, char c) {
                        if (c == '\n') {
                            Gdx.input.setOnscreenKeyboardVisible(false);
                        }
                    }
                });

                Table classicCB = new Table();
                CheckBox classic = new CheckBox("  Классический режим", game.skin);
                classic.setChecked(false);
                ImageButton checkHint1 = new ImageButton(game.skin.getDrawable("questIMini"));
                checkHint1.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        stage.addActor(new MessageWindow(game, stage, new StringBuilder().append("Классический режим").append(" - ").append("специальный режим, приближенный к спортивной мафии. За победы/поражения вместо обычного рейтинга изменяется рейтинг классики (золотая звезда). Настройки классического режима всегда одинаковы: роли мёртвых игроков не раскрываются, использовать можно только стандартную одежду. Дон просыпается после выстрела мафии. Для успешного сострела команда мафии должна голосовать в одного жителя. Помимо этого, вместо обычного голосования, в классике действует система выставления игроков. Для наступления голосования днём должно быть выставлено не менее 2-ух игроков. На каждого выставленного игрока будет собственный 10 секундный таймер, в течение которого можно сделать свой выбор. На последнего выставленного игрока будет автоматически дан голос, если вы не голосовали за кого-то до этого. Правила игры распространяются на классический режим.").toString(), 450, 390, true));
                        return true;
                    }
                });
                classicCB.add(classic).left();
                classicCB.add(checkHint1).left().padLeft(10).width(25).height(25);


                Table deadRolesCB = new Table();
                CheckBox deadRoles = new CheckBox("  Показывать роли мёртвых", game.skin);
                deadRoles.setChecked(true);
                ImageButton checkHint2 = new ImageButton(game.skin.getDrawable("questIMini"));
                checkHint2.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        stage.addActor(new MessageWindow(game, stage, new StringBuilder().append("Если включено, роли выбывших игроков будут раскрываться городу").toString(), 450, 200, false));
                        return true;
                    }
                });
                deadRolesCB.add(deadRoles).left();
                deadRolesCB.add(checkHint2).left().padLeft(10).width(25).height(25);


                Table clothing = new Table();
                CheckBox customClothing = new CheckBox("  Использовать нестандартную одежду", game.skin);
                customClothing.setChecked(true);
                ImageButton checkHint3 = new ImageButton(game.skin.getDrawable("questIMini"));
                checkHint3.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        stage.addActor(new MessageWindow(game, stage, new StringBuilder().append("Если включено, игроки смогут надеть головной убор и рубашку").toString(), 450, 200, false));
                        return true;
                    }
                });
                clothing.add(customClothing).left();
                clothing.add(checkHint3).left().padLeft(10).width(25).height(25);
                // Classic mode forces hidden dead roles and standard clothing
                classic.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent changeEvent, Actor actor) {
                        if (classic.isChecked()) {
                            deadRoles.setChecked(false);
                            deadRoles.setTouchable(Touchable.disabled);
                            customClothing.setChecked(false);
                            customClothing.setTouchable(Touchable.disabled);
                        } else {
                            deadRoles.setTouchable(Touchable.enabled);
                            customClothing.setTouchable(Touchable.enabled);
                        }
                    }
                });
                submitButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        try {
                            // Only the classic flag, name and password are sent; the dead-roles
                            // and clothing checkboxes are not read here, so their state does not
                            // reach the payload.
                            value.put("isClassic", classic.isChecked());
                            value.put("name", roomNameField.getText());
                            value.put("pass", passwordField.getText());
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        game.missionScreen.app.socket.emit("ds78HD98", value);
                    }
                });
                formFields.add(roomNameField).left().width(250).height(50);
                formFields.row();
                formFields.add(passwordField).left().width(250).height(50).padTop(20);
                formFields.row();
                formFields.add(classicCB).padTop(20).left();
                formFields.row();
                formFields.add(deadRolesCB).padTop(20).left();
                formFields.row();
                formFields.add(clothing).padTop(20).left();
                formFields.row();
                contentTable.add(formFields).left().expand().pad(10);
                contentTable.row();
                contentTable.add(form).center().padTop(25);
                ScrollPane scrollPane = new ScrollPane(contentTable);
                // Horizontal scrolling off, vertical on, so the form scrolls only up and down when
                // taller than the screen.
                scrollPane.setScrollingDisabled(true, false);
                LobbyScreen.this.contentTable.add(scrollPane).expand().fill();
            }
        });
    }

    public void showStatsTab() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                contentTable.clear();
                // The stats tab button is checked and made untouchable so tapping it again does
                // not rebuild the same view.
                menuButton3.setChecked(true);
                menuButton3.setTouchable(Touchable.disabled);
                state = 3;
                Table contentTable1 = null;
                try {
                    // A JSONException while building the table is rethrown as RuntimeException, so
                    // the cleared contentTable is never left with a null scroll pane added.
                    contentTable1 = buildShopLayout();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                ScrollPane scrollPane = new ScrollPane(contentTable1);
                scrollPane.setScrollingDisabled(true, false);
                LobbyScreen.this.contentTable.add(scrollPane).expand().fill();
            }
        });
    }

    public void showSpinTab() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                contentTable.clear();
                menuButton1.setChecked(true);
                menuButton1.setTouchable(Touchable.disabled);
                state = 1;
                Image loadingIndicator = new Image(game.skin.getDrawable("cursor"));
                // Origin at 30,30 is the centre of the 60x60 cell below, so the spinner turns in
                // place at one turn per second.
                loadingIndicator.setOrigin(30, 30);
                loadingIndicator.addAction(Actions.forever(Actions.rotateBy(360f, 1f)));
                contentTable.add(loadingIndicator).expand().fill().center().width(60).height(60);
                // Shows the spinner first, then requests the data; the spinner stays until a later
                // handler replaces contentTable's contents.
                game.missionScreen.app.socket.emit("4UjZspuOOB");
            }
        });
    }

    /**
     * Same slot mapping as sendRevealChoice but over firstPanel, hiddenHandler1 and
     * hiddenHandler0, with the widget built with false.
     */
    public void sendHiddenChoice(final int slot, final int choice) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (slot == 2) {
                    if (firstPanel != null) {
                        firstPanel.setPlayerIndex(choice);
                        new ObjectiveWidget(firstPanel, game, false);
                    }
                }

                if (slot == 1) {
                    if (hiddenHandler1 != null) {
                        hiddenHandler1.setPlayerIndex(choice);
                        new ObjectiveWidget(hiddenHandler1, game, false);
                    }
                }

                if (slot == 0) {
                    if (hiddenHandler0 != null) {
                        hiddenHandler0.setPlayerIndex(choice);
                        new ObjectiveWidget(hiddenHandler0, game, false);
                    }
                }
            }
        });
    }

    public void showHistoryView() {
        // The layout is rebuilt inside postRunnable, so these calls return before contentTable
        // changes. The work then runs on the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                contentTable.clear();

                historyTab.setChecked(true);
                historyTab.setTouchable(Touchable.disabled);
                // state records which lobby view is on screen. 2 is this view, 100 the default
                // view and 5 the loading cursor. The timer task reads state to decide when to
                // stop.
                state = 2;
                Table t = new Table();
                t.add(buildWardrobe()).expand().pad(10);
                t.row();

                // Если таски есть, то выводим их
                int i = 1;
                // The tasks panel is added only if at least one of the six objectives is set. With
                // all of them null, only the wardrobe and stats are shown.
                if(firstPanel != null || hiddenHandler1 != null || hiddenHandler0 != null || clanTaskThree != null || clanTaskTwo != null || clanTaskOne != null) {
                    t.add(buildTasksPanel()).expand().pad(10).padTop(25);
                    t.row();
                    i++;
                }

                Table tWin = buildStatsTable();
                // i starts at 1 and only ever grows, so this is always true and the stats table
                // always gets the 25 extra top padding.
                if(i > 0)
                    t.add(tWin).expand().pad(10).padTop(25);
                else
                    t.add(tWin).expand().pad(10);

                ScrollPane scroll0 = new ScrollPane(t);
                // Only vertical scrolling is allowed, so wide content is clipped rather than
                // scrolled sideways.
                scroll0.setScrollingDisabled(true, false);
                contentTable.add(scroll0).expand().fill();

            }
        });
    }

    public void showDefaultView() {
       // Блок возврата на основную страницу лобби
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // contentTable is cleared first so the new page replaces the old one instead of
                // being appended below it.
                contentTable.clear();

                menuButton1.setChecked(false);
                menuButton1.setTouchable(Touchable.enabled);

                backButton.setChecked(false);
                backButton.setTouchable(Touchable.enabled);

                menuButton3.setChecked(false);
                menuButton3.setTouchable(Touchable.enabled);

                historyTab.setChecked(false);
                historyTab.setTouchable(Touchable.enabled);

                createButton.setChecked(false);
                createButton.setTouchable(Touchable.enabled);

                // Any value other than 5 stops a pending cursor timer on its next tick.
                state = 100;
                Table t = buildLayout();
                pagesScroll = new ScrollPane(t);
                pagesScroll.setScrollingDisabled(true, false);
                contentTable.add(pagesScroll).expand().fill();

            }
        });
    }

    @Override
    public void hide() {

    }

    public void showLoadingCursor() {

        contentTable.clear();
        createButton.setChecked(true);
        createButton.setTouchable(Touchable.disabled);
        state = 5;

        Image cursor = new Image(game.skin.getDrawable("cursor"));
        // The origin is half of the 60x60 cell, so the image rotates around its centre, one full
        // turn per second.
        cursor.setOrigin(30, 30);
        cursor.addAction(Actions.forever(Actions.rotateBy(360, 1)));
        contentTable.add(cursor).expand().fill().center().width(60).height(60);

        game.missionScreen.app.socket.emit("4jssyDdOB");

        new HelpWindow(stage, 20, null, game);

        // Only one repeating task may exist. Without this check each rerun from the task would
        // schedule another timer and the timers would multiply.
        if(cursorTask == null) {
            cursorTask = new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {

                    // Every 15 s the task reruns showLoadingCursor while state stays 5 and the
                    // current screen equals battleScreen. Otherwise it cancels itself and clears
                    // cursorTask, so a later call can schedule a fresh one.
                    if(!game.getScreen().equals(game.battleScreen) || state != 5)
                        if(cursorTask != null) {
                            cursorTask.cancel();
                            cursorTask = null;
                            return;
                        }


                   // This rebuilds the spinner and sends the request again on each tick. The null
                   // check above keeps it from stacking another timer.
                   showLoadingCursor();
                }
            }, 0, 15f/*интервал в секундах*/);
        }
    }

    public void buildChatPanel(Table table) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                chatList = new Table();
                chatScroll = new ScrollPane(chatList, game.skin);

                chatScroll.setFadeScrollBars(false);
                chatScroll.setVariableSizeKnobs(false);
                chatScroll.setForceScroll(false, true);
                chatScroll.setScrollingDisabled(true, false);

                chatInput = new TextField("", game.skin);
                chatInput.setTextFieldFilter(new TextField.TextFieldFilter() {
                    @Override
                    public boolean acceptChar(TextField textField, char c) {

                        // The square brackets and '#' are refused at typing time, so chat text
                        // never contains them.
                        if(c == ']' || c == '[' || c == '#' )
                            return false;
                        return true;
                    }
                });

                // These change the skin's shared TextField style, so every field using that style
                // gets the same inner padding.
                chatInput.getStyle().background.setLeftWidth(17);
                chatInput.getStyle().background.setRightWidth(25);

                chatInput.setMessageText("Введите сообщение");

                TextButton enterChat = new TextButton("Отправить", game.skin);
                enterChat.getLabel().setFontScale(0.9f);

                enterChat.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.input.setOnscreenKeyboardVisible(false);

                        // An empty message is not sent. The keyboard is still hidden because that
                        // call comes before this check.
                        if(chatInput.getText().equals(""))
                            return;

                        game.missionScreen.app.socket.emit("JzLmLDWA2P", chatInput.getText());
                        // The field is cleared only after the text has been passed to send.
                        chatInput.setText(null);
                    }
                });

                contentTable2 = new Table();
                contentTable2.add(chatInput).width(300).height(50);
                contentTable2.add(enterChat).width(130).height(50);

                chatPanel = new Table();
                chatPanel.setBackground(game.skin.getDrawable("NewChat"));
                // The scroll pane is 245 tall inside a 275 panel, which leaves 15 on each side for
                // the background frame.
                chatPanel.add(chatScroll).width(420).height(245 ).center();

                table.add(contentTable2);
                table.row();
                table.add(chatPanel).height(275).width(420);

                // layout is called twice here. The first pass sizes the list and the second uses
                // those sizes for the scroll pane.
                chatScroll.layout();
                chatScroll.layout();
            }
        });
    }

    /**
     * Decides from the per-filter counters in extraData whether the button for role index should
     * be locked. The checks only ever turn the lock on, so one active filter is enough to lock a
     * role. Every key read here ("rnd", "information", "protection", "support", "infomaf", "rm",
     * "solo") must be present, because a missing key makes getInt throw.
     */
    public void updateButtonLocks(Integer index, TextButton button) {
        boolean shouldLock;
        try {
            // Any positive "rnd" locks every role except index 0.
            shouldLock = extraData.getInt("rnd") > 0 && index != 0;
            if (extraData.getInt("information") > 0 && AssetLoader.checkerRoles.contains(index)) {
                shouldLock = true;
            }

            if (extraData.getInt("protection") > 0 && AssetLoader.visitorRoles.contains(index)) {
                shouldLock = true;
            }

            if (extraData.getInt("support") > 0 && AssetLoader.votingRoles.contains(index)) {
                shouldLock = true;
            }

            if (extraData.getInt("infomaf") > 0 && AssetLoader.donRoles.contains(index)) {
                shouldLock = true;
            }

            // "rm" locks roles that are in mafiaRoles but not in infoMafiaRoles, and always leaves
            // index 1 open.
            if (extraData.getInt("rm") > 0 && AssetLoader.donRoles.contains(index) == false && AssetLoader.shooterRoles.contains(index) && index != 1) {

                shouldLock = true;
            }
            if (extraData.getInt("solo") > 0 && AssetLoader.soloRoles.contains(index)) {

                shouldLock = true;
            }
        } catch (JSONException e) {
            // A JSON error is rethrown unchecked, so a malformed extraData stops the caller
            // instead of leaving the button in its previous state.
            throw new RuntimeException(e);
        }
        // With a null button the lock is still computed but nothing is applied. Disabled and
        // touchable are both set so the button looks inactive and also ignores input.
        if (button != null) {
            button.setDisabled(shouldLock);
            button.setTouchable(shouldLock ? Touchable.disabled : Touchable.enabled);
        }
    }

    /**
     * Replaces the content with a spinning wait indicator and sets state to 4. The back button is
     * disabled so the screen can't be left while the request sent below is pending.
     */
    public void showSpinner() {
        contentTable.clear();
        backButton.setChecked(true);
        backButton.setTouchable(Touchable.disabled);
        state = 4;
        Image spinner = new Image(game.skin.getDrawable("cursor"));
        // The origin is the centre of the 60x60 cell, so the image spins in place instead of
        // around its corner.
        spinner.setOrigin(30f, 30f);
        spinner.addAction(forever(rotateBy(360f, 1.0f)));
        contentTable.add(spinner).expand().fill().center().width(60).height(60);
        // The spinner is shown before this message goes out, so the wait indicator is already on
        // screen when the request starts.
        game.missionScreen.app.socket.emit("IW399yMO01");
    }

    public void createReelSet() {
        pendingPopup = new RoleIntroPanel(firstPanel, hiddenHandler1, hiddenHandler0, 1, game);
    }

    /**
     * Shows the chest-opening popup for the given rewards. It first plays a shaking chest for
     * about 3 seconds, then replaces it with the reward slots and a headline. It also sets the
     * matching ownership flags and counters on this screen. chestType picks the chest picture; any
     * value outside 2 to 6 keeps the first icon.
     */
    public void showChestReward(JSONArray rewards, Integer chestType) {
        // Posted to the render thread because it creates textures and changes the stage, which
        // must not happen from the thread delivering the rewards.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Gdx.app.log("chestReward", "json:" + rewards);

                game.statsScreen.drumSound.play();
                Image chestImage = new Image(chest1Icon);
                if (chestType == 2) {
                    chestImage = new Image(chest2Icon);
                } else if (chestType == 3) {
                    chestImage = new Image(chest3Icon);
                } else if (chestType == 4) {
                    chestImage = new Image(chest4Icon);
                } else if (chestType == 5) {
                    chestImage = new Image(chest5Icon);
                } else if (chestType == 6) {
                    chestImage = new Image(backgroundTexture3);
                }

                Table affectedPopup = new Table();
                affectedPopup.setSize(800, 480);
                affectedPopup.setPosition(0, 0);
                affectedPopup.center();
                // A 1x1 pixmap stretched as the background gives a flat grey panel without an
                // image asset.
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.Alpha);
                pixmap.setColor(0.3f, 0.3f, 0.3f, 0.95f);
                pixmap.fill();
                affectedPopup.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
                affectedPopup.setTransform(true);
                // This starting text also marks "no headline chosen yet". Each branch below checks
                // for it, so the first matching reward decides the headline and later rewards
                // can't overwrite it. If no reward matches, the text stays as is.
                Label openedlabel = new Label("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!", new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));
                // starts fully transparent, faded in once the rewards are shown
                openedlabel.setColor(openedlabel.getColor().r, openedlabel.getColor().g, openedlabel.getColor().b, 0f);

                try {
                    // The headline scan starts at index 0, while the slot layout further down
                    // starts at index 1.
                    for (int i = 0; i < rewards.length(); i++) {
                        // A .jpg skin only gives this headline for chest types 4, 5 and 6. For
                        // type 2 it gives the next branch's headline instead.
                        if (((chestType == 4 || chestType == 5 || chestType == 6) && rewards.getJSONObject(i).has("skin") && rewards.getJSONObject(i).getString("skin").contains(".jpg")) && openedlabel.textEquals("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!")) {
                            openedlabel.setText("ПОЗДРАВЛЯЕМ!");
                        } else if (chestType == 2 && rewards.getJSONObject(i).has("skin") && rewards.getJSONObject(i).getString("skin").contains(".jpg")) {


                            if (openedlabel.textEquals("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!")) {
                                openedlabel.setText("ВОТ ЭТО КЛАСС!");

                            }
                        } else if (rewards.getJSONObject(i).has("hat") && rewards.getJSONObject(i).getString("hat").startsWith("hatChest") && openedlabel.textEquals("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!")) {
                            openedlabel.setText("ПОЗДРАВЛЯЕМ!");

                        } else if (rewards.getJSONObject(i).has("skin") && rewards.getJSONObject(i).getString("skin").startsWith("skinChest") && openedlabel.textEquals("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!")) {
                            openedlabel.setText("ПОЗДРАВЛЯЕМ!");

                        } else if (rewards.getJSONObject(i).has("color") && openedlabel.textEquals("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!")) {
                            openedlabel.setText("ПОЗДРАВЛЯЕМ!");

                        }
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


                affectedPopup.add(chestImage).height(250).width(300);
                chestImage.setOrigin(150, 150);
                chestImage.setColor(1f, 1f, 1f, 0f);
                // All these actions run together. The shake speeds up, with full swings of 0.4 s,
                // 0.3 s and 0.2 s, twice each, and then 0.1 s forever. Meanwhile the chest grows
                // from 0.2 to full size, fades in and slides to (250, 90) over 3 s. The endless
                // shake stops only when the image is removed at 3.3 s.
                chestImage.addAction(parallel(
                    scaleTo(0.2f, 0.2f),
                    sequence(
                        repeat (2, sequence(rotateTo(10f, 0.2f), rotateTo(-10f, 0.2f))),
                        repeat (2, sequence(rotateTo(10f, 0.15f), rotateTo(-10f, 0.15f))),
                        repeat (2, sequence(rotateTo(10f, 0.10f), rotateTo(-10f, 0.10f))),
                        forever(sequence(rotateTo(10f, 0.05f), rotateTo(-10f, 0.05f)))
                    ),
                    scaleTo(1f, 1f, 3f),
                    fadeIn(2f),
                    moveTo(250, 90, 3f)
                ));
                // The anonymous task needs an effectively final reference, and chestImage is
                // reassigned above.
                Image imageCopy = chestImage;
                // This fires at 3.3 s, just after the 3 s scale, move and fade have finished, so
                // the chest is swapped out only once its animation is complete.
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        balanceTable.setTouchable(Touchable.enabled);

                        try {
                            imageCopy.remove();
                            // The popup is rebuilt in place: the chest is dropped and the headline
                            // is added as a full-width first row.
                            affectedPopup.clearChildren();
                            // colspan(10) lets the headline span the whole row above the reward
                            // cells.
                            affectedPopup.add(openedlabel).expandX().colspan(10);
                            affectedPopup.row();
                            openedlabel.addAction(alpha(1f, 3f));
                            // The popup width is split evenly by the number of entries. With 4
                            // entries each cell is 200 wide, so entries 1, 2 and 3 fly to x = 165,
                            // 365 and 565. With an empty array the loop below never runs.
                            float cellWidth = 800f / rewards.length();

                            for (int i = 1; i < rewards.length(); i++) {
                                // Empty reward objects are skipped and get no slot, but they still
                                // count toward the cell width above.
                                if (rewards.getJSONObject(i).length() != 0) {
                                    float originalX = i * cellWidth - 35;
                                    Table subTable = new Table();
                                    // Reward type codes: 0 and 1 are amounts shown with the money
                                    // or chips icon, and 4 is a ticket amount. 8 is a colour, 2
                                    // and 5 are hats, and 3, 6 and 7 are skins. Any other type
                                    // adds no cell.
                                    if ((rewards.getJSONObject(i).getInt("type") == 0 || (rewards.getJSONObject(i).getInt("type") == 1 || (rewards.getJSONObject(i).getInt("type") == 4)))) {
                                        int val = rewards.getJSONObject(i).getInt("val");

                                        if (rewards.getJSONObject(i).getInt("type") == 0) {

                                            subTable.add(new Label(val + "x", game.skin, "comicdb20"));
                                            subTable.add(new Image(game.skin.getDrawable("money"))).width(60).height(40).padLeft(10);

                                            affectedPopup.add(subTable).pad(15);
                                        } else if (rewards.getJSONObject(i).getInt("type") == 1) {

                                            subTable.add(new Label(val + "x", game.skin, "comicdb20"));
                                            subTable.add(new Image(game.skin.getDrawable("chips"))).width(60).height(40).padLeft(10);

                                            affectedPopup.add(subTable).pad(15);
                                        } else {
                                            subTable.add(new Label(val + "x", game.skin, "comicdb20"));

                                            // The "ticket" value picks the icon and the counter
                                            // that grows by val. A value other than "norm" or
                                            // "vip" adds the amount label with no icon and changes
                                            // no counter.
                                            if (rewards.getJSONObject(i).getString("ticket").equals("norm")) {
                                                subTable.add(new Image(game.skin.getDrawable("ticket"))).width(50).height(40).padLeft(10);

                                                classicTicketCount = classicTicketCount + val;
                                            } else if (rewards.getJSONObject(i).getString("ticket").equals("vip")) {
                                                subTable.add(new Image(game.skin.getDrawable("classicTicket"))).width(50).height(40).padLeft(10);
                                                coins = coins + val;
                                            }

                                            affectedPopup.add(subTable).pad(15);
                                        }


                                    } else if (rewards.getJSONObject(i).getInt("type") == 8) {
                                        // The colour arrives as a hex string and must match one of
                                        // the cases exactly, including case. An unlisted colour
                                        // still gets a swatch but sets no flag.
                                        String colorName = rewards.getJSONObject(i).getString("color");
                                        Image img = colorSwatch(colorName);

                                        switch (colorName) {
                                            case "#43B581":
                                                greenUnlocked = true;
                                                break;

                                            case "#00FFFF":
                                                cyanUnlocked = true;
                                                break;

                                            case "#808080":
                                                greyUnlocked = true;
                                                break;

                                            case "#EC7B1C":
                                                aquaUnlocked = true;
                                                break;

                                            case "#F80000":
                                                redUnlocked = true;
                                                break;

                                            case "#9946AD":
                                                purpleUnlocked = true;
                                                break;

                                            case "#026AA7":
                                                blueUnlocked = true;
                                                break;

                                            case "#FC0FC0":
                                                magentaUnlocked = true;
                                                break;

                                            case "#AD734B":
                                                brownUnlocked = true;
                                                break;

                                            case "#FF6347":
                                                tomatoUnlock = true;
                                                break;

                                            case "#7FFF00":
                                                chartreuseUnlock = true;
                                                break;

                                            case "#FFFF00":
                                                yellowUnlocked = true;
                                                break;
                                        }


                                        subTable.add(img).width(50).height(50);
                                        affectedPopup.add(subTable);
                                    } else if (rewards.getJSONObject(i).getInt("type") == 2 || rewards.getJSONObject(i).getInt("type") == 5) {
                                        // Starts from a default picture, so an unknown hat name
                                        // still gets an image but sets no ownership flag.
                                        Image img = new Image(backgroundTexture);

                                        switch (rewards.getJSONObject(i).getString("hat")) {
                                            case "baby":
                                                img = new Image(babyHatSprite);

                                                babyHatOwned = true;
                                                break;

                                            case "sombrero":
                                                img = new Image(backgroundTexture4);
                                                sombreroHatOwned = true;
                                                break;

                                            case "mafia":
                                                img = new Image(backgroundTexture);


                                                mafiaHatOwned = true;
                                                break;

                                            case "8klinka":
                                                img = new Image(backgroundTexture2);
                                                klinkaHatOwned = true;
                                                break;

                                            case "shut":
                                                img = new Image(shutHatSprite);

                                                shutHatOwned = true;
                                                break;

                                            case "sheriff":
                                                img = new Image(background);;
                                                sheriffHatOwned = true;
                                                break;

                                            case "mrhat":
                                                img = new Image(mrHatIcon);
                                               mrHatOwned = true;
                                                break;

                                            case "usa":
                                                img = new Image(frameTexture2);
                                                usaHatOwned = true;

                                                break;

                                            case "viking":
                                                img = new Image(slot10Texture);
                                                vikingHatOwned = true;

                                                break;

                                            case "witch":
                                                img = new Image(backgroundTexture5);
                                                witchHatOwned = true;

                                                break;

                                            case "paint":
                                                img = new Image(frameTexture);
                                                paintHatOwned = true;
                                                break;

                                            case "hatChest1_1":
                                                img = new Image(chest1_1Icon);
                                                chest1_1Unlocked = true;

                                                break;
                                            case "hatChest1_2":
                                                img = new Image(chest1_2Icon);
                                                chest1_2Unlocked = true;

                                                break;

                                            case "hatChest2_1":
                                                img = new Image(chest2_1Icon);
                                                chest2_1Unlocked = true;

                                                break;

                                            case "hatChest2_2":
                                                img = new Image(chest2_2Icon);
                                                chest2_2Unlocked = true;

                                                break;

                                            case "hatChest2_3":
                                                img = new Image(chest2_3Icon);
                                                chest2_3Unlocked = true;

                                                break;

                                            case "hatChest4_1":
                                                img = new Image(chest4_1Icon);
                                                chest4_1Unlocked = true;

                                                break;

                                            case "hatChest4_2":
                                                img = new Image(chest4_2Icon);
                                                hatChest4_2Owned = true;

                                                break;

                                            case "hatChest4_3":
                                                img = new Image(chest4_3Icon);
                                                chest4_3Unlocked = true;

                                                break;

                                            case "hatChest5_1":
                                                img = new Image(chest5_1Icon);
                                                chest5_1Unlocked = true;

                                                break;

                                            case "hatChest5_2":
                                                img = new Image(chest5_2Icon);
                                                chest5_2Unlocked = true;

                                                break;

                                            case "hatChest5_3":
                                                img = new Image(chest5_3Icon);
                                                hatChest5_3Owned = true;

                                                break;


                                        }
                                        subTable.add(img).width(70).height(70);
                                        affectedPopup.add(subTable);

                                    } else if (rewards.getJSONObject(i).getInt("type") == 3 || rewards.getJSONObject(i).getInt("type") == 6 || rewards.getJSONObject(i).getInt("type") == 7) {
                                        // Starts from defaultAvatar, so an unknown skin name still
                                        // shows an avatar but marks nothing as owned.
                                        Image img = new Image(defaultAvatar);

                                        switch (rewards.getJSONObject(i).getString("skin")) {
                                            case "1":
                                                img = new Image(avatar1);
                                                ownsSkin1 = true;
                                                break;

                                            case "2":
                                                img = new Image(avatar2);
                                                ownsSkin2 = true;
                                                break;

                                            case "3":
                                                img = new Image(avatar3);
                                                ownsSkin3 = true;
                                                break;

                                            case "4":
                                                img = new Image(avatar4);

                                                ownsSkin4 = true;
                                                break;

                                            case "5":
                                                img = new Image(avatar5);

                                                ownsSkin5 = true;
                                                break;

                                            case "6":
                                                img = new Image(avatar6);

                                                ownsSkin6 = true;
                                                break;

                                            case "7":
                                                img = new Image(avatar7);
                                                ownsSkin7 = true;

                                                break;

                                            case "8":
                                                img = new Image(avatar8);
                                                ownsSkin8 = true;

                                                break;

                                            case "9":
                                                img = new Image(avatar9);
                                                ownsSkin9 = true;

                                                break;

                                            case "10":
                                                img = new Image(avatar10);
                                                ownsSkin10 = true;

                                                break;

                                            case "11":
                                                img = new Image(avatar11);
                                                ownsSkin11= true;

                                                break;

                                            case "12":
                                                img = new Image(avatar12);
                                                ownsSkin12 = true;

                                                break;

                                            case "13":
                                                img = new Image(avatar13);
                                                ownsSkin13 = true;

                                                break;

                                            case "14":
                                                img = new Image(avatar14);
                                                ownsSkin14 = true;

                                                break;

                                            case "15":
                                                img = new Image(avatar15);
                                                ownsSkin15 = true;

                                                break;

                                            case "16":
                                                img = new Image(avatar16);
                                                ownsSkin16 = true;

                                                break;

                                            case "17":
                                                img = new Image(avatar17);
                                                ownsSkin17 = true;

                                                break;

                                            case "18":
                                                img = new Image(avatar18);
                                                ownsSkin18 = true;

                                                break;

                                            case "19":
                                                img = new Image(avatar19);
                                                ownsSkin19 = true;

                                                break;

                                            case "20":
                                                img = new Image(avatar20);
                                                ownsSkin20 = true;

                                                break;

                                            case "21":
                                                img = new Image(avatar21);
                                                ownsSkin21 = true;

                                                break;

                                            case "skinChest2_1":
                                                img = new Image(chestSkin2_1);
                                                chestSkin2_1Owned = true;

                                                break;
                                            case "skinChest2_2":
                                                img = new Image(chestSkin2_2);
                                                chestSkin2_2Owned = true;

                                                break;
                                            case "skinChest4_1":
                                                img = new Image(chestSkin4_1);
                                                chestSkin4_1Owned = true;

                                                break;
                                            case "skinChest4_2":
                                                img = new Image(chestSkin4_2);
                                                chestSkin4_2Owned = true;

                                                break;

                                            case "skinChest5_1":
                                                img = new Image(chestSkin5_1);
                                                chestSkin5_1Owned = true;

                                                break;

                                            case "skinChest5_2":
                                                img = new Image(chestSkin5_2);
                                                chestSkin5_2Owned = true;

                                                break;

                                            case "don2.jpg":
                                                img = new Image(don2Skin);
                                                don2Owned = true;

                                                break;

                                            case "don3.jpg":
                                                img = new Image(don3Skin);
                                                don3Owned = true;

                                                break;

                                            case "don4.jpg":
                                                img = new Image(don4Skin);
                                                don4Owned = true;

                                                break;

                                            case "don5.jpg":
                                                img = new Image(don5Skin);
                                                don5Owned = true;

                                                break;

                                            case "mafia2.jpg":
                                                img = new Image(mafia2Skin);
                                                mafia2Owned = true;

                                                break;

                                            case "mafia3.jpg":
                                                img = new Image(mafia3Skin);
                                                mafia3Owned = true;

                                                break;

                                            case "mafia4.jpg":
                                                img = new Image(cardBack);
                                                mafia4Owned = true;

                                                break;

                                            case "mafia5.jpg":
                                                img = new Image(mafia5Skin);
                                                mafia5Owned = true;

                                                break;

                                            case "putana3.jpg":
                                                img = new Image(putana3Skin);
                                                putana3Owned = true;

                                                break;

                                            case "putana5.jpg":
                                                img = new Image(putana5Skin);
                                                putana5Owned = true;

                                                break;

                                            case "putana6.jpg":
                                                img = new Image(putana6Skin);
                                                putana6Owned = true;

                                                break;

                                            case "mer2.jpg":
                                                img = new Image(mer2Skin);
                                                mer2Owned = true;

                                                break;

                                            case "mer3.jpg":
                                                img = new Image(bigFont);
                                                mer3Owned = true;

                                                break;

                                            case "mer5.jpg":
                                                img = new Image(cardBackAlt);
                                                mer5Owned = true;

                                                break;

                                            case "fireman4.jpg":
                                                img = new Image(fireman4Skin);
                                                fireman4Owned = true;

                                                break;
                                            case "fireman5.jpg":
                                                img = new Image(fireman5Skin);
                                                fireman5Owned = true;

                                                break;
                                            case "fireman6.jpg":
                                                img = new Image(fireman6Skin);
                                                fireman6Owned = true;

                                                break;
                                            case "detective2.jpg":
                                                img = new Image(detective2Skin);
                                                detective2Owned = true;

                                                break;
                                            case "detective3.jpg":
                                                img = new Image(detective3Skin);
                                                detective3Owned = true;

                                                break;
                                            case "detective5.jpg":
                                                img = new Image(detective5Skin);
                                                detective5Owned = true;

                                                break;
                                            case "mirn2.jpg":
                                                img = new Image(mirn2Skin);
                                                mirn2Owned = true;

                                                break;
                                            case "mirn3.jpg":
                                                img = new Image(mirn3Skin);
                                                mirn3Owned = true;

                                                break;
                                            case "mirn5.jpg":
                                                img = new Image(mirn5Skin);
                                                mirn5Owned = true;

                                                break;
                                            case "mirn6.jpg":
                                                img = new Image(mirn6Skin);
                                                mirn6Owned = true;

                                                break;
                                            case "doctor2.jpg":
                                                img = new Image(doctor2Skin);
                                                doctor2Owned = true;

                                                break;
                                            case "doctor3.jpg":
                                                img = new Image(doctor3Skin);
                                                doctor3Owned = true;

                                                break;
                                            case "doctor5.jpg":
                                                img = new Image(doctor5Skin);
                                                doctor5Owned = true;

                                                break;
                                            case "doctor6.jpg":
                                                img = new Image(doctor6Skin);
                                                doctor6Owned = true;

                                                break;
                                            case "sheriff2.jpg":
                                                img = new Image(sheriff2Skin);
                                                sheriff2Owned = true;
                                                break;

                                            case "sheriff3.jpg":
                                                img = new Image(sheriff3Skin);
                                                sheriff3Owned = true;
                                                break;
                                            case "sheriff5.jpg":
                                                img = new Image(sheriff5Skin);
                                                sheriff5Owned = true;
                                                break;
                                            case "maniac2.jpg":
                                                img = new Image(maniac2Skin);
                                                maniac2Owned = true;
                                                break;
                                            case "maniac3.jpg":
                                                img = new Image(maniac3Skin);
                                                maniac3Owned = true;
                                                break;

                                            case "maniac5.jpg":
                                                img = new Image(maniac5Skin);
                                                maniac5Owned = true;
                                                break;

                                            case "maniac6.jpg":
                                                img = new Image(maniac6Skin);
                                                maniac6Owned = true;
                                                break;

                                            case "donoschik2.jpg":
                                                img = new Image(donoschik2Skin);
                                                donoschik2Owned = true;
                                                break;
                                            case "donoschik3.jpg":
                                                img = new Image(donoschik3Skin);
                                                donoschik3Owned = true;
                                                break;
                                            case "donoschik5.jpg":
                                                img = new Image(donoschik5Skin);
                                                donoschik5Owned = true;
                                                break;
                                            case "pacifier2.jpg":
                                                img = new Image(pacifier2Skin);
                                                pacifier2Owned = true;
                                                break;
                                            case "pacifier3.jpg":
                                                img = new Image(pacifier3Skin);
                                                pacifier3Owned = true;
                                                break;
                                            case "pacifier5.jpg":
                                                img = new Image(pacifier5Skin);
                                                pacifier5Owned = true;
                                                break;
                                            case "pacifist2.jpg":
                                                img = new Image(pacifist2Skin);

                                                pacifist2Owned= true;
                                                break;
                                            case "pacifist3.jpg":
                                                img = new Image(pacifist3Skin);

                                                pacifist3Owned= true;
                                                break;
                                            case "pacifist5.jpg":
                                                img = new Image(pacifist5Skin);

                                                pacifist5Owned= true;
                                                break;
                                            case "berserk2.jpg":
                                                img = new Image(berserk2Skin);
                                                berserk2Owned = true;
                                                break;
                                            case "berserk5.jpg":
                                                img = new Image(berserk5Skin);
                                                berserk5Owned = true;
                                                break;
                                            case "berserk6.jpg":
                                                img = new Image(berserk6Skin);
                                                berserk6Owned = true;
                                                break;

                                        }
                                        subTable.add(img).width(70).height(100);
                                        affectedPopup.add(subTable);
                                    }

                                    // each reward flies out of the chest position into its own slot
                                    subTable.setColor(1f, 1f, 1f, 0f);
                                    subTable.addAction(sequence(
                                        moveTo(365, 205),

                                        parallel(
                                            fadeIn(2f),
                                            moveTo(originalX, 195, 2f)
                                        )
                                    ));
                                }


                            }

                            affectedPopup.row();
                            TextButton closeButton = new TextButton("Далее", game.skin);

                            // Closing only removes the popup. Flags and counters were already
                            // updated while the slots were built.
                            closeButton.addListener(new ChangeListener() {
                                @Override
                                public void changed(ChangeEvent event, Actor actor) {
                                    affectedPopup.remove();
                                }
                            });
                            // The close button spans all columns on its own row below the rewards.
                            affectedPopup.add(closeButton).expandX().colspan(10).bottom().height(50).width(150).padTop(150);

                            ParticleEffect effect = new ParticleEffect();
                            effect.load(Gdx.files.internal("particle/chestOpen.p"), Gdx.files.internal("particle/"));
                            effect.setPosition(400, 240);
                            effect.start();
                            showHistoryView();
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }, 3.3f);

                // The popup is added right away, so the chest animation plays while the timer
                // waits.
                stage.addActor(affectedPopup);


            }
        });

    }

    public Table buildWardrobe() {
        Label headerLabel = new Label("Гардероб", new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));
        Table mainTable     = new Table();
        Table contentHolder = new Table();
        Table midRow        = new Table();
        Table headerBar     = new Table();

        headerBar.add(headerLabel).center().expand();
        contentHolder.add(headerBar).center().expand();
        contentHolder.row();

        Table stylesColumn = new Table();
        Label stylesLabel = new Label("Рубашка карт", new Label.LabelStyle(game.whiteFont20, Color.WHITE));
        Image avatarImg = createSkinImage();
        stylesColumn.add(stylesLabel).expand();
        stylesColumn.row();
        stylesColumn.add(avatarImg).expand().padTop(10).width(70).height(100);
        avatarImg.addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if (searching) {
                    showBigMessage("Нельзя во время поиска");
                    return true;
                }
                // Wardrobe is locked while a "clothes" restriction is active
                try {
                    if (extraData.getInt("clothes") > 0) {
                        showBigMessage("На вас наложены ограничения\nВыиграйте " + extraData.getInt("clothes") + " раз");
                        return true;
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
                buildSkinList();
                return true;
            }
        });

        Table hatColumn = new Table();
        Label hatLabel = new Label("Головной убор", new Label.LabelStyle(game.whiteFont20, Color.WHITE));
        Image hatImg = createHatImage();
        hatColumn.add(hatLabel).expand();
        hatColumn.row();
        Actor colorSwatch = colorSwatch(colorHex);
        hatColumn.add(hatImg).expand().padTop(10).width(45).height(45);
        hatColumn.row();
        hatColumn.add(colorSwatch).expand().padTop(10).width(45).height(45);
        hatImg.addListener(new ClickListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if (searching) {
                    showBigMessage("Нельзя во время поиска");
                    return true;
                }
                try {
                    if (extraData.getInt("clothes") > 0) {
                        showBigMessage("На вас наложены ограничения\nВыиграйте " + extraData.getInt("clothes") + " раз");
                        return true;
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
                buildHatMenu();
                return true;
            }
        });
        colorSwatch.addListener(new ClickListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if (searching) {
                    showBigMessage("Нельзя во время поиска");
                    return true;
                }
                try {
                    if (extraData.getInt("clothes") > 0) {
                        showBigMessage("На вас наложены ограничения\nВыиграйте " + extraData.getInt("clothes") + " раз");
                        return true;
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
                buildColorPicker();
                return true;
            }
        });

        Table spawnModePanel = new Table();
        Label spawnModeLabel = new Label("Выбранная роль", new Label.LabelStyle(game.whiteFont20,
            Color.WHITE));
        Actor spawnModeImage = getRoleImage(searchMode);
        new HelpWindow(stage, 29, spawnModeImage, game);
        spawnModePanel.add(spawnModeLabel).expand();
        spawnModePanel.row();
        spawnModePanel.add(spawnModeImage).expand().padTop(10).width(70).height(100);
        spawnModeImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                showDefaultView();
                return true;
            }
        });

        Table inventoryStrip = new Table();
        int inventoryCount = 0;
        if (classicTicketCount > 0) {
            inventoryCount++;
            Label ticketLabel = new Label(classicTicketCount + "x",
                game.skin, "comicdb20");
            inventoryStrip.add(ticketLabel).padLeft(15);
            Image ticketIcon = new Image(game.skin, "ticket");
            inventoryStrip.add(ticketIcon).width(50).height(50).left().pad(5);
        }

        if (coins > 0) {
            inventoryCount++;
            Label classicTicketLabel = new Label(coins + "x",
                game.skin, "comicdb20");
            inventoryStrip.add(classicTicketLabel).padLeft(15);
            Image classicTicketIcon = new Image(game.skin,
                "classicTicket");
            inventoryStrip.add(classicTicketIcon).
                width(50).height(50).left().pad(5);
        }

        if (chest1Count > 0) {
            inventoryCount++;
            Label chest1Label = new Label(chest1Count + "x", game.skin, "comicdb20");
            inventoryStrip.add(chest1Label).padLeft(15);
            Actor chest1Item = new Image(chest1Icon);
            chest1Item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) { super.clicked(
                    event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть мемный сундук?", null, "openChest1", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(chest1Item).width(65).height(50).left().pad(5);
        }

        if (chest2Count > 0) {
            inventoryCount++;
            Label chest2Label = new Label(chest2Count + "x", game.skin, "comicdb20");
            inventoryStrip.add(chest2Label).padLeft(15);
            Actor chest2Item = new Image(chest2Icon);
            chest2Item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) { super.clicked(
                    event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть женский сундук?", null, "openChest2", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(chest2Item).width(65).height(50).left().pad(5);
        }

        if (chest3Count > 0) {
            inventoryCount++;
            Label chest3Label = new Label(chest3Count + "x", game.skin, "comicdb20");
            inventoryStrip.add(chest3Label).padLeft(15);
            Actor chest3Item = new Image(chest3Icon);
            chest3Item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть цветной сундук?", null, "openChest3", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(chest3Item).width(65).height(50).left().pad(5);
        }

        if (chest4Count > 0) {
            inventoryCount++;
            Label chest4Label = new Label(chest4Count + "x", game.skin, "comicdb20");
            inventoryStrip.add(chest4Label).padLeft(15);
            Actor chest4Item = new Image(chest4Icon);
            chest4Item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть стимпанк сундук?", null, "openChest4", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(chest4Item).width(65).height(50).left().pad(5);
        }

        if (chest5Count > 0) {
            inventoryCount++;
            Label chest5Label = new Label(chest5Count + "x", game.skin, "comicdb20");
            inventoryStrip.add(chest5Label).padLeft(15);
            Actor chest5Item = new Image(chest5Icon);
            chest5Item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть неоновый сундук?", null, "openChest5", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(chest5Item).width(65).height(50).left().pad(5);
        }

        if (clanChestCount > 0) {
            inventoryCount++;
            // The clan chest wraps to a second row when it is the seventh item
            if (inventoryCount == 7) {
                inventoryStrip.row();
            }
            Label clanChestLabel = new Label(clanChestCount + "x",
                game.skin, "comicdb20");
            inventoryStrip.add(clanChestLabel).padLeft(15);
            Actor clanChestItem = new Image(backgroundTexture3);
            clanChestItem.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть клановый кейс?", null, "openChestClan", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(clanChestItem).
                width(65).height(50).left().pad(5).padTop(inventoryCount >= 7 ? 15 : 0);
        }

        midRow.add(spawnModePanel).width(225);
        midRow.add(hatColumn).width(225).top();
        midRow.add(stylesColumn).width(225);

        contentHolder.add(midRow).center().expand().padTop(15);
        contentHolder.row();
        if (inventoryCount > 0) {
            contentHolder.add(inventoryStrip).left().padTop(50);
            contentHolder.row();
        }

        mainTable.add(contentHolder).pad(5).width(725);
        return mainTable;
    }

    @Override
    public void render(float delta) {
        camera.update();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
        stage.act(Gdx.graphics.getDeltaTime());
        batch.begin();
        batch.end();
    }

    @Override
    public void resize (int width, int height) {
    }

    @Override
    public void resume () {
    }

    public Image colorSwatch(String hexCode) {
        switch (hexCode) {
            case "#FFFFFF": return new Image(game.skin.getDrawable("colors/white"));
            case "#FFFF00": return new Image(game.skin.getDrawable("colors/yellow"));
            case "#00FFFF": return new Image(game.skin.getDrawable("colors/aqua"));
            case "#7FFF00": return new Image(game.skin.getDrawable("colors/lime"));
            case "#EC7B1C": return new Image(game.skin.getDrawable("colors/orange"));
            case "#F80000": return new Image(game.skin.getDrawable("colors/red"));
            case "#43B581": return new Image(game.skin.getDrawable("colors/green"));
            case "#026AA7": return new Image(game.skin.getDrawable("colors/blue"));
            case "#FC0FC0": return new Image(game.skin.getDrawable("colors/pink"));
            case "#9946AD": return new Image(game.skin.getDrawable("colors/purple"));
            case "#AD734B": return new Image(game.skin.getDrawable("colors/brown"));
            case "#FF6347": return new Image(game.skin.getDrawable("colors/tomato"));
            case "#FFBF00": return new Image(game.skin.getDrawable("colors/gold"));
            default: return new Image(game.skin.getDrawable("colors/gray"));
        }
    }

    public void updateLater(final int data, final boolean toggle) {
        Gdx.app.postRunnable(new LobbyScreenTask(this, data, toggle));
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800f, 480f);
        viewport = new StretchViewport(800, 480, camera);
        stage = new GameStage(viewport, batch);
        stage.typedText = "rooms";
        Gdx.input.setInputProcessor(stage);
        roomsBackground = new Image(game.atlas.findRegion("roomsBg"));
        roomsBackground.setFillParent(true);
        stage.addActor(roomsBackground);
        stage.addActor(leftTable);
        stage.addActor(searchPanel);

        stage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.5f)));
        stage.act();

        // Restore the last opened tab
        FileHandle vkladkaFile = Gdx.files.local("vkladka.txt");
        if (!vkladkaFile.exists()) {
            vkladkaFile.writeString("1", false);
        } else {
            state = Integer.valueOf(vkladkaFile.readString());
        }
        switch (state) {
            case 1:
                showSpinTab();
                break;
            case 2:
                showHistoryView();
                break;
            case 3:
                showStatsTab();
                break;
            case 4:
                showSpinner();
                break;
            case 5:
                showLoadingCursor();
                break;
        }
        startNewsRotation();
        AssetLoader.stopAllMusic(game);
        if (extraData != null) {
            if (getTotalStats() > 0 && !hintShown) {
                hintBox = new RestrictionsWindow("", game);
                hintShown = true;
                stage.addActor(hintBox);
            }
        }
        if (dialogWindow != null) {
            stage.addActor(dialogWindow);
            dialogWindow = null;
        } else if (pendingPopup != null) {
            stage.addActor(pendingPopup);
            pendingPopup = null;
        }
        if (fastSearchMode) {
            searchMode = 0;
            fastSearchMode = false;
        }
        // Show a badge on the mail button when the newest message differs from the last one seen
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                FileHandle mailFlag = Gdx.files.local(dataDir + "/pochta.txt");
                if (!mailFlag.exists()) {
                    return;
                }
                if (mailMessages == null || mailMessages.length() <= 0) {
                    return;
                }
                try {
                    JSONArray messages = mailMessages;
                    JSONObject lastMessage = messages.getJSONObject(messages.length() - 1);
                    String savedTimestamp = lastMessage.getString("m");
                    String currentTimestamp = mailFlag.readString();
                    if (!savedTimestamp.equals(currentTimestamp)) {
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                clickSound.play();
                                Table mailBadge = new Table();

                                Image mailImage = new Image(game.skin.getDrawable("newMessage"));
                                Cell<Image> imageCell = mailBadge.add(mailImage).padLeft(20).padBottom(20);
                                imageCell.width(10).height(10);
                                mailStack.add(mailBadge);
                            }
                        }, 1);
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
            }
        });
    }
}
