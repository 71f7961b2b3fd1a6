/*
 * Runs the lobby of a game room before a match starts, on a fixed 800 by 480 stage. The
 * constructor builds the chat field, send button and the two scroll panes once, and show()
 * rebuilds the stage, layout, leave and ready buttons and resets the room counters on each visit.
 * Server-driven calls then change the screen: loadPlayers fills the player list, addChatMessage
 * and updateRoom add chat lines and adjust counters, and updateRoom event 2 opens the ready
 * window. The static counters and labels are shared state that the screen rebuilds as text after
 * each change. show() must run before loadPlayers, updateRoom and showReadyWindow, because it
 * creates the stage and the ready button, and it zeroes the counters that loadPlayers sets.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.popup.ConfirmDialog;

/**
 * Holds widgets that survive between visits, such as the chat field, the tables and the
 * backgrounds, beside widgets rebuilt in show(), such as the stage, tipButton, leaveButton and
 * readyButton.
 */
public class RoomScreen implements Screen {
    public GameStage stage;
    Skin skin;
    public TextButton tipButton;
    final MainGame game;
    OrthographicCamera camera;
    Viewport viewport;
    public Timer.Task timeoutTask;
    SpriteBatch batch;
    public Image roomsBackground;
    public Image mainBackground;
    /**
     * Tick counter for the background task; it steps down by one every 3 seconds, and specific
     * values (0, -1, -12, -13, -24, -25, -36, -37) trigger background and tip changes.
     */
    int backgroundAnimationCount;
    public Array tips;
    public TextField chatField;
    public Button sendButton;
    Table chatTable;
    ScrollPane chatScroll;
    public ScrollPane playersScroll;
    public Table playersTable;
    /**
     * Static so that code holding no instance can update it; every count change rebuilds its whole
     * text from currentPlayers and playerLimit.
     */
    public static Label waitingLabel;

    /**
     * Its visibility doubles as a flag: updateRoom event 2 opens the ready window only while it is
     * hidden, and event 0 and show() hide it again.
     */
    public static Label readyLabel;
    Image dimOverlay;
    public Window readyWindow;
    /**
     * Room capacity from the server's "numberPlayer"; show() zeroes it until loadPlayers supplies
     * the real value.
     */
    public static int playerLimit;
    public static int currentPlayers;
    /**
     * Counted up by updateRoom event 3 and reset to 0 when a player leaves or the screen is shown
     * again.
     */
    public static int readyCount;
    Table rootTable;
    public static TextButton readyButton;
    TextButton leaveButton;
    /**
     * Created once and kept across later show() calls because of the null check there; only the
     * counter is reset on each visit.
     */
    Timer.Task backgroundAnimationTask;
    /**
     * Copied from loadPlayers' ownersMenu so that players joining later through updateRoom event 1
     * also get the kick listener.
     */
    Boolean canKick = false;

