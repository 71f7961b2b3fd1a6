package app.clan;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Base64Coder;

import app.screens.MainGame;

/**
 * Helpers that turn clan banner codes and logo strings into drawables.
 */
public abstract class BannerUtils {

    /**
     * Выдает баннер клана из скина по его коду
     * @param bannerCode Код баннера
     * @return Если код "null" - drawable NewChat, иначе баннер по его коду
     */
    public static Drawable getBannerDrawable(MainGame _ref, String bannerCode) {
        // For example, code "5" resolves to the skin region "banners/5".
        return _ref.skin.getDrawable(bannerCode.equals("null") ? "NewChat" : "banners/" + bannerCode);
    }

    /**
     * The string "null" means no custom logo. Otherwise the string is Base64 of an encoded image,
     * which the Pixmap decodes before it becomes a Texture.
     */
    public static Image createLogoImage(MainGame _ref, String logo) {

        byte[] decode = null;
        if(!logo.equals("null")) {
            decode = Base64Coder.decode(logo);
        }

        return !logo.equals("null") ? new Image(new Texture(new Pixmap(decode, 0, decode.length))) : new Image(_ref.skin.getDrawable("defaultLogoClan"));
    }
}
