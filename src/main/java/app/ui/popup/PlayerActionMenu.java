/*
 * Builds a pop-up action menu for one player, placed beside that player's actor with a
 * grow-and-settle animation. The constructor does all the work. It adds a background and close
 * icon in end phases or once the game has started, then the rows from PlayerActionList, then
 * praise, complaint, kick and special buttons chosen by phase, player flags, voting mode and the
 * viewer's role. menuHeight grows with each added row and sets both the table's height and its
 * vertical position. Action buttons remove the menu before opening a dialog or emitting the
 * player's index over the socket.
 */
package app.ui.popup;

import app.screens.MainGame;
import app.screens.PlayerActor;
import app.screens.GameScreen;
import app.screens.AssetLoader;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PlayerActionMenu extends Table {
    final MainGame game;
    Image closeImage;
    TextButton specialButton;
    TextButton kickButton;
    TextButton praiseButton;
    TextButton complainButton;
    /**
     * Starts at 60; each PlayerActionList row adds 40 and each extra button adds 35.
     */
    Integer menuHeight = 60;

    public PlayerActionMenu(final MainGame game, final PlayerActor player, int praisesLeft, boolean dontShow) {
        this.game = game;
        top();
        if (AssetLoader.endPhases.contains(AssetLoader.phase) || AssetLoader.gameStarted)
            this.setBackground(game.skin.getDrawable("ramkaRed"));
        if (game.playScreen.gameStage.getActors().contains(this, true)) this.remove();
        this.setTouchable(Touchable.enabled);
        // Transform must be on for the scale actions at the end to scale the table and its
        // children.
        this.setTransform(true);

        closeImage = new Image(game.skin.getDrawable("krest"));
        closeImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                PlayerActionMenu.this.remove();
                return true;
            }
        });

        praiseButton = new TextButton("похвалить", game.skin);
        praiseButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // For an invulnerable player the touch does nothing and the menu stays open.
                if (!player.isInvulnerable()) {
                    PlayerActionMenu.this.remove();
                    game.playScreen.confirmDialog = new ConfirmDialog(game, "Вы хотите похвалить игрока?", player, "like", "");
                    game.playScreen.gameStage.addActor(game.playScreen.confirmDialog);
                }
                return true;
            }
        });

        complainButton = new TextButton("жалоба", game.skin);
        complainButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A flagged player gets no new ComplaintWindow here.
                if (!player.isFlagged()) {
                    PlayerActionMenu.this.remove();
                    game.playScreen.helpWindow = new ComplaintWindow(game, player, game.playScreen.gameStage);
                    game.playScreen.gameStage.addActor(game.playScreen.helpWindow);
                }
                return true;
            }
        });

        specialButton = new TextButton("спецдействие", game.skin);
        specialButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                PlayerActionMenu.this.remove();
                if (game.playScreen.voteDialog != null)
                    game.playScreen.voteDialog.remove();
                // Stores the target's index before emitting it; searchMode 16 below shows this
                // button only while dayNumber is not -1.
                game.playScreen.dayNumber = AssetLoader.players.indexOf(player);
                game.missionScreen.app.socket.emit("asln1245", AssetLoader.players.indexOf(player));
                return true;
            }
        });

        kickButton = new TextButton("выставить", game.skin);
        kickButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                PlayerActionMenu.this.remove();
                if (game.playScreen.voteDialog != null)
                    game.playScreen.voteDialog.remove();
                // Setting speechSkipFlag hides the kick button from later menus.
                game.playScreen.speechSkipFlag = true;
                game.missionScreen.app.socket.emit("a52ja45", AssetLoader.players.indexOf(player));
                return true;
            }
        });

        if (AssetLoader.endPhases.contains(AssetLoader.phase) || AssetLoader.gameStarted) {
            this.add(closeImage).right().top().width(40).height(40).expandX();
            this.row();
        }

        PlayerActionList lines = new PlayerActionList(game, AssetLoader.phase, player, dontShow);
        // Cell size goes by exact class: plain TextButtons get 140×35 and plain Images 50×50,
        // while subclasses fall to the last branch because equals is used rather than instanceof.
        for (Actor line : lines) {
            Cell cell;
            if (line.getClass().equals(TextButton.class))
                cell = this.add(line).height(35f).width(140f);
            else if (line.getClass().equals(Image.class))
                cell = this.add(line).width(50f).height(50f);
            else
                cell = this.add(line);
            cell.center();
            menuHeight += 40;
            this.row();
        }

        // None of the options below is offered on the viewer's own player.
        if (!player.getSkinIndex().equals(GameScreen.myPlayerNumber)) {
            // Praise also needs an end phase and at least one praise left.
            if (!player.isInvulnerable() && AssetLoader.endPhases.contains(AssetLoader.phase) && praisesLeft > 0) {
                this.add(praiseButton).height(35f).width(140f).pad(10f).center();
                menuHeight += 35;
                this.row();
            }

            if (!player.isFlagged()) {
                this.add(complainButton).height(35f).width(140f).center();
                menuHeight += 35;
                this.row();
            }

            // Kick shows only to a non-spectator in phase 3 with classic voting, before
            // speechSkipFlag is set, and for a player not removed.
            if (!game.playScreen.isSpectator && AssetLoader.phase == 3 && AssetLoader.classicVoting && !game.playScreen.speechSkipFlag && !player.isRemoved()) {
                this.add(kickButton).height(40f).width(180f).center().padTop(10f);
                menuHeight += 35;
            }

            if (!game.playScreen.isSpectator && !player.isRemoved() && AssetLoader.votingRoles.contains(game.battleScreen.searchMode)) {
                // searchMode 13 offers the special action in phase 3 or 4, mode 8 only in phase 3,
                // and mode 16 in phase 3 once dayNumber is set.
                if (game.battleScreen.searchMode == 13 && (AssetLoader.phase == 3 || AssetLoader.phase == 4)) {
                    this.add(specialButton).height(40f).width(180f).center().padTop(10f);
                    menuHeight += 35;
                }
                if (game.battleScreen.searchMode == 8 && AssetLoader.phase == 3) {
                    this.add(specialButton).height(40f).width(180f).center().padTop(10f);
                    menuHeight += 35;
                }
                if (game.battleScreen.searchMode == 16 && AssetLoader.phase == 3 && game.playScreen.dayNumber != -1) {
                    this.add(specialButton).height(40f).width(180f).center().padTop(10f);
                    menuHeight += 35;
                }
            }
        }
        this.setHeight(menuHeight);
        this.setWidth(180f);
        // Opens to the right of players in the left half and to the left otherwise, e.g. x = 500
        // gives 365.
        this.setX(player.getX() < 400f ? player.getX() + 35f : player.getX() - 135f);
        // Lower-half players get the menu above them unless it would pass 480, e.g. y = 200 with
        // menuHeight 175: 200 + 50 + 175 = 425, so y = 250.
        if (player.getY() < 240f) {
            //Если сверху не хватает места для всех опций
            if (player.getY() + 50f + menuHeight > 480f) {
                this.setY(player.getY() - 50f);
            } else {
                this.setY(player.getY() + 50f);
            }
        } else {
            //Если снизу не хватает места для всех опций
            if (player.getY() - (menuHeight + 50) < 0f) {
                // Upper-half players get it below; e.g. y = 300 and menuHeight 175 leave 75 of
                // room, so y = 175, while with too little room it sits 50 higher.
                this.setY(player.getY() - menuHeight + 100f);
            } else {
                this.setY(player.getY() - menuHeight + 50f);
            }
        }
        // Centring the origin makes the scale animation grow from the middle.
        this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
        this.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f),
                        Actions.scaleTo(1f, 1f, 0.1f))));
        // A sequence advances one step per act call, so this runs only the instant scaleTo, and
        // the menu is already at 0.1 scale before it is first drawn.
        this.act(1f);
    }
}
