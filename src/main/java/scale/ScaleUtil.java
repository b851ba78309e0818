/*
 * All state is static. init sets the design size and computes the scale from the context's
 * metrics. Otherwise getScale computes the scale lazily from the system metrics, and
 * setOrientation zeroes the cache so the next call recomputes it.
 */
package scale;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen scale for layouts drawn in design pixels: the real screen's width in the chosen
 * orientation divided by the design width. Until init is called the design is a 1920 x 1080
 * landscape screen, the TV layout size.
 */
public class ScaleUtil {

    public enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    private static Orientation orientation = Orientation.LANDSCAPE;
    private static int designWidth = 1920;
    private static int designHeight = 1080;
    private static float scale;

    public static void setOrientation(Orientation value) {
        orientation = value == null ? Orientation.LANDSCAPE : value;
        scale = 0;
    }

    public static void init(Context context, int width, int height) {
        designWidth = width;
        designHeight = height;
        scale = computeScale(context.getResources().getDisplayMetrics());
    }

    public static float getScale() {
        // Recomputed from the system display metrics, not a context's, whenever the cache is 0.
        if (scale <= 0) {
            scale = computeScale(Resources.getSystem().getDisplayMetrics());
        }
        return scale;
    }

    /**
     * A layout's own extra scale factor: 1 when absent or not a number.
     */
    public static float parseScale(String value) {
        if (value == null || value.trim().isEmpty()) {
            return 1f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    private static float computeScale(DisplayMetrics metrics) {
        // Taking the long and short sides keeps the result independent of how the device is
        // rotated at the moment.
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int screenWidth = orientation == Orientation.PORTRAIT ? shortSide : longSide;
        int width = designWidth > 0 ? designWidth : designHeight;
        // Example: a 1280x720 screen in landscape with design width 1920 gives 1280 / 1920 ≈
        // 0.667. A zero design width falls back to the design height, and any zero side gives 1.
        return width > 0 && screenWidth > 0 ? (float) screenWidth / width : 1f;
    }
}
