package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.Objective;
import game.ui.RoleIntroPanel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class LobbyScreen implements Screen {
    static AvatarDrawable defaultAvatar;
    public Boolean adsEnabled;
    Integer tempSkinIndex;
    public Objective firstObjective;
    public Objective secondObjective;
    public Objective thirdObjective;
    public RoleIntroPanel roleIntroPanel;
    public GameStage stage;
    public JSONObject extraData = new JSONObject();
    public Integer coins;
    public Integer classicTicketCount;
    public Integer ratingCount;
    public Integer state;
    Boolean babyHatOwned;
    Boolean hasBonusSlots;
    Boolean mrHatOwned;
    Boolean mafiaHatOwned;
    Boolean hasItemA;
    Boolean colorsLoaded;
    Boolean hasItemC;
    Boolean hasItemD;
    Boolean chestOpened;
    Boolean searching2;
    Boolean skinOpened;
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
    Boolean mafia2Owned;
    Boolean mafia3Owned;
    Boolean mafia4Owned;
    Boolean mafia5Owned;
    Boolean hasItemG;
    Boolean bonusBought;
    Boolean clanJoined;
    Boolean mirn6Owned;
    Boolean doctor2Owned;
    Boolean doctor3Owned;
    Boolean doctor5Owned;
    Boolean doctor6Owned;
    Boolean sheriff2Owned;
    Boolean sheriff3Owned;
    Boolean sheriff5Owned;
    Boolean maniac2Owned;
    Boolean maniac3Owned;
    Boolean maniac5Owned;
    Boolean maniac6Owned;
    Boolean don3Owned;
    Boolean don4Owned;
    public Boolean skin2Owned;
    Boolean don5Owned;
    Boolean isActive;
    Boolean putana5Owned;
    Boolean putana6Owned;
    Boolean hasGoldHat;
    Boolean mer3Owned;
    Boolean mer5Owned;
    Boolean fireman4Owned;
    Boolean fireman5Owned;
    Boolean fireman6Owned;
    Boolean detective2Owned;
    Boolean detective3Owned;
    Boolean detective5Owned;
    Boolean donoschik2Owned;
    Boolean donoschik3Owned;
    Boolean donoschik5Owned;
    Boolean pacifierOwned;
    Boolean pacifier5Owned;
    Boolean berserk2Owned;
    Boolean berserk5Owned;
    Boolean berserk6Owned;
    Boolean pacifist2Owned;
    Boolean pacifist3Owned;
    Boolean pacifist5Owned;
    Boolean ownsSkin1;
    Boolean ownsSkin2;
    Boolean ownsSkin3;
    Boolean isLocked;
    Boolean ownsSkin5;
    Boolean flagThree;
    Boolean ownsSkin7;
    Boolean ownsSkin8;
    Boolean ownsSkin9;
    Boolean ownsSkin10;
    Boolean flag;
    Boolean ownsSkin12;
    Boolean ownsSkin13;
    Boolean ownsSkin14;
    Boolean ownsSkin15;
    Boolean ownsSkin16;
    Boolean ownsSkin17;
    Boolean ownsSkin18;
    Boolean ownsSkin19;
    Boolean ownsSkin20;
    Boolean ownsSkin21;
    Boolean chestSkin2_1Owned;
    Boolean chestSkin2_2Owned;
    Boolean chestSkin4_1Owned;
    Boolean chestSkin4_2Owned;
    Boolean chestSkin5_1Owned;
    Boolean chestSkin5_2Owned;
    public Boolean blueUnlocked;
    public Boolean pinkOwned;
    public Boolean brownUnlocked;
    public Boolean redOwned;
    public Boolean orangeOwned;
    public Boolean greenOwned;
    public Boolean chartreuseOwned;
    public Boolean aquaOwned;
    public Boolean tomatoOwned;
    public Boolean yellowOwned;
    public Boolean purpleOwned;
    public Boolean greyOwned;
    final MainGame game;
    SpriteBatch batch;
    public AvatarDrawable mafia2Skin;
    public AvatarDrawable don2Skin;
    public AvatarDrawable mirn6Skin;
    public AvatarDrawable doctor6Skin;
    public AvatarDrawable putana6Skin;
    public AvatarDrawable maniac6Skin;
    public AvatarDrawable fireman6Skin;
    public AvatarDrawable berserk6Skin;
    public AvatarDrawable cardBack;
    public AvatarDrawable mirn3Skin;
    public AvatarDrawable doctor3Skin;
    public AvatarDrawable sheriff3Skin;
    public AvatarDrawable maniac3Skin;
    public AvatarDrawable don4Skin;
    public AvatarDrawable detective3Skin;
    public AvatarDrawable bigFont;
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
    public AvatarDrawable cardBackAlt;
    public AvatarDrawable fireman5Skin;
    public AvatarDrawable detective5Skin;
    public AvatarDrawable donoschik5Skin;
    public AvatarDrawable pacifier5Skin;
    public AvatarDrawable berserk5Skin;
    public AvatarDrawable pacifist5Skin;
    TextureRegion cardRegion;
    public Texture babyHatSprite;
    Texture slot10Texture;
    public Texture mrHatIcon;
    public Texture backgroundTexture;
    Texture frameTexture;
    public Texture backgroundTexture2;
    Texture background;
    public Texture shutHatSprite;
    public Texture backgroundTexture4;
    public Texture frameTexture2;
    Texture backgroundTexture5;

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
    public AvatarDrawable chestSkin2_1;
    public AvatarDrawable chestSkin2_2;
    public AvatarDrawable chestSkin4_1;
    public AvatarDrawable chestSkin4_2;
    public AvatarDrawable chestSkin5_1;
    public Sound clickSound;
    Table contentTable;
    public TextButton backButton;
    Image cursorImage;

    /**
     * Decides from the per-filter counters in extraData whether the button for role index should
     * be locked. The checks only ever turn the lock on, so one active filter is enough to lock a
     * role. Every key read here ("rnd", "information", "protection", "support", "infomaf", "rm",
     * "solo") must be present, because a missing key makes getInt throw.
     */
    public void updateButtonLocks(Integer index, TextButton button) {
        boolean shouldLock;
        try {
            // Any positive "rnd" locks every role except index 0.
            shouldLock = extraData.getInt("rnd") > 0 && index != 0;
            if (extraData.getInt("information") > 0 && AssetLoader.checkerRoles.contains(index)) {
                shouldLock = true;
            }

            if (extraData.getInt("protection") > 0 && AssetLoader.visitorRoles.contains(index)) {
                shouldLock = true;
            }

            if (extraData.getInt("support") > 0 && AssetLoader.votingRoles.contains(index)) {
                shouldLock = true;
            }

            if (extraData.getInt("infomaf") > 0 && AssetLoader.donRoles.contains(index)) {
                shouldLock = true;
            }

            // "rm" locks roles that are in mafiaRoles but not in infoMafiaRoles, and always leaves
            // index 1 open.
            if (extraData.getInt("rm") > 0 && AssetLoader.donRoles.contains(index) == false && AssetLoader.shooterRoles.contains(index) && index != 1) {

                shouldLock = true;
            }
            if (extraData.getInt("solo") > 0 && AssetLoader.soloRoles.contains(index)) {

                shouldLock = true;
            }
        } catch (JSONException e) {
            // A JSON error is rethrown unchecked, so a malformed extraData stops the caller
            // instead of leaving the button in its previous state.
            throw new RuntimeException(e);
        }
        // With a null button the lock is still computed but nothing is applied. Disabled and
        // touchable are both set so the button looks inactive and also ignores input.
        if (button != null) {
            button.setDisabled(shouldLock);
            button.setTouchable(shouldLock ? Touchable.disabled : Touchable.enabled);
        }
    }

    /**
     * Replaces the content with a spinning wait indicator and sets state to 4. The back button is
     * disabled so the screen can't be left while the request sent below is pending.
     */
    public void showSpinner() {
        contentTable.clear();
        backButton.setChecked(true);
        backButton.setTouchable(Touchable.disabled);
        state = 4;
        Image spinner = new Image(game.skin.getDrawable("cursor"));
        // The origin is the centre of the 60x60 cell, so the image spins in place instead of
        // around its corner.
        spinner.setOrigin(30f, 30f);
        spinner.addAction(forever(rotateBy(360f, 1.0f)));
        contentTable.add(spinner).expand().fill().center().width(60).height(60);
        // The spinner is shown before this message goes out, so the wait indicator is already on
        // screen when the request starts.
        game.platform.bridge.handler.send("IW399yMO01");
    }

    public void createReelSet() {
        roleIntroPanel = new RoleIntroPanel(firstObjective, secondObjective, thirdObjective, 1, game);
    }

    /**
     * Shows the chest-opening popup for the given rewards. It first plays a shaking chest for
     * about 3 seconds, then replaces it with the reward slots and a headline. It also sets the
     * matching ownership flags and counters on this screen. chestType picks the chest picture; any
     * value outside 2 to 6 keeps the first icon.
     */
    public void showChestReward(JSONArray rewards, Integer chestType) {
        // Posted to the render thread because it creates textures and changes the stage, which
        // must not happen from the thread delivering the rewards.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Gdx.app.log("chestReward", "json:" + rewards);

                game.statsScreen.chestSound.play();
                Image chestImage = new Image(chest1Icon);
                if (chestType == 2) {
                    chestImage = new Image(chest2Icon);
                } else if (chestType == 3) {
                    chestImage = new Image(chest3Icon);
                } else if (chestType == 4) {
                    chestImage = new Image(chest4Icon);
                } else if (chestType == 5) {
                    chestImage = new Image(chest5Icon);
                } else if (chestType == 6) {
                    chestImage = new Image(backgroundTexture3);
                }

                Table affectedPopup = new Table();
                affectedPopup.setSize(800, 480);
                affectedPopup.setPosition(0, 0);
                affectedPopup.center();
                // A 1x1 pixmap stretched as the background gives a flat grey panel without an
                // image asset.
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.Alpha);
                pixmap.setColor(0.3f, 0.3f, 0.3f, 0.95f);
                pixmap.fill();
                affectedPopup.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
                affectedPopup.setTransform(true);
                // This starting text also marks "no headline chosen yet". Each branch below checks
                // for it, so the first matching reward decides the headline and later rewards
                // can't overwrite it. If no reward matches, the text stays as is.
                Label openedlabel = new Label("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!", new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));
                // starts fully transparent, faded in once the rewards are shown
                openedlabel.setColor(openedlabel.getColor().r, openedlabel.getColor().g, openedlabel.getColor().b, 0f);

                try {
                    // The headline scan starts at index 0, while the slot layout further down
                    // starts at index 1.
                    for (int i = 0; i < rewards.length(); i++) {
                        // A .jpg skin only gives this headline for chest types 4, 5 and 6. For
                        // type 2 it gives the next branch's headline instead.
                        if (((chestType == 4 || chestType == 5 || chestType == 6) && rewards.getJSONObject(i).has("skin") && rewards.getJSONObject(i).getString("skin").contains(".jpg")) && openedlabel.textEquals("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!")) {
                            openedlabel.setText("ПОЗДРАВЛЯЕМ!");
                        } else if (chestType == 2 && rewards.getJSONObject(i).has("skin") && rewards.getJSONObject(i).getString("skin").contains(".jpg")) {


                            if (openedlabel.textEquals("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!")) {
                                openedlabel.setText("ВОТ ЭТО КЛАСС!");

                            }
                        } else if (rewards.getJSONObject(i).has("hat") && rewards.getJSONObject(i).getString("hat").startsWith("hatChest") && openedlabel.textEquals("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!")) {
                            openedlabel.setText("ПОЗДРАВЛЯЕМ!");

                        } else if (rewards.getJSONObject(i).has("skin") && rewards.getJSONObject(i).getString("skin").startsWith("skinChest") && openedlabel.textEquals("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!")) {
                            openedlabel.setText("ПОЗДРАВЛЯЕМ!");

                        } else if (rewards.getJSONObject(i).has("color") && openedlabel.textEquals("ПОВЕЗЕТ В СЛЕДУЮЩИЙ РАЗ!")) {
                            openedlabel.setText("ПОЗДРАВЛЯЕМ!");

                        }
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


                affectedPopup.add(chestImage).height(250).width(300);
                chestImage.setOrigin(150, 150);
                chestImage.setColor(1f, 1f, 1f, 0f);
                // All these actions run together. The shake speeds up, with full swings of 0.4 s,
                // 0.3 s and 0.2 s, twice each, and then 0.1 s forever. Meanwhile the chest grows
                // from 0.2 to full size, fades in and slides to (250, 90) over 3 s. The endless
                // shake stops only when the image is removed at 3.3 s.
                chestImage.addAction(parallel(
                    scaleTo(0.2f, 0.2f),
                    sequence(
                        repeat (2, sequence(rotateTo(10f, 0.2f), rotateTo(-10f, 0.2f))),
                        repeat (2, sequence(rotateTo(10f, 0.15f), rotateTo(-10f, 0.15f))),
                        repeat (2, sequence(rotateTo(10f, 0.10f), rotateTo(-10f, 0.10f))),
                        forever(sequence(rotateTo(10f, 0.05f), rotateTo(-10f, 0.05f)))
                    ),
                    scaleTo(1f, 1f, 3f),
                    fadeIn(2f),
                    moveTo(250, 90, 3f)
                ));
                // The anonymous task needs an effectively final reference, and chestImage is
                // reassigned above.
                Image imageCopy = chestImage;
                // This fires at 3.3 s, just after the 3 s scale, move and fade have finished, so
                // the chest is swapped out only once its animation is complete.
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        balanceTable.setTouchable(Touchable.enabled);

                        try {
                            imageCopy.remove();
                            // The popup is rebuilt in place: the chest is dropped and the headline
                            // is added as a full-width first row.
                            affectedPopup.clearChildren();
                            // colspan(10) lets the headline span the whole row above the reward
                            // cells.
                            affectedPopup.add(openedlabel).expandX().colspan(10);
                            affectedPopup.row();
                            openedlabel.addAction(alpha(1f, 3f));
                            // The popup width is split evenly by the number of entries. With 4
                            // entries each cell is 200 wide, so entries 1, 2 and 3 fly to x = 165,
                            // 365 and 565. With an empty array the loop below never runs.
                            float cellWidth = 800f / rewards.length();

                            for (int i = 1; i < rewards.length(); i++) {
                                // Empty reward objects are skipped and get no slot, but they still
                                // count toward the cell width above.
                                if (rewards.getJSONObject(i).length() != 0) {
                                    float originalX = i * cellWidth - 35;
                                    Table subTable = new Table();
                                    // Reward type codes: 0 and 1 are amounts shown with the money
                                    // or chips icon, and 4 is a ticket amount. 8 is a colour, 2
                                    // and 5 are hats, and 3, 6 and 7 are skins. Any other type
                                    // adds no cell.
                                    if ((rewards.getJSONObject(i).getInt("type") == 0 || (rewards.getJSONObject(i).getInt("type") == 1 || (rewards.getJSONObject(i).getInt("type") == 4)))) {
                                        int val = rewards.getJSONObject(i).getInt("val");

                                        if (rewards.getJSONObject(i).getInt("type") == 0) {

                                            subTable.add(new Label(val + "x", game.skin, "comicdb20"));
                                            subTable.add(new Image(game.skin.getDrawable("money"))).width(60).height(40).padLeft(10);

                                            affectedPopup.add(subTable).pad(15);
                                        } else if (rewards.getJSONObject(i).getInt("type") == 1) {

                                            subTable.add(new Label(val + "x", game.skin, "comicdb20"));
                                            subTable.add(new Image(game.skin.getDrawable("chips"))).width(60).height(40).padLeft(10);

                                            affectedPopup.add(subTable).pad(15);
                                        } else {
                                            subTable.add(new Label(val + "x", game.skin, "comicdb20"));

                                            // The "ticket" value picks the icon and the counter
                                            // that grows by val. A value other than "norm" or
                                            // "vip" adds the amount label with no icon and changes
                                            // no counter.
                                            if (rewards.getJSONObject(i).getString("ticket").equals("norm")) {
                                                subTable.add(new Image(game.skin.getDrawable("ticket"))).width(50).height(40).padLeft(10);

                                                classicTicketCount = classicTicketCount + val;
                                            } else if (rewards.getJSONObject(i).getString("ticket").equals("vip")) {
                                                subTable.add(new Image(game.skin.getDrawable("classicTicket"))).width(50).height(40).padLeft(10);
                                                coins = coins + val;
                                            }

                                            affectedPopup.add(subTable).pad(15);
                                        }


                                    } else if (rewards.getJSONObject(i).getInt("type") == 8) {
                                        // The colour arrives as a hex string and must match one of
                                        // the cases exactly, including case. An unlisted colour
                                        // still gets a swatch but sets no flag.
                                        String colorName = rewards.getJSONObject(i).getString("color");
                                        Image img = colorSwatch(colorName);

                                        switch (colorName) {
                                            case "#43B581":
                                                greenOwned = true;
                                                break;

                                            case "#00FFFF":
                                                aquaOwned = true;
                                                break;

                                            case "#808080":
                                                greyOwned = true;
                                                break;

                                            case "#EC7B1C":
                                                orangeOwned = true;
                                                break;

                                            case "#F80000":
                                                redOwned = true;
                                                break;

                                            case "#9946AD":
                                                purpleOwned = true;
                                                break;

                                            case "#026AA7":
                                                blueUnlocked = true;
                                                break;

                                            case "#FC0FC0":
                                                pinkOwned = true;
                                                break;

                                            case "#AD734B":
                                                brownUnlocked = true;
                                                break;

                                            case "#FF6347":
                                                tomatoOwned = true;
                                                break;

                                            case "#7FFF00":
                                                chartreuseOwned = true;
                                                break;

                                            case "#FFFF00":
                                                yellowOwned = true;
                                                break;
                                        }


                                        subTable.add(img).width(50).height(50);
                                        affectedPopup.add(subTable);
                                    } else if (rewards.getJSONObject(i).getInt("type") == 2 || rewards.getJSONObject(i).getInt("type") == 5) {
                                        // Starts from a default picture, so an unknown hat name
                                        // still gets an image but sets no ownership flag.
                                        Image img = new Image(backgroundTexture);

                                        switch (rewards.getJSONObject(i).getString("hat")) {
                                            case "baby":
                                                img = new Image(babyHatSprite);

                                                babyHatOwned = true;
                                                break;

                                            case "sombrero":
                                                img = new Image(backgroundTexture4);
                                                chestOpened = true;
                                                break;

                                            case "mafia":
                                                img = new Image(backgroundTexture);


                                                mafiaHatOwned = true;
                                                break;

                                            case "8klinka":
                                                img = new Image(backgroundTexture2);
                                                colorsLoaded = true;
                                                break;

                                            case "shut":
                                                img = new Image(shutHatSprite);

                                                hasItemD = true;
                                                break;

                                            case "sheriff":
                                                img = new Image(background);;
                                                hasItemC = true;
                                                break;

                                            case "mrhat":
                                                img = new Image(mrHatIcon);
                                               mrHatOwned = true;
                                                break;

                                            case "usa":
                                                img = new Image(frameTexture2);
                                                searching2 = true;

                                                break;

                                            case "viking":
                                                img = new Image(slot10Texture);
                                                hasBonusSlots = true;

                                                break;

                                            case "witch":
                                                img = new Image(backgroundTexture5);
                                                skinOpened = true;

                                                break;

                                            case "paint":
                                                img = new Image(frameTexture);
                                                hasItemA = true;
                                                break;

                                            case "hatChest1_1":
                                                img = new Image(chest1_1Icon);
                                                chest1_1Unlocked = true;

                                                break;
                                            case "hatChest1_2":
                                                img = new Image(chest1_2Icon);
                                                chest1_2Unlocked = true;

                                                break;

                                            case "hatChest2_1":
                                                img = new Image(chest2_1Icon);
                                                chest2_1Unlocked = true;

                                                break;

                                            case "hatChest2_2":
                                                img = new Image(chest2_2Icon);
                                                chest2_2Unlocked = true;

                                                break;

                                            case "hatChest2_3":
                                                img = new Image(chest2_3Icon);
                                                chest2_3Unlocked = true;

                                                break;

                                            case "hatChest4_1":
                                                img = new Image(chest4_1Icon);
                                                chest4_1Unlocked = true;

                                                break;

                                            case "hatChest4_2":
                                                img = new Image(chest4_2Icon);
                                                hatChest4_2Owned = true;

                                                break;

                                            case "hatChest4_3":
                                                img = new Image(chest4_3Icon);
                                                chest4_3Unlocked = true;

                                                break;

                                            case "hatChest5_1":
                                                img = new Image(chest5_1Icon);
                                                chest5_1Unlocked = true;

                                                break;

                                            case "hatChest5_2":
                                                img = new Image(chest5_2Icon);
                                                chest5_2Unlocked = true;

                                                break;

                                            case "hatChest5_3":
                                                img = new Image(chest5_3Icon);
                                                hatChest5_3Owned = true;

                                                break;


                                        }
                                        subTable.add(img).width(70).height(70);
                                        affectedPopup.add(subTable);

                                    } else if (rewards.getJSONObject(i).getInt("type") == 3 || rewards.getJSONObject(i).getInt("type") == 6 || rewards.getJSONObject(i).getInt("type") == 7) {
                                        // Starts from defaultAvatar, so an unknown skin name still
                                        // shows an avatar but marks nothing as owned.
                                        Image img = new Image(defaultAvatar);

                                        switch (rewards.getJSONObject(i).getString("skin")) {
                                            case "1":
                                                img = new Image(avatar1);
                                                ownsSkin1 = true;
                                                break;

                                            case "2":
                                                img = new Image(avatar2);
                                                ownsSkin2 = true;
                                                break;

                                            case "3":
                                                img = new Image(avatar3);
                                                ownsSkin3 = true;
                                                break;

                                            case "4":
                                                img = new Image(avatar4);

                                                isLocked = true;
                                                break;

                                            case "5":
                                                img = new Image(avatar5);

                                                ownsSkin5 = true;
                                                break;

                                            case "6":
                                                img = new Image(avatar6);

                                                flagThree = true;
                                                break;

                                            case "7":
                                                img = new Image(avatar7);
                                                ownsSkin7 = true;

                                                break;

                                            case "8":
                                                img = new Image(avatar8);
                                                ownsSkin8 = true;

                                                break;

                                            case "9":
                                                img = new Image(avatar9);
                                                ownsSkin9 = true;

                                                break;

                                            case "10":
                                                img = new Image(avatar10);
                                                ownsSkin10 = true;

                                                break;

                                            case "11":
                                                img = new Image(avatar11);
                                                flag= true;

                                                break;

                                            case "12":
                                                img = new Image(avatar12);
                                                ownsSkin12 = true;

                                                break;

                                            case "13":
                                                img = new Image(avatar13);
                                                ownsSkin13 = true;

                                                break;

                                            case "14":
                                                img = new Image(avatar14);
                                                ownsSkin14 = true;

                                                break;

                                            case "15":
                                                img = new Image(avatar15);
                                                ownsSkin15 = true;

                                                break;

                                            case "16":
                                                img = new Image(avatar16);
                                                ownsSkin16 = true;

                                                break;

                                            case "17":
                                                img = new Image(avatar17);
                                                ownsSkin17 = true;

                                                break;

                                            case "18":
                                                img = new Image(avatar18);
                                                ownsSkin18 = true;

                                                break;

                                            case "19":
                                                img = new Image(avatar19);
                                                ownsSkin19 = true;

                                                break;

                                            case "20":
                                                img = new Image(avatar20);
                                                ownsSkin20 = true;

                                                break;

                                            case "21":
                                                img = new Image(avatar21);
                                                ownsSkin21 = true;

                                                break;

                                            case "skinChest2_1":
                                                img = new Image(chestSkin2_1);
                                                chestSkin2_1Owned = true;

                                                break;
                                            case "skinChest2_2":
                                                img = new Image(chestSkin2_2);
                                                chestSkin2_2Owned = true;

                                                break;
                                            case "skinChest4_1":
                                                img = new Image(chestSkin4_1);
                                                chestSkin4_1Owned = true;

                                                break;
                                            case "skinChest4_2":
                                                img = new Image(chestSkin4_2);
                                                chestSkin4_2Owned = true;

                                                break;

                                            case "skinChest5_1":
                                                img = new Image(chestSkin5_1);
                                                chestSkin5_1Owned = true;

                                                break;

                                            case "skinChest5_2":
                                                img = new Image(chestSkin5_2);
                                                chestSkin5_2Owned = true;

                                                break;

                                            case "don2.jpg":
                                                img = new Image(don2Skin);
                                                skin2Owned = true;

                                                break;

                                            case "don3.jpg":
                                                img = new Image(don3Skin);
                                                don3Owned = true;

                                                break;

                                            case "don4.jpg":
                                                img = new Image(don4Skin);
                                                don4Owned = true;

                                                break;

                                            case "don5.jpg":
                                                img = new Image(don5Skin);
                                                don5Owned = true;

                                                break;

                                            case "mafia2.jpg":
                                                img = new Image(mafia2Skin);
                                                mafia2Owned = true;

                                                break;

                                            case "mafia3.jpg":
                                                img = new Image(mafia3Skin);
                                                mafia3Owned = true;

                                                break;

                                            case "mafia4.jpg":
                                                img = new Image(cardBack);
                                                mafia4Owned = true;

                                                break;

                                            case "mafia5.jpg":
                                                img = new Image(mafia5Skin);
                                                mafia5Owned = true;

                                                break;

                                            case "putana3.jpg":
                                                img = new Image(putana3Skin);
                                                isActive = true;

                                                break;

                                            case "putana5.jpg":
                                                img = new Image(putana5Skin);
                                                putana5Owned = true;

                                                break;

                                            case "putana6.jpg":
                                                img = new Image(putana6Skin);
                                                putana6Owned = true;

                                                break;

                                            case "mer2.jpg":
                                                img = new Image(mer2Skin);
                                                hasGoldHat = true;

                                                break;

                                            case "mer3.jpg":
                                                img = new Image(bigFont);
                                                mer3Owned = true;

                                                break;

                                            case "mer5.jpg":
                                                img = new Image(cardBackAlt);
                                                mer5Owned = true;

                                                break;

                                            case "fireman4.jpg":
                                                img = new Image(fireman4Skin);
                                                fireman4Owned = true;

                                                break;
                                            case "fireman5.jpg":
                                                img = new Image(fireman5Skin);
                                                fireman5Owned = true;

                                                break;
                                            case "fireman6.jpg":
                                                img = new Image(fireman6Skin);
                                                fireman6Owned = true;

                                                break;
                                            case "detective2.jpg":
                                                img = new Image(detective2Skin);
                                                detective2Owned = true;

                                                break;
                                            case "detective3.jpg":
                                                img = new Image(detective3Skin);
                                                detective3Owned = true;

                                                break;
                                            case "detective5.jpg":
                                                img = new Image(detective5Skin);
                                                detective5Owned = true;

                                                break;
                                            case "mirn2.jpg":
                                                img = new Image(mirn2Skin);
                                                hasItemG = true;

                                                break;
                                            case "mirn3.jpg":
                                                img = new Image(mirn3Skin);
                                                bonusBought = true;

                                                break;
                                            case "mirn5.jpg":
                                                img = new Image(mirn5Skin);
                                                clanJoined = true;

                                                break;
                                            case "mirn6.jpg":
                                                img = new Image(mirn6Skin);
                                                mirn6Owned = true;

                                                break;
                                            case "doctor2.jpg":
                                                img = new Image(doctor2Skin);
                                                doctor2Owned = true;

                                                break;
                                            case "doctor3.jpg":
                                                img = new Image(doctor3Skin);
                                                doctor3Owned = true;

                                                break;
                                            case "doctor5.jpg":
                                                img = new Image(doctor5Skin);
                                                doctor5Owned = true;

                                                break;
                                            case "doctor6.jpg":
                                                img = new Image(doctor6Skin);
                                                doctor6Owned = true;

                                                break;
                                            case "sheriff2.jpg":
                                                img = new Image(sheriff2Skin);
                                                sheriff2Owned = true;
                                                break;

                                            case "sheriff3.jpg":
                                                img = new Image(sheriff3Skin);
                                                sheriff3Owned = true;
                                                break;
                                            case "sheriff5.jpg":
                                                img = new Image(sheriff5Skin);
                                                sheriff5Owned = true;
                                                break;
                                            case "maniac2.jpg":
                                                img = new Image(maniac2Skin);
                                                maniac2Owned = true;
                                                break;
                                            case "maniac3.jpg":
                                                img = new Image(maniac3Skin);
                                                maniac3Owned = true;
                                                break;

                                            case "maniac5.jpg":
                                                img = new Image(maniac5Skin);
                                                maniac5Owned = true;
                                                break;

                                            case "maniac6.jpg":
                                                img = new Image(maniac6Skin);
                                                maniac6Owned = true;
                                                break;

                                            case "donoschik2.jpg":
                                                img = new Image(donoschik2Skin);
                                                donoschik2Owned = true;
                                                break;
                                            case "donoschik3.jpg":
                                                img = new Image(donoschik3Skin);
                                                donoschik3Owned = true;
                                                break;
                                            case "donoschik5.jpg":
                                                img = new Image(donoschik5Skin);
                                                donoschik5Owned = true;
                                                break;
                                            case "pacifier2.jpg":
                                                img = new Image(pacifier2Skin);
                                                pacifierOwned = true;
                                                break;
                                            case "pacifier3.jpg":
                                                img = new Image(pacifier3Skin);
                                                pacifierOwned = true;
                                                break;
                                            case "pacifier5.jpg":
                                                img = new Image(pacifier5Skin);
                                                pacifier5Owned = true;
                                                break;
                                            case "pacifist2.jpg":
                                                img = new Image(pacifist2Skin);

                                                pacifist2Owned= true;
                                                break;
                                            case "pacifist3.jpg":
                                                img = new Image(pacifist3Skin);

                                                pacifist3Owned= true;
                                                break;
                                            case "pacifist5.jpg":
                                                img = new Image(pacifist5Skin);

                                                pacifist5Owned= true;
                                                break;
                                            case "berserk2.jpg":
                                                img = new Image(berserk2Skin);
                                                berserk2Owned = true;
                                                break;
                                            case "berserk5.jpg":
                                                img = new Image(berserk5Skin);
                                                berserk5Owned = true;
                                                break;
                                            case "berserk6.jpg":
                                                img = new Image(berserk6Skin);
                                                berserk6Owned = true;
                                                break;

                                        }
                                        subTable.add(img).width(70).height(100);
                                        affectedPopup.add(subTable);
                                    }

                                    // each reward flies out of the chest position into its own slot
                                    subTable.setColor(1f, 1f, 1f, 0f);
                                    subTable.addAction(sequence(
                                        moveTo(365, 205),

                                        parallel(
                                            fadeIn(2f),
                                            moveTo(originalX, 195, 2f)
                                        )
                                    ));
                                }


                            }

                            affectedPopup.row();
                            TextButton closeButton = new TextButton("Далее", game.skin);

                            // Closing only removes the popup. Flags and counters were already
                            // updated while the slots were built.
                            closeButton.addListener(new ChangeListener() {
                                @Override
                                public void changed(ChangeEvent event, Actor actor) {
                                    affectedPopup.remove();
                                }
                            });
                            // The close button spans all columns on its own row below the rewards.
                            affectedPopup.add(closeButton).expandX().colspan(10).bottom().height(50).width(150).padTop(150);

                            ParticleEffect effect = new ParticleEffect();
                            effect.load(Gdx.files.internal("particle/chestOpen.p"), Gdx.files.internal("particle/"));
                            effect.setPosition(400, 240);
                            effect.start();
                            showHistoryView();
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }, 3.3f);

                // The popup is added right away, so the chest animation plays while the timer
                // waits.
                stage.addActor(affectedPopup);


            }
        });

    }


}
