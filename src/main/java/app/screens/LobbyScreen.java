package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

import org.json.JSONArray;

import app.ui.popup.ConfirmDialog;
import game.ui.HelpWindow;

public class LobbyScreen implements Screen {

    private static final String COLOR_HEX_WHITE = "#FFFFFF";
    private static final String COLOR_MARKUP_WHITE = "[#FFFFFF]";

    static AvatarDrawable defaultAvatar;
    public static AvatarDrawable defaultCard;
    public static AvatarDrawable unknownMafiaTexture;
    Timer.Task pendingTask;
    public Boolean adsEnabled;
    public ConfirmDialog activeDialog;
    public GameStage stage;
    public String colorMarkupPrefix = COLOR_MARKUP_WHITE;
    public String colorHex = COLOR_HEX_WHITE;
    public Integer classicTicketCount = 0, classicTicketCountplayer = 0, onlineCount = 0;
    Integer level = 0, levelProgress = 0;
    public Integer state = 1;
    String accountState = "no";
    Boolean ownsBetaHat = false, babyHatOwned = false, vikingHatOwned = false, mrHatOwned = false, mafiaHatOwned = false;
    Boolean paintHatOwned = false, klinkaHatOwned = false, sheriffHatOwned = false, shutHatOwned = false, sombreroHatOwned = false;
    Boolean usaHatOwned = false, witchHatOwned = false, fireUnlocked = false, lisUnlocked = false;
    Boolean chest1_1Unlocked = false, chest1_2Unlocked = false;
    Boolean chest2_1Unlocked = false, chest2_2Unlocked = false, chest2_3Unlocked = false;
    Boolean chest4_1Unlocked = false, hatChest4_2Owned = false, chest4_3Unlocked = false;
    Boolean chest5_1Unlocked = false, chest5_2Unlocked = false, hatChest5_3Owned = false;
    String mafiaChoice = "mafia.jpg";
    String mirnChoice = "mirn.jpg";
    String doctorChoice = "doctor.jpg";
    String roleImage4 = "sheriff.jpg";
    String maniacChoice = "maniac.jpg";
    public String donChoice = "don.jpg";
    String putanaChoice = "putana.jpg";
    String merChoice = "mer.jpg";
    String firemanChoice = "fireman.jpg";
    String roleImage10 = "hameleon.jpg";
    String detectiveChoice = "detective.jpg";
    String donoschikChoice = "donoschik.jpg";
    String pacifierChoice = "pacifier.jpg";
    String berserkChoice = "berserk.jpg";
    String pacifistChoice = "pacifist.jpg";
    Boolean mafia2Owned = false, mafia3Owned = false, mafia4Owned = false, mafia5Owned = false;
    Boolean mirn2Owned = false, mirn3Owned = false, mirn5Owned = false, mirn6Owned = false;
    Boolean doctor2Owned = false, doctor3Owned = false, doctor5Owned = false, doctor6Owned = false;
    Boolean sheriff2Owned = false, sheriff3Owned = false, sheriff5Owned = false;
    Boolean maniac2Owned = false, maniac3Owned = false, maniac5Owned = false, maniac6Owned = false;
    Boolean don3Owned = false, don4Owned = false;
    public Boolean don2Owned = false;
    Boolean don5Owned = false;
    Boolean putana3Owned = false, putana5Owned = false, putana6Owned = false;
    Boolean mer2Owned = false, mer3Owned = false, mer5Owned = false;
    Boolean fireman4Owned = false, fireman5Owned = false, fireman6Owned = false;
    Boolean detective2Owned = false, detective3Owned = false, detective5Owned = false;
    Boolean donoschik2Owned = false, donoschik3Owned = false, donoschik5Owned = false;
    Boolean pacifier2Owned = false, pacifier3Owned = false, pacifier5Owned = false;
    Boolean berserk2Owned = false, berserk5Owned = false, berserk6Owned = false;
    Boolean pacifist2Owned = false, pacifist3Owned = false, pacifist5Owned = false;
    String selectedSkinId = "0";
    Boolean ownsSkin1 = false, ownsSkin2 = false, ownsSkin3 = false, ownsSkin4 = false, ownsSkin5 = false, ownsSkin6 = false;
    Boolean ownsSkin7 = false, ownsSkin8 = false, ownsSkin9 = false, ownsSkin10 = false, ownsSkin11 = false;
    Boolean ownsSkin12 = false, ownsSkin13 = false, ownsSkin14 = false, ownsSkin15 = false, ownsSkin16 = false;
    Boolean ownsSkin17 = false, ownsSkin18 = false, ownsSkin19 = false, ownsSkin20 = false, ownsSkin21 = false;
    Boolean chestSkin2_1Owned = false, chestSkin2_2Owned = false, chestSkin4_1Owned = false, chestSkin4_2Owned = false, chestSkin5_1Owned = false, chestSkin5_2Owned = false;
    public Integer experience = 0;
    public String lastMessage = "";
    Boolean ownsVipSkin = false, vipHatOwned = false;
    public Integer rating = 0;
    Integer coins = 0, ratingCount = 0, lastHatId = 0, lastIndex = 0;
    Integer roleEnabled3 = 0, roleEnabled4 = 0, roleEnabled5 = 0, roleEnabled6 = 0;
    Integer roleEnabled7 = 0, roleEnabled8 = 0, roleEnabled9 = 0, roleEnabled10 = 0;
    Integer roleEnabled11 = 0, roleEnabled12 = 0, roleEnabled13 = 0, roleEnabled14 = 0;
    Integer roleEnabled15 = 0, roleEnabled16 = 0;
    public Integer searchMode = 2;
    JSONArray searchCounts = new JSONArray();
    Boolean hintShown = false;
    boolean searching = false;
    Integer searchSeconds = 0;
    public ArrayList<AvatarDrawable> allSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> mafiaSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> mirnSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> doctorSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> sheriffSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> maniacSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> donSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> putanaSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> merSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> firemanSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> hameleonSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> shutSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> detectiveSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> donoschikSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> pacifierSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> berserkSkinTextures = new ArrayList<>();
    public ArrayList<AvatarDrawable> pacifistSkinTextures = new ArrayList<>();
    Integer newsIndex = 0;
    public Boolean accountEnabled = true;
    Boolean fastSearchMode = false;
    public Boolean amberUnlocked = false, purpleUnlocked = false, blueUnlocked = false;
    public Boolean cyanUnlocked = false, brownUnlocked = false, greyUnlocked = false;
    public Boolean greenUnlocked = false, redUnlocked = false, aquaUnlocked = false;
    public Boolean tomatoUnlock = false, chartreuseUnlock = false, yellowUnlocked = false, magentaUnlocked = false;
    final MainGame game;
    SpriteBatch batch;
    public AvatarDrawable mirnIcon, mafiaIcon, doctorAvatarSlot1, detectiveIcon, killedIcon, donAvatarSlot1, putanaAvatarSlot1, doubleVoteIcon;
    public AvatarDrawable burnedIcon, blockedIcon, berserkAvatarSlot1, executedIcon, shutCard, detectedIcon, donoschikAvatarSlot1, alibiIcon;
    public AvatarDrawable mafia2Skin, don2Skin, mirn6Skin, doctor6Skin, putana6Skin, maniac6Skin, fireman6Skin, berserk6Skin;
    Texture betaHatTexture;

