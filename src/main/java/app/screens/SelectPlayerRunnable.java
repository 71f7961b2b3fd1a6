/*
 * Selects the player at index as the current speaker. It stops vote waiting, disables sending and
 * removes the old status label. It then starts the turn effect at the player's centre and
 * schedules ResetPlayerTask and ChatLabelTask.
 */
package app.screens;

import com.badlogic.gdx.utils.Timer;

class SelectPlayerRunnable implements Runnable {
	final GameScreen screen;
	final int index;

	SelectPlayerRunnable(GameScreen screen, int index) {
		this.screen = screen;
		this.index = index;
	}
	@Override
	public void run() {
		screen.isAwaitingVote = false;
		screen.sendButton.setDisabled(true);

		if (screen.statusLabel != null) {
			screen.statusLabel.remove();
		}

		// A ready player ends the run here, after the resets above, with no nomination, effect or
		// tasks.
		if (AssetLoader.players.get(index).isReady()) {
			return;
		}

		screen.nominatedPlayer = AssetLoader.players.get(index);

		screen.turnEffect.setPosition(screen.nominatedPlayer.getX() + (screen.nominatedPlayer.getWidth() / 2), screen.nominatedPlayer.getY() + (screen.nominatedPlayer.getHeight() / 2));
		screen.turnEffect.start();

		// Paints refresh at 0.1 s and the speaker label follows at 0.2 s, each on its own Timer.
		new Timer().scheduleTask(new ResetPlayerTask(this), 0.1f);
		new Timer().scheduleTask(new ChatLabelTask(this), 0.2f);
	}
}
