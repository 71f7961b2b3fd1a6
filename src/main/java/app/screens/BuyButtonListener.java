package app.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Sends the purchase of the dialog's item in the quantity typed. A ChangeListener, so a disabled
 * buy button sends nothing.
 */
class BuyButtonListener extends ChangeListener {
	final PurchaseDialogTask task;
	/**
	 * One-element array shared with the quantity field's listener.
	 */
	final int[] quantity;

	BuyButtonListener(final PurchaseDialogTask task, final int[] quantity) {
		super();
		this.task = task;
		this.quantity = quantity;
	}

	@Override
	public void changed(final ChangeEvent event, final Actor actor) {
		// quantity[0] is read at click time, so the last value the quantity field's listener
		// stored is sent.
		task.lobby.game.missionScreen.app.socket.emit("buyItem", task.itemId, quantity[0]);
	}
}
