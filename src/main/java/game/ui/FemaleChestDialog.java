/*
 * Builds a full-screen 800 by 480 overlay that lists what one chest can yield. A title comes
 * first, then titled sections of item previews, then consumable icons and a close button, all in
 * one vertically scrolling column. Every preview image is read from fields of game.battleScreen,
 * and the consumable icons come from game.skin, so both must be loaded before construction. The
 * close button detaches the overlay from its parent, and a queued scale sequence makes the inner
 * content pop in when it first appears.
 */
package game.ui;

import app.screens.MainGame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class FemaleChestDialog extends Table{

	public FemaleChestDialog(final Skin skin, final MainGame game){
		setSize(800, 480);
		setPosition(0, 0);
		center();
		// A 1x1 pixmap filled with a translucent grey becomes a texture, which the background
		// drawable stretches over the whole 800 by 480 area.
		Pixmap pixmap = new Pixmap(1,1,Pixmap.Format.Alpha);
		pixmap.setColor(0.3f, 0.3f, 0.3f, 0.95f);
		pixmap.fill();
		setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
		// Transform lets any scale or rotation set on this table apply to how its children are
		// drawn.
		setTransform(true);
		// A Table starts as childrenOnly; enabling touch makes any touch inside the overlay's
		// bounds hit this table, so actors underneath do not receive it.
		setTouchable(Touchable.enabled);
		// clearTable holds the scroll pane and carries the pop-in animation; mainTable is the
		// scrolled content, built one row at a time below.
		Table clearTable = new Table();
		Table mainTable = new Table();
		ScrollPane pane = new ScrollPane(mainTable, skin);
		// Only vertical scrolling is allowed, and fixed-size knobs keep the scroll knob the same
		// size whatever the content height.
		pane.setScrollingDisabled(true, false);
        pane.setVariableSizeKnobs(false);
        
        Label l1 = new Label("ЖЕНСКИЙ СУНДУК", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
        l1.setAlignment(Align.center);
        
        Label lMayGet = new Label("Может выпасть:", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
        lMayGet.setAlignment(Align.center);
        
        Label l2 = new Label("Скины на роли: (могут выпасть только имеющиеся роли)", skin, "comicdb20");
        Label l3 = new Label("Уникальные головные уборы:", skin, "comicdb20");
        Label l3_5 = new Label("Цвет текста в чате:", skin, "comicdb20");
        Label l4 = new Label("Уникальные рубашки карт:", skin, "comicdb20");
        Label l5 = new Label("Обычные головные уборы:", skin, "comicdb20");
        Label l6 = new Label("Обычные рубашки карт:", skin, "comicdb20");
        Label l7 = new Label("Расходуемые товары:", skin, "comicdb20");
        
        // Each section is a label row followed by a row holding one nested table of images, so
        // every mainTable row has a single cell; expand lets those left-aligned cells share the
        // full width.
        mainTable.add(l1).center().expand();
        mainTable.row();
        
        mainTable.add(lMayGet).center().expand();
        mainTable.row();
        
        mainTable.add(l2).left().padLeft(10).padTop(25).expand();
        mainTable.row();
        
        Table skinsTable = new Table();
        // Role skin previews use 75 by 110 cells; the first image in each row gets a 5 pixel left
        // pad and the rest 25, a pattern the later sections repeat.
        skinsTable.add(new Image(game.battleScreen.cardBack)).width(75).height(110).expand().padLeft(5);
        skinsTable.add(new Image(game.battleScreen.mirn3Skin)).width(75).height(110).expand().padLeft(25);
        skinsTable.add(new Image(game.battleScreen.doctor3Skin)).width(75).height(110).expand().padLeft(25);
        skinsTable.add(new Image(game.battleScreen.sheriff3Skin)).width(75).height(110).expand().padLeft(25);
        skinsTable.add(new Image(game.battleScreen.maniac3Skin)).width(75).height(110).expand().padLeft(25);
        skinsTable.add(new Image(game.battleScreen.don4Skin)).width(75).height(110).expand().padLeft(25);
        skinsTable.add(new Image(game.battleScreen.detective3Skin)).width(75).height(110).expand().padLeft(25);
        skinsTable.add(new Image(game.battleScreen.bigFont)).width(75).height(110).expand().padLeft(25);
        // The row breaks after eight previews, and the remaining three go on a second row 20
        // pixels lower.
        skinsTable.row();
        skinsTable.add(new Image(game.battleScreen.donoschik3Skin)).width(75).height(110).expand().padLeft(5).padTop(20);
        skinsTable.add(new Image(game.battleScreen.pacifier3Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        skinsTable.add(new Image(game.battleScreen.pacifist3Skin)).width(75).height(110).expand().padLeft(25).padTop(20);
        mainTable.add(skinsTable).left().expand().pad(10);
        mainTable.row();
        
        mainTable.add(l3).left().padLeft(10).padTop(10).expand();
        mainTable.row();
        
        Table headDecorTable = new Table();
        headDecorTable.add(new Image(game.battleScreen.chest2_1Icon)).width(70).height(70).expand().padLeft(5);
        headDecorTable.add(new Image(game.battleScreen.chest2_2Icon)).width(70).height(70).expand().padLeft(25);
        headDecorTable.add(new Image(game.battleScreen.chest2_3Icon)).width(70).height(70).expand().padLeft(25);
        mainTable.add(headDecorTable).left().expand().pad(10);
        mainTable.row();
        
        mainTable.add(l3_5).left().padLeft(10).padTop(10).expand();
        mainTable.row();
        
        Table textColorTable = new Table();
        // The actor that colorSwatch returns for the given hex colour string goes straight into a
        // 50 by 50 cell, rather than a texture wrapped in an Image as in the other sections.
        textColorTable.add(game.battleScreen.colorSwatch("#FC0FC0")).width(50).height(50).expand().padLeft(5);
        mainTable.add(textColorTable).left().expand().pad(10);
        mainTable.row();
        
        mainTable.add(l4).left().padLeft(10).padTop(10).expand();
        mainTable.row();
        
        Table cardDecorTable = new Table();
        cardDecorTable.add(new Image(game.battleScreen.chestSkin2_1)).width(70).height(100).expand().padLeft(5);
        cardDecorTable.add(new Image(game.battleScreen.chestSkin2_2)).width(70).height(100).expand().padLeft(25);
        mainTable.add(cardDecorTable).left().expand().pad(10);
        mainTable.row();
        
        mainTable.add(l5).left().padLeft(10).padTop(10).expand();
        mainTable.row();
        
        Table simpleHeadDecorTable = new Table();
        simpleHeadDecorTable.add(new Image(game.battleScreen.babyHatSprite)).width(70).height(70).expand().padLeft(5);
        simpleHeadDecorTable.add(new Image(game.battleScreen.backgroundTexture)).width(70).height(70).expand().padLeft(25);
        simpleHeadDecorTable.add(new Image(game.battleScreen.mrHatIcon)).width(70).height(70).expand().padLeft(25);
        simpleHeadDecorTable.add(new Image(game.battleScreen.frameTexture2)).width(70).height(70).expand().padLeft(25);
        mainTable.add(simpleHeadDecorTable).left().expand().pad(10);
        mainTable.row();
        
        mainTable.add(l6).left().padLeft(10).padTop(10).expand();
        mainTable.row();
        
        Table simpleCardTable = new Table();
        simpleCardTable.add(new Image(game.battleScreen.avatar3)).width(70).height(100).expand().padLeft(5);
        simpleCardTable.add(new Image(game.battleScreen.avatar4)).width(70).height(100).expand().padLeft(25);
        simpleCardTable.add(new Image(game.battleScreen.avatar5)).width(70).height(100).expand().padLeft(25);
        // avatar1 is listed last, after 3, 4 and 5; the display order here is taken as
        // written.
        simpleCardTable.add(new Image(game.battleScreen.avatar1)).width(70).height(100).expand().padLeft(25);
        mainTable.add(simpleCardTable).left().expand().pad(10);
        mainTable.row();
        
        mainTable.add(l7).left().padLeft(10).padTop(10).expand();
        mainTable.row();
        
        Table priceTable = new Table();
        // The consumable icons come from game.skin drawables instead of battleScreen fields; the
        // two tickets use 60 by 60 cells and money and chips use 60 by 40.
        priceTable.add(new Image(game.skin.getDrawable("ticket"))).height(60).width(60).pad(7).expand();
        priceTable.add(new Image(game.skin.getDrawable("classicTicket"))).height(60).width(60).pad(7).expand();
        priceTable.add(new Image(game.skin.getDrawable("money"))).height(40).width(60).pad(7).expand();
        priceTable.add(new Image(game.skin.getDrawable("chips"))).height(40).width(60).pad(7).expand();
        mainTable.add(priceTable).left().expand().pad(10);
        mainTable.row();

        Actor b = new TextButton("ВЫЙТИ", skin);
		b.addListener(new ChangeListener(){
			public void changed(ChangeEvent event, Actor actor){
				// Removing the dialog from its parent takes it off the stage; the ChangeListener
				// fires when the button is clicked.
				FemaleChestDialog.this.remove();
			}
		});
        
        mainTable.add(b).center().expand().pad(10).width(150).height(50);
        
        // The pane gets a fixed 800 by 465 cell, so content taller than that scrolls; clearTable
        // is sized to match and placed in a cell of the same size.
        clearTable.add(pane).expand().top().width(800).height(465).center().pad(5);
        clearTable.setSize(800, 465);
		clearTable.setPosition(0, 0);
		
		add(clearTable).height(465).width(800);
		
        // The sequence first sets the scale to 0.1 instantly, then grows to 1 over 0.2 seconds,
        // shrinks to 0.95 over 0.1 and returns to 1 over another 0.1, a 0.4 second pop with a
        // small bounce.
        clearTable.addAction(sequence(scaleTo(0.1f,0.1f), sequence(scaleTo(1f,1f,0.2f), scaleTo(0.95f,0.95f,0.1f), scaleTo(1f,1f,0.1f))));
        // One act call applies the instant shrink before the first frame is drawn, because a
        // sequence advances at most one of its actions per call; the timed steps then play over
        // the following frames.
        clearTable.act(1);
	}
}
