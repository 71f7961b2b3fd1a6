package app.screens;

import org.json.JSONArray;

/**
 * Per-role and shop lists that the server's data fills in: each role's coin multiplier (index
 * role - 1), the roles that are temporarily unavailable, and the shop items priced in chips.
 */
public class PlayerData {
	/**
	 * Field names are the keys of the server's PlayerData object, set by reflection at login.
	 */
	public static JSONArray itemIds = new JSONArray();
	public static JSONArray ownedItems = new JSONArray();
	public static JSONArray unlockedItems = new JSONArray();
}
