package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: a centered panel with login and password fields, a registration slide-out, a
 * password reset window and two link buttons in the bottom corner.
 */
public class LoginScreen implements Screen {

    public SocketHandler app;
    SpriteBatch batch;

    TextButton cancelButton;
    TextButton changeButton;

    Button firstButton;
    Button discordButton;

    Window dialog;

    Window restoreWindow;

    final MainGame game;

    Boolean accepted = false;

    Image background;
    ParticleEffect particles;

    TextField loginField;
    TextField emailField;
    TextField codeField;
    TextField nameField;
    TextField passwordField;
    TextField newPasswordField;
    TextField codeInputField;

    TextButton menuButton;

    TextButton helpButton;
    TextButton loginButton;

    GameStage stage;

    StretchViewport viewport;
    OrthographicCamera camera;

    Window panel;
    Table table;
    Image glowImage;

    Label titleLabel;

    /**
     * Builds every widget up front. Listeners read fields such as loginButton and stage when they
     * fire, so those must be assigned by then.
     */
    public LoginScreen(final MainGame game){
        this.game = game;

        batch = new SpriteBatch();
        particles = new ParticleEffect();
        panel = new Window("", game.skin, "reg");

        table = new Table();

        glowImage = new Image();

        // The two 40x40 link buttons sit side by side near the bottom edge. With x at 705 and 750,
        // a width of 40 leaves a 5-unit gap between them.
        firstButton = new Button(game.skin, "vk");
        firstButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.net.openURI("https://vk.com/example_group");
            }
        });
        firstButton.setX(705);
        firstButton.setY(5);
        firstButton.setWidth(40);
        firstButton.setHeight(40);

        discordButton = new Button(game.skin, "discord");
        discordButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.net.openURI("https://discord.gg/example_invite");
            }
        });

        discordButton.setX(750);
        discordButton.setY(5);
        discordButton.setWidth(40);
        discordButton.setHeight(40);

        loginField = new TextField("", game.skin);
        loginField.setMessageText("Логин");
        loginField.setAlignment(Align.center);
        // Enter only hides the on-screen keyboard; it does not submit.
        loginField.setTextFieldListener(new TextField.TextFieldListener() {
            public void keyTyped(TextField textField, char key) {
                if (key == '\n'){
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                // Login stays enabled only while both fields are non-empty. Each field's listener
                // checks its own text plus the other field, so typing in either one keeps the
                // state current.
                loginButton.setDisabled(textField.getText().equals("") || passwordField.getText().equals(""));
            }
        });
        passwordField = new TextField("", game.skin);
        passwordField.setMessageText("Пароль");
        passwordField.setAlignment(Align.center);
        passwordField.setPasswordCharacter('*');
        passwordField.setPasswordMode(true);
        passwordField.setTextFieldListener(new TextField.TextFieldListener() {
            public void keyTyped(TextField textField, char key) {
                if (key == '\n'){
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                // This mirrors the login field check with the roles swapped.
                loginButton.setDisabled(textField.getText().equals("") || loginField.getText().equals(""));
            }
        });

        menuButton = new TextButton("Регистрация", game.skin);
        menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Hides the reset-password button while registration is shown.
                helpButton.setDisabled(true);
                helpButton.setVisible(false);
                game.clickSound.play();
                // Keep-within-stage must be off, or the stage would clamp the panel and stop it
                // sliding out to x = 1500. Y stays the same, so the panel exits horizontally over
                // 0.4 s.
                panel.setKeepWithinStage(false);
                MoveToAction action = new MoveToAction();
                action.setPosition(1500, panel.getY());
                action.setDuration(0.4f);
                panel.addAction(action);
                buildUi();
            }
        });

        loginButton = new TextButton("Вход", game.skin);
        // Starts disabled because both fields start empty.
        loginButton.setDisabled(true);
        loginButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.clickSound.play();
                // Without a live socket, (re)connect and log in through the handler
                if (app == null) {
                    Gdx.app.log("Login", "!connection");
                    // Blocks input on the panel while the login request is pending.
                    panel.setTouchable(Touchable.disabled);
                    app = new SocketHandler();
                    // A new handler performs connect and login itself. The two nulls fill
                    // parameters not used for a plain login.
                    app.login(loginField.getText(), passwordField.getText(), null, null, game.version, game);
                    app.startPingTimer(game);
                    startSpinner();
                } else if (app.socket.isConnected()) {
                    Gdx.app.log("Login", "else");
                    JSONObject info = new JSONObject();
                    try {
                        info.put("login", loginField.getText());
                        info.put("password", passwordField.getText());
                        info.put("version", game.version);
                        info.put("ad", game.getPlatform().getAdId());
                        info.put("id", game.getPlatform().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    app.socket.emit("ekOp6IT9MT", info);
                    startSpinner();
                    panel.setTouchable(Touchable.disabled);
                }else {
                    Gdx.app.log("Login", "!socket.connected");
                    panel.setTouchable(Touchable.disabled);
                    // Disconnecting before connecting resets a socket that exists but has dropped,
                    // so login starts on a fresh connection.
                    app.socket.disconnect();
                    app.socket.connect();
                    app.login(loginField.getText(), passwordField.getText(), null, null, game.version, game);
                    app.startPingTimer(game);
                    startSpinner();
                }
                // Throttles repeated taps. After 2 s the button is re-enabled no matter what the
                // fields contain.
                loginButton.setDisabled(true);
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        loginButton.setDisabled(false);
                    }
                }, 2f);
            }
        });

        helpButton = new TextButton("Сбросить пароль", game.skin);
        helpButton.setDisabled(true);
        helpButton.setVisible(false);
        helpButton.setHeight(60);
        helpButton.setWidth(240);
        helpButton.setX(10);
        helpButton.setY(10);
        helpButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Removes any earlier reset window so repeated taps do not stack copies on the
                // stage.
                if(restoreWindow != null){
                    restoreWindow.remove();
                }
                restoreWindow = new Window("Восстановление пароля", game.skin, "BrownWindow");
                restoreWindow.setSize(700, 400);
                restoreWindow.setPosition(50, 40);
                // Small pop effect: the window holds at scale 1, dips to 0.95, then returns to 1
                // over 0.4 s in total.
                restoreWindow.addAction(Actions.sequence(Actions.scaleTo(1.f, 1.f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.f, 1.f, 0.1f)));

                newPasswordField = new TextField("", game.skin);
                codeField = new TextField("", game.skin);
                changeButton = new TextButton("Изменить", game.skin);
                TextButton backButton = new TextButton("Назад", game.skin);

                newPasswordField.setMessageText("Введите новый пароль");
                newPasswordField.setPasswordMode(true);
                newPasswordField.setPasswordCharacter('*');
                codeField.setMessageText("Код из почты");

                // These limits cap the input at 15 characters for the new password and 5 for the
                // mail code.
                newPasswordField.setMaxLength(15);
                codeField.setMaxLength(5);

                restoreWindow.add(newPasswordField).center().width(350).height(40).pad(10);
                restoreWindow.row();
                restoreWindow.add(codeField).center().width(250).height(40).pad(10);
                restoreWindow.row();
                restoreWindow.add(changeButton).center().width(250).height(50).pad(10);
                restoreWindow.row();
                restoreWindow.add(backButton).center().width(250).height(50).pad(10);
                stage.addActor(restoreWindow);
                // Fall back to the saved login when the field is empty
                String name = loginField.getText();
                if(name.length() == 0 && Gdx.files.local("log.txt").exists() && game.settings.getBoolean("saveData")){
                    name = Gdx.files.local("log.txt").readString();
                }
                // The inner listener needs an effectively final copy. The name is fixed when the
                // window opens, not when Change is pressed.
                final String finalName = name;
                changeButton.addListener(new ChangeListener() {
                    public void changed(ChangeEvent event, Actor actor) {
                        JSONObject temp = new JSONObject();
                        try {
                            temp.put("name", finalName);
                            temp.put("code", codeField.getText());
                            temp.put("password", newPasswordField.getText());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Uses whatever handler app refers to at tap time, which is the one
                        // created below when the window opened.
                        app.socket.emit("RRzS3YyISN", temp);
                        // Same 2 s throttle as the login button.
                        changeButton.setDisabled(true);
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                changeButton.setDisabled(false);
                            }
                        }, 2f);
                    }
                });
                backButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        restoreWindow.remove();
                    }
                });
                // Every opening of the reset window replaces app with a new handler and starts its
                // ping timer.
                app = new SocketHandler();
                app.requestPasswordReset(loginField.getText(), game);
                app.startPingTimer(game);
                startSpinner();
            }
        });

        // Rows stack from the bottom of the panel, leaving the top for the title area.
        panel.bottom();
        // colspan 3 lets each text field span the three-cell button row below it.
        panel.add(loginField).width(170).height(50).padBottom(30f).expandX().colspan(3);
        panel.row();
        panel.add(passwordField).width(170).height(50).padBottom(30f).expandX().colspan(3);
        panel.row();
        panel.add(menuButton).width(170).height(60).left().expandX();
        panel.add(glowImage).width(60).height(60).center().expandX();
        panel.add(loginButton).width(170).height(60).right().expandX();

        panel.setSize(470f, 280f);
        // Centers the panel on the point (386, 240). For a 470x280 panel that places it at (151,
        // 100).
        panel.setPosition(386f - panel.getWidth() / 2f, 240f - panel.getHeight() / 2f);

        background = new Image(game.atlas.findRegion("mainBg"));
        // The background stretches to fill its parent.
        background.setFillParent(true);
    }

}
