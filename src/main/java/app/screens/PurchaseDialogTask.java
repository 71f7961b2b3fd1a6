/*
 * Builds the purchase window for one item and shows it on the lobby stage, keeping it in
 * lobby.dialogWindow2 so that a later run replaces it. The item id decides the description, the
 * window height and which rows appear. The run also connects the buy, close, quantity and
 * chest-info buttons to their listeners. The buy and quantity listeners share a one-element
 * quantity array, so the buy listener sees whatever quantity was last typed.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

class PurchaseDialogTask implements Runnable {
	final LobbyScreen lobby;
	/**
	 * When true, run returns at once and leaves any existing window in place.
	 */
	final boolean dismissed;
	/**
	 * Price of one item; the total shown is this times the quantity.
	 */
	final int unitPrice;
	final int itemId;

	PurchaseDialogTask(final LobbyScreen lobby, final boolean dismissed, final int unitPrice, final int itemId) {
		super();
		this.lobby = lobby;
		this.dismissed = dismissed;
		this.unitPrice = unitPrice;
		this.itemId = itemId;
	}

	@Override
	public void run() {
		if (this.dismissed) {
			return;
		}
		// Removes the previous purchase window so that a new run does not stack a second window
		// over it.
		if (lobby.dialogWindow2 != null) {
			lobby.dialogWindow2.remove();
		}
		// A one-element array lets the listeners change the quantity that this method hands them.
		// It starts at 1 to match the field's initial text.
		final int[] quantity = {
				1
		};
		// The starting total is for a quantity of 1, so it shows the unit price.
		final Label totalLabel = new Label("Итоговая цена: " + this.unitPrice + " фишек", lobby.game.skin, "comicdb20");
		final Actor closeButton = new TextButton("X", lobby.game.skin);
		final TextButton buyButton = new TextButton("Купить", lobby.game.skin);
		buyButton.addListener(new BuyButtonListener(this, quantity));
		Label descriptionLabel = new Label("Рубашка #" + itemId, lobby.game.skin, "comicdb20");
		lobby.dialogWindow2 = new Window("", lobby.game.skin, "BrownWindow");
		lobby.dialogWindow2.center();
		lobby.dialogWindow2.setKeepWithinStage(false);
		closeButton.addListener(new CloseButtonListener(this));
		final TextField quantityField = new TextField("", lobby.game.skin);
		quantityField.setText("1");
		quantityField.setMaxLength(2);
		quantityField.setAlignment(Align.center);
		quantityField.setTextFieldFilter(new DigitsOnlyFilter(this));
		quantityField.setTextFieldListener(new QuantityFieldListener(this, quantityField, quantity, buyButton, totalLabel));
		// Unlocked items are checked against chipCount and the rest against balance. In both cases
		// the buy button starts disabled when one unit costs more than the player holds.
		if (lobby.isUnlocked(itemId)) {
			if (lobby.chipCount < this.unitPrice) {
				buyButton.setDisabled(true);
			}
		} else if (lobby.balance < this.unitPrice) {
			buyButton.setDisabled(true);
		}
		// chests keep the taller window, everything else uses the short one
		int height;
		int skinnum;
		// Ids 41 and 33 to 36 get a chest label and height 220. Ids 31 and 32 get a small,
		// centered three-line note, and 37, 38 and 1 to 11 get a hat label, all at height 160. Ids
		// 39, 40 and any other id keep the shirt label at 160. For example, id 5 sets the hat
		// label and then falls into the 39/40 case, giving height 160.
		sizing:
		switch (skinnum = itemId) {
			default: {
				if (skinnum == 41) {
					descriptionLabel = new Label("Неоновый сундук", lobby.game.skin, "comicdb20");
					height = 220;
					break;
				}
				switch (skinnum) {
					case 31: {
						descriptionLabel = new Label("При следующем поражении в\nобычном режиме не снизит рейтинг.\nУ вас: " + lobby.classicTicketCount, lobby.game.skin, "comicdb20");
						descriptionLabel.setFontScale(0.75f);
						descriptionLabel.setAlignment(Align.center);
						// This break leaves only the inner switch, so height is still set to 160
						// below.
						break;
					}
					case 32: {
						descriptionLabel = new Label("При следующем поражении в\nклассическом режиме не снизит рейтинг.\nУ вас: " + lobby.coins, lobby.game.skin, "comicdb20");
						descriptionLabel.setFontScale(0.75f);
						descriptionLabel.setAlignment(Align.center);
						break;
					}
					case 33: {
						descriptionLabel = new Label("Мемный сундук", lobby.game.skin, "comicdb20");
						height = 220;
						// The labeled break skips the shared assignment of 160, so height stays
						// 220.
						break sizing;
					}
					case 34: {
						descriptionLabel = new Label("Женский сундук", lobby.game.skin, "comicdb20");
						height = 220;
						break sizing;
					}
					case 35: {
						descriptionLabel = new Label("Цветной сундук", lobby.game.skin, "comicdb20");
						height = 220;
						break sizing;
					}
					case 36: {
						descriptionLabel = new Label("Стимпанк сундук", lobby.game.skin, "comicdb20");
						height = 220;
						break sizing;
					}
					case 37:
					case 38: {
						descriptionLabel = new Label("Шляпа #" + itemId, lobby.game.skin, "comicdb20");
						break;
					}
				}
				height = 160;
				break;
			}
			case 11:
			case 10:
			case 9:
			case 8:
			case 7:
			case 6:
			case 5:
			case 4:
			case 3:
			case 2:
			case 1: {
				descriptionLabel = new Label("Шляпа #" + itemId, lobby.game.skin, "comicdb20");
			}
			// Ids 1 to 11 fall through into this case after setting their label.
			case 39:
			case 40: {
				height = 160;
				break;
			}
		}
		// The close button sits alone in the first row at the top right and spans all three
		// columns.
		lobby.dialogWindow2.add(closeButton).right().top().width(30.0f).height(30.0f).colspan(3).expand();
		lobby.dialogWindow2.row();
		// For chest ids the label goes into a table next to an info button, so it is added here
		// only for other items.
		if (itemId != 33 && itemId != 34 && itemId != 35 && itemId != 36 && itemId != 41) {
			lobby.dialogWindow2.add(descriptionLabel).center().expand().colspan(3);
		}
		Table buttonTable = null;
		Actor infoButton = null;
		ClickListener infoListener = null;
		// Each chest id gets the same small image button but its own listener, which opens the
		// dialog for that chest.
		if (itemId == 33) {
			buttonTable = new Table();
			buttonTable.add(descriptionLabel).center().expand();
			infoButton = new ImageButton(lobby.game.skin.getDrawable("questIMini"));
			infoListener = new MemoryChestButtonListener(this);
		} else if (itemId == 34) {
			buttonTable = new Table();
			buttonTable.add(descriptionLabel).center().expand();
			infoButton = new ImageButton(lobby.game.skin.getDrawable("questIMini"));
			infoListener = new WomanChestButtonListener(this);
		} else if (itemId == 35) {
			buttonTable = new Table();
			buttonTable.add(descriptionLabel).center().expand();
			infoButton = new ImageButton(lobby.game.skin.getDrawable("questIMini"));
			infoListener = new ColorChestButtonListener(this);
		} else if (itemId == 36) {
			buttonTable = new Table();
			buttonTable.add(descriptionLabel).center().expand();
			infoButton = new ImageButton(lobby.game.skin.getDrawable("questIMini"));
			infoListener = new StampChestButtonListener(this);
		} else if (itemId == 41) {
			buttonTable = new Table();
			buttonTable.add(descriptionLabel).center().expand();
			infoButton = new ImageButton(lobby.game.skin.getDrawable("questIMini"));
			infoListener = new NeonChestButtonListener(this);
		}
		// Only chests get the total-price and quantity rows; for other items the quantity field is
		// never shown, so the quantity stays 1.
		if (itemId == 33 || itemId == 34 || itemId == 35 || itemId == 36 || itemId == 41) {
			infoButton.addListener(infoListener);
			buttonTable.add(infoButton).width(35.0f).height(35.0f).pad(5.0f).padLeft(15.0f);
			lobby.dialogWindow2.add(buttonTable).center().expand().colspan(3);
			lobby.dialogWindow2.row();
			lobby.dialogWindow2.add(totalLabel).center().expand().colspan(3);
			lobby.dialogWindow2.row();
			lobby.dialogWindow2.add(quantityField).center().expand().colspan(3).width(100.0f).height(35.0f);
		}
		lobby.dialogWindow2.row();
		lobby.dialogWindow2.add(buyButton).width(150.0f).height(50.0f).center().expand();
		// The width is fixed at 450 and the height comes from the switch; subtracting half the
		// window size from the stage midpoint centers the window.
		lobby.dialogWindow2.setSize(450.0f, height);
		lobby.dialogWindow2.setPosition(lobby.stage.getWidth() / 2.0f - lobby.dialogWindow2.getWidth() / 2.0f, lobby.stage.getHeight() / 2.0f - lobby.dialogWindow2.getHeight() / 2.0f);
		// The pop-in snaps to 10% scale, grows to full size in 0.2 s, dips to 95% and then returns
		// to 100%, each of the last two steps taking 0.1 s.
		lobby.dialogWindow2.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f))));
		// Steps the actions once before the window is added, so the window starts from the
		// shrunken scale.
		lobby.dialogWindow2.act(1.0f);
		lobby.stage.addActor(lobby.dialogWindow2);
	}
}
