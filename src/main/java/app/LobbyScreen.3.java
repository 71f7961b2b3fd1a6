package app;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.json.JSONException;

public class LobbyScreen implements Screen {
    final MainGame game;
    OrthographicCamera camera;
    StretchViewport viewport;
    Boolean isLocked;

    Table leftTable;

    public Texture backgroundTexture;
    Texture frameTexture;
    public Texture backgroundTexture2;
    public Texture frameTexture2;
    public Texture backgroundTexture4;
    Texture backgroundTexture5;
    Texture background;

    public AvatarDrawable mafia3Skin;
    public Texture mrHatIcon;
    public Texture babyHatSprite;
    public Texture shutHatSprite;
    public Texture chest1Icon;
    public Texture chest2Icon;
    public Texture chest3Icon;
    public Texture chest4Icon;
    public Texture chest5Icon;
    Texture slot10Texture;

    Boolean babyHatOwned;
    Boolean mrHatOwned;
    Boolean hasItemC;
    Boolean hasItemD;

    Boolean hasItemA, hasGoldHat, mafiaHatOwned;
    Boolean searching2;
    Boolean colorsLoaded;
    Boolean chestOpened;
    Boolean skinOpened;
    Boolean hasBonusSlots;

    Boolean ownsSkin1, ownsSkin2, ownsSkin3, flagThree, ownsSkin5;
    Boolean ownsSkin7, ownsSkin8, ownsSkin9, ownsSkin10, flag;
    Boolean ownsSkin12, ownsSkin13, ownsSkin14, ownsSkin15, ownsSkin16;
    Boolean ownsSkin17, ownsSkin18, ownsSkin19, ownsSkin20, ownsSkin21;

    Texture fireHatTexture;
    Texture lisHatTexture;
    Boolean fireUnlocked;
    Boolean lisUnlocked;

    public Table balanceTable;
    public Integer classicTicketCount;
    Boolean bonusBought;
    Image tileImage;
    Table headerTable;
    Label titleLabel2;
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
    public TextButton actionButton;

