/*
 * Screen-size helpers. The long and short sides come from the display metrics and the orientation
 * flag, and a separate check reads the application configuration for multi-window modes.
 * getLongSide and getShortSide both use getDisplayMetrics and isLandscape, so they differ only in
 * which pixel count they return.
 */
package app.device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ralbetec.jalnoren.core.BaseApplication;

public class ScreenUtils {

    /**
     * Width or height is picked by the current orientation, so the long and short sides stay
     * correct after rotation. context must be non-null, because isLandscape dereferences it.
     */
    public static int getLongSide(Context context) {
        DisplayMetrics displaymetrics = getDisplayMetrics(context);
        // In portrait, metrics of 1080 x 1920 give 1920 from heightPixels; after rotation to 1920
        // x 1080, widthPixels gives the same 1920.
        if (isLandscape(context)) {
            return displaymetrics.widthPixels;
        } else {
            return displaymetrics.heightPixels;
        }
    }

    public static int getShortSide(Context context) {
        DisplayMetrics displaymetrics = getDisplayMetrics(context);
        if (isLandscape(context)) {
            return displaymetrics.heightPixels;
        } else {
            return displaymetrics.widthPixels;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context falls back to system resources.
        Resources resources = (context != null) ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }

    /**
     * 华为平板 具备多窗口功能
     */
    public static boolean isMultiWindowMode() {
        // Detection is a substring match on the configuration's string form.
        Context context = BaseApplication.getContext();
        // Uses BaseApplication's context, so no caller context is needed.
        Configuration c = context.getResources().getConfiguration();
        String configuration = c.toString();
        return configuration != null && (configuration.contains("multi-landscape") || configuration.contains("hw-magic-windows"));
    }

    public static boolean isLandscape(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
