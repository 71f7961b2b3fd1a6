package app.clan;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

import app.screens.MainGame;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clan state shared through static fields. It is filled by load() and read by the clan windows in
 * this package.
 */
public abstract class ClanInfo {
    /**
     * Название клана
     */
    static String name;
    /**
     * Код фракции
     */
    static Integer fraction;
    /**
     * Уровень авторитета
     */
    static Integer authority;
    /**
     * Количество клановых жетонов
     */
    static Integer tokens;
    /**
     * Роль пользователя в клане
     */
    static Integer role;
    /**
     * Изображение-логотип клана
     */
    static Image logo;
    /**
     * Код баннера клана из списка upgrades.banners или "null"
     */
    static String banner;
    /**
     * ник лидера клана
     */
    static String leader;
    /**
     * Список соратников (заместителей)
     */
    static JSONArray coleaders;
    /**
     * Список участников
     */
    static JSONArray members;
    /**
     * Список апгрейдов
     */
    static JSONObject upgrades;
    /**
     * Список кодов баннеров из апгрейдов
     */
    static ArrayList banners;

    /**
     * Overwrites every field from one server object. Any missing key throws JSONException partway
     * through, so fields already assigned keep their new values.
     */
    public static void load(MainGame _ref, JSONObject s) throws JSONException {
        name = s.getString("name");

        fraction = s.getInt("fraction");

        authority = s.getInt("authority");

        role = s.getInt("role");

        tokens = s.getInt("tokens");

        leader = s.getString("leader");

        coleaders = s.getJSONArray("coleaders");

        members = s.getJSONArray("members");

        upgrades = s.getJSONObject("upgrades");

        // A logo string of "null" gives the default skin logo. Anything else is decoded as Base64
        // image bytes.
        logo = BannerUtils.createLogoImage(_ref, s.getString("logo"));

        // Kept as a string so the "null" sentinel and numeric codes share one field.
        banner = s.getString("banner");

        // A new list on each load, so codes from an earlier clan do not carry over.
        banners = new ArrayList<>();

        // Banner codes are read as ints and boxed. BannerPickerWindow casts them back to int.
        for(int i = 0; i < upgrades.getJSONArray("banners").length(); i++) {
            Integer bannerCode = upgrades.getJSONArray("banners").getInt(i);
            banners.add(bannerCode);
        }
    }
}
