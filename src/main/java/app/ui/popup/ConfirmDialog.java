/*
 * Builds a pop-up confirmation window whose two buttons run one of many client actions, chosen by
 * the action string. The constructor first removes earlier ConfirmDialog actors from the active
 * stage. A switch, plus a prefix check for banner purchases, then gives cancelButton an
 * action-specific confirm handler. saveButton gets a shared handler that closes the window and
 * does extra work for two actions. Most confirm handlers close the window, may show the menu
 * loading overlay, and emit a socket event. The window sizes and centers itself and starts a
 * scale-in animation, but it never adds itself to a stage, so the caller must do that.
 */
package app.ui.popup;

import app.clan.ClanMemberInfo;
import app.screens.PlayerActor;
import app.screens.AssetLoader;
import app.screens.GameScreen;
import app.screens.MainGame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class ConfirmDialog extends Window {

    final MainGame game;

    /**
     * The action string picks the behaviour. player is read only by the "like" handler, and
     * playerName only by the clan kick, rank change and "kick" handlers. A null action throws
     * NullPointerException at the switch. An action that matches no case and does not start with
     * "buyClanBanner" leaves cancelButton with no listener at all.
     */
    public ConfirmDialog(final MainGame game, String text, final PlayerActor player, final String action, final String playerName) {
        // The title is empty and the style is the skin's "redWindow", so the game skin must define
        // that window style or the lookup fails.
        super("", game.skin, "redWindow");
        this.game = game;

        center();
        setKeepWithinStage(false);

        Stage stage = game.getActiveStage();

        // Removes confirmation windows still on the active stage so a new one is not stacked over
        // an old one.
        for (int i = 0; i < stage.getActors().size; i++) {
            if (stage.getActors().get(i).getClass().equals(ConfirmDialog.class)) {
                stage.getActors().get(i).remove();
            }
        }

        Label descriptionLabel = new Label(text, this.game.skin, "comicdb20");

        // Going by the handlers, saveButton is the dismiss button and cancelButton carries the
        // confirm action for the chosen case.
        TextButton saveButton = new TextButton("", this.game.skin, "DisagreeMagaz");
        TextButton cancelButton = new TextButton("", this.game.skin, "AgreeMagaz");

        saveButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
                // Dismissing "leaveAcc" sets battleScreen.accountEnabled to true. Dismissing
                // "checkGameLeave" clears game state, stops the end music only when it exists and
                // is playing, and switches to the battle screen. Any other action just closes.
                if (action.equals("leaveAcc")) {
                    game.battleScreen.accountEnabled = true;
                } else if (action.equals("checkGameLeave")) {
                    AssetLoader.gameStarted = false;
                    AssetLoader.resetState(game);
                    if (game.playScreen.endMusic != null && game.playScreen.endMusic.isPlaying()) {
                        game.playScreen.endMusic.stop();
                    }
                    game.setScreen(game.battleScreen);
                }
            }
        });

        switch (action) {

            case "kickPlayerClan":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        remove();
                        // The overlay is shown here and nothing in this class hides it. The
                        // follow-up loadProfileClan request reuses the static ClanMemberInfo.id to
                        // reload the clan profile after the kick.
                        game.menuScreen.showLoadingOverlay();
                        game.missionScreen.app.socket.emit("kickPlayerClan", playerName);
                        game.missionScreen.app.socket.emit("loadProfileClan", ClanMemberInfo.id);
                    }
                });
                break;

            case "changeRank":
                cancelButton.addListener(new ChangeListener() {
                    @Override public void changed(ChangeEvent event, Actor actor) {
                        remove();
                        game.menuScreen.showLoadingOverlay();
                        // Same pattern as the kick: send the request, then ask for the clan
                        // profile again with the same static id.
                        game.missionScreen.app.socket.emit("changePlayerRank", playerName);
                        game.missionScreen.app.socket.emit("loadProfileClan", ClanMemberInfo.id);
                    }
                });
                break;

            case "leaveClan":
                // Only this action shrinks the description to three-quarter font scale; the label
                // still wraps within the 330 cell width.
                descriptionLabel.setFontScale(0.75f);
                cancelButton.addListener(new ChangeListener() {
                    @Override public void changed(ChangeEvent event, Actor actor) {
                        remove();
                        game.menuScreen.showLoadingOverlay();
                        game.missionScreen.app.socket.emit("leaveClan");
                    }
                });
                break;

            case "deleteClan":
                cancelButton.addListener(new ChangeListener() {
                    @Override public void changed(ChangeEvent event, Actor actor) {
                        // Unlike the other clan actions this one emits before removing the window;
                        // the order does not change what is sent.
                        game.menuScreen.showLoadingOverlay();
                        game.missionScreen.app.socket.emit("deleteClan");
                        remove();
                    }
                });
                break;

            case "leaveAcc":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Replays a click on battleScreen.actionButton by calling its click
                        // listener directly with a null event and zero coordinates, so that
                        // listener has to work without reading the event.
                        game.battleScreen.actionButton.getClickListener().clicked(null, 0, 0);
                        remove();
                    }
                });
                break;

            case "leaveGame":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.missionScreen.app.socket.emit("uc7054QFxi");
                        // The transition screen is shown only when the play screen is the current
                        // screen; from any other screen only the emit happens.
                        if (game.getScreen() == game.playScreen) game.playScreen.showTransitionScreen(true);
                        remove();
                    }
                });
                break;

            case "mer":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // voteCancelled is set locally before the request goes out, without
                        // waiting for a reply.
                        game.playScreen.voteCancelled = true;
                        game.missionScreen.app.socket.emit("adsm45");
                        remove();
                    }
                });
                break;

            case "leaveSearch":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.battleScreen.resetSearch();
                        remove();
                    }
                });
                break;

            case "checkGameLeave":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Restarts the game from the event log, game info and player names kept in
                        // AssetLoader's static fields, the opposite of the dismiss button's reset
                        // for this action.
                        AssetLoader.startGame(AssetLoader.eventLog, AssetLoader.gameInfo, AssetLoader.playerNames, game);
                        remove();
                    }
                });
                break;

            case "kick":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.missionScreen.app.socket.emit("f8GDb", playerName);
                        remove();
                    }
                });
                break;

            case "like":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // With no ratings left the click is ignored and the window stays open,
                        // because the return comes before remove(). With ratingCount 2, the player
                        // is marked invulnerable, its index in AssetLoader.players is sent, its
                        // bonus rises by one and ratingCount drops to 1. A player absent from that
                        // list is sent as -1.
                        if (game.battleScreen.ratingCount <= 0) return;

                        player.setInvulnerable(true);


                        game.missionScreen.app.socket.emit("cafgYnQiNO", AssetLoader.players.indexOf(player));
                        player.setXBonus(player.getXBonus() + 1);

                        game.battleScreen.ratingCount--;
                        remove();
                    }
                });
                break;


            // The five clanUpgrade cases differ only in the level number, 1 to 5, sent with
            // buyClanUpgrade.
            case "clanUpgrade1":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        remove();
                        game.menuScreen.showLoadingOverlay();
                        game.missionScreen.app.socket.emit("buyClanUpgrade", 1);
                    }
                });
                break;

            case "clanUpgrade2":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        remove();
                        game.menuScreen.showLoadingOverlay();
                        game.missionScreen.app.socket.emit("buyClanUpgrade", 2);
                    }
                });
                break;

            case "clanUpgrade3":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        remove();
                        game.menuScreen.showLoadingOverlay();
                        game.missionScreen.app.socket.emit("buyClanUpgrade", 3);
                    }
                });
                break;

            case "clanUpgrade4":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        remove();
                        game.menuScreen.showLoadingOverlay();
                        game.missionScreen.app.socket.emit("buyClanUpgrade", 4);
                    }
                });
                break;

            case "clanUpgrade5":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        remove();
                        game.menuScreen.showLoadingOverlay();
                        game.missionScreen.app.socket.emit("buyClanUpgrade", 5);
                    }
                });
                break;

            case "maniac":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.playScreen.shieldAvailable = false;
                        // The server gets a zero-based player index, so myPlayerNumber 3 is sent
                        // as 2. shieldAvailable is cleared locally first.
                        game.missionScreen.app.socket.emit("asln1245", GameScreen.myPlayerNumber - 1);
                        remove();
                    }
                });
                break;

            // The five numbered chest cases and the clan chest, which is sent as 6, share one
            // pattern. The local chest counter drops by one before the server answers, and
            // balanceTable stops taking touches. Nothing in this class makes it touchable again.
            case "openChest1":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.battleScreen.chest1Count--;
                        game.missionScreen.app.socket.emit("openChest", 1);
                        game.battleScreen.balanceTable.setTouchable(Touchable.disabled);
                        remove();
                    }
                });
                break;

            case "openChest2":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.battleScreen.chest2Count--;
                        game.missionScreen.app.socket.emit("openChest", 2);
                        game.battleScreen.balanceTable.setTouchable(Touchable.disabled);
                        remove();
                    }
                });
                break;

            case "openChest3":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.battleScreen.chest3Count--;
                        game.missionScreen.app.socket.emit("openChest", 3);
                        game.battleScreen.balanceTable.setTouchable(Touchable.disabled);
                        remove();
                    }
                });
                break;

            case "openChest4":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.battleScreen.chest4Count--;
                        game.missionScreen.app.socket.emit("openChest", 4);
                        game.battleScreen.balanceTable.setTouchable(Touchable.disabled);
                        remove();
                    }
                });
                break;

            case "openChest5":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.battleScreen.chest5Count--;
                        game.missionScreen.app.socket.emit("openChest", 5);
                        game.battleScreen.balanceTable.setTouchable(Touchable.disabled);
                        remove();
                    }
                });
                break;

            case "openChestClan":
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.battleScreen.clanChestCount--;
                        game.missionScreen.app.socket.emit("openChest", 6);
                        game.battleScreen.balanceTable.setTouchable(Touchable.disabled);
                        remove();
                    }
                });
                break;
        }

        // The banner number follows the "buyClanBanner" prefix
        if (action.startsWith("buyClanBanner")) {
            // For action "buyClanBanner3" the remainder "3" parses to 3. A remainder that is not
            // an integer makes parseInt throw NumberFormatException out of the constructor.
            final int bannerNumber = Integer.parseInt(action.replace("buyClanBanner", ""));
            cancelButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.missionScreen.app.socket.emit("buyClanBanner", bannerNumber);

                    game.menuScreen.showLoadingOverlay();
                    remove();
                }
            });
        }

        // Wrapping only works with a set width, which the cell width of 330 below provides.
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center);

        // The label spans three columns while the button row below holds two cells.
        add(descriptionLabel)
                .center()
                .expand()
                .width(330)
                .colspan(3);
        row(); // Move to next row

        // The confirm button sits on the left, pushed in by 30 pixels, and the dismiss button sits
        // to its right; both are fixed 60 by 60 squares.
        add(cancelButton)
                .width(60)
                .height(60)
                .padLeft(30)
                .center()
                .bottom();

        add(saveButton)
                .width(60)
                .height(60)
                .center()
                .bottom();

        // The fixed 380 by 170 size must be set before centering, because the position math reads
        // getWidth and getHeight.
        setSize(380, 170);
        Stage parent;
        // The parent is chosen by the current screen, not by the stage searched at the top. On an
        // 800 by 480 parent the window lands at x 400 - 190 = 210 and y 240 - 85 = 155.
        if (game.getScreen().equals(game.playScreen)) {
            parent = game.playScreen.gameStage;
        } else {
            parent = game.battleScreen.stage;
        }

        setPosition(parent.getWidth() / 2 - getWidth() / 2, parent.getHeight() / 2 - getHeight() / 2);

        // A centered origin makes the scale animation grow and shrink around the middle instead of
        // the bottom-left corner.
        setOrigin(getWidth() / 2, getHeight() / 2);
        // Snaps to 10% scale, grows to full size over 0.2 s, then dips to 95% and back over 0.1 s
        // each: a 0.4 s pop with a small bounce.
        addAction(sequence(scaleTo(0.1f, 0.1f),
                sequence(scaleTo(1f, 1f, 0.2f), scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f))));

        // SequenceAction advances at most one child per act call, so this call applies only the
        // instant 0.1 scale. The window is therefore small before its first draw, and the growth
        // plays on later frames.
        act(1);
    }
}