    /**
     * Both background images start on the same "mainBg" region; the background task later swaps
     * roomsBackground to "roomsBg" and cross-fades between them.
     */
    public RoomScreen(MainGame game){
        this.game = game;
        batch = new SpriteBatch();

        roomsBackground = new Image(game.atlas.findRegion("mainBg"));
        roomsBackground.setFillParent(true);

        mainBackground = new Image(game.atlas.findRegion("mainBg"));
        mainBackground.setFillParent(true);

        skin = game.skin;

        tips = new Array();
        tips.add("В классическом режиме участвуют 10 игроков, 2 мафии, дон и шериф, а роли раздаются случайно.");
        tips.add("Если мафиози стреляли в разных игроков, выбор Дона будет решающим");
        tips.add("Мафия-бот ночью всегда голосует за себя. Однако голоса игроков более весомы, чем голос бота.");
        tips.add("Интуиция - ваш помощник, но полагаться надо прежде всего на разум.");
        tips.add("Во время обсуждения Вы можете начинать писать сообщение даже не в свой ход.");
        tips.add("Когда игрок выходит из игры, за него продолжает играть бот.");
        tips.add("Если вас выкинуло на экран логина, значит пропала связь с интернетом.");
        tips.add("Жалобы сбрасываются каждую неделю в понедельник.");
        tips.add("Некоторые шляпы окрашивают цвет текста игрока в игре.");
        tips.add("Вы можете вернуться в игру после разрыва соединения, если игра еще не закончилась и Вы еще живы.");


        waitingLabel = new Label("", skin);
        readyLabel = new Label("", skin);

        chatField = new TextField("", skin);
        chatField.getStyle().background.setLeftWidth(17);
        chatField.getStyle().background.setRightWidth(25);
        chatField.setMessageText("Введите сообщение");
        chatField.setWidth(540);
        chatField.setHeight(60);
        chatField.setX(65);
        chatField.setY(460);

        sendButton = new TextButton("Отправить", skin);
        sendButton.setX(610);
        // 480-50-25-13 gives y = 392; once show() adds the button to rootTable, the table's layout
        // sets its position instead.
        sendButton.setY(480-50-25-13);
        sendButton.setHeight(55);
        sendButton.setWidth(130);
        // Hides the on-screen keyboard even when nothing is sent; empty text returns early,
        // otherwise the text goes out over the socket and the field is cleared.
        sendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                if(chatField.getText().equals("")){
                    return;
                }
                game.missionScreen.app.socket.emit("jn78GFDI", chatField.getText());
                chatField.setText("");
            }
        });

        // addChatMessage sizes each message from this table's width; at the initial 540 that gives
        // 525 per row.
        chatTable = new Table();
        chatTable.setWidth(540);
        chatScroll = new ScrollPane(chatTable, skin);
        chatScroll.setFadeScrollBars(false);
        chatScroll.setVariableSizeKnobs(false);
        // Scrolling is vertical only, with the vertical bar always shown and the bars never faded.
        chatScroll.setForceScroll(false, true);
        chatScroll.setScrollingDisabled(true, false);
        chatScroll.setWidth(600);

        playersTable = new Table();
        playersTable.setWidth(200);
        playersScroll = new ScrollPane(playersTable, skin);
        playersScroll.setVariableSizeKnobs(false);
        playersScroll.setForceScroll(false, true);
        playersScroll.setScrollingDisabled(true, false);
        playersScroll.setWidth(200);
    }

    /**
     * Reuses the play screen's single adminWindow: clearChildren drops the previous text, and
     * adding it to this stage moves it from any earlier parent. The action grows it to full size,
     * bounces to 0.95 and back, holds 8 seconds, then shrinks it almost to zero around the origin
     * (250, 150) instead of removing it, so the next call's first scaleTo(1) brings it back.
     */
    public void showSystemMessage(String text){
        game.playScreen.adminSound.play();
        game.playScreen.adminWindow.clearChildren();
        Label syswarn = new Label(text, game.skin, "defaultYellow");
        syswarn.setWrap(true);
        syswarn.setAlignment(Align.center);
        game.playScreen.adminWindow.add(syswarn).center().width(400F);
        stage.addActor(game.playScreen.adminWindow);
        game.playScreen.adminWindow.setOrigin(250, 150);
        game.playScreen.adminWindow.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.delay(8f), Actions.scaleTo(0.0001f, 0.00001f, 0.2f)));
    }
    /**
     * Chooses one of three styles. A message containing this user's dataDir followed by "-" (the
     * prefix the nick click inserts) is shown in a highlight colour. Otherwise a message from
     * "Admin" appears centred in red with no nick, and anything else is shown white after the
     * colour-tagged nick. The mention check comes first, so an Admin message with that prefix is
     * shown in mention style with its author. For example, with dataDir "Bob", the message
     * "Bob-hi" is highlighted.
     */
    public void addChatMessage(JSONObject data){
        try {
            Label newMess;
            if(data.getString("message").contains(game.battleScreen.dataDir+"-")){
                newMess = new Label(data.getString("colorNick")+data.getString("author") + ": " + "[#CE1CA9]" + data.getString("message"), skin, "comicdb20");
            } else {
                if (data.getString("author").equals("Admin")) {
                    newMess = new Label("[#D4161F]" + data.getString("message"), skin, "comicdb20");
                    newMess.setAlignment(Align.center);
                } else {
                    newMess = new Label(data.getString("colorNick")+data.getString("author") + ": " + "[#ffffff]" + data.getString("message"), skin, "comicdb20");
                }
            }
            newMess.setWrap(true);
            newMess.setFontScale(0.85f);
            chatTable.row();
            chatTable.add(newMess).width(chatTable.getWidth()-15).top().left().padTop(5).padLeft(30).fill();
            // Admin lines get no click listener, so they can't be used to address the Admin.
            if(!data.getString("author").equals("Admin")) {
                newMess.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Only clicks within the label's first 300 pixels, where the nick usually
                        // sits, fill the field with "author-" and put the cursor at the end, ready
                        // to type a mention.
                        if(x<300){
                            try {
                                chatField.setText(data.getString("author") + "-");
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            chatField.setCursorPosition(chatField.getText().length());
                        }
                    }
                });
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Auto-scrolls only when the view sits at either end (percent 1.0 or 0.0; the latter
        // includes content shorter than the pane). Layout runs first so the new row counts in the
        // scroll range, and scrollTo(0,0,0,0) targets y = 0, the bottom of the y-up table, where
        // the newest row lies.
        if (chatScroll != null && (chatScroll.getScrollPercentY() == 1.0f || chatScroll.getScrollPercentY() == 0.0)) {
            chatScroll.layout();
            chatScroll.layout();
            chatScroll.scrollTo(0, 0, 0, 0);
        }
    }
    /**
     * Needs the stage and the static readyButton from show(). With the button at 350x100, the
     * window is 430x160; in the 800x480 stage that puts it at (185, 160), with its origin at the
     * centre so the scale pop grows from the middle. Each call creates a new overlay and window
     * and overwrites the fields.
     */
    public void showReadyWindow(){
        game.playScreen.bellSound.play();
        dimOverlay = new Image(game.bgTexture);
        dimOverlay.setFillParent(true);
        dimOverlay.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        readyWindow = new Window("", skin);
        readyWindow.setKeepWithinStage(false);
        readyWindow.center();
        readyWindow.add(readyButton).width(350).height(100).center();
        stage.addActor(dimOverlay);
        stage.addActor(readyWindow);
        readyWindow.setOrigin((readyButton.getWidth()+80)/2, (readyButton.getHeight()+60)/2);
        readyWindow.setSize(readyButton.getWidth()+80, readyButton.getHeight()+60);
        readyWindow.setPosition(stage.getWidth() / 2 - readyWindow.getWidth() / 2, stage.getHeight() / 2 - readyWindow.getHeight() / 2);
        // If readyButton isn't pressed within 10.5 seconds, this task shows the kicked message;
        // the ready button and updateRoom event 0 cancel it.
        timeoutTask = new Timer().scheduleTask(new Timer.Task(){
            @Override
            public void run() {
                game.battleScreen.showMessage("Вы не приняли игру и были выгнаны");
            }
        },10.5f);
        // Snaps to 10% scale at once, then grows to full size, dips to 95% and settles at 100%.
        readyWindow.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
    }
    /**
     * Appends one label per name to playersTable. Names shorter than 3 characters get no label,
     * but row() still runs, which leaves an empty row. When ownersMenu is true, every name except
     * this user's own opens a kick ConfirmDialog when touched. readyCount is not reset here, so
     * the ready label shows whatever count is current.
     */
    public void loadPlayers(JSONObject data, Boolean ownersMenu){
        try {
            JSONArray players = data.getJSONArray("NamePlayers");
            for (int i = 0; i < players.length(); i++) {
                if(players.getString(i).length()>=3){
                    Actor playerName;
                    String player = players.getString(i);
                    playerName = new Label(player, skin, "comicdb20");
                    if(ownersMenu){
                        if(!player.equals(game.battleScreen.dataDir)) {
                            playerName.addListener(new ClickListener() {
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    stage.addActor(new ConfirmDialog(game, "Вы хотите выгнать из комнаты "+ player +" ?", null, "kick", player));
                                    return true;
                                }
                            });
                        }
                    }
                    playersTable.add(playerName).padTop(5).center();
                }
                playersTable.row();
            }
            // Throws if "numberPlayer" or "numberPlayersInRoom" is missing; the JSONException is
            // rethrown unchecked below.
            playerLimit = data.getInt("numberPlayer");
            currentPlayers = data.getInt("numberPlayersInRoom");
            RoomScreen.waitingLabel.setText("Ожидание игроков [#00c81e]" + RoomScreen.currentPlayers + "[#ffffff] из [#ffff80]" + RoomScreen.playerLimit);
            RoomScreen.readyLabel.setText("Готово игроков [#00c81e]" + RoomScreen.readyCount + "[#ffffff] из [#ffff80]" + RoomScreen.playerLimit);
            // Stored so that updateRoom can give joiners the same kick listener.
            this.canKick = ownersMenu;
            if(ownersMenu){
                Label roomOwner = new Label("[#ffff80]Вы можете выгнать игрока, нажав на его ник", skin, "comicdb20");
                roomOwner.setAlignment(Align.center);
                roomOwner.setWrap(true);
                chatTable.row();
                chatTable.add(roomOwner).width(530).top().center().padTop(5);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Resets AssetLoader state before parsing the new settings and creating players, so the new
     * game starts from cleared state. The stage then fades out with touch disabled, and only then
     * switches screens. The counter and vote setup below runs at once, before the fade ends,
     * because the actions only run as the stage acts.
     */
    public void startGame(JSONObject data, boolean example){
        if(game.playScreen.lastWordIcon!=null){
            game.playScreen.lastWordIcon.setVisible(false);
            game.playScreen.lastWordIcon.setTouchable(Touchable.disabled);
            // Drops only the first pending action on the icon, if any.
            if(game.playScreen.lastWordIcon.hasActions()){
                game.playScreen.lastWordIcon.getActions().removeIndex(0);
            }
        }
        AssetLoader.resetState(game);
        game.playScreen.chatTable.clearChildren();
        AssetLoader.stopAllMusic(game);
        AssetLoader.parseSettings(data);
        AssetLoader.createPlayers(game);
        // The second fadeOut starts from an already transparent stage, so in effect it only adds
        // half a second before the switch.
        stage.addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.fadeOut(0.5f), Actions.parallel(Actions.fadeOut(0.5f)), Actions.run(new Runnable() {
            @Override
            public void run() {
                game.setScreen(game.playScreen);
                // When example is true, the screen still switches but the menu overlay and start
                // music are skipped.
                if(example){
                    return;
                }
                game.playScreen.overlayActor = new MenuScreen(game);
                if (game.battleScreen.getSetting("soundStart")) {
                    game.battleScreen.music.play();
                }
            }
        })));
        game.playScreen.turnCounter = 0;
        game.playScreen.roundCounter = 0;
        try {
            // Appends one zero per player slot (numberPlayer 10 adds ten) to playerVotes; this
            // method does not clear the list first.
            for (int i = 0; i<data.getInt("numberPlayer"); i++){
                game.playScreen.playerVotes.add(0);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if(game.battleScreen.getSetting("gameVibration")){
            Gdx.input.vibrate(1);
        }
    }
    /**
     * Handles event codes 0 (player left), 1 (player joined), 2 (open ready window) and 3 (player
     * ready); other codes do nothing beyond the log line. Synchronized so that two calls can't
     * interleave their counter updates.
     */
    public synchronized void updateRoom(int event, String nick){
        Gdx.app.log("updateRoom", " "+event);
        switch (event){
            case 0:
                //从房间离开了
                RoomScreen.currentPlayers--;
                // A departure resets readyCount and hides the ready label, which ends the ready
                // phase; the ready window is also closed below.
                RoomScreen.readyCount = 0;
                RoomScreen.waitingLabel.setText("Ожидание игроков [#00c81e]" + RoomScreen.currentPlayers + "[#ffffff] из [#ffff80]" + RoomScreen.playerLimit);
                RoomScreen.readyLabel.setText("Готово игроков [#00c81e]" + RoomScreen.readyCount + "[#ffffff] из [#ffff80]" + RoomScreen.playerLimit);
                RoomScreen.readyLabel.setVisible(false);
                // Casts every child of playersTable to Label, which holds as long as the list
                // contains only the Labels added by loadPlayers and event 1.
                for(int j = 0;j<playersTable.getChildren().size;j++){
                    Label s = (Label)playersTable.getChildren().get(j);
                    if(s.getText().toString().equals(nick)){
                        s.remove();
                    }
                }
                Label leftRoom = new Label("[#ff7e68]Игрок [#ffff80]"+nick + "[#ff7e68] покинул комнату", skin, "comicdb20");
                leftRoom.setAlignment(Align.center);
                leftRoom.setWrap(true);
                chatTable.row();
                chatTable.add(leftRoom).width(530).top().center().padTop(5);
                // Unlike addChatMessage, this follows new lines only when the view is already past
                // 90% of the scroll range.
                if(chatScroll.getScrollPercentY() > 0.9f){
                    chatScroll.layout();
                    chatScroll.layout();
                    playersScroll.layout();
                    playersScroll.layout();
                    chatScroll.scrollTo(0, 0, 0, 0);
                }
                // readyWindow is non-null once any ready window has been shown, so this also runs
                // when the window is already gone; removing an actor with no parent has no effect.
                if (readyWindow != null) {
                    timeoutTask.cancel();
                    dimOverlay.remove();
                    readyWindow.remove();
                }
                break;
            case 1:
                //加入房间了
                RoomScreen.currentPlayers++;
                RoomScreen.waitingLabel.setText("Ожидание игроков [#00c81e]" + RoomScreen.currentPlayers + "[#ffffff] из [#ffff80]" + RoomScreen.playerLimit);
                Label playerName = new Label(nick, skin, "comicdb20");
                playersTable.row();
                playersTable.add(playerName).padTop(5).center();
                // Uses canKick from the last loadPlayers call; this user's own nick never gets a
                // kick listener.
                if(canKick) {
                    if (!nick.equals(game.battleScreen.dataDir)) {
                        playerName.addListener(new ClickListener() {
                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                stage.addActor(new ConfirmDialog(game, "Вы хотите выгнать из комнаты "+ nick +" ?", null, "kick", nick));
                                return true;
                            }
                        });
                    }
                }
                Label enterRoom = new Label("[#00c81e]Игрок [#ffff80]"+nick + "[#00c81e] зашел в комнату", skin, "comicdb20");
                enterRoom.setAlignment(Align.center);
                enterRoom.setWrap(true);
                chatTable.row();
                chatTable.add(enterRoom).width(530).top().center().padTop(5);
                if(chatScroll.getScrollPercentY() > 0.9f){
                    chatScroll.layout();
                    chatScroll.layout();
                    playersScroll.layout();
                    chatScroll.scrollTo(0, 0, 0, 0);
                }
                break;
            case 2:
                //弹出准备窗口
                if(readyLabel!=null&&readyButton!=null&&!readyLabel.isVisible()){
                    readyLabel.setVisible(true);
                    showReadyWindow();
                }
                if(game.battleScreen.getSetting("gameVibration")){
                    Gdx.input.vibrate(1);
                }
                RoomScreen.waitingLabel.setText("Ожидание игроков [#00c81e]" + RoomScreen.currentPlayers + "[#ffffff] из [#ffff80]" + RoomScreen.playerLimit);
                break;
            case 3:
                //有人准备好了
                RoomScreen.readyCount++;
                RoomScreen.readyLabel.setText("Готово игроков [#00c81e]" + RoomScreen.readyCount + "[#ffffff] из [#ffff80]" + RoomScreen.playerLimit);
                break;
        }
    }
    @Override
    public void show() {
        // All positions and sizes in this screen are in this 800x480 world, stretched to fill the
        // display.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        viewport = new StretchViewport(800, 480, camera);
        // A new stage is built on every show; the long-lived widgets are re-added to it below.
        stage = new GameStage(viewport, batch);
        stage.addActor(mainBackground);
        stage.addActor(roomsBackground);

        Gdx.input.setInputProcessor(stage);
        chatTable.clear();
        chatField.setText("");
        // Starts with a random tip; the background task later replaces the text and fades the
        // button. The task reads the tipButton field, so it acts on the button created here even
        // when it was scheduled on an earlier visit.
        tipButton = new TextButton((String) tips.random(), skin, "HelpText");
        tipButton.padTop(20);
        tipButton.padBottom(20);
        tipButton.padRight(40);
        tipButton.padLeft(40);
        tipButton.getLabel().setWrap(true);
        tipButton.getLabel().setAlignment(Align.center);
        tipButton.getLabel().setFontScale(0.85f);
        // The task runs at once and then every 3 seconds, so with a start of 10 the first swap
        // (count 0) comes at 30 s. After that, a swap comes every 12 ticks (36 s), and each new
        // tip fades in one tick after its swap. At -37 the count becomes 12 and is decremented to
        // 11, so the next count-0 swap comes 13 ticks after the one at -36.
        backgroundAnimationCount = 10;
        if(backgroundAnimationTask == null) {
            // every 3 seconds: cross-fades the two backgrounds and swaps the tip text
            backgroundAnimationTask = new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    if (backgroundAnimationCount == 0) {
                        mainBackground.setDrawable(new TextureRegionDrawable(game.atlas.findRegion("mainBg")));
                        mainBackground.addAction(Actions.fadeIn(3));
                        roomsBackground.addAction(Actions.fadeOut(3));
                        tipButton.addAction(Actions.sequence(Actions.fadeOut(2.4f)));
                    }
                    if(backgroundAnimationCount==-1){
                        tipButton.setText((String) tips.random());
                        tipButton.addAction(Actions.sequence(Actions.fadeIn(3)));
                    }
                    if(backgroundAnimationCount==-12){
                        roomsBackground.setDrawable(new TextureRegionDrawable(game.atlas.findRegion("roomsBg")));
                        roomsBackground.addAction(Actions.fadeIn(3));
                        mainBackground.addAction(Actions.fadeOut(3));
                        tipButton.addAction(Actions.sequence(Actions.fadeOut(2.4f)));
                    }
                    if(backgroundAnimationCount==-13){
                        tipButton.setText((String) tips.random());
                        tipButton.addAction(Actions.sequence(Actions.fadeIn(3)));
                    }
                    if(backgroundAnimationCount==-24){
                        mainBackground.setDrawable(new TextureRegionDrawable(game.atlas.findRegion("mainBg")));
                        mainBackground.addAction(Actions.fadeIn(3));
                        roomsBackground.addAction(Actions.fadeOut(3));
                        tipButton.addAction(Actions.sequence(Actions.fadeOut(2.4f)));
                    }
                    if(backgroundAnimationCount==-25){
                        tipButton.setText((String) tips.random());
                        tipButton.addAction(Actions.sequence(Actions.fadeIn(3)));
                    }
                    if(backgroundAnimationCount==-36){
                        roomsBackground.setDrawable(new TextureRegionDrawable(game.atlas.findRegion("roomsBg")));
                        roomsBackground.addAction(Actions.fadeIn(3));
                        mainBackground.addAction(Actions.fadeOut(3));
                        tipButton.addAction(Actions.sequence(Actions.fadeOut(2.4f)));
                    }
                    if(backgroundAnimationCount==-37){
                        tipButton.setText((String) tips.random());
                        tipButton.addAction(Actions.sequence(Actions.fadeIn(3)));
                        backgroundAnimationCount = 12;
                    }
                    backgroundAnimationCount--;
                }
            }, 0, 3f);
        }

        leaveButton = new TextButton("ПОКИНУТЬ", skin);
        leaveButton.setDisabled(false);
        leaveButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A confirm dialog is shown only when the "leaveRoom" setting is on and the
                // current phase is not in endPhases. Otherwise the leave request is sent
                // right away.
                if(game.battleScreen.getSetting("leaveRoom") && !AssetLoader.endPhases.contains(AssetLoader.phase)){
                    stage.addActor(new ConfirmDialog(game, "Покинуть комнату?", null, "leaveGame", ""));
                } else {
                    game.missionScreen.app.socket.emit("uc7054QFxi");
                }
            }
        });

        // Recreated on every show; the field is static, and showReadyWindow places it inside its
        // window.
        readyButton = new TextButton("Готов", skin);
        readyButton.setWidth(350);
        readyButton.setHeight(100);
        readyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reachable only inside the ready window, so showReadyWindow has already set
                // timeoutTask, readyWindow and dimOverlay.
                timeoutTask.cancel();
                game.clickSound.play();
                game.missionScreen.app.socket.emit("asd4537");
                readyWindow.remove();
                dimOverlay.remove();
            }
        });


        rootTable = new Table();
        rootTable.top();
        stage.addActor(rootTable);
        rootTable.setHeight(480);
        rootTable.setWidth(800);

        // Starts from zero; loadPlayers sets the real limit and player count once the room data
        // arrives.
        RoomScreen.currentPlayers = 0;
        RoomScreen.readyCount = 0;
        RoomScreen.playerLimit = 0;
        RoomScreen.waitingLabel.setText("Ожидание игроков [#00c81e]" + RoomScreen.currentPlayers + "[#ffffff] из [#ffff80]" + RoomScreen.playerLimit);
        RoomScreen.readyLabel.setText("Готово игроков [#00c81e]" + RoomScreen.readyCount + "[#ffffff] из [#ffff80]" + RoomScreen.playerLimit);
        RoomScreen.readyLabel.setVisible(false);

        Table vr = new Table();
        vr.top();
        vr.padLeft(10);
        vr.padRight(10);
        // An empty framed cell that fills the lower right of the layout beside the labels and tip.
        Table filled = new Table();
        filled.top();
        Table padRoom = new Table().padTop(5);
        Table roomAttempt = new Table();
        filled.setBackground(skin.getDrawable("ramkaRed"));
        filled.padLeft(20).padRight(20).padBottom(10).padTop(10);

        vr.add(waitingLabel).top();
        vr.row();
        vr.add(readyLabel).top();
        vr.row();
        vr.add(tipButton).center().height(110).width(450).padTop(10);

        Table chatRoom = new Table();
        chatRoom.setBackground(skin.getDrawable("NewChat"));
        chatRoom.add(chatScroll).height(195).width(580);

        Table playersRoom = new Table();
        playersRoom.setBackground(skin.getDrawable("NewPerson"));
        playersRoom.add(playersScroll).height(195).width(200);

        // First row: 430 + 150 + 175 wide plus 5 padding on each side of the three cells, 785 in
        // all, within the 800 stage.
        rootTable.add(chatField).height(50).width(430).pad(5);
        rootTable.add(sendButton).height(50).width(150).pad(5);
        rootTable.add(leaveButton).height(50).width(175).pad(5);

        rootTable.row();

        // Second row: the 600-wide chat box spans the first two columns beside the 200-wide player
        // box, 800 in all.
        rootTable.add(chatRoom).width(600).height(215).colspan(2);
        rootTable.add(playersRoom).width(200).height(215);
        rootTable.row();
        rootTable.add(vr).top().colspan(2);
        rootTable.add(filled);
        // Clears names from any earlier room so that loadPlayers starts from an empty list.
        playersTable.clear();
    }

    /**
     * Clears the colour buffer, then advances the stage's actions, including the fades, timers'
     * visible effects and the pop animations, before drawing it.
     */
    @Override
    public void render(float delta) {
        camera.update();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
    }
}
