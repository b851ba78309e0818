/*
 * Static helpers that edit the window flags and the decor view's system UI visibility bits of the
 * given activity; a null activity or an older platform makes each call do nothing. The visibility
 * bits are read, changed and written back, so other bits already set stay.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look of a screen: a transparent bar that the content lies under, and dark (light
 * mode) or light (dark mode) icons and text on it.
 */
public class StatusBarHelper {

    private StatusBarHelper() {
    }

    /**
     * With transparent true the bar is see-through and the content is laid out beneath it; false
     * gives back the normal, opaque bar above the content.
     */
    public static void setTransparent(Activity activity, boolean transparent) {
        // setStatusBarColor needs LOLLIPOP or later.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content draw under the bar; LAYOUT_STABLE keeps the insets
        // the same as the bar changes.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparent) {
            // The translucent flag must be off and the draws-bar-backgrounds flag on for the
            // transparent colour set below to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
        }
    }

    /**
     * Dark icons and text, for a light bar background. Before Android 6.0 the icons stay as they
     * are.
     */
    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /**
     * Light icons and text, for a dark bar background.
     */
    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    /**
     * Same as setLightMode, for screens that reapply their style on resume.
     */
    public static void applyLightMode(Activity activity) {
        setLightMode(activity);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from M on.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int visibility = decor.getSystemUiVisibility();
        if (light) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the flag gives the platform's default light icons.
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(visibility);
    }
}
