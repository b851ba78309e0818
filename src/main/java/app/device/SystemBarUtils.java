/*
 * Puts a window into immersive full-screen mode, hiding the status and navigation bars, but only
 * while ImmersiveSupport reports it enabled. applyImmersiveToWindow passes the window's decor view
 * into applyImmersive. applyImmersive uses the insets controller on Android 11 and later, and the
 * legacy system UI flags on the view otherwise.
 */
package app.device;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.immersive.ImmersiveSupport;

/**
 * systembar
 */
public class SystemBarUtils {

    @SuppressLint("ObsoleteSdkInt")
    public static void applyImmersive(Window window, View view) {
        // Both paths are no-ops when immersive support is off or the view is null.
        if (!ImmersiveSupport.isEnabled()){
            return;
        }
        if (view == null) {
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // A null window takes the legacy flag path on the view, even on API 30 and later.
        if (window != null && sdkVersion >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, view);
            insetsController.hide(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.navigationBars());
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            // IMMERSIVE_STICKY lets a swipe reveal the bars transiently, as the controller
            // behavior above does.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void applyImmersiveToWindow(Window window) {
        if (window != null) {
            applyImmersive(window, window.getDecorView());
        }
    }
}
