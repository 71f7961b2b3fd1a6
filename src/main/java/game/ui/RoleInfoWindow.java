package game.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.screens.ChipRates;
import app.screens.GameStage;
import app.screens.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.json.JSONException;

public class RoleInfoWindow extends StatusWindow {
    Label label;
    RoleInfoWindow self;
    Image image;
    public RoleInfoWindow(final MainGame game, GameStage stage, final int width, final int height, final int roleId) { //конструктор, параметры(общая таблица, сцена, ширина, высота, id роли)
        //Конструктор
        super("", game.skin, "infoRole"); //окно без заголовка со стилем infoRole
        build(game, stage, width, height, roleId); //Построение окна (параметры: общая таблица, сцена, ширина, высота, id роли)

    }


    private void build (final MainGame game, GameStage stage, final int width, final int height, final int roleId) {
         //Построение окна (параметры: общая таблица, сцена, ширина, высота, id роли)
        self = this;
        // Only MessageWindow actors are removed here. Earlier role info windows stay on the stage.
        for (int i = 0; i < stage.getActors().size; i++) {//Перебираем актёров сцены
            if (stage.getActors().get(i).getClass().equals(MessageWindow.class)) {//если актёр - окно сообщения, то
                stage.getActors().get(i).remove(); //удаляем окно сообщения
            }
        }
        center(); //Содержимое окна по центру
        setKeepWithinStage(false); //окно не удерживается в границах сцены
        // The window is 20 pixels larger than the content area in each direction. It is centred on
        // (400,240), and its origin is the centre, for scaling.
        setSize(width+20, height+20); //высота и ширина окна + 20на20
        setPosition(400-((width+20)/2), 240-((height+20)/2)); //расположение=(400-( (ширина+20) /2 ), (240- ( (высота + 20) /2) )
        setOrigin((width+20)/2, (height+20)/2); //начало=((ширина+20)/2, (высота+20)/2)
        // The content is built and the window is added on the next render-thread frame. Until then
        // this object is not on the stage and holds no children.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                label = new Label("", game.skin, "comicdb20"); //надпись = (пустая строка, обычный скин и тип с размером шрифом 20)
                label.setWrap(true); //перенос по словам
                label.setAlignment(Align.center); //выравнивание текста по центру
                self.addListener(new ClickListener() { //слушатель кликов по окну
                    @Override
                    public void clicked(InputEvent event, float x, float y) { //клик
                        self.remove(); //удалить данное окно
                    }
                });
                // The role image sits on top at 96.5x150. The text gets the remaining area.
                image = game.battleScreen.getRoleImage(roleId);
                try {
                    // Descriptions are looked up by role id as an index. A missing or wrong entry
                    // throws JSONException, and a fixed error text is shown instead.
                    label.setText(ChipRates.descriptions.getString(roleId));
                } catch (JSONException e) {
                    label.setText("Произошла ошибка загрузки описания роли. Перезайдите в аккаунт и попробуйте еще раз.");
                }
                add(image).center().expand().fill().width(96.5f).height(150).colspan(2);
                row();
                // The label size is the given size minus the image size. For example, 300x400
                // gives a 203.5x250 text area.
                add(label).center().expand().fill().width(width-96.5f).height(height-150f).colspan(2); //добавление надписи (по центру, растянуть, ширина, высота, 2 колонки)
                // The window is hidden and applied at once, so it appears only through the pop-in
                // animation below.
                addAction(Actions.fadeOut(0)); //мгновенно скрываем окно
                act(1); //применяем действие
                addAction(Actions.sequence(scaleTo(0.1f, 0.1f), Actions.fadeIn(0), sequence(scaleTo(1f,1f, 0.2f), scaleTo(0.95f,0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)))); //появление с анимацией масштаба
                stage.addActor(self);
            }
        });
    }
}
