/*
 * Sets the decor view's system UI flags in one call, replacing any set before: hide the navigation
 * bar, use sticky immersive mode so a swipe shows it only briefly, and lay out as if it were
 * hidden so content does not jump. A null window does nothing.
 */
package com.ralbetec.android.util;

import android.view.View;
import android.view.Window;

/**
 * Hides the navigation (virtual key) bar of a window; it comes back only for a moment on a swipe.
 */
public final class VirtualKeyUtil {

    private VirtualKeyUtil() {
    }

    public static void hideVirtualKeyWindow(Window window) {
        if (window == null) return;
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
