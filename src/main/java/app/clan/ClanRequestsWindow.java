/*
 * Builds a scrollable popup listing pending clan join requests from a JSON array, one row per
 * player with name, level icon and buttons to accept or reject. buildLayout replaces any earlier
 * ClanRequestsWindow and builds a title. It then fills a list table row by row and wraps it in a
 * vertically scrolling pane. Last, it plays the same pop-in animation as the other clan windows
 * and adds itself to the stage. Each accept or reject removes only that player's row and sends the
 * player's name over the socket, so the window stays open for the remaining requests.
 */
package app.clan;

import app.screens.GameStage;
import app.screens.MainGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClanRequestsWindow extends Window {

    public ClanRequestsWindow(MainGame game, GameStage stage, JSONArray players, int screenWidth, int screenHeight){
        super("", game.skin, "BrownWindow");

        buildLayout(game, stage, players, screenWidth, screenHeight);
    }

    private void buildLayout(MainGame game, GameStage stage, JSONArray players, int screenWidth, int screenHeight){
        // Replaces an earlier requests window rather than opening a second copy over it.
        for (int i = 0; i < stage.getActors().size; i++){
            if (stage.getActors().get(i).getClass().equals(ClanRequestsWindow.class)){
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

        // top() pins the rows to the window's upper edge, so a short list does not float in the
        // middle.
        top();

        setKeepWithinStage(false);
        // Same geometry as the clan profile popup: 20 px over the given size, centred on (400,
        // 240), with the origin in the middle for the scale animation.
        setSize(screenWidth + 20, screenHeight + 20);
        setPosition(400 - ((int) getWidth() / 2), 240 - ((int) getHeight() / 2));
        setOrigin((int) getWidth() / 2, (int) getHeight() / 2);

        Table tableTitle = new Table();
        tableTitle.setWidth(getWidth() - 50);
        // The title takes 20% of the window height and the list the other 80%, which is trimmed
        // further when the scroll pane is added.
        tableTitle.setHeight(getHeight() * 0.2f);

        Label titleLabel = new Label("ЗАЯВКИ", new Label.LabelStyle(game.tasksFont28, new Color(1,1,0.6f,1)));
        titleLabel.setAlignment(Align.center);
        tableTitle.add(titleLabel).width(titleLabel.getWidth());

        Table tableList = new Table();
        tableList.setWidth(getWidth());
        tableList.setHeight(getHeight() * 0.8f);

        // An empty array leaves the list without rows but still opens the window. An element
        // missing name or mmr throws out of the loop, so the constructor fails and no window
        // reaches the stage.
        for (int k = 0; k < players.length(); k++){
            try {
                JSONObject object = players.getJSONObject(k);

                Table tableRequest = new Table();
                // Each row is 30 px narrower than the window; its cells take 35%, 15%, 25% and 25%
                // of that width, adding up to the whole row.
                tableRequest.setWidth(getWidth() - 30);
                tableRequest.setHeight(60);

                Table tableName = new Table();
                tableName.setWidth(tableRequest.getWidth() * 0.35f);
                tableName.setHeight(tableRequest.getHeight());
                tableName.setBackground(game.skin.getDrawable("ramkaRed"));

                Label nameLabel = new Label(object.getString("name"), new Label.LabelStyle(game.whiteFont20, Color.WHITE));
                nameLabel.setFontScale(0.9f);
                nameLabel.setAlignment(Align.center);
                nameLabel.setWrap(true);
                nameLabel.setWidth(tableName.getWidth() - 30);
                nameLabel.setHeight(tableName.getHeight());

                // Starts from 0.9 and subtracts 0.01 per character, so a 15-character name ends at
                // 0.75.
                for (int i = 0; i < nameLabel.getText().length; i++){
                    nameLabel.setFontScale(nameLabel.getFontScaleX() - 0.01f);
                }

                tableName.add(nameLabel).width(nameLabel.getWidth()).height(nameLabel.getHeight());

                Table tableLevel = new Table();
                tableLevel.setWidth(tableRequest.getWidth() * 0.15f);
                tableLevel.setHeight(tableRequest.getHeight());
                tableLevel.setBackground(game.skin.getDrawable("ramkaRed"));

                // The drawable name is "lvl" plus the level that levelFor derives from the
                // player's mmr, so the skin must hold a drawable for each level that method
                // returns.
                tableLevel.add(new Image(game.skin.getDrawable("lvl" + game.battleScreen.levelFor(object.getInt("mmr"))))).width(tableLevel.getWidth() * 0.7f).height(tableLevel.getHeight() * 0.85f);

                Table tableAccept = new Table();
                tableAccept.setWidth(tableRequest.getWidth() * 0.25f);
                tableAccept.setHeight(tableRequest.getHeight());

                TextButton buttonAccept = new TextButton("Принять", game.skin);
                buttonAccept.getLabel().setFontScale(0.8f);
                buttonAccept.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Only this row leaves the list, and object is captured per iteration, so
                        // each button sends its own player's name.
                        tableRequest.remove();
                        game.menuScreen.showLoadingOverlay();
                        try {
                            game.missionScreen.app.socket.emit("acceptRequestClan", object.getString("name"));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                tableAccept.add(buttonAccept).width(tableAccept.getWidth()).height(tableAccept.getHeight() * 0.95f);
                
                Table tableReject = new Table();
                tableReject.setWidth(tableRequest.getWidth() * 0.25f);
                tableReject.setHeight(tableRequest.getHeight());

                TextButton buttonReject = new TextButton("Отклонить", game.skin);
                buttonReject.getLabel().setFontScale(0.775f);
                buttonReject.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        tableRequest.remove();
                        game.menuScreen.showLoadingOverlay();
                        try {
                            // Mirrors accept, but removes the row and sends the name under the
                            // rejectRequestClan event.
                            game.missionScreen.app.socket.emit("rejectRequestClan", object.getString("name"));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                tableReject.add(buttonReject).width(tableReject.getWidth()).height(tableReject.getHeight() * 0.95f);

                tableRequest.add(tableName).width(tableName.getWidth()).height(tableName.getHeight());
                tableRequest.add(tableLevel).width(tableLevel.getWidth()).height(tableLevel.getHeight());
                tableRequest.add(tableAccept).width(tableAccept.getWidth()).height(tableAccept.getHeight());
                tableRequest.add(tableReject).width(tableReject.getWidth()).height(tableReject.getHeight());

                tableList.add(tableRequest).width(tableRequest.getWidth()).height(tableRequest.getHeight());
                tableList.row();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        ScrollPane scrollList = new ScrollPane(tableList);
        // Horizontal scrolling is off and vertical scrolling on; the scroll bar stays visible
        // instead of fading out.
        scrollList.setScrollingDisabled(true, false);
        scrollList.setFadeScrollBars(false);

        add(buttonClose).right().top().width(30).height(30).colspan(3).expand();
        row();
        add(tableTitle).top().width(tableTitle.getWidth()).height(tableTitle.getHeight()).colspan(3);
        row();
        // The pane is 15 px narrower than the list and 50 px shorter than its 80% share, leaving
        // room for the close button and title rows.
        add(scrollList).top().width(tableList.getWidth() - 15).height(tableList.getHeight() - 50).colspan(3);
        row();

        // Starts invisible, then pops in over 0.4 s exactly like the clan profile popup.
        addAction(Actions.fadeOut(0));
        act(1);
        addAction(Actions.sequence(Actions.scaleTo(0.1f,0.1f),
                Actions.fadeIn(0),
                Actions.sequence(
                        Actions.scaleTo(1f,1f,0.2f),
                        Actions.scaleTo(0.95f,0.95f,0.1f),
                        Actions.scaleTo(1f,1f,0.1f))));
        stage.addActor(this);
    }
}
