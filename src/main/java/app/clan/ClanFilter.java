/*
 * Holds the four clan search filter select boxes as static fields and turns their current
 * selections into a JSON object keyed fraction, members, tokens and havePlace; all four must be
 * assigned before toJson is called.
 */
package app.clan;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ClanFilter {
    public static SelectBox fractionBox;
    public static SelectBox membersBox;
    public static SelectBox tokensBox;
    public static SelectBox havePlaceBox;

    public static JSONObject toJson() {
        JSONObject filter = new JSONObject();
        try {
            filter.put("fraction", fractionBox.getSelected());
            filter.put("members", membersBox.getSelected());
            filter.put("tokens", tokensBox.getSelected());
            filter.put("havePlace", havePlaceBox.getSelected());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return filter;
    }
}
