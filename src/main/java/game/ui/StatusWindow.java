package game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * Окно поверх игрового стола (GameScreen.statusWindow): GameScreen только рисует его; сейчас это
 * окно описания роли (RoleInfoWindow), которое открывает состав комнаты (RewardTable).
 */
public class StatusWindow extends Window {

    /**
     * Passes straight to Window, where styleName selects the skin's WindowStyle of that name.
     */
    public StatusWindow(String title, Skin skin, String styleName) {
        super(title, skin, styleName);
    }
}
