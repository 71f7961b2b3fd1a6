package screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.popup.ConfirmDialog;
import app.tasks.ObjectiveWidget;
import app.tasks.Objective;
import game.ui.RoleIntroPanel;
import game.ui.RestrictionsWindow;

/**
 * A libGDX Screen holding the lobby's UI widgets, player profile counters, ownership flags and
 * loaded art. Most fields are boxed Integer or Boolean with no initializer, so they start as null,
 * and reading one as int or boolean before it is assigned throws NullPointerException.
 */
public class LobbyScreen implements Screen {
    /**
     * Static, so this drawable is shared by every LobbyScreen instance and outlives any single
     * screen.
     */
    static AvatarDrawable defaultAvatar;
    /**
     * Public and static, so other classes can read or replace it, and a change is visible to every
     * instance.
     */
    public static AvatarDrawable defaultCard;
    public static AvatarDrawable unknownMafiaTexture;
    Integer roleTotal12;
    Integer roleDone12;
    Integer killedCivilians;
    /**
     * A task scheduled on libGDX Timer keeps firing until it is cancelled, even if this screen is
     * no longer shown.
     */
    Timer.Task searchTask;
    Integer killedCiviliansWithRole;
    Integer mafiaFound;
    Window leftWindow;
    Integer mafiaVotes;
    Integer savedCivilians;
    Integer findMafiaGames;
    public Integer levelProgress;
    Integer detectedMafia;
    Integer levelStep;
    Integer detectedGames;
    Integer servedCivilians;
    Integer blockedInfoRoles;
    Integer defendedRolesKilled;
    Integer mafiaGames;
    Integer votesReceived;
    Integer savedAlibi;
    Window dialogWindow;
    Integer alibiGames;
    Window dialogWindow2;
    Integer revealedMafia;
    Integer revealedGames;
    Integer killedCiviliansGames;
    Integer infoRoleGames;
    Integer infoRolesFound;
    Integer doubleVotesGames;
    Integer doubleVotesCivilians;
    Integer burnedGames;
    Integer burnedCivilians;
    /**
     * Like searchTask, this Timer task runs independently of rendering.
     */
    Timer.Task flashTask;
    Integer executedGames;
    /**
     * Also a Timer task: a repeating schedule continues after the screen is hidden unless it is
     * cancelled.
     */
    Timer.Task cursorTask;
    /**
     * Boxed and uninitialized, so it is null rather than false until assigned; testing it directly
     * as a condition before then throws.
     */
    public Boolean loading;
    public Integer chest1Count;
    Integer executedCivilians;
    TextButton createButton;
    Integer improperStateCount;
    public Integer chest2Count;
    Integer tempSkinIndex;
    ScrollPane chatScroll;
    Integer lastHatId;
    public Integer chest3Count;
    Integer searchRegion;
    Integer newsIndex;
    public Integer chest4Count;
    Integer selectedRoleIndex;
    Integer selectedChestIndex;
    public Integer chest5Count;
    Integer selectedColorIndex;
    public Objective firstObjective;
    Integer selectedHatIndex;
    public Integer classicTicketCount;
    public Objective secondObjective;
    Integer currentPage;
    public Objective thirdObjective;
    Integer pageCount;
    public JSONArray newsArray;
    public Objective fourthObjective;
    Integer messageCount;
    public Objective fifthObjective;
    Integer unreadCount;
    public Objective sixthObjective;
    Integer friendCount;
    public ConfirmDialog confirmDialog;
    public ObjectiveWidget objectiveWidget;
    Integer requestCount;
    public RoleIntroPanel roleIntroPanel;
    Table searchTable;
    public GameStage stage;
    Integer roleTotal8;
    Table headerTable;
    Image background;
    Integer roleDone8;
    Table listTable;
    Integer roleTotal9;
    ScrollPane pagesScroll;
    OrthographicCamera camera;
    Integer roleDone9;
    TextField nameInput;
    StretchViewport viewport;
    Integer roleTotal10;
    RestrictionsWindow restrictionsWindow;
    ProgressBar levelBar;
    Integer roleDone10;
    Label levelLabel;
    Integer roleTotal11;
    Image levelImage;
    Integer roleDone11;
    /**
     * This is libGDX color-markup syntax, "[#RRGGBB]". It only affects label text when markup is
     * enabled on the font. It starts as white and is expected to match colorHex.
     */
    public String colorMarkupPrefix = "[#FFFFFF]";
    /**
     * The same color as colorMarkupPrefix, without the brackets. Update both together so they stay
     * in agreement.
     */
    public String colorHex = "#FFFFFF";
    public String dataDir = "";
    /**
     * One of the few object fields initialized at declaration, so it is never null before first
     * use, unlike newsArray and searchCounts.
     */
    public JSONObject extraData = new JSONObject();
    public Integer coins;
    public Integer balance;
    public Integer experience;
    Integer onlineCount;
    Integer chestOrder;
    public Integer level;
    String lastMessage;
    /**
     * There is one flag per hat number, and each must line up with the matching hatNTexture field
     * below. Adding a hat means adding a flag, a texture and any code that reads them.
     */
    Boolean hat1Owned;
    Boolean hat2Owned;
    Boolean hat3Owned;
    Boolean hat4Owned;
    Boolean hat5Owned;
    Boolean hat6Owned;
    Boolean hat7Owned;
    Boolean hat8Owned;
    Boolean hat9Owned;
    Boolean hat10Owned;
    Boolean hat11Owned;
    Boolean hat12Owned;
    Boolean hat13Owned;
    Boolean hat14Owned;
    Boolean hat15Owned;
    Boolean hat16Owned;
    Boolean hat17Owned;
    Boolean hat18Owned;
    Boolean hat19Owned;
    Boolean hat20Owned;
    Boolean hat21Owned;
    Boolean hat22Owned;
    Boolean hat23Owned;
    Boolean hat24Owned;
    Boolean hat25Owned;
    /**
     * Each role has a String choice here, a DefaultSkin drawable and numbered Owned flags and Skin
     * drawables. These share a role prefix, so a new variant needs all three kinds of field added.
     */
    String mafiaChoice;
    String mirnChoice;
    String doctorChoice;
    String sheriffChoice;
    String maniacChoice;
    public String donChoice;
    String putanaChoice;
    String merChoice;
    String firemanChoice;
    String shutChoice;
    String detectiveChoice;
    String donoschikChoice;
    String pacifierChoice;
    String berserkChoice;
    String pacifistChoice;
    Boolean mafia2Owned;
    Boolean mafia3Owned;
    Boolean mafia4Owned;
    Boolean mafia5Owned;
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
    Boolean don2Owned;
    Boolean don3Owned;
    Boolean don4Owned;
    Boolean don5Owned;
    Boolean putana5Owned;
    public Boolean putana6Owned;
    Boolean mer3Owned;
    Boolean mer5Owned;
    Boolean fireman4Owned;
    Boolean fireman5Owned;
    Boolean fireman6Owned;
    Boolean shutOwned;
    Boolean shut2Owned;
    Boolean shut3Owned;
    Boolean shut5Owned;
    Boolean shut6Owned;
    Boolean detective2Owned;
    Boolean detective3Owned;
    Boolean detective5Owned;
    Boolean donoschik2Owned;
    Boolean donoschik3Owned;
    Boolean donoschik5Owned;
    Boolean pacifier2Owned;
    Boolean pacifier3Owned;
    Boolean pacifier5Owned;
    Boolean berserk2Owned;
    Boolean berserk5Owned;
    Boolean berserk6Owned;
    Boolean pacifist2Owned;
    Boolean pacifist3Owned;
    Boolean pacifist5Owned;
    String selectedAvatarId;
    /**
     * Each avatar number here corresponds to an avatarN drawable field.
     */
    Boolean ownsAvatar1;
    Boolean ownsAvatar2;
    Boolean ownsAvatar3;
    Boolean ownsAvatar4;
    Boolean ownsAvatar5;
    Boolean ownsAvatar6;
    Boolean ownsAvatar7;
    Boolean ownsAvatar8;
    Boolean ownsAvatar9;
    Boolean ownsAvatar10;
    Boolean ownsAvatar11;
    Boolean ownsAvatar12;
    Boolean ownsAvatar13;
    Boolean ownsAvatar14;
    Boolean ownsAvatar15;
    Boolean ownsAvatar16;
    Boolean ownsAvatar17;
    Boolean ownsAvatar18;
    Boolean ownsAvatar19;
    Boolean ownsAvatar20;
    Boolean ownsAvatar21;
    /**
     * The suffix pairs (2_1, 2_2, and so on) match the chestSkin drawable fields below.
     */
    Boolean chestSkin2_1Owned;
    Boolean chestSkin2_2Owned;
    Boolean chestSkin4_1Owned;
    Boolean chestSkin4_2Owned;
    Boolean chestSkin5_1Owned;
    Boolean chestSkin5_2Owned;
    public Integer clanChestCount;
    public String accountState;
    Boolean vipUnlocked;
    Boolean ownsVipSkin;
    public Integer ratingCount;
    Integer wins;
    Integer losses;
    Integer searchSeconds;
    Integer lastIndex;
    Integer roleTotal1;
    Integer roleDone1;
    Integer roleTotal2;
    Integer roleDone2;
    Integer roleTotal3;
    Integer roleDone3;
    Integer roleTotal4;
    Integer roleDone4;
    Integer roleTotal5;
    Integer roleDone5;
    Integer roleTotal6;
    Integer roleDone6;
    Integer roleTotal7;
    Integer roleDone7;
    public Integer roleGames;
    JSONArray searchCounts;
    Boolean hintShown;
    /**
     * Primitive, unlike the surrounding flags, so it defaults to false and is safe to read before
     * assignment.
     */
    boolean searching;
    Integer searchElapsed;
    /**
     * These lists are raw ArrayList, so element types are not checked at compile time. Every read
     * needs a cast, and a wrong element type only fails at the cast.
     */
    public ArrayList playersList;
    public ArrayList roomsList;
    public ArrayList tabButtons;
    public ArrayList menuTabs;
    public ArrayList friendsList;
    public ArrayList messagesList;
    public ArrayList mailList;
    public ArrayList newsList;
    public ArrayList clanList;
    public ArrayList membersList;
    public ArrayList requestsList;
    public ArrayList historyList;
    public ArrayList ratingList;
    public ArrayList rewardsList;
    public ArrayList chestsList;
    public ArrayList skinsList;
    public ArrayList hatsList;
    Integer blinkCount;
    public Boolean chestOpened;
    Boolean accountEnabled;
    public Boolean amberUnlocked;
    public Boolean blueUnlocked;
    public Boolean aquaUnlocked;
    public Boolean brownUnlocked;
    public Boolean orangeUnlocked;
    public Boolean greenUnlocked;
    public Boolean chartreuseUnlocked;
    public Boolean cyanUnlocked;
    public Boolean tomatoUnlocked;
    public Boolean yellowUnlocked;
    public Boolean purpleUnlocked;
    public Boolean greyUnlocked;
    public Boolean colorsLoaded;
    /**
     * Final, so it must be assigned exactly once in every constructor and cannot be swapped later.
     */
    final MainGame game;
    /**
     * A SpriteBatch holds native resources and should be disposed when the screen is disposed.
     */
    SpriteBatch batch;
    public AvatarDrawable mafiaDefaultSkin;
    public AvatarDrawable mirnDefaultSkin;
    public AvatarDrawable doctorDefaultSkin;
    public AvatarDrawable sheriffDefaultSkin;
    public AvatarDrawable maniacDefaultSkin;
    public AvatarDrawable donDefaultSkin;
    public AvatarDrawable putanaDefaultSkin;
    public AvatarDrawable merDefaultSkin;
    public AvatarDrawable firemanDefaultSkin;
    public AvatarDrawable shutDefaultSkin;
    public AvatarDrawable detectiveDefaultSkin;
    public AvatarDrawable donoschikDefaultSkin;
    public AvatarDrawable pacifierDefaultSkin;
    public AvatarDrawable berserkDefaultSkin;
    public AvatarDrawable pacifistDefaultSkin;
    public AvatarDrawable cardBack;
    public AvatarDrawable mafia2Skin;
    public AvatarDrawable putana6Skin;
    public AvatarDrawable doctor5Skin;
    public AvatarDrawable sheriff5Skin;
    public AvatarDrawable fireman5Skin;
    public AvatarDrawable don4Skin;
    public AvatarDrawable shut6Skin;
    public AvatarDrawable berserk6Skin;
    public AvatarDrawable mafia4Skin;
    public AvatarDrawable doctor2Skin;
    public AvatarDrawable sheriff2Skin;
    public AvatarDrawable maniac3Skin;
    public AvatarDrawable don2Skin;
    public AvatarDrawable putana5Skin;
    public AvatarDrawable detective3Skin;
    public AvatarDrawable shutSkin;
    public AvatarDrawable donoschik3Skin;
    public AvatarDrawable pacifier3Skin;
    public AvatarDrawable pacifist3Skin;
    public AvatarDrawable mafia3Skin;
    public AvatarDrawable mirn6Skin;
    public AvatarDrawable doctor6Skin;
    public AvatarDrawable maniac2Skin;
    public AvatarDrawable maniac6Skin;
    public AvatarDrawable don5Skin;
    public AvatarDrawable mer5Skin;
    public AvatarDrawable fireman6Skin;
    public AvatarDrawable shut3Skin;
    public AvatarDrawable detective2Skin;
    public AvatarDrawable donoschik2Skin;
    public AvatarDrawable pacifier2Skin;
    public AvatarDrawable berserk2Skin;
    public AvatarDrawable pacifist2Skin;
    public AvatarDrawable mafia5Skin;
    public AvatarDrawable doctor3Skin;
    public AvatarDrawable sheriff3Skin;
    public AvatarDrawable maniac5Skin;
    public AvatarDrawable don3Skin;
    public AvatarDrawable mer3Skin;
    public AvatarDrawable fireman4Skin;
    public AvatarDrawable shut2Skin;
    public AvatarDrawable shut5Skin;
    public AvatarDrawable detective5Skin;
    public AvatarDrawable donoschik5Skin;
    public AvatarDrawable pacifier5Skin;
    public AvatarDrawable berserk5Skin;
    public AvatarDrawable pacifist5Skin;
    /**
     * These regions reference textures and do not own them. Disposing the underlying Texture
     * invalidates these regions.
     */
    TextureRegion frontRegion;
    TextureRegion backRegion;
    /**
     * Textures hold GPU memory that the garbage collector does not free, so each loaded one needs
     * an explicit dispose().
     */
    Texture hat1Texture;
    public Texture hat2Texture;
    Texture hat3Texture;
    public Texture hat4Texture;
    public Texture hat5Texture;
    Texture hat6Texture;
    public Texture hat7Texture;
    Texture hat8Texture;
    public Texture hat9Texture;
    public Texture hat10Texture;
    public Texture hat11Texture;
    Texture hat12Texture;
    Texture hat13Texture;
    Texture hat14Texture;
    public Texture hat15Texture;
    public Texture hat16Texture;
    public Texture hat17Texture;
    public Texture hat18Texture;
    public Texture hat19Texture;
    public Texture hat20Texture;
    public Texture hat21Texture;
    public Texture hat22Texture;
    public Texture hat23Texture;
    public Texture hat24Texture;
    public Texture hat25Texture;
    Texture vipFrameTexture;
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
    public AvatarDrawable chestSkin2_1;
    public AvatarDrawable chestSkin2_2;
    public AvatarDrawable chestSkin4_1;
    public AvatarDrawable chestSkin4_2;
    public AvatarDrawable chestSkin5_1;
    public AvatarDrawable chestSkin5_2;
    public Texture chest1Icon;
    public Texture chest2Icon;
    public Texture chest3Icon;
    public Texture chest4Icon;
    public Texture classicTicketIcon;
    public Texture chest5Icon;
    public Stack avatarStack;
    FileHandle settingsFile;
    /**
     * Sound and Music also hold native resources and need dispose() when the screen is torn down.
     */
    public Sound clickSound;
    public Sound clickSound2;
    public Sound rewardSound;
    public Table topTable;
    Table mainTable;
    Table contentTable;
    public TextButton classicTab;
    public TextButton similarTab;
    public TextButton historyTab;
    public TextButton roleButton;
    public TextButton actionButton;
    public TextButton backButton;
    Label playersOnlineLabel;
    Label hintLabel;
    Table chatContent;
    Label statusLabel;
    public Label titleLabel;
    Image headImage;
    Label newsLabel;
    Image cursorImage;
    Label averageLabel;
    Label placeLabel;
    Sound alertSound;
    Music music;
    public TextButton menuButton;
    Table header;
    Table pages;
}
