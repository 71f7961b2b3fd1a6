package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.popup.ConfirmDialog;
import game.ui.HelpWindow;
import game.ui.RestrictionsWindow;
import game.ui.RoleIntroPanel;

public class LobbyScreen implements Screen {
    Window dialogWindow;
    Integer coins;
    public Boolean adsEnabled;
    public Integer chest1Count;
    public Integer chest2Count;
    public Integer chest3Count;
    public Integer chest4Count;
    public Integer clanChestCount;
    public Integer chest5Count;
    public JSONArray mailMessages;
    public ConfirmDialog activeDialog;
    public RoleIntroPanel pendingPopup;
    public GameStage stage;
    Image background;
    OrthographicCamera camera;
    StretchViewport viewport;
    RestrictionsWindow hintBox;
    public String colorMarkupPrefix = "[#FFFFFF]";
    public String colorHex = "#FFFFFF";
    public String dataDir = "";
    public JSONObject extraData = new JSONObject();
    public Integer classicTicketCount;
    public Integer ticketCount;
    Integer storedIndex;
    Integer storedValue;
    public Integer state;
    Boolean hatsOwned;
    Boolean colorsLoaded;
    Boolean skinsOwned;
    Boolean rolesOwned;
    Boolean chestOpened;
    Boolean fireUnlocked;
    Boolean premiumOwned;
    Boolean putana5Owned;
    public Integer selectedRole;
    Boolean hintShown;
    boolean searching;
    Boolean fastSearchMode;
    final MainGame game;
    SpriteBatch batch;
    public AvatarDrawable putana6Skin;
    public AvatarDrawable fireman4Skin;
    public AvatarDrawable mafia5Skin;
    Texture frameTexture;
    public Texture backgroundTexture;
    AvatarDrawable extraSkin;
    public Texture chest1Icon;
    public Texture chest2Icon;
    public Texture chest3Icon;
    public Texture chest4Icon;
    public Texture chest5Icon;
    public Texture clanChestIcon;
    public Stack mailStack;
    public Sound clickSound;
    public Sound buttonSound;
    public TextButton backButton;
    Table searchPanel;
    Image headImage;
    Label titleLabel;
    public TextButton actionButton;
    Table leftTable;

    public Table buildWardrobe() {
        Label headerLabel = new Label("Гардероб", new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));
        Table mainTable     = new Table();
        Table contentHolder = new Table();
        Table midRow        = new Table();
        Table headerBar     = new Table();

        headerBar.add(headerLabel).center().expand();
        contentHolder.add(headerBar).center().expand();
        contentHolder.row();

