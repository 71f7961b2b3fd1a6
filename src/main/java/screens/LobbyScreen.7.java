package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import org.json.JSONException;
import org.json.JSONObject;
import app.tasks.Objective;
import app.tasks.ObjectiveWidget;
import game.ui.MessageWindow;

/**
 * Lobby screen whose tab methods rebuild the shared contentTable; every public show/send method
 * posts its work with Gdx.app.postRunnable, so UI changes always run on the render thread even
 * when called from network callbacks.
 */
public class LobbyScreen implements Screen {
    final MainGame game;
    SpriteBatch batch;
    public Texture backgroundTexture;
    Texture frameTexture;
    public Sound clickSound;
    public Sound clickSound2;
    public GameStage stage;
    Table contentTable;
    Label titleLabel2;
    Table leftTable;
    Table headerTable;
    public TextButton menuButton1;
    public TextButton backButton;
    public TextButton menuButton3;
    public TextButton historyTab;
    public TextButton createButton;
    public String colorMarkupPrefix = "[#FFFFFF]";
    public String colorHex = "#FFFFFF";
    public String dataDir = "";
    public Integer state;
    Boolean hasItemA;
    Boolean isActive;
    Boolean putana5Owned;
    public Objective firstPanel;
    public Objective hiddenHandler1;
    public Objective hiddenHandler0;
    public Objective clanTaskThree;
    public Objective clanTaskTwo;
    public Objective clanTaskOne;
    public TextButton actionButton;
    public Boolean adsEnabled;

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
                        game.network.client.socket.sendWithPayload("ds78HD98", value);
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
                    contentTable1 = buildStatsTable();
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
                game.network.client.socket.sendEvent("4UjZspuOOB");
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
}
