package app;

import app.ui.popup.ConfirmDialog;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Screen for choosing the card back shown in the history view. Each owned skin becomes a clickable
 * image, and clicking one saves that skin's id to skin.txt under dataDir.
 */
public class LobbyScreen implements Screen {
    
    @Override
    public void pause() {}
    
    // ==================== STATE VARIABLES ====================
    public ConfirmDialog activeDialog;
    public String dataDir = "";
    public Integer coins;
    
    final MainGame game;
    
    /**
     * These flags are boxed Booleans and are unboxed directly in buildSkinList. Every ownership
     * flag it reads must be set to non-null first, or building the list throws a
     * NullPointerException.
     */
    Boolean colorsLoaded;
    Boolean hasGoldHat;
    /**
     * Holds a skin id string: "0", "vip", "1" to "21", or "skinChestN_M". Each one is written
     * unchanged as the whole content of skin.txt.
     */
    String selectedSkinId;
    Boolean ownsSkin1, ownsSkin2, ownsSkin3, ownsSkin4, ownsSkin5, ownsSkin6;
    Boolean ownsSkin7, ownsSkin8, ownsSkin9, ownsSkin10, ownsSkin11, ownsSkin12, ownsSkin13;
    Boolean ownsSkin14, ownsSkin15, ownsSkin16, ownsSkin17, ownsSkin18, ownsSkin19;
    Boolean ownsSkin20, ownsSkin21, ownsVipSkin;
    Boolean chestSkin2_1Owned, chestSkin2_2Owned, chestSkin4_1Owned, chestSkin4_2Owned;
    Boolean chestSkin5_1Owned, chestSkin5_2Owned;
    
    Table contentTable;
    
