/*
 * Runs the runoff vote that decides the fate of one, two or three candidates. show builds a fresh
 * stage and then takes one of two paths: it executes a lone candidate on a timer, or it lays out
 * kill, vote and pardon buttons for a pair or a trio. Each button sends its code over the socket,
 * and countVote adds incoming votes to three tallies that render draws above the buttons.
 * resolveRound executes every candidate without an alibi and schedules a reveal task, which later
 * clears the shared round state. The stage counters, candidate fields and decided flags are
 * expected to be filled in before show runs.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.json.JSONException;
import org.json.JSONObject;

import game.ui.HelpWindow;

/**
 * Implements Screen, but only show, render and dispose do work; resize, pause, resume and hide are
 * empty, so hiding the screen tears nothing down.
 */
public class VoteScreen2 implements Screen {
    /**
     * Vote tallies filled by countVote. firstVotes counts code 1 and is drawn above the left
     * button, secondVotes counts code 2 above the right button, and thirdVotes counts code 3 above
     * the middle button.
     */
    int thirdVotes = 0;
    int firstVotes = 0;
    int secondVotes = 0;
    OrthographicCamera camera;
    SpriteBatch batch;
    Viewport viewport;
    Texture background;
    /**
     * render chooses its layout from these counters. Only playerStage above zero means a single
     * candidate, playerStage and secondStage above zero mean a pair, and all three above zero mean
     * a trio. Only their signs are tested, and the reveal tasks set all three back to zero.
     */
    int playerStage = 0;
    int secondStage = 0;
    int thirdStage = 0;
    /**
     * Candidates in slot order. Whichever ones the current layout uses must be non-null while it
     * is drawn: firstPlayer in every layout, secondPlayer for pairs and trios, and thirdPlayer for
     * trios.
     */
    PlayerActor firstPlayer;
    PlayerActor secondPlayer;
    PlayerActor thirdPlayer;
    boolean voteDone = false;
    /**
     * One effect per slot, drawn every frame by render. The play methods replace each one with a
     * freshly loaded puff, and render frees an effect once it completes.
     */
    ParticleEffect effectLeft = new ParticleEffect();
    ParticleEffect effectMiddle = new ParticleEffect();
    ParticleEffect effectRight = new ParticleEffect();

    /**
     * These stage actors receive touches only. render never draws them as widgets; it paints the
     * atlas regions and vote badges over their bounds instead.
     */
    Button middleButton, leftButton, rightButton;
    /**
     * Holds only a position and size: the 70 by 70 box at (5, 405) where render draws the
     * countdown icon and digits.
     */
    Actor portrait;
    /**
     * Looked up once from the game atlas and stretched over the middle, left and right buttons in
     * that order.
     */
    TextureRegion voteRegion, killRegion, pardonRegion;
    /**
     * Alibi flags, one per candidate. resolveRound spares a decided candidate, and render shows
     * its skin with an alibi frame instead of its card or hat.
     */
    boolean firstDecided, secondDecided, thirdDecided;
    final MainGame game;
    Sound drumSound;
    /**
     * revealing lets render swap a numbered card for the hat when dead roles are shown. revealed
     * switches pair and trio rounds from the voting view to the result view. show clears both, and
     * the reveal tasks set them.
     */
    boolean revealing, revealed;
    /**
     * Framed header holding the prompt and the candidates' skin indices. show rebuilds its rows,
     * and render draws and acts it by hand while the vote is open.
     */
    Table infoTable;

    /**
     * Builds what lasts between visits: the batch, the drum sound, the atlas regions, the
     * background and three 180 by 50 buttons along y 25. The buttons sit at x 65, 310 and 555, so
     * their centers are 155, 400 and 645. Camera, viewport and stage are created later, in show.
     */
    public VoteScreen2(MainGame gam) {
        game = gam;
        batch = new SpriteBatch();
        // Loaded once here, played by show and resolveRound, and released in dispose.
        drumSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/Baraban.mp3"));
        voteRegion = game.atlas.findRegion("Vote");
        killRegion = game.atlas.findRegion("KaznitALL");
        pardonRegion = game.atlas.findRegion("PomilovatALL");
        // Drawn stretched to the full 800 by 480 view at the start of every frame.
        background = new Texture("VoteDeath.png");
        middleButton = new Button(game.skin);
        middleButton.setX(310);
        middleButton.setY(25);
        middleButton.setWidth(180);
        middleButton.setHeight(50);
        middleButton.addListener(new MiddleButtonListener());

        leftButton = new Button(game.skin);
        leftButton.setX(65);
        leftButton.setY(25);
        leftButton.setWidth(180);
        leftButton.setHeight(50);
        leftButton.addListener(new LeftButtonListener());

        rightButton = new Button(game.skin);
        rightButton.setX(555);
        rightButton.setY(25);
        rightButton.setWidth(180);
        rightButton.setHeight(50);
        rightButton.addListener(new RightButtonListener());

        portrait = new Actor();
        portrait.setX(5);
        portrait.setY(405);
        portrait.setWidth(70);
        portrait.setHeight(70);
        // 400 by 150 at (200, 95): the same rectangle render fills with the result frame once the
        // runoff is revealed.
        infoTable = new Table();

        infoTable.setBackground(game.skin.getDrawable("mainRamka"));
        infoTable.setHeight(150);
        infoTable.setWidth(400);
        infoTable.setX(200);
        infoTable.setY(95);
    }

