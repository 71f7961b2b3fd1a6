/*
 * Plays the game's click sound and then removes the lobby's second dialog window, which holds the
 * purchase dialog, from whatever stage shows it.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Closes the purchase dialog with a click sound.
 */
class CloseButtonListener extends ChangeListener {
	final PurchaseDialogTask task;

	CloseButtonListener(final PurchaseDialogTask task) {
		super();
		this.task = task;
	}

	@Override
	public void changed(final ChangeEvent event, final Actor actor) {
		task.lobby.game.clickSound.play();
		task.lobby.dialogWindow2.remove();
	}
}
