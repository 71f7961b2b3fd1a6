package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.json.JSONObject;

/**
 * Applies the colours saved for the player, on the render thread. data names each owned colour by
 * its hex code (the codes the colour picker and the colour chest use); each one set to true
 * unlocks its swatch. With bootHint set, the text colour last picked (color.txt under dataDir) is
 * restored as well.
 */
class SavedColorsRunnable implements Runnable {
	final LobbyScreen lobby;
	final JSONObject data;
	final boolean bootHint;

	SavedColorsRunnable(final LobbyScreen lobby, final JSONObject data, final boolean bootHint) {
		super();
		this.lobby = lobby;
		this.data = data;
		this.bootHint = bootHint;
	}

	@Override
	public void run() {
		// A missing code reads as false and leaves the flag as it was, so this never locks a
		// colour again.
		if (data.optBoolean("#FFBF00")) lobby.amberUnlocked = true;
		if (data.optBoolean("#FC0FC0")) lobby.magentaUnlocked = true;
		if (data.optBoolean("#AD734B")) lobby.brownUnlocked = true;
		if (data.optBoolean("#026AA7")) lobby.blueUnlocked = true;
		if (data.optBoolean("#F80000")) lobby.redUnlocked = true;
		if (data.optBoolean("#EC7B1C")) lobby.aquaUnlocked = true;
		if (data.optBoolean("#43B581")) lobby.greenUnlocked = true;
		if (data.optBoolean("#7FFF00")) lobby.chartreuseUnlock = true;
		if (data.optBoolean("#00FFFF")) lobby.cyanUnlocked = true;
		if (data.optBoolean("#FF6347")) lobby.tomatoUnlock = true;
		if (data.optBoolean("#FFFF00")) lobby.yellowUnlocked = true;
		if (data.optBoolean("#9946AD")) lobby.purpleUnlocked = true;
		if (data.optBoolean("#808080")) lobby.greyUnlocked = true;
		// Only the call made at login passes true; a later call leaves the colour picked this
		// session alone.
		if (this.bootHint) {
			FileHandle saved = Gdx.files.local(lobby.dataDir + "/color.txt");
			if (saved.exists()) {
				// The file's whole content becomes colorHex, a trailing newline included.
				lobby.colorHex = saved.readString();
			}
		}
	}
}
