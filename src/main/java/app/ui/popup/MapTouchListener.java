/*
 * Handles taps on player figures on the game map and opens the popup that fits the current game
 * state. The checks run in a fixed order and the first match wins. A started game gets the player
 * action menu; otherwise certain phases open the settings screen, a tap on the local player does
 * nothing, phases 3 and 4 open a location panel, and end phases open the action menu. State comes
 * from AssetLoader's static fields and from the playScreen slots chatPopup and voteDialog, which
 * are replaced rather than stacked.
 */
package app.ui.popup;

import app.screens.PlayerActor;
import app.screens.AssetLoader;
import app.screens.MainGame;
import game.ui.HelpWindow;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class MapTouchListener extends InputListener {
    MainGame game;

    public MapTouchListener(MainGame game) {
        this.game = game;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Actor p;
        try {
            // Assumes the listener is attached only to PlayerActor actors; any other actor throws
            // here and falls into the catch below.
            PlayerActor player = (PlayerActor)event.getListenerActor();

            PlayerActor localPlayer = AssetLoader.findLocalPlayer();
            // Once the game has started, any open chat popup is dropped and a new PlayerActionMenu
            // replaces it, so none of the phase checks below are reached.
            if (AssetLoader.gameStarted && (p = game.playScreen.chatPopup) != null) {
                p.remove();
            }
            PlayerActor gp = (PlayerActor) event.getListenerActor();
            if (AssetLoader.gameStarted) {
                game.playScreen.chatPopup = new PlayerActionMenu(game, gp, game.battleScreen.ratingCount, true);
                game.playScreen.gameStage.addActor(game.playScreen.chatPopup);
                return true;
            }

            // Even phases 8 to 18 and phases 91 to 95 send a visible, not removed target to the
            // settings screen. This check comes before the local-player check, so the local player
            // can be chosen here too.
            if (!player.isHidden() && !player.isRemoved() && (AssetLoader.phase.intValue() == 8
                    || AssetLoader.phase.intValue() == 10
                    || AssetLoader.phase.intValue() == 12
                    || AssetLoader.phase.intValue() == 14
                    || AssetLoader.phase.intValue() == 16
                    || AssetLoader.phase.intValue() == 18
                    || AssetLoader.phase.intValue() == 91
                    || AssetLoader.phase.intValue() == 92
                    || AssetLoader.phase.intValue() == 93
                    || AssetLoader.phase.intValue() == 94
                    || AssetLoader.phase.intValue() == 95
                )) {
                game.settingsScreen.target = player;
                game.setScreen(game.settingsScreen);
                return true;
            }

            // Phase 4 goes to the settings screen only while a vote is awaited and the target is
            // neither removed nor done; otherwise it falls through to the location panel below.
            if (AssetLoader.phase == 4 && game.playScreen.isAwaitingVote && !player.isRemoved() && !player.isDone()) {
                game.settingsScreen.target = player;
                game.setScreen(game.settingsScreen);
                return true;
            }

            // A tap on the local player is consumed without opening anything once the checks above
            // have not matched.
            if (player.equals(localPlayer)) return true;


            if (AssetLoader.phase.intValue() == 3 || AssetLoader.phase.intValue() == 4) {
                // A HelpWindow is created on each such tap. Any previous voteDialog is removed
                // first, so at most one LocationInfoPanel stays attached through this slot.
                new HelpWindow(game.playScreen.gameStage, 15, null, game);

                if (game.playScreen.voteDialog != null) {
                    game.playScreen.voteDialog.remove();
                }
                game.playScreen.voteDialog = new LocationInfoPanel(game, player);
                game.playScreen.gameStage.addActor(game.playScreen.voteDialog);
                game.playScreen.voteDialog.animateIn();

                return true;
            }

            if (AssetLoader.endPhases.contains(AssetLoader.phase)) {
                if (game.playScreen.chatPopup != null) {
                    game.playScreen.chatPopup.remove();
                }
                game.playScreen.chatPopup = new PlayerActionMenu(game, player, game.battleScreen.ratingCount, true);
                game.playScreen.gameStage.addActor(game.playScreen.chatPopup);
                return true;
            }
        } catch (Exception e) {
            // Any failure, such as a listener actor that is not a PlayerActor or a missing
            // playScreen field, shows an error message instead of escaping the input handler.
            game.playScreen.showBigMessage("Ошибка нажатия на карту");
        }
        // true is returned on every path, so each touch counts as handled and this listener also
        // receives the matching touchUp.
        return true;
    }
}
