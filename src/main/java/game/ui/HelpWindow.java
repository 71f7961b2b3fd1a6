/*
 * Shows a one-time tutorial hint on a stage: a dimmed full-screen backdrop, a framed text window,
 * a character image and, for some hint numbers, a bouncing arrow aimed at a focus actor. The
 * constructor checks and records the hint number in a local file, closes any hint already
 * registered on the play screen, registers itself in its place and adds itself to the stage. A
 * Timer task then builds the parts after a per-hint delay. Each add method and close posts its
 * work to the render thread, sharing the rootGroup, focusActor and backdrop fields, and a touch on
 * the backdrop or the focus actor calls close.
 */
package game.ui;

import app.screens.AssetLoader;
import app.screens.GameStage;
import app.screens.MainGame;
import app.screens.PlayerActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Its children are added only by the posted runnables, so the group stays empty until the timer
 * fires and the next frames run those runnables.
 */
public class HelpWindow extends Group {

    /**
     * Created in addBackdrop; changeZIndex leaves it out when it shifts the z-order of top-level
     * actors.
     */
    Image backdrop;
    /**
     * One listener instance is put on both the backdrop and the focus actor, so close can tell
     * from its presence on the focus actor whether the z-order change still has to be undone.
     */
    ClickListener touchListener;
    /**
     * Hint numbers that choose a layout in getLayout and in addTextWindow. The raw lists hold
     * Integer values, and contains(int) autoboxes, so equals matches them.
     */
    ArrayList wideIds = new ArrayList();
    ArrayList centeredIds = new ArrayList();
    ArrayList narrowIds = new ArrayList();
    /**
     * Hint number to seconds the arrow waits before moving into place. The constructor draws an
     * arrow only for numbers with an entry, and 199 is a separate key for the second arrow of hint
     * 19.
     */
    HashMap arrowDelays = new HashMap();
    /**
     * Hint number to seconds the constructor waits before building the hint. The lookup is unboxed
     * directly, so each number that reaches the constructor's timer needs an entry here.
     */
    HashMap timerDelays = new HashMap();

