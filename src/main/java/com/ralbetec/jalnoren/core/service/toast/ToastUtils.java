/*
 * Static pass-through to ToastHelper; the private constructor means no instance can be made.
 */
package com.ralbetec.jalnoren.core.service.toast;

import android.content.Context;

import app.device.ToastHelper;

/**
 * Toasts of the older play screen: a short one at the foot of the screen, or one with its own
 * length, background, gravity and offsets. The app's toast helper shows them.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        // Only the text is chosen here; everything else is left to showShortToast.
        ToastHelper.showShortToast(context, text);
    }

    public static void show(Context context, String text, int duration, int bgColor, int gravity, int xOffset, int yOffset) {
        // All six display values go to the helper unchanged, in the same order.
        ToastHelper.displayToast(context, text, duration, bgColor, gravity, xOffset, yOffset);
    }
}
