/*
 * Builds a popup for picking the clan banner from one horizontally scrolling row of previews:
 * first a "null" cell for no banner, then one cell per code in ClanInfo.banners, each showing
 * ClanInfo.name. Clicking a cell closes the window, stores the code in ClanInfo.banner, emits
 * "updateClanBanner" with it over the socket and repaints the caller's clanTable with the matching
 * drawable. ClanInfo must be loaded before the window is built.
 */
package app.clan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import app.screens.MainGame;

public class BannerPickerWindow extends Window {
    public BannerPickerWindow(MainGame _ref, Table clanTable, int w, int h) {
        super("", _ref.skin, "BrownWindow");

        build(_ref, clanTable, w, h);
    }

    /**
     * Makes a square cell half as wide as bannerGrid, with a banner strip as wide as the cell and
     * 40% of its height; the string "null" selects the NewChat drawable instead of a "banners/"
     * entry.
     */
    private Table createBannerCell(MainGame _ref, Table bannerGrid, String bannerDrawable) {
        Table bannerCell = new Table();
        bannerCell.setWidth(bannerGrid.getWidth() * 0.5f);
        bannerCell.setHeight(bannerGrid.getWidth() * 0.5f);

        Table banner = new Table();
        banner.setBackground(bannerDrawable.equals("null") ? _ref.skin.getDrawable("NewChat") : _ref.skin.getDrawable(bannerDrawable));

        banner.setWidth(bannerCell.getWidth());
        banner.setHeight(bannerCell.getHeight() * 0.4f);

        Label clanName = new Label(ClanInfo.name, new Label.LabelStyle(_ref.whiteFont20, Color.WHITE));

        // Shrink the font a little for every character of the name
        for (int i = 0; i < clanName.getText().length; i++) {
            // Starting from the default scale of 1, a 10-character name ends at 0.9 and a
            // 25-character name at 0.75.
            clanName.setFontScale(clanName.getFontScaleX() - 0.01f);
        }

        clanName.setWidth(banner.getWidth() - 30);

        clanName.setAlignment(Align.center);
        clanName.setWrap(true);

        banner.add(clanName).width(clanName.getWidth());

        bannerCell.add(banner).width(banner.getWidth()).height(banner.getHeight());

        return bannerCell;
    }

    private void build(MainGame _ref, Table clanTable, int w, int h) {
        // Any BannerPickerWindow already on the active stage is removed first, so reopening
        // replaces the old picker instead of stacking copies.
        Stage stage = _ref.getActiveStage();
        Array<Actor> actors = stage.getActors();
        for (int i = 0; i < actors.size; i++) {
            if (actors.get(i).getClass().equals(BannerPickerWindow.class)) actors.get(i).remove();
        }

        TextButton dailyQuestsButton = new TextButton("X", _ref.skin);
        dailyQuestsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                _ref.clickSound.play();
                remove();
            }
        });

        this.top();
        this.setKeepWithinStage(false);
        // Both sizes grow by 20 before use, and the window is centred on point (400, 240) with its
        // origin in the middle so the scale animation grows from the centre; w = 400, h = 300
        // gives 420 by 320 at (190, 80).
        this.setSize(w += 20, h += 20);
        this.setPosition(400 - w / 2, 240 - h / 2);
        this.setOrigin(w / 2, h / 2);

        Table titleTable = new Table();
        titleTable.setWidth(this.getWidth() - 50);
        titleTable.setHeight(this.getHeight() * 0.2f);

        Label titleLabel = new Label("СМЕНИТЬ БАННЕР", new Label.LabelStyle(_ref.tasksFont28, new Color(1, 1, 0.6f, 1)));
        titleLabel.setAlignment(Align.center);
        titleTable.add(titleLabel).width(titleLabel.getWidth());

        Table bannerGrid = new Table();
        bannerGrid.setWidth(this.getWidth());
        bannerGrid.setHeight(this.getHeight() * 0.8f);


            Actor bannerCell;

            bannerCell = createBannerCell(_ref, bannerGrid, "null");

            // The listener runs in the capture phase, ahead of the child banner and label, and it
            // removes the window before storing and sending the choice.
            bannerCell.addCaptureListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    remove();
                    ClanInfo.banner = "null";
                    _ref.missionScreen.app.socket.emit("updateClanBanner", "null");
                    clanTable.setBackground(_ref.skin.getDrawable("NewChat"));
                }
            });

            bannerGrid.add(bannerCell).width(bannerCell.getWidth()).height(bannerCell.getHeight());

            for (int i = 0; i < ClanInfo.banners.size(); i++) {
                // Codes sit as Integers in a raw ArrayList, hence the cast; finalI is the copy the
                // listener captures, and code 3 maps to the drawable "banners/3".
                int finalI = (int) ClanInfo.banners.get(i);

                bannerCell = createBannerCell(_ref, bannerGrid, "banners/" + (int) ClanInfo.banners.get(i));
                bannerCell.addCaptureListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        remove();
                        ClanInfo.banner = String.valueOf(finalI);
                        _ref.missionScreen.app.socket.emit("updateClanBanner", String.valueOf(finalI));
                        clanTable.setBackground(_ref.skin.getDrawable("banners/" + finalI));
                    }
                });

                // bannerGrid never gets row(), so all cells share one row, which is why only
                // horizontal scrolling is enabled below.
                bannerGrid.add(bannerCell).width(bannerCell.getWidth()).height(bannerCell.getHeight()).padLeft(35);
            }

        ScrollPane bannersScrollPane = new ScrollPane(bannerGrid);
        bannersScrollPane.setScrollingDisabled(false, true);


        this.add(dailyQuestsButton).right().top().width(30).height(30).colspan(3).expand();
        this.row();
        this.add(titleTable).top().width(titleTable.getWidth()).height(titleTable.getHeight()).colspan(3);
        this.row();
        this.add(bannersScrollPane).top().width(bannerGrid.getWidth() - 15).height(bannerGrid.getHeight() - 50).colspan(3);
        this.row();

        // fadeOut(0) with act(1f) makes the window transparent before its first draw; the sequence
        // then sets 10% scale, shows it, grows to full size over 0.2 s and dips to 0.95 and back.
        this.addAction(Actions.fadeOut(0));
        this.act(1f);
        this.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.fadeIn(0),
                Actions.sequence(Actions.scaleTo(1, 1, (0.2f)), Actions.scaleTo(0.95f, 0.95f, (0.1f)), Actions.scaleTo(1, 1, (0.1f)))));


        stage.addActor(this);
    }
}
