package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import game.ui.HelpWindow;

// Login screen: intro animation, per-frame drawing and disposal, and the
// setup that runs when the screen is shown, including prefilled credentials
// and the help overlay.
public class LoginScreen implements Screen {
    Button discordButton, firstButton;
    StretchViewport viewport;
    OrthographicCamera camera;
    Label titleLabel;

    public SocketHandler app;

    final MainGame game;
    Window panel;

    Boolean accepted = false;
    GameStage stage;
    SpriteBatch batch;
    Image background, glowImage;
    TextField loginField, passwordField, emailField, nameField;
    TextButton loginButton, helpButton, menuButton;
    ParticleEffect particles;
    Table table;

    @Override
    public void dispose() {
        batch.dispose();
        stage.dispose();
    }

    public void playIntro(){
        // Only the first action is removed, so it is assumed to exist; an empty action list would
        // throw here.
        glowImage.removeAction(glowImage.getActions().get(0));


        particles.load(Gdx.files.internal("particle/AkkMade.p"),Gdx.files.internal("particle/"));
        particles.setPosition(350,240);
        particles.start();
        game.playScreen.introSound.play();

        // Two nested timers: the first runs 3.3 s after the intro starts, the second 1 s after
        // that, so the panel becomes touchable again about 4.3 s in.
        new Timer(). scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                table.addAction(Actions.fadeOut(1));
                table.setTouchable(Touchable.disabled);

                MoveToAction action = new MoveToAction();
                action.setPosition(stage.getWidth()/2-panel.getWidth()/2,panel.getY());
                action.setDuration(.4f);
                panel.addAction(action);

                firstButton.setVisible(true);
                discordButton.setVisible(true);


                // A fresh, unloaded effect replaces the intro one, so render keeps drawing into
                // the same field.
                particles  = new ParticleEffect();
                // Copies text from the email and name fields into the login and password fields
                // before the login button is enabled.
                loginField.setText(emailField.getText());
                passwordField.setText(nameField.getText());
                loginButton.setDisabled(false);

                //afterActions
                new Timer(). scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        // The marker file makes this first-launch branch run once per local
                        // install; it is written only after onFirstLaunch returns.
                        if(!Gdx.files.local("newbie.txt").exists()) {
                            game.profileScreen.onFirstLaunch();
                            Gdx.files.local("newbie.txt").writeString("1", false);

                            if(app.socket.isReady()) app.socket.start();
                        }

                        panel.setTouchable(Touchable.enabled);
                    }
                }, 1f);

            }
        }, 3.3f);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        camera.update();

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The stage advances by the frame time from Gdx.graphics, while particles use the delta
        // passed to render.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // Particles are drawn after the stage, so they appear on top of the UI.
        batch.begin();
        particles.draw (batch,delta);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {


        camera = new OrthographicCamera();
        camera.setToOrtho(false,800,480);

        viewport = new StretchViewport(800,480,camera);

        // The stage shares batch, so dispose releases both.
        stage = new GameStage(viewport,batch);
        Gdx.input.setInputProcessor(stage);

        //titleLabel
        titleLabel = new Label("Mafia Online v"+game.title,new Label.LabelStyle(game.whiteFont18, new Color(1, 1, 1, .35f)));
        titleLabel.setFontScale(.75f);
        titleLabel.setX(10);
        titleLabel.setY(455);

        stage.addActor(background);
        stage.addActor(titleLabel);

        stage.addActor(panel);
        stage.addActor(helpButton);
        stage.addActor(firstButton);
        stage.addActor(discordButton);

        FileHandle loginFileGet = Gdx.files.local("log.txt");
        // Saved credentials load only when the saveData setting is on; pas.txt is read without an
        // existence check of its own.
        if(loginFileGet.exists() && game.battleScreen.isSettingEnabled("saveData")){
            FileHandle passwordFileGet = Gdx.files.local("pas.txt");

            loginField.setText(loginFileGet.readString());
            passwordField.setText(passwordFileGet.readString());
            loginButton.setDisabled(false);
        }

        // auto-login once with the saved credentials
        if(loginField.getText().length()>0 && passwordField.getText().length()>0 && game.battleScreen.isSettingEnabled("autoEnter") && !accepted) {
            accepted = true;
            // Input on the panel stays blocked until something else re-enables it.
            panel.setTouchable(Touchable.disabled);

            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    // A null event and zero coordinates simulate a tap; the listener must tolerate
                    // a null event.
                    loginButton.getClickListener().clicked(null, 0, 0);
                }
            }, 1);
        }

        helpButton.setDisabled(true);
        helpButton.setVisible(false);
        new HelpWindow(stage,0,menuButton,game);

        // Stage alpha starts at 0 and fades to full over 0.5 s; act applies the zero alpha before
        // the first draw.
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
        stage.act();
    }
}
