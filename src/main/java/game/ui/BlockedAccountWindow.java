/*
 * Shows a window telling the player their account is blocked, including the end time and reason
 * passed in, and a close button that takes the window off the stage. The constructor lays out a
 * two-row table, sizes and places the window, then starts a short pop-in scale animation.
 */
package game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class BlockedAccountWindow extends Window {
    public BlockedAccountWindow(String title, Skin skin, String until, String reason) {
        super(title, skin, "BrownWindow");
        this.center();
        this.setKeepWithinStage(false);

        Button closeButton = new TextButton("х", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
            }
        });
        // until and reason are joined into the text as given, so a null argument appears as the
        // text "null".
        Label mes = new Label("Ваш аккаунт был заблокирован до\n" + until + " по причине: \n" + reason +
                "\n\nОбжаловать наказание вы можете в нашем дискорде или ВК.", skin, "comicdb20");
        mes.setWrap(true);
        mes.setAlignment(Align.center);

        this.add(closeButton).right().top().width(30).height(30).expandX().padTop(5);
        this.row();
        this.add(mes).top().expand().width(460);
        this.setSize(550, 300);
        // 125 and 90 centre the 550 by 300 window in an 800 by 480 area: (800 − 550) / 2 = 125 and
        // (480 − 300) / 2 = 90.
        this.setPosition(125, 90);
        // Snaps to a tenth of full size, grows back over 0.2 s, then dips to 0.95 and returns to 1
        // over 0.1 s each, giving a small bounce.
        this.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1f, 1f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
        // Steps the new actions once right away, so the sequence has started before the window is
        // first drawn.
        this.act(1);
    }
}