    /**
     * Builds a chest tile. A click always reports the item as not owned, since chests can be
     * bought again. The icon next to the price shows which currency applies to this id.
     */
    public Table buildChipTile(Texture texture, Integer itemId, Integer itemPrice) {
        Table table = new Table();
        Image image = new Image(texture);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Chests always pass false as the ownership flag, so the same chest can be bought
                // any number of times.
                LobbyScreen.this.postUpdate(itemId.intValue(), false, itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        Label priceLabel = new Label(itemPrice + " ", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        priceRow.add(priceLabel);
        // isUnlocked(itemId) picks the currency icon: chips when true, money otherwise. The icon
        // is 15x12 so it fits beside the 0.7-scaled price text.
        priceRow.add(isUnlocked(itemId) ? new Image(game.skin, "chips") : new Image(game.skin, "money")).width(15.0f).height(12.0f);

        table.add(priceRow);
        table.row();
        table.add(image).width(90.0f).height(70.0f).padTop(2.5f);
        return table;
    }

    /**
     * Builds a chip-pack tile. Unlike the other tiles, a click opens the purchase dialog instead
     * of sending an update directly. Id 0 is the chip exchange entry: it shows a caption instead
     * of a rouble price, and its tile is drawn taller.
     */
    public Table buildExchangeTile(Image tile, Integer itemId, Integer itemPrice) {
        Table table = new Table();
        tile.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LobbyScreen.this.showPurchaseDialog(itemId.intValue(), itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        // Id 0 never shows a price, so the price passed with it is ignored here. Every other id
        // shows its price followed by "руб.".
        Label priceLabel = new Label(itemId.intValue() != 0 ? itemPrice + " руб." : "Обмен фишек", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        priceRow.add(priceLabel);

        // Example: id 0 gives a 60x60 tile, and any other id gives 60x50.
        int tileHeight = 50;
        if (itemId.intValue() == 0) {
            tileHeight = 60;
        }

        table.add(priceRow);
        table.row();
        table.add(tile).width(60.0f).height(tileHeight).padTop(2.5f);
        return table;
    }

    /**
     * Builds a 65x65 hat tile. isPurchased is unboxed here, so it must not be null when the shop
     * is built. An owned item shows "Куплено" and no currency icon.
     */
    public Table buildPurchasableTile(Texture itemTexture, final Boolean isPurchased, final Integer itemId, final Integer itemPrice) {
        Table table = new Table();
        Image itemImage = new Image(itemTexture);
        itemImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The ownership flag is sent with the click so that postUpdate can treat an owned
                // item differently from one that is for sale.
                LobbyScreen.this.postUpdate(itemId.intValue(), isPurchased.booleanValue(), itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        Label priceLabel = new Label(itemPrice + " ", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        if (isPurchased.booleanValue()) {
            priceLabel.setText("Куплено");
        }
        priceRow.add(priceLabel);

        // Owned items have no price to pay, so the currency icon appears only while the item is
        // still for sale.
        if (!isPurchased.booleanValue()) {
            priceRow.add(isUnlocked(itemId) ? new Image(game.skin, "chips") : new Image(game.skin, "money")).width(15.0f).height(12.0f);
        }

        table.add(priceRow);
        table.row();
        table.add(itemImage).width(65.0f).height(65.0f).padTop(2.5f);
        return table;
    }

    /**
     * Same as buildPurchasableTile, but the image cell is 60x90 to fit the taller shirt artwork.
     * The same non-null rule applies to isPurchased.
     */
    public Table buildPurchasableCard(Texture itemTexture, final Boolean isPurchased, final Integer itemId, final Integer itemPrice) {
        Table table = new Table();
        Image itemImage = new Image(itemTexture);
        itemImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LobbyScreen.this.postUpdate(itemId.intValue(), isPurchased.booleanValue(), itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        Label priceLabel = new Label(itemPrice + " ", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        if (isPurchased.booleanValue()) {
            priceLabel.setText("Куплено");
        }
        priceRow.add(priceLabel);

        if (!isPurchased.booleanValue()) {
            priceRow.add(isUnlocked(itemId) ? new Image(game.skin, "chips") : new Image(game.skin, "money")).width(15.0f).height(12.0f);
        }

        table.add(priceRow);
        table.row();
        table.add(itemImage).width(60.0f).height(90.0f).padTop(2.5f);
        return table;
    }

    /**
     * Builds the whole shop, one titled section per row. Sections appear top to bottom in this
     * order: hats, shirts, chests, tickets, chip packs, VIP. Each price is read from a ChipRates
     * array, and getInt throws JSONException if an index is missing. So each array must be at
     * least as long as the highest index used here.
     */
    public Table buildShopLayout() throws JSONException {
        Label shlyapyLabel = new Label("ШЛЯПЫ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        Label rubashkiLabel = new Label("РУБАШКИ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        new Label("СКИНЫ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        Label sundukiLabel = new Label("СУНДУКИ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        Label biletyLabel = new Label("БИЛЕТЫ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        Label fishkiDealLabel = new Label("ФИШКИ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));
        Label vipLabel = new Label("ВИП-СТАТУСЫ", new Label.LabelStyle(this.game.tasksFont28, new Color(1.0f, 1.0f, 0.6f, 1.0f)));

        Table shlyapyTable = new Table();
        shlyapyTable.add(shlyapyLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        shlyapyTable.row();

        // Hat ids map to price indexes as id - 1 for ids 1 to 11. Ids 37 and 38 use indexes 11 and
        // 12. Changing an id without changing its index would show one item's price on another.
        Table babyHatTile = buildPurchasableTile(this.babyHatSprite, this.babyHatOwned, 1, ChipRates.hatPrices.getInt(0));
        Table shlyapaSearchTile = buildPurchasableTile(this.frameTexture2, this.searching2, 5, ChipRates.hatPrices.getInt(4));
        Table shlyapaColorsTile = buildPurchasableTile(this.backgroundTexture2, this.colorsLoaded, 3, ChipRates.hatPrices.getInt(2));
        Table mrHatTile = buildPurchasableTile(this.mrHatIcon, this.mrHatOwned, 4, ChipRates.hatPrices.getInt(3));
        Table shlyapaRotationTile = buildPurchasableTile(this.background, this.hasItemC, 6, ChipRates.hatPrices.getInt(5));
        Table shutHatTile = buildPurchasableTile(this.shutHatSprite, this.hasItemD, 7, ChipRates.hatPrices.getInt(6));
        Table mafia3Tile = buildPurchasableTile(this.backgroundTexture, this.mafiaHatOwned, 2, ChipRates.hatPrices.getInt(1));
        Table shlyapaTile = buildPurchasableTile(this.backgroundTexture4, this.chestOpened, 8, ChipRates.hatPrices.getInt(7));
        Table shlyapaSearch2Tile = buildPurchasableTile(this.frameTexture, this.hasItemA, 9, ChipRates.hatPrices.getInt(8));
        Table hatTile = buildPurchasableTile(this.slot10Texture, this.hasBonusSlots, 10, ChipRates.hatPrices.getInt(9));
        Table skinOpenTile = buildPurchasableTile(this.backgroundTexture5, this.skinOpened, 11, ChipRates.hatPrices.getInt(10));
        Table fireHatTile = buildPurchasableTile(this.fireHatTexture, this.fireUnlocked, 37, ChipRates.hatPrices.getInt(11));
        Table lisHatTile = buildPurchasableTile(this.lisHatTexture, this.lisUnlocked, 38, ChipRates.hatPrices.getInt(12));

        // The display order is set here and is separate from the order in which the tiles are
        // created. The first row holds 8 hats and the second holds the remaining 5.
        Table hatsGrid = new Table();
        hatsGrid.add(babyHatTile).expand().padLeft(5.0f).pad(15.0f);
        hatsGrid.add(shlyapaColorsTile).expand().pad(15.0f);
        hatsGrid.add(shlyapaSearchTile).expand().pad(15.0f);
        hatsGrid.add(shlyapaSearch2Tile).expand().pad(15.0f);
        hatsGrid.add(lisHatTile).expand().pad(15.0f);
        hatsGrid.add(fireHatTile).expand().pad(15.0f);
        hatsGrid.add(mafia3Tile).expand().pad(15.0f);
        hatsGrid.add(mrHatTile).expand().pad(15.0f);
        hatsGrid.row();
        hatsGrid.add(hatTile).expand().pad(15.0f).padTop(10.0f);
        hatsGrid.add(shlyapaRotationTile).expand().pad(15.0f).padTop(10.0f);
        hatsGrid.add(shutHatTile).expand().pad(15.0f).padTop(10.0f);
        hatsGrid.add(shlyapaTile).expand().pad(15.0f).padTop(10.0f);
        hatsGrid.add(skinOpenTile).expand().pad(15.0f).padTop(10.0f);
        shlyapyTable.add(hatsGrid);

        Table rubashkiTable = new Table();
        rubashkiTable.add(rubashkiLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        rubashkiTable.row();

        // Shirt ids 12 to 30 use price index id - 12, for example id 20 uses index 8. Ids 39 and
        // 40 use indexes 19 and 20. The avatars are used directly as the card textures.
        Table shirt1 = buildPurchasableCard(this.avatar1, this.ownsSkin1, 12, ChipRates.shirtPrices.getInt(0));
        Table shirt2 = buildPurchasableCard(this.avatar2, this.ownsSkin2, 13, ChipRates.shirtPrices.getInt(1));
        Table shirt3 = buildPurchasableCard(this.avatar3, this.ownsSkin3, 14, ChipRates.shirtPrices.getInt(2));
        Table shirt4 = buildPurchasableCard(this.avatar4, this.isLocked, 15, ChipRates.shirtPrices.getInt(3));
        Table shirt5 = buildPurchasableCard(this.avatar5, this.ownsSkin5, 16, ChipRates.shirtPrices.getInt(4));
        Table shirt6 = buildPurchasableCard(this.avatar6, this.flagThree, 17, ChipRates.shirtPrices.getInt(5));
        Table shirt7 = buildPurchasableCard(this.avatar7, this.ownsSkin7, 18, ChipRates.shirtPrices.getInt(6));
        Table shirt8 = buildPurchasableCard(this.avatar8, this.ownsSkin8, 19, ChipRates.shirtPrices.getInt(7));
        Table shirt9 = buildPurchasableCard(this.avatar9, this.ownsSkin9, 20, ChipRates.shirtPrices.getInt(8));
        Table shirt10 = buildPurchasableCard(this.avatar10, this.ownsSkin10, 21, ChipRates.shirtPrices.getInt(9));
        Table shirt11 = buildPurchasableCard(this.avatar11, this.flag, 22, ChipRates.shirtPrices.getInt(10));
        Table shirt12 = buildPurchasableCard(this.avatar12, this.ownsSkin12, 23, ChipRates.shirtPrices.getInt(11));
        Table shirt13 = buildPurchasableCard(this.avatar13, this.ownsSkin13, 24, ChipRates.shirtPrices.getInt(12));
        Table shirt14 = buildPurchasableCard(this.avatar14, this.ownsSkin14, 25, ChipRates.shirtPrices.getInt(13));
        Table shirt15 = buildPurchasableCard(this.avatar15, this.ownsSkin15, 26, ChipRates.shirtPrices.getInt(14));
        Table shirt16 = buildPurchasableCard(this.avatar16, this.ownsSkin16, 27, ChipRates.shirtPrices.getInt(15));
        Table shirt17 = buildPurchasableCard(this.avatar17, this.ownsSkin17, 28, ChipRates.shirtPrices.getInt(16));
        Table shirt18 = buildPurchasableCard(this.avatar18, this.ownsSkin18, 29, ChipRates.shirtPrices.getInt(17));
        Table shirt19 = buildPurchasableCard(this.avatar19, this.ownsSkin19, 30, ChipRates.shirtPrices.getInt(18));
        Table shirt20 = buildPurchasableCard(this.avatar20, this.ownsSkin20, 39, ChipRates.shirtPrices.getInt(19));
        Table shirt21 = buildPurchasableCard(this.avatar21, this.ownsSkin21, 40, ChipRates.shirtPrices.getInt(20));

        // Shirt cards are placed 8 per row, so there are two full rows and a last row of 5. The
        // placement order does not follow the id order.
        Table shirtsGrid = new Table();
        shirtsGrid.add(shirt7).expand().pad(15.0f).padLeft(15.0f);
        shirtsGrid.add(shirt8).expand().pad(15.0f);
        shirtsGrid.add(shirt18).expand().pad(15.0f);
        shirtsGrid.add(shirt13).expand().pad(15.0f);
        shirtsGrid.add(shirt11).expand().pad(15.0f);
        shirtsGrid.add(shirt14).expand().pad(15.0f);
        shirtsGrid.add(shirt1).expand().pad(15.0f);
        shirtsGrid.add(shirt2).expand().pad(15.0f);
        shirtsGrid.row();
        shirtsGrid.add(shirt21).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt4).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt5).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt16).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt6).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt10).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt17).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt3).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.row();
        shirtsGrid.add(shirt19).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt12).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt15).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt9).expand().pad(15.0f).padTop(10.0f);
        shirtsGrid.add(shirt20).expand().pad(15.0f).padTop(10.0f);
        rubashkiTable.add(shirtsGrid);

        Table sundukiTable = new Table();
        sundukiTable.add(sundukiLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        sundukiTable.row();

        // Chest ids are 33 to 36 and 41, with price indexes 0 to 4 in that order.
        Table chest1Tile = buildChipTile(this.chest1Icon, 33, ChipRates.chestPrices.getInt(0));
        Table chest2Tile = buildChipTile(this.chest2Icon, 34, ChipRates.chestPrices.getInt(1));
        Table chest3Tile = buildChipTile(this.chest3Icon, 35, ChipRates.chestPrices.getInt(2));
        Table chest4Tile = buildChipTile(this.chest4Icon, 36, ChipRates.chestPrices.getInt(3));
        Table chest5Tile = buildChipTile(this.chest5Icon, 41, ChipRates.chestPrices.getInt(4));

        // Chests are laid out in the order listed in chestOrder; unknown ids are skipped
        Table chestGrid = new Table();
        for (int i = 0; i < ChipRates.chestOrder.length(); i++) {
            Cell cellRef;
            if (ChipRates.chestOrder.getInt(i) == 33) {
                cellRef = chestGrid.add(chest1Tile).expand();
            } else if (ChipRates.chestOrder.getInt(i) == 34) {
                cellRef = chestGrid.add(chest2Tile).expand();
            } else if (ChipRates.chestOrder.getInt(i) == 35) {
                cellRef = chestGrid.add(chest3Tile).expand();
            } else if (ChipRates.chestOrder.getInt(i) == 36) {
                cellRef = chestGrid.add(chest4Tile).expand();
            } else if (ChipRates.chestOrder.getInt(i) == 41) {
                cellRef = chestGrid.add(chest5Tile).expand();
            } else {
                continue;
            }
            // Padding is applied once here, after a cell has been added. Only matched ids reach
            // this line, because skipped ids continue the loop first.
            cellRef.pad(15.0f);
        }
        sundukiTable.add(chestGrid);

        Table biletyTable = new Table();
        biletyTable.add(biletyLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        biletyTable.row();

        // Id 31 uses ticket price index 0 and id 32 uses index 1.
        Table mafiaTicketTile = buildTicketTile(new Image(this.game.skin, "ticket"), 31, ChipRates.ticketPrices.getInt(0));
        Table classicTicketTile = buildTicketTile(new Image(this.game.skin, "classicTicket"), 32, ChipRates.ticketPrices.getInt(1));

        Table ticketGrid = new Table();
        ticketGrid.add(mafiaTicketTile).expand().padLeft(5.0f).pad(15.0f);
        ticketGrid.add(classicTicketTile).expand().pad(15.0f);
        biletyTable.add(ticketGrid);

        Table fishkiDealTable = new Table();
        fishkiDealTable.add(fishkiDealLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        fishkiDealTable.row();

        // The exchange tile is passed 0 as its price, which is never shown because id 0 displays a
        // caption.
        Table exchangeTile = buildExchangeTile(new Image(this.game.skin, "exchange"), 0, 0);
        // Chip-pack ids are 1 to 4, 8 and 9, using price indexes 0 to 5 in that order. These ids
        // share numbers with hat ids, but they go to showPurchaseDialog rather than postUpdate, so
        // the two sets are handled separately.
        Table deal1Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 1, ChipRates.chipPackPrices.getInt(0));
        Table deal2Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 2, ChipRates.chipPackPrices.getInt(1));
        Table deal3Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 3, ChipRates.chipPackPrices.getInt(2));
        Table deal4Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 4, ChipRates.chipPackPrices.getInt(3));
        Table deal5Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 8, ChipRates.chipPackPrices.getInt(4));
        Table deal6Tile = buildExchangeTile(new Image(this.game.skin, "chips"), 9, ChipRates.chipPackPrices.getInt(5));

