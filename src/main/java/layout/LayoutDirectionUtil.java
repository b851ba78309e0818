/*
 * Both methods multiply design units by ScaleUtil.getScale(); at scale 1.5, 20 units become 30
 * pixels.
 */
package layout;

import android.util.TypedValue;
import android.widget.TextView;

import scale.ScaleUtil;

/**
 * Sizes for views laid out in design units: a unit is one pixel of the design screen, scaled to
 * the real screen by ScaleUtil.
 */
public class LayoutDirectionUtil {

    /**
     * Sets the text size to textUnitSize design units, in pixels of this screen.
     */
    public static void setTextUnitSize(TextView textView, int textUnitSize) {
        if (textView == null) {
            return;
        }
        // Pixel units stop Android from applying density or the user's font scale on top of the
        // computed size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textUnitSize * ScaleUtil.getScale());
    }

    /**
     * Converts a length in design units to pixels of this screen.
     */
    public static float toPixel(float unitSize) {
        return unitSize * ScaleUtil.getScale();
    }
}
