/*
 * Opens a ColorPickerDialog on the lobby stage when the info button of this chest is pressed in
 * the purchase window.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.ui.ColorPickerDialog;

class ColorChestButtonListener extends ClickListener {
	final PurchaseDialogTask task;

	ColorChestButtonListener(final PurchaseDialogTask task) {
		super();
		this.task = task;
	}

	@Override
	public boolean touchDown(final InputEvent e, final float x, final float y, final int pointer, final int button) {
		// Fires on touch-down rather than on release, and builds a new dialog on each press.
		this.task.lobby.stage.addActor(new ColorPickerDialog(this.task.lobby.game.skin, this.task.lobby.game));
		return true;
	}
}
