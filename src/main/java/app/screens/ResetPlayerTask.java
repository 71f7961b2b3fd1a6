/*
 * Timer task that redraws the paints of the selected player index on its screen.
 */
package app.screens;

import com.badlogic.gdx.utils.Timer;

class ResetPlayerTask extends Timer.Task {
	final SelectPlayerRunnable runnable;

	ResetPlayerTask(SelectPlayerRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.screen.showPaintsOfPlayer(runnable.index);
	}
}