    /**
     * Prepares a new round on every visit. It silences other audio, resets the tallies, builds a
     * new camera, viewport and game stage, and then branches on how many candidates there are.
     */
    @Override
    public void show() {
        // The drum plays on entry only when the soundBaraban setting is on; resolveRound plays it
        // again at the verdict.
        if (game.battleScreen.getSetting("soundBaraban")) drumSound.play();
        // Stops the play screen's vote music only if it exists and is playing, so rounds where it
        // was never created are skipped.
        if (game.playScreen.voteMusic != null && game.playScreen.voteMusic.isPlaying()) {
            game.playScreen.voteMusic.stop();
        }
        // Hides and disables the last-word icon and drops its first queued action, if it has any,
        // so it cannot be tapped during the vote.
        if (game.playScreen.lastWordIcon != null) {
            game.playScreen.lastWordIcon.setVisible(false);
            game.playScreen.lastWordIcon.setTouchable(Touchable.disabled);
            if (game.playScreen.lastWordIcon.hasActions()) game.playScreen.lastWordIcon.getActions().removeIndex(0);
        }
        // Clearing first keeps repeated visits from stacking rows: each show adds one prompt row,
        // plus one names row for a pair or a trio.
        infoTable.clearChildren();
        infoTable.add(new Label("Что делать с игроками", game.skin, "comicdb20")).center().top().padTop(13);
        // Tallies reset on every entry, so any votes counted before show are dropped.
        firstVotes = 0;
        secondVotes = 0;
        thirdVotes = 0;
        voteDone = false;
        // Every player is marked not done here; the pair and trio branches then mark everyone
        // outside the candidates as done.
        for (PlayerActor player : AssetLoader.players) player.clearDone();
        batch.setColor(Color.WHITE);
        // A new camera and 800 by 480 stretch viewport are built on every visit. render uses
        // camera straight away, so show must run before the first render.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        viewport = new StretchViewport(800, 480, camera);
        // Replaces the play screen's game stage with one bound to this viewport and batch, then
        // routes input to it. The buttons and info table added below live in this stage.
        game.playScreen.gameStage = new GameStage(viewport, batch);
        game.playScreen.gameStage.typedText = "voteCart";
        Gdx.input.setInputProcessor(game.playScreen.gameStage);
        // Both reveal flags start false so that pair and trio rounds open in the voting view.
        revealing = false;
        revealed = false;

        // Single candidate: this branch depends on the null candidate fields, not on the stage
        // counters, and adds no buttons. An undecided candidate is executed at once. If it is the
        // local player, the client becomes a spectator and gets the help window with the leave
        // button.
        if (secondPlayer == null && thirdPlayer == null) {// единственный кандидат
            if (!firstDecided) {
                firstPlayer.onDeath(game);
                if (AssetLoader.showDeadRoles) firstPlayer.setDefeated();
                if (firstPlayer.getSkinIndex().equals(GameScreen.myPlayerNumber)) {
                    game.playScreen.isSpectator = true;
                    new HelpWindow(game.playScreen.gameStage, 27, game.playScreen.leaveGameButton, game);
                }
            }
            // Counts are reset for every player right away, before the reveal timers start.
            for (PlayerActor player : AssetLoader.players) player.resetCounts();
            // Two chained timers. After 3.5 s the reveal starts and the center puff plays at (400,
            // 345), over the middle card. 4 s later the effects are freed and the tallies and
            // alibi flags are cleared. This path leaves the stage counters and candidate fields as
            // they are.
            Timer.Task pause = new Timer.Task() {
                @Override
                public void run() {
                    revealing = true;
                    playCenterEffect();
                    Timer.Task pause = new Timer.Task() {
                        @Override
                        public void run() {
                            effectLeft.dispose();
                            effectMiddle.dispose();
                            effectRight.dispose();
                            firstVotes = 0;
                            secondVotes = 0;
                            thirdVotes = 0;
                            firstDecided = false;
                            secondDecided = false;
                            thirdDecided = false;
                        }
                    };
                    Timer rt = new Timer();
                    rt.scheduleTask(pause, 4f);
                }
            };

            Timer t = new Timer();
            t.scheduleTask(pause, 3.5f);
        }

        // Pair runoff: adds the three buttons and a header naming both candidates, enables the
        // buttons, and marks every non-candidate as done.
        if (playerStage > 0 && secondStage > 0 && thirdStage == 0) {
            new HelpWindow(game.playScreen.gameStage, 12, null, game);
            game.playScreen.gameStage.addActor(middleButton);
            game.playScreen.gameStage.addActor(leftButton);
            game.playScreen.gameStage.addActor(rightButton);
            infoTable.row();
            // The names row shows skin indices, while render labels the cards with one-based list
            // positions.
            infoTable.add(new Label(firstPlayer.getSkinIndex() + " и " + secondPlayer.getSkinIndex(), game.skin, "comicdb20")).center();
            game.playScreen.gameStage.addActor(infoTable);
            middleButton.setTouchable(Touchable.enabled);
            leftButton.setTouchable(Touchable.enabled);
            rightButton.setTouchable(Touchable.enabled);
            for (PlayerActor player : AssetLoader.players) {
                if (player == firstPlayer || player == secondPlayer) continue;
                player.markDone();
            }
        }

        // Trio runoff, built the same way as the pair but naming three candidates.
        if (playerStage > 0 && secondStage > 0 && thirdStage > 0) {
            new HelpWindow(game.playScreen.gameStage, 12, null, game);
            game.playScreen.gameStage.addActor(middleButton);
            game.playScreen.gameStage.addActor(leftButton);
            game.playScreen.gameStage.addActor(rightButton);
            middleButton.setTouchable(Touchable.enabled);
            leftButton.setTouchable(Touchable.enabled);
            rightButton.setTouchable(Touchable.enabled);
            infoTable.row();
            // Three names may not fit on one line, so the label wraps and is centered in a cell
            // 400 wide, the same width as the table.
            Label idLabel = new Label(firstPlayer.getSkinIndex() + ", " + secondPlayer.getSkinIndex() + " и " + thirdPlayer.getSkinIndex(), game.skin, "comicdb20");
            idLabel.setWrap(true);
            idLabel.setAlignment(Align.center);
            infoTable.add(idLabel).center().width(400);
            game.playScreen.gameStage.addActor(infoTable);
            for (PlayerActor player : AssetLoader.players) {
                if (player == firstPlayer || player == secondPlayer || player == thirdPlayer) continue;
                player.markDone();
            }
        }
        // The 15-second countdown starts only for pairs and trios, and only for a player who may
        // vote. Spectators and the night-info state get no timer.
        if (secondStage > 0) {
            if (!game.playScreen.isSpectator && !game.playScreen.nightInfoFlag)
                game.playScreen.startTimer(15);
        }
        // This must come after the branches above, which enable the buttons. If it ran earlier,
        // the buttons would stay enabled for spectators and night-info players.
        if (game.playScreen.isSpectator || game.playScreen.nightInfoFlag) {
            rightButton.setTouchable(Touchable.disabled);
            leftButton.setTouchable(Touchable.disabled);
            middleButton.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Draws each frame by hand with one batch: the background, then the layout chosen by the stage
     * counters, then the effects and two optional overlay actors. This class never calls draw or
     * act on the game stage, so anything that should appear is drawn here.
     */
    @Override
    public void render(float delta) {
        // Clears to dark gray before the full-screen background covers the view.
        Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(background, 0, 0, 800, 480);

        // Single-candidate layout. With an alibi, the skin sits above a frame holding the alibi
        // text. Without one, the execution text shows, and the numbered card becomes the hat once
        // revealing starts with dead roles shown. The card's x of 347.5 plus half its 105 width
        // gives 400, the screen center.
        if (playerStage > 0 && secondStage == 0 && thirdStage == 0) {
            if (firstDecided) {
                batch.draw(game.playScreen.mainFrame, 210, 25, 380, 200);
                batch.draw(firstPlayer.getSkin(), 347.5F, 270, 105, 150);
                game.whiteFont24.draw(batch, "У игрока номер " + (AssetLoader.players.indexOf(firstPlayer) + 1), 290, 160);
                game.whiteFont24.draw(batch, "есть АЛИБИ.", 320, 130);
            } else {
                batch.draw(game.playScreen.mainFrame, 210, 25, 380, 200);
                game.whiteFont24.draw(batch, "Город казнил игрока", 275, 155);
                game.whiteFont24.draw(batch, "под номером " + (AssetLoader.players.indexOf(firstPlayer) + 1), 300, 115);
                if (revealing && AssetLoader.showDeadRoles) {
                    batch.draw(firstPlayer.getHat(), 347.5F, 270, 105, 150);
                } else drawCenterCard();
            }
        } else if (game.playScreen.countdownSeconds > 0) {
            // Shown only outside the single-candidate layout. Two-digit values start at x+16 and
            // single digits at x+25. With x at 5, a 15 is drawn from 21 and a 9 from 30, which
            // keeps the number near the middle of the 70-wide box.
            batch.draw(game.playScreen.pauseRegion, portrait.getX(), portrait.getY(), portrait.getWidth(), portrait.getHeight());
            if (game.playScreen.countdownSeconds >= 10)
                game.redBorderFont28.draw(batch, Integer.toString(game.playScreen.countdownSeconds), portrait.getX() + 16, portrait.getY() + 44);
            else
                game.redBorderFont28.draw(batch, Integer.toString(game.playScreen.countdownSeconds), portrait.getX() + 25, portrait.getY() + 44);
        }

        // Pair layout. The left slot is at x 214 and the right slot at 480.5; their centers, 266.5
        // and 533, are where the pair puffs play.
        if (playerStage > 0 && secondStage > 0 && thirdStage == 0) {
            if (revealed) {
                batch.draw(game.playScreen.mainFrame, 200, 95, 400, 150);
                game.whiteFont24.draw(batch, "Казнены игроки", 300, 200);
                game.whiteFont24.draw(batch, (AssetLoader.players.indexOf(firstPlayer) + 1) + " и " + (AssetLoader.players.indexOf(secondPlayer) + 1), 370, 160);
                // Left-slot chain. Each alibi case draws the spared skins and a larger frame at
                // (200, 25) over the result box. The last case shows the hat once revealing with
                // dead roles on, and the numbered card otherwise.
                if (firstDecided && !secondDecided) {
                    batch.draw(firstPlayer.getSkin(), 214, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игрока номер " + (AssetLoader.players.indexOf(firstPlayer) + 1), 300, 180);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 140);
                } else if (firstDecided && secondDecided) {
                    batch.draw(firstPlayer.getSkin(), 214, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 480.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(secondPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 140);
                } else {
                    if (revealing && AssetLoader.showDeadRoles) {
                        batch.draw(firstPlayer.getHat(), 214, 270, 105, 150);
                    } else drawLeftPairCard();
                }

                // Right-slot chain, the same as the left but for the second candidate. When both
                // candidates have alibis, both chains draw the same two skins and frame.
                if (secondDecided && !firstDecided) {
                    batch.draw(secondPlayer.getSkin(), 480.5f, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игрока номер " + (AssetLoader.players.indexOf(secondPlayer) + 1), 300, 180);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 140);
                } else if (secondDecided && firstDecided) {
                    batch.draw(firstPlayer.getSkin(), 214.0F, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 480.5f, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(secondPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);

                } else {
                    if (revealing && AssetLoader.showDeadRoles) {
                        batch.draw(secondPlayer.getHat(), 480.5f, 270, 105, 150);
                    } else drawMiddleCard();
                }
            } else {
                // Voting view. The info table is drawn and acted here because the stage that holds
                // it is not drawn by this class.
                infoTable.draw(batch, 1);
                infoTable.act(Gdx.graphics.getDeltaTime());
                drawLeftPairCard();
                drawMiddleCard();
                // Red badges sit centered above each button. For the middle one, x is 310 + 90 -
                // 10 = 390 and y is 25 + 50 = 75, and it is 25 wide and 28 tall.
                batch.draw(game.skin.getRegion("ramkaRed"), middleButton.getX() + (middleButton.getWidth() / 2 - 10), middleButton.getY() + middleButton.getHeight(), 25, 28);
                batch.draw(game.skin.getRegion("ramkaRed"), leftButton.getX() + (leftButton.getWidth() / 2 - 10), leftButton.getY() + leftButton.getHeight(), 25, 28);
                batch.draw(game.skin.getRegion("ramkaRed"), rightButton.getX() + (rightButton.getWidth() / 2 - 10), rightButton.getY() + rightButton.getHeight(), 25, 28);
                // The tallies go inside the badges; the middle count, for example, is drawn at x
                // 310 + 90 - 6 = 394 and y 100. Left shows firstVotes and right shows secondVotes,
                // matching codes 1 and 2 that their listeners send.
                game.whiteFont24.draw(batch, Integer.toString(thirdVotes), middleButton.getX() + (middleButton.getWidth() / 2) - 6, middleButton.getY() + middleButton.getHeight() + 25);
                game.whiteFont24.draw(batch, Integer.toString(firstVotes), leftButton.getX() + (leftButton.getWidth() / 2) - 6, leftButton.getY() + leftButton.getHeight() + 25);
                game.whiteFont24.draw(batch, Integer.toString(secondVotes), rightButton.getX() + (rightButton.getWidth() / 2) - 6, rightButton.getY() + rightButton.getHeight() + 25);
                // Button artwork is drawn after the badges, stretched to each button's bounds: the
                // vote region in the middle, kill on the left and pardon on the right.
                batch.draw(voteRegion, middleButton.getX(), middleButton.getY(), middleButton.getWidth(), middleButton.getHeight());
                batch.draw(killRegion, leftButton.getX(), leftButton.getY(), leftButton.getWidth(), leftButton.getHeight());
                batch.draw(pardonRegion, rightButton.getX(), rightButton.getY(), rightButton.getWidth(), rightButton.getHeight());
            }
        }

        // Trio layout. The slots are at x 147.5, 347.5 and 547.5, with centers at 200, 400 and
        // 600, the same x positions the left, center and right puffs use.
        if (playerStage > 0 && secondStage > 0 && thirdStage > 0) {
            if (revealed) {
                batch.draw(game.playScreen.mainFrame, 200, 95, 400, 150);
                game.whiteFont24.draw(batch, "Казнены игроки", 300, 200);
                game.whiteFont24.draw(batch, (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(secondPlayer) + 1) + " и " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 350, 160);
                // Left-slot chain. It covers every mix of alibi flags that includes the first
                // candidate, plus the mix where only the second and third are spared. No alibis,
                // second only and third only fall to the last branch.
                if (firstDecided && secondDecided && thirdDecided) {
                    batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(secondPlayer) + 1) + ", " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 250, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else if (firstDecided && !secondDecided && !thirdDecided) {
                    batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игрока номер " + (AssetLoader.players.indexOf(firstPlayer) + 1), 300, 180);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 140);
                } else if (firstDecided && secondDecided && !thirdDecided) {
                    batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getHat(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(secondPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else if (firstDecided && thirdDecided && !secondDecided) {
                    batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getHat(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else if (secondDecided && thirdDecided && !firstDecided) {
                    batch.draw(firstPlayer.getHat(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(secondPlayer) + 1) + ", " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else {
                    if (revealing && AssetLoader.showDeadRoles) {
                        batch.draw(firstPlayer.getHat(), 147.5F, 270, 105, 150);
                    } else drawLeftCard();
                }
                // Middle-slot chain, keyed on the second candidate. Its last branch handles no
                // alibis, first only and third only.
                if (firstDecided && secondDecided && thirdDecided) {
                    batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(secondPlayer) + 1) + ", " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 250, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else if (secondDecided && !firstDecided && !thirdDecided) {
                    batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игрока номер " + (AssetLoader.players.indexOf(secondPlayer) + 1), 300, 180);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 140);
                } else if (secondDecided && firstDecided && !thirdDecided) {
                    batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getHat(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(secondPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else if (firstDecided && thirdDecided && !secondDecided) {
                    batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getHat(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else if (secondDecided && thirdDecided && !firstDecided) {
                    batch.draw(firstPlayer.getHat(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(secondPlayer) + 1) + ", " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else {
                    if (revealing && AssetLoader.showDeadRoles) {
                        batch.draw(secondPlayer.getHat(), 347.5F, 270, 105, 150);
                    } else drawMiddleRightCard();
                }
                // Right-slot chain for the third candidate. Its last branch handles no alibis,
                // first only and second only.
                if (firstDecided && secondDecided && thirdDecided) {
                    batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(secondPlayer) + 1) + ", " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 250, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else if (thirdDecided && !firstDecided && !secondDecided) {
                    batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игрока номер " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 300, 180);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 140);
                } else if (firstDecided && secondDecided && !thirdDecided) {
                    batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getHat(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(secondPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else if (thirdDecided && firstDecided && !secondDecided) {
                    batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getHat(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(firstPlayer) + 1) + ", " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else if (thirdDecided && secondDecided && !firstDecided) {
                    batch.draw(firstPlayer.getHat(), 147.5F, 270, 105, 150);
                    batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
                    batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
                    batch.draw(game.playScreen.mainFrame, 200, 25, 400, 230);
                    game.whiteFont24.draw(batch, "У игроков номер " + (AssetLoader.players.indexOf(secondPlayer) + 1) + ", " + (AssetLoader.players.indexOf(thirdPlayer) + 1), 270, 160);
                    game.whiteFont24.draw(batch, "есть АЛИБИ.", 325, 130);
                } else {
                    if (revealing && AssetLoader.showDeadRoles) {
                        batch.draw(thirdPlayer.getHat(), 547.5F, 270, 105, 150);
                    } else drawRightCard();
                }
            } else {
                // Trio voting view: the same badges, tallies and button art as the pair view, over
                // three numbered cards.
                infoTable.draw(batch, 1);
                infoTable.act(Gdx.graphics.getDeltaTime());
                drawLeftCard();
                drawMiddleRightCard();
                drawRightCard();
                batch.draw(game.skin.getRegion("ramkaRed"), middleButton.getX() + (middleButton.getWidth() / 2 - 10), middleButton.getY() + middleButton.getHeight(), 25, 28);
                batch.draw(game.skin.getRegion("ramkaRed"), leftButton.getX() + (leftButton.getWidth() / 2 - 10), leftButton.getY() + leftButton.getHeight(), 25, 28);
                batch.draw(game.skin.getRegion("ramkaRed"), rightButton.getX() + (rightButton.getWidth() / 2 - 10), rightButton.getY() + rightButton.getHeight(), 25, 28);
                game.whiteFont24.draw(batch, Integer.toString(thirdVotes), middleButton.getX() + (middleButton.getWidth() / 2) - 6, middleButton.getY() + middleButton.getHeight() + 25);
                game.whiteFont24.draw(batch, Integer.toString(firstVotes), leftButton.getX() + (leftButton.getWidth() / 2) - 6, leftButton.getY() + leftButton.getHeight() + 25);
                game.whiteFont24.draw(batch, Integer.toString(secondVotes), rightButton.getX() + (rightButton.getWidth() / 2) - 6, rightButton.getY() + rightButton.getHeight() + 25);
                batch.draw(voteRegion, middleButton.getX(), middleButton.getY(), middleButton.getWidth(), middleButton.getHeight());
                batch.draw(killRegion, leftButton.getX(), leftButton.getY(), leftButton.getWidth(), leftButton.getHeight());
                batch.draw(pardonRegion, rightButton.getX(), rightButton.getY(), rightButton.getWidth(), rightButton.getHeight());
            }
        }
        // Effects are drawn after the layouts so the puffs cover the cards; delta advances their
        // animation.
        effectLeft.draw(batch, delta);
        effectMiddle.draw(batch, delta);
        effectRight.draw(batch, delta);
        // Each overlay actor is drawn only while it is in the current game stage. The lookup
        // compares by identity, and act is called here because the stage is never acted.
        if (game.battleScreen.objectiveWidget != null && game.playScreen.gameStage.getActors().contains(game.battleScreen.objectiveWidget, true)) {
            game.battleScreen.objectiveWidget.draw(batch, 1);
            game.battleScreen.objectiveWidget.act(Gdx.graphics.getDeltaTime());
        }
        if (game.playScreen.bannerActor != null && game.playScreen.gameStage.getActors().contains(game.playScreen.bannerActor, true)) {
            game.playScreen.bannerActor.draw(batch, 1);
            game.playScreen.bannerActor.act(Gdx.graphics.getDeltaTime());
        }
        batch.end();

        // Each effect is freed after the batch ends, once its emitters finish. The play methods
        // load a new one before the next reveal.
        if (effectLeft.isComplete()) effectLeft.dispose();

        if (effectMiddle.isComplete()) effectMiddle.dispose();

        if (effectRight.isComplete()) effectRight.dispose();
    }

    /**
     * Trio left card: the skin at x 147.5, with its one-based list position drawn in the number
     * font at x + 43 = 190.5. From index 10 (number 11) on, the number moves 8 units left to
     * 182.5; indexes up to 9 (numbers 1 to 10) keep the first x.
     */
    public void drawLeftCard() {
        batch.draw(firstPlayer.getSkin(), 147.5F, 270, 105, 150);
        if (AssetLoader.players.indexOf(firstPlayer) <= 9)
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(firstPlayer) + 1), 190.5F, 400);
        else
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(firstPlayer) + 1), 182.5F, 400);
    }

    /**
     * Pair left card at x 214, using the same number rule: 257 for indexes up to 9 and 249 beyond.
     */
    public void drawLeftPairCard() {
        batch.draw(firstPlayer.getSkin(), 214, 270, 105, 150);
        if (AssetLoader.players.indexOf(firstPlayer) <= 9)
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(firstPlayer) + 1), 257, 400);
        else
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(firstPlayer) + 1), 249, 400);
    }

    /**
     * Trio middle card, for the second candidate, at x 347.5. Its number is at 390.5, or 382.5
     * from index 10 on.
     */
    public void drawMiddleRightCard() {
        batch.draw(secondPlayer.getSkin(), 347.5F, 270, 105, 150);
        if (AssetLoader.players.indexOf(secondPlayer) <= 9)
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(secondPlayer) + 1), 390.5F, 400);
        else
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(secondPlayer) + 1), 382.5F, 400);
    }

    /**
     * Single-candidate card at the same spot as the trio middle card, but for the first candidate.
     */
    public void drawCenterCard() {
        batch.draw(firstPlayer.getSkin(), 347.5F, 270, 105, 150);
        if (AssetLoader.players.indexOf(firstPlayer) <= 9)
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(firstPlayer) + 1), 390.5F, 400);
        else
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(firstPlayer) + 1), 382.5F, 400);
    }

    /**
     * Pair right card, for the second candidate, at x 480.5. Its number is at 523.5, or 515.5 from
     * index 10 on.
     */
    public void drawMiddleCard() {
        //рисуем карты в момент когда переизбирают двух ходов
        batch.draw(secondPlayer.getSkin(), 480.5F, 270, 105, 150);
        if (AssetLoader.players.indexOf(secondPlayer) <= 9)
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(secondPlayer) + 1), 523.5F, 400);
        else
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(secondPlayer) + 1), 515.5F, 400);
    }

    /**
     * Trio right card at x 547.5. Its number is at 590.5, or 582.5 from index 10 on.
     */
    public void drawRightCard() {
        //рисуем карты в момент когда переизбирают трех ходов
        batch.draw(thirdPlayer.getSkin(), 547.5F, 270, 105, 150);
        if (AssetLoader.players.indexOf(thirdPlayer) <= 9)
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(thirdPlayer) + 1), 590.5F, 400);
        else
            game.arndFont38.draw(batch, String.valueOf(AssetLoader.players.indexOf(thirdPlayer) + 1), 582.5F, 400);
    }

    /**
     * Adds one incoming vote to the matching tally under this screen's monitor, so concurrent
     * calls cannot interleave their increments. Codes other than 1, 2 and 3 change nothing. A
     * missing or non-integer field raises a JSONException, which is rethrown unchecked.
     */
    public synchronized void countVote(JSONObject vote) {
        //1 — казнить, 2 — помиловать, 3 — переголосовать
        try {
            switch (vote.getInt("KazPomilRevote")) {
                case 1:
                    firstVotes++;
                    break;
                case 2:
                    secondVotes++;
                    break;
                case 3:
                    thirdVotes++;
                    break;
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Closes the voting phase. It plays the drum, disables all three buttons, executes each
     * candidate whose decided flag is false, and schedules the reveal 4 s later. After both
     * branches, every player's done flag is cleared.
     */
    public void resolveRound() {
        //казним кандидатов без алиби: двух, если thirdStage == 0, иначе трех

        if (game.battleScreen.getSetting("soundBaraban")) drumSound.play();
        middleButton.setTouchable(Touchable.disabled);
        leftButton.setTouchable(Touchable.disabled);
        rightButton.setTouchable(Touchable.disabled);
        // thirdStage alone picks the branch. A pair round must have thirdStage at 0 and a trio
        // round a non-zero value; the pair branch never touches thirdPlayer.
        if (thirdStage == 0) {
            if (!firstDecided) {
                firstPlayer.onDeath(game);
                if (AssetLoader.showDeadRoles) firstPlayer.setDefeated();
                // An executed local player becomes a spectator and gets the leave-button help
                // window, the same handling show gives a lone candidate.
                if (firstPlayer.getSkinIndex().equals(GameScreen.myPlayerNumber)) {
                    game.playScreen.isSpectator = true;
                    new HelpWindow(game.playScreen.gameStage, 27, game.playScreen.leaveGameButton, game);
                }
            }
            if (!secondDecided) {
                secondPlayer.onDeath(game);
                if (AssetLoader.showDeadRoles) secondPlayer.setDefeated();
                if (secondPlayer.getSkinIndex().equals(GameScreen.myPlayerNumber)) {
                    game.playScreen.isSpectator = true;
                    new HelpWindow(game.playScreen.gameStage, 27, game.playScreen.leaveGameButton, game);
                }
            }
            // Pair reveal: FirstRevealTask plays puffs at the two pair slots.
            Timer t = new Timer();
            FirstRevealTask ft = new FirstRevealTask();
            t.scheduleTask(ft, 4f);
        } else {
            if (!firstDecided) {
                firstPlayer.onDeath(game);
                if (AssetLoader.showDeadRoles) firstPlayer.setDefeated();
                if (firstPlayer.getSkinIndex().equals(GameScreen.myPlayerNumber)) {
                    game.playScreen.isSpectator = true;
                    new HelpWindow(game.playScreen.gameStage, 27, game.playScreen.leaveGameButton, game);
                }
            }
            if (!secondDecided) {
                secondPlayer.onDeath(game);
                if (AssetLoader.showDeadRoles) secondPlayer.setDefeated();
                if (secondPlayer.getSkinIndex().equals(GameScreen.myPlayerNumber)) {
                    game.playScreen.isSpectator = true;
                    new HelpWindow(game.playScreen.gameStage, 27, game.playScreen.leaveGameButton, game);
                }
            }
            if (!thirdDecided) {
                thirdPlayer.onDeath(game);
                if (AssetLoader.showDeadRoles) thirdPlayer.setDefeated();
                if (thirdPlayer.getSkinIndex().equals(GameScreen.myPlayerNumber)) {
                    game.playScreen.isSpectator = true;
                    new HelpWindow(game.playScreen.gameStage, 27, game.playScreen.leaveGameButton, game);
                }
            }
            // Trio reveal: SecondRevealTask plays puffs at all three slots.
            Timer t = new Timer();
            SecondRevealTask st = new SecondRevealTask();
            t.scheduleTask(st, 4f);
        }
        for (PlayerActor player : AssetLoader.players) player.clearDone();
    }

    /**
     * Each play method loads a new puff from the particle folder into its field and starts it at
     * the center of one card slot. y 345 is the vertical middle of the cards, which span 270 to
     * 420.
     */
    public void playCenterEffect() {
        effectMiddle = new ParticleEffect();
        effectMiddle.load(Gdx.files.internal("particle/Pufff.p"), Gdx.files.internal("particle/"));
        effectMiddle.setPosition(400, 345);
        effectMiddle.start();
    }

    public void playLeftEffect() {
        effectLeft = new ParticleEffect();
        effectLeft.load(Gdx.files.internal("particle/Pufff.p"), Gdx.files.internal("particle/"));
        effectLeft.setPosition(200, 345);
        effectLeft.start();
    }

    /**
     * The center variants target the pair slots: 214 + 52.5 = 266.5 on the left and 480.5 + 52.5 =
     * 533 on the right.
     */
    public void playLeftCenterEffect() {
        effectLeft = new ParticleEffect();
        effectLeft.load(Gdx.files.internal("particle/Pufff.p"), Gdx.files.internal("particle/"));
        effectLeft.setPosition(266.5F, 345);
        effectLeft.start();
    }

    public void playRightEffect() {
        effectRight = new ParticleEffect();
        effectRight.load(Gdx.files.internal("particle/Pufff.p"), Gdx.files.internal("particle/"));
        effectRight.setPosition(600, 345);
        effectRight.start();
    }

    public void playRightCenterEffect() {
        effectRight = new ParticleEffect();
        effectRight.load(Gdx.files.internal("particle/Pufff.p"), Gdx.files.internal("particle/"));
        effectRight.setPosition(533, 345);
        effectRight.start();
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

    /**
     * Frees the three current effects and the drum sound.
     */
    @Override
    public void dispose() {
        effectLeft.dispose();
        effectMiddle.dispose();
        effectRight.dispose();
        drumSound.dispose();
    }

    /**
     * The middle button sends code 3, which countVote adds to thirdVotes. While the night-info
     * flag is set, the touch is consumed without sending. Otherwise the countdown is cancelled and
     * all three buttons are disabled, so each player sends one choice until show enables them
     * again.
     */
    class MiddleButtonListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (game.playScreen.nightInfoFlag) return true;
            game.playScreen.cancelCountdown();
            // All three listeners emit the same event name; only the numeric payload differs.
            game.missionScreen.app.socket.emit("4yXjeffuVe", 3);
            rightButton.setTouchable(Touchable.disabled);
            leftButton.setTouchable(Touchable.disabled);
            middleButton.setTouchable(Touchable.disabled);
            return true;
        }
    }

    /**
     * The left button sends code 1, counted into firstVotes and shown above this button.
     */
    class LeftButtonListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (game.playScreen.nightInfoFlag) return true;
            game.playScreen.cancelCountdown();
            game.missionScreen.app.socket.emit("4yXjeffuVe", 1);
            rightButton.setTouchable(Touchable.disabled);
            leftButton.setTouchable(Touchable.disabled);
            middleButton.setTouchable(Touchable.disabled);
            return true;
        }
    }

    /**
     * The right button sends code 2, counted into secondVotes and shown above this button.
     */
    class RightButtonListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (game.playScreen.nightInfoFlag) return true;
            game.playScreen.cancelCountdown();
            game.missionScreen.app.socket.emit("4yXjeffuVe", 2);
            rightButton.setTouchable(Touchable.disabled);
            leftButton.setTouchable(Touchable.disabled);
            middleButton.setTouchable(Touchable.disabled);
            return true;
        }
    }

