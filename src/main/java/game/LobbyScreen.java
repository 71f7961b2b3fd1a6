package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import org.json.JSONException;
import org.json.JSONObject;

public class LobbyScreen implements Screen {
    final MainGame game;
    public Boolean adsEnabled;

    Texture bg;

    public GameStage stage;

    FileHandle settings;

    Label titleLabel;

    Table contentTable;
    public Integer state;
    public Integer roomScrollY;

    Boolean isLocked;

    public TextButton actionButton, backButton, createButton;

    public TextButton menuButton1;
    public TextButton menuButton3;
    public TextButton historyTab;


    Table headerTable;

    Boolean canuse2, canuse3, canuse4;


    // Builds the settings panels (account, sound, game) and their listeners.
    public void loadSettings() {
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
                                    game.connection.client.socket.send("RRzS3YyI23", json);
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
                            game.connection.client.socket.sendCommand("RRzS3YyI20");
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

}
