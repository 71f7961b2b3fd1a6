package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class LobbyScreen implements Screen {
    Timer.Task pendingTask;
    public JSONArray clothesList;
    public GameStage stage;
    public String colorHex = "#FFFFFF";
    public String dataDir = "";
    public Integer coins;
    Integer lastNumber;
    Boolean lastIndex, searchQueued, colorsLoaded;
    boolean searching;
    Integer searchSeconds;
    public Boolean amberUnlocked, blueUnlocked, pinkOwned, brownUnlocked, redOwned, orangeOwned, greenOwned, chartreuseOwned, cyanUnlocked, tomatoOwned, yellowOwned, purpleOwned, greyOwned;
    final MainGame game;
    public Texture backgroundTexture4;
    Table contentTable;
    public TextButton searchButton;
    Label averageLabel, hintLabel;
    Table searchPanel;
    public TextButton actionButton;
    Table headerTable;

    /**
     * Maps a point total to a level from 0 to 35; any negative total gives 0. Steps widen as the
     * level grows: 30 points up to 180, 40 up to 380, 50 up to 630, 60 up to 1230, 100 up to 1730,
     * then 700 up to 4530. For example, 200 gives 6 and 2000 gives 31.
     */
    public Integer levelFor(int p) {
        if (p < 30) return 0;
        if (p < 60) return 1;
        if (p < 90) return 2;
        if (p < 120) return 3;
        if (p < 150) return 4;
        if (p < 180) return 5;
        if (p < 220) return 6;
        if (p < 260) return 7;
        if (p < 300) return 8;
        if (p < 340) return 9;
        if (p < 380) return 10;
        if (p < 430) return 11;
        if (p < 480) return 12;
        if (p < 530) return 13;
        if (p < 580) return 14;
        if (p < 630) return 15;
        if (p < 690) return 16;
        if (p < 750) return 17;
        if (p < 810) return 18;
        if (p < 870) return 19;
        if (p < 930) return 20;
        if (p < 990) return 21;
        if (p < 1050) return 22;
        if (p < 1110) return 23;
        if (p < 1170) return 24;
        if (p < 1230) return 25;
        if (p < 1330) return 26;
        if (p < 1430) return 27;
        if (p < 1530) return 28;
        if (p < 1630) return 29;
        if (p < 1730) return 30;
        if (p < 2430) return 31;
        if (p < 3130) return 32;
        if (p < 3830) return 33;
        if (p < 4530) return 34;
        // Level 35 is the cap: every total of 4530 or more lands here.
        return 35;
    }

    /**
     * The work is posted to the render thread, so the colors are applied on a later frame, not
     * before this call returns.
     */
    public void applySavedColors(JSONObject data, boolean bootHint) { Gdx.app.postRunnable(new SavedColorsRunnable(this, data, bootHint)); }

    /**
     * Rebuilds the content area as a grid of color swatches, one for each unlocked or owned color.
     * The flags are unboxed Booleans, so each must be set before this runs, or the if tests throw
     * a NullPointerException.
     */
    public void buildColorPicker() {
        // The body runs on the render thread because it clears and refills scene2d tables.
        Gdx.app.postRunnable(new Runnable() { @Override public void run() {  contentTable.clear();
                Label.LabelStyle st = new Label.LabelStyle(game.tasksFont28, new Color(1f, 1f, 0.6f, 1f));
                Label c = new Label("Выберите цвет текста", st);
                Table inner = new Table();
                Table wrapper = new Table();
                Table rowT = new Table();
                rowT.add(c).center().expand();
                wrapper.add(rowT).center().expand();
                wrapper.row();
                Table contentRow = new Table();
                // default white option
                new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                // White is always offered, so the picker is never empty even when no other color
                // is unlocked.
                Actor box1 = colorSwatch("#FFFFFF");
                contentRow.add(box1).width(50).height(50).left().pad(10);
                // Each swatch overwrites color.txt under dataDir with its hex value, sets colorHex
                // to match, then leaves the picker by calling showHistoryView. Returning true
                // claims the touch.
                box1.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#FFFFFF";
                        Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } });
                // cnt counts the swatches placed so far, starting at 1 for white, and decides
                // where the row break goes.
                int cnt = 1;
                if (amberUnlocked) {Actor box2 = colorSwatch("#FFBF00");
                    contentRow.add(box2).width(50).height(50).left().pad(10);
                    box2.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#FFBF00";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); cnt++; }
                if (pinkOwned) {cnt++;
                    Actor aq1 = colorSwatch("#FC0FC0");
                    contentRow.add(aq1).width(50).height(50).left().pad(10);
                    aq1.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            colorHex = "#FC0FC0"; Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (brownUnlocked) {cnt++;
                    Actor brown = colorSwatch("#AD734B");
                    contentRow.add(brown).width(50).height(50).left().pad(10);
                    brown.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#AD734B";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (blueUnlocked) {cnt++;
                    Actor blue = colorSwatch("#026AA7");
                    contentRow.add(blue).width(50).height(50).left().pad(10);
                    blue.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#026AA7";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (redOwned) {cnt++;
                    Actor red = colorSwatch("#F80000");
                    contentRow.add(red).width(50).height(50).left().pad(10);
                    red.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#F80000";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (orangeOwned) {cnt++;
                    Actor lg = colorSwatch("#EC7B1C");
                    contentRow.add(lg).width(50).height(50).left().pad(10);
                    lg.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#EC7B1C";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (greenOwned) {cnt++;
                    Actor teal = colorSwatch("#43B581");
                    contentRow.add(teal).width(50).height(50).left().pad(10);
                    teal.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#43B581";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (chartreuseOwned) {cnt++;
                    Actor chartreuse = colorSwatch("#7FFF00");
                    contentRow.add(chartreuse).width(50).height(50).left().pad(10);
                    chartreuse.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#7FFF00";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                // White plus the eight colors above make at most nine swatches, so the tenth can
                // only be cyan or a later color. That is why only these later blocks test for the
                // break.
                if (cyanUnlocked) {cnt++;
                    // the tenth swatch starts a second row
                    if (cnt == 10) {
                        contentRow.row();
                    }
                    Actor cyan = colorSwatch("#00FFFF");
                    contentRow.add(cyan).width(50).height(50).left().pad(10);
                    cyan.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#00FFFF";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (tomatoOwned) {cnt++;
                    if (cnt == 10) {
                        contentRow.row();
                    }
                    Actor tomato = colorSwatch("#FF6347");
                    contentRow.add(tomato).width(50).height(50).left().pad(10);
                    tomato.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#FF6347";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (yellowOwned) {cnt++;
                    if (cnt == 10) {
                        contentRow.row();
                    }
                    Actor lb = colorSwatch("#FFFF00");
                    contentRow.add(lb).width(50).height(50).left().pad(10);
                    lb.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#FFFF00";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (purpleOwned) {cnt++;
                    if (cnt == 10) {
                        contentRow.row();
                    }
                    Actor purple = colorSwatch("#9946AD");
                    contentRow.add(purple).width(50).height(50).left().pad(10);
                    purple.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#9946AD";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                if (greyOwned) {
                    // This block tests cnt + 1 because cnt is not incremented for grey. Grey
                    // breaks the row when it would be the tenth swatch.
                    if (cnt + 1 == 10) {
                        contentRow.row();
                    }
                    Actor grey = colorSwatch("#808080");
                    contentRow.add(grey).width(50).height(50).left().pad(10);
                    grey.addListener(new InputListener() { @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { colorHex = "#808080";
                            Gdx.files.local(dataDir + "/color.txt").writeString(colorHex, false); showHistoryView(); return true; } }); }
                wrapper.add(contentRow).expand().padTop(50f);
                inner.add(wrapper).expand().pad(5f).top();
                ScrollPane sp = new ScrollPane(inner);
                // Horizontal scrolling is off, so a wide row is not panned sideways. Only vertical
                // scrolling is possible.
                sp.setScrollingDisabled(true, false);
                contentTable.add(sp).expand().fill();
            }
        });
    }

    /**
     * Puts the search UI back in its idle state on the render thread. It is meant to be called
     * when a search is stopped.
     */
    public void resetSearch() { Gdx.app.postRunnable(new Runnable() { @Override public void run() { searchButton.setText("НАЧАТЬ ПОИСК"); searching = false;
                // The pending timer task, if any, is cancelled before the server is notified, so
                // it does not fire after the reset. The counter goes back to 0 for the next
                // search.
                if (pendingTask != null) {pendingTask.cancel(); }searchSeconds = 0; game.network.server.socket.send("9qTLLXwLjI");  searchPanel.clear();
                // The panel shrinks to 170 by 70 and fades out at the same time, both over 0.5
                // seconds. Its children are cleared first, so only the empty panel animates.
                searchPanel.addAction(Actions.parallel(Actions.sizeTo(170, 70, 0.5f), Actions.fadeOut(0.5f)));
                averageLabel.setVisible(false); hintLabel.setVisible(false); } }); }
}