    /**
     * Starts the pair reveal. Setting revealing and revealed switches render to the result view,
     * both pair puffs start, and a second timer 6 s later frees the effects and hands a full reset
     * to the render thread.
     */
    class FirstRevealTask extends Timer.Task {
        @Override
        public void run() {
            revealing = true;
            playLeftCenterEffect();
            playRightCenterEffect();
            revealed = true;
            Timer.Task pause = new Timer.Task() {
                @Override
                public void run() {
                    effectLeft.dispose();
                    effectMiddle.dispose();
                    effectRight.dispose();
                    // The reset of tallies, flags, stage counters and candidates goes through
                    // postRunnable, so it runs on the render thread between frames while render is
                    // not using the candidates. With all counters at zero, render skips every
                    // candidate layout.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            firstVotes = 0;
                            secondVotes = 0;
                            thirdVotes = 0;
                            firstDecided = false;
                            secondDecided = false;
                            thirdDecided = false;
                            playerStage = 0;
                            secondStage = 0;
                            thirdStage = 0;
                            firstPlayer = null;
                            secondPlayer = null;
                            thirdPlayer = null;
                            for (PlayerActor player : AssetLoader.players)
                                player.resetCounts();
                        }
                    });
                }
            };
            Timer rt = new Timer();
            rt.scheduleTask(pause, 6f);
        }
    }

    /**
     * Trio reveal. Puffs play at 200, 400 and 600 over the three cards, followed by the same 6 s
     * cleanup and reset as the pair reveal.
     */
    class SecondRevealTask extends Timer.Task {
        @Override
        public void run() {
            revealing = true;
            playLeftEffect();
            playCenterEffect();
            playRightEffect();
            revealed = true;
            Timer.Task pause = new Timer.Task() {
                @Override
                public void run() {
                    effectLeft.dispose();
                    effectMiddle.dispose();
                    effectRight.dispose();
                    // Posted to the render thread for the same reason as in the pair reveal; the
                    // reset clears all three candidates.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            firstVotes = 0;
                            secondVotes = 0;
                            thirdVotes = 0;
                            firstDecided = false;
                            secondDecided = false;
                            thirdDecided = false;
                            playerStage = 0;
                            secondStage = 0;
                            thirdStage = 0;
                            firstPlayer = null;
                            secondPlayer = null;
                            thirdPlayer = null;
                            for (PlayerActor player : AssetLoader.players)
                                player.resetCounts();
                        }
                    });
                }
            };
            Timer rt = new Timer();
            rt.scheduleTask(pause, 6f);
        }
    }
}
