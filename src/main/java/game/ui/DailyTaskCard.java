package game.ui;

import app.screens.MainGame;
import app.tasks.Objective;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/*
 Class that represents daily task card on the Daily Tasks window
 */
//Класс, представляющий карточку ежедневного задания на окне "Ежедневные задания"
public class DailyTaskCard extends Table {

    //#####Конструктор (создание объекта) DailyTaskCard-ежедневного задания (параметры: скин, экземпляр класса MainGame, задание Objective, порядковый номер для позиции)
    public DailyTaskCard(Skin skin, MainGame game, Objective task, float order) {
        super(skin);

        // The frame drawable sets the card's look, and the 200x200 size set at the end must fit
        // it.
        setBackground(skin.getDrawable("tasksRamka")); //Фоновый рисунок ежедневного задания
        center();
        // Transform is switched on so scale and rotation actions on the card are drawn. The origin
        // (100,100) is the centre of the 200x200 card, so scaling grows from the middle.
        setTransform(true);
        setOrigin(100, 100);

        //LabelStyle - стиль надписи
        Label taskLabel = new Label(task.getDescription(), new LabelStyle(game.tasksFont20, Color.WHITE)); //Надпись с описанием задания && стиль надписи
        // The fixed 190 width makes wrapping work. The same value is reused below as the cell
        // width, so the label stays inside the 200-wide card.
        taskLabel.setWidth(190); //Ширина надписи задания
        taskLabel.setWrap(true); //Перенос надписи по словам
        taskLabel.setAlignment(Align.center); //Выравнивание текста по-центру

        // The font shrinks by 0.0015 for each character, so longer descriptions get smaller text.
        // From the default scale of 1, a 100-character text ends at 1 - 100*0.0015 = 0.85.
        for (int i = 0; i < taskLabel.getText().length; i++) { //Для каждого символа текста
            taskLabel.setFontScale(taskLabel.getFontScaleX()-0.0015f); //Уменьшаем масштаб шрифта
        }

        Label dailyTask = new Label("Ежедневное задание",new LabelStyle(game.tasksFont20, Color.WHITE)); //Лейбл "Ежедневное задание"

        // The header and the description span 2 columns because the reward row below has two
        // cells: the text on the right and the icon on the left.
        add(dailyTask).colspan(2).center().expand().padTop(30); //Добавление лейбла в таблицу + характериситики (в 2 колонки и по центру + отступ вверх)
        row(); //Переход на следующую строчку
        add(taskLabel).center().expand().width(taskLabel.getWidth()).colspan(2); //Добавление описания задания + характеристики (по центру, ширина надписи, в 2 колонки)
        row(); //Переход на следующую строку

        Label reward; //Надпись "Награда"
        Image rewardType; //Изображение награды
        // There is no default branch. Any other reward type adds no cells, and that row stays
        // empty.
        switch (task.getRewardType()) { //По типу награды:
            case Money: //Награда = деньги
                reward = new Label("Награда: "+task.getRewardAmount()+" ",new LabelStyle(game.tasksFont20, Color.WHITE)); //Создание надписи (текст + стиль надписи)
                add(reward).right(); //Добавление в строчку + выравнивание вправо
                rewardType = new Image(skin, "money"); //Создание картинки
                add(rewardType).width(25).height(20).padLeft(3).left(); //Добавление в строку + характеристики: (ширина, высота, отступ слева, выравнивание влево)
                break; //Закрытие случая
            case Ticket: //Награда = билет
                // Ticket rewards show no amount. Only the icon tells what the reward is.
                reward = new Label("Награда: ",new LabelStyle(game.tasksFont20, Color.WHITE)); //Создание надписи без конкретной суммы
                add(reward).right(); //Добавление надписи в правую часть строки

                rewardType = new Image(game.skin, "ticket"); //Создание картинки
                add(rewardType).width(25).height(25).padLeft(3).left(); //Добавление картинки в строку + характеристики (ширина, высота, отступ слева, выравнивание влево)
                break; //Конец case
            case ClassicTicket: //Награда = классический билет
                reward = new Label("Награда: ",new LabelStyle(game.tasksFont20, Color.WHITE)); //Создание надписи со стилем текста
                add(reward).right(); //Добавление её в строку + выравнивание вправо
                rewardType = new Image(game.skin, "classicTicket");
                add(rewardType).width(25).height(25).padLeft(3).left();
                break; //закрытие case
            case Chips: //Награда = фишки
                reward = new Label("Награда: "+task.getRewardAmount()+" ", new LabelStyle(game.tasksFont20, Color.WHITE));
                add(reward).right();
                rewardType = new Image(game.skin, "chips");
                add(rewardType).width(25).height(20).padLeft(3).left();
                break; //закрытие case
        }
        row(); //Новая строка в таблице

        // This shows progress as "current/target", for example 3/10.
        Label requirement = new Label(task.getPlayerIndex()+"/"+task.getTargetCount(), new LabelStyle(game.tasksFont28, new Color(0, 1, 0, 1))); //Прогресс/цель задания зелёным цветом
        // The 28-size font scaled by 0.83333 draws at about 23 pixels.
        requirement.setFontScale(.83333f); //Масштаб надписи (≈5/6)
        add(requirement).center().colspan(2).padBottom(30);

        setSize(200,200); //ширина, высота (размер ежедневного задания)
        // Cards are spaced 50 pixels apart horizontally, one step per order. The vertical position
        // is fixed at 140.
        setPosition(50*order,140); //позиция ежедневного задания
    }

}
