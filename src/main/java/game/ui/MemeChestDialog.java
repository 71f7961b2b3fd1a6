/*
 * Builds a full-screen 800 by 480 overlay that previews what a chest can yield: one role skin, two
 * unique head items, four ordinary head items, four card backs, and the consumable icons. Each
 * titled section is a label row above a row holding a nested table of images from
 * game.battleScreen, all inside a vertically scrolling column with a close button at the end. A
 * translucent backdrop catches touches over the whole screen, and a queued scale sequence pops the
 * content in when it first appears.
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

public class MemeChestDialog extends Table{

	public MemeChestDialog(final Skin skin, final MainGame game){
		setSize(800, 480);
		setPosition(0, 0);
		center();
		// The 1x1 translucent grey pixmap is turned into a texture and stretched as the backdrop
		// over the full 800 by 480 size.
		Pixmap pixmap = new Pixmap(1,1,Pixmap.Format.Alpha);
		pixmap.setColor(0.3f, 0.3f, 0.3f, 0.95f);
		pixmap.fill();
		setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
		setTransform(true);
		// Enabling touch on the table itself, rather than the default childrenOnly, makes every
		// touch within its bounds stop here instead of reaching actors behind it.
		setTouchable(Touchable.enabled);
		Table clearTable = new Table();
		Table mainTable = new Table();
		ScrollPane pane = new ScrollPane(mainTable, skin);
		// Sideways scrolling is turned off, so only vertical scrolling is allowed, and the knob
		// keeps one size regardless of content height.
		pane.setScrollingDisabled(true, false);
        pane.setVariableSizeKnobs(false);
        
        Label l1 = new Label("МЕМНЫЙ СУНДУК", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
        l1.setAlignment(Align.center);
        
        Label lMayGet = new Label("Может выпасть:", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
        lMayGet.setAlignment(Align.center);
        
        Label l2 = new Label("Скины на роли: (могут выпасть только имеющиеся роли)", skin, "comicdb20");
        Label l3 = new Label("Уникальные головные уборы:", skin, "comicdb20");
        Label l4 = new Label("Обычные головные уборы:", skin, "comicdb20");
        Label l5 = new Label("Обычные рубашки карт:", skin, "comicdb20");
        Label l6 = new Label("Расходуемые товары:", skin, "comicdb20");
        
        mainTable.add(l1).center().expand();
        mainTable.row();
        
        mainTable.add(lMayGet).center().expand();
        mainTable.row();
        
        mainTable.add(l2).left().padLeft(10).padTop(25).expand();
        mainTable.row();
        
        Table skinsTable = new Table();
        // This section holds a single 75 by 110 preview, so the skins row has one cell with a 5
        // pixel left pad.
        skinsTable.add(new Image(game.battleScreen.mafia2Skin)).width(75).height(110).expand().padLeft(5);
        mainTable.add(skinsTable).left().expand().pad(10);
        mainTable.row();
        
        mainTable.add(l3).left().padLeft(10).padTop(10).expand();
        mainTable.row();
        
        Table headDecorTable = new Table();
        headDecorTable.add(new Image(game.battleScreen.chest1_1Icon)).width(70).height(70).expand().padLeft(5);
        headDecorTable.add(new Image(game.battleScreen.chest1_2Icon)).width(70).height(70).expand().padLeft(25);
        mainTable.add(headDecorTable).left().expand().pad(10);
        mainTable.row();
        
        mainTable.add(l4).left().padLeft(10).padTop(10).expand();
        mainTable.row();
        
        Table simpleDecorTable = new Table();
        // Each row of previews pads its first image 5 pixels on the left and each later one 25,
        // giving 70 by 70 cells for head items.
        simpleDecorTable.add(new Image(game.battleScreen.backgroundTexture2)).width(70).height(70).expand().padLeft(5);
        simpleDecorTable.add(new Image(game.battleScreen.backgroundTexture)).width(70).height(70).expand().padLeft(25);
        simpleDecorTable.add(new Image(game.battleScreen.mrHatIcon)).width(70).height(70).expand().padLeft(25);
        simpleDecorTable.add(new Image(game.battleScreen.background)).width(70).height(70).expand().padLeft(25);
        mainTable.add(simpleDecorTable).left().expand().pad(10);
        mainTable.row();
        
        mainTable.add(l5).left().padLeft(10).padTop(10).expand();
        mainTable.row();
        
        Table cardDecorTable = new Table();
        cardDecorTable.add(new Image(game.battleScreen.avatar1)).width(70).height(100).expand().padLeft(5);
        cardDecorTable.add(new Image(game.battleScreen.avatar2)).width(70).height(100).expand().padLeft(25);
        cardDecorTable.add(new Image(game.battleScreen.avatar4)).width(70).height(100).expand().padLeft(25);
        cardDecorTable.add(new Image(game.battleScreen.avatar6)).width(70).height(100).expand().padLeft(25);
        mainTable.add(cardDecorTable).left().expand().pad(10);
        mainTable.row();
        
        mainTable.add(l6).left().padLeft(10).padTop(10).expand();
        mainTable.row();
        
        Table priceTable = new Table();
        // These icons are skin drawables looked up by name in game.skin; the tickets use 60 by 60
        // cells and money and chips use 60 by 40.
        priceTable.add(new Image(game.skin.getDrawable("ticket"))).height(60).width(60).pad(7).expand();
        priceTable.add(new Image(game.skin.getDrawable("classicTicket"))).height(60).width(60).pad(7).expand();
        priceTable.add(new Image(game.skin.getDrawable("money"))).height(40).width(60).pad(7).expand();
        priceTable.add(new Image(game.skin.getDrawable("chips"))).height(40).width(60).pad(7).expand();
        mainTable.add(priceTable).left().expand().pad(10);
        mainTable.row();

        Actor b = new TextButton("ВЫЙТИ", skin);
		b.addListener(new ChangeListener(){
			public void changed(ChangeEvent event, Actor actor){
				// The button's ChangeListener detaches the whole dialog from its parent, which
				// removes it from the stage.
				MemeChestDialog.this.remove();
			}
		});
        
        mainTable.add(b).center().expand().pad(10).width(150).height(50);
        
        // The pane's fixed 800 by 465 cell makes longer content scroll, and clearTable matches
        // that size so the scale animation works on one box.
        clearTable.add(pane).expand().top().width(800).height(465).center().pad(5);
        clearTable.setSize(800, 465);
		clearTable.setPosition(0, 0);
		
		add(clearTable).height(465).width(800);
		
        // Instant scale to 0.1, then a 0.2 second grow to 1, a 0.1 second dip to 0.95, and a 0.1
        // second return to 1.
        clearTable.addAction(sequence(scaleTo(0.1f,0.1f), sequence(scaleTo(1f,1f,0.2f), scaleTo(0.95f,0.95f,0.1f), scaleTo(1f,1f,0.1f))));
        // Because a sequence steps into at most one new action per act call, this call applies
        // only the instant shrink, so the first frame already shows the small size before the
        // timed steps run.
        clearTable.act(1);
	}
}
