package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Lobby screen. Its hat picker shows only the hats whose flag is true and saves the chosen hat id
 * both in memory and in hat.txt.
 */
public class LobbyScreen implements Screen {
    final MainGame game;
    public String dataDir = "";
    public Label titleLabel;
    Table contentTable;

    /**
     * Holds the id string of the selected hat ("no", "vip", "hatChest5_3", ...). It is the same
     * string that gets written to hat.txt.
     */
    String accountState; // выбранный головной убор
    public Integer coins;
    public Texture backgroundTexture2;
    public Texture backgroundTexture;
    Texture betaHatTexture;
    Texture vipHatTexture;
    public Texture mrHatIcon;
    public Texture babyHatSprite;
    public Texture shutHatSprite;
    Texture slot10Texture;
    Texture lisHatTexture;
    Texture fireHatTexture;
    public Texture chest1_1Icon;
    public Texture chest1_2Icon;
    public Texture chest2_1Icon;
    public Texture chest2_2Icon;
    public Texture chest2_3Icon;
    public Texture chest4_1Icon;
    public Texture chest4_2Icon;
    public Texture chest4_3Icon;
    public Texture chest5_1Icon;
    public Texture chest5_2Icon;
    public Texture chest5_3Icon;
    Texture background; //sheriff
    public Texture backgroundTexture4; //шляпа в сомбреро
    Texture backgroundTexture5;// шляпа
    public Texture frameTexture2; //usa
    Texture frameTexture; //paint
    Integer lastHatId;
    /**
     * The ownership flags below are boxed Booleans that buildHatMenu unboxes in its if tests. Each
     * one must be set before the menu is built, because a null one throws a NullPointerException
     * on the render thread.
     */
    Boolean searching2;
    Boolean fireUnlocked;
    Boolean lisUnlocked;
    Boolean chestOpened;
    Boolean skinOpened;
    Boolean colorsLoaded;
    Boolean mafiaHatOwned;
    Boolean hasBonusSlots;
    Boolean babyHatOwned;
    Boolean mrHatOwned;
    Boolean vipUnlocked;
    Boolean hasGoldHat;
    Boolean bonusHatUnlocked;
    Boolean betaUnlocked;
    Boolean hasItemA;
    Boolean hasItemC;
    Boolean hasItemD;
    Boolean chest1_1Unlocked;
    Boolean chest1_2Unlocked;
    Boolean chest2_1Unlocked;
    Boolean chest2_2Unlocked;
    Boolean chest2_3Unlocked;
    Boolean chest4_1Unlocked;
    Boolean hatChest4_2Owned;
    Boolean chest4_3Unlocked;
    Boolean chest5_1Unlocked;
    Boolean chest5_2Unlocked;
    Boolean hatChest5_3Owned;
    /**
     * Rebuilds contentTable as a scrollable grid of owned hats. The work is posted to the render
     * thread because scene2d actors must only be changed there, so the caller may run on any
     * thread and the grid appears on a later frame.
     */
    public void buildHatMenu() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Drops the previous view and its listeners, so calling this again does not stack
                // a second copy of the grid.
                contentTable.clear();