    /**
     * Indexed directly by hint number in addTextWindow, so the valid numbers are 0 to 31, matching
     * the keys of timerDelays. Entry 3 is completed at run time with the local player's skin
     * index, and the [#...] tags are libGDX label color markup.
     */
    String[] helpTexts = {
            "Приветствую тебя в игре «Мафия Онлайн»! Нажми на кнопку «Регистрация», чтобы скорее начать.",
            "Игра началась. Задача мафиози - перебить как можно больше мирного населения",
            "Игра началась. Задача мирных жителей заключается в устранении всех игроков противоположной команды.",
            "Каждая карта – это игрок под своим номером. Твой номер – ",
            "Сейчас в игре этап «Монолог». У каждого игрока есть [#42f445]30[#fffff5] секунд, чтобы представиться.",
            "Твоя очередь писать! Нажми на окно чата и напиши слова приветствия.",
            "Введи сообщение и нажми кнопку <Отправить>",
            "Начался этап «Общее обсуждение». В течение 1 минуты все игроки могут свободно общаться. Попробуй!",
            "Сейчас начался этап «Голосование». Игрок, получивший большее кол-во голосов, будет казнен. Кол-во голосов показывается на карте.",
            "Твоя очередь голосовать! Нажми на игрока, который тебе кажется подозрительным.",
            "Началась Ночь. Все активные мирные и мафиозные роли сейчас будут действовать. Кстати, состав комнаты можно посмотреть тут.",
            "Ночь закончилась. Сейчас твоя задача – вычислить Мафию. Пиши свои мысли в чат. Вспомни действия игроков на голосовании и их речи днем.",
            "На балансе оказалось несколько игроков. Выбери одно из трех действий против них.",
            "Поздравляю! Твоя команда победила. Удачи в следующих играх!",
            "Упс. Не расстраивайся! У тебя все получится в следующих играх.",
            "Выберите одну из команд, к которой, как Вам кажется, относится этот игрок. Днем Вы всегда сможете поменять свое мнение. Мнения видны всем игрокам за столом.",
            "Ваша роль имеет дневной ход, который может быть использован до наступления ночи. Для выбора цели нажмите на карту игрока, а затем на кнопку <Спецдействие>",
            "Ваша роль Берсерк - может один раз за игру активировать ярость, чтобы получить усиленный выстрел - от такого выстрела сможет защититься только лечащий себя нейтрал",
            "Отлично! Поиск игры начался. А это общий чат, здесь общаются игроки, пока идёт поиск.",
            "Tебе пока доступны только роли «Мирный житель» и «Мафия». Остальные роли можно купить за монеты, которые зарабатываются в играх.",
            "Классический режим – это комната на 10 человек со случайным распределением ролей между игроками. Состав комнаты всегда: шериф, дон, две мафии, 6 мирных жителей.",
            "Введите свою действующую почту, никнейм и пароль. Нажмите на кнопку <Выслать код> и введите его из письма. Данная процедура поможет вам вернуть аккаунт в случае утери. Поменять почту в будущем будет невозможно!",
            "Поздравляем!! Теперь у Вас есть шапка, вы можете надеть ее в гардеробе.",
            "Поздравляем!! Теперь у Вас есть сундук, вы можете его открыть в гардеробе.",
            "Поздравляем!! Теперь Вы можете окрасить свой ник в гардеробе.",
            "Поздравляем!! Теперь Вы можете сменить ник в гардеробе.",
            "Ваша роль - Хамелеон. В правом нижнем углу расположены две кнопки ролей - Мирная и Мафская роль соответственно. При нажатии на них выйдет отдельное меню с выбором роли.",
            "Упс, тебя убили. Не расстраивайся! Ты можешь досмотреть или выйти и начать новую игру.",
            "Твоя роль - Мэр. В правом нижнем углу есть кнопка, с помощью которой можно убрать двойной голос в этот день.",
            "Во вкладке профиль находятся выбор роли, гардероб, статистика аккаунта и ежедневные задания. Ежедневные задания откроются после 5-ти сыгранных игр",
            "???",
            "???"
    };
    /**
     * Supplies the skin, the background texture and the play and lobby screens that this class
     * reads and changes.
     */
    MainGame game;
    /**
     * Its typedText value chooses the behavior: "game" lifts the focus actor into this group,
     * "rooms" leaves the z-order alone, and any other value shifts the z-indexes of top-level
     * actors.
     */
    GameStage stage;
    /**
     * May be reassigned by changeZIndex and addArrow, so close works on whatever actor it refers
     * to at that time.
     */
    Actor focusActor;
    Integer helpNumber;
    /**
     * Always this instance; it lets the anonymous runnables refer to the group.
     */
    HelpWindow rootGroup;

