/*
 * Socket listener for the vote event: unpacks a JSON array of chat entries and four integers and
 * hands them to VoteEventRunnable on the render thread via Gdx.app.postRunnable.
 */
package app.screens;

import com.badlogic.gdx.Gdx;

import io.socket.emitter.Emitter;

import org.json.JSONArray;

class VoteEventHandler implements Emitter.Listener {
	final SocketHandler socketHandler;
	final MainGame game;
	VoteEventHandler(SocketHandler socketHandler, MainGame game) {
		this.socketHandler = socketHandler;
		this.game = game;
	}
	@Override
	public void call(Object... args) {
		// The arguments must arrive in exactly this order and with these types; fewer than five,
		// or other types, throw here.
		JSONArray entries = (JSONArray) args[0];
		Integer first  = (Integer) args[1];
		Integer second = (Integer) args[2];
		Integer third  = (Integer) args[3];
		Integer fourth = (Integer) args[4];
		Gdx.app.postRunnable(new VoteEventRunnable(this, first, second, third, fourth, entries));
	}
}
