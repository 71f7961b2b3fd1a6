package app.screens;

import java.util.Set;

/**
 * The three sides of the lobby's role grid, by role number: the same sets the game keeps in
 * AssetLoader (the town roles, the mafia's shooter roles, and the solo roles that win alone).
 */
public class RoleGroups {
	/**
	 * References are taken when this class loads; a later reassignment in AssetLoader is not seen
	 * here.
	 */
	public static final Set<Integer> peaceful = AssetLoader.townRoles;
	public static final Set<Integer> mafia = AssetLoader.shooterRoles;
	public static final Set<Integer> neutral = AssetLoader.soloRoles;
}