    public HelpWindow(GameStage stage, final int number, final Actor focusActor, final MainGame game) {
        // Both early returns leave the group off the stage with its fields unset. A number that
        // fails shouldShow is not recorded in help.txt, so it can still appear later.
        if (stage == null) { return; }
        Gdx.app.log("HelpWindow", "i = " + number);
        if (!shouldShow(number)) { return; }
        // Only one hint is shown at a time: the one registered before is closed if it is still on
        // this stage. game.playScreen must be non-null here.
        if (game.playScreen.bannerActor != null && stage.getActors().contains(game.playScreen.bannerActor, true)) {
            game.playScreen.bannerActor.close();
        }
        // Must run before the timerDelays lookup at the end of the constructor and before any
        // posted method reads the tables.
        initTables();
        Gdx.app.log("HelpWindow", "stage = " + stage + "  numberHelp - " + number + "  focusActor - " + focusActor);
        this.game = game;
        this.stage = stage;
        // Registering here lets the next hint close this one, and lets close tell whether this
        // hint is still the registered one.
        game.playScreen.bannerActor = this;
        this.focusActor = focusActor;
        helpNumber = number;
        rootGroup = this;
        setPosition(0, 0);
        // The text window positions returned by getLayout are in this group's 800 by 480
        // coordinates.
        setSize(800f, 480f);
        // libGDX Timer delays are in seconds. For example, hint 16 waits 5 seconds and hint 3
        // builds at once.
        new Timer().scheduleTask(new Timer.Task() {
            public void run() {
                // If the hint was closed or replaced during the delay, the group is no longer on
                // the stage and nothing is built. The posted runnables run in the order they are
                // posted, so the backdrop is added first and drawn beneath the other parts.
                if (stage.getActors().contains(rootGroup, false)) {
                    addBackdrop(number);
                    addTextWindow(number);
                    addMafiaImage();
                    if (arrowDelays.containsKey(number) && focusActor != null) {
                        addArrow(focusActor, number);
                    }
                    // Hint 19 gets a second arrow at the lobby's history tab under key 199, which
                    // waits 9 seconds.
                    if (number == 19) {
                        addArrow(game.battleScreen.historyTab, 199);
                    }
                    // Hint 18 switches the lobby to tab 1 (news and the common chat) the way its
                    // tab button does, unless that tab is already open.
                    if (number == 18 && game.battleScreen.state.intValue() != 1) {
                        game.battleScreen.showSpinTab();
                        game.battleScreen.menuButton1.setTouchable(Touchable.disabled);
                        game.battleScreen.backButton.setTouchable(Touchable.enabled);
                        game.battleScreen.menuButton3.setTouchable(Touchable.enabled);
                        game.battleScreen.historyTab.setTouchable(Touchable.enabled);
                        game.battleScreen.createButton.setTouchable(Touchable.enabled);
                        game.battleScreen.backButton.setChecked(false);
                        game.battleScreen.menuButton3.setChecked(false);
                        game.battleScreen.historyTab.setChecked(false);
                        game.battleScreen.createButton.setChecked(false);
                        // Overwrites the file with the number of the tab now open.
                        Gdx.files.local("vkladka.txt").writeString("1", false);
                    }
                }
            }
        }, ((Integer)timerDelays.get(number)).intValue());
        act(1f);
        // Added last, so the group sits on top of the stage's existing actors, and the timer task
        // checks for it there.
        stage.addActor(this);
    }

    /**
     * fromBackdrop is a signed shift: -1 when the hint opens (addBackdrop) and 1 when it closes.
     * For a "game" stage only the opening call acts, moving the focus actor into this group so it
     * draws above the backdrop. For other stages except "rooms", other actors above index 1 move
     * by the shift and the focus actor moves the opposite way. For example, on opening, an actor
     * at index 4 goes to 3 and the focus actor at 2 goes to 3.
     */
    private void changeZIndex(final int fromBackdrop, final int number) {
    Gdx.app.postRunnable(new Runnable() {
        public void run() {
            if (stage.typedText.equals("game")) {
                if (fromBackdrop != -1) { return; }
                Gdx.app.log("changeZIndex", "stage game");
                // The bounds are read before focusActor may be replaced below, so that the new
                // image takes the card's place.
                float x = focusActor.getX();
                float y = focusActor.getY();
                float width = focusActor.getWidth();
                float height = focusActor.getHeight();
                // For hint 3, a new image of the card's hat is lifted instead of the card itself,
                // at the same bounds, so the card keeps its place on the table.
                if ((focusActor.getClass()).equals(PlayerActor.class) && number == 3) {
                    focusActor = new Image(((PlayerActor)focusActor).getHat());
                    focusActor.setX(x);
                    focusActor.setY(y);
                    focusActor.setHeight(height);
                    focusActor.setWidth(width);
                }
                // For hint 8, an image with no drawable, 40 by 40 and offset 45 up and right from
                // the card's corner, is lifted instead of the card.
                if ((focusActor.getClass()).equals(PlayerActor.class) && number == 8) {
                    focusActor = new Image();
                    focusActor.setX(x + 45f);
                    focusActor.setY(y + 45f);
                    focusActor.setHeight(40f);
                    focusActor.setWidth(40f);
                }
                // The actor is detached from its current parent before it joins the group. close
                // detaches it again and puts it back on the stage only for some hint numbers.
                focusActor.remove();
                rootGroup.addActor(focusActor);
                return;
            } else if (stage.typedText.equals("rooms")) {
                return;
            } 
            // Works on a snapshot array, so reordering during the loop does not change which
            // actors are visited.
            Actor[] actors = stage.getActors().toArray();
            for (int j = 0; j < actors.length; j++) {
                Actor a = actors[j];
                // Only actors above index 1 move, so the two bottom actors keep their place.
                if (!a.equals(backdrop) && !a.equals(focusActor) && !a.equals(rootGroup) && a.getZIndex() > 1) {
                    a.setZIndex(a.getZIndex() + fromBackdrop);
                }
                if (a.equals(focusActor)) {
                    a.setZIndex(a.getZIndex() - fromBackdrop);
                }
                Gdx.app.log("changeZ", "  z - " + a.getZIndex());
            }
        }
    });
    }

