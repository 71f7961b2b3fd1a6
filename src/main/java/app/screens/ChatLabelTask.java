/*
 * Timer task that appends a pulsing status row naming the player at runnable.index (shown 1-based)
 * to the screen's chat table. It then scrolls the chat to that row when the view sits near either
 * end or the scrollChat setting is on.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Align;

class ChatLabelTask extends Timer.Task {
	final SelectPlayerRunnable runnable;

	ChatLabelTask(SelectPlayerRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.screen.statusLabel = new Label("[#ff7e68]Сейчас говорит игрок под номером [#ffff80]" + (runnable.index + 1), runnable.screen.game.skin, "comicdb20");
		runnable.screen.statusLabel.setAlignment(Align.center);
		runnable.screen.statusLabel.setWrap(true);
		runnable.screen.chatTable.row();
		runnable.screen.chatTable.add(runnable.screen.statusLabel).center().width(300).padLeft(20);
		// The alpha cycles from 1 down to 0.2 and back over 2.5 s and repeats until the label's
		// actions are cleared.
		runnable.screen.statusLabel.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1.25f), Actions.alpha(1f, 1.25f))));
		// The scroll jumps only if the user is within the top 20% or bottom 10% of the range, or
		// the setting forces it; layout runs first so the new row counts toward the scroll extent.
		if ((runnable.screen.chatScroll.getScrollPercentY() < .2f || runnable.screen.chatScroll.getScrollPercentY() > .9f) || runnable.screen.game.battleScreen.getSetting("scrollChat")) {
			runnable.screen.chatScroll.layout();
			runnable.screen.chatScroll.layout();
			runnable.screen.chatScroll.scrollTo(0, 0, 0, 0);
		}
	}
}
