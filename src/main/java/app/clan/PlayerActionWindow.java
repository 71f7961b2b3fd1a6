/*
 * Builds a popup of actions on one clan member: a panel with the member's name, a rank button and
 * a kick button. buildLayout replaces any earlier PlayerActionWindow, lays out the rows, animates
 * in and adds itself to the stage. Neither action runs directly. Each closes this window and opens
 * a ConfirmDialog on the menu screen's stage, passing an event name and the player's name.
 */
package app.clan;

import app.screens.GameStage;
import app.screens.MainGame;
import app.ui.popup.ConfirmDialog;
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

public class PlayerActionWindow extends Window {

    public PlayerActionWindow(MainGame game, GameStage stage, String playerName, int rank, int screenWidth, int screenHeight){
        super("", game.skin, "BrownWindow");

        buildLayout(game, stage, playerName, rank, screenWidth, screenHeight);
    }

    /**
     * rang is the target member's rank, while the viewer's own rank comes from the static
     * ClanMemberInfo.rank.
     */
    private void buildLayout(MainGame game, GameStage stage, String playerName, int rang, int screenWidth, int screenHeight){
        for (int i = 0; i < stage.getActors().size; i++){
            if (stage.getActors().get(i).getClass().equals(PlayerActionWindow.class)){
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
        setSize(screenWidth + 20, screenHeight + 20);
        setPosition(400 - ((int) getWidth() / 2), 240 - ((int) getHeight() / 2));
        // Same size, centring on (400, 240) and middle origin as the other clan popups.
        setOrigin((int) getWidth() / 2, (int) getHeight() / 2);

        Table tableDiscription = new Table();
        tableDiscription.setWidth(getWidth() - 50);
        tableDiscription.setHeight(getHeight() * 0.3f);

        tableDiscription.setBackground(game.skin.getDrawable("NewChat"));

        Label nameLabel = new Label(playerName, new Label.LabelStyle(game.whiteFont20, Color.WHITE));
        nameLabel.setWidth(tableDiscription.getWidth() - 15);
        nameLabel.setWrap(true);
        nameLabel.setAlignment(Align.center);

        // The name wraps inside a label 15 px narrower than the panel, so long names take more
        // lines instead of widening the window.
        tableDiscription.add(nameLabel).width(nameLabel.getWidth());


        TextButton buttonRank = new TextButton("Повысить", game.skin);
        // Only rang 1 switches the button to its alternate label; any other value keeps the
        // default. Whichever label is set is also quoted in the confirmation question.
        if (rang == 1){
            buttonRank.setText("Понизить");
        }
        buttonRank.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
                // The question is built from the button's current label and the player name, so it
                // matches the button. The dialog goes on game.menuScreen.stage, not the stage
                // passed in.
                game.menuScreen.stage.addActor(new ConfirmDialog(game, "Вы действительно хотите " + buttonRank.getLabel().getText() + " игрока " + playerName + "?",
                        null,
                        "changeRank",
                        playerName));
            }
        });
        buttonRank.getLabel().setFontScale(0.83333f);

        TextButton buttonKick = new TextButton("Изгнать", game.skin);
        buttonKick.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
                game.menuScreen.stage.addActor(new ConfirmDialog(game, "Вы действительно хотите изгнать игрока " + playerName + "?",
                        null,
                        "kickPlayerClan",
                        playerName));
            }
        });
        buttonKick.getLabel().setFontScale(0.83333f);

        add(buttonClose).right().top().width(30).height(30).colspan(3).expand();
        row();
        add(tableDiscription).center().width(tableDiscription.getWidth()).height(tableDiscription.getHeight()).colspan(3);

        // Only a leader sees the rank row; the button is still built and wired for everyone else
        // but never added. The kick row is added for every viewer.
        if (ClanMemberInfo.rank.equals(ClanMemberInfo.ClanRank.LEADER)){
            row();
            add(buttonRank).center().expand().colspan(3);
        }
        row();
        add(buttonKick).center().expand().colspan(3);
        row();

        // Starts invisible, then pops in over 0.4 s like the other clan windows.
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