    // help.txt keeps the numbers of hints already shown, each written as /number/
    private boolean shouldShow(int number) {
        // An empty file is created first so that readString always has something to read.
        FileHandle file = Gdx.files.local("help.txt");
        if (!file.exists()) {
            file.writeString("", false);
        }
        // The slashes keep numbers apart, so a shown hint 1 ("/1/") does not hide hint 13
        // ("/13/").
        if ((file.readString()).contains("/" + number + "/")) {
            return false;
        }
        // Hint 4 is skipped when there is no local player or the player's skin index is 1.
        if (number == 4 && (AssetLoader.findLocalPlayer() == null || AssetLoader.findLocalPlayer().getSkinIndex().equals(Integer.valueOf(1)))) {
            return false;
        }
        // Hint 11 is skipped when there is no local player or the player has been removed.
        if (number == 11 && (AssetLoader.findLocalPlayer() == null || AssetLoader.findLocalPlayer().isRemoved())) {
            return false;
        }
        // Hints 13 and 14 share one slot: once either has been shown, neither is shown again.
        if (number == 13 || number == 14) {
            if (file.readString().contains("/13/") || file.readString().contains("/14/")) {
                return false;
            } 
        } 
        // The number is recorded before anything is drawn, so a hint counts as shown even if it is
        // closed before its timer fires. After hints 0 and 5 the file reads "/0//5/".
        if (file.exists()) {
            file.writeString("/" + number + "/", true);
        }
        return true;
    }

    /**
     * Returns x, y, width and height of the text window in group coordinates. The first matching
     * list wins, so 17, listed in both wideIds and narrowIds, gets the wide layout (50, 350, 700
     * by 120). Unlisted numbers get 80, 15, 655 by 120.
     */
    private int[] getLayout(final int number) {
        if (wideIds.contains(number)) { return new int[] { 50, 350, 700, 120 }; }
        if (centeredIds.contains(number)) { return new int[] { 200, 135, 400, 210 }; }
        if (narrowIds.contains(number)) { return new int[] { 80, 15, 400, 120 }; }
        return new int[] { 80, 15, 655, 120 };
    }

