/*
 * Builds and immediately shows a pop-up that asks which role to disguise as. It holds a close
 * button, a yellow title and a table of portraits for roles 2, 3, 4, 7, 8, 12, 13 and 16, each
 * shown only when its AssetLoader flag is set. Tapping a portrait removes the window and sends the
 * role id over game.missionScreen.app.socket as event "ad1255"; the close button only removes it.
 * The constructor builds the layout, sizes the window from the number of portrait rows, starts the
 * pop-in animation and adds itself to game.playScreen.gameStage. game.battleScreen must exist at
 * construction, because it supplies the portraits.
 */
package game.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.screens.AssetLoader;
import app.screens.MainGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

/*
 Окно "ПОД КОГО ЗАМАСКИРОВАТЬСЯ?" с желтым заголовком.
 */
public class YellowAdWindow extends Window {

    public YellowAdWindow(final MainGame game) {
        super("", game.skin, "BrownWindow");
            center(); //Содержимое по центру окна
            // Running count of placed portraits. Every time it reaches a multiple of six, the
            // portrait table wraps to a new row and the window grows by 100.
            int i = 0;

            // Keeps the fixed position set below from being shifted to fit inside the stage.
            setKeepWithinStage(false);

            TextButton close = new TextButton("х", game.skin); //Кнопка "х" (закрытия)

            close.addListener(new ChangeListener() { //крестик (закрытие) - прослушиваниe
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Resolves to the window's own remove(), since the listener has none, so
                    // closing sends nothing over the socket.
                    remove();
                }
            });

            // Title tinted yellow (RGB 1, 1, 0.5); long text wraps inside the 460-wide cell.
            Label text = new Label("ПОД КОГО ЗАМАСКИРОВАТЬСЯ?", new Label.LabelStyle(game.tasksFont28, new Color(1,1,0.5f,1f)));
            Table table;
            table = new Table();
            text.setWrap(true);
            text.setAlignment(Align.center);
            // Three window rows: the 30×30 close button at top-right, the title, and the table
            // that receives the portraits.
            add(close).right().top().width(30).height(30).expandX().padTop(5);
            row();
            add(text).top().expand().width(460);
            row();
            add(table).top().expand().width(460);

            // The order of these flag blocks fixes the left-to-right order of the portraits; a
            // role whose flag is false leaves no gap.
            if (AssetLoader.hasMbr) { //Если доступна роль 2
                Image mafiaImage = game.battleScreen.getRoleImage(2); //Изображение роли 2
                mafiaImage.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Tapping a role closes the window and reports the chosen role id through
                        // event "ad1255". Returning true consumes the touch.
                        remove();
                        game.missionScreen.app.socket.emit("ad1255", 2); // Выбранная роль для маскировки
                        return true;
                    }
                });
                // This first block increases i after adding its portrait; the later blocks
                // increase it before, so in both cases i equals the portrait's position once it is
                // placed.
                table.add(mafiaImage).width(70).height(100).padLeft(10);
                i++;
            }
            // Base height for the title plus one portrait row.
            int height = 300;
            if (AssetLoader.hasRole3) {
                i++;
                Image roleImage = game.battleScreen.getRoleImage(3); //Изображение роли 3
                roleImage.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        game.missionScreen.app.socket.emit("ad1255", 3); // Выбранная роль для маскировки
                        return true;
                    }
                });
                table.add(roleImage).width(70).height(100).padLeft(10);
                // Worked case with every flag set: i reaches 6 at role 12, the sixth portrait, so
                // the table wraps there and height becomes 400, and roles 13 and 16 start the
                // second row.
                if (i%6 == 0) {
                    // Wraps the inner portrait table, not the window, so later portraits stack
                    // below inside the same 460-wide cell.
                    table.row();
                    height += 100;
                }
            }
            if (AssetLoader.hasRole4) {
                i++;
                Image roleImage = game.battleScreen.getRoleImage(4); //Изображение роли 4
                roleImage.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Sends the numeric role id with the event; the window is already detached
                        // when the send happens.
                        remove();
                        game.missionScreen.app.socket.emit("ad1255", 4); // Выбранная роль для маскировки
                        return true;
                    }
                });
                table.add(roleImage).width(70).height(100).padLeft(10);
                if (i%6 == 0) {
                    table.row();
                    height += 100;
                }
            }
            if (AssetLoader.hasRole7) {
                i++;
                Image roleImage = game.battleScreen.getRoleImage(7); //Изображение роли 7
                roleImage.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float v, int pointer, int button) {
                        remove();
                        game.missionScreen.app.socket.emit("ad1255", 7); // Выбранная роль для маскировки
                        return true;
                    }
                });
                table.add(roleImage).width(70).height(100).padLeft(10);
                if (i%6 == 0) {
                    table.row();
                    height += 100;
                }
            }
            if (AssetLoader.hasRole8) {
                i++;
                Image roleImage = game.battleScreen.getRoleImage(8); //Изображение роли 8
                roleImage.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        game.missionScreen.app.socket.emit("ad1255", 8); // Выбранная роль для маскировки
                        return true;
                    }
                });
                table.add(roleImage).width(70).height(100).padLeft(10);
                if (i%6 == 0) {
                    table.row();
                    height += 100;
                }
            }
            if (AssetLoader.hasRole12) {
                i++;
                Image roleImage = game.battleScreen.getRoleImage(12); //Изображение роли 12
                roleImage.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        game.missionScreen.app.socket.emit("ad1255", 12); // Выбранная роль для маскировки
                        return true;
                    }
                });
                table.add(roleImage).width(70).height(100).padLeft(10);
                if (i%6 == 0) {
                    table.row();
                    height += 100;
                }
            }
            if (AssetLoader.hasRole13) {
                i++;
                Image roleImage = game.battleScreen.getRoleImage(13); //Изображение роли 13
                roleImage.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        game.missionScreen.app.socket.emit("ad1255", 13); // Выбранная роль для маскировки
                        return true;
                    }
                });
                table.add(roleImage).width(70).height(100).padLeft(10);
                if (i%6 == 0) {
                    table.row();
                    height += 100;
                }
            }
            // This block leaves i unchanged and tests i + 1, the position this last portrait
            // takes. With all eight roles that is 8, so no wrap follows it.
            if (AssetLoader.hasRole16) {
                Image roleImage = game.battleScreen.getRoleImage(16); //Изображение роли 16
                roleImage.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        remove();
                        game.missionScreen.app.socket.emit("ad1255", 16); // Выбранная роль для маскировки
                        return true;
                    }
                });
                table.add(roleImage).width(70).height(100).padLeft(10);
                if (((i+1)%6) == 0) {
                    table.row();
                    height += 100;
                }
            }

            // Width stays at 550 whatever the portrait count; only the height grows with each
            // wrap.
            setSize(550,height);
            // x = 125 with width 550 spans 125 to 675, centred on x = 400.
            setPosition(125,90);

            // Pop-in: set 10% scale at once, grow to 100% over 0.2 s, dip to 95% over 0.1 s, then
            // return to 100% over 0.1 s.
            addAction(sequence(scaleTo(0.1f, 0.1f), sequence(scaleTo(1f,1f, 0.2f), scaleTo(0.95f,0.95f, 0.1f), scaleTo(1f, 1f, 0.1f))));
            // Runs the actions once before the window is shown, so the 10% starting scale applies
            // before the first draw.
            act(1);
            // The window adds itself to the play screen's stage, so callers must not add it again.
            game.playScreen.gameStage.addActor(this);
    }
}
