/*
 * Builds and runs the clan screen, a fixed 800 by 480 scene2d stage. Its top bar and content area
 * are rebuilt for four views: the own clan's main view with info panel and chat, a clan profile
 * with its member list, the upgrade and banner shop, and the clan search with filters. Data comes
 * in through public methods such as showClan, showProfile, showClanList and addChatMessage, which
 * store it in ClanInfo, ClanMemberInfo or this screen's fields and then rebuild widgets; user
 * actions go out as socket emits or ConfirmDialog keys. Most rebuilding is posted with
 * Gdx.app.postRunnable, so nested builders run in posting order over later frames, and a loading
 * overlay covers the stage between a request and the call that removes it. showMessage also
 * matches certain message texts to update the local clan state and redraw the shop.
 */
package app.clan;

import app.screens.ChipRates;

import app.syrivex.ZoneData;

import app.screens.GameStage;

import app.screens.LobbyScreen;

import app.screens.MainGame;

import app.ui.popup.ConfirmDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClanScreen implements Screen {
    /**
     * Created anew in each show call, so any builder that adds actors to it needs show to have run
     * first.
     */
    public GameStage stage;
    Image background;
    OrthographicCamera camera;
    StretchViewport viewport;
    /**
     * playersTable starts as an empty table, so showLoadingIndicator and showClanList have a
     * target before buildPlayersList replaces it; chatTable, chatScroll and chatInput stay null
     * until buildChat's runnable has run.
     */
    Table chatTable, chatInputRow, playersTable = new Table(), chatPanel;
    ScrollPane chatScroll;
    TextField chatInput;
    /**
     * Holds the single loading overlay currently on the stage, or null; the methods that show a
     * result remove it, and showLoadingOverlay removes the old one before adding a new one.
     */
    Table loadingOverlay;
    /**
     * clanInfo and clanPlayers hold the clan shown by showProfile, which may be another clan; the
     * player's own clan is kept in the static ClanInfo fields instead, and the profile builders
     * read both.
     */
    public JSONObject clanInfo;
    public JSONArray clanPlayers;
    /**
     * When true, the next show call still sets up the stage and overlay but skips the load emit
     * once, then clears the flag.
     */
    public Boolean skipLoad = false;
    final MainGame game;
    SpriteBatch batch;
    public Table roomsPanel;
    public TextButton backButton;
    Table contentTable;
    public Label authorityLabel;
    Label tokensLabel, onlineLabel;
    TextButton messageButton;
    Table mainTable, topBar;

    /**
     * Lays out the fixed frame once: mainTable is 800 by 480, a 30-high topBar over the 445-high
     * roomsPanel, and contentTable is 754 by 400 inside roomsPanel with 22.5 padding on each side,
     * so 754 + 45 = 799 and 400 + 45 = 445 fill the panel. Views later clear and refill
     * contentTable and topBar but never rebuild this frame.
     */
    public ClanScreen(final MainGame game) {
        this.game = game;
        batch = new SpriteBatch();

        roomsPanel = new Table();
        roomsPanel.setWidth(800);
        roomsPanel.setHeight(445);
        roomsPanel.setBackground(game.skin.getDrawable("TableRooms"));

        contentTable = new Table();
        contentTable.setWidth(754);
        contentTable.setHeight(400);
        roomsPanel.add(contentTable).width(contentTable.getWidth()).height(contentTable.getHeight()).top().expand().fill().pad(22.5f);

        authorityLabel = new Label("", game.skin, "comicdb20");
        tokensLabel = new Label("", game.skin, "comicdb20");
        // Created once here and re-added to the top bar by each buildTopBar call that shows
        // counters, so updateCounters can change their text at any time.
        onlineLabel = new Label("Онлайн: -", game.skin, "comicdb20");

        mainTable = new Table();
        mainTable.setHeight(480);
        mainTable.setWidth(800);

        // buildTopBar later splits this 800 by 30 bar into a left part of 90% and a right part of
        // 10% of its width.
        topBar = new Table();
        topBar.setWidth(800);
        topBar.setHeight(30);

        mainTable.add(topBar).width(topBar.getWidth()).height(topBar.getHeight());
        mainTable.row();
        mainTable.add(roomsPanel).width(roomsPanel.getWidth()).height(roomsPanel.getHeight());
    }

    /**
     * Builds one square shop card for banner number, both sides taken from a fifth of the parent's
     * width; rows take 25%, 40% and 25% of the card height for title, banner preview and price.
     * The preview shows the player's own clan name on the banner drawable, and the price row is
     * replaced by a bought label when ClanInfo.banners holds number.
     */
    private Table createBannerCard(Table contentTable, String bannerName, String bannerResource, int number) {
        Table table = new Table();
        Label bannerNameLabel = new Label(bannerName, new Label.LabelStyle(game.whiteFont18, Color.WHITE));
        Table bannerNameRow = new Table();
        Table bannerTable = new Table();
        Table priceRow = new Table();

        table.setWidth(contentTable.getWidth() * 0.2f);
        table.setHeight(contentTable.getWidth() * 0.2f);

        bannerNameRow.setWidth(table.getWidth());
        bannerNameRow.setHeight(table.getHeight() * 0.25f);

        bannerNameLabel.setAlignment(Align.center);
        bannerNameLabel.setFontScale(0.93333f);

        bannerNameRow.add(bannerNameLabel).width(bannerNameRow.getWidth()).height(bannerNameRow.getHeight());

        // The font scale drops by 0.0175 per character, so a 10-character name starting from the
        // default scale of 1 ends at 0.825; longer names also wrap within the banner width minus
        // 30.
        Label bannerNameLabel1 = new Label(ClanInfo.name, new Label.LabelStyle(game.whiteFont20, Color.WHITE));
        for (int i = 0; i < bannerNameLabel1.getText().length; i++) {
            bannerNameLabel1.setFontScale(bannerNameLabel1.getFontScaleX() - 0.0175f);
        }

        bannerTable.setBackground(game.skin.getDrawable(bannerResource));
        bannerTable.setWidth(table.getWidth());
        bannerTable.setHeight(table.getHeight() * 0.4f);

        bannerNameLabel1.setWidth(bannerTable.getWidth() - 30);
        bannerNameLabel1.setAlignment(Align.center);
        bannerNameLabel1.setWrap(true);

        bannerTable.add(bannerNameLabel1).width(bannerNameLabel1.getWidth());

        priceRow.setWidth(table.getWidth());
        priceRow.setHeight(table.getHeight() * 0.25f);

        Image priceImage;

        // Fraction 0 selects the "Mirn" authority icon and any other fraction the "Maf" one;
        // createStatCell and buildTopBar make the same choice.
        if (ClanInfo.fraction == 0) {
            priceImage = new Image(game.skin.getDrawable("clanAuthorityMirn"));
        } else {
            priceImage = new Image(game.skin.getDrawable("clanAuthorityMaf"));
        }
        // number counts from 1, so banner 1 reads entry 0 of ChipRates.q; showMessage subtracts
        // the same entry from ClanInfo.authority when the banner purchase text arrives.
        Label priceLabel = new Label(Integer.toString(ChipRates.q.get(number - 1)), new Label.LabelStyle(game.whiteFont18, Color.WHITE));
        priceLabel.setFontScale(0.83333f);

        priceRow.add(priceImage).width(priceRow.getWidth() * 0.125f).height(priceRow.getHeight() * 0.5f).right();
        priceRow.add(priceLabel).width(priceRow.getWidth() * 0.25f).height(priceRow.getHeight()).left().padBottom(4f).padLeft(3.5f);

        // Clearing the row drops the icon and amount already added, so an owned banner shows only
        // the centred bought text.
        if (ClanInfo.banners.contains(number)) {
            priceRow.clear();
            Label bought = new Label("Куплено", new Label.LabelStyle(game.whiteFont18, Color.WHITE));
            bought.setFontScale(0.83333f);
            bought.setAlignment(Align.center);
            priceRow.add(bought).width(priceRow.getWidth()).height(priceRow.getHeight());
        }

        table.add(bannerNameRow).width(bannerNameRow.getWidth()).height(bannerNameRow.getHeight());
        table.row();
        table.add(bannerTable).width(bannerTable.getWidth()).height(bannerTable.getHeight());
        table.row();
        table.add(priceRow).width(priceRow.getWidth()).height(priceRow.getHeight());

        return table;
    }

    /**
     * Builds one upgrade card like createBannerCard, but with an icon row taking half the height.
     * number runs from 1 to 5 and picks both the entry of ChipRates.p shown in the price row and
     * which ClanInfo.upgrades key decides the bought state. It throws JSONException when a needed
     * upgrades key is missing.
     */
    private Table createStatCell(Table contentTable, String name, Image statImage, int number) throws JSONException {
        Table table = new Table();
        Label nameLabel = new Label(name, new Label.LabelStyle(game.whiteFont18, Color.WHITE));
        Table statRow = new Table();
        Table imageRow = new Table();
        Table priceRow = new Table();

        table.setWidth(contentTable.getWidth() * 0.2f);
        table.setHeight(contentTable.getWidth() * 0.2f);

        statRow.setWidth(table.getWidth());
        statRow.setHeight(table.getHeight() * 0.25f);

        nameLabel.setAlignment(Align.center);
        nameLabel.setFontScale(0.93333f);

        statRow.add(nameLabel).width(statRow.getWidth()).height(statRow.getHeight());

        imageRow.setWidth(table.getWidth());
        imageRow.setHeight(table.getHeight() * 0.5f);

        float imageWidth;
        // The role card draws a card image, so it gets a narrower slot, a quarter of the row width
        // instead of 40%.
        if (name.equals("Роль")) {
            imageWidth = imageRow.getWidth() * 0.25f;
        } else {
            imageWidth = imageRow.getWidth() * 0.4f;
        }
        imageRow.add(statImage).width(imageWidth).height(imageRow.getHeight() * 0.75f);

        priceRow.setWidth(table.getWidth());
        priceRow.setHeight(table.getHeight() * 0.25f);

        Image priceImage;

        if (ClanInfo.fraction == 0) {
            priceImage = new Image(game.skin.getDrawable("clanAuthorityMirn"));
        } else {
            priceImage = new Image(game.skin.getDrawable("clanAuthorityMaf"));
        }
        // Entry number - 1 of ChipRates.p is shown; for example the coleaders card with number 2
        // reads index 1, the same index showMessage subtracts after that upgrade is bought.
        Label priceLabel = new Label(Integer.toString(ChipRates.p.getInt(number - 1)), new Label.LabelStyle(game.whiteFont18, Color.WHITE));
        priceLabel.setFontScale(0.83333f);

        priceRow.add(priceImage).width(priceRow.getWidth() * 0.125f).height(priceRow.getHeight() * 0.5f).right();
        priceRow.add(priceLabel).width(priceRow.getWidth() * 0.25f).height(priceRow.getHeight()).left().padBottom(4f).padLeft(3.5f);

        // Each upgrade counts as bought at its cap: 50 members, 2 coleaders, 3 tasks, bonus 1, or
        // any nonzero role. The same limits gate the click listeners in buildUpgradesShop.
        if ((number == 1 && ClanInfo.upgrades.getInt("maxMembers") == 50) || (number == 2 && ClanInfo.upgrades.getInt("coleaders") == 2)
                || (number == 3 && ClanInfo.upgrades.getInt("tasks") == 3) || (number == 4 && ClanInfo.upgrades.getInt("bonus") == 1)
                || (number == 5 && ClanInfo.upgrades.getInt("role") != 0)) {
            priceRow.clear();
            Label bought = new Label("Куплено", new Label.LabelStyle(game.whiteFont18, Color.WHITE));
            bought.setFontScale(0.83333f);
            bought.setAlignment(Align.center);
            priceRow.add(bought).width(priceRow.getWidth()).height(priceRow.getHeight());
        }

        table.add(statRow).width(statRow.getWidth()).height(statRow.getHeight());
        table.row();
        table.add(imageRow).width(imageRow.getWidth()).height(imageRow.getHeight());
        table.row();
        table.add(priceRow).width(priceRow.getWidth()).height(priceRow.getHeight());

        return table;
    }

    /**
     * Builds a square tile of side rowHeight with an icon over a value label. The names "zone" and
     * "role" are special: for "zone" the value is a zone index turned into an icon and a name, for
     * "role" the icon comes from ClanInfo.role; any other iconName is a skin drawable key.
     */
    private Table createInfoTile(String iconName, String value, float rowHeight) {
        Table tile = new Table();
        tile.setWidth(rowHeight);
        tile.setHeight(rowHeight);

        tile.setBackground(game.skin.getDrawable("ramkaRed"));

        Image icon;
        if (iconName.equals("role") || iconName.equals("zone")) {
            if (iconName.equals("zone")) {
                // A zone index of -1 means no zone and is shown with the streets icon and the text
                // "Нет"; any other index reads both ZoneData arrays at that position, so it must
                // lie within their bounds.
                if (Integer.parseInt(value) == -1) {
                    icon = new Image(game.skin.getDrawable("clanStreets"));
                    value = "Нет";
                } else {
                    icon = new Image(game.skin.getDrawable("zones/" + ZoneData.zoneIconKeys[Integer.parseInt(value)]));
                    value = ZoneData.zoneNames[Integer.parseInt(value)];
                }
            } else {
                // A null or zero ClanInfo.role shows the no-role icon; otherwise battleScreen
                // supplies the role image.
                if (ClanInfo.role == null || ClanInfo.role == 0) {
                    icon = new Image(game.skin.getDrawable("clanNoRole"));
                } else {
                    icon = game.battleScreen.getRoleImage(ClanInfo.role);
                }
            }
        } else {
            icon = new Image(game.skin.getDrawable(iconName));
        }

        Label valueLabel = new Label(value, new Label.LabelStyle(game.blackFont24, Color.WHITE));
        valueLabel.setWidth(tile.getWidth());

        // The scale below divides rowHeight by 125, 150, 190 or 240 for values of up to 3, 8, 15
        // or more characters; with rowHeight 55, "Профиль" has 7 characters and gets 55 / 150,
        // about 0.37, while a 3-character value at 60 gets 0.48.
        valueLabel.setAlignment(Align.center);
        // Longer values get a smaller font
        valueLabel.setFontScale(rowHeight / (valueLabel.getText().length <= 3 ? 125 : valueLabel.getText().length <= 8 ? 150 :
                valueLabel.getText().length <= 15 ? 190 : 240));

        // The icon takes half the tile height and is square, except for the role case in the
        // condition below, which gets rowHeight / 2.85 as its width.
        float iconWidth = rowHeight / 2f;
        if (iconName.equals("role") && (ClanInfo.role == null || ClanInfo.role != 0)) {
            iconWidth = rowHeight / 2.85f;
        }
        tile.add(icon).width(iconWidth).height(rowHeight / 2f).center().padTop(rowHeight / 20f);
        tile.row();
        tile.add(valueLabel).width(valueLabel.getWidth()).height(rowHeight / 5f).center().padTop(rowHeight / 20f);

        return tile;
    }

    /**
     * Stacks the search bar over the scrolling results list in the right block of the search view.
     */
    private void buildSearchPanel(Table content) {
        buildSearchBar(content);
        content.row();
        buildPlayersList(content);
    }

    /**
     * Fills container with four labelled select boxes and stores each box in a static ClanFilter
     * field; buildSearchBar's ClanFilter.toJson call reads the chosen filters from there. Every
     * rebuild of the search view replaces these boxes, so earlier choices are not kept. Each row
     * is 12.5% of the height, spaced by 40, inside a pane that scrolls only vertically.
     */
    private void buildFilters(Table container) {
        Table contentTable = new Table();
        contentTable.setWidth(container.getWidth());
        contentTable.setHeight(container.getHeight());

        Table fractionRow = new Table();
        fractionRow.setWidth(contentTable.getWidth() * 0.85f);
        fractionRow.setHeight(contentTable.getHeight() * 0.125f);

        Label fractionLabel = new Label("Фракция", new Label.LabelStyle(game.whiteFont18, Color.WHITE));
        fractionLabel.setFontScale(0.83333f);
        ClanFilter.fractionBox = new CenteredSelectBox(game, "Любая", "Закон", "Криминал");

        fractionRow.add(fractionLabel);
        fractionRow.row();
        fractionRow.add(ClanFilter.fractionBox).width(fractionRow.getWidth()).height(fractionRow.getHeight());

        Table membersRow = new Table();
        membersRow.setWidth(contentTable.getWidth() * 0.85f);
        membersRow.setHeight(contentTable.getHeight() * 0.125f);

        Label membersLabel = new Label("Участники", new Label.LabelStyle(game.whiteFont18, Color.WHITE));
        membersLabel.setFontScale(0.83333f);
        ClanFilter.membersBox = new CenteredSelectBox(game, "Не важно", "Убывание", "Возрастание");

        membersRow.add(membersLabel);
        membersRow.row();
        membersRow.add(ClanFilter.membersBox).width(membersRow.getWidth()).height(membersRow.getHeight());

        Table tokensRow = new Table();
        tokensRow.setWidth(contentTable.getWidth() * 0.85f);
        tokensRow.setHeight(contentTable.getHeight() * 0.125f);

        Label tokensLabel = new Label("Жетоны", new Label.LabelStyle(game.whiteFont18, Color.WHITE));
        tokensLabel.setFontScale(0.83333f);

        ClanFilter.tokensBox = new CenteredSelectBox(game, "Не важно", "Убывание", "Возрастание");

        tokensRow.add(tokensLabel);
        tokensRow.row();
        tokensRow.add(ClanFilter.tokensBox).width(tokensRow.getWidth()).height(tokensRow.getHeight());

        Table havePlaceRow = new Table();
        havePlaceRow.setWidth(contentTable.getWidth() * 0.85f);
        havePlaceRow.setHeight(contentTable.getHeight() * 0.125f);

        Label havePlaceLabel = new Label("Есть место", new Label.LabelStyle(game.whiteFont18, Color.WHITE));
        havePlaceLabel.setFontScale(0.83333f);
        ClanFilter.havePlaceBox = new CenteredSelectBox(game, "Не важно", "Да", "Нет");

        havePlaceRow.add(havePlaceLabel);
        havePlaceRow.row();
        havePlaceRow.add(ClanFilter.havePlaceBox).width(havePlaceRow.getWidth()).height(havePlaceRow.getHeight());

        // Members and tokens sorting are reset together
        ClanFilter.membersBox.getList().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Choosing the first option in the members box also puts the tokens box back to
                // its first option; the inner check skips the call when that box is already there.
                if (ClanFilter.membersBox.getSelectedIndex() == 0) {
                    if (ClanFilter.tokensBox.getSelectedIndex() != 0) {
                        ClanFilter.tokensBox.setSelectedIndex(0);
                    }
                }
            }
        });

        ClanFilter.tokensBox.getList().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Mirror of the members listener: returning tokens to its first option resets
                // members as well.
                if (ClanFilter.tokensBox.getSelectedIndex() == 0) {
                    if (ClanFilter.membersBox.getSelectedIndex() != 0) {
                        ClanFilter.membersBox.setSelectedIndex(0);
                    }
                }
            }
        });

        contentTable.add(fractionRow).width(fractionRow.getWidth()).height(fractionRow.getHeight()).padTop(20);
        contentTable.row();
        contentTable.add(membersRow).width(membersRow.getWidth()).height(membersRow.getHeight()).padTop(40);
        contentTable.row();
        contentTable.add(tokensRow).width(tokensRow.getWidth()).height(tokensRow.getHeight()).padTop(40);
        contentTable.row();
        contentTable.add(havePlaceRow).width(havePlaceRow.getWidth()).height(havePlaceRow.getHeight()).padTop(40);
        contentTable.row();

        // An empty table with top padding of 40 leaves space under the last row when the pane is
        // scrolled to its end.
        Table table = new Table();
        contentTable.add(table).padTop(40);

        ScrollPane filtersScrollPane = new ScrollPane(contentTable);
        filtersScrollPane.setScrollingDisabled(true, false);

        container.add(filtersScrollPane).width(contentTable.getWidth()).height(contentTable.getHeight() * 0.95f);
    }

    /**
     * Fills the left quarter of the search view: a framed filters panel taking 80% of the height,
     * titled over the scrolling filter rows, and under it a create-clan button in a row of 17.5%.
     */
    private void buildLeftSidebar(Table root) {
        Table filtersRow = new Table();
        filtersRow.setWidth(root.getWidth() * 0.95f);
        filtersRow.setHeight(root.getHeight() * 0.8f);
        filtersRow.setBackground(game.skin.getDrawable("clanRamka"));

        Table filtersTitleRow = new Table();
        filtersTitleRow.setWidth(filtersRow.getWidth());
        filtersTitleRow.setHeight(filtersRow.getHeight() * 0.2f);

        Label filtersTitleLabel = new Label("Фильтры", new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));
        filtersTitleLabel.setFontScale(0.9f);
        filtersTitleRow.add(filtersTitleLabel).center();

        Table scrollRow = new Table();
        scrollRow.setWidth(filtersRow.getWidth());
        scrollRow.setHeight(filtersRow.getHeight() * 0.8f);
        scrollRow.top();

        buildFilters(scrollRow);

        filtersRow.add(filtersTitleRow).width(filtersTitleRow.getWidth()).height(filtersTitleRow.getHeight());
        filtersRow.row();
        filtersRow.add(scrollRow).width(scrollRow.getWidth()).height(scrollRow.getHeight());

        Table buttonRow = new Table();
        buttonRow.setWidth(root.getWidth() * 0.95f);
        buttonRow.setHeight(root.getHeight() * 0.175f);

        TextButton createButton = new TextButton("Создать Клан", game.skin);
        createButton.getLabel().setFontScale(0.85f);
        // Opens the creation window on this screen's stage, 370 by 275.
        createButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new ClanCreateWindow(game, stage, 370, 275);
            }
        });

        // A player already in a clan sees the button but cannot press it.
        if (game.battleScreen.inClan) {
            createButton.setDisabled(true);
        }

        buttonRow.add(createButton).width(buttonRow.getWidth() * 0.95f).height(buttonRow.getHeight() * 0.9f);

        root.add(filtersRow).width(filtersRow.getWidth()).height(filtersRow.getHeight());
        root.row();
        root.add(buttonRow).width(buttonRow.getWidth()).height(buttonRow.getHeight());
    }

    /**
     * Posts the build of the left column of the main view, so it runs on the render thread after
     * the runnable that cleared contentTable. With contentTable 754 wide this column is 754 / 2 -
     * 80 = 297 and the chat column 377 + 80 = 457, together 754. The column is added to
     * contentTable last, and posting order puts it left of the chat.
     */
    private void addClanInfoPanel(Table column) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                column.setWidth(contentTable.getWidth() / 2f - 80f);
                column.setHeight(contentTable.getHeight());
                Table panel = new Table();
                panel.setWidth(column.getWidth() * 0.8f);
                panel.setHeight(column.getHeight() * 0.92f);
                panel.setBackground(game.skin.getDrawable("clanRamka"));
                panel.getBackground().setLeftWidth(10f);
                panel.getBackground().setRightWidth(10f);
                panel.getBackground().setTopHeight(10f);
                panel.getBackground().setBottomHeight(10f);

                Table titleTable = buildSelectedClanTitle(panel);
                panel.add(titleTable).width(titleTable.getWidth()).height(titleTable.getHeight()).padTop(17.5f);
                // Only a leader whose clan owns at least one banner can tap the title to pick
                // another banner.
                if (ClanMemberInfo.rank.equals(ClanMemberInfo.ClanRank.LEADER)) {
                    if (ClanInfo.banners.size() > 0) {
                        titleTable.addCaptureListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                new BannerPickerWindow(game, titleTable, 400, 225);
                            }
                        });
                    }
                }
                panel.row();
                Actor logo = buildProfileBannerRow(panel);
                panel.add(logo).width(logo.getWidth()).height(logo.getHeight()).padTop(7.5f);
                // For a leader, a tap on the logo shows a text containing "через тех. поддержку";
                // showMessage recognises that text and makes its message button open the support
                // page.
                if (ClanMemberInfo.rank.equals(ClanMemberInfo.ClanRank.LEADER)) {
                    logo.addCaptureListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            showMessage("Поменять логотип клана возможно только\nчерез тех. поддержку. Нажмите на это окно\nдля перехода");
                        }
                    });
                }
                panel.row();
                Actor actionsTable = buildProfileActions(panel);
                panel.add(actionsTable).width(actionsTable.getWidth()).height(actionsTable.getHeight());
                column.add(panel).width(panel.getWidth()).height(panel.getHeight());
                contentTable.add(column).width(column.getWidth()).height(column.getHeight());
            }
        });
    }

    /**
     * Posted after addClanInfoPanel's runnable, so the chat column lands to its right. buildChat
     * posts yet another runnable, so the column is added to contentTable empty and filled a frame
     * later.
     */
    private void addClanChatPanel(Table column) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                column.setWidth(contentTable.getWidth() / 2f + 80f);
                column.setHeight(contentTable.getHeight());
                buildChat(column);
                contentTable.add(column).width(column.getWidth()).height(column.getHeight());
            }
        });
    }

    /**
     * Posts the left column of the clan profile view, 754 / 2 - 50 = 327 wide, holding the name
     * row, logo and stats read from clanInfo; a missing JSON key stops the build with a
     * RuntimeException.
     */
    private void addProfileLeftPanel() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Table column = new Table();
                column.setWidth(contentTable.getWidth() / 2f - 50f);
                column.setHeight(contentTable.getHeight());
                Table panel = new Table();
                panel.setWidth(column.getWidth() * 0.9f);
                panel.setHeight(column.getHeight() * 0.95f);
                panel.setBackground(game.skin.getDrawable("clanRamka"));
                panel.getBackground().setLeftWidth(10f);
                panel.getBackground().setRightWidth(10f);
                panel.getBackground().setTopHeight(10f);
                panel.getBackground().setBottomHeight(10f);

                try {
                    Actor titleTable = buildClanNameRow(panel);
                    panel.add(titleTable).width(titleTable.getWidth()).height(titleTable.getHeight()).padTop(17.5f);
                    panel.row();
                    Actor logo = buildClanLogo(panel);
                    panel.add(logo).width(logo.getWidth()).height(logo.getHeight()).padTop(7.5f);
                    panel.row();
                    Actor statsTable = buildClanStats(panel);
                    panel.add(statsTable).width(statsTable.getWidth()).height(statsTable.getHeight());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                column.add(panel).width(panel.getWidth()).height(panel.getHeight());
                contentTable.add(column).width(column.getWidth()).height(column.getHeight());
            }
        });
    }

    /**
     * Posts the right column of the profile, 377 + 50 = 427 wide, holding the member list;
     * showProfile posts it after the left one, so it lands on the right.
     */
    private void addProfileRightPanel() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Table column = new Table();
                column.setWidth(contentTable.getWidth() / 2f + 50f);
                column.setHeight(contentTable.getHeight());
                Table panel = new Table();
                panel.setWidth(column.getWidth() * 0.95f);
                panel.setHeight(column.getHeight() * 0.95f);
                panel.setBackground(game.skin.getDrawable("clanRamka"));
                panel.getBackground().setLeftWidth(10f);
                panel.getBackground().setRightWidth(10f);
                panel.getBackground().setTopHeight(10f);
                panel.getBackground().setBottomHeight(10f);
                Actor table = buildPlayersTable(panel);
                panel.add(table).width(table.getWidth()).height(table.getHeight());
                column.add(panel).width(panel.getWidth()).height(panel.getHeight());

                contentTable.add(column).width(column.getWidth()).height(column.getHeight());
            }
        });
    }

    /**
     * Replaces playersTable with a fresh top-aligned table inside a vertical-only scroll pane that
     * fills the rest of root; showLoadingIndicator and showClanList then write into this new
     * table.
     */
    private void buildPlayersList(Table root) {
        playersTable = new Table();
        playersTable.setWidth(root.getWidth());
        playersTable.setHeight(root.getHeight() * 0.85f);
        playersTable.top();

        ScrollPane scrollPane = new ScrollPane(playersTable, game.skin);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        scrollPane.setVariableSizeKnobs(false);

        root.add(scrollPane).expand().fill();
    }


    /**
     * Clears the content area and rebuilds the shop in two stacked halves, upgrades above banners;
     * showMessage calls it again after each purchase, so bought states and prices are redrawn from
     * ClanInfo.
     */
    private void showShop() {
        contentTable.clear();
        contentTable.top();

        buildTopBar("shop");

        buildUpgradesShop();
        contentTable.row();
        buildShopLayout();
    }

    /**
     * Lays out banners 1 to 17 in one horizontally scrolling row, 45% of the content height. Cells
     * of owned banners, and all cells for non-leaders, have no click action; an unowned cell
     * tapped by a leader asks for confirmation with the key "buyClanBanner" followed by the banner
     * number.
     */
    private void buildShopLayout() {
        Table bannersTable = new Table();
        bannersTable.setWidth(contentTable.getWidth() * 0.975f);
        bannersTable.setHeight(contentTable.getHeight() * 0.45f);

        Table bannerTitleTable = new Table();
        bannerTitleTable.setWidth(bannersTable.getWidth());
        bannerTitleTable.setHeight(bannersTable.getHeight() * 0.15f);

        Label bannerTitleLabel = new Label("БАННЕРЫ", new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));
        bannerTitleLabel.setAlignment(Align.center);
        bannerTitleTable.add(bannerTitleLabel).width(bannerTitleTable.getWidth()).height(bannerTitleTable.getHeight());

        Table bannerRow = new Table();
        bannerRow.setWidth(bannersTable.getWidth());
        bannerRow.setHeight(bannersTable.getHeight() * 0.85f);

        for (int i = 1; i <= 17; i++) {
            Actor bannerCell = createBannerCard(bannerRow, "Баннер #" + i, "banners/" + i, i);
            // A copy of i is kept because the listener needs an effectively final value, and i
            // itself changes each iteration.
            int finalI = i;
            if (!ClanInfo.banners.contains(i)) {
                if (ClanMemberInfo.rank.equals(ClanMemberInfo.ClanRank.LEADER)) {
                    bannerCell.addCaptureListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            stage.addActor(new ConfirmDialog(game, "Купить баннер #" + finalI + "?", null, "buyClanBanner" + finalI, ""));
                        }
                    });
                }
            }
            bannerRow.add(bannerCell).width(bannerCell.getWidth()).height(bannerCell.getHeight()).padLeft(i == 1 ? 0f : 35f);
        }

        ScrollPane bannerScrollPane = new ScrollPane(bannerRow);
        bannerScrollPane.setScrollingDisabled(false, true);

        bannersTable.add(bannerTitleTable).width(bannerTitleTable.getWidth()).height(bannerTitleTable.getHeight());
        bannersTable.row();
        bannersTable.add(bannerScrollPane).width(bannerRow.getWidth()).height(bannerRow.getHeight());

        contentTable.add(bannersTable).width(bannersTable.getWidth()).height(bannersTable.getHeight()).padTop(15);
    }

    /**
     * Builds the five upgrade cards, numbered 1 to 5 in the order members, coleaders, tasks, bonus
     * and role, in a row taking 45% of the content height. Only a leader gets click listeners, and
     * each listener opens its confirm dialog only while that upgrade is below its cap, rereading
     * ClanInfo.upgrades at click time. A missing upgrades key ends in a RuntimeException.
     */
    private void buildUpgradesShop() {
        Table upgradesTable = new Table();
        upgradesTable.setWidth(contentTable.getWidth() * 0.975f);
        upgradesTable.setHeight(contentTable.getHeight() * 0.45f);

        Table upgradesTitleTable = new Table();
        upgradesTitleTable.setWidth(upgradesTable.getWidth());
        upgradesTitleTable.setHeight(upgradesTable.getHeight() * 0.15f);

        Label upgradesTitleLabel = new Label("РАСШИРЕНИЯ", new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));
        upgradesTitleLabel.setAlignment(Align.center);
        upgradesTitleTable.add(upgradesTitleLabel).width(upgradesTitleTable.getWidth()).height(upgradesTitleTable.getHeight());

        Table upgradesRow = new Table();
        upgradesRow.setWidth(upgradesTable.getWidth());
        upgradesRow.setHeight(upgradesTable.getHeight() * 0.85f);

        try {
            Actor maxMembers = createStatCell(upgradesRow, ClanInfo.upgrades.getInt("maxMembers") + "/50", new Image(game.skin.getDrawable("clanMembers")), 1);
            Actor coleaders = createStatCell(upgradesRow, ClanInfo.upgrades.getInt("coleaders") + "/2", new Image(game.skin.getDrawable("starSerebro")), 2);
            Actor tasks = createStatCell(upgradesRow, ClanInfo.upgrades.getInt("tasks") + "/3", new Image(game.skin.getDrawable("clanTasks")), 3);
            Actor bonus = createStatCell(upgradesRow, "Бонус", new Image(game.skin.getDrawable("clanBonus")), 4);
            Actor role = createStatCell(upgradesRow, "Роль", new Image(LobbyScreen.defaultCard), 5);

            // Non-leaders see prices and bought states, but tapping a card does nothing for them.
            if (ClanMemberInfo.rank.equals(ClanMemberInfo.ClanRank.LEADER)) {
                maxMembers.addCaptureListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        try {
                            if (ClanInfo.upgrades.getInt("maxMembers") != 50) {
                                stage.addActor(new ConfirmDialog(game, "Вы хотите увеличить вместимость клана на 10 слотов?", null, "clanUpgrade1", ""));
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                coleaders.addCaptureListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        try {
                            if (ClanInfo.upgrades.getInt("coleaders") != 2) {
                                stage.addActor(new ConfirmDialog(game, "Вы хотите увеличить максимальное\nколичество заместителей на 1?", null, "clanUpgrade2", ""));
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                tasks.addCaptureListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        try {
                            if (ClanInfo.upgrades.getInt("tasks") != 3) {
                                stage.addActor(new ConfirmDialog(game, "Вы хотите увеличить количество заданий клана на 1?", null, "clanUpgrade3", ""));
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                bonus.addCaptureListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        try {
                            if (ClanInfo.upgrades.getInt("bonus") != 1) {
                                stage.addActor(new ConfirmDialog(game, "Вы хотите купить двойной бонус к монетам в играх?", null, "clanUpgrade4", ""));
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                role.addCaptureListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        try {
                            if (ClanInfo.upgrades.getInt("role") == 0) {
                                stage.addActor(new ConfirmDialog(game, "Вы хотите купить общую роль для клана?", null, "clanUpgrade5", ""));
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }

            upgradesRow.add(maxMembers).width(maxMembers.getWidth()).height(maxMembers.getHeight());
            upgradesRow.add(coleaders).width(coleaders.getWidth()).height(coleaders.getHeight());
            upgradesRow.add(tasks).width(tasks.getWidth()).height(tasks.getHeight());
            upgradesRow.add(bonus).width(bonus.getWidth()).height(bonus.getHeight());
            upgradesRow.add(role).width(role.getWidth()).height(role.getHeight());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        upgradesTable.add(upgradesTitleTable).width(upgradesTitleTable.getWidth()).height(upgradesTitleTable.getHeight());
        upgradesTable.row();
        upgradesTable.add(upgradesRow).width(upgradesRow.getWidth()).height(upgradesRow.getHeight());

        contentTable.add(upgradesTable).width(upgradesTable.getWidth()).height(upgradesTable.getHeight()).padTop(15);
    }

    /**
     * Splits the search view into a left block of 25% of the width for the filters and a right
     * block of 75% for the search bar and results.
     */
    private void buildClanListLayout(Table listTable) {
        Table leftBlock = new Table();
        leftBlock.setWidth(listTable.getWidth() * 0.25f);
        leftBlock.setHeight(listTable.getHeight());
        buildLeftSidebar(leftBlock);

        Table rightBlock = new Table();
        rightBlock.setWidth(listTable.getWidth() * 0.75f);
        rightBlock.setHeight(listTable.getHeight());
        buildSearchPanel(rightBlock);

        listTable.add(leftBlock).width(leftBlock.getWidth()).height(leftBlock.getHeight());
        listTable.add(rightBlock).width(rightBlock.getWidth()).height(rightBlock.getHeight());
    }

    /**
     * Builds the name field and search button in a row of 15% of the height, the field taking 80%
     * of the width and the button 20%.
     */
    private void buildSearchBar(Table root) {
        Table rowTable = new Table();
        rowTable.setWidth(root.getWidth());
        rowTable.setHeight(root.getHeight() * 0.15f);

        TextField nameBox = new TextField("", game.skin);
        // Rejecting '[', ']' and '#' keeps typed text from forming colour markup of the kind
        // addChatMessage inserts into its labels.
        nameBox.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return c != ']' && c != '[' && c != '#';
            }
        });
        nameBox.getStyle().background.setLeftWidth(17f);
        nameBox.getStyle().background.setRightWidth(25f);
        nameBox.setMessageText("Введите название клана");

        TextButton nameButton = new TextButton("НАЙТИ", game.skin);
        nameButton.getLabel().setFontScale(0.9f);
        nameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A search hides the on-screen keyboard, swaps the results list for a spinner,
                // then emits the keyword together with the filter JSON.
                Gdx.input.setOnscreenKeyboardVisible(false);
                showLoadingIndicator();

                String keyword = nameBox.getText();
                game.missionScreen.app.socket.emit("searchClans", keyword, ClanFilter.toJson());
                // The button stays disabled for 5 seconds after each press, which limits how often
                // searches are sent.
                nameButton.setDisabled(true);
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        nameButton.setDisabled(false);
                    }
                }, 5f);
            }
        });

        rowTable.add(nameBox).width(rowTable.getWidth() * 0.8f).height(rowTable.getHeight());
        rowTable.add(nameButton).width(rowTable.getWidth() * 0.2f).height(rowTable.getHeight());

        root.add(rowTable).width(rowTable.getWidth()).height(rowTable.getHeight());
    }

    // stage is one of "main", "profile", "shop" or "search"
    private void buildTopBar(String stage) {
        // The String parameter hides the stage field inside this method, so the quest window gets
        // ClanScreen.this.stage. Everything runs in a posted runnable that clears topBar first, so
        // calling this again for another view replaces the whole bar.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                topBar.clear();

                Table leftTopBar = new Table();
                leftTopBar.left();
                leftTopBar.setWidth(topBar.getWidth() * 0.9f);
                leftTopBar.setHeight(topBar.getHeight());

                Table rightTopBar = new Table();
                rightTopBar.right();
                rightTopBar.setWidth(topBar.getWidth() * 0.1f);
                rightTopBar.setHeight(topBar.getHeight());

                ImageButton clanQuestButton = new ImageButton(game.skin.getDrawable("questIMini"));
                clanQuestButton.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        new ClanInfoWindow(game, ClanScreen.this.stage);
                        return true;
                    }
                });

                leftTopBar.add(clanQuestButton).width(leftTopBar.getHeight() * 0.9f).height(leftTopBar.getHeight() * 0.9f).padBottom(1.5f).padLeft(10f);

                // In any view but search, a player in a clan gets the search tab, the online count
                // and the authority and token counters; in search, or without a clan, the left
                // side shows only the quest button.
                if ((stage.equals("main") || stage.equals("profile") || stage.equals("shop")) && game.battleScreen.inClan) {
                    TextButton searchTab = new TextButton("Поиск", game.skin, "Magazin");
                    searchTab.getLabel().setFontScale(0.9f);
                    searchTab.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            // The overlay stays until a later call removes it, such as showSearch,
                            // showClan or showMessage.
                            showLoadingOverlay();
                            game.missionScreen.app.socket.emit("loadClans");
                        }
                    });

                    leftTopBar.add(searchTab).width(leftTopBar.getWidth() * 0.125f).height(leftTopBar.getHeight() * 0.95f).padLeft(35f);
                    leftTopBar.add(onlineLabel).width(leftTopBar.getWidth() * 0.2f).height(leftTopBar.getHeight()).padLeft(190f);

                    Image authorityIcon;
                    if (ClanInfo.fraction == 0) {
                        authorityIcon = new Image(game.skin.getDrawable("clanAuthorityMirn"));
                    } else {
                        authorityIcon = new Image(game.skin.getDrawable("clanAuthorityMaf"));
                    }
                    Image tokensIcon = new Image(game.skin.getDrawable("clanTokens"));

                    leftTopBar.add(authorityIcon).width(leftTopBar.getHeight() * 0.9f).height(leftTopBar.getHeight() * 0.9f).padBottom(1.5f).padLeft(20f);
                    leftTopBar.add(authorityLabel).width(leftTopBar.getWidth() * 0.075f).height(leftTopBar.getHeight()).padLeft(5f);

                    leftTopBar.add(tokensIcon).width(leftTopBar.getHeight() * 0.9f).height(leftTopBar.getHeight() * 0.9f).padBottom(1.5f).padLeft(40f);
                    leftTopBar.add(tokensLabel).width(leftTopBar.getWidth() * 0.075f).height(leftTopBar.getHeight()).padLeft(5f);

                    // Only the main view gets the exit button here; main then falls through to the
                    // final else branch, which adds the bars without another button.
                    if (stage.equals("main")) {
                        backButton = new TextButton("", game.skin, "Exit");
                        backButton.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                game.setScreen(game.battleScreen);
                            }
                        });
                        rightTopBar.add(backButton).width(rightTopBar.getHeight() * 0.9f).height(rightTopBar.getHeight() * 0.9f).padBottom(1.5f).padRight(15f);
                    }
                }

                // Profile, shop, and the search view of a player in a clan get a back button to
                // the menu screen, replacing backButton; a player without a clan in search gets an
                // exit to battleScreen instead.
                if (stage.equals("profile") || stage.equals("shop") || (stage.equals("search") && game.battleScreen.inClan)) {
                    backButton = new TextButton("", game.skin, "Back");
                    backButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            game.setScreen(game.menuScreen);
                        }
                    });
                    rightTopBar.add(backButton).width(rightTopBar.getHeight() * 0.9f).height(rightTopBar.getHeight() * 0.9f).padBottom(1.5f).padRight(15f);

                    topBar.add(leftTopBar).width(leftTopBar.getWidth()).height(leftTopBar.getHeight());
                    topBar.add(rightTopBar).width(rightTopBar.getWidth()).height(rightTopBar.getHeight());
                } else if (stage.equals("search")) {
                    backButton = new TextButton("", game.skin, "Exit");
                    backButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            game.setScreen(game.battleScreen);
                        }
                    });
                    rightTopBar.add(backButton).width(rightTopBar.getHeight() * 0.9f).height(rightTopBar.getHeight() * 0.9f).padBottom(1.5f).padRight(15f);

                    topBar.add(leftTopBar).width(leftTopBar.getWidth()).height(leftTopBar.getHeight());
                    topBar.add(rightTopBar).width(rightTopBar.getWidth()).height(rightTopBar.getHeight());
                } else {
                    topBar.add(leftTopBar).width(leftTopBar.getWidth()).height(leftTopBar.getHeight());
                    topBar.add(rightTopBar).width(rightTopBar.getWidth()).height(rightTopBar.getHeight());
                }
            }
        });
    }

    /**
     * Replaces the results list with a spinning cursor and a pulsing text, which stay until
     * showClanList clears the table; it returns early only when playersTable is null.
     */
    private void showLoadingIndicator() {
        if (playersTable == null) {
            return;
        }

        playersTable.clear();
        Table loadingTable = new Table();
        loadingTable.center();

        final Actor loadingImage = new Image(game.skin.getDrawable("cursor"));
        float rType = 25;
        // The origin at 25, 25 is the pivot of the endless rotation, one full turn per second.
        loadingImage.setOrigin(rType, rType);
        loadingImage.setColor(1f, 1f, 1f, 1f);

        loadingImage.addAction(Actions.forever(Actions.rotateBy(360, 1f)));
        loadingTable.add(loadingImage).height(60).width(60);
        loadingTable.row();
        Label loadingText = new Label("ИДЕТ ЗАГРУЗКА...", new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));
        loadingTable.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1.25f), Actions.alpha(1, 1.25f))));
        loadingTable.add(loadingText).expandX().padTop(10);
        playersTable.add(loadingTable).padTop(100);

    }

    /**
     * Builds one 550 by 60 search result row from left to right: fraction emblem, logo, name on
     * the clan's banner, member count, and the rating number under the tokens icon. The five parts
     * take 10%, 10%, 55%, 10% and 10% of the width. showClanList passes the clan's "tokens" value
     * as rating.
     */
    private Table createClanRow(String name, String logo, String banner, int players, int maxPlayers, int rating, int fraction) {
        Table table = new Table();
        table.setWidth(550f);
        table.setHeight(60f);

        Table emblem = new Table();
        emblem.setWidth(table.getWidth() * 0.1f);
        emblem.setHeight(table.getHeight());
        emblem.setBackground(game.skin.getDrawable("ramkaRed"));

        Image emblemImage;
        if (fraction == 0) {
            emblemImage = new Image(game.skin.getDrawable("clanSideMirn"));
        } else {
            emblemImage = new Image(game.skin.getDrawable("clanSideMaf"));
        }
        float imagePercent = 0.75f;
        emblem.add(emblemImage).width(emblem.getWidth() * imagePercent).height(emblem.getHeight() * imagePercent);

        table.add(emblem).width(emblem.getWidth()).height(emblem.getHeight());

        Table logoRow = new Table();
        logoRow.setWidth(table.getWidth() * 0.1f);
        logoRow.setHeight(table.getHeight());
        logoRow.setBackground(game.skin.getDrawable("ramkaRed"));

        float logoPercent = 0.75f;
        // The text "null" stands for a clan without a logo and gets a 75% by 70% slot, while a
        // real logo gets 82.5% by 80%.
        if (!logo.equals("null")) {
            logoPercent = 0.825f;
        }
        Actor clanLogo = BannerUtils.createLogoImage(game, logo);

        logoRow.add(clanLogo).width(logoRow.getWidth() * logoPercent).height(logoRow.getHeight() * (logo.equals("null") ? 0.7f : 0.8f));

        table.add(logoRow).width(logoRow.getWidth()).height(logoRow.getHeight());

        Table nameRow = new Table();
        nameRow.setWidth(table.getWidth() * 0.55f);
        nameRow.setHeight(table.getHeight());
        nameRow.setBackground(BannerUtils.getBannerDrawable(game, banner));

        Label nameLabel = new Label(name, new Label.LabelStyle(game.blackFont24, Color.WHITE));
        nameLabel.setWidth(nameRow.getWidth() - 35f);
        nameRow.add(nameLabel).width(nameLabel.getWidth());
        nameLabel.setAlignment(Align.center);
        nameLabel.setWrap(true);

        // Each character lowers the scale by 0.01, so a 20-character name ends at 0.8 from the
        // default 1, before wrapping within the row width minus 35.
        for (int i = 0; i < nameLabel.getText().length; i++) {
            nameLabel.setFontScale(nameLabel.getFontScaleX() - 0.01f);
        }

        table.add(nameRow).width(nameRow.getWidth()).height(nameRow.getHeight());

        Table playersAmount = new Table();
        playersAmount.setWidth(table.getWidth() * 0.1f);
        playersAmount.setHeight(table.getHeight());
        playersAmount.setBackground(game.skin.getDrawable("ramkaRed"));
        Image players1 = new Image(game.skin.getDrawable("clanMembers"));
        playersAmount.add(players1).width(playersAmount.getWidth() * 0.45f).height(playersAmount.getHeight() * 0.45f);

        Label playersI = new Label(players + "/" + maxPlayers, new Label.LabelStyle(game.tasksFont20, Color.WHITE));
        playersI.setFontScale(0.63333f);
        playersAmount.row();
        playersAmount.add(playersI);

        table.add(playersAmount).width(playersAmount.getWidth()).height(playersAmount.getHeight());

        Table tokens = new Table();
        tokens.setWidth(table.getWidth() * 0.1f);
        tokens.setHeight(table.getHeight());
        tokens.setBackground(game.skin.getDrawable("ramkaRed"));
        Image tokensImage = new Image(game.skin.getDrawable("clanTokens"));

        tokens.add(tokensImage).width(tokens.getWidth() * 0.45f).height(tokens.getHeight() * 0.45f);

        Label ratingI = new Label(String.valueOf(rating), new Label.LabelStyle(game.tasksFont20, Color.WHITE));
        ratingI.setFontScale(0.633333f);
        // The rating shrinks with its digit count: up to 2 digits 0.633, 3 digits 0.6, 4 digits
        // 0.55, 5 or more 0.5, so 12345 is drawn at half size.
        if (ratingI.getText().length == 3) {
            ratingI.setFontScale(0.6f);
        } else if (ratingI.getText().length == 4) {
            ratingI.setFontScale(0.55f);
        } else if (ratingI.getText().length >= 5) {
            ratingI.setFontScale(0.5f);
        }
        tokens.row();
        tokens.add(ratingI);

        table.add(tokens).width(tokens.getWidth()).height(tokens.getHeight());

        return table;
    }

    /**
     * Builds the action tiles of the main view under the logo: profile, quest and map in the first
     * row, role, shop and delete or leave in the second, and for ranks other than MEMBER a third
     * row with the join requests. With three rows they take 33%, 33% and 34% of the height; with
     * two rows each takes 40%.
     */
    private Table buildProfileActions(Table player) {
        Table table = new Table();
        table.setWidth(player.getWidth());
        table.setHeight(player.getHeight() * 0.8f - 50f);

        boolean showRequest;
        if (ClanMemberInfo.rank != ClanMemberInfo.ClanRank.MEMBER) {
            showRequest = true;
        } else {
            showRequest = false;
        }


        Table firstRow = new Table();
        firstRow.setWidth(table.getWidth());
        firstRow.setHeight(table.getHeight() * (showRequest ? 0.33f : 0.4f));


        Actor profileTile = createInfoTile("clanProfile", "Профиль", 55f);
        firstRow.add(profileTile).width(profileTile.getWidth()).height(profileTile.getHeight()).padRight(25f);
        profileTile.addCaptureListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The profile request sends the player's ClanMemberInfo.id, and the spinner is
                // shown on menuScreen, not on this screen.
                game.menuScreen.showLoadingIndicator();
                game.missionScreen.app.socket.emit("loadProfileClan", ClanMemberInfo.id);
            }
        });
        Actor questTile = createInfoTile("clanQuest", "Квест", 55f);
        firstRow.add(questTile).width(questTile.getWidth()).height(questTile.getHeight());
        questTile.addCaptureListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showMessage("Квесты в разработке!");
            }
        });
        Actor mapTile = createInfoTile("clanStreets", "Карта", 55f);

        firstRow.add(mapTile).width(mapTile.getWidth()).height(mapTile.getHeight()).padLeft(25f);
        mapTile.addCaptureListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                stage.addAction(Actions.fadeOut(0.5f));
                game.setScreen(game.cityScreen);
            }
        });


        Table secondRow = new Table();
        secondRow.setWidth(table.getWidth());
        secondRow.setHeight(table.getHeight() * (showRequest ? 0.33f : 0.4f));

        Table roleTile = createInfoTile("role", "Роль", 55f);
        secondRow.add(roleTile).width(roleTile.getWidth()).height(roleTile.getHeight()).padRight(25f);
        // The role tile needs the shared role upgrade first and leader rank second; each failed
        // check shows its own message and opens nothing.
        roleTile.addCaptureListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    if (ClanInfo.upgrades.getInt("role") == 0) {
                        showMessage("Необходимо расширение:\nОбщая клановая роль");
                        return;
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if (!ClanMemberInfo.rank.equals(ClanMemberInfo.ClanRank.LEADER)) {
                    showMessage("Нет доступа");
                    return;
                } else {
                    new RolePickerWindow(game, roleTile);
                }
            }
        });
        Actor shopTile = createInfoTile("clanShop", "Магазин", 55f);
        secondRow.add(shopTile).width(shopTile.getWidth()).height(shopTile.getHeight());
        shopTile.addCaptureListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showShop();
            }
        });

        Actor deleteTile;
        // Leaders get a delete tile and everyone else a leave tile in the same slot; both only
        // open a confirm dialog whose key, "deleteClan" or "leaveClan", carries the action.
        if (ClanMemberInfo.rank == ClanMemberInfo.ClanRank.LEADER) {
            deleteTile = createInfoTile("clanDelete", "Удалить", 55f);
            secondRow.add(deleteTile).width(deleteTile.getWidth()).height(deleteTile.getHeight()).padLeft(25f);
            deleteTile.addCaptureListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    stage.addActor(new ConfirmDialog(game, "Вы действительно\nхотите удалить клан?\nДействие необратимо", null, "deleteClan", ""));
                }
            });
        } else {
            deleteTile = createInfoTile("clanExit", "Выйти", 55f);
            secondRow.add(deleteTile).width(deleteTile.getWidth()).height(deleteTile.getHeight()).padLeft(25f);
            deleteTile.addCaptureListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    stage.addActor(new ConfirmDialog(game, "Вы действительно\nхотите покинуть клан?\nВступить в следующий сможете\nтолько через 6 часов", null, "leaveClan", ""));
                }
            });
        }

        table.add(firstRow).width(firstRow.getWidth()).height(firstRow.getHeight());
        table.row();
        table.add(secondRow).width(secondRow.getWidth()).height(secondRow.getHeight());
        // Requests are offered only to ranks above MEMBER; tapping covers the stage with the
        // overlay before the emit.
        if (showRequest) {
            Table thirdRow = new Table();
            thirdRow.setWidth(table.getWidth());
            thirdRow.setHeight(table.getHeight() * 0.34f);

            Actor clanRequests = createInfoTile("clanRequests", "Заявки", 55f);
            thirdRow.add(clanRequests).width(clanRequests.getWidth()).height(clanRequests.getHeight());
            clanRequests.addCaptureListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    showLoadingOverlay();
                    game.missionScreen.app.socket.emit("loadClanRequests");
                }
            });
            table.row();
            table.add(thirdRow).width(thirdRow.getWidth()).height(thirdRow.getHeight());
        }

        return table;
    }

    /**
     * Adds the ClanInfo.logo actor itself, so each rebuild of the main view reuses the same actor,
     * and adding it to this table moves it out of any earlier parent.
     */
    private Table buildProfileBannerRow(Table player) {
        Table table = new Table();
        table.setWidth(player.getWidth());
        table.setHeight(50f);
        table.add(ClanInfo.logo).width(50f).height(50f);
        return table;
    }

    /**
     * Builds the main view's title: the own clan's name on its banner drawable, 35 narrower than
     * the panel and 20% of its height minus 30; the name scale drops by 0.0175 per character, as
     * in createBannerCard.
     */
    private Table buildSelectedClanTitle(Table playerLabel) {
        Table table = new Table();
        table.setWidth(playerLabel.getWidth() - 35f);
        table.setHeight(playerLabel.getHeight() * 0.2f - 30f);

        Label label = new Label(ClanInfo.name, new Label.LabelStyle(game.blackFont24, Color.WHITE));
        for (int i = 0; i < label.getText().length; i++) {
            label.setFontScale(label.getFontScaleX() - 0.0175f);
        }
        table.setBackground(BannerUtils.getBannerDrawable(game, ClanInfo.banner));

        label.setWidth(table.getWidth() - 10f);
        label.setAlignment(Align.center);
        label.setWrap(true);
        table.add(label).width(label.getWidth());
        return table;
    }

    /**
     * Builds two rows of four 60-unit tiles for the profiled clan from clanInfo: fraction, members
     * of max, authority and tokens, then zone, bonus, role and tasks out of 3. The role tile reads
     * the static ClanInfo.role, not clanInfo. Any missing key throws JSONException up to
     * addProfileLeftPanel.
     */
    private Table buildClanStats(Table clan) throws JSONException {
        Table table = new Table();
        table.setWidth(clan.getWidth());
        table.setHeight(clan.getHeight() * 0.75f - 50f);

        Table statsRow1 = new Table();
        statsRow1.setWidth(table.getWidth());
        statsRow1.setHeight(table.getHeight() * 0.4f);

        // Fraction 0 gives the "Mirn" side icon and the label "Закон", any other value "Maf" and
        // "Криминал"; the authority tile uses the same split.
        Actor statRoleker = createInfoTile((clanInfo.getInt("fraction") == 0 ? "clanSideMirn" : "clanSideMaf"), (clanInfo.getInt("fraction") == 0 ? "Закон" : "Криминал"), 60f);
        statsRow1.add(statRoleker).width(statRoleker.getWidth()).height(statRoleker.getHeight()).padRight(10f);
        Actor statMembers = createInfoTile("clanMembers", clanInfo.getInt("members") + "/" + clanInfo.getInt("maxMembers"), 60f);
        statsRow1.add(statMembers).width(statMembers.getWidth()).height(statMembers.getHeight()).padRight(5f);
        Actor statAuthority = createInfoTile((clanInfo.getInt("fraction") == 0 ? "clanAuthorityMirn" : "clanAuthorityMaf"), String.valueOf(clanInfo.getInt("authority")), 60f);
        statsRow1.add(statAuthority).width(statAuthority.getWidth()).height(statAuthority.getHeight()).padLeft(5f);
        Actor statTokens = createInfoTile("clanTokens", String.valueOf(clanInfo.getInt("tokens")), 60f);
        statsRow1.add(statTokens).width(statTokens.getWidth()).height(statTokens.getHeight()).padLeft(10f);

        Table statsRow2 = new Table();
        statsRow2.setWidth(table.getWidth());
        statsRow2.setHeight(table.getHeight() * 0.4f);

        Actor statRegion = createInfoTile("zone", String.valueOf(clanInfo.getInt("zone")), 60f);
        statsRow2.add(statRegion).width(statRegion.getWidth()).height(statRegion.getHeight()).padRight(10f);
        Actor statBonus = createInfoTile("clanBonus", clanInfo.getInt("bonus") == 0 ? "Нет" : "Есть", 60f);
        statsRow2.add(statBonus).width(statBonus.getWidth()).height(statBonus.getHeight()).padRight(5f);
        Actor statRole = createInfoTile("role", "Роль", 60f);
        statsRow2.add(statRole).width(statRole.getWidth()).height(statRole.getHeight()).padLeft(5f);
        Actor statTasks = createInfoTile("clanTasks", clanInfo.getInt("tasks") + "/3", 60f);
        statsRow2.add(statTasks).width(statTasks.getWidth()).height(statTasks.getHeight()).padLeft(10f);

        table.add(statsRow1).width(statsRow1.getWidth()).height(statsRow1.getHeight());
        table.row();
        table.add(statsRow2).width(statsRow2.getWidth()).height(statsRow2.getHeight());
        return table;
    }

    /**
     * Builds the profiled clan's 50 by 50 logo from its "logo" string through BannerUtils, centred
     * in a 50-high row as wide as the panel.
     */
    private Table buildClanLogo(Table clan) throws JSONException {
        Table table = new Table();
        table.setWidth(clan.getWidth());
        table.setHeight(50f);
        table.add(BannerUtils.createLogoImage(game, clanInfo.getString("logo"))).width(50f).height(50f);
        return table;
    }

    /**
     * The name row is 75% of the panel width and 15% of its height; the name scale drops by 0.015
     * per character, so 12 characters give 0.82.
     */
    private Table buildClanNameRow(Table clan) throws JSONException {
        Table table = new Table();
        table.setWidth(clan.getWidth() * 0.75f);
        table.setHeight(clan.getHeight() * 0.15f);

        Label label = new Label(clanInfo.getString("name"), new Label.LabelStyle(game.blackFont24, Color.WHITE));
        for (int i = 0; i < label.getText().length; i++) {
            label.setFontScale(label.getFontScaleX() - 0.015f);
        }
        table.setBackground(BannerUtils.getBannerDrawable(game, clanInfo.getString("banner")));
        label.setWidth(table.getWidth());
        label.setAlignment(Align.center);
        label.setWrap(true);
        table.add(label).width(label.getWidth());
        return table;
    }

    /**
     * Builds the member list of the profiled clan: a title row of 10% of the height over a
     * vertical-only scroll pane of 85%. Each row shows place, rank star, name, level image and
     * tokens, in columns of 15%, 15%, 40%, 15% and 15% of the row width.
     */
    private Table buildPlayersTable(Table clanTable) {
        Table table = new Table();
        table.setWidth(clanTable.getWidth() * 0.95f);
        table.setHeight(clanTable.getHeight() * 0.95f);

        Table playersRow = new Table();
        playersRow.top();
        playersRow.setWidth(table.getWidth());
        playersRow.setHeight(table.getHeight() * 0.1f);
        playersRow.add(new Label("УЧАСТНИКИ КЛАНА", new Label.LabelStyle(game.whiteFont20, new Color(1f, 1f, 0.6f, 1f))));
        Table table1 = new Table();

        table1.padTop(15f);
        table1.top();
        table1.setWidth(table.getWidth());
        table1.setHeight(table.getHeight() * 0.85f);
        // The first failing entry stops the list
        try {
            // Rows are numbered in clanPlayers order starting at 1, and a player flagged online
            // gets a green number.
            for (int i = 0; i < clanPlayers.length(); i++) {
                JSONObject player = clanPlayers.getJSONObject(i);

                Table rowTable = new Table();
                rowTable.setWidth(table1.getWidth());
                rowTable.setHeight(table1.getHeight() * 0.175f);

                Table mestoSpace = new Table();
                mestoSpace.setBackground(game.skin.getDrawable("ramkaRed"));
                mestoSpace.setWidth(rowTable.getWidth() * 0.15f);
                mestoSpace.setHeight(rowTable.getHeight());
                Label place = new Label(String.valueOf(i + 1), game.skin, "Kursiv2");
                mestoSpace.add(place);
                if (player.getBoolean("online")) {
                    place.setColor(new Color(0, 0.75f, 0.1f, 1));
                }

                Table rankRow = new Table();
                rankRow.setBackground(game.skin.getDrawable("ramkaRed"));
                rankRow.setWidth(rowTable.getWidth() * 0.15f);
                rankRow.setHeight(rowTable.getHeight());
                Image rankImage;

                // Rank 2 gets a gold star, rank 1 silver, and any other value bronze.
                if (player.getInt("rank") == 2) {
                    rankImage = new Image(game.skin.getDrawable("starGold"));
                } else if (player.getInt("rank") == 1) {
                    rankImage = new Image(game.skin.getDrawable("starSerebro"));
                } else {
                    rankImage = new Image(game.skin.getDrawable("starBronze"));
                }

                rankRow.add(rankImage).width(rankRow.getWidth() * 0.75f).height(rankRow.getHeight() * 0.75f);

                Table nameTable = new Table();
                nameTable.setBackground(game.skin.getDrawable("NewChat"));
                nameTable.setWidth(rowTable.getWidth() * 0.4f);
                nameTable.setHeight(rowTable.getHeight());
                Label name = new Label(player.getString("name"), new Label.LabelStyle(game.whiteFont18, Color.WHITE));
                name.setWrap(true);
                name.setAlignment(Align.center);
                name.setWidth(nameTable.getWidth() - 15f);

                nameTable.add(name).width(name.getWidth());

                Table levelRow = new Table();
                levelRow.setBackground(game.skin.getDrawable("ramkaRed"));
                levelRow.setWidth(rowTable.getWidth() * 0.15f);
                levelRow.setHeight(rowTable.getHeight());
                // The level drawable name is "lvl" followed by the level that
                // battleScreen.levelFor returns for the player's "mmr".
                Actor levelImage = new Image(game.skin.getDrawable("lvl" + game.battleScreen.levelFor(player.getInt("mmr"))));
                levelRow.add(levelImage).width(levelRow.getWidth() * 0.8f).height(levelRow.getHeight() * 0.95f);

                Table tokensRow = new Table();
                tokensRow.setBackground(game.skin.getDrawable("ramkaRed"));
                tokensRow.setWidth(rowTable.getWidth() * 0.15f);
                tokensRow.setHeight(rowTable.getHeight());
                Image imageTokens = new Image(game.skin.getDrawable("clanTokens"));
                Label tokensAmount = new Label(String.valueOf(player.getInt("tokens")), new Label.LabelStyle(game.whiteFont20, Color.WHITE));
                tokensAmount.setAlignment(Align.center);
                tokensAmount.setFontScale(0.63333f);

                tokensRow.add(imageTokens).width(tokensRow.getWidth() * 0.4f).height(tokensRow.getHeight() * 0.4f);
                tokensRow.row();
                tokensRow.add(tokensAmount).width(tokensRow.getWidth()).height(tokensRow.getHeight() * 0.25f);


                rowTable.add(mestoSpace).width(mestoSpace.getWidth()).height(mestoSpace.getHeight());
                rowTable.add(rankRow).width(rankRow.getWidth()).height(rankRow.getHeight());
                rowTable.add(nameTable).width(nameTable.getWidth()).height(nameTable.getHeight());
                rowTable.add(levelRow).width(levelRow.getWidth()).height(levelRow.getHeight());
                rowTable.add(tokensRow).width(tokensRow.getWidth()).height(tokensRow.getHeight());

                table1.add(rowTable).width(rowTable.getWidth()).height(rowTable.getHeight()).padTop(5f);
                table1.row();

                // Rows are clickable only when ClanMemberInfo.id equals this clan's "id" and the
                // user is not a plain MEMBER. Clicking your own row does nothing.
                if (ClanMemberInfo.id.equals(clanInfo.getInt("id"))) {
                    // The click opens PlayerActionWindow with the row's name and rank; a JSON
                    // failure inside the click only shows a message and logs it, while the list
                    // keeps working.
                    if (!ClanMemberInfo.rank.equals(ClanMemberInfo.ClanRank.MEMBER)) {
                        rowTable.addCaptureListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                try {
                                    if (player.getString("name").equals(game.battleScreen.dataDir)) {
                                        return;
                                    } else {
                                        new PlayerActionWindow(game, stage, player.getString("name"), player.getInt("rank"), 300, 225);
                                    }
                                } catch (JSONException e) {
                                    showMessage("Ошибка взаимодействия с игроком");
                                    Gdx.app.error("player", String.valueOf(e));
                                }
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            showMessage("Ошибка загрузки игроков");
            Gdx.app.error("createTableProfileClanPlayers", String.valueOf(e));
        }

        ScrollPane playersScrollPane = new ScrollPane(table1);
        playersScrollPane.setScrollingDisabled(true, false);
        playersScrollPane.setFadeScrollBars(false);
        playersScrollPane.setVariableSizeKnobs(false);

        table.add(playersRow).width(playersRow.getWidth()).height(playersRow.getHeight());
        table.row();
        table.add(playersScrollPane).width(table1.getWidth()).height(table1.getHeight());

        return table;
    }

    /**
     * Takes the own clan's data onto the render thread: it loads ClanInfo, sets the counters, and
     * posts the main view and the top bar. The chat history is added 0.1 seconds later, which
     * gives the chain of posted builders, three runnables deep down to buildChat, time to create
     * chatTable; addChatMessage builds but does not add lines while chatTable is null.
     */
    public void showClan(final JSONObject clan, final int online) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    ClanInfo.load(game, clan);
                    updateCounters(online, clan.getInt("authority"), clan.getInt("tokens"));
                    refreshClanView();
                    buildTopBar("main");
                    new Timer().scheduleTask(new Timer.Task() {

                        @Override
                        public void run() {
                            try {
                                // The history array is read from the same clan JSON, and a missing
                                // key throws from inside the timer task.
                                JSONArray messages = clan.getJSONArray("historyMessages");

                                for (int i = 0; i < messages.length(); ++i) {
                                    addChatMessage(messages.getJSONObject(i));
                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }, 0.1f);

                    // The overlay is removed right away, while the posted view builders still run
                    // on later frames.
                    if (loadingOverlay != null) {
                        loadingOverlay.remove();
                    }
                } catch (JSONException e) {
                    // On any JSON failure the player sees a message and, after 3 seconds, is sent
                    // back to battleScreen with a half-second fade.
                    showMessage("Не удалось получить\nинформацию о клане");
                    Gdx.app.error("loadClan", String.valueOf(e));
                    new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            stage.addAction(Actions.fadeOut(0.5f));
                            game.setScreen(game.battleScreen);
                        }
                    }, 3f);
                }
            }
        });
    }

    /**
     * Loads the player's own membership into ClanMemberInfo on the render thread; its rank and id
     * drive the permission checks across this screen. A failure takes the same message-and-return
     * path as showClan.
     */
    public void loadClanData(final JSONObject data) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    ClanMemberInfo.load(game, data);
                } catch (JSONException e) {
                    showMessage("Не удалось получить\nинформацию о клане");
                    Gdx.app.error("loadClan", String.valueOf(e));
                    new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            stage.addAction(Actions.fadeOut(0.5f));
                            game.setScreen(game.battleScreen);
                        }
                    }, 3f);
                }
            }
        });
    }

    /**
     * Clears contentTable inside a posted runnable, so the two column builders, which post their
     * own runnables, add to an emptied table, info column first and chat second.
     */
    public void refreshClanView() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                contentTable.clear();

                Table infoColumn = new Table();
                Table chatColumn = new Table();
                addClanInfoPanel(infoColumn);
                addClanChatPanel(chatColumn);
            }
        });
    }

    /**
     * Unlike most public methods this one is not posted: it clears the content area and the
     * overlay at once, and stores clan and players before posting the two panel builders that read
     * them.
     */
    public void showProfile(JSONObject clan, JSONArray players) {
        contentTable.clear();
        if (loadingOverlay != null) {
            loadingOverlay.remove();
        }
        clanInfo = clan;
        clanPlayers = players;

        addProfileLeftPanel();
        addProfileRightPanel();

        buildTopBar("profile");
    }

    /**
     * Replaces the content with the search view: the top bar for "search", then a block of 97.5%
     * by 95% of the content area split into filters and results.
     */
    public void showSearch() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (loadingOverlay != null) {
                    loadingOverlay.remove();
                }
                contentTable.clear();
                buildTopBar("search");

                Table searchTable = new Table();
                searchTable.setWidth(contentTable.getWidth() * 0.975f);
                searchTable.setHeight(contentTable.getHeight() * 0.95f);

                Table container = new Table();
                container.setWidth(searchTable.getWidth());
                container.setHeight(searchTable.getHeight());

                buildClanListLayout(container);
                searchTable.add(container).width(container.getWidth()).height(container.getHeight());
                contentTable.add(searchTable).width(searchTable.getWidth()).height(searchTable.getHeight());
            }
        });
    }

    /**
     * Marks the player as in a clan and leaves for the menu; the next show of this screen
     * therefore emits "loadMyClan" instead of "loadClans".
     */
    public void onClanCreated() {
        game.playScreen.winMusic.play();
        game.battleScreen.inClan = true;
        game.setScreen(game.menuScreen);
    }

    /**
     * Clears the in-clan flag so the next show requests the clan list; the message is posted to
     * this screen's stage after the switch to the menu.
     */
    public void onClanDeleted() {
        game.playScreen.loseMusic.play();
        game.battleScreen.inClan = false;
        game.setScreen(game.menuScreen);
        showMessage("Вы успешно удалили клан");
    }


    /**
     * Removes the overlay and opens a 400 by 300 window listing the requests on this stage.
     */
    public void showRequests(JSONArray requests) {
        if (loadingOverlay != null) {
            loadingOverlay.remove();
        }
        new ClanRequestsWindow(game, stage, requests, 400, 300);
    }


    /**
     * Fills playersTable with the search results on the render thread: a "nothing found" label for
     * an empty array, otherwise one clickable row per clan in array order. Each row's listener
     * keeps its own clanJson and opens ClanProfileWindow for it. Any exception, such as a missing
     * key, becomes a RuntimeException.
     */
    public void showClanList(final JSONArray clans) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    playersTable.clear();

                    if (clans.length() == 0) {
                        Table table1 = new Table();
                        table1.center();
                        table1.add(new Label("НИЧЕГО НЕ НАЙДЕНО", new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)))).expandX().padTop(10);
                        playersTable.add(table1).padTop(100);
                    } else {
                        for (int i = 0; i < clans.length(); ++i) {
                            final JSONObject clanJson = clans.getJSONObject(i);
                            Table clanRow = createClanRow(clanJson.getString("name"), clanJson.getString("logo"), clanJson.getString("banner"),
                                    clanJson.getInt("members"), clanJson.getInt("maxMembers"), clanJson.getInt("tokens"), clanJson.getInt("fraction"));
                            clanRow.addCaptureListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    new ClanProfileWindow(game, stage, clanJson, 300, 225);
                                }
                            });
                            // The row is stretched to playersTable's width after createClanRow set
                            // 550, and its height stays 60.
                            clanRow.setWidth(playersTable.getWidth());
                            clanRow.setHeight(60f);
                            playersTable.add(clanRow).width(clanRow.getWidth()).height(clanRow.getHeight()).padTop(5f);
                            playersTable.row();
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

    }

    /**
     * Reuses playScreen's adminWindow for an announcement: its contents are replaced with a
     * wrapped 400-wide yellow label and it is added to this stage. The scale sequence pops in over
     * 0.4 seconds, holds for 8 seconds, then shrinks to nearly nothing in 0.2 seconds around the
     * origin 250, 150.
     */
    public void showAnnouncement(final String text) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.playScreen.adminSound.play();
                game.playScreen.adminWindow.clearChildren();
                Label messageText = new Label(text, game.skin, "defaultYellow");
                messageText.setWrap(true);
                messageText.setAlignment(Align.center);
                game.playScreen.adminWindow.add(messageText).center().width(400f);
                stage.addActor(game.playScreen.adminWindow);
                game.playScreen.adminWindow.setOrigin(250f, 150f);
                game.playScreen.adminWindow.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.delay(8f), Actions.scaleTo(0.0001f, 0.00001f, 0.2f)));
            }
        });
    }

    /**
     * Only changes label text, so it works whether or not the top bar currently shows these
     * labels.
     */
    public void updateCounters(int online, int clanRating, int clanTokens) {
        onlineLabel.setText("Онлайн: " + online);
        authorityLabel.setText(clanRating);
        tokensLabel.setText(clanTokens);
    }

    /**
     * Appends one chat message on the render thread. A message containing the player's dataDir
     * followed by "-" gets a highlighted colour; author "Admin" is centred in red without a name;
     * other lines show colorNick, the name and white text. Colour tags come from the message's
     * colorNick and the fixed hex codes here.
     */
    public void addChatMessage(final JSONObject data) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Label messageLine;
                try {
                    if (data.getString("message").contains(game.battleScreen.dataDir + "-")) {
                        messageLine = new Label(data.getString("colorNick") + data.getString("author") + ": [#CE1CA9]" + data.getString("message"), game.skin, "comicdb20");
                    } else if (data.getString("author").equals("Admin")) {
                        messageLine = new Label("[#D4161F]" + data.getString("message"), game.skin, "comicdb20");
                        messageLine.setAlignment(Align.center);
                    } else {
                        messageLine = new Label(data.getString("colorNick") + data.getString("author") + ": [#ffffff]" + data.getString("message"), game.skin, "comicdb20");
                    }
                    messageLine.setWrap(true);
                    messageLine.setFontScale(0.85f);
                    // chatTable is null before buildChat has run; in that case the label is built
                    // but not added.
                    if (chatTable != null) {
                        chatTable.row();
                        chatTable.add(messageLine).width(chatTable.getWidth() - 25f).top().left().padTop(5f).padLeft(15f).fill();
                    }

                    // Admin lines get no listener. A touch within the first 100 units of a line
                    // fills chatInput with the author and "-" and moves the cursor to its end; the
                    // listener returns true for every touch, so the line takes the event either
                    // way.
                    if (!data.getString("author").equals("Admin")) {
                        // Tapping the author's name starts a reply to them
                        messageLine.addListener(new ClickListener() {
                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                if (x < 100f) {
                                    try {
                                        chatInput.setText(data.getString("author") + "-");
                                    } catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                    chatInput.setCursorPosition(chatInput.getText().length());
                                    return true;
                                }
                                return true;
                            }
                        });
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // The view follows new messages only when the pane sits at either end of its
                // range, so a player scrolled to the middle keeps their place. Laying out first
                // lets the new row count before scrollTo(0, 0, 0, 0) moves to the bottom, which is
                // y = 0 in scene2d.
                if (chatScroll != null) {
                    if (chatScroll.getScrollPercentY() == 1f || chatScroll.getScrollPercentY() == 0f) {
                        chatScroll.layout();
                        chatScroll.layout();
                        chatScroll.scrollTo(0, 0, 0, 0);
                    }
                }
            }
        });
    }

    /**
     * Covers the whole 800 by 480 stage with a grey, 95% opaque layer, a spinning cursor and
     * pulsing text. Because the overlay is touchable it takes touches meant for widgets beneath it
     * until it is removed.
     */
    public void showLoadingOverlay() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (loadingOverlay != null) {
                    loadingOverlay.remove();
                }

                Table overlay = new Table();
                overlay.setSize(800, 480);
                overlay.setPosition(0, 0);
                overlay.center();

                // A 1 by 1 pixmap filled once is stretched by the drawable over the overlay's full
                // size.
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.Alpha);
                float alpha2 = 0.95f;
                pixmap.setColor(0.3f, 0.3f, 0.3f, alpha2);
                pixmap.fill();

                overlay.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
                overlay.setTransform(true);

                Actor loadingImage = new Image(game.skin.getDrawable("cursor"));
                float rType = 25;
                loadingImage.setOrigin(rType, rType);
                loadingImage.setColor(1f, 1f, 1f, 1f);
                loadingImage.addAction(Actions.forever(Actions.rotateBy(360, 1f)));
                overlay.add(loadingImage).height(60).width(60);
                overlay.row();
                Label loadingText = new Label("ИДЕТ ЗАГРУЗКА...", new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f)));
                loadingText.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1.25f), Actions.alpha(1, 1.25f))));
                overlay.add(loadingText).expandX().padTop(10);
                overlay.setTouchable(Touchable.enabled);

                loadingOverlay = overlay;
                stage.addActor(loadingOverlay);
                // act(1f) runs the one-second fade in to its end at once, so the overlay is fully
                // shown from its first drawn frame.
                loadingOverlay.addAction(Actions.fadeIn(1f));
                loadingOverlay.act(1f);
            }
        });
    }

    /**
     * Shows a sliding message on the render thread, replacing any earlier one and removing the
     * overlay. Texts that match a purchase message also change ClanInfo and redraw the shop, so
     * that text is what triggers the local update of authority, upgrades and banners.
     */
    public void showMessage(final String text) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (messageButton != null) {
                    messageButton.remove();
                }
                if (loadingOverlay != null) {
                    loadingOverlay.remove();
                }

                messageButton = new TextButton("", game.skin, "messageBig");
                messageButton.setText(text);
                // Texts of 90 or more characters are drawn at 0.8 and texts of 50 to 89 at 0.9;
                // shorter ones keep the default scale.
                if (text.length() >= 90) {
                    messageButton.getLabel().setFontScale(0.8f);
                } else if (text.length() >= 50) {
                    messageButton.getLabel().setFontScale(0.9f);
                }
                messageButton.setWidth(500);
                messageButton.setHeight(100);
                // The button starts above the 480-high view at y 620 and slides down by 100 + 120
                // to 400 in 0.6 seconds. It waits 2 seconds, then moves to 720, because getY() is
                // read when the action is built.
                messageButton.setX(150);
                messageButton.setY(620);
                stage.addActor(messageButton);
                messageButton.addAction(Actions.sequence(Actions.moveTo(messageButton.getX(), messageButton.getY() - messageButton.getHeight() - 120, 0.6f), Actions.delay(2f),
                        Actions.moveTo(messageButton.getX(), messageButton.getY() + messageButton.getHeight(), 1.25f)));
                // Makes the rooms panel accept touches again after any message.
                roomsPanel.setTouchable(Touchable.enabled);
                // Some server messages also update the local clan state
                try {
                    if (text.contains("через тех. поддержку")) {
                        messageButton.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                Gdx.net.openURI("https://support.example/messages");
                            }
                        });
                    } else if (text.contains("Вы успешно сменили общую\nроль клана")) {
                        game.missionScreen.app.socket.emit("loadMyClan");
                    } else if (text.contains("увеличили вместимость клана")) {
                        // Each upgrade branch subtracts the ChipRates.p entry its card showed,
                        // updates the label, raises the matching upgrades value and redraws the
                        // shop. For example, the capacity branch reads entry 0 and raises
                        // maxMembers by 10, say from 30 to 40.
                        ClanInfo.authority -= ChipRates.p.getInt(0);
                        authorityLabel.setText(ClanInfo.authority);
                        ClanInfo.upgrades.put("maxMembers", ClanInfo.upgrades.getInt("maxMembers") + 10);
                        showShop();
                    } else if (text.contains("увеличили количество заместителей")) {
                        ClanInfo.authority -= ChipRates.p.getInt(1);
                        authorityLabel.setText(ClanInfo.authority);
                        ClanInfo.upgrades.put("coleaders", ClanInfo.upgrades.getInt("coleaders") + 1);
                        showShop();
                    } else if (text.contains("увеличили количество заданий")) {
                        ClanInfo.authority -= ChipRates.p.getInt(2);
                        authorityLabel.setText(ClanInfo.authority);
                        ClanInfo.upgrades.put("tasks", ClanInfo.upgrades.getInt("tasks") + 1);
                        showShop();
                    } else if (text.contains("Бонус к монетам в играх")) {
                        ClanInfo.authority -= ChipRates.p.getInt(3);
                        authorityLabel.setText(ClanInfo.authority);
                        ClanInfo.upgrades.put("bonus", 1);
                        showShop();
                    } else if (text.contains("для клана:\nОбщая клановая роль")) {
                        ClanInfo.authority -= ChipRates.p.getInt(4);
                        authorityLabel.setText(ClanInfo.authority);
                        ClanInfo.upgrades.put("role", 1);
                        showShop();
                    } else if (text.startsWith("Вы купили Баннер")) {
                        // Every non-digit is removed and the rest parsed, so "Вы купили Баннер
                        // #12" gives 12; that number selects entry 11 of ChipRates.q and is added
                        // to ClanInfo.banners.
                        int number = Integer.parseInt(text.replaceAll("[\\D]", ""));
                        ClanInfo.authority -= ChipRates.q.get(number - 1);
                        authorityLabel.setText(ClanInfo.authority);
                        ClanInfo.banners.add(number);
                        showShop();
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Called on each switch to this screen: builds a fresh camera, stretch viewport and stage,
     * routes input to that stage, fades it in, clears the content and shows the overlay. Unless
     * skipLoad is set, it then emits "loadMyClan" when the player is in a clan and "loadClans"
     * otherwise.
     */
    @Override
    public void show() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        viewport = new StretchViewport(800, 480, camera);

        stage = new GameStage(viewport, batch);
        stage.typedText = "clanMain";

        Gdx.input.setInputProcessor(stage);

        background = new Image(game.atlas.findRegion("roomsBg"));
        background.setFillParent(true);
        stage.addActor(background);
        stage.addActor(mainTable);

        // alpha(0) first makes the stage invisible, and the single act() applies that step before
        // the first draw, so the fade starts from nothing.
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
        stage.act();
        contentTable.clear();
        showLoadingOverlay();

        // The flag is reset before returning, so it affects only one show.
        if (skipLoad) {
            skipLoad = false;
            return;
        }

        if (game.battleScreen.inClan) {
            game.missionScreen.app.socket.emit("loadMyClan");
        } else {
            game.missionScreen.app.socket.emit("loadClans");
        }
    }

    /**
     * Draws the stage before acting on it, so each frame shows the state left by the previous act
     * call.
     */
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
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * Frees the batch made in the constructor and the stage from the latest show.
     */
    @Override
    public void dispose() {
        batch.dispose();
        stage.dispose();
    }

    /**
     * Builds the chat into the given column on the render thread: an input row on top, 12.5% of
     * the column height, and below it a framed pane of 77.5% holding chatTable. It sets chatTable,
     * chatScroll and chatInput, which addChatMessage uses; each call makes new ones, so only the
     * latest chat receives messages.
     */
    public void buildChat(Table chatAlkash) {
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                chatTable = new Table();
                chatScroll = new ScrollPane(chatTable, game.skin);
                chatScroll.setFadeScrollBars(false);
                chatScroll.setVariableSizeKnobs(false);
                // The pane always shows its vertical scroll bar and never scrolls sideways, so
                // long lines wrap instead.
                chatScroll.setForceScroll(false, true);
                chatScroll.setScrollingDisabled(true, false);

                chatInput = new TextField("", game.skin);
                chatInput.setTextFieldFilter(new TextField.TextFieldFilter() {
                    @Override
                    public boolean acceptChar(TextField textField, char c) {
                        return c != ']' && c != '[' && c != '#';
                    }
                });
                chatInput.getStyle().background.setLeftWidth(17f);
                chatInput.getStyle().background.setRightWidth(25f);
                chatInput.setMessageText("Введите сообщение");

                TextButton sendButton = new TextButton("Отправить", game.skin);
                sendButton.getLabel().setFontScale(0.85f);
                sendButton.addListener(new ChangeListener() {

                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        Gdx.input.setOnscreenKeyboardVisible(false);
                        // An empty field sends nothing; otherwise the text is emitted and the
                        // field is cleared.
                        if (chatInput.getText().equals("")) {
                            return;
                        }
                        game.missionScreen.app.socket.emit("dsmno29fb", chatInput.getText());
                        chatInput.setText(null);
                    }
                });

                chatInputRow = new Table();
                // The input takes 70% and the send button 25% of the column width, both 12.5% of
                // its height.
                chatInputRow.add(chatInput).width(chatAlkash.getWidth() * 0.7f).height(chatAlkash.getHeight() * 0.125f);
                chatInputRow.add(sendButton).width(chatAlkash.getWidth() * 0.25f).height(chatAlkash.getHeight() * 0.125f);

                chatPanel = new Table();
                chatPanel.setBackground(game.skin.getDrawable("NewChat"));
                chatPanel.add(chatScroll).width(chatAlkash.getWidth() * 0.95f).height(chatAlkash.getHeight() * 0.7f).center();

                chatAlkash.add(chatInputRow);
                chatAlkash.row();
                chatAlkash.add(chatPanel).width(chatAlkash.getWidth() * 0.95f).height(chatAlkash.getHeight() * 0.775f);

                chatScroll.layout();
                chatScroll.layout();
            }
        });
    }
}
