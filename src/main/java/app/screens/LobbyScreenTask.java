package app.screens;

/**
 * A click on a card of the role grid, run on the render thread. A selectable card makes its role
 * the one the search asks for (key 0 is the random role) and returns to the profile view, which
 * shows the chosen role; the card of the role already chosen opens its skins; a card that is not
 * selectable changes nothing.
 */
class LobbyScreenTask implements Runnable {
	final LobbyScreen lobby;
	final int key;
	final boolean enabled;

	LobbyScreenTask(final LobbyScreen lobby, final int key, final boolean enabled) {
		super();
		this.lobby = lobby;
		this.key = key;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		// A card that can't be selected swallows the click, so its role never becomes searchMode.
		if (!this.enabled) {
			return;
		}
		// The card of the role already chosen opens that role's skins.
		if (lobby.searchMode == this.key) {
			lobby.showAvatarPicker(this.key);
			return;
		}
		// Set before showHistoryView, so the profile view shows the new role.
		lobby.searchMode = this.key;
		lobby.showHistoryView();
	}
}