    /**
     * Runs once for each instance, filling the tables just before the constructor reads them. All
     * delay values are in seconds.
     */
    private void initTables() {
        arrowDelays.put(Integer.valueOf(0), Integer.valueOf(3));
        arrowDelays.put(Integer.valueOf(3), Integer.valueOf(3));
        arrowDelays.put(Integer.valueOf(6), Integer.valueOf(0));
        arrowDelays.put(Integer.valueOf(10), Integer.valueOf(3));
        arrowDelays.put(Integer.valueOf(17), Integer.valueOf(2));
        arrowDelays.put(Integer.valueOf(19), Integer.valueOf(5));
        arrowDelays.put(Integer.valueOf(26), Integer.valueOf(2));
        arrowDelays.put(Integer.valueOf(27), Integer.valueOf(2));
        arrowDelays.put(Integer.valueOf(28), Integer.valueOf(2));
        arrowDelays.put(Integer.valueOf(29), Integer.valueOf(2));
        arrowDelays.put(Integer.valueOf(199), Integer.valueOf(9));
        timerDelays.put(Integer.valueOf(0), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(1), Integer.valueOf(2));
        timerDelays.put(Integer.valueOf(2), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(3), Integer.valueOf(0));
        timerDelays.put(Integer.valueOf(4), Integer.valueOf(0));
        timerDelays.put(Integer.valueOf(5), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(6), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(7), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(8), Integer.valueOf(2));
        timerDelays.put(Integer.valueOf(9), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(10), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(11), Integer.valueOf(2));
        timerDelays.put(Integer.valueOf(12), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(13), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(14), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(15), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(16), Integer.valueOf(5));
        timerDelays.put(Integer.valueOf(17), Integer.valueOf(5));
        timerDelays.put(Integer.valueOf(18), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(19), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(20), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(21), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(22), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(23), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(24), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(25), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(26), Integer.valueOf(5));
        timerDelays.put(Integer.valueOf(27), Integer.valueOf(10));
        timerDelays.put(Integer.valueOf(28), Integer.valueOf(5));
        timerDelays.put(Integer.valueOf(29), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(30), Integer.valueOf(1));
        timerDelays.put(Integer.valueOf(31), Integer.valueOf(1));
        centeredIds.add(Integer.valueOf(3));
        wideIds.add(Integer.valueOf(10));
        wideIds.add(Integer.valueOf(12));
        wideIds.add(Integer.valueOf(15));
        wideIds.add(Integer.valueOf(17));
        wideIds.add(Integer.valueOf(22));
        wideIds.add(Integer.valueOf(23));
        wideIds.add(Integer.valueOf(24));
        wideIds.add(Integer.valueOf(25));
        wideIds.add(Integer.valueOf(26));
        wideIds.add(Integer.valueOf(28));
        narrowIds.add(Integer.valueOf(17));
    }

