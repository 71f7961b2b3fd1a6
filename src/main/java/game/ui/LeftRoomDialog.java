/*
 * Shows a red pop-up telling the player they left the given room and may be penalised. The close
 * button only dismisses it. The return button emits a socket event and then dismisses it.
 */
package game.ui;

import app.screens.MainGame;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class LeftRoomDialog extends Window {

    public LeftRoomDialog(String title, Skin skin, Integer roomNumber, MainGame game){
        super(title, skin,"redWindow");
        center();
        // Keeping within stage is off, so the fixed position set below is not clamped to the stage
        // edges.
        setKeepWithinStage(false);
        Actor button = new TextButton("х", skin);
        button.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Closing only detaches the window from its stage and sends nothing, unlike the
                // return button.
                LeftRoomDialog.this.remove();
            }
        });
        Label label = new Label("Вы покинули комнату "+roomNumber+"."+"\nЕсли вы не вернётесь в игру,\nто понесёте наказание.\nХотите вернуться в игру?",skin,"comicdb20");
        label.setWrap(true);
        label.setAlignment(Align.center);
        Actor toTheRoom = new TextButton("Вернуться", skin);
        toTheRoom.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Returning sends this fixed message through the mission screen's socket before
                // the dialog closes.
                game.missionScreen.app.socket.emit("y2dRK4wqPc");
                LeftRoomDialog.this.remove();
            }
        });

        add(button).right().top().width(30).height(30).expandX().padTop(17);
        row();
        add(label).center().expand().width(460);
        row();
        add(toTheRoom).center().bottom().expand().height(50).width(150);

        setSize(550, 260);
        setPosition(125, 110);
        // The window starts at 10% scale, grows to full size in 0.2 s, then dips to 95% and
        // settles at 100% over another 0.2 s.
        addAction(sequence(scaleTo(0.1f,0.1f), sequence(scaleTo(1f,1f,0.2f),scaleTo(0.95f,0.95f,0.1f),scaleTo(1f,1f,0.1f))));
        // A sequence runs one step per act call, so this first call applies the instant 10% scale
        // before the window is first drawn.
        act(1f);
    }
}