        Table stylesColumn = new Table();
        Label stylesLabel = new Label("Рубашка карт", new Label.LabelStyle(game.whiteFont20, Color.WHITE));
        Image avatarImg = createSkinImage();
        stylesColumn.add(stylesLabel).expand();
        stylesColumn.row();
        stylesColumn.add(avatarImg).expand().padTop(10).width(70).height(100);
        avatarImg.addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if (searching) {
                    showBigMessage("Нельзя во время поиска");
                    return true;
                }
                // Wardrobe is locked while a "clothes" restriction is active
                try {
                    if (extraData.getInt("clothes") > 0) {
                        showBigMessage("На вас наложены ограничения\nВыиграйте " + extraData.getInt("clothes") + " раз");
                        return true;
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
                buildSkinList();
                return true;
            }
        });

        Table hatColumn = new Table();
        Label hatLabel = new Label("Головной убор", new Label.LabelStyle(game.whiteFont20, Color.WHITE));
        Image hatImg = createHatImage();
        hatColumn.add(hatLabel).expand();
        hatColumn.row();
        Actor colorSwatch = colorSwatch(colorHex);
        hatColumn.add(hatImg).expand().padTop(10).width(45).height(45);
        hatColumn.row();
        hatColumn.add(colorSwatch).expand().padTop(10).width(45).height(45);
        hatImg.addListener(new ClickListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if (searching) {
                    showBigMessage("Нельзя во время поиска");
                    return true;
                }
                try {
                    if (extraData.getInt("clothes") > 0) {
                        showBigMessage("На вас наложены ограничения\nВыиграйте " + extraData.getInt("clothes") + " раз");
                        return true;
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
                buildHatMenu();
                return true;
            }
        });
        colorSwatch.addListener(new ClickListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if (searching) {
                    showBigMessage("Нельзя во время поиска");
                    return true;
                }
                try {
                    if (extraData.getInt("clothes") > 0) {
                        showBigMessage("На вас наложены ограничения\nВыиграйте " + extraData.getInt("clothes") + " раз");
                        return true;
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
                buildColorPicker();
                return true;
            }
        });

        Table spawnModePanel = new Table();
        Label spawnModeLabel = new Label("Выбранная роль", new Label.LabelStyle(game.whiteFont20,
            Color.WHITE));
        Actor spawnModeImage = getRoleImage(selectedRole);
        new HelpWindow(stage, 29, spawnModeImage, game);
        spawnModePanel.add(spawnModeLabel).expand();
        spawnModePanel.row();
        spawnModePanel.add(spawnModeImage).expand().padTop(10).width(70).height(100);
        spawnModeImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                showDefaultView();
                return true;
            }
        });

        Table inventoryStrip = new Table();
        int inventoryCount = 0;
        if (ticketCount > 0) {
            inventoryCount++;
            Label ticketLabel = new Label(ticketCount + "x",
                game.skin, "comicdb20");
            inventoryStrip.add(ticketLabel).padLeft(15);
            Image ticketIcon = new Image(game.skin, "ticket");
            inventoryStrip.add(ticketIcon).width(50).height(50).left().pad(5);
        }

        if (classicTicketCount > 0) {
            inventoryCount++;
            Label classicTicketLabel = new Label(classicTicketCount + "x",
                game.skin, "comicdb20");
            inventoryStrip.add(classicTicketLabel).padLeft(15);
            Image classicTicketIcon = new Image(game.skin,
                "classicTicket");
            inventoryStrip.add(classicTicketIcon).
                width(50).height(50).left().pad(5);
        }

        if (chest1Count > 0) {
            inventoryCount++;
            Label chest1Label = new Label(chest1Count + "x", game.skin, "comicdb20");
            inventoryStrip.add(chest1Label).padLeft(15);
            Actor chest1Item = new Image(chest1Icon);
            chest1Item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) { super.clicked(
                    event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть мемный сундук?", null, "openChest1", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(chest1Item).width(65).height(50).left().pad(5);
        }

        if (chest2Count > 0) {
            inventoryCount++;
            Label chest2Label = new Label(chest2Count + "x", game.skin, "comicdb20");
            inventoryStrip.add(chest2Label).padLeft(15);
            Actor chest2Item = new Image(chest2Icon);
            chest2Item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) { super.clicked(
                    event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть женский сундук?", null, "openChest2", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(chest2Item).width(65).height(50).left().pad(5);
        }

        if (chest3Count > 0) {
            inventoryCount++;
            Label chest3Label = new Label(chest3Count + "x", game.skin, "comicdb20");
            inventoryStrip.add(chest3Label).padLeft(15);
            Actor chest3Item = new Image(chest3Icon);
            chest3Item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть цветной сундук?", null, "openChest3", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(chest3Item).width(65).height(50).left().pad(5);
        }

        if (chest4Count > 0) {
            inventoryCount++;
            Label chest4Label = new Label(chest4Count + "x", game.skin, "comicdb20");
            inventoryStrip.add(chest4Label).padLeft(15);
            Actor chest4Item = new Image(chest4Icon);
            chest4Item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть стимпанк сундук?", null, "openChest4", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(chest4Item).width(65).height(50).left().pad(5);
        }

        if (chest5Count > 0) {
            inventoryCount++;
            Label chest5Label = new Label(chest5Count + "x", game.skin, "comicdb20");
            inventoryStrip.add(chest5Label).padLeft(15);
            Actor chest5Item = new Image(chest5Icon);
            chest5Item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть неоновый сундук?", null, "openChest5", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(chest5Item).width(65).height(50).left().pad(5);
        }

        if (clanChestCount > 0) {
            inventoryCount++;
            // The clan chest wraps to a second row when it is the seventh item
            if (inventoryCount == 7) {
                inventoryStrip.row();
            }
            Label clanChestLabel = new Label(clanChestCount + "x",
                game.skin, "comicdb20");
            inventoryStrip.add(clanChestLabel).padLeft(15);
            Actor clanChestItem = new Image(clanChestIcon);
            clanChestItem.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (activeDialog != null) { activeDialog.remove(); }
                    activeDialog = new ConfirmDialog(game, "Открыть клановый кейс?", null, "openChestClan", "");
                    stage.addActor(activeDialog);
                }
            });
            inventoryStrip.add(clanChestItem).
                width(65).height(50).left().pad(5).padTop(inventoryCount >= 7 ? 15 : 0);
        }

        midRow.add(spawnModePanel).width(225);
        midRow.add(hatColumn).width(225).top();
        midRow.add(stylesColumn).width(225);

        contentHolder.add(midRow).center().expand().padTop(15);
        contentHolder.row();
        if (inventoryCount > 0) {
            contentHolder.add(inventoryStrip).left().padTop(50);
            contentHolder.row();
        }

        mainTable.add(contentHolder).pad(5).width(725);
        return mainTable;
    }

    @Override
    public void render(float delta) {
        camera.update();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
        stage.act(Gdx.graphics.getDeltaTime());
        batch.begin();
        batch.end();
    }

    @Override
    public void resize (int width, int height) {
    }

    @Override
    public void resume () {
    }

    public Image colorSwatch(String hexCode) {
        switch (hexCode) {
            case "#FFFFFF": return new Image(game.skin.getDrawable("colors/white"));
            case "#FFFF00": return new Image(game.skin.getDrawable("colors/yellow"));
            case "#00FFFF": return new Image(game.skin.getDrawable("colors/aqua"));
            case "#7FFF00": return new Image(game.skin.getDrawable("colors/lime"));
            case "#EC7B1C": return new Image(game.skin.getDrawable("colors/orange"));
            case "#F80000": return new Image(game.skin.getDrawable("colors/red"));
            case "#43B581": return new Image(game.skin.getDrawable("colors/green"));
            case "#026AA7": return new Image(game.skin.getDrawable("colors/blue"));
            case "#FC0FC0": return new Image(game.skin.getDrawable("colors/pink"));
            case "#9946AD": return new Image(game.skin.getDrawable("colors/purple"));
            case "#AD734B": return new Image(game.skin.getDrawable("colors/brown"));
            case "#FF6347": return new Image(game.skin.getDrawable("colors/tomato"));
            case "#FFBF00": return new Image(game.skin.getDrawable("colors/gold"));
            default: return new Image(game.skin.getDrawable("colors/gray"));
        }
    }

    public void updateLater(final int data, final boolean toggle) {
        Gdx.app.postRunnable(new LobbyScreenTask(this, data, toggle));
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800f, 480f);
        viewport = new StretchViewport(800, 480, camera);
        stage = new GameStage(viewport, batch);
        stage.typedText = "rooms";
        Gdx.input.setInputProcessor(stage);
        background = new Image(game.atlas.findRegion("roomsBg"));
        background.setFillParent(true);
        stage.addActor(background);
        stage.addActor(leftTable);
        stage.addActor(searchPanel);

        stage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.5f)));
        stage.act();

        // Restore the last opened tab
        FileHandle vkladkaFile = Gdx.files.local("vkladka.txt");
        if (!vkladkaFile.exists()) {
            vkladkaFile.writeString("1", false);
        } else {
            state = Integer.valueOf(vkladkaFile.readString());
        }
        switch (state) {
            case 1:
                showSpinTab();
                break;
            case 2:
                showHistoryView();
                break;
            case 3:
                showStatsTab();
                break;
            case 4:
                showSpinner();
                break;
            case 5:
                showLoadingCursor();
                break;
        }
        startTipTicker();
        AssetLoader.stopAllMusic(game);
        if (extraData != null) {
            if (getTotalStats() > 0 && !hintShown) {
                hintBox = new RestrictionsWindow("", game);
                hintShown = true;
                stage.addActor(hintBox);
            }
        }
        if (dialogWindow != null) {
            stage.addActor(dialogWindow);
            dialogWindow = null;
        } else if (pendingPopup != null) {
            stage.addActor(pendingPopup);
            pendingPopup = null;
        }
        if (fastSearchMode) {
            selectedRole = 0;
            fastSearchMode = false;
        }
        // Show a badge on the mail button when the newest message differs from the last one seen
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                FileHandle mailFlag = Gdx.files.local(dataDir + "/pochta.txt");
                if (!mailFlag.exists()) {
                    return;
                }
                if (mailMessages == null || mailMessages.length() <= 0) {
                    return;
                }
                try {
                    JSONArray messages = mailMessages;
                    JSONObject lastMessage = messages.getJSONObject(messages.length() - 1);
                    String savedTimestamp = lastMessage.getString("m");
                    String currentTimestamp = mailFlag.readString();
                    if (!savedTimestamp.equals(currentTimestamp)) {
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                clickSound.play();
                                Table mailBadge = new Table();

                                Image mailImage = new Image(game.skin.getDrawable("newMessage"));
                                Cell<Image> imageCell = mailBadge.add(mailImage).padLeft(20).padBottom(20);
                                imageCell.width(10).height(10);
                                mailStack.add(mailBadge);
                            }
                        }, 1);
                    }
                } catch (JSONException err) {
                    throw new RuntimeException(err);
                }
            }
        });
    }
}
