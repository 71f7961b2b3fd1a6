package app.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Заставка начала игры (GameScreen.overlayActor): запускает анимацию начала игры (startEffect)
 * на игровой сцене. GameScreen рисует эффект, пока заставка стоит на сцене; когда эффект
 * отыграл, заставка убирает себя.
 */
public class MenuScreen extends Actor {

    final MainGame game;

    public MenuScreen(final MainGame game) {
        this.game = game;
        // Not touchable, so the overlay never takes clicks meant for the table under it.
        setTouchable(Touchable.disabled);
        game.playScreen.startEffect.start();
        game.playScreen.gameStage.addActor(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Checked each frame; the overlay is removed on the first act after the effect has
        // finished.
        if (game.playScreen.startEffect.isComplete()) {
            remove();
        }
    }
}
