/*
 * Runs on the render thread: shows the four vote statistics on the battle screen, then schedules
 * RefreshTask, which reads entries and the game back through this object.
 */
package app.screens;

import com.badlogic.gdx.utils.Timer;

import org.json.JSONArray;

class VoteEventRunnable implements Runnable {
	final VoteEventHandler handler;
	final Integer first, second, third, fourth;
	final JSONArray entries;
	VoteEventRunnable(VoteEventHandler handler, Integer first, Integer second, Integer third, Integer fourth, JSONArray entries) {
		this.handler = handler;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.entries = entries;
	}
	@Override
	public void run() {
		handler.game.battleScreen.showStatistics(first, second, third, fourth);
		// The delay lets showStatistics take effect before the chat list is rebuilt.
		new Timer().scheduleTask(new RefreshTask(this), 0.1f);
	}
}
