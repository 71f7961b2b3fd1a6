/*
 * Turns one zone of the city map into a clickable scene2d marker. The constructor places a 75 by
 * 75 rectangle from ZoneData's tables. createView returns an empty Table and queues a
 * ViewBuildTask that later fills it with the owner-coloured frame, the zone icon and the name
 * label. A click on the finished view fades the city screen's zone panels and sends a loadZone
 * event carrying the zone index.
 */
package app.syrivex;

import app.screens.MainGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ZoneActor extends Rectangle {

    int zoneIndex;
    String zoneName;

    /**
     * i indexes ZoneData's parallel arrays, each 21 entries long, so only 0 to 20 work; zone 0,
     * for example, covers x 187.5 to 262.5 and y 165.5 to 240.5.
     */
    ZoneActor(int i) {
        zoneIndex = i;
        zoneName = ZoneData.zoneNames[zoneIndex];
        set(ZoneData.zoneXPositions[i], ZoneData.zoneYPositions[i], 75, 75);
    }

    public Table createView(MainGame game) {
        Table output = new Table();
        // the view is filled in on the render thread
        Gdx.app.postRunnable(new ViewBuildTask(this, output, game));
        // The caller gets the table before the posted task runs, so it stays empty and unsized
        // until a later pass of the render loop.
        return output;
    }

    static class ViewBuildTask implements Runnable {
        final Table root;
        final ZoneActor owner;
        final MainGame appContext;

        ViewBuildTask(ZoneActor owner, Table output, MainGame appContext) {
            this.owner = owner;
            this.root = output;
            this.appContext = appContext;
        }

        @Override
        public void run() {
            // Root copies the owner's rectangle, so the click listener's hit area is the whole 75
            // by 75 square at the zone position.
            root.setWidth(owner.getWidth());
            root.setHeight(owner.getHeight());
            root.setPosition(owner.getX(), owner.getY());
            root.setTouchable(Touchable.enabled);
            root.addListener(new ZoneClickListener(this));

            Table output1 = new Table();

            output1.setWidth(30);
            output1.setHeight(30);
            output1.setBackground(appContext.skin.getDrawable("zones/" + ZoneData.getFrameName(owner.zoneIndex)));

            Image image = new Image(appContext.skin.getDrawable("zones/" + ZoneData.zoneIconKeys[owner.zoneIndex]));
            // The icon is three quarters of the 30 by 30 frame, 22.5 by 22.5, leaving a margin of
            // frame drawable around it.
            image.setWidth(output1.getWidth() * 0.75f);
            image.setHeight(output1.getHeight() * 0.75f);

            Table output2 = new Table();
            output2.setWidth(50);
            output2.setHeight(20);

            Label label = new Label(owner.zoneName, new Label.LabelStyle(appContext.tasksShadowFont, ZoneData.getZoneColor(owner.zoneIndex)));
            label.setFontScale(0.53333f);
            label.setWidth(output2.getWidth());
            label.setAlignment(Align.center);

            // Cells take the sizes set above, with the frame on the first row and the 50-wide name
            // cell on the second; names containing a line break are centred over two lines in that
            // 20-high cell.
            output1.add(image).width(image.getWidth()).height(image.getHeight());
            output2.add(label).width(label.getWidth());
            root.add(output1).width(output1.getWidth()).height(output1.getHeight());
            root.row();
            root.add(output2).width(output2.getWidth()).height(output2.getHeight());
        }

        static class ZoneClickListener extends ClickListener {
            final ViewBuildTask task;

            ZoneClickListener(ViewBuildTask task) {
                this.task = task;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The waiting cursor goes up and the open zone panel and its toggle fade out before
                // the zone is loaded; the null checks let clicks work before those panels exist.
                task.appContext.cityScreen.addCursor();
                if (task.appContext.cityScreen.backZoneButton != null)
                    task.appContext.cityScreen.backZoneButton.addAction(Actions.fadeOut(0.25f));
                if (task.appContext.cityScreen.zoneInfoPanel != null)
                    task.appContext.cityScreen.zoneInfoPanel.addAction(Actions.fadeOut(0.25f));
                task.appContext.missionScreen.app.socket.emit("loadZone", task.owner.zoneIndex);
                Gdx.app.log("clicked zone", "zoneIndex: " + task.owner.zoneIndex);
            }
        }
    }
}
