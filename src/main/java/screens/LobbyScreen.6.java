package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lobby screen. Every method that rebuilds the panel clears contentTable and posts its work
 * with Gdx.app.postRunnable, so the scene2d tree is only changed on the render thread, even when a
 * method is called from a network callback.
 */
public class LobbyScreen implements Screen {
    /**
     * Static, so every LobbyScreen instance shares it. getCardTexture falls back to it, so it must
     * be loaded before any lookup or that lookup returns null.
     */
    public static AvatarDrawable defaultCard;
    public Boolean adsEnabled;
    public JSONObject extraData = new JSONObject();
    public Integer coins;
    Integer experience;
    /**
     * Records which panel is shown: showStatistics sets 1 and showRoomList sets 5.
     */
    public Integer state;
    String accountState;
    Boolean flagThree;
    Boolean flag;
    Boolean bonusBought;
    Boolean hasGoldHat;
    Boolean putana5Owned;
    Boolean fireman6Owned;
    public Integer lastHatId;
    /**
     * Read both when the room list is built and again on each click, so a search that starts after
     * the list is drawn still blocks room creation.
     */
    boolean searching;
    /**
     * Index into ChipRates.news. A missing or out-of-range index throws JSONException in
     * showStatistics, which is rethrown as a RuntimeException.
     */
    Integer newsIndex;
    final MainGame game;

    //all textures
    public AvatarDrawable civilianIcon;
    public AvatarDrawable mafiaIcon;
    public AvatarDrawable doctorIcon;
    public AvatarDrawable sheriffIcon;
    public AvatarDrawable maniacIcon;
    public AvatarDrawable donIcon;
    public AvatarDrawable putanaIcon;
    public AvatarDrawable merIcon;
    public AvatarDrawable firemanIcon;
    public AvatarDrawable pacifierIcon;
    public AvatarDrawable berserkIcon;
    public AvatarDrawable hameleonIcon;
    public AvatarDrawable shutCard;
    public AvatarDrawable detectiveIcon;
    public AvatarDrawable donoschikIcon;
    public AvatarDrawable pacifistIcon;
    public AvatarDrawable mafia2Skin;
    public AvatarDrawable don2Skin;
    public AvatarDrawable mirn6Skin;
    public AvatarDrawable doctor6Skin;
    public AvatarDrawable putana6Skin;
    public AvatarDrawable maniac6Skin;
    public AvatarDrawable fireman6Skin;
    public AvatarDrawable berserk6Skin;
    public AvatarDrawable mafia4Skin;
    public AvatarDrawable mirn3Skin;
    public AvatarDrawable doctor3Skin;
    public AvatarDrawable sheriff3Skin;
    public AvatarDrawable maniac3Skin;
    public AvatarDrawable don4Skin;
    public AvatarDrawable detective3Skin;
    public AvatarDrawable mer3Skin;
    public AvatarDrawable donoschik3Skin;
    public AvatarDrawable pacifier3Skin;
    public AvatarDrawable pacifist3Skin;
    public AvatarDrawable mafia3Skin;
    public AvatarDrawable mirn2Skin;
    public AvatarDrawable doctor2Skin;
    public AvatarDrawable sheriff2Skin;
    public AvatarDrawable maniac2Skin;
    public AvatarDrawable don3Skin;
    public AvatarDrawable putana3Skin;
    public AvatarDrawable mer2Skin;
    public AvatarDrawable fireman4Skin;
    public AvatarDrawable detective2Skin;
    public AvatarDrawable donoschik2Skin;
    public AvatarDrawable pacifier2Skin;
    public AvatarDrawable berserk2Skin;
    public AvatarDrawable pacifist2Skin;
    public AvatarDrawable mafia5Skin;
    public AvatarDrawable mirn5Skin;
    public AvatarDrawable doctor5Skin;
    public AvatarDrawable sheriff5Skin;
    public AvatarDrawable maniac5Skin;
    public AvatarDrawable don5Skin;
    public AvatarDrawable putana5Skin;
    public AvatarDrawable mer5Skin;
    public AvatarDrawable fireman5Skin;
    public AvatarDrawable detective5Skin;
    public AvatarDrawable donoschik5Skin;
    public AvatarDrawable pacifier5Skin;
    public AvatarDrawable berserk5Skin;
    public AvatarDrawable pacifist5Skin;

    TextureRegion cardRegion;
    public Texture backgroundTexture;
    public Texture backgroundTexture3;
    public Table balanceTable;
    Table contentTable;
    public TextButton actionButton;
    Label newsLabel;
    Label titleLabel2;
    public TextButton createButton;
    Table headerTable;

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
                        return mafia4Skin;
                    } else {
                        if (url.equals("mafia5.jpg")) {
                            return mafia5Skin;
                        } else {
                            // The plain "mirn.jpg" name maps to civilianIcon, not to a field named
                            // after mirn.
                            if (url.equals("mirn.jpg")) {
                                return civilianIcon;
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
                                                    return doctorIcon;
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
                                                                        return sheriffIcon;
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
                                                                                        return maniacIcon;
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
                                                                                                            return donIcon;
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
                                                                                                                                return putanaIcon;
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
                                                                                                                                                return merIcon;
                                                                                                                                            } else {
                                                                                                                                                if (url.equals("mer2.jpg")) {
                                                                                                                                                    return mer2Skin;
                                                                                                                                                } else {
                                                                                                                                                    if (url.equals("mer3.jpg")) {
                                                                                                                                                        return mer3Skin;
                                                                                                                                                    } else {
                                                                                                                                                        if (url.equals("mer5.jpg")) {
                                                                                                                                                            return mer5Skin;
                                                                                                                                                        } else {
                                                                                                                                                            if (url.equals("fireman.jpg")) {
                                                                                                                                                                return firemanIcon;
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
                                                                                                                                                                                return hameleonIcon;
                                                                                                                                                                            } else {
                                                                                                                                                                                if (url.equals("shut.jpg")) {
                                                                                                                                                                                    return shutCard;
                                                                                                                                                                                } else {
                                                                                                                                                                                    if (url.equals("detective.jpg")) {
                                                                                                                                                                                        return detectiveIcon;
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
                                                                                                                                                                                                        return donoschikIcon;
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
                                                                                                                                                                                                                        return pacifierIcon;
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
                                                                                                                                                                                                                                        return berserkIcon;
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
                                                                                                                                                                                                                                                        return pacifistIcon;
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
                                    game.missionScreen.connection.client.joinRoom("DSF7sdg9y", roomId, "");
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
            game.missionScreen.connection.client.joinRoom("DSF7sdg9y", this.amount, text);
        }

        @Override
        public void canceled() {
        }
    }
}
