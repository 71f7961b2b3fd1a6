package app.ui.popup;

import app.screens.MainGame;
import app.screens.AssetLoader;
import app.screens.PlayerActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

/**
 * Labels and an optional rank image for one player, in display order. Callers read the entries by
 * position.
 */
public class PlayerActionList extends Array<Actor> {
    public PlayerActionList(MainGame game, int i, PlayerActor player, boolean nicknameTag) {
        super(10);
        PlayerActionList list = this;
        if(nicknameTag) {
            // A name is shown in the end phases (i is the phase) or once the game has started;
            // before that only the seat number is shown.
            if (AssetLoader.endPhases.contains(i) || AssetLoader.gameStarted) {
                Label playr = new Label(player.getPlayerName(), game.skin, "comicdb20");
                list.add(playr);
            } else {
                Label playr = new Label(player.getSkinIndex().toString(), game.skin, "comicdb20");
                list.add(playr);
            }
        }
        // Win rate, praise count and rank appear only in the end phases.
        if (AssetLoader.endPhases.contains(i)) {
            Label proc = new Label(player.getLevel() + "% побед", game.skin, "PercentWin");
            list.add(proc);
            Label head = new Label(player.getXBonus() + " похвал", game.skin, "PercentWin");
            list.add(head);

            // Rank is shown only to a VIP (seeing ranks at the end is a VIP perk) and in mode 0.
            if (game.battleScreen.vipLevel > 1 && AssetLoader.mode == 0) {
                Image rang = new Image();
                int pl = player.getYBonus();
                int k = 0;
                // rank icon chosen by score bands of growing width
                if (pl < 180) {
                    k = pl / 30;
                    rang.setDrawable(game.skin, "lvl" + k);
                }
                if (pl >= 180 && pl < 380) {
                    k = (pl - 180) / 40 + 6;
                    rang.setDrawable(game.skin, "lvl" + k);
                }
                if (pl >= 380 && pl < 630) {
                    k = (pl - 380) / 50 + 11;
                    rang.setDrawable(game.skin, "lvl" + k);
                }
                if (pl >= 630 && pl < 1230) {
                    k = (pl - 630) / 60 + 16;
                    rang.setDrawable(game.skin, "lvl" + k);
                }
                if (pl >= 1230 && pl < 1730) {
                    k = (pl - 1230) / 100 + 26;
                    rang.setDrawable(game.skin, "lvl" + k);
                }
                if (pl >= 1730 && pl < 5230) {
                    k = (pl - 1730) / 700 + 31;
                    rang.setDrawable(game.skin, "lvl" + k);
                }
                // Example: 400 gives (400-380)/50+11 = lvl11. 5229 gives 3499/700+31 = lvl35, so
                // every score from 5230 up stays on lvl35.
                if (pl >= 5230) {
                    rang.setDrawable(game.skin, "lvl35");
                }
                list.add(rang);
            }
        }
    }
}