    public LobbyScreen(MainGame game) {
        this.game = game;
        batch = new SpriteBatch();
        // defaultAvatar is static and is assigned first. Every drawable built below receives it as
        // its second argument, so it has to exist before any of them are constructed.
        defaultAvatar = new AvatarDrawable("skins/0.png", defaultAvatar);
        defaultCard = new AvatarDrawable("local_assets/Unknown.jpg", defaultAvatar);
        unknownMafiaTexture = new AvatarDrawable("local_assets/UnknownMaf.jpg", defaultAvatar);
        mirnIcon = new AvatarDrawable("local_assets/mirn.jpg", defaultAvatar);
        mafiaIcon = new AvatarDrawable("local_assets/mafia.jpg", defaultAvatar);
        doctorAvatarSlot1 = new AvatarDrawable("local_assets/doctor.jpg", defaultAvatar);
        detectiveIcon = new AvatarDrawable("local_assets/sheriff.jpg", defaultAvatar);
        killedIcon = new AvatarDrawable("local_assets/maniac.jpg", defaultAvatar);
        donAvatarSlot1 = new AvatarDrawable("local_assets/don.jpg", defaultAvatar);
        putanaAvatarSlot1 = new AvatarDrawable("local_assets/putana.jpg", defaultAvatar);
        doubleVoteIcon = new AvatarDrawable("local_assets/mer.jpg", defaultAvatar);
        burnedIcon = new AvatarDrawable("local_assets/fireman.jpg", defaultAvatar);
        blockedIcon = new AvatarDrawable("local_assets/pacifier.jpg", defaultAvatar);
        berserkAvatarSlot1 = new AvatarDrawable("local_assets/berserk.jpg", defaultAvatar);
        executedIcon = new AvatarDrawable("local_assets/hameleon.jpg", defaultAvatar);
        shutCard = new AvatarDrawable("local_assets/shut.jpg", defaultAvatar);
        detectedIcon = new AvatarDrawable("local_assets/detective.jpg", defaultAvatar);
        donoschikAvatarSlot1 = new AvatarDrawable("local_assets/donoschik.jpg", defaultAvatar);
        alibiIcon = new AvatarDrawable("local_assets/pacifist.jpg", defaultAvatar);
        mafia2Skin = new AvatarDrawable("chests/chest1/mafia2.jpg", defaultAvatar);
        don2Skin = new AvatarDrawable("chests/chest1/don2.jpg", defaultAvatar);
        mirn6Skin = new AvatarDrawable("chests/clanChest/mirn6.jpg", defaultAvatar);
        doctor6Skin = new AvatarDrawable("chests/clanChest/doctor6.jpg", defaultAvatar);
        putana6Skin = new AvatarDrawable("chests/clanChest/putana6.jpg", defaultAvatar);
        maniac6Skin = new AvatarDrawable("chests/clanChest/maniac6.jpg", defaultAvatar);
        fireman6Skin = new AvatarDrawable("chests/clanChest/fireman6.jpg", defaultAvatar);
        berserk6Skin = new AvatarDrawable("chests/clanChest/berserk6.jpg", defaultAvatar);
        cardBack = new AvatarDrawable("chests/chest2/mafia4.jpg", defaultAvatar);
        mirn3Skin = new AvatarDrawable("chests/chest2/mirn3.jpg", defaultAvatar);
        doctor3Skin = new AvatarDrawable("chests/chest2/doctor3.jpg", defaultAvatar);
        sheriff3Skin = new AvatarDrawable("chests/chest2/sheriff3.jpg", defaultAvatar);
        maniac3Skin = new AvatarDrawable("chests/chest2/maniac3.jpg", defaultAvatar);
        don4Skin = new AvatarDrawable("chests/chest2/don4.jpg", defaultAvatar);
        detective3Skin = new AvatarDrawable("chests/chest2/detective3.jpg", defaultAvatar);
        bigFont = new AvatarDrawable("chests/chest2/mer3.jpg", defaultAvatar);
        donoschik3Skin = new AvatarDrawable("chests/chest2/donoschik3.jpg", defaultAvatar);
        pacifier3Skin = new AvatarDrawable("chests/chest2/pacifier3.jpg", defaultAvatar);
        pacifist3Skin = new AvatarDrawable("chests/chest2/pacifist3.jpg", defaultAvatar);
        mafia3Skin = new AvatarDrawable("chests/chest4/mafia3.jpg", defaultAvatar);
        mirn2Skin = new AvatarDrawable("chests/chest4/mirn2.jpg", defaultAvatar);
        doctor2Skin = new AvatarDrawable("chests/chest4/doctor2.jpg", defaultAvatar);
        sheriff2Skin = new AvatarDrawable("chests/chest4/sheriff2.jpg", defaultAvatar);
        maniac2Skin = new AvatarDrawable("chests/chest4/maniac2.jpg", defaultAvatar);
        don3Skin = new AvatarDrawable("chests/chest4/don3.jpg", defaultAvatar);
        putana3Skin = new AvatarDrawable("chests/chest4/putana3.jpg", defaultAvatar);
        mer2Skin = new AvatarDrawable("chests/chest4/mer2.jpg", defaultAvatar);
        fireman4Skin = new AvatarDrawable("chests/chest4/fireman4.jpg", defaultAvatar);
        detective2Skin = new AvatarDrawable("chests/chest4/detective2.jpg", defaultAvatar);
        donoschik2Skin = new AvatarDrawable("chests/chest4/donoschik2.jpg", defaultAvatar);
        pacifier2Skin = new AvatarDrawable("chests/chest4/pacifier2.jpg", defaultAvatar);
        berserk2Skin = new AvatarDrawable("chests/chest4/berserk2.jpg", defaultAvatar);
        pacifist2Skin = new AvatarDrawable("chests/chest4/pacifist2.jpg", defaultAvatar);
        mafia5Skin = new AvatarDrawable("chests/chest5/mafia5.jpg", defaultAvatar);
        mirn5Skin = new AvatarDrawable("chests/chest5/mirn5.jpg", defaultAvatar);
        doctor5Skin = new AvatarDrawable("chests/chest5/doctor5.jpg", defaultAvatar);
        sheriff5Skin = new AvatarDrawable("chests/chest5/sheriff5.jpg", defaultAvatar);
        maniac5Skin = new AvatarDrawable("chests/chest5/maniac5.jpg", defaultAvatar);
        don5Skin = new AvatarDrawable("chests/chest5/don5.jpg", defaultAvatar);
        putana5Skin = new AvatarDrawable("chests/chest5/putana5.jpg", defaultAvatar);
        cardBackAlt = new AvatarDrawable("chests/chest5/mer5.jpg", defaultAvatar);
        fireman5Skin = new AvatarDrawable("chests/chest5/fireman5.jpg", defaultAvatar);
        detective5Skin = new AvatarDrawable("chests/chest5/detective5.jpg", defaultAvatar);
        donoschik5Skin = new AvatarDrawable("chests/chest5/donoschik5.jpg", defaultAvatar);
        pacifier5Skin = new AvatarDrawable("chests/chest5/pacifier5.jpg", defaultAvatar);
        berserk5Skin = new AvatarDrawable("chests/chest5/berserk5.jpg", defaultAvatar);
        pacifist5Skin = new AvatarDrawable("chests/chest5/pacifist5.jpg", defaultAvatar);
        // allSkinTextures keeps the order in which entries are added here. Anything that looks
        // skins up by position depends on this exact order, so insert new entries at the end
        // rather than in the middle.
        allSkinTextures.add(unknownMafiaTexture);
        allSkinTextures.add(mafiaIcon);
        allSkinTextures.add(doctorAvatarSlot1);
        allSkinTextures.add(mirnIcon);
        allSkinTextures.add(detectiveIcon);
        allSkinTextures.add(killedIcon);
        allSkinTextures.add(donAvatarSlot1);
        allSkinTextures.add(putanaAvatarSlot1);
        allSkinTextures.add(doubleVoteIcon);
        allSkinTextures.add(burnedIcon);
        allSkinTextures.add(executedIcon);
        allSkinTextures.add(shutCard);
        allSkinTextures.add(detectedIcon);
        allSkinTextures.add(donoschikAvatarSlot1);
        allSkinTextures.add(blockedIcon);
        allSkinTextures.add(berserkAvatarSlot1);
        allSkinTextures.add(alibiIcon);
        allSkinTextures.add(cardBack);
        allSkinTextures.add(mirn3Skin);
        allSkinTextures.add(doctor3Skin);
        allSkinTextures.add(sheriff3Skin);
        allSkinTextures.add(maniac3Skin);
        allSkinTextures.add(don4Skin);
        allSkinTextures.add(detective3Skin);
        allSkinTextures.add(bigFont);
        allSkinTextures.add(donoschik3Skin);
        allSkinTextures.add(pacifier3Skin);
        allSkinTextures.add(pacifist3Skin);
        allSkinTextures.add(mafia3Skin);
        allSkinTextures.add(mirn2Skin);
        allSkinTextures.add(doctor2Skin);
        allSkinTextures.add(sheriff2Skin);
        allSkinTextures.add(maniac2Skin);
        allSkinTextures.add(don3Skin);
        allSkinTextures.add(putana3Skin);
        allSkinTextures.add(mer2Skin);
        allSkinTextures.add(fireman4Skin);
        allSkinTextures.add(detective2Skin);
        allSkinTextures.add(donoschik2Skin);
        allSkinTextures.add(pacifier2Skin);
        allSkinTextures.add(berserk2Skin);
        allSkinTextures.add(pacifist2Skin);
        allSkinTextures.add(mafia2Skin);
        allSkinTextures.add(don2Skin);
        allSkinTextures.add(mirn6Skin);
        allSkinTextures.add(doctor6Skin);
        allSkinTextures.add(putana6Skin);
        allSkinTextures.add(maniac6Skin);
        allSkinTextures.add(fireman6Skin);
        allSkinTextures.add(berserk6Skin);
        allSkinTextures.add(mafia5Skin);
        allSkinTextures.add(mirn5Skin);
        allSkinTextures.add(doctor5Skin);
        allSkinTextures.add(sheriff5Skin);
        allSkinTextures.add(maniac5Skin);
        allSkinTextures.add(don5Skin);
        allSkinTextures.add(putana5Skin);
        allSkinTextures.add(cardBackAlt);
        allSkinTextures.add(fireman5Skin);
        allSkinTextures.add(detective5Skin);
        allSkinTextures.add(donoschik5Skin);
        allSkinTextures.add(pacifier5Skin);
        allSkinTextures.add(berserk5Skin);
        allSkinTextures.add(pacifist5Skin);
        // In each per-role list, index 0 is the role's base image from local_assets and the chest
        // variants follow it. mafiaSkinTextures ends up as base, 2, 3, cardBack (the chest2 mafia4
        // image), then 5.
        mafiaSkinTextures.add(mafiaIcon);
        mafiaSkinTextures.add(mafia2Skin);
        mafiaSkinTextures.add(mafia3Skin);
        mafiaSkinTextures.add(cardBack);
        mafiaSkinTextures.add(mafia5Skin);
        mirnSkinTextures.add(mirnIcon);
        mirnSkinTextures.add(mirn2Skin);
        mirnSkinTextures.add(mirn3Skin);
        mirnSkinTextures.add(mirn5Skin);
        mirnSkinTextures.add(mirn6Skin);
        doctorSkinTextures.add(doctorAvatarSlot1);
        doctorSkinTextures.add(doctor2Skin);
        doctorSkinTextures.add(doctor3Skin);
        doctorSkinTextures.add(doctor5Skin);
        doctorSkinTextures.add(doctor6Skin);
        sheriffSkinTextures.add(detectiveIcon);
        sheriffSkinTextures.add(sheriff2Skin);
        sheriffSkinTextures.add(sheriff3Skin);
        sheriffSkinTextures.add(sheriff5Skin);
        maniacSkinTextures.add(killedIcon);
        maniacSkinTextures.add(maniac2Skin);
        maniacSkinTextures.add(maniac3Skin);
        maniacSkinTextures.add(maniac5Skin);
        maniacSkinTextures.add(maniac6Skin);
        // The don list is not in numeric order. It holds base, 3, 4, 2, 5, so index 1 is don3 and
        // not don2. Keep this in mind when mapping an index to a skin.
        donSkinTextures.add(donAvatarSlot1);
        donSkinTextures.add(don3Skin);
        donSkinTextures.add(don4Skin);
        donSkinTextures.add(don2Skin);
        donSkinTextures.add(don5Skin);
        putanaSkinTextures.add(putanaAvatarSlot1);
        putanaSkinTextures.add(putana3Skin);
        putanaSkinTextures.add(putana5Skin);
        putanaSkinTextures.add(putana6Skin);
        // The mer list mixes names: bigFont is the chest2 mer3 image and cardBackAlt is the chest5
        // mer5 image.
        merSkinTextures.add(doubleVoteIcon);
        merSkinTextures.add(mer2Skin);
        merSkinTextures.add(bigFont);
        merSkinTextures.add(cardBackAlt);
        firemanSkinTextures.add(burnedIcon);
        firemanSkinTextures.add(fireman4Skin);
        firemanSkinTextures.add(fireman5Skin);
        firemanSkinTextures.add(fireman6Skin);
        // The hameleon and shut lists hold only their base image, so index 0 is the only valid
        // position.
        hameleonSkinTextures.add(executedIcon);
        shutSkinTextures.add(shutCard);
        detectiveSkinTextures.add(detectedIcon);
        detectiveSkinTextures.add(detective2Skin);
        detectiveSkinTextures.add(detective3Skin);
        detectiveSkinTextures.add(detective5Skin);
        donoschikSkinTextures.add(donoschikAvatarSlot1);
        donoschikSkinTextures.add(donoschik2Skin);
        donoschikSkinTextures.add(donoschik3Skin);
        donoschikSkinTextures.add(donoschik5Skin);
        pacifierSkinTextures.add(blockedIcon);
        pacifierSkinTextures.add(pacifier2Skin);
        pacifierSkinTextures.add(pacifier3Skin);
        pacifierSkinTextures.add(pacifier5Skin);
        berserkSkinTextures.add(berserkAvatarSlot1);
        berserkSkinTextures.add(berserk2Skin);
        berserkSkinTextures.add(berserk5Skin);
        berserkSkinTextures.add(berserk6Skin);
        pacifistSkinTextures.add(alibiIcon);
        pacifistSkinTextures.add(pacifist2Skin);
        pacifistSkinTextures.add(pacifist3Skin);
        pacifistSkinTextures.add(pacifist5Skin);
        cardRegion = new TextureRegion(game.skin.getRegion("closedCart"));
        notAvailableRegion = new TextureRegion(game.skin.getRegion("notAvailable"));
        betaHatTexture = new Texture("hats/beta.png");
        babyHatSprite = new Texture("hats/baby.png");
        slot10Texture = new Texture("hats/viking.png");
        mrHatIcon = new Texture("hats/mrhat.png");
        backgroundTexture = new Texture("hats/mafia.png");
        frameTexture = new Texture("hats/paint.png");
        backgroundTexture2 = new Texture("hats/8klinka.png");
        background = new Texture("hats/sheriff.png");
        shutHatSprite = new Texture("hats/shut.png");
        backgroundTexture4 = new Texture("hats/sombrero.png");
        frameTexture2 = new Texture("hats/usa.png");
        backgroundTexture5 = new Texture("hats/witch.png");
        fireHatTexture = new Texture("hats/fire.png");
        lisHatTexture = new Texture("hats/lis.png");
        chest1_1Icon = new Texture("chests/chest1/hat1.png");
        chest1_2Icon = new Texture("chests/chest1/hat2.png");
        chest2_1Icon = new Texture("chests/chest2/hat1.png");
        chest2_2Icon = new Texture("chests/chest2/hat2.png");
        chest2_3Icon = new Texture("chests/chest2/hat3.png");
        chest4_1Icon = new Texture("chests/chest4/hat1.png");
        chest4_2Icon = new Texture("chests/chest4/hat2.png");
        chest4_3Icon = new Texture("chests/chest4/hat3.png");
        chest5_1Icon = new Texture("chests/chest5/hat1.png");
        chest5_2Icon = new Texture("chests/chest5/hat2.png");
        chest5_3Icon = new Texture("chests/chest5/hat3.png");
        vipHatTexture = new Texture("hats/vip.png");
        avatar1 = new AvatarDrawable("skins/1.png", avatar1);
        avatar2 = new AvatarDrawable("skins/2.png", avatar2);
        avatar3 = new AvatarDrawable("skins/3.png", avatar3);
        avatar4 = new AvatarDrawable("skins/4.png", avatar4);
        avatar5 = new AvatarDrawable("skins/5.png", avatar5);
        avatar6 = new AvatarDrawable("skins/6.png", avatar6);
        avatar7 = new AvatarDrawable("skins/7.png", avatar7);
        avatar8 = new AvatarDrawable("skins/8.png", avatar8);
        avatar9 = new AvatarDrawable("skins/9.png", avatar9);
        avatar10 = new AvatarDrawable("skins/10.png", avatar10);
        avatar11 = new AvatarDrawable("skins/11.png", avatar11);
        avatar12 = new AvatarDrawable("skins/12.png", avatar12);
        avatar13 = new AvatarDrawable("skins/13.png", avatar13);
        avatar14 = new AvatarDrawable("skins/14.png", avatar14);
        avatar15 = new AvatarDrawable("skins/15.png", avatar15);
        avatar16 = new AvatarDrawable("skins/16.png", avatar16);
        avatar17 = new AvatarDrawable("skins/17.png", avatar17);
        avatar18 = new AvatarDrawable("skins/18.png", avatar18);
        avatar19 = new AvatarDrawable("skins/19.png", avatar19);
        avatar20 = new AvatarDrawable("skins/20.png", avatar20);
        avatar21 = new AvatarDrawable("skins/21.png", avatar21);
        vipAvatar = new AvatarDrawable("skins/vip.png", vipAvatar);
        chestSkin2_1 = new AvatarDrawable("chests/chest2/skin1.png", chestSkin2_1);
        chestSkin2_2 = new AvatarDrawable("chests/chest2/skin2.png", chestSkin2_2);
        chestSkin4_1 = new AvatarDrawable("chests/chest4/skin1.png", chestSkin4_1);
        chestSkin4_2 = new AvatarDrawable("chests/chest4/skin2.png", chestSkin4_2);
        chestSkin5_1 = new AvatarDrawable("chests/chest5/skin1.png", chestSkin5_1);
        chestSkin5_2 = new AvatarDrawable("chests/chest5/skin2.png", chestSkin5_2);
        chest1Icon = new Texture("chests/chest1/chest.png");
        chest2Icon = new Texture("chests/chest2/chest.png");
        chest3Icon = new Texture("chests/chest3/chest.png");
        chest4Icon = new Texture("chests/chest4/chest.png");
        chest5Icon = new Texture("chests/chest5/chest.png");
        backgroundTexture3 = new Texture("chests/clanChest/chest.png");
        // One zero per rate, plus one extra slot
        for (int i = 0; i < ChipRates.rates.length() + 1; i++) searchCounts.put(0);
        mailStack = new Stack();
        // Write default settings on first launch
        settingsFile = Gdx.files.local("settings.txt");
        if (!settingsFile.exists()) {
            settingsFile.writeString("{\"saveData\":true,\"autoEnter\":false,\"soundGolosovanie\":true,\"soundNight\":true,\"soundRoles\":true,\"soundTik\":true,\"soundEnd\":true,\"soundStart\":true,\"soundMessage\":true,\"soundPaints\":true,\"soundBaraban\":true,\"soundLastSpeech\":true,\"soundPochta\":true,\"gameVibration\":true,\"leaveAcc\":false,\"leaveRoom\":true,\"leaveSearch\":false,\"scrollChat\":false}", false);
        }
        clickSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/message.mp3"));
        clickSound2 = Gdx.audio.newSound(Gdx.files.internal("Sounds/pochta.mp3"));
        rewardSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/reward.mp3"));
        balanceTable = new Table();
        balanceTable.setWidth(800);
        balanceTable.setHeight(445);
        balanceTable.setBackground(game.skin.getDrawable("TableRooms"));
        contentTable = new Table();
        // 816 - 62 = 754 wide and 393 - 53 = 340 high. With 22.5 padding on the left and right,
        // 754 + 45 = 799, which fits inside the 800-wide balanceTable.
        contentTable.setWidth(816 - 62);
        contentTable.setHeight(393 - 53);
        listTable = new Table();
        listTable.setWidth(816 - 62);
        listTable.setHeight(60);
        // Each tab button follows the same pattern. When it becomes checked, it makes itself
        // untouchable so a second tap cannot uncheck it. It re-enables and unchecks the other four
        // tabs, stores its tab id in vkladka.txt, and then builds its content. Unchecking the
        // other tabs fires their listeners, but those return immediately because isChecked() is
        // false.
        menuButton1 = new TextButton("Новости", game.skin, "VkladkaInRoom");
        menuButton1.setChecked(false);
        menuButton1.getLabel().setFontScale(0.9f);
        menuButton1.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (((TextButton) actor).isChecked()) {
                    menuButton1.setTouchable(Touchable.disabled);
                    backButton.setTouchable(Touchable.enabled);
                    menuButton3.setTouchable(Touchable.enabled);
                    historyTab.setTouchable(Touchable.enabled);
                    createButton.setTouchable(Touchable.enabled);
                    backButton.setChecked(false);
                    menuButton3.setChecked(false);
                    historyTab.setChecked(false);
                    createButton.setChecked(false);
                    // The stored tab ids are: news 1, profile 2, shop 3, leaders 4, rooms 5. These
                    // do not follow the left-to-right order of the buttons in listTable.
                    Gdx.files.local("vkladka.txt").writeString("1", false);
                    showNewsTab();
                }
            }
        });
        backButton = new TextButton("Лидеры", game.skin, "VkladkaInRoom");
        backButton.setChecked(false);
        backButton.getLabel().setFontScale(0.9f);
        backButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (((TextButton) actor).isChecked()) {
                    backButton.setTouchable(Touchable.disabled);
                    menuButton1.setTouchable(Touchable.enabled);
                    menuButton3.setTouchable(Touchable.enabled);
                    historyTab.setTouchable(Touchable.enabled);
                    createButton.setTouchable(Touchable.enabled);
                    menuButton1.setChecked(false);
                    menuButton3.setChecked(false);
                    historyTab.setChecked(false);
                    createButton.setChecked(false);
                    Gdx.files.local("vkladka.txt").writeString("4", false);
                    showLeadersTab();
                }
            }
        });
        menuButton3 = new TextButton("Магазин", game.skin, "VkladkaInRoom");
        menuButton3.setChecked(false);
        menuButton3.getLabel().setFontScale(0.9f);
        menuButton3.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (((TextButton) actor).isChecked()) {
                    menuButton3.setTouchable(Touchable.disabled);
                    menuButton1.setTouchable(Touchable.enabled);
                    backButton.setTouchable(Touchable.enabled);
                    historyTab.setTouchable(Touchable.enabled);
                    createButton.setTouchable(Touchable.enabled);
                    menuButton1.setChecked(false);
                    backButton.setChecked(false);
                    historyTab.setChecked(false);
                    createButton.setChecked(false);
                    Gdx.files.local("vkladka.txt").writeString("3", false);
                    // Shows help window 19 on top of the shop when countEnabledRoles() returns 0.
                    // The shop tab is built either way.
                    if (countEnabledRoles().intValue() == 0) {
                        new HelpWindow(stage, 19, null, game);
                    }
                    showShopTab();
                }
            }
        });
        historyTab = new TextButton("Профиль", game.skin, "VkladkaInRoom");
        historyTab.setChecked(false);
        historyTab.getLabel().setFontScale(0.85f);
        historyTab.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (((TextButton) actor).isChecked()) {
                    historyTab.setTouchable(Touchable.disabled);
                    menuButton1.setTouchable(Touchable.enabled);
                    backButton.setTouchable(Touchable.enabled);
                    menuButton3.setTouchable(Touchable.enabled);
                    createButton.setTouchable(Touchable.enabled);
                    menuButton1.setChecked(false);
                    backButton.setChecked(false);
                    menuButton3.setChecked(false);
                    createButton.setChecked(false);
                    Gdx.files.local("vkladka.txt").writeString("2", false);
                    showProfileTab();
                }
            }
        });
        createButton = new TextButton("Комнаты", game.skin, "VkladkaInRoom");
        createButton.setChecked(false);
        createButton.getLabel().setFontScale(0.9f);
        createButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (((TextButton) actor).isChecked()) {
                    createButton.setTouchable(Touchable.disabled);
                    menuButton1.setTouchable(Touchable.enabled);
                    backButton.setTouchable(Touchable.enabled);
                    menuButton3.setTouchable(Touchable.enabled);
                    historyTab.setTouchable(Touchable.enabled);
                    menuButton1.setChecked(false);
                    backButton.setChecked(false);
                    menuButton3.setChecked(false);
                    historyTab.setChecked(false);
                    Gdx.files.local("vkladka.txt").writeString("5", false);
                    showRoomsTab();
                }
            }
        });
        searchButton = new TextButton("НАЧАТЬ ПОИСК", game.skin);
        searchButton.getLabel().setFontScale(0.7f);
        // Starts the search, or stops it; asks first when the "leaveSearch" setting is on
        searchButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Starting a search sends the current mode, account state, skin, color, role image
                // and role list in a single message. fastSearchMode is true only when searchMode
                // is 0.
                if (!searching) {
                    searchButton.setText("ЗАКОНЧИТЬ");
                    searching = true;
                    String mode = getRoleImageName(searchMode);
                    org.json.JSONArray arr = getRolesJson();
                    fastSearchMode = searchMode.intValue() == 0;
                    game.loginScreen.network.client.send("aaNSkOtuig", searchMode, accountState, selectedSkinId, colorHex, mode, arr);
                    new HelpWindow(stage, 18, null, game);
                    // Locks the button for 2.5 seconds after starting. Without this, a quick
                    // second tap would reach the stop branch and cancel the search that was just
                    // requested.
                    searchButton.setDisabled(true);
                    searchButton.setTouchable(Touchable.disabled);
                    // A new Timer is created for each start. The unlock task does not check the
                    // searching flag and only restores the button.
                    final Timer t = new Timer();
                    t.scheduleTask(new Timer.Task() {
                        public void run() {
                            searchButton.setDisabled(false);
                            searchButton.setTouchable(Touchable.enabled);
                        }
                    }, 2.5f);
                } else {
                    // When the leaveSearch setting is off, the search stops at once. The pending
                    // timer task is cancelled, the seconds counter resets, the stop message is
                    // sent, and the panel shrinks and fades out over 0.5 seconds while both labels
                    // are hidden.
                    if (!getSetting("leaveSearch")) {
                        searchButton.setText("НАЧАТЬ ПОИСК");
                        searching = false;
                        if (pendingTask != null) pendingTask.cancel();
                        searchSeconds = 0;
                        game.loginScreen.network.client.send("9qTLLXwLjI");
                        searchPanel.clear();
                        searchPanel.addAction(Actions.parallel(Actions.sizeTo(170, 70, 0.5f), Actions.fadeOut(0.5f)));
                        averageLabel.setVisible(false);
                        hintLabel.setVisible(false);
                    } else {
                        // Any open dialog is removed first so that only one ConfirmDialog is on
                        // the stage at a time. The dialog, not this listener, carries out the
                        // actual leave.
                        if (activeDialog != null) activeDialog.remove();
                        activeDialog = new ConfirmDialog(game, "Покинуть поиск?", null, "leaveSearch", "");
                        stage.addActor(activeDialog);
                    }
                }
                // The base InputListener.touchDown returns false, so this listener receives no
                // touchUp or touchDragged for the same press.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        averageLabel = new Label("", game.skin, "comicdb20");
        averageLabel.setAlignment(1);
        averageLabel.setFontScale(0.85f);
        averageLabel.setVisible(false);
        hintLabel = new Label("0", game.skin, "comicdb20");
        hintLabel.setAlignment(1);
        hintLabel.setFontScale(0.85f);
        hintLabel.setVisible(false);
        searchPanel = new Table();
        searchPanel.top();
        searchPanel.setBackground(game.skin.getDrawable("ButtonPress"));
        // The panel starts at 180x70 at x = 902 - 300 = 602. Stopping a search animates it to
        // 170x70.
        searchPanel.setSize(180, 70);
        searchPanel.setPosition(902 - 300, 75);
        // fadeOut(0) sets alpha to 0 immediately, so the panel is invisible until a search shows
        // it. It also stays untouchable, so it never blocks taps on the widgets beneath it.
        searchPanel.addAction(Actions.fadeOut(0));
        searchPanel.setTouchable(Touchable.disabled);
        newsLabel = new Label("", new Label.LabelStyle(game.whiteFont20, new Color(1f, 1f, 0.6f, 1f)));
        newsLabel.setFontScale(0.8f);
        newsLabel.setWrap(true);
        newsLabel.setAlignment(1);
        // The visual tab order is news, profile, shop, leaders, rooms, then the wider 165 search
        // button.
        listTable.add(menuButton1).expand().fill().width(115).height(45).padTop(1);
        listTable.add(historyTab).expand().fill().width(115).height(45).padTop(1);
        listTable.add(menuButton3).expand().fill().width(115).height(45).padTop(1);
        listTable.add(backButton).expand().fill().width(115).height(45).padTop(1);
        listTable.add(createButton).expand().fill().width(115).height(45).padTop(1);
        listTable.add(searchButton).expand().fill().width(165);
        // contentTable sits above listTable inside balanceTable, each locked to its own preset
        // size. The top padding sits only on the content row and the bottom padding only on the
        // tab row.
        balanceTable.add(contentTable).width(contentTable.getWidth()).height(contentTable.getHeight()).top().expand().fill().padTop(22.5f).padLeft(22.5f).padRight(22.5f);
        balanceTable.row();
        balanceTable.add(listTable).width(listTable.getWidth()).height(listTable.getHeight()).top().expand().fill().padBottom(22.5f).padLeft(22.5f).padRight(22.5f);
        placeLabel = new Label("", game.skin, "comicdb20");
        cursorImage = new Image(game.skin.getDrawable("money"));
        chipsLabel = new Label("", game.skin, "comicdb20");
        headImage = new Image(game.skin.getDrawable("chips"));
        titleLabel2 = new Label("Онлайн: 1", game.skin, "comicdb20");
        levelLabel = new Label("", game.skin, "comicdb20");
        alertSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/cashbox.mp3"));
        music = Gdx.audio.newMusic(Gdx.files.internal("Sounds/animSound.mp3"));
        actionButton = new TextButton("", game.skin, "Exit");
        actionButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // The first press with the leaveAcc setting on only opens a confirmation and
                // clears accountEnabled. Any press while accountEnabled is false, or with the
                // setting off, logs out directly. It sets accountEnabled back to true, switches to
                // the login screen, and then disconnects the client.
                if (getSetting("leaveAcc") && accountEnabled) {
                    accountEnabled = false;
                    if (activeDialog != null) activeDialog.remove();
                    activeDialog = new ConfirmDialog(game, "Выйти из аккаунта?", null, "leaveAcc", "");
                    stage.addActor(activeDialog);
                } else {
                    // The screen switch happens before the disconnect, so the login screen is
                    // already active when the connection closes.
                    accountEnabled = true;
                    game.setScreen(game.loginScreen);
                    game.loginScreen.network.client.disconnect();
                }
            }
        });
        leftTable = new Table();
        leftTable.setHeight(480);
        leftTable.setWidth(800);
        headerTable = new Table();
        headerTable.setWidth(800);
        headerTable.setHeight(30);
        // buildHeader runs before headerTable is added, so the header is already filled when the
        // table is laid out in leftTable.
        buildHeader();
        leftTable.add(headerTable).width(headerTable.getWidth()).height(headerTable.getHeight());
        leftTable.row();
        // leftTable is 800x480, which is the 30-high header plus the 445-high balanceTable with 5
        // to spare.
        leftTable.add(balanceTable).width(balanceTable.getWidth()).height(balanceTable.getHeight());
    }

}
