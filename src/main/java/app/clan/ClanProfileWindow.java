/*
 * Builds a centred popup for one clan described by a JSON object: a banner with the clan name, a
 * button that requests the clan's full profile over the socket, and a button that sends a join
 * request. The constructor does all the work through buildLayout. It replaces any earlier
 * ClanProfileWindow, lays out four rows, starts an opening animation and adds itself to the stage,
 * so callers only construct it. Missing JSON keys surface as unchecked RuntimeExceptions.
 */
package app.clan;

import app.screens.GameStage;
import app.screens.MainGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import org.json.JSONException;
import org.json.JSONObject;

public class ClanProfileWindow extends Window {

    public ClanProfileWindow(MainGame game, GameStage stage, JSONObject clan, int screenWidth, int screenHeight){
        super("", game.skin, "BrownWindow");

        buildLayout(game, stage, clan, screenWidth, screenHeight);
    }

    private void buildLayout(MainGame game, GameStage stage, JSONObject clan, int screenWidth, int screenHeight){
        // An exact class match removes an earlier clan profile popup, so opening a second clan
        // replaces the first instead of stacking on it.
        for (int i = 0; i < stage.getActors().size; i++){
            if (stage.getActors().get(i).getClass().equals(ClanProfileWindow.class)){
                stage.getActors().get(i).remove();
            }
        }

        Button buttonClose = new TextButton("X", game.skin);
        buttonClose.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.clickSound.play();
                remove();
            }
        });

        center();

        setKeepWithinStage(false);
        // The window is 20 px larger than the given size in each direction and centred on (400,
        // 240); for 760×440 it becomes 780×460 at position (10, 10).
        setSize(screenWidth + 20, screenHeight + 20);
        setPosition(400 - ((int) getWidth() / 2), 240 - ((int) getHeight() / 2));
        // A centred origin makes the scale animation grow about the middle rather than the
        // bottom-left corner.
        setOrigin((int) getWidth() / 2, (int) getHeight() / 2);

        Table tableName = new Table();
        tableName.setWidth(getWidth() - 50);
        tableName.setHeight(getHeight() * 0.3f);
        try {
            tableName.setBackground(BannerUtils.getBannerDrawable(game, clan.getString("banner")));


            Label nameLabel = new Label(clan.getString("name"), new Label.LabelStyle(game.whiteFont24Alt, Color.WHITE));
            nameLabel.setWidth(tableName.getWidth() - 10);
            nameLabel.setWrap(true);
            nameLabel.setAlignment(Align.center);

            // Shrinks the font by 0.01 per character from Label's default scale of 1, so a
            // 20-character name draws at 0.80.
            for (int i = 0; i < nameLabel.getText().length; i++){
                nameLabel.setFontScale(nameLabel.getFontScaleX() - 0.01f);
            }

            tableName.add(nameLabel).width(nameLabel.getWidth());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        TextButton buttonProfile = new TextButton("Профиль клана", game.skin);
        buttonProfile.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
                game.menuScreen.showLoadingOverlay();
                try {
                    // The id is read only at click time, and the window is already removed,
                    // leaving the loading overlay as the only visible feedback.
                    game.missionScreen.app.socket.emit("loadProfileClan", clan.getInt("id"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        buttonProfile.getLabel().setFontScale(0.83333f);

        TextButton buttonApply = new TextButton("Подать заявку", game.skin);
        buttonApply.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
                game.menuScreen.showLoadingOverlay();
                try {
                    game.missionScreen.app.socket.emit("sendRequestClan", clan.getInt("id"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        buttonApply.getLabel().setFontScale(0.83333f);
        try {
            // Applying is blocked when the player is already in a clan or the clan is full;
            // members 30 with maxMembers 30 disables it.
            if (game.battleScreen.inClan || clan.getInt("members") >= clan.getInt("maxMembers")){
                buttonApply.setDisabled(true);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        add(buttonClose).right().top().width(30).height(30).colspan(3).expand();
        row();
        add(tableName).center().width(tableName.getWidth()).height(tableName.getHeight()).colspan(3);
        row();
        add(buttonProfile).center().expand().colspan(3);
        row();
        add(buttonApply).center().expand().colspan(3);
        row();

        // fadeOut(0) followed by act(1) applies full transparency at once, so the window stays
        // invisible until the sequence below fades it in.
        addAction(Actions.fadeOut(0));
        act(1);
        // Jumps to 10% scale, turns opaque, grows to full size in 0.2 s, dips to 95% and settles
        // back over another 0.2 s.
        addAction(Actions.sequence(Actions.scaleTo(0.1f,0.1f),
                Actions.fadeIn(0),
                Actions.sequence(
                        Actions.scaleTo(1f,1f,0.2f),
                        Actions.scaleTo(0.95f,0.95f,0.1f),
                        Actions.scaleTo(1f,1f,0.1f))));
        stage.addActor(this);
    }
}
