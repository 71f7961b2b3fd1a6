package game.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.screens.GameStage;
import app.screens.MainGame;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/*
 System message window
 */
//Системное окно сообщения
public class MessageWindow extends Window {
    Label label; //надпись сообщения
    MessageWindow self; //ссылка на это окно
    public MessageWindow(final MainGame game, GameStage stage, String s, final int width, final int height, Boolean smallFont) { //конструктор, параметры(общая таблица, сцена, строка, ширина, высота, пусть это сообщение маленьким шрифтом)
        //Конструктор
        super("", game.skin, "BrownWindow"); //окно без заголовка со стилем BrownWindow
        build(game, stage, s, width, height, smallFont); //Построение окна (параметры: общая таблица, сцена, строка, ширина, высота, пусть это сообщение маленьким шрифтом)

    }


    private void build (final MainGame game, GameStage stage, String string, final int width, final int height, Boolean smallFont) {
         //Построение окна (параметры: общая таблица, сцена, строка, ширина, высота, пусть это сообщение маленьким шрифтом)
        self = this;
        // Existing message windows are removed first, so only one is shown at a time. The check
        // matches this exact class only, so subclasses stay.
        for (int i = 0; i < stage.getActors().size; i++) {//Перебираем актёров сцены
            if (stage.getActors().get(i).getClass().equals(MessageWindow.class)) {//если актёр - окно сообщения, то
                stage.getActors().get(i).remove(); //удаляем старое окно сообщения
            }
        }
        center(); //Содержимое окна по центру
        setKeepWithinStage(false); //окно не удерживается в границах сцены
        // The window is 20 pixels larger than the text area in each direction. This leaves room
        // for the frame.
        setSize(width+20, height+20); //высота и ширина окна=сообщения + 20на20
        // The window is centred on the point (400,240). For example, width 300 and height 100 give
        // a 320x120 window at (240,180). Integer division rounds odd sizes down.
        setPosition(400-((width+20)/2), 240-((height+20)/2)); //расположение=(400-( (ширина+20) /2 ), (240- ( (высота + 20) /2) )
        // The origin is the window centre, so the pop-in scaling grows from the middle.
        setOrigin((width+20)/2, (height+20)/2); //начало=((ширина+20)/2, (высота+20)/2)
        label = new Label(string, game.skin, "comicdb20"); //надпись = (строка, обычный скин и тип с размером шрифом 20)
        if (smallFont) { //Если делаем буквы мелкими
            label.setFontScale(0.75f); //масштаб надписи 3/4
        }
        label.setWrap(true); //перенос по словам
        label.setAlignment(Align.center); //выравнивание текста по центру
        // A click anywhere on the window closes it.
        self.addListener(new ClickListener() { //слушатель кликов по окну
            @Override
            public void clicked(InputEvent event, float x, float y) { //клик
                self.remove(); //удалить данное окно
                // A popup that was held back on the battle screen is shown only after this message
                // closes. It is cleared afterwards so it is not added twice.
                if (game.getScreen().equals(game.battleScreen)) { //если текущий экран - игровой (battleScreen)
                    if (game.battleScreen.pendingPopup != null) { //и есть отложенное окно, то:
                        game.battleScreen.stage.addActor(game.battleScreen.pendingPopup); //показываем его на сцене игрового экрана
                        game.battleScreen.pendingPopup = null; //сбрасываем ссылку на него
                    }
                }
            }
        });
        add(label).center().expand().fill().width(width).height(height).colspan(2); //добавление надписи (по центру, растянуть, ширина, высота, 2 колонки)
        // The window is made fully transparent and applied at once with act(1), so it never
        // flashes at full size before the animation.
        addAction(Actions.fadeOut(0)); //мгновенно скрываем окно
        act(1); //применяем действие
        // fadeIn(0) comes after the 0.1 scale, so the window becomes visible only once it is
        // already small. Then it pops to full size.
        addAction(Actions.sequence(scaleTo(0.1f, 0.1f), Actions.fadeIn(0), sequence(scaleTo(1f,1f, 0.2f), scaleTo(0.95f,0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)))); //появление с анимацией масштаба
        stage.addActor(self); //размещаем окно на сцене
    }
}
