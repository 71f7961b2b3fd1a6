package app.screens;

import org.json.JSONArray;

/**
 * The ids of the roles the lobby offers; a role's card key in the role grid is its id plus one.
 */
public class RoleList {
	/**
	 * Set by reflection at login when the server's RoleList data names it.
	 */
	public static JSONArray ids = new JSONArray();
}
