/*
 * Runs the game's entry screen on a scene2d stage: a login panel, a registration form that fades
 * in when the panel slides away, a password-reset window, and two scrolling pop-ups for the rules
 * and the privacy policy. The constructor builds the panel widgets and wires their listeners, but
 * the stage, camera and viewport are created only in show(), so every listener that adds actors or
 * reads the stage size depends on show() having run. Network requests go through the app field:
 * the login button reuses it when it exists, while the send-code, register and reset handlers each
 * replace it with a new SocketHandler. startSpinner marks a pending request, and showMessage later
 * stops the spinner and re-enables input on the render thread. playIntro plays a particle effect,
 * then slides the panel back and copies the registration login and password into the login fields.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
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

import game.ui.HelpWindow;

public class LoginScreen implements Screen {

    /**
     * Connection handler shared by all of this screen's network actions. It starts null, and the
     * login button's first branch relies on that to create one.
     */
    public SocketHandler app;
    SpriteBatch batch;

    TextButton cancelButton;
    TextButton changeButton;

    Button firstButton;
    Button discordButton;

    Window dialog;

    Window restoreWindow;
    /**
     * Privacy-policy window from buildLayout, kept in a field so that its close button can remove
     * it.
     */
    Window w1;

    final MainGame game;

    /**
     * Set once show() has scheduled an automatic login, so showing the screen again does not
     * schedule a second one.
     */
    Boolean accepted = false;
    Boolean flag = Boolean.FALSE;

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

    /**
     * Created in show(), not in the constructor. Any listener that touches stage must not run
     * before show().
     */
    GameStage stage;

    StretchViewport viewport;
    OrthographicCamera camera;

    Window panel;
    Table table;
    /**
     * Spinner slot shared by the login panel and the registration table. An actor has only one
     * parent, so adding it to the table in buildUi takes it out of the panel.
     */
    Image glowImage;

    Label titleLabel;

    public LoginScreen(final MainGame game){
        this.game = game;

        batch = new SpriteBatch();
        particles = new ParticleEffect();
        panel = new Window("", game.skin, "reg");

        table = new Table();

        glowImage = new Image();

        firstButton = new Button(game.skin, "vk");
        firstButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens an external community page in the system browser.
                Gdx.net.openURI("https://vk.com/example_group");
            }
        });
        // Coordinates are in the 800x480 stage units set up in show(). The two 40-unit icons sit
        // at x=705 and x=750 near the bottom-right corner, leaving 5 units between them
        // (705+40=745).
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
        loginField.setTextFieldListener(new TextField.TextFieldListener() {
            public void keyTyped(TextField textField, char key) {
                // Enter hides the on-screen keyboard, but the button check below still runs for
                // that key.
                if (key == '\n'){
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                // Login is enabled only when both fields are non-empty. The password listener runs
                // the same check, so typing in either field re-evaluates both; for example, login
                // "abc" with an empty password keeps the button disabled.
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
                loginButton.setDisabled(textField.getText().equals("") || loginField.getText().equals(""));
            }
        });

        menuButton = new TextButton("Регистрация", game.skin);
        menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                helpButton.setDisabled(true);
                helpButton.setVisible(false);
                game.clickSound.play();
                // Keep-within-stage must be switched off first, or the window would be clamped at
                // the stage edge instead of reaching x=1500, which lies beyond the 800-unit-wide
                // stage.
                panel.setKeepWithinStage(false);
                MoveToAction action = new MoveToAction();
                action.setPosition(1500, panel.getY());
                action.setDuration(0.4f);
                panel.addAction(action);
                // The registration table then fades in over the space the panel leaves.
                buildUi();
            }
        });

        loginButton = new TextButton("Вход", game.skin);
        loginButton.setDisabled(true);
        loginButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.clickSound.play();
                // Without a live socket, (re)connect and log in through the handler
                if (app == null) {
                    Gdx.app.log("Login", "!connection");
                    panel.setTouchable(Touchable.disabled);
                    app = new SocketHandler();
                    // The two nulls take the places that registration fills with the e-mail
                    // address and e-mail code (see the approve handler), so this call carries only
                    // the login and password.
                    app.login(loginField.getText(), passwordField.getText(), null, null, game.version, game);
                    app.startPingTimer(game);
                    startSpinner();
                } else if (app.socket.connected()) {
                    Gdx.app.log("Login", "else");
                    JSONObject info = new JSONObject();
                    try {
                        info.put("login", loginField.getText());
                        info.put("password", passwordField.getText());
                        info.put("version", game.version);
                        info.put("ad", game.getPlatform().getAdId());
                        info.put("id", game.getPlatform().getUserIdentifier());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    app.socket.emit("ekOp6IT9MT", info);
                    startSpinner();
                    panel.setTouchable(Touchable.disabled);
                }else {
                    Gdx.app.log("Login", "!socket.connected");
                    panel.setTouchable(Touchable.disabled);
                    app.socket.disconnect();
                    app.socket.connect();
                    app.login(loginField.getText(), passwordField.getText(), null, null, game.version, game);
                    app.startPingTimer(game);
                    startSpinner();
                }
                // Blocks repeat presses for 2 seconds whichever branch ran. The timer re-enables
                // the button whether or not a reply has arrived.
                loginButton.setDisabled(true);
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        loginButton.setDisabled(false);
                    }
                }, 2f);
            }
        });

        // Starts hidden and disabled. show() and the registration button hide it again.
        helpButton = new TextButton("Сбросить пароль", game.skin);
        helpButton.setDisabled(true);
        helpButton.setVisible(false);
        helpButton.setHeight(60);
        helpButton.setWidth(240);
        helpButton.setX(10);
        helpButton.setY(10);
        helpButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Only one reset window exists at a time: an earlier one is removed, and
                // newPasswordField, codeField and changeButton are reassigned to the new window's
                // widgets.
                if(restoreWindow != null){
                    restoreWindow.remove();
                }
                restoreWindow = new Window("Восстановление пароля", game.skin, "BrownWindow");
                restoreWindow.setSize(700, 400);
                restoreWindow.setPosition(50, 40);
                // Pop-in bounce: scale to 1 over 0.2 s, dip to 0.95 over 0.1 s, then back to 1
                // over 0.1 s.
                restoreWindow.addAction(Actions.sequence(Actions.scaleTo(1.f, 1.f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.f, 1.f, 0.1f)));

                newPasswordField = new TextField("", game.skin);
                codeField = new TextField("", game.skin);
                changeButton = new TextButton("Изменить", game.skin);
                TextButton backButton = new TextButton("Назад", game.skin);

                newPasswordField.setMessageText("Введите новый пароль");
                newPasswordField.setPasswordMode(true);
                newPasswordField.setPasswordCharacter('*');
                codeField.setMessageText("Код из почты");

                // These limits match the registration form: 15 characters for a password and 5 for
                // the e-mail code.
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
                if(name.length() == 0 && Gdx.files.local("log.txt").exists() && game.battleScreen.getSetting("saveData")){
                    name = Gdx.files.local("log.txt").readString();
                }
                // The name is fixed when the window opens. Editing the login field afterwards does
                // not change what the change button sends.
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
                        // By the time this button can be pressed, app holds the handler created at
                        // the end of this window's setup, unless another action has replaced it
                        // since.
                        app.socket.emit("RRzS3YyISN", temp);
                        // Like the login button, this is locked for 2 seconds after each send.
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
                // Opening the window at once starts a new connection that asks for a reset for
                // finalName, replacing any handler app held. The spinner keeps turning until
                // showMessage removes it.
                app = new SocketHandler();
                app.requestPasswordReset(finalName, game);
                app.startPingTimer(game);
                startSpinner();
            }
        });

        // Rows are anchored to the bottom of the window. Each field spans three columns so that it
        // sits over the three cells of the last row: registration, spinner and login.
        panel.bottom();
        panel.add(loginField).width(170).height(50).padBottom(30f).expandX().colspan(3);
        panel.row();
        panel.add(passwordField).width(170).height(50).padBottom(30f).expandX().colspan(3);
        panel.row();
        panel.add(menuButton).width(170).height(60).left().expandX();
        panel.add(glowImage).width(60).height(60).center().expandX();
        panel.add(loginButton).width(170).height(60).right().expandX();

        panel.setSize(470f, 280f);
        // Centres the 470x280 panel on (386, 240): x = 386 - 235 = 151 and y = 240 - 140 = 100.
        panel.setPosition(386f - panel.getWidth() / 2f, 240f - panel.getHeight() / 2f);

        // Fills whatever parent it is added to; show() adds it to the stage first, so it is drawn
        // behind everything else.
        background = new Image(game.atlas.findRegion("mainBg"));
        background.setFillParent(true);
    }

    // Registration form: builds the input fields, checkboxes and buttons, wires up
    // their validation and submit handling, and shows messages to the player.
    private void buildUi() {
        // The two link icons stay hidden while the form is up; the exit button and playIntro show
        // them again.
        firstButton.setVisible(false);
        discordButton.setVisible(false);
        // A new Table is created on every call and replaces the field. The exit, approve,
        // showMessage and playIntro code therefore acts on the latest form.
        table = new Table();
        emailField = new TextField("", game.skin);
        // Capped at 12 characters; the approve handler also requires at least 3.
        emailField.setMaxLength(12);
        emailField.setMessageText("Логин");
        emailField.setAlignment(Align.center);

        codeInputField = new TextField("", game.skin);
        // Holds the address the code is sent to. The checks below require it to contain both '@'
        // and '.'.
        codeInputField.setMaxLength(30);
        codeInputField.setMessageText("Почта");
        codeInputField.setAlignment(Align.center);

        cancelButton = new TextButton("Выслать код", game.skin);
        cancelButton.getLabel().setFontScale(.9f);
        cancelButton.setDisabled(true);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.clickSound.play();
                // Each press builds a new handler, sends the address and connects. The button and
                // the address field are then locked, so the address the code went to cannot be
                // edited.
                app = new SocketHandler();
                app.sendEmailCode(codeInputField.getText(), game);
                app.connectToServer(game);
                startSpinner();
                cancelButton.setVisible(false);
                cancelButton.setTouchable(Touchable.disabled);
                codeInputField.setTouchable(Touchable.disabled);
            }
        });

        final TextField emailCodeField = new TextField("", game.skin);
        emailCodeField.setMaxLength(5);
        emailCodeField.setMessageText("Код из почты");
        emailCodeField.setAlignment(Align.center);

        final CheckBox rulesCheck = new CheckBox("   Я согласен(а) с правилами приложения:", game.skin);
        rulesCheck.setChecked(false);
        final TextButton rulesButton = new TextButton("Правила", game.skin);
        rulesButton.getLabel().setFontScale(.9f);
        rulesButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                build();
            }
        });

        final CheckBox policyCheck = new CheckBox("   Я согласен(а) с политикой конфиденциальности:    ", game.skin);
        policyCheck.setChecked(false);
        final TextButton policyButton = new TextButton("Политика", game.skin);
        policyButton.getLabel().setFontScale(.9f);
        policyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buildLayout();
            }
        });

        // nameField and repField are the password and its repeat, both capped at 15 characters and
        // compared exactly on approve.
        nameField = new TextField("", game.skin);
        nameField.setMaxLength(15);
        nameField.setMessageText("Пароль");
        nameField.setAlignment(Align.center);
        nameField.setPasswordCharacter('*');
        nameField.setPasswordMode(true);
        final TextField repField = new TextField("", game.skin);
        repField.setMaxLength(15);
        repField.setMessageText("Пароль");
        repField.setAlignment(Align.center);
        repField.setPasswordCharacter('*');
        repField.setPasswordMode(true);

        final TextButton approveButton = new TextButton("Создать аккаунт", game.skin);
        approveButton.setDisabled(true);
        final TextButton exit = new TextButton("Выход", game.skin);
        exit.setDisabled(true);
        // Exit stays disabled for 2 seconds, which is longer than the panel's 0.4 s slide and
        // matches the table's 2 s fade-in.
        Timer timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                exit.setDisabled(false);
            }
        }, 2);

        // The same check is repeated in all seven checkbox and field listeners. Approve is enabled
        // only when all five fields are non-empty and both boxes are ticked; send-code is enabled
        // only when the address is non-empty and contains '@' and '.'. Changing the rule means
        // editing every copy.
        rulesCheck.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || nameField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));
            }
        });
        policyCheck.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || nameField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));
            }
        });
        emailCodeField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\n') Gdx.input.setOnscreenKeyboardVisible(false);
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || nameField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));

            }
        });
        emailField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\n') Gdx.input.setOnscreenKeyboardVisible(false);
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || nameField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));

            }
        });
        codeInputField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\n') Gdx.input.setOnscreenKeyboardVisible(false);
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || nameField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));

            }
        });
        nameField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\n') Gdx.input.setOnscreenKeyboardVisible(false);
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || nameField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));

            }
        });
        repField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\n') Gdx.input.setOnscreenKeyboardVisible(false);
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || nameField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));
            }
        });

        approveButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.clickSound.play();
                // Checks run in a fixed order. First, a login containing any of ? | space % [ ] _
                // is rejected; next, the two passwords must match; only then is the 3-character
                // minimum tested. So "ab" with matching passwords gets the length message.
                if(emailField.getText().contains("?") || emailField.getText().contains("|") || emailField.getText().contains(" ") || emailField.getText().contains("%")
                        || emailField.getText().contains("[") || emailField.getText().contains("]") || emailField.getText().contains("_")){
                    showMessage("В логине есть запрещенные символы"); return;}
                if(!nameField.getText().equals(repField.getText())){showMessage("Указаны два разных пароля"); return;}
                if(emailField.getText().length()>=3){
                    app = new SocketHandler();
                    // Registration goes through the same login call as signing in, but with the
                    // e-mail address and its code filled in where plain login passes nulls.
                    app.login(emailField.getText(),nameField.getText(), codeInputField.getText(), emailCodeField.getText(), game.version, game);
                    app.connectToServer(game);
                    // The form stays untouchable until showMessage re-enables it.
                    table.setTouchable(Touchable.disabled);
                    startSpinner();
                }else{showMessage("Никнейм должен содержать\n" +
                        "не менее 3-ёх символов");}
            }
        });

        exit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.clickSound.play();
                // Slides the panel back to x = 800/2 - 470/2 = 165. Keep-within-stage remains off.
                table.addAction(Actions.fadeOut(1f));
                table.setTouchable(Touchable.disabled);
                MoveToAction lMove = new MoveToAction();
                lMove.setPosition(stage.getWidth()/2 - panel.getWidth()/2, panel.getY());
                lMove.setDuration(.4f);
                panel.addAction(lMove);
                firstButton.setVisible(true);
                discordButton.setVisible(true);
            }
        });

        // The table fills the stage and lays out the address row, four field rows, the two
        // agreement rows, and a bottom row of exit, spinner and approve.
        table.setFillParent(true);
        table.add(cancelButton).width(180).height(40).padTop(10).right().colspan(3);
        table.add(codeInputField).width(260).height(40).padTop(10).right().colspan(4).padRight(30);
        table.row();
        table.add(emailField).width(260).height(40).padTop(15).right().colspan(4).padRight(30);
        table.row();
        table.add(emailCodeField).width(260).height(40).padTop(15).right().colspan(4).padRight(30);
        table.row();
        table.add(nameField).width(260).height(40).padTop(15).right().colspan(4).padRight(30);
        table.row();
        table.add(repField).width(260).height(40).padTop(15).padBottom(30).right().colspan(4).padRight(30);
        table.row();
        table.add(rulesCheck).width(200).height(30).colspan(3).right();
        table.add(rulesButton).width(125).height(40).padBottom(10).right().padRight(50);
        table.row();
        table.add(policyCheck).width(200).height(30).padBottom(10).colspan(3).right();
        table.add(policyButton).width(125).height(40).padBottom(10).center().right().padRight(50);
        table.row();
        table.add(exit).width(170).height(60).bottom().left().expandX().padLeft(15);
        // Adding glowImage here moves the spinner out of the login panel into this bottom row.
        table.add(glowImage).width(60).height(60).right().expandX().padLeft(50);
        table.add(approveButton).width(220).height(60).bottom().colspan(2).right().expandX().padRight(15);
        stage.addActor(table);
        // alpha(0) takes effect at once, so the form starts invisible and fades in over 2 seconds.
        table.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(2f)));
        table.setTouchable(Touchable.enabled);
        // Builds a HelpWindow over the form with no button, much as show() does for the login
        // panel with menuButton.
        new HelpWindow(stage, 21, null, game);
    }


    /**
     * Makes glowImage the "cursor" drawable, turning 360 degrees per second around (25, 25). The
     * rotation runs forever; showMessage and playIntro remove it.
     */
    private void startSpinner(){
        glowImage.setDrawable(game.skin, "cursor");
        glowImage.setOrigin(25, 25);
        glowImage.addAction(Actions.forever(Actions.rotateBy(360, 1f)));
    }

    public void showMessage(final String message){
        // The work is posted to the render thread, so showMessage can be called from other threads
        // without touching scene2d there directly.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Re-enables both the panel and the form, undoing the lock set when a request
                // started.
                panel.setTouchable(Touchable.enabled);
                table.setTouchable(Touchable.enabled);
                // Stops the spinner by removing the first action on glowImage and clearing its
                // drawable.
                if (glowImage.hasActions()) {
                    if (glowImage != null) {
                        glowImage.removeAction(glowImage.getActions().get(0));
                        glowImage.setDrawable(null);
                    }
                }
                final TextButton mess = new TextButton("", game.skin, "messageBig");
                mess.setText(message);
                mess.setWidth(500);
                mess.setHeight(100);
                mess.setX(150);
                // The banner starts below the screen at y=-120. It rises by its 100-unit height to
                // y=-20 (visible up to y=80) over 0.7 s, waits 3 s, then sinks to y=-220 over 2 s.
                // The targets use the position at the time the sequence is built.
                mess.setY(-120);
                stage.addActor(mess);
                // An exact match on the invalid-login text enables and shows game.missionScreen's
                // helpButton, not this screen's.
                if(message.equals("Неверный логин или пароль")){
                    game.missionScreen.helpButton.setDisabled(false);
                    game.missionScreen.helpButton.setVisible(true);
                }
                // A message containing the update text makes the banner clickable, and a click
                // opens the app's store page.
                if(message.contains("Вышло обновление!")){
                    mess.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.mafiaonline");
                        }
                    });
                }
                mess.addAction(Actions.sequence(Actions.moveTo(mess.getX(),mess.getY()+mess.getHeight(),.7f),
                        Actions.delay(3f), Actions.moveTo(mess.getX(),mess.getY()-mess.getHeight(),2f)));
            }
        });
    }

	public void buildLayout() {
		
		Image bg; 
		// A half-transparent grey copy of the game background dims the screen behind the window.
		// The x button removes both.
		bg = new Image(game.bgTexture);
		bg.setFillParent(true);
		bg.setColor(0.5f, 0.5f, 0.5f, 0.5f);

		w1 = new Window("", game.skin);
		w1.setKeepWithinStage(false);
		w1.setSize(800, 480);
		w1.setPosition(0, 0);
		
		// Label Text
		final Label label = new Label("", game.skin, "comicdb20");
		// The fixed width with wrapping lets the text break into lines inside the 660-wide scroll
		// cell.
		label.setWidth(620);
		label.setWrap(true);
		label.setAlignment(Align.center);
		final ScrollPane scroll = new ScrollPane(label, game.skin);
		label.setText("Данная политика конфиденциальности (далее - Политика) включает в себя условия использования и защиты персональных данных  (далее – «Персональные данные», «Личная информация», «Личные данные»), предоставленных Пользователями во время использования Приложения «Мафия Онлайн» https://play.google.com/store/apps/details?id=com.example.mafiaonline&hl=ru (далее – «Приложение»)\n"+
				"\n" +
				"Перед использованием Приложения, пожалуйста, ознакомьтесь с условиями настоящей Политики Конфиденциальности.\n" +
				"Общие положения:\n" +
				"Любое использование Вами Приложений означает полное и безоговорочное принятие Вами условий настоящей Политики.\n" +
				"Если Вы не принимаете условия настоящей Политики, Вам следует незамедлительно прекратить любое взаимодействие с Приложением.\n" +
				"Использование Приложения разрешается только после принятия настоящей Политики.\n" +
				"Принимая условия настоящей Политики, Вы даете согласие  приложению «Мафия Онлайн» на\u00a0обработку всех Ваших персональных данных, указанных при регистрации и в процессе пользования приложением, любыми способами, в\u00a0том числе передачу третьим лицам, в\u00a0том числе сбор, хранение, уточнение, воспроизведение, обезличивание, блокирование, уничтожение для целей предоставления запрошенных пользователем услуг, либо функционала.\n" +
				"Персональные данные, запрашиваемые Приложением «Мафия Онлайн», могут включать в себя: электронную почту, имя, номер мобильного телефона, город, IP-адрес, идентификатор устройства Пользователя, IMEI устройства Пользователя.\n" +
				"К целям обработки персональных данных приложением «Мафия Онлайн» можно отнести:\n" +
				"Получение доступа к информации о Вашем аккаунте после входа;\n" +
				"Запись информации для облегчения входа и повторного ввода данных для входа;\n" +
				"предоставление вам и другим лицам персонализированный контент и данные, в число которых могут входить рекламные объявления в Интернете или иные маркетинговые материалы;\n" +
				"обеспечения работы, повышение, тестирование и отслеживании эффективности работы Приложения;\n" +
				"разработки и тестировании новых продуктов и функций;\n" +
				"отслеживание метрики, например общее число посетителей, трафик и демографический состав;\n" +
				"диагностирование или исправление технических неполадок;\n" +
				"автоматическое обновление приложения «Мафия Онлайн» на вашем устройстве.\n" +
				"\n" +
				"По общему правилу мы не проверяем достоверность предоставляемой Вами персональной информации. В случаях использования отдельных функций Приложений Вы обязаны предоставить подтверждение достоверности предоставляемой персональной информации.\n" +
				"Для защиты Ваших персональных данных созданы все необходимые на то условия. Однако Интернет не является на 100% безопасной средой, мы не можем гарантировать, обеспечивать или давать обязательства в отношении безопасности любой предоставляемой Вами информации. Нет гарантии, что информация не будет просмотрена, разглашена, изменена или удалена вследствие нарушения каких-либо из наших физических, технических или административных защит. Вы отвечаете за безопасность Вашей информации при входе в Личный аккаунт, созданный в Приложении.\n" +
				"Приложение «Мафия Онлайн» не несет ответственности за какие-либо действия, возникшие в ходе обработки персональных данных третьими лицами, которым были переданы персональные данные по запросу пользователя для оказания услуг данными третьими лицами.");
		
		// Closing removes the window and the dimming image together; nothing else refers to them.
		Actor bt = new TextButton("x", game.skin);
		bt.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				w1.remove();
				bg.remove();
			}
		});
		w1.add(bt).width(25).height(25).right().pad(5);
		w1.row();
		w1.add(scroll).pad(20).center().width(660).height(340);
		
		
		stage.addActor(bg);
		stage.addActor(w1);
		// scale around the bottom-right corner for the pop-in animation
		w1.setOrigin(w1.getWidth(), 0);
		// The window starts at 0.1 scale and grows from its bottom-right corner, with the same
		// 0.95 bounce as the reset window.
		w1.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f))));

	}

	/**
	 * The rules window that the "Правила" button opens, built like the privacy-policy window of
	 * buildLayout.
	 */
	public void build() {

		final Image bg = new Image(game.bgTexture);
		bg.setFillParent(true);
		bg.setColor(0.5f, 0.5f, 0.5f, 0.5f);

		final Window w = new Window("", game.skin);
		w.setKeepWithinStage(false);
		w.setSize(800, 480);
		w.setPosition(0, 0);

		// Same structure as buildLayout, but the window is a local variable, so only its own close
		// button can remove it.
		final Label label = new Label("Играйте честно и уважайте других игроков.", game.skin, "comicdb20");
		label.setWidth(620);
		label.setWrap(true);
		label.setAlignment(Align.center);
		final ScrollPane scroll = new ScrollPane(label, game.skin);

		Actor bt = new TextButton("x", game.skin);
		bt.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				w.remove();
				bg.remove();
			}
		});
		w.add(bt).width(25).height(25).right().pad(5);
		w.row();
		w.add(scroll).pad(20).center().width(660).height(340);

		stage.addActor(bg);
		stage.addActor(w);
		// Origin (800, 0) is the bottom-right corner of the 800x480 window, the point the pop-in
		// grows from.
		w.setOrigin(w.getWidth(), 0);
		w.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f))));
	}

    // Login screen: intro animation, per-frame drawing and disposal, and the
    // setup that runs when the screen is shown, including prefilled credentials
    // and the help overlay.
    @Override
    public void dispose() {
        // Frees the batch from the constructor and the stage from show(). The stage is null before
        // show() runs.
        batch.dispose();
        stage.dispose();
    }

    public void playIntro(){
        // Stops the spinner by removing the first action on glowImage, so at least one action must
        // be present when this is called.
        glowImage.removeAction(glowImage.getActions().get(0));


        // The effect file is read from internal storage, and its images come from the particle
        // folder.
        particles.load(Gdx.files.internal("particle/AkkMade.p"),Gdx.files.internal("particle/"));
        particles.setPosition(350,240);
        particles.start();
        // Music starts together with the particles, 3.3 s before the panel returns.
        game.battleScreen.music.play();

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


                // Swaps in an empty effect with no emitters, so render stops drawing the loaded
                // one without needing a separate flag.
                particles  = new ParticleEffect();
                // Copies the registration login and password into the login panel and enables the
                // login button.
                loginField.setText(emailField.getText());
                passwordField.setText(nameField.getText());
                loginButton.setDisabled(false);

                //afterActions
                new Timer(). scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        // The newbie.txt marker makes this block run only on the first pass on a
                        // device. It starts the profile screen's game, writes the marker, and
                        // drops the connection if it is open. This happens 4.3 s after playIntro
                        // (3.3 s + 1 s).
                        if(!Gdx.files.local("newbie.txt").exists()) {
                            game.profileScreen.startGame();
                            Gdx.files.local("newbie.txt").writeString("1", false);

                            if(app.socket.connected()) app.socket.disconnect();
                        }

                        // The panel becomes usable again in every case, whether or not the
                        // first-run block ran.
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
        // Only the colour buffer is cleared. The stage then acts and draws, and its draw sets the
        // shared batch's projection to the 800x480 camera, so the particles drawn after it are
        // placed in stage units on top of the UI.
        camera.update();

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        batch.begin();
        // Passing delta both advances and draws the effect in one call.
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
        // The camera covers an 800x480 world; the StretchViewport stretches that world to any
        // window size.
        camera.setToOrtho(false,800,480);

        viewport = new StretchViewport(800,480,camera);

        // The stage shares the constructor's batch. render relies on the stage ending its own
        // batch pass before the particles begin theirs.
        stage = new GameStage(viewport,batch);
        Gdx.input.setInputProcessor(stage);

        //titleLabel
        titleLabel = new Label("Mafia Online v"+game.title,new Label.LabelStyle(game.whiteFont18, new Color(1, 1, 1, .35f)));
        titleLabel.setFontScale(.75f);
        titleLabel.setX(10);
        titleLabel.setY(455);

        // Draw order follows insertion: background, title, panel, reset button, then the link
        // icons on top.
        stage.addActor(background);
        stage.addActor(titleLabel);

        stage.addActor(panel);
        stage.addActor(helpButton);
        stage.addActor(firstButton);
        stage.addActor(discordButton);

        FileHandle loginFileGet = Gdx.files.local("log.txt");
        // Saved credentials load only when log.txt exists and the saveData setting is on. pas.txt
        // is read without its own existence check, so it must be present whenever log.txt is.
        if(loginFileGet.exists() && game.battleScreen.getSetting("saveData")){
            FileHandle passwordFileGet = Gdx.files.local("pas.txt");

            loginField.setText(loginFileGet.readString());
            passwordField.setText(passwordFileGet.readString());
            loginButton.setDisabled(false);
        }

        // auto-login once with the saved credentials
        if(loginField.getText().length()>0 && passwordField.getText().length()>0 && game.battleScreen.getSetting("autoEnter") && !accepted) {
            accepted = true;
            panel.setTouchable(Touchable.disabled);

            new Timer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    // Calls the button's click listener after 1 second. Button ignores the call
                    // while disabled; otherwise it fires the change event that runs the login
                    // handler.
                    loginButton.getClickListener().clicked(null, 0, 0);
                }
            }, 1);
        }

        // Hidden again on every show, so a reset button left visible from an earlier visit
        // disappears.
        helpButton.setDisabled(true);
        helpButton.setVisible(false);
        new HelpWindow(stage,0,menuButton,game);

        // alpha(0) followed by stage.act() makes the whole stage transparent before the first
        // draw; the stage then fades in over 0.5 s.
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
        stage.act();
    }
}
