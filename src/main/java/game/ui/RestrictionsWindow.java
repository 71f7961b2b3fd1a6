/*
 * Builds a window listing the play restrictions on the player, read from the JSON object held in
 * the battle screen's extraData. Each of eight integer counters that is above zero adds one line
 * showing its count and shrinks the font a little, so longer lists take less room. A fixed header
 * and footer surround the list. Layout, placement and the pop-in animation follow the same pattern
 * as the blocked-account window, with a body 350 pixels high.
 */
package game.ui;

import app.screens.MainGame;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import org.json.JSONException;
import org.json.JSONObject;

public class RestrictionsWindow extends Window {
    public RestrictionsWindow(String message, MainGame context) {
        super(message, context.skin, "BrownWindow");
        this.center();
        this.setKeepWithinStage(false);

        Button closeButton = new TextButton("х", context.skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
            }
        });
        Label mes = new Label("", context.skin, "comicdb20");
        // Read once during construction; later changes to extraData do not update the text.
        JSONObject res = context.battleScreen.extraData;
        String msg = "Вы покинули много игр или на Вас поступило много жалоб.\nНа вас наложены следующие ограничения:\n\n";
        // Starts at full size and loses 0.025 for each listed restriction: three active counters
        // give 1 − 3 × 0.025 = 0.925, and all eight give 0.8.
        float scale = 1f;
        try {
            // With no extraData the window still opens, showing only the header and the closing
            // instruction.
            if(res != null) {
                // When res exists, every key below must be present and numeric, because getInt
                // throws JSONException otherwise; counts of zero or below are left out.
                if (res.getInt("rnd") > 0) {
                    msg += "Игра только за случайную роль (" + res.getInt("rnd") + " раз)\n";
                    scale -= 0.025f;
                }
                if (res.getInt("clothes") > 0) {
                    msg += "Выбор косметики (" + res.getInt("clothes") + " раз)\n";
                    scale -= 0.025f;
                }
                if (res.getInt("information") > 0) {
                    msg += "Игра за роль информации (" + res.getInt("information") + " раз)\n";
                    scale -= 0.025f;
                }
                if (res.getInt("protection") > 0) {
                    msg += "Игра за роль защиты (" + res.getInt("protection") + " раз)\n";
                    scale -= 0.025f;
                }
                if (res.getInt("support") > 0) {
                    msg += "Игра за роль поддержки (" + res.getInt("support") + " раз)\n";
                    scale -= 0.025f;
                }
                if (res.getInt("infomaf") > 0) {
                    msg += "Игра за роль инфо-мафии (" + res.getInt("infomaf") + " раз)\n";
                    scale -= 0.025f;
                }
                if (res.getInt("rm") > 0) {
                    msg += "Игра за рольную мафию (" + res.getInt("rm") + " раз)\n";
                    scale -= 0.025f;
                }
                if (res.getInt("solo") > 0) {
                    msg += "Игра за нейтрала (" + res.getInt("solo") + " раз)\n";
                    scale -= 0.025f;
                }
            }
            msg += "\nЧтобы снять ограничения, необходимо выиграть указанное количество игр.";
            mes.setText(msg);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        mes.setWrap(true);
        mes.setAlignment(Align.center);
        // The scale worked out in the loop applies to the whole message, header and footer
        // included.
        mes.setFontScale(scale);

        this.add(closeButton).right().top().width(30).height(30).expandX().padTop(5);
        this.row();
        this.add(mes).top().expand().width(460);
        this.setSize(550, 350);
        // x = 125 centres the 550-wide window in an 800-wide area; with height 350 and y = 90 the
        // top edge sits at 440.
        this.setPosition(125, 90);
        this.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
        this.act(1);
    }
}
