/*
 * Rebuilds the battle screen's chat list from the vote event's JSON entries, replacing every
 * existing message. It does so only while the battle screen is showing in state 1 and the list
 * exists.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Timer;

import org.json.JSONException;

class RefreshTask extends Timer.Task {
	final VoteEventRunnable runnable;

	RefreshTask(VoteEventRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		try {
			if (runnable.handler.game.getScreen().equals(runnable.handler.game.battleScreen) && runnable.handler.game.battleScreen.state == 1) {
				Group messageGroup = runnable.handler.game.battleScreen.chatList;
				if (messageGroup != null) {
					messageGroup.clear();
					for (int i = 0; i < runnable.entries.length(); i++) {
						runnable.handler.game.battleScreen.addChatMessage(runnable.entries.getJSONObject(i));
					}
				}
			}
		} catch (JSONException e) {
			// A malformed entry ends the rebuild with an unchecked exception, leaving the list
			// partly filled.
			throw new RuntimeException(e);
		}
	}
}