        Table dealGrid = new Table();
        dealGrid.add(exchangeTile).expand().padLeft(5.0f).pad(15.0f);
        dealGrid.add(deal1Tile).expand().pad(15.0f);
        dealGrid.add(deal2Tile).expand().pad(15.0f);
        dealGrid.add(deal3Tile).expand().pad(15.0f);
        dealGrid.add(deal4Tile).expand().pad(15.0f);
        dealGrid.add(deal5Tile).expand().pad(15.0f);
        dealGrid.add(deal6Tile).expand().pad(15.0f);
        fishkiDealTable.add(dealGrid);

        Table vipTable = new Table();
        vipTable.add(vipLabel).left().expand().padBottom(10.0f).padLeft(15.0f);
        vipTable.row();

        // VIP ids 5 to 7 use vipPrices indexes 0 to 2. Like the chip packs, they go through
        // showPurchaseDialog.
        Table vipDeal1Tile = buildVipTile(new Image(this.game.skin, "vip"), 5, ChipRates.vipPrices.getInt(0));
        Table vipDeal2Tile = buildVipTile(new Image(this.game.skin, "vip"), 6, ChipRates.vipPrices.getInt(1));
        Table vipDeal3Tile = buildVipTile(new Image(this.game.skin, "vip"), 7, ChipRates.vipPrices.getInt(2));

