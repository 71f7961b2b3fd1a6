/*
 * Builds a fixed 800x480 overlay panel that lists everything one chest can drop, grouped under
 * section captions with preview images from the game's battle screen. The constructor does all the
 * work. It stacks the captions and the image strips as rows of one scrollable column, puts that
 * column in a vertically scrolling pane inside an inner table, and starts a short pop-in scale
 * animation on that inner table. The exit button detaches the whole panel from its parent, and
 * nothing else holds on to it.
 */
package game.ui;

import app.screens.MainGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ChestInfoDialog extends Table {

    /**
     * Every image and drawable comes from game.battleScreen or game.skin at construction time, so
     * those must already be loaded before this dialog is created.
     */
    public ChestInfoDialog(Skin skin, MainGame game) {
        this.setSize(800, 480);
        setPosition(0, 0);
        center();
        // A one-pixel pixmap becomes a texture that the drawable stretches over the whole 800x480
        // table, so a single pixel colors the full backdrop.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.Alpha);
        pixmap.setColor(0.3f, 0.3f, 0.3f, 0.95f);
        pixmap.fill();
        this.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
        this.setTransform(true);
        // Table defaults to childrenOnly touchability. Enabling it makes the backdrop itself a hit
        // target, so clicks on empty space stop at the dialog instead of reaching actors behind
        // it.
        this.setTouchable(Touchable.enabled);

        Table mainTable = new Table();
        Table innerTable = new Table();

        // The pane wraps innerTable so that the long list can exceed the 465-pixel visible height.
        ScrollPane scrollPane = new ScrollPane(innerTable, skin);
        // Horizontal scrolling is switched off and vertical is left on. Each strip below is
        // therefore sized to fit the 800-pixel width.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setVariableSizeKnobs(false);

        // The title and the "may drop" header share the 28-size font tinted pale yellow (1, 1,
        // 0.6). Section captions use the skin's comicdb20 label style.
        Label statLabel = new Label("СТИМПАНК СУНДУК", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
        statLabel.setAlignment(Align.center);
        Label chestItemsHeader = new Label("Может выпасть:", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
        chestItemsHeader.setAlignment(Align.center);
        Label customClothesLabel = new Label("Скины на роли: (могут выпасть только имеющиеся роли)", skin, "comicdb20");
        Label headLabel = new Label("Уникальные головные уборы:", skin, "comicdb20");
        Label textColorLabel = new Label("Цвет текста в чате:", skin, "comicdb20");
        Label cardClothesLabel = new Label("Уникальные рубашки карт:", skin, "comicdb20");
        Label headObLabel = new Label("Обычные головные уборы:", skin, "comicdb20");
        Label cardClObLabel = new Label("Обычные рубашки карт:", skin, "comicdb20");
        Label ticketLabel = new Label("Расходуемые товары:", skin, "comicdb20");

        // innerTable has a single column. Each caption or image strip goes in its own cell and is
        // followed by row(), which keeps the sections stacked in the order they are added.
        innerTable.add(statLabel).center().expand();
        innerTable.row();
        innerTable.add(chestItemsHeader).center().expand();
        innerTable.row();
        innerTable.add(customClothesLabel).left().padLeft(10).padTop(25).expand();
        innerTable.row();

        // Role skins sit in two rows, eight then six. The first cell in each row gets padLeft 5
        // and the others 25, so the top row is 8×75 + 5 + 7×25 = 780 px wide. With the cell's
        // pad(10) on both sides this reaches exactly 800, the dialog width.
        Table customTable = new Table();
        customTable.add(new Image(game.battleScreen.mafia3Skin)).width(75).height(110).expand().padLeft(5);
        customTable.add(new Image(game.battleScreen.mirn2Skin)).width(75).height(110).expand().padLeft(25);
        customTable.add(new Image(game.battleScreen.doctor2Skin)).width(75).height(110).expand().padLeft(25);
        customTable.add(new Image(game.battleScreen.sheriff2Skin)).width(75).height(110).expand().padLeft(25);
        customTable.add(new Image(game.battleScreen.maniac2Skin)).width(75).height(110).expand().padLeft(25);
        customTable.add(new Image(game.battleScreen.don3Skin)).width(75).height(110).expand().padLeft(25);
        customTable.add(new Image(game.battleScreen.putana3Skin)).width(75).height(110).expand().padLeft(25);
        customTable.add(new Image(game.battleScreen.mer2Skin)).width(75).height(110).expand().padLeft(25);
        customTable.row();
        // row() above starts the second line of six. padTop(20) on each of its cells separates it
        // from the first line.
        customTable.add(new Image(game.battleScreen.fireman4Skin)).width(75).height(110).expand().padLeft(5).padTop(20);
        customTable.add(new Image(game.battleScreen.detective2Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        customTable.add(new Image(game.battleScreen.donoschik2Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        customTable.add(new Image(game.battleScreen.pacifier2Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        customTable.add(new Image(game.battleScreen.berserk2Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        customTable.add(new Image(game.battleScreen.pacifist2Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        innerTable.add(customTable).left().expand().pad(10);
        innerTable.row();
        innerTable.add(headLabel).left().padLeft(10).padTop(10).expand();
        innerTable.row();

        Table headersTable = new Table();
        headersTable.add(new Image(game.battleScreen.chest4_1Icon)).width(70).height(70).expand().padLeft(5);
        headersTable.add(new Image(game.battleScreen.chest4_2Icon)).width(70).height(70).expand().padLeft(25);
        headersTable.add(new Image(game.battleScreen.chest4_3Icon)).width(70).height(70).expand().padLeft(25);
        innerTable.add(headersTable).left().expand().pad(10);
        innerTable.row();
        innerTable.add(textColorLabel).left().padLeft(10).padTop(10).expand();
        innerTable.row();

        Table textColorTable = new Table();
        // A single chat-text colour swatch is shown here. The same hex code is also one of the
        // twelve swatches in the colour chest dialog.
        textColorTable.add(game.battleScreen.colorSwatch("#AD734B")).width(50).height(50).expand().padLeft(5);
        innerTable.add(textColorTable).left().expand().pad(10);
        innerTable.row();

        innerTable.add(cardClothesLabel).left().padLeft(10).padTop(10).expand();
        innerTable.row();

        Table cardTable = new Table();
        // Card backs use the 70x100 portrait size, while the hat icons above and below use 70x70
        // squares.
        cardTable.add(new Image(game.battleScreen.chestSkin4_1)).width(70).height(100).expand().padLeft(5);
        cardTable.add(new Image(game.battleScreen.chestSkin4_2)).width(70).height(100).expand().padLeft(25);
        innerTable.add(cardTable).left().expand().pad(10);
        innerTable.row();

        innerTable.add(headObLabel).left().padLeft(10).padTop(10).expand();
        innerTable.row();

        Table headObTable = new Table();
        headObTable.add(new Image(game.battleScreen.babyHatSprite)).width(70).height(70).expand().padLeft(5);
        headObTable.add(new Image(game.battleScreen.backgroundTexture)).width(70).height(70).expand().padLeft(25);
        headObTable.add(new Image(game.battleScreen.backgroundTexture2)).width(70).height(70).expand().padLeft(25);
        headObTable.add(new Image(game.battleScreen.mrHatIcon)).width(70).height(70).expand().padLeft(25);
        innerTable.add(headObTable).left().expand().pad(10);
        innerTable.row();

        innerTable.add(cardClObLabel).left().padLeft(10).padTop(10).expand();
        innerTable.row();
        Table cardObTable = new Table();
        cardObTable.add(new Image(game.battleScreen.avatar1)).width(70).height(100).expand().padLeft(5);
        cardObTable.add(new Image(game.battleScreen.avatar2)).width(70).height(100).expand().padLeft(25);
        cardObTable.add(new Image(game.battleScreen.avatar3)).width(70).height(100).expand().padLeft(25);
        cardObTable.add(new Image(game.battleScreen.avatar4)).width(70).height(100).expand().padLeft(25);
        innerTable.add(cardObTable).left().expand().pad(10);
        innerTable.row();

        innerTable.add(ticketLabel).left().padLeft(10).padTop(10).expand();
        innerTable.row();

        Table ticketTable = new Table();
        // The first two consumables are drawn 60x60 and the last two 60x40. Each has pad(7) on all
        // sides, and the drawables are looked up by name in game.skin.
        ticketTable.add(new Image(game.skin.getDrawable("ticket"))).height(60).width(60).pad(7).expand();
        ticketTable.add(new Image(game.skin.getDrawable("classicTicket"))).height(60).width(60).pad(7).expand();
        ticketTable.add(new Image(game.skin.getDrawable("money"))).height(40).width(60).pad(7).expand();
        ticketTable.add(new Image(game.skin.getDrawable("chips"))).height(40).width(60).pad(7).expand();
        innerTable.add(ticketTable).left().expand().pad(10);
        innerTable.row();

        TextButton backButton = new TextButton("ВЫЙТИ", skin);
        // ChangeListener fires when the button is activated. remove() then detaches this dialog,
        // and with it the whole overlay, from its parent group.
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                ChestInfoDialog.this.remove();
            }
        });

        // The exit button is the last cell of the scrolling column, so the user has to scroll to
        // the bottom to reach it.
        innerTable.add(backButton).center().expand().pad(10).width(150).height(50);

        // The pane's cell is fixed at 800x465 with pad(5). mainTable is added to this 800x480
        // dialog with the same 800x465 size.
        mainTable.add(scrollPane).expand().top().width(800).height(465).center().pad(5);
        mainTable.setSize(800, 465);
        mainTable.setPosition(0, 0);
        add(mainTable).height(465).width(800);
        // The first scaleTo has no duration and snaps to a tenth of full size. The nested sequence
        // then grows to 1 over 0.2 s, dips to 0.95 over 0.1 s and returns to 1 over 0.1 s, for 0.4
        // s of animation in total.
        mainTable.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
        // Running act once now lets the zero-length shrink finish before the first frame is drawn,
        // so the panel never shows at full size before the animation starts.
        mainTable.act(1f);

    }
}
