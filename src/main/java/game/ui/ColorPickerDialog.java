/*
 * Builds an 800x480 overlay that previews the twelve chat-text colours one chest can drop, as one
 * strip of swatches in a vertically scrolling column. The constructor sets up the backdrop, the
 * title, the swatch strip and an exit button, then starts a pop-in scale animation on the inner
 * table. Pressing exit detaches the panel from its parent.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ColorPickerDialog extends Table {

    public ColorPickerDialog(Skin skin, MainGame game) {
        this.setSize(800, 480);
        setPosition(0, 0);
        center();
        // The one-pixel pixmap texture is stretched by the drawable across the whole table as its
        // backdrop.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.Alpha);
        pixmap.setColor(0.3f, 0.3f, 0.3f, 0.95f);
        pixmap.fill();
        this.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
        this.setTransform(true);
        // Making the table itself touchable lets clicks on the empty backdrop stop here rather
        // than fall through to actors underneath.
        this.setTouchable(Touchable.enabled);

        Table mainTable = new Table();
        Table innerTable = new Table();

        ScrollPane scrollPane = new ScrollPane(innerTable, skin);
        // Only vertical scrolling is allowed, so the swatch row must fit the 800-pixel width.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setVariableSizeKnobs(false);

        Label statLabel = new Label("ЦВЕТНОЙ СУНДУК", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
        statLabel.setAlignment(Align.center);
        Label chestItemsHeader = new Label("Может выпасть:", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)));
        chestItemsHeader.setAlignment(Align.center);
        Label textColorsLabel = new Label("Цвет текста в чате:", skin, "comicdb20");

        innerTable.add(statLabel).center().expand();
        innerTable.row();
        innerTable.add(chestItemsHeader).center().expand();
        innerTable.row();
        innerTable.add(textColorsLabel).left().padLeft(10).padTop(10).expand();
        innerTable.row();

        // Twelve 50-pixel swatches, the first with padLeft 5 and the rest with 15, give 12×50 + 5
        // + 11×15 = 770 px. The cell's pad(10) on both sides brings this to 790, within the
        // 800-pixel width.
        Table chestItemsTable = new Table();
        // colorSwatch takes a "#RRGGBB" hex string, and its result is placed directly as a table
        // cell.
        chestItemsTable.add(game.battleScreen.colorSwatch("#F80000")).width(50).height(50).expand().padLeft(5);
        chestItemsTable.add(game.battleScreen.colorSwatch("#EC7B1C")).width(50).height(50).expand().padLeft(15);
        chestItemsTable.add(game.battleScreen.colorSwatch("#026AA7")).width(50).height(50).expand().padLeft(15);
        chestItemsTable.add(game.battleScreen.colorSwatch("#43B581")).width(50).height(50).expand().padLeft(15);
        chestItemsTable.add(game.battleScreen.colorSwatch("#7FFF00")).width(50).height(50).expand().padLeft(15);
        chestItemsTable.add(game.battleScreen.colorSwatch("#00FFFF")).width(50).height(50).expand().padLeft(15);
        chestItemsTable.add(game.battleScreen.colorSwatch("#FF6347")).width(50).height(50).expand().padLeft(15);
        chestItemsTable.add(game.battleScreen.colorSwatch("#FFFF00")).width(50).height(50).expand().padLeft(15);
        chestItemsTable.add(game.battleScreen.colorSwatch("#9946AD")).width(50).height(50).expand().padLeft(15);
        chestItemsTable.add(game.battleScreen.colorSwatch("#FC0FC0")).width(50).height(50).expand().padLeft(15);
        chestItemsTable.add(game.battleScreen.colorSwatch("#AD734B")).width(50).height(50).expand().padLeft(15);
        chestItemsTable.add(game.battleScreen.colorSwatch("#808080")).width(50).height(50).expand().padLeft(15);

        innerTable.add(chestItemsTable).left().top().expand().pad(10);
        innerTable.row();

        TextButton backButton = new TextButton("ВЫЙТИ", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // remove() detaches this dialog from its parent when the exit button's change
                // event fires.
                ColorPickerDialog.this.remove();
            }
        });

        innerTable.add(backButton).center().expand().pad(10).width(150).height(50);

        // The scroll pane's cell is pinned to 800x465 with pad(5), and mainTable gets the same
        // fixed size.
        mainTable.add(scrollPane).expand().top().width(800).height(465).center().pad(5);
        mainTable.setSize(800, 465);
        mainTable.setPosition(0, 0);
        add(mainTable).height(465).width(800);
        // The panel snaps to 0.1 scale at once, then grows to 1 over 0.2 s, eases to 0.95 over 0.1
        // s and settles at 1 over 0.1 s.
        mainTable.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
        // This single act call completes the instant shrink before the first draw, so the growth
        // starts from a tenth of full size.
        mainTable.act(1f);

    }
}
