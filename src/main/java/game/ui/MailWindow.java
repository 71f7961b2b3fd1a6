/*
 * Builds the mail pop-up on the battle stage from a JSON array of letters, each with a title under
 * "t" and a body under "m". Construction first removes any MailWindow already on that stage. It
 * then adds one framed cell per letter, newest (last array entry) first, inside a vertical-only
 * scroll pane. It also writes the newest body to a local file. The window adds itself to the
 * battle stage, so callers only construct it.
 */
package game.ui;

import app.screens.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

// окно с письмами
public class MailWindow extends Window {

    public MailWindow(MainGame game, JSONArray mailJ) {
        super("", game.skin, "BrownWindow");
        // Any older mail window on the battle stage is removed before this one is added.
        for (int i = 0; i < game.battleScreen.stage.getActors().size; i++) {
            if (game.battleScreen.stage.getActors().get(i).getClass().equals(MailWindow.class)) {
                game.battleScreen.stage.getActors().get(i).remove();
            }
        }
        setKeepWithinStage(false);
        Table mainTable = new Table();
        Table top = new Table();
        Table bottom = new Table();
        Actor button = new TextButton("х", game.skin);
        button.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                MailWindow.this.remove();
            }
        });
        //заполняем новую таблицу верхней части
        top.add(new Label("ПОЧТА", new Label.LabelStyle(game.tasksFont28, new Color(1, 1, 0.6f, 1)))).padLeft(40).width(50).height(30);
        top.add(button).padLeft(65).width(30).height(30);

        // создаём ячейку для каждого письма, начиная с последнего
        if (mailJ.length()>0) {
            // The loop walks the array backwards, so the last element becomes the top cell of the
            // list.
            for (int i = mailJ.length()-1; i >=0 ; i--) {
                try {
                    JSONObject jsonObject = mailJ.getJSONObject(i);
                    // текст последнего письма сохраняется в локальный файл
                    if (i==mailJ.length()-1){
                        Gdx.files.local(game.battleScreen.dataDir+"/pochta.txt").writeString(jsonObject.getString("m"),false);
                    }
                    Table frame = new Table();
                    frame.setBackground(game.skin.getDrawable("ramkaRed"));
                    frame.top().padTop(20);
                    Table header = new Table();
                    Table descript = new Table();
                    Label h = new Label(jsonObject.getString("t"),new Label.LabelStyle(game.tasksFont28,new Color(1,1,0.6f,1)));
                    h.setWrap(true);
                    h.setAlignment(Align.center);
                    // Titles of nine or more characters are drawn at 90% so they fit the narrow
                    // header.
                    if (h.getText().length >= 9) {
                        h.setFontScale(0.9f);
                    }
                    String mail=jsonObject.getString("m");
                    Label name = new Label(mail,new Label.LabelStyle(game.whiteFont18, Color.WHITE));
                    name.setWrap(true);
                    name.setAlignment(Align.center);
                    name.setFontScale(0.85f);
                    // Extra cell height for long bodies: 10 for each multiple of 10 from 70 up to
                    // length minus 1. A 95-character body hits 70, 80 and 90, giving 30. A body of
                    // 70 characters or fewer gets 0.
                    float modify=0;
                    for (int c = 70; c < mail.length(); c++) {
                        if (c%10==0){
                            modify+=10;
                        }
                    }
                    // The body font shrinks by 0.001 per character from 0.85, so a 100-character
                    // body ends at 0.75.
                    for (int c = 0; c <mail.length() ; c++) {
                        name.setFontScale(name.getFontScaleX()-0.001f);
                    }
                    // getWidth() here reads the width left by the Window constructor, because
                    // setSize(200,350) runs only after all cells are built.
                    header.add(h).center().width(getWidth());
                    descript.add(name).center().width(getWidth());
                        frame.add(header).width(getWidth()).height(20).top();
                        frame.row();
                        // The body cell is 125 plus the extra height, and the whole frame below is
                        // 175 plus the same amount.
                        frame.add(descript).width(getWidth()).center().height(125+modify);

                        bottom.add(frame).width(getWidth()+30).height(175+modify);
                        bottom.row();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        ScrollPane scrollX = new ScrollPane(bottom);
        // Horizontal scrolling is disabled, so long content only scrolls vertically. Scrollbars
        // stay visible with a fixed-size knob.
        scrollX.setScrollingDisabled(true, false);
        scrollX.setFadeScrollBars(false);
        scrollX.setVariableSizeKnobs(false);
        mainTable.add(top).width(getWidth()+30).height(30);
        mainTable.row();
        mainTable.add(scrollX).expand().fill().padTop(5);
        add(mainTable);
        top();
        padTop(10);
        setSize(200,350);
        setPosition(195,95);
        // The origin is set to the top centre so the pop-in scaling grows out of the window's top
        // edge.
        setOrigin(getWidth()/2,getHeight());
        addAction(sequence(scaleTo(0.1f,0.1f), sequence(scaleTo(1f,1f,0.2f),scaleTo(0.95f,0.95f,0.1f),scaleTo(1f,1f,0.1f))));
        // This first act call applies the instant 10% scale before the window is drawn.
        act(1f);
        game.battleScreen.stage.addActor(this);
    }
}
