/*
 * Keeps the user's clan member id and rank as static state; load maps rank 0, 1 and 2 to MEMBER,
 * CO_LEADER and LEADER, and any other value keeps the previous rank.
 */
package app.clan;

import app.screens.MainGame;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ClanMemberInfo {
    public static Integer id = 0;
    /**
     * Ранг пользователя в клане
     */
    static ClanRank rank = ClanRank.MEMBER;

    public static void load(MainGame _ref, JSONObject o) throws JSONException {
        id = o.getInt("id");

        if(o.getInt("rank") == 0) rank = ClanRank.MEMBER;
        else if(o.getInt("rank") == 1) rank = ClanRank.CO_LEADER;
        else if(o.getInt("rank") == 2) rank = ClanRank.LEADER;
        else return;
    }

    enum ClanRank {LEADER, CO_LEADER, MEMBER}
}