        Table vipGrid = new Table();
        vipGrid.add(vipDeal1Tile).expand().padLeft(5.0f).pad(15.0f);
        vipGrid.add(vipDeal2Tile).expand().pad(15.0f);
        vipGrid.add(vipDeal3Tile).expand().pad(15.0f);
        vipTable.add(vipGrid);

        Table mainShopTable = new Table();
        mainShopTable.add(shlyapyTable).left().expand().pad(10.0f);
        mainShopTable.row();
        mainShopTable.add(rubashkiTable).left().expand().pad(10.0f).padTop(15.0f);
        mainShopTable.row();
        mainShopTable.add(sundukiTable).left().expand().pad(10.0f).padTop(15.0f);
        mainShopTable.row();
        mainShopTable.add(biletyTable).left().expand().pad(10.0f).padTop(15.0f);
        mainShopTable.row();
        mainShopTable.add(fishkiDealTable).left().expand().pad(10.0f).padTop(15.0f);
        mainShopTable.row();
        mainShopTable.add(vipTable).left().expand().pad(10.0f).padTop(15.0f);
        mainShopTable.row();
        return mainShopTable;
    }

    /**
     * Builds a 50x50 ticket tile. It always shows the money icon, whatever isUnlocked would return
     * for the id. A click always reports the ticket as not owned, so tickets can be bought
     * repeatedly.
     */
    public Table buildTicketTile(Image image, Integer itemId, Integer itemPrice) {
        Table table = new Table();
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LobbyScreen.this.postUpdate(itemId.intValue(), false, itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        Label priceLabel = new Label(itemPrice + " ", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        priceRow.add(priceLabel);
        priceRow.add(new Image(game.skin, "money")).width(15.0f).height(12.0f);

        table.add(priceRow);
        table.row();
        table.add(image).width(50.0f).height(50.0f).padTop(2.5f);
        return table;
    }

    /**
     * Builds a 60x60 VIP tile with a rouble price and no currency icon. A click opens the purchase
     * dialog with this id and price.
     */
    public Table buildVipTile(Image image, Integer itemId, Integer itemPrice) {
        Table table = new Table();
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                LobbyScreen.this.showPurchaseDialog(itemId.intValue(), itemPrice.intValue());
            }
        });

        Table priceRow = new Table();
        Label priceLabel = new Label(itemPrice + " руб.", game.skin, "comicdb20");
        priceLabel.setFontScale(0.7f);
        priceRow.add(priceLabel);

        table.add(priceRow);
        table.row();
        table.add(image).width(60.0f).height(60.0f).padTop(2.5f);
        return table;
    }

    /**
     * Receives the text the player types for a given amount. The amount is fixed when the listener
     * is created and is sent together with the typed text.
     */
    public class AmountInputListener implements Input.TextInputListener {
        Integer amount;

        public AmountInputListener(int amount) {
            this.amount = amount;
        }

        @Override
        public void input(String text) {
            if (text.equals("")) {
                canceled();
            }

            // Balance input is disabled before the request is sent, so the player cannot start
            // another entry while this one is being handled.
            LobbyScreen.this.balanceTable.setTouchable(Touchable.disabled);
            LobbyScreen.this.game.missionScreen.connection.client.send("DSF7sdg9y", amount, text);
        }

        @Override
        public void canceled() {
        }
    }
}
