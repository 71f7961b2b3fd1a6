package app.screens;

import org.json.JSONObject;

/**
 * Something with a name and description that can be turned into JSON.
 */
public interface Describable {
	String getName();

	String getDescription();

	JSONObject toJson();

	String getAdId();

	/**
	 * Not getUserId: an Activity already holds Android's own int getUserId().
	 */
	String getUserIdentifier();
}
