/*
 * Makes a 35-pixel square button labelled value + 1 in the style "Paint" plus alpha; labels of 10
 * or more shrink to 0.7 scale.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class PaintNumberButton extends TextButton {
    public PaintNumberButton(Skin skin, Integer value, Integer alpha) {
        super(Integer.toString(value + 1), skin, "Paint" + alpha.toString());
        setWidth(35f);
        setHeight(35f);
        setOrigin(17f, 17f);
        if (value + 1 >= 10) getLabel().setFontScale(0.7f);
    }
}
