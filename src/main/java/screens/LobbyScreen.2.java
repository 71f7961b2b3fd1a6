package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Timer;

import game.ui.MailWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LobbyScreen implements Screen {
    public JSONArray clothesList;
    public Integer balance;
    public Integer state;
    public Integer classicTicketCount;
    public JSONObject extraData = new JSONObject();
    public Boolean adsEnabled;
    public GameStage stage;
    final MainGame game;

    Texture slot10Texture;
    Texture vipHatTexture;
    Texture lisHatTexture;
    Texture betaHatTexture;
    Texture fireHatTexture;
    public Texture shutHatSprite;
    public Texture babyHatSprite;
    Texture frameTexture;
    public Texture backgroundTexture;
    public Texture backgroundTexture2;
    public Texture backgroundTexture4;
    public Texture frameTexture2;
    Texture background;
    Texture backgroundTexture5;
    public Texture mrHatIcon;
    public TextButton actionButton;
    Integer chipCount;
    Timer.Task flashTask;
    Label newsLabel;
    Integer newsIndex;
    Boolean chestOpened;
    Boolean skinOpened;
    String selectedSkinId;
    Boolean clanJoined;
    Boolean putana5Owned;
    Boolean hasGoldHat;
    String accountState;
    Boolean flagThree;
    static AvatarDrawable defaultAvatar;

    /**
     * Chooses the hat image from accountState. Any unrecognised value falls back to the play
     * screen's no-hat region. A null accountState throws from the switch.
     */
    private Image createHatImage() {
        return switch (accountState) {
            case "hatChest1_1" -> new Image(chest1_1Icon);
            case "hatChest1_2" -> new Image(chest1_2Icon);
            case "hatChest2_1" -> new Image(chest2_1Icon);
            case "hatChest2_2" -> new Image(chest2_2Icon);
            case "hatChest2_3" -> new Image(chest2_3Icon);
            case "hatChest4_1" -> new Image(chest4_1Icon);
            case "hatChest4_2" -> new Image(chest4_2Icon);
            case "hatChest4_3" -> new Image(chest4_3Icon);
            case "hatChest5_1" -> new Image(chest5_1Icon);
            case "hatChest5_2" -> new Image(chest5_2Icon);
            case "hatChest5_3" -> new Image(chest5_3Icon);
            case "shut" -> new Image(shutHatSprite);
            case "baby" -> new Image(babyHatSprite);
            case "mafia" -> new Image(backgroundTexture);
            case "sheriff" -> new Image(background);
            case "sombrero" -> new Image(backgroundTexture4);
            case "usa" -> new Image(frameTexture2);
            case "paint" -> new Image(frameTexture);
            case "viking" -> new Image(slot10Texture);
            case "witch" -> new Image(backgroundTexture5);
            case "beta" -> new Image(betaHatTexture);
            case "8klinka" -> new Image(backgroundTexture2);
            case "vip" -> new Image(vipHatTexture);
            case "lis" -> new Image(lisHatTexture);
            case "fire" -> new Image(fireHatTexture);
            case "mrhat" -> new Image(mrHatIcon);
            default -> {
                TextureRegion noHat = game.playScreen.noHatRegion;
                yield new Image(noHat);
            }
        };

    }

    public Table mainTable;
    Table contentTable;
    Table headerTable;
    public Label titleLabel;

    /**
     * Starts from defaultAvatar and only replaces it when selectedSkinId matches a known id, so
     * unknown ids show the default. A null id throws from the switch.
     */
    private Image createSkinImage() {
        Image c = new Image(defaultAvatar);
        switch (selectedSkinId) {
            case "1" -> {
                c = new Image(avatar1);
            }
            case "2" -> {
                c = new Image(avatar2);
            }
            case "3" -> {
                c = new Image(avatar3);
            }
            case "4" -> {
                c = new Image(avatar4);
            }
            case "5" -> {
                c = new Image(avatar5);
            }
            case "6" -> {
                c = new Image(avatar6);
            }
            case "7" -> {
                c = new Image(avatar7);
            }
            case "8" -> {
                c = new Image(avatar8);
            }
            case "9" -> {
                c = new Image(avatar9);
            }
            case "10" -> {
                c = new Image(avatar10);
            }
            case "11" -> {
                c = new Image(avatar11);
            }
            case "12" -> {
                c = new Image(avatar12);
            }
            case "13" -> {
                c = new Image(avatar13);
            }
            case "14" -> {
                c = new Image(avatar14);
            }
            case "15" -> {
                c = new Image(avatar15);
            }
            case "16" -> {
                c = new Image(avatar16);
            }
            case "17" -> {
                c = new Image(avatar17);
            }
            case "18" -> {
                c = new Image(avatar18);
            }
            case "19" -> {
                c = new Image(avatar19);
            }
            case "20" -> {
                c = new Image(avatar20);
            }
            case "21" -> {
                c = new Image(avatar21);
            }
            case "vip" -> {
                c = new Image(vipAvatar);
            }
            case "skinChest2_1" -> {
                c = new Image(chestSkin2_1);
            }
            case "skinChest2_2" -> {
                c = new Image(chestSkin2_2);
            }
            case "skinChest4_1" -> {
                c = new Image(chestSkin4_1);
            }
            case "skinChest4_2" -> {
                c = new Image(chestSkin4_2);
            }
            case "skinChest5_1" -> {
                c = new Image(chestSkin5_1);
            }
            case "skinChest5_2" -> {
                c = new Image(chestSkin5_2);
            }
        }
        return c;
    }

    private Integer getItemId(int c) {
        Integer n = 0;

        try {
            // Item numbers are 1-based, so c = 1 reads index 0 of itemIds. An out-of-range c
            // surfaces as a RuntimeException rather than a default value.
            n = PlayerData.itemIds.getInt(c-1);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return n;
    }

    public AvatarDrawable avatar1;
    public AvatarDrawable avatar2;
    AvatarDrawable avatar3;
    AvatarDrawable avatar4;
    AvatarDrawable avatar5;
    AvatarDrawable avatar6;
    public AvatarDrawable avatar7;
    public AvatarDrawable avatar8;
    public AvatarDrawable avatar9;
    AvatarDrawable avatar10;
    public AvatarDrawable avatar11;
    AvatarDrawable avatar12;
    public AvatarDrawable avatar13;
    public AvatarDrawable avatar14;
    public AvatarDrawable avatar15;
    public AvatarDrawable avatar16;
    AvatarDrawable avatar17;
    AvatarDrawable avatar18;
    AvatarDrawable avatar19;
    public AvatarDrawable avatar20;
    public AvatarDrawable avatar21;
    AvatarDrawable vipAvatar;

    /**
     * Linear scan over the owned-item list. A duplicate id still yields true, and an empty list
     * yields false.
     */
    private boolean isOwned(int id) {
        boolean b = false;
        // The loop does not stop at the first match, so its cost is always the full list length.
        for (int i = 0; i < PlayerData.ownedItems.length(); i++) {
            int bb = 0;
            try {
                bb = PlayerData.ownedItems.getInt(i);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (bb == id) {
                b = true;

            }
        }
        return b;
    }

    Label placeLabel;
    /**
     * Sums eight integer counters from extraData. If any key is missing or not an int, the
     * JSONException is rethrown as a RuntimeException instead of being skipped.
     */
    private int getTotalStats() {
        int a;
        try {
            a = extraData.getInt("rnd")
                    + extraData.getInt("information")
                    + extraData.getInt("protection")
                    + extraData.getInt("support")
                    + extraData.getInt("infomaf")
                    + extraData.getInt("rm")
                    + extraData.getInt("solo")
                    + extraData.getInt("clothes");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return a;
    }

    Image headImage;
    Label titleLabel2;
    Image cursorImage;
    Label levelLabel;
    public Stack mailStack;
    public Sound clickSound2;
    public TextButton backButton;

    private void buildTopRow() {
        Table leftTable = new Table();
        leftTable.left();
        // The header is split 90/10 between the left button row and the right back button. The
        // sizes of the child cells below are derived from these two tables.
        leftTable.setWidth(headerTable.getWidth() * 0.9f);
        leftTable.setHeight(headerTable.getHeight());
        Table rightTable = new Table();
        rightTable.right();
        rightTable.setWidth(headerTable.getWidth() * 0.1f);
        rightTable.setHeight(headerTable.getHeight());


        TextButton buttonComponent23 = new TextButton("", game.skin, "Settings");
        buttonComponent23.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                loadSettings();
            }
        });

        TextButton buttonComponent24 = new TextButton("", game.skin, "Clan");
        buttonComponent24.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // The fade is added to the stage, but the screen switch happens immediately rather
                // than after the 0.5-second fade finishes.
                stage.addAction(Actions.fadeOut(0.5f));
                game.setScreen(game.menuScreen);
            }
        });

        TextButton buttonComponent25 = new TextButton("", game.skin, "Pochta");
        buttonComponent25.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                MailWindow mailWindow;
                mailWindow = new MailWindow(game, clothesList);
                clickSound2.play();
                // Resets the stack to hold only the mail button again after it is clicked.
                mailStack.clearChildren();
                mailStack.add(buttonComponent25);
            }
        });


        // The mail stack is cleared before re-adding, so rebuilding the row never stacks duplicate
        // mail buttons.
        mailStack.clearChildren();
        mailStack.add(buttonComponent25);

        // Square buttons take 90% of the row height. For a 100-pixel-high header, each is 90 by
        // 90.
        leftTable.add(buttonComponent23).width(leftTable.getHeight() * 0.9f).height(leftTable.getHeight() * 0.9f).padBottom(1.5f).padLeft(10f);
        leftTable.add(levelLabel).width(leftTable.getWidth() * 0.3f).height(leftTable.getHeight()).padBottom(1.5f).padLeft(10f);
        leftTable.add(mailStack).width(leftTable.getHeight() * 0.9f).height(leftTable.getHeight() * 0.9f).padBottom(1.5f).padLeft(10f);
        leftTable.add(buttonComponent24).width(leftTable.getHeight() * 0.9f).height(leftTable.getHeight() * 0.9f).padBottom(1.5f).padLeft(10f);
        leftTable.add(titleLabel2).width(leftTable.getWidth() * 0.2f).height(leftTable.getHeight()).padBottom(1.5f).padLeft(15f);
        leftTable.add(cursorImage).width(leftTable.getHeight() * 0.8f).height(leftTable.getHeight() * 0.65f).padBottom(1.5f).padLeft(5f);
        leftTable.add(titleLabel).width(leftTable.getWidth() * 0.1f).height(leftTable.getHeight()).padBottom(1.5f).padLeft(5f);
        leftTable.add(headImage).width(leftTable.getHeight() * 0.8f).height(leftTable.getHeight() * 0.65f).padBottom(1.5f).padLeft(15f);
        leftTable.add(placeLabel).width(leftTable.getWidth() * 0.1f).height(leftTable.getHeight()).padBottom(1.5f).padLeft(7.5f);

        rightTable.add(backButton).width(rightTable.getHeight() * 0.9f).height(rightTable.getHeight() * 0.9f).padBottom(1.5f).padRight(15f);

        // Cells use the tables' preset sizes, so those sizes must be set before anything is added
        // here.
        headerTable.add(leftTable).width(leftTable.getWidth()).height(leftTable.getHeight());
        headerTable.add(rightTable).width(rightTable.getWidth()).height(rightTable.getHeight());
    }

    public Texture chest4_1Icon;
    public Texture chest5_1Icon;
    public Texture chest1_1Icon;
    public Texture chest4_2Icon;
    public Texture chest5_2Icon;
    public Texture chest1_2Icon;
    public Texture chest4_3Icon;
    public Texture chest5_3Icon;
    public Texture chest2_1Icon;
    public Texture chest2_2Icon;
    public Texture chest2_3Icon;

    public AvatarDrawable chestSkin2_1;
    public AvatarDrawable chestSkin2_2;
    public AvatarDrawable chestSkin4_1;
    public AvatarDrawable chestSkin4_2;
    public AvatarDrawable chestSkin5_1;
    public AvatarDrawable chestSkin5_2;
    public Texture backgroundTexture3;

    /**
     * Same scan as isOwned but over unlockedItems. The Integer argument is unboxed for comparison,
     * so a null argument throws.
     */
    final Boolean isUnlocked(Integer itemSlot) {
        boolean b = false;
        for (int i = 0; i < PlayerData.unlockedItems.length(); i++) {
            int bb = 0;
            try {
                bb = PlayerData.unlockedItems.getInt(i);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (bb == itemSlot) {
                b = true;

            }
        }
        return b;
    }

    // Every 30 seconds fades the news label out, then shows the next news entry and fades it back in.
    private void startNewsRotation() {
        // Cancels any earlier rotation first, so calling this again never leaves two repeating
        // tasks changing the same label.
        Timer.Task task = flashTask;
        if (task != null) {
            task.cancel();
        }
        // The first run is immediate (delay 0) and it then repeats every 30 seconds until
        // cancelled.
        flashTask = new Timer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                // Stops the repeating task as soon as the lobby is no longer the active screen, so
                // news keeps rotating only while it is visible.
                if (!game.getScreen().equals(game.lobbyScreen)) {
                    if (flashTask != null) {
                        flashTask.cancel();
                        return;
                    }
                }
                // News only rotates while state is 1. Because state is an Integer, a null value
                // here throws on unboxing.
                if (newsLabel != null && state == 1) {
                    newsLabel.addAction(Actions.sequence(Actions.alpha(0f, 4f)));
                    new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            if (!game.getScreen().equals(game.lobbyScreen)) {
                                if (flashTask != null) {
                                    flashTask.cancel();
                                    return;
                                }
                            }
                            // This inner task runs 4 seconds after the fade-out starts, which
                            // matches the 4-second alpha fade, so the text is swapped only once
                            // the label is fully transparent.
                            if (newsLabel != null && state == 1) {
                                // Advances cyclically through the news list: with 3 entries the
                                // index goes 0, 1, 2, 0. An empty list makes getString(0) throw,
                                // which is rethrown as a RuntimeException.
                                if (newsIndex < PlayerData.newsList.length() - 1) {
                                    newsIndex = newsIndex + 1;
                                } else {
                                    newsIndex = 0;
                                }
                                try {
                                    newsLabel.setText(PlayerData.newsList.getString(newsIndex));
                                    // The scale is reset to 0.8 before shrinking, so repeated
                                    // rotations do not compound the reduction.
                                    newsLabel.setFontScale(0.8f);
                                    // longer texts get a slightly smaller font
                                    for (int i = 0; i < newsLabel.getText().length; i++) {
                                        // Shrinks by 0.001 per character: a 50-character text ends
                                        // at 0.8 - 0.05 = 0.75. A text of 800 characters or more
                                        // would drive the scale to zero or below.
                                        newsLabel.setFontScale(newsLabel.getFontScaleX() - 0.001f);
                                    }
                                    newsLabel.addAction(Actions.sequence(Actions.alpha(1f, 4f)));
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    }, 4f);
                }
            }
        }, 0f, 30f);
    }

    private void postUiUpdate(int slot, boolean enabled, int value) {
        // Posting to the application thread makes the UI change run on the render thread, even
        // when this is called from a timer or another thread.
        Gdx.app.postRunnable(new UiUpdateRunnable(this, enabled, value, slot));
    }
}