                Label hatTitle = new Label("Выберите головной убор",
                    new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));

                Table hatContainer = new Table();

                Table mainCell = new Table();
                Table titleCell = new Table(); titleCell.add(hatTitle).center().expand();
                mainCell.add(titleCell).center().expand(); mainCell.row();

                Table hatRow = new Table();

                // Без головного убора
                Image s1 = new Image(game.playScreen.noHatTexture);

                // The no-hat icon is always shown, at 50x50 instead of 65x65. It is the first
                // cell, which is why col starts at 1.
                hatRow.add(s1).width(50).height(50).left().pad(10);
                // Every hat icon follows the same touch rule: store the id in accountState,
                // overwrite hat.txt with it (append is false, so the file holds only the latest
                // id), then leave for the history view.
                s1.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "no";
                        Gdx.files.local(dataDir+"/hat.txt").writeString("no", false);
                        showHistoryView();
                        // Returning true claims the touch, so the listener keeps receiving the
                        // rest of this pointer's events.
                        return true;

                    }
                });

                // col is the 1-based position of the icon about to be added, counting the no-hat
                // icon as 1. Each block below that adds an icon increments it by exactly one.
                int col = 1;
                // The eight blocks from vip to colorsLoaded never test for a row break. With the
                // no-hat icon they can add at most 9 icons, so col cannot reach 10 before the
                // sheriff block.
                if (vipUnlocked) {
                Image s2 = new Image(vipHatTexture);

                hatRow.add(s2).width(65).height(65).left().pad(10);
                s2.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "vip";
                        Gdx.files.local(dataDir+"/hat.txt").writeString("vip", false);
                        showHistoryView();
                        return true;

                    }
                });
                col++;}

                if (betaUnlocked) {Image betaHat = new Image(betaHatTexture);

                hatRow.add(betaHat).width(65).height(65).left().pad(10);
                betaHat.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "beta";
                        Gdx.files.local(dataDir+"/hat.txt").writeString("beta", false);
                        showHistoryView();
                        return true;

                    }
                });
                col++;}

                if (babyHatOwned) {Image s8 = new Image(babyHatSprite);

                hatRow.add(s8).width(65).height(65).left().pad(10);
                s8.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "baby";
                        Gdx.files.local(dataDir+"/hat.txt").writeString("baby", false);
                        showHistoryView();
                        return true;

                    }
                });
                col++;}

                if (hasBonusSlots) {Image s9 = new Image(slot10Texture);

                hatRow.add(s9).width(65).height(65).left().pad(10);
                s9.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "viking";
                        Gdx.files.local(dataDir+"/hat.txt").writeString("viking", false);
                        showHistoryView();
                        return true;

                    }
                });
                col++;}

                if (mrHatOwned) {Image s11 = new Image(mrHatIcon);

                hatRow.add(s11).width(65).height(65).left().pad(10);
                s11.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "mrhat";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("mrhat", false);
                        showHistoryView();
                        return true;
                    }
                });
                col++;}

                if (mafiaHatOwned) {Image s12 = new Image(backgroundTexture);

                hatRow.add(s12).width(65).height(65).left().pad(10);
                s12.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "mafia";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("mafia", false);
                        showHistoryView();
                        return true;
                    }
                });
                col++;}

                if (hasItemA) {Image s13 = new Image(frameTexture);

                hatRow.add(s13).width(65).height(65).left().pad(10);
                s13.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "paint";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("paint", false);
                        showHistoryView();
                        return true;
                    }
                });
                col++;}

                if (colorsLoaded) {Image s14 = new Image(backgroundTexture2);

                hatRow.add(s14).width(65).height(65).left().pad(10);
                s14.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "8klinka";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("8klinka", false);
                        showHistoryView();
                        return true;
                    }
                });
                col++;}

                // From here on, col is incremented before the test, so col == 10 means this icon
                // is the 10th. The row break is placed before it, which gives 9 icons per row. For
                // example, no-hat plus all eight earlier hats is 9 icons, so sheriff becomes col
                // 10 and opens row two.
                if (hasItemC) {col++;
                // Moving a block above this point, or adding a hat without col++, shifts every
                // later break, so rows end up with more or fewer than 9 icons.
                if (col == 10) {hatRow.row();}// переход на новую строку после 9 иконок
                Image s15 = new Image(background);
                hatRow.add(s15).width(65).height(65).left().pad(10);
                s15.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "sheriff";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("sheriff", false);
                        showHistoryView();
                        return true;
                    }
                });}

                // Same break rule as the sheriff block: increment first, then break before the
                // 10th icon.
                if (hasItemD) {col++;
                if (col == 10) {hatRow.row();}// переход на новую строку после 9 иконок
                Image s16 = new Image(shutHatSprite);
                hatRow.add(s16).width(65).height(65).left().pad(10);
                s16.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "shut";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("shut", false);
                        showHistoryView();
                        return true;
                    }
                });}

                // Same increment-then-break rule, so this icon opens row two whenever it lands at
                // position 10.
                if (chestOpened) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s17 = new Image(backgroundTexture4);

                    hatRow.add(s17).width(65).height(65).left().pad(10);
                    s17.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "sombrero";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("sombrero", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                if (searching2) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s18 = new Image(frameTexture2);
                    hatRow.add(s18).width(65).height(65).left().pad(10);
                    s18.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "usa";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("usa", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                if (skinOpened) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s19 = new Image(backgroundTexture5);
                    hatRow.add(s19).width(65).height(65).left().pad(10);
                    s19.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "witch";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("witch", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                if (fireUnlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s20 = new Image(fireHatTexture);
                    hatRow.add(s20).width(65).height(65).left().pad(10);
                    s20.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "fire";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("fire", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                if (lisUnlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s21 = new Image(lisHatTexture);
                    hatRow.add(s21).width(65).height(65).left().pad(10);
                    s21.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "lis";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("lis", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                // --- сундук 1 (chest1) ---
                if (chest1_1Unlocked) {
                    // The chest1 icons can still be at most the 18th icon (1 + 8 + 9 earlier), so
                    // only the break at 10 is checked here.
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s22 = new Image(chest1_1Icon);
                    hatRow.add(s22).width(65).height(65).left().pad(10);
                    s22.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest1_1";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest1_1", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                if (chest1_2Unlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }// переход на новую строку после 9 иконок
                    Image s23 = new Image(chest1_2Icon);
                    hatRow.add(s23).width(65).height(65).left().pad(10);
                    s23.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest1_2";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest1_2", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                // --- сундук 2 (chest2) ---
                if (chest2_1Unlocked) {
                    // From chest2 onward, col can reach 19, the first icon of row three. The break
                    // at 10 is still needed because, when fewer hats are owned, this can be the
                    // 10th icon. For example, 18 icons before it makes this col 19, so it starts
                    // row three.
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }
                    // The second break sits at 19, not 20, because row two spans positions 10 to
                    // 18, which is again 9 icons.
                    if (col == 19) {
                        hatRow.row();
                    }
                    // переход на newline после 9-й иконки
                    Image s24 = new Image(chest2_1Icon);
                    hatRow.add(s24).width(65).height(65).left().pad(10);
                    s24.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest2_1";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest2_1", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                if (chest2_2Unlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }
                    if (col == 19) {
                        hatRow.row();
                    }
                    // переход на newline после 9-й иконки
                    Image s25 = new Image(chest2_2Icon);
                    hatRow.add(s25).width(65).height(65).left().pad(10);
                    s25.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest2_2";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest2_2", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                if (chest2_3Unlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }
                    if (col == 19) {
                        hatRow.row();
                    }
                    // переход на newline после 9-й иконки
                    Image s26 = new Image(chest2_3Icon);
                    hatRow.add(s26).width(65).height(65).left().pad(10);
                    s26.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest2_3";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest2_3", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                // --- сундук 4 (chest4) ---
                if (chest4_1Unlocked) {col++;
                // Same two breaks, at 10 and 19. No break exists for a fourth row: a 28th icon
                // would stay on row three.
                if (col == 10) {hatRow.row();}
                if (col == 19) {hatRow.row();}// переход на newline после 9-й иконки
                Image s27 = new Image(chest4_1Icon);
                hatRow.add(s27).width(65).height(65).left().pad(10);
                s27.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "hatChest4_1";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest4_1", false);
                        showHistoryView();
                        return true;
                    }
                });}

                if (hatChest4_2Owned) {col++;
                if (col == 10) {hatRow.row();}
                if (col == 19) {hatRow.row();}// переход на newline после 9-й иконки

                Image s28 = new Image(chest4_2Icon);
                hatRow.add(s28).width(65).height(65).left().pad(10);
                s28.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "hatChest4_2";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest4_2", false);
                        showHistoryView();
                        return true;
                    }
                });
                }
                if (chest4_3Unlocked) {
                    col++;
                    if (col == 10) {
                        hatRow.row();
                    }
                    if (col == 19) {
                        hatRow.row();
                    }// переход на newline после 9-й иконки
                    Image s29 = new Image(chest4_3Icon);
                    hatRow.add(s29).width(65).height(65).left().pad(10);
                    s29.addListener(new InputListener() {
                        public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                            accountState = "hatChest4_3";
                            Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest4_3", false);
                            showHistoryView();
                            return true;
                        }
                    });
                }

                // --- сундук 5 (chest5) ---
                if (chest5_1Unlocked) {col++;
                // Same break checks as the chest2 and chest4 blocks. The last three chest5 icons
                // can reach at most position 29, and all of them stay on row three once it has
                // started.
                if (col == 10) {hatRow.row();}
                if (col == 19) {hatRow.row();}// переход на newline после 9-й иконки
                Image s30 = new Image(chest5_1Icon);
                hatRow.add(s30).width(65).height(65).left().pad(10);
                s30.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "hatChest5_1";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest5_1", false);
                        showHistoryView();
                        return true;
                    }
                });}

                if (chest5_2Unlocked) {col++;
                if (col == 10) {hatRow.row();}
                if (col == 19) {hatRow.row();}// переход на newline после 9-й иконки
                Image s31 = new Image(chest5_2Icon);
                hatRow.add(s31).width(65).height(65).left().pad(10);
                s31.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "hatChest5_2";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest5_2", false);
                        showHistoryView();
                        return true;
                    }
                });}

                if (hatChest5_3Owned) {col++;
                if (col == 10) {hatRow.row();}
                if (col == 19) {hatRow.row();}// переход на newline после 9-й иконки
                Image s32 = new Image(chest5_3Icon);
                hatRow.add(s32).width(65).height(65).left().pad(10);
                s32.addListener(new InputListener() {
                    public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
                        accountState = "hatChest5_3";
                        Gdx.files.local(dataDir + "/hat.txt").writeString("hatChest5_3", false);
                        showHistoryView();
                        return true;
                    }
                });}

                // hatRow is placed under the title, which sits in the row above it, and padTop(50)
                // separates the two.
                mainCell.add(hatRow).expand().padTop(50);

                hatContainer.add(mainCell).expand().pad(5).top();

                // The ScrollPane takes up the space contentTable gives it, so rows that do not fit
                // can be scrolled.
                ScrollPane sp = new ScrollPane(hatContainer);
                // Only vertical scrolling is allowed. Because rows are capped at 9 icons, width is
                // fixed and only extra rows need scrolling.
                sp.setScrollingDisabled(true, false);

                // fill() stretches the pane to the cell, so the scroll area matches contentTable's
                // space.
                contentTable.add(sp).expand().fill();
            }
        });
    }
}
