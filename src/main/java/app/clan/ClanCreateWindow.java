/*
 * Builds the clan-creation popup: a cost line with an info button, a name field, a two-choice
 * fraction select box and a create button. The create button starts disabled and is re-checked
 * after every keystroke in the name field. Pressing it shows the menu screen's loading overlay and
 * emits "createClan" with the typed name and the selected fraction string. Earlier instances on
 * the given stage are removed before the new one is added.
 */
package app.clan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import app.screens.GameStage;
import app.screens.MainGame;
import game.ui.MessageWindow;

public class ClanCreateWindow extends Window {
    public ClanCreateWindow(MainGame _ref, GameStage stage, int w, int h) {
        super("", _ref.skin, "BrownWindow");

        build(_ref, stage, w, h);
    }

    private void build(MainGame _ref, GameStage stage, int w, int h) {
        Array<Actor> actors = stage.getActors();
        for (int i = 0; i < actors.size; i++) {
            if (actors.get(i).getClass().equals(ClanCreateWindow.class)) actors.get(i).remove();
        }

        TextButton dailyQuestsButton = new TextButton("X", _ref.skin);
        dailyQuestsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                _ref.clickSound.play();
                remove();
            }
        });

        this.center();
        this.setKeepWithinStage(false);
        // Both sizes grow by 20 and the window is centred on (400, 240) with its origin at its
        // middle; a 350 by 300 request becomes 370 by 320 placed at (215, 80).
        this.setSize(w += 20, h += 20);
        this.setPosition(400 - w / 2, 240 - h / 2);
        this.setOrigin(w / 2, h / 2);

        Table costTable = new Table();
        costTable.setWidth(this.getWidth() - 80);
        costTable.setHeight(30);

        Label costLabel = new Label("Стоимость: 1000 монет", new Label.LabelStyle(_ref.whiteFont18, Color.WHITE));

        costLabel.setWidth(costTable.getWidth() - 80);

        costLabel.setWrap(true);
        costLabel.setAlignment(Align.center);

        costTable.add(costLabel).width(costLabel.getWidth());

        ImageButton setQuestStartSongButton = new ImageButton(_ref.skin.getDrawable("questIMini"));
        // Returning true from touchDown claims the touch, so the message opens on press; it goes
        // to the menu screen's stage, not the stage passed in.
        setQuestStartSongButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                _ref.menuScreen.stage.addActor(new MessageWindow(_ref, _ref.menuScreen.stage, "В будущем за клан будет невозможно вернуть монеты, поменять название клана, поменять фракцию клана.\n\nБолее подробная информация о кланах находится в верхнем левом углу\n\nВыбирайте с умом!", 370, 275, true));
                return true;
            }
        });
        costTable.add(setQuestStartSongButton).top().width(30).height(30).colspan(3).padLeft(5);


        final TextField clanNameField = new TextField("", _ref.skin);
        final TextButton createClanButton = new TextButton("Создать", _ref.skin);

        final SelectBox fractionSelect = new CenteredSelectBox(_ref, "Закон", "Криминал");

        createClanButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                _ref.menuScreen.showLoadingOverlay();
                // The fraction is sent as the selected item's string, not as an index.
                _ref.missionScreen.app.socket.emit("createClan", clanNameField.getText(), fractionSelect.getSelected());
            }
        });

        createClanButton.getLabel().setFontScale(0.83333f);

        // Disabled because the name field starts empty; only the key listener below can enable it.
        createClanButton.setDisabled(true);

        clanNameField.setMessageText("Название клана");

        // 25 is the upper bound; the lower bound of 3 is checked when enabling the create button.
        clanNameField.setMaxLength(25);

        clanNameField.setAlignment(Align.center);
        clanNameField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter hides the on-screen keyboard but still falls through to the button check.
                if (key == '\n') Gdx.input.setOnscreenKeyboardVisible(false);

                // Enabled only when the balance is at least 1000, the figure in costLabel, and the
                // name has at least 3 characters; a balance of 999 or the name "ab" keeps it
                // disabled. This runs only on key input, so a balance change shows up at the next
                // keystroke.
                createClanButton.setDisabled(!(_ref.battleScreen.balance >= 1000) || !(clanNameField.getText().length() >= 3));
            }
        });

        Table selectsTable = new Table();

        Label fractionLabel = new Label("Фракция", new Label.LabelStyle(_ref.whiteFont18, Color.WHITE));

        costLabel.setWidth(costTable.getWidth() - 35);

        costLabel.setWrap(true);
        costLabel.setAlignment(Align.center);

        selectsTable.add(fractionLabel);
        selectsTable.row();
        selectsTable.add(fractionSelect).width(175);

        this.add(dailyQuestsButton).right().top().width(30).height(30).colspan(3).expand();
        this.row();
        this.add(costTable).top().width(costTable.getWidth()).height(costTable.getHeight()).colspan(3);
        this.row();
        // The name field takes 70% and the selects table 50% of the window width, which already
        // includes the extra 20.
        this.add(clanNameField).top().width(this.getWidth() * 0.7f).height(40).colspan(3).padTop(15);
        this.row();
        this.add(selectsTable).top().width(this.getWidth() * 0.5f).height(30).colspan(3).padTop(30);
        this.row();
        this.add(createClanButton).top().expand().colspan(3).padTop(40);
        this.row();

        // fadeOut(0) with act(1f) hides the window before its first draw; it then grows from 10%
        // scale to full over 0.2 s with a short 0.95 bounce.
        this.addAction(Actions.fadeOut(0));
        this.act(1f);
        this.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.fadeIn(0),
                Actions.sequence(Actions.scaleTo(1, 1, (0.2f)), Actions.scaleTo(0.95f, 0.95f, (0.1f)), Actions.scaleTo(1, 1, (0.1f)))));


        stage.addActor(this);
    }
}
