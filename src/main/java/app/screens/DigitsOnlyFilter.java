package app.screens;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Lets only the digits 0 to 9 into the purchase dialog's quantity field.
 */
class DigitsOnlyFilter implements TextField.TextFieldFilter {
	final PurchaseDialogTask task;

	DigitsOnlyFilter(final PurchaseDialogTask task) {
		super();
		this.task = task;
	}

	@Override
	public boolean acceptChar(final TextField textField, final char c) {
		// Minus signs and spaces never get in; the field can still be empty.
		return c >= '0' && c <= '9';
	}
}