    public AvatarDrawable avatar1, avatar2, avatar7, avatar8, avatar9, avatar11, avatar13, avatar14, avatar15, avatar16, avatar20, avatar21;
    AvatarDrawable avatar3, avatar4, avatar5, avatar6, avatar10, avatar12, avatar17, avatar18, avatar19;
    AvatarDrawable vipAvatar;
    public AvatarDrawable chestSkin2_1, chestSkin2_2, chestSkin4_1, chestSkin4_2, chestSkin5_1, chestSkin5_2;
    /**
     * This field is static, so every LobbyScreen instance shares the same default avatar.
     */
    static AvatarDrawable defaultAvatar;
    
/**
 * Rebuilds contentTable as a scrollable grid of owned skins. Tiles are laid out in a fixed order:
 * default, vip, 1 to 21, then the chest skins. A new table row starts only when the running
 * position reaches 11 or 21.
 */
public void buildSkinList() {
        // The rebuild is posted with Gdx.app.postRunnable, so it runs later on the rendering
        // thread rather than inside this call. Scene2d actors are then only touched on that
        // thread. Fields read inside run() are read when it runs, not when buildSkinList is
        // called.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The table is cleared first so that calling buildSkinList again replaces the old
                // grid instead of adding a second one below it.
                contentTable.clear();
                
                Label title = new Label("Выберите рубашку карт", new Label.LabelStyle(game.titleFont, new Color(1, 1, 0.6f, 1)));
                Table scrollInner = new Table();
                Table skinTable = new Table();
                
                Table titleRow = new Table();
                titleRow.add(title).center().expand();
                skinTable.add(titleRow).center().expand();
                skinTable.row();
                
                Table avatarsContainer = new Table();
                // position of the last added skin; a new row starts at the 11th and 21st
                int col;
                
                // The default skin is added without any ownership check, so it is always tile 1 in
                // the grid.
                Image defaultSkin = new Image(defaultAvatar);
                avatarsContainer.add(defaultSkin).width(50).height(70).left().pad(10);
                defaultSkin.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Id "0" stands for the default skin.
                        selectedSkinId = "0";
                        // Passing false to writeString overwrites the file, so skin.txt always
                        // holds exactly one id. The history view is opened only after the write.
                        Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                        showHistoryView();
                        return true;
                    }
                });
                
                // The vip tile, when present, always takes position 2. The counter therefore
                // starts at 2 with it and at 1 without it, counting the default tile.
                if (ownsVipSkin) {
                    Image vip = new Image(vipAvatar);
                    avatarsContainer.add(vip).width(50).height(70).left().pad(10);
                    vip.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "vip";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                    col = 2;
                } else {
                    col = 1;
                }
                
                // Each owned skin below advances col before it is added. This keeps col equal to
                // the 1-based position of the tile being placed.
                if (ownsSkin1) {
                    col++;
                    Image img1 = new Image(avatar1);
                    avatarsContainer.add(img1).width(50).height(70).left().pad(10);
                    img1.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "1";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin2) {
                    col++;
                    Image img2 = new Image(avatar2);
                    avatarsContainer.add(img2).width(50).height(70).left().pad(10);
                    img2.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "2";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin3) {
                    col++;
                    Image img3 = new Image(avatar3);
                    avatarsContainer.add(img3).width(50).height(70).left().pad(10);
                    img3.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "3";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin4) {
                    col++;
                    Image img4 = new Image(avatar4);
                    avatarsContainer.add(img4).width(50).height(70).left().pad(10);
                    img4.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "4";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin5) {
                    col++;
                    Image img5 = new Image(avatar5);
                    avatarsContainer.add(img5).width(50).height(70).left().pad(10);
                    img5.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "5";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin6) {
                    col++;
                    Image img6 = new Image(avatar6);
                    avatarsContainer.add(img6).width(50).height(70).left().pad(10);
                    img6.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "6";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin7) {
                    col++;
                    Image img7 = new Image(avatar7);
                    avatarsContainer.add(img7).width(50).height(70).left().pad(10);
                    img7.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "7";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin8) {
                    col++;
                    Image img8 = new Image(avatar8);
                    avatarsContainer.add(img8).width(50).height(70).left().pad(10);
                    img8.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "8";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin9) {
                    col++;
                    // A row break can only happen from here on. The highest col before skin 9 is
                    // 10 (default, vip and skins 1 to 8), so skin 9 is the first tile that can be
                    // position 11. For example, with vip and skins 1 to 8 owned, skin 9 gets col
                    // 11 and opens the second row. Without vip, the break comes one owned skin
                    // later. The first row therefore holds at most 10 tiles.
                    if (col == 11) avatarsContainer.row();
                    Image img9 = new Image(avatar9);
                    avatarsContainer.add(img9).width(50).height(70).left().pad(10);
                    img9.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "9";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin10) {
                    col++;
                    // Because the counter rises by exactly one per added tile, only one tile can
                    // ever equal 11. The row break therefore happens at most once however many of
                    // these checks run.
                    if (col == 11) avatarsContainer.row();
                    Image img10 = new Image(avatar10);
                    avatarsContainer.add(img10).width(50).height(70).left().pad(10);
                    img10.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "10";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin11) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img11 = new Image(avatar11);
                    avatarsContainer.add(img11).width(50).height(70).left().pad(10);
                    img11.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "11";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin12) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img12 = new Image(avatar12);
                    avatarsContainer.add(img12).width(50).height(70).left().pad(10);
                    img12.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "12";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin13) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img13 = new Image(avatar13);
                    avatarsContainer.add(img13).width(50).height(70).left().pad(10);
                    img13.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "13";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin14) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img14 = new Image(avatar14);
                    avatarsContainer.add(img14).width(50).height(70).left().pad(10);
                    img14.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "14";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin15) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img15 = new Image(avatar15);
                    avatarsContainer.add(img15).width(50).height(70).left().pad(10);
                    img15.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "15";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin16) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img16 = new Image(avatar16);
                    avatarsContainer.add(img16).width(50).height(70).left().pad(10);
                    img16.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "16";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin17) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img17 = new Image(avatar17);
                    avatarsContainer.add(img17).width(50).height(70).left().pad(10);
                    img17.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "17";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin18) {
                    col++;
                    if (col == 11) avatarsContainer.row();
                    Image img18 = new Image(avatar18);
                    avatarsContainer.add(img18).width(50).height(70).left().pad(10);
                    img18.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "18";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin19) {
                    col++;
                    // From here on a tile can reach position 21. The highest col before skin 19 is
                    // 20 (default, vip and skins 1 to 18), so the check for 21 starts here. The
                    // second row holds positions 11 to 20, which is at most 10 tiles.
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image img19 = new Image(avatar19);
                    avatarsContainer.add(img19).width(50).height(70).left().pad(10);
                    img19.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "19";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin20) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image img20 = new Image(avatar20);
                    avatarsContainer.add(img20).width(50).height(70).left().pad(10);
                    img20.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "20";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (ownsSkin21) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image img21 = new Image(avatar21);
                    avatarsContainer.add(img21).width(50).height(70).left().pad(10);
                    img21.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "21";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                // The chest skins continue the same counter after skin 21. With everything owned,
                // col reaches 29 (2 + 21 + 6), and since breaks happen only at 11 and 21,
                // positions 21 to 29 all share the third row.
                if (chestSkin2_1Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh21 = new Image(chestSkin2_1);
                    avatarsContainer.add(imgCh21).width(50).height(70).left().pad(10);
                    imgCh21.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Chest skins use string ids of the form "skinChestN_M" rather than
                            // numbers, and are stored in skin.txt the same way.
                            selectedSkinId = "skinChest2_1";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (chestSkin2_2Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh22 = new Image(chestSkin2_2);
                    avatarsContainer.add(imgCh22).width(50).height(70).left().pad(10);
                    imgCh22.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "skinChest2_2";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (chestSkin4_1Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh41 = new Image(chestSkin4_1);
                    avatarsContainer.add(imgCh41).width(50).height(70).left().pad(10);
                    imgCh41.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "skinChest4_1";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (chestSkin4_2Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh42 = new Image(chestSkin4_2);
                    avatarsContainer.add(imgCh42).width(50).height(70).left().pad(10);
                    imgCh42.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "skinChest4_2";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (chestSkin5_1Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh51 = new Image(chestSkin5_1);
                    avatarsContainer.add(imgCh51).width(50).height(70).left().pad(10);
                    imgCh51.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "skinChest5_1";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                if (chestSkin5_2Owned) {
                    col++;
                    if (col == 11 || col == 21) avatarsContainer.row();
                    Image imgCh52 = new Image(chestSkin5_2);
                    avatarsContainer.add(imgCh52).width(50).height(70).left().pad(10);
                    imgCh52.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            selectedSkinId = "skinChest5_2";
                            Gdx.files.local(dataDir + "/skin.txt").writeString(selectedSkinId, false);
                            showHistoryView();
                            return true;
                        }
                    });
                }
                
                // The grid goes below the title row in skinTable. padTop(50) separates it from the
                // title.
                skinTable.add(avatarsContainer).expand().padTop(50);
                scrollInner.add(skinTable).expand().pad(5).top();
                
                // The scroll pane wraps scrollInner so that a grid taller than the screen can
                // still be reached.
                ScrollPane scrollPane = new ScrollPane(scrollInner);
                // Horizontal scrolling is disabled and vertical scrolling is kept, so with at most
                // 10 tiles per row the grid only moves up and down.
                scrollPane.setScrollingDisabled(true, false);
                contentTable.add(scrollPane).expand().fill();
            }
        });
    }
}
