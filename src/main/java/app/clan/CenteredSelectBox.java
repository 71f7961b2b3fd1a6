/*
 * Creates a skin-styled select box that draws its selected value and its drop-down entries centred
 * in whiteFont18, filled with the given items in order.
 */
package app.clan;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.utils.Align;

import app.screens.MainGame;

public class CenteredSelectBox extends SelectBox {
    public CenteredSelectBox(MainGame _ref, String ... items) {
        super(_ref.skin);
        SelectBoxStyle style = this.getStyle();
        style.font = _ref.whiteFont18;
        this.setStyle(style);
        this.setAlignment(Align.center);
        this.getList().setAlignment(Align.center);
        this.setItems(items);
    }
}