    /**
     * Places the arrow from the target's stage position. Left of x 120 it sits right of the target
     * at 135 degrees and bounces right. Otherwise it sits 80 units to the left at 45 degrees and
     * bounces left. Below y 120 the angle becomes -45 and the arrow rises two thirds of the focus
     * height and bounces up. Otherwise it drops six sevenths of that height and bounces down. For
     * a focus height of 70 above y 120, the y offset is -(70 - 10) = -60.
     */
    public void addArrow(final Actor actor, final int number) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                float xOffset;
                int angle, xDir;
                float yOffset;
                int yDir, yFactor;
                Vector2 cords = actor.localToStageCoordinates(new Vector2(0.0F, 0.0F));
                Gdx.app.log("addArrow", "actor.getX() - " + cords.x + "  actor.getY() - " + cords.y);
                Actor arrow = new Image(game.skin.getDrawable("ArrowHelp"));
                arrow.setSize(100.0F, 100.0F);
                arrow.setOrigin(50.0F, 50.0F);
                if (cords.x < 120.0F) {
                    xOffset = focusActor.getWidth() - 20.0F;
                    angle = 135;
                    xDir = 1;
                } else {
                    xOffset = -80.0F;
                    angle = 45;
                    xDir = -1;
                } 
                if (cords.y < 120.0F) {
                    yOffset = 1.0F;
                    angle = -45;
                    yDir = 1;
                    yFactor = 3;
                } else {
                    yOffset = -1.0F;
                    yDir = -1;
                    yFactor = 7;
                } 
                // Hints 5, 199 and 29 adjust the computed position by fixed amounts. Hint 29 also
                // forces the right-side direction and angle.
                if (number == 5) {
                    cords.x += 50.0F;
                    cords.y -= 100.0F;
                } 
                if (number == 199) {
                    cords.y -= 55.0F;
                    // The field keeps this value afterwards. The arrow's height offset uses the
                    // history tab, while xOffset was already taken from the earlier focus actor.
                    focusActor = game.battleScreen.historyTab;
                } 
                if (number == 29) {
                    cords.x += 130.0F;
                    xDir = 1;
                    angle = 135;
                } 
                // On a "game" stage the arrow waits off screen at (-100, -100) and jumps into
                // place after its delay. Elsewhere it waits invisible and fades in over 0.3
                // seconds. Both then bounce forever 20 units along the diagonal, 0.5 seconds each
                // way.
                arrow.addAction(stage.typedText.equals("game") ?
                        Actions.sequence(
                            Actions.moveTo(-100.0F, -100.0F),
                            Actions.rotateTo(angle),
                            Actions.delay(((Integer)arrowDelays.get(Integer.valueOf(number))).intValue()),
                            Actions.moveTo(cords.x + xOffset, cords.y + yOffset * (focusActor.getHeight() - focusActor.getHeight() / yFactor)),
                            Actions.forever(
                                Actions.sequence(
                                    Actions.moveBy(xDir * 20, yDir * 20, 0.5F),
                                    Actions.moveBy(xDir * -20, yDir * -20, 0.5F)))
                        ) :
                        Actions.sequence(
                            Actions.fadeOut(0.0F),
                            Actions.rotateTo(angle),
                            Actions.delay(((Integer)arrowDelays.get(Integer.valueOf(number))).intValue()),
                            Actions.moveTo(cords.x + xOffset, cords.y + yOffset * (focusActor.getHeight() - focusActor.getHeight() / yFactor)),
                            Actions.fadeIn(0.3F),
                            Actions.forever(
                                Actions.sequence(
                                    Actions.moveBy(xDir * 20, yDir * 20, 0.5F),
                                    Actions.moveBy(xDir * -20, yDir * -20, 0.5F)))
                        )
                );
                // A libGDX sequence advances one action per act call, so this call applies only
                // the instant first step and hides the arrow or moves it off screen before its
                // first frame.
                arrow.act(1.0F);
                rootGroup.addActor(arrow);
            }
        });
    }

    public void addBackdrop(final int number) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                // The game background is tinted grey and made 60 percent opaque, and it fills this
                // 800 by 480 group.
                backdrop = new Image(game.bgTexture);
                backdrop.setFillParent(true);
                backdrop.setColor(0.7F, 0.7F, 0.7F, 0.6F);
                backdrop.addListener(touchListener = new ClickListener() {
                    // Returning true consumes the touch, so it does not reach the actors under the
                    // hint. Any touch on the backdrop closes the hint.
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        close();
                        return true;
                    }
                });
                rootGroup.addActor(backdrop);
                if (focusActor != null) {
                    changeZIndex(-1, number);
                    // The same listener makes a touch on the highlighted actor close the hint too.
                    focusActor.addListener(touchListener);
                }
            }
        });
    }

    public void addTextWindow(final int number) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                Window textWindow = new Window("", game.skin, "BrownWindow");
                textWindow.setKeepWithinStage(false);
                // The window ignores touches, so touches over it reach the backdrop beneath and
                // close the hint.
                textWindow.setTouchable(Touchable.disabled);
                Label textLabel;
                if (number == 3) {
                    // Needs a local player. The skin index goes into the sentence with color
                    // markup, and this text is never scaled down.
                    textLabel = new Label(helpTexts[number] + "[#42f445]" + AssetLoader.findLocalPlayer().getSkinIndex() + "[#fffff5], твоя роль – [#42f445]мирный житель[#fffff5], твоя задача - найти Мафию.", game.skin, "comicdb20Yellow");
                } else {
                    textLabel = new Label(helpTexts[number], game.skin, "comicdb20Yellow");
                    // Texts over 200 characters are drawn at 0.8 scale to fit the fixed window
                    // height.
                    if ((textLabel.getText()).length() > 200) {
                        textLabel.setFontScale(0.8F);
                    }
                }
                textLabel.setWrap(true);
                if (centeredIds.contains(Integer.valueOf(number))) {
                    textLabel.setAlignment(Align.center);
                } else {
                    textLabel.setAlignment(Align.left);
                }
                int[] layout = getLayout(number);
                // Default and narrow layouts keep 80 units free on the label's left. With the
                // default width of 655, the label is 655 - 20 - 80 = 555 wide and 110 high.
                int padLeft = (centeredIds.contains(Integer.valueOf(number)) || wideIds.contains(Integer.valueOf(number))) ? 0 : 80;
                textWindow.add(textLabel).center().width((layout[2] - 20 - padLeft)).height((layout[3] - 10)).padLeft(padLeft);
                textWindow.setSize(layout[2], layout[3]);
                textWindow.setPosition(layout[0], layout[1]);
                // Pop-in: the window shrinks at once, waits 0.8 seconds in all, plays the click
                // sound, grows to full size over 0.3 seconds, then dips to 0.95 and back, about
                // 1.5 seconds from start to end.
                textWindow.addAction(
                        Actions.sequence(
                            Actions.scaleTo(0.001F, 0.001F),
                            Actions.delay(0.5F),
                            Actions.moveTo(layout[0], layout[1]),
                            Actions.sequence(
                                Actions.delay(0.3F),
                                Actions.run(new Runnable() {
                                    public void run() { game.battleScreen.clickSound.play(); }
                                }),
                                Actions.scaleTo(1F, 1F, 0.3F),
                                Actions.scaleTo(0.95F, 0.95F, 0.2F),
                                Actions.scaleTo(1F, 1F, 0.2F)
                            )
                        )
                );
                // As with the arrow, this applies only the first step, so the window is already
                // shrunk when it is first drawn.
                textWindow.act(1.0F);
                rootGroup.addActor(textWindow);
            }
        });
    }

    public void addMafiaImage() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                Actor mafia = new Image(game.skin.getDrawable("mafHelp"));
                // On a "game" stage the image slides in from x -200 over 0.5 seconds with an
                // accelerating curve. Elsewhere it fades in at (0, 0).
                mafia.addAction(stage.typedText.equals("game") ?
                    Actions.sequence(
                        Actions.moveTo(-200.0F, 0.0F),
                        Actions.moveTo(0.0F, 0.0F, 0.5F, Interpolation.pow2In)
                        ) :
                    Actions.sequence(
                        Actions.fadeOut(0.0F),
                        Actions.moveTo(0.0F, 0.0F),
                        Actions.fadeIn(0.5F)
                    ));
                mafia.act(1.0F);
                rootGroup.addActor(mafia);
            }
        });
    }

    public void close() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                Gdx.app.log("REMOVE HELP", "numberHelp - " + helpNumber);
                // The z-order is undone only while the shared listener is still on the focus
                // actor. For a "game" stage, changeZIndex(1, 0) returns at once.
                if (focusActor != null && focusActor.getListeners().contains(touchListener, true)) {
                    focusActor.removeListener(touchListener);
                    changeZIndex(1, 0);
                }
                if (rootGroup != null) {
                    rootGroup.remove();
                }
                // On a "game" stage the focus actor was moved into this group, so it is detached
                // here. Only the listed hints put it back, and then as a top-level stage actor,
                // not in its earlier parent.
                if (focusActor != null &&
                        stage.typedText.equals("game") && !focusActor.getClass().equals(PlayerActor.class)) {
                    focusActor.remove();
                    if (helpNumber.intValue() == 6 || helpNumber.intValue() == 10 || helpNumber.intValue() == 13 ||
                            helpNumber.intValue() == 14 || helpNumber.intValue() == 17 || helpNumber.intValue() == 26 ||
                            helpNumber.intValue() == 27 || helpNumber.intValue() == 28) {
                        stage.addActor(focusActor);
                    }
                }
                // This clears the hint registered on the play screen only while it is this one,
                // not a newer hint that has taken its place.
                if (game.playScreen.bannerActor == rootGroup) {
                    game.playScreen.bannerActor.remove();
                }
            }
        });
    }

}
