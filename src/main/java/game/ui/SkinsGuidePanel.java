/*
 * Shows a full-screen guide to what a chest can yield. It is a vertically scrolling list of
 * sections, each a caption followed by a row of preview images or icons taken from the battle
 * screen and the skin. The outer table paints a translucent dark backdrop and takes touches. An
 * inner table holding the scroll pane carries the pop-in scale actions. An exit button at the end
 * of the list removes the whole panel.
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
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class SkinsGuidePanel extends Table {
    public SkinsGuidePanel(Skin skin, MainGame context) {
        super();
        setSize(800, 480);
        setPosition(0, 0);
        center();
        // A 1 by 1 pixmap filled with one colour is stretched by the drawable to cover the whole
        // 800 by 480 table.
        Pixmap customBackground = new Pixmap(1, 1, Pixmap.Format.Alpha);
        customBackground.setColor(0.3f, 0.3f, 0.3f, .95f);
        customBackground.fill();

        setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(customBackground))));
        setTransform(true);
        // With touch enabled the panel itself is hit on its empty areas, so taps there land on it
        // rather than on actors behind it.
        setTouchable(Touchable.enabled);
        Table tab = new Table();
        Table contentTable = new Table();
        // contentTable is the scrolled child; every section below is added to it, not to the
        // panel.
        ScrollPane mainPane = new ScrollPane(contentTable, skin);
        // Horizontal scrolling is off and vertical scrolling stays on, so the list moves only up
        // and down.
        mainPane.setScrollingDisabled(true, false);
        // Keeps the scroll knob at a fixed size whatever the content length.
        mainPane.setVariableSizeKnobs(false);

        // The title and subtitle use a font from the game context in a light yellow colour instead
        // of a skin label style.
        Label title = new Label("НЕОНОВЫЙ СУНДУК", new Label.LabelStyle(context.tasksFont28, new Color(1, 1, 0.6f, 1)));
        title.setAlignment(Align.center);

        Label subtitle = new Label("Может выпасть:", new Label.LabelStyle(context.tasksFont28, new Color(1, 1, 0.6f, 1)));
        subtitle.setAlignment(Align.center);
        Label skinsDesc = new Label("Скины на роли: (могут выпасть только имеющиеся роли)", skin, "comicdb20");
        Label uniqueHeadsDesc = new Label("Уникальные головные уборы:", skin, "comicdb20");
        Label chatnameDesc = new Label("Цвет текста в чате:", skin, "comicdb20");
        Label uniqueShirtDesc = new Label("Уникальные рубашки карт:", skin, "comicdb20");
        Label commonHeadDesc = new Label("Обычные головные уборы:", skin, "comicdb20");
        Label commonShirtDesc = new Label("Обычные рубашки карт:", skin, "comicdb20");
        Label restsDesc = new Label("Расходуемые товары:", skin, "comicdb20");

        // contentTable is a single column: each add is followed by row(), so captions and image
        // rows alternate from top to bottom.
        contentTable.add(title).center().expand();
        contentTable.row();
        contentTable.add(subtitle).center().expand();
        contentTable.row();
        // Captions are left-aligned with a 10-pixel inset and extra top padding to separate the
        // sections.
        contentTable.add(skinsDesc).left().padLeft(10).padTop(25).expand();
        contentTable.row();
        Table skinList = new Table();
        // Role card previews are 75 by 110; the first cell in each row gets 5 pixels of left
        // padding and the rest get 25 for spacing.
        skinList.add(new Image(context.battleScreen.mafia5Skin)).width(75).height(110).expand().padLeft(5);
        skinList.add(new Image(context.battleScreen.mirn5Skin)).width(75).height(110).expand().padLeft(25);
        skinList.add(new Image(context.battleScreen.doctor5Skin)).width(75).height(110).expand().padLeft(25);
        skinList.add(new Image(context.battleScreen.sheriff5Skin)).width(75).height(110).expand().padLeft(25);
        skinList.add(new Image(context.battleScreen.maniac5Skin)).width(75).height(110).expand().padLeft(25);
        skinList.add(new Image(context.battleScreen.don5Skin)).width(75).height(110).expand().padLeft(25);
        skinList.add(new Image(context.battleScreen.putana5Skin)).width(75).height(110).expand().padLeft(25);
        // The eighth image in this row is a card back, not a role skin.
        skinList.add(new Image(context.battleScreen.cardBackAlt)).width(75).height(110).expand().padLeft(25);
        skinList.row();
        // The second row holds six previews pushed 20 pixels below the first; both rows share the
        // eight-column grid, so its last two columns stay empty.
        skinList.add(new Image(context.battleScreen.fireman5Skin)).width(75).height(110).expand().padLeft(5).padTop(20);
        skinList.add(new Image(context.battleScreen.detective5Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        skinList.add(new Image(context.battleScreen.donoschik5Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        skinList.add(new Image(context.battleScreen.pacifier5Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        skinList.add(new Image(context.battleScreen.berserk5Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        skinList.add(new Image(context.battleScreen.pacifist5Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        // The whole preview grid is one cell of contentTable, left-aligned with 10 pixels of
        // padding on every side.
        contentTable.add(skinList).left().expand().pad(10);

        contentTable.row();
        contentTable.add(uniqueHeadsDesc).left().padLeft(10).padTop(10).expand();
        contentTable.row();
        Table headList = new Table();
        // Head items are shown as square 70 by 70 icons.
        headList.add(new Image(context.battleScreen.chest5_1Icon)).width(70).height(70).expand().padLeft(5);
        headList.add(new Image(context.battleScreen.chest5_2Icon)).width(70).height(70).expand().padLeft(25);
        headList.add(new Image(context.battleScreen.chest5_3Icon)).width(70).height(70).expand().padLeft(25);
        contentTable.add(headList).left().expand().pad(10);
        contentTable.row();
        contentTable.add(chatnameDesc).left().padLeft(10).padTop(10).expand();
        contentTable.row();
        Table namesList = new Table();
        // colorSwatch builds an actor from the hex string, shown here as a single 50 by 50 sample
        // of the chat colour.
        namesList.add(context.battleScreen.colorSwatch("#00FFFF")).width(50).height(50).expand().padLeft(5);
        contentTable.add(namesList).left().expand().pad(10);
        contentTable.row();
        contentTable.add(uniqueShirtDesc).left().padLeft(10).padTop(10).expand();
        contentTable.row();
        Table uShirtList = new Table();
        // Card back previews keep the 70 by 100 portrait shape used for cards.
        uShirtList.add(new Image(context.battleScreen.chestSkin5_1)).width(70).height(100).expand().padLeft(5);
        uShirtList.add(new Image(context.battleScreen.chestSkin5_2)).width(70).height(100).expand().padLeft(25);
        contentTable.add(uShirtList).left().expand().pad(10);
        contentTable.row();
        contentTable.add(commonHeadDesc).left().padLeft(10).padTop(10).expand();
        contentTable.row();
        Table headCList = new Table();
        headCList.add(new Image(context.battleScreen.babyHatSprite)).width(70).height(70).expand().padLeft(5);
        headCList.add(new Image(context.battleScreen.backgroundTexture)).width(70).height(70).expand().padLeft(25);
        headCList.add(new Image(context.battleScreen.backgroundTexture2)).width(70).height(70).expand().padLeft(25);
        headCList.add(new Image(context.battleScreen.mrHatIcon)).width(70).height(70).expand().padLeft(25);
        contentTable.add(headCList).left().expand().pad(10);
        contentTable.row();
        contentTable.add(commonShirtDesc).left().padLeft(10).padTop(10).expand();
        contentTable.row();
        Table shirtCList = new Table();
        shirtCList.add(new Image(context.battleScreen.avatar1)).width(70).height(100).expand().padLeft(5);
        shirtCList.add(new Image(context.battleScreen.avatar2)).width(70).height(100).expand().padLeft(25);
        shirtCList.add(new Image(context.battleScreen.avatar3)).width(70).height(100).expand().padLeft(25);
        shirtCList.add(new Image(context.battleScreen.avatar4)).width(70).height(100).expand().padLeft(25);
        contentTable.add(shirtCList).left().expand().pad(10);
        contentTable.row();
        contentTable.add(restsDesc).left().padLeft(10).padTop(10).expand();
        contentTable.row();
        Table currencyList = new Table();
        // Consumables are looked up as skin drawables by name; the first two are drawn square at
        // 60 by 60 and the last two at 60 wide by 40 high.
        currencyList.add(new Image(context.skin.getDrawable("ticket"))).height(60).width(60).pad(7).expand();
        currencyList.add(new Image(context.skin.getDrawable("classicTicket"))).height(60).width(60).pad(7).expand();
        currencyList.add(new Image(context.skin.getDrawable("money"))).height(40).width(60).pad(7).expand();
        currencyList.add(new Image(context.skin.getDrawable("chips"))).height(40).width(60).pad(7).expand();
        contentTable.add(currencyList).left().expand().pad(10);
        contentTable.row();

        // The button is the last row of the scrolled content, so the user scrolls to the end to
        // leave.
        Button exitButton = new TextButton("ВЫЙТИ", skin);
        exitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Inside the anonymous listener remove() resolves to the panel, so the backdrop
                // and the content leave together.
                remove();
            }
        });
        contentTable.add(exitButton).center().expand().pad(10).width(150).height(50);

        // The pane fills 800 by 465 of the inner table with 5 pixels of padding, inside the
        // 480-high panel.
        tab.add(mainPane).expand().top().width(800).height(465).center().pad(5);
        tab.setSize(800, 465);
        tab.setPosition(0, 0);
        add(tab).height(465).width(800);
        // Same sequence as the windows: shrink to 0.1, grow to full size in 0.2 s, then dip to
        // 0.95 and back in 0.1 s each. The actions are attached to tab, not to the panel.
        tab.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
        // Steps tab's actions once right away, so the sequence has started before the first draw.
        tab.act(1);
    }
}
