/*
 * After each key typed into the quantity field, recomputes the shared quantity, the total-price
 * label and whether the buy button is enabled.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class QuantityFieldListener implements TextField.TextFieldListener {
	final PurchaseDialogTask task;
	final TextField quantityField;
	final int[] quantity;
	final TextButton buyButton;
	final Label totalLabel;

	QuantityFieldListener(PurchaseDialogTask task, final TextField qf, final int[] q, final TextButton btn, final Label tl) {
		super();
		this.task = task;
		this.quantityField = qf;
		this.quantity = q;
		this.buyButton = btn;
		this.totalLabel = tl;
	}

	@Override
	public void keyTyped(final TextField quantityField, final char c) {
		if (this.quantityField.getText().length() == 0) { // an empty field means nothing to buy
			this.quantity[0] = 0;
			this.buyButton.setDisabled(true);
			this.totalLabel.setText("Итоговая цена: " + this.quantity[0] * this.task.unitPrice + " фишек");
		} else {
			this.buyButton.setDisabled(false);
			// The field allows at most two characters, so the quantity is at most 99. For example,
			// a price of 50 and text "3" give a total of 150, and the button is disabled while
			// chipCount is below 150.
			this.quantity[0] = Integer.parseInt(this.quantityField.getText());
			// A typed zero, such as "0" or "00", also disables the button.
			this.buyButton.setDisabled(this.quantity[0] * this.task.unitPrice > this.task.lobby.chipCount || this.quantity[0] == 0);
			this.totalLabel.setText("Итоговая цена: " + this.quantity[0] * this.task.unitPrice + " фишек");
		}
	}
}
