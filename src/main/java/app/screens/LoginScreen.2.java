package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import game.ui.HelpWindow;

// Registration form: builds the input fields, checkboxes and buttons, wires up
// their validation and submit handling, and shows messages to the player.
public class LoginScreen implements Screen {
    public SocketHandler app;
    final MainGame game;
    GameStage stage;
    Button firstButton, discordButton;
    TextButton cancelButton, helpButton;
    TextField loginField, passwordField, codeInputField, emailField;
    Image glowImage, background;
    Window panel, dialog;
    Table table;
    SpriteBatch batch;
    Boolean flag = Boolean.FALSE;

    /**
     * Builds the registration form and adds it to the stage. firstButton and discordButton are
     * hidden while the form is shown, and the exit handler makes them visible again.
     */
    private void buildUi() {
        firstButton.setVisible(false);
        discordButton.setVisible(false);
        table = new Table();
        emailField = new TextField("", game.skin);
        emailField.setMaxLength(12);
        emailField.setMessageText("Логин");
        emailField.setAlignment(Align.center);

        codeInputField = new TextField("", game.skin);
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
                // A new SocketHandler is created on every click. The code request is issued first,
                // and only then is the connection opened.
                app = new SocketHandler();
                app.sendEmailCode(codeInputField.getText(), game);
                app.connectToServer(game);
                startSpinner();
                // The button is hidden and untouchable, and the address field is locked, so the
                // address cannot change after a code has been requested for it. Nothing in this
                // method unlocks them again.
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

        passwordField = new TextField("", game.skin);
        passwordField.setMaxLength(15);
        passwordField.setMessageText("Пароль");
        passwordField.setAlignment(Align.center);
        passwordField.setPasswordCharacter('*');
        passwordField.setPasswordMode(true);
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
        // Exit stays disabled for 2 seconds, which matches the 2 second fade-in of the table
        // below. This keeps exit from being pressed while the form is still appearing.
        Timer timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                exit.setDisabled(false);
            }
        }, 2);

        // Both checkboxes and every text field re-evaluate the same two rules on each change, so
        // the buttons always reflect the current state. If a rule is changed here, it must be
        // changed in all seven listeners.
        rulesCheck.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Account creation stays disabled until all five text fields are non-empty and
                // both checkboxes are ticked.
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || passwordField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));
            }
        });
        policyCheck.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || passwordField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));
            }
        });
        emailCodeField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Enter hides the on-screen keyboard. The character is still passed on to the
                // checks that follow.
                if (c == '\n') Gdx.input.setOnscreenKeyboardVisible(false);
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || passwordField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));

            }
        });
        emailField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\n') Gdx.input.setOnscreenKeyboardVisible(false);
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || passwordField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));

            }
        });
        codeInputField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\n') Gdx.input.setOnscreenKeyboardVisible(false);
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || passwordField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));

            }
        });
        passwordField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\n') Gdx.input.setOnscreenKeyboardVisible(false);
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || passwordField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));

            }
        });
        repField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\n') Gdx.input.setOnscreenKeyboardVisible(false);
                approveButton.setDisabled(emailCodeField.getText().equals("") || codeInputField.getText().equals("")
                        || emailField.getText().equals("") || passwordField.getText().equals("") || repField.getText().equals("")
                        || !rulesCheck.isChecked() || !policyCheck.isChecked());
                cancelButton.setDisabled(codeInputField.getText().equals("") || !codeInputField.getText().contains("@") || !codeInputField.getText().contains("."));
            }
        });

        approveButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.clickSound.play();
                // Characters in this set reject the login before the password is compared or
                // anything is sent.
                if(emailField.getText().contains("?") || emailField.getText().contains("|") || emailField.getText().contains(" ") || emailField.getText().contains("%")
                        || emailField.getText().contains("[") || emailField.getText().contains("]") || emailField.getText().contains("_")){
                    showMessage("В логине есть запрещенные символы"); return;}
                // Both password fields must be exactly equal, including case. Their maximum length
                // is 15 characters.
                if(!passwordField.getText().equals(repField.getText())){showMessage("Указаны два разных пароля"); return;}
                // The login needs at least 3 characters. setMaxLength caps it at 12, so lengths 3
                // to 12 reach the server.
                if(emailField.getText().length()>=3){
                    app = new SocketHandler();
                    app.login(emailField.getText(),passwordField.getText(), codeInputField.getText(), emailCodeField.getText(), game.version, game);
                    app.connectToServer(game);
                    // The whole form stays untouchable while the request is pending. showMessage
                    // turns touch back on when any reply is shown.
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
                // The table fades out over 1 second. At the same time the panel slides back to the
                // horizontal centre of the stage, keeping its current y. For example, with a stage
                // width of 800 and a panel width of 400, the panel moves to x = 200.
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

        table.setFillParent(true);
        // The first row pairs the send-code button with the address field. The following rows use
        // colspan 4, so those fields line up under both cells of the first row.
        table.add(cancelButton).width(180).height(40).padTop(10).right().colspan(3);
        table.add(codeInputField).width(260).height(40).padTop(10).right().colspan(4).padRight(30);
        table.row();
        table.add(emailField).width(260).height(40).padTop(15).right().colspan(4).padRight(30);
        table.row();
        table.add(emailCodeField).width(260).height(40).padTop(15).right().colspan(4).padRight(30);
        table.row();
        table.add(passwordField).width(260).height(40).padTop(15).right().colspan(4).padRight(30);
        table.row();
        table.add(repField).width(260).height(40).padTop(15).padBottom(30).right().colspan(4).padRight(30);
        table.row();
        table.add(rulesCheck).width(200).height(30).colspan(3).right();
        table.add(rulesButton).width(125).height(40).padBottom(10).right().padRight(50);
        table.row();
        table.add(policyCheck).width(200).height(30).padBottom(10).colspan(3).right();
        table.add(policyButton).width(125).height(40).padBottom(10).center().right().padRight(50);
        table.row();
        // The bottom row holds exit on the left, the spinner image in the middle and account
        // creation on the right. expandX on all three spreads them across the width.
        table.add(exit).width(170).height(60).bottom().left().expandX().padLeft(15);
        table.add(glowImage).width(60).height(60).right().expandX().padLeft(50);
        table.add(approveButton).width(220).height(60).bottom().colspan(2).right().expandX().padRight(15);
        stage.addActor(table);
        // Alpha is set to 0 first so the fade-in always starts from invisible.
        table.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(2f)));
        table.setTouchable(Touchable.enabled);
        new HelpWindow(stage, 21, null, game);
    }


    /**
     * The spinner rotates one full turn per second with no end. showMessage stops it by removing
     * this single action.
     */
    private void startSpinner(){
        glowImage.setDrawable(game.skin, "cursor");
        glowImage.setOrigin(25, 25);
        glowImage.addAction(Actions.forever(Actions.rotateBy(360, 1f)));
    }

    public void showMessage(final String message){
        // The message is built on the render thread through postRunnable, so showMessage can be
        // called from other threads, such as network callbacks.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Any shown message unlocks the panel and the form that were disabled while
                // waiting for a reply.
                panel.setTouchable(Touchable.enabled);
                table.setTouchable(Touchable.enabled);
                // Only the first action is removed. startSpinner adds exactly one action, so that
                // one is the rotation.
                if (glowImage.hasActions()) {
                    if (glowImage != null) {
                        glowImage.removeAction(glowImage.getActions().get(0));
                        glowImage.setDrawable(null);
                    }
                }
                // The message button starts below the visible area at y = -120 and is 100 high.
                final TextButton mess = new TextButton("", game.skin, "messageBig");
                mess.setText(message);
                mess.setWidth(500);
                mess.setHeight(100);
                mess.setX(150);
                mess.setY(-120);
                stage.addActor(mess);
                // The help button on missionScreen appears only for this exact text, so any change
                // to the wording of that message must match here.
                if(message.equals("Неверный логин или пароль")){
                    game.missionScreen.helpButton.setDisabled(false);
                    game.missionScreen.helpButton.setVisible(true);
                }
                // For an update message, the message itself becomes clickable and opens the store
                // page.
                if(message.contains("Вышло обновление!")){
                    mess.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.mafiaonline");
                        }
                    });
                }
                // The targets are computed once, from the starting position. The message rises to
                // y = -20 over 0.7 seconds, stays for 3 seconds, then moves to y = -220 over 2
                // seconds. It is never removed from the stage.
                mess.addAction(Actions.sequence(Actions.moveTo(mess.getX(),mess.getY()+mess.getHeight(),.7f),
                        Actions.delay(3f), Actions.moveTo(mess.getX(),mess.getY()-mess.getHeight(),2f)));
            }
        });
    }

}
