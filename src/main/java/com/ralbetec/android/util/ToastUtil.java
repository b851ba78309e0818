/*
 * Every public method goes through show. show drops a null context or empty text, switches to the
 * application context so the toast holds no activity, and makes and shows the toast on the main
 * thread via Utils.runOnUiThread.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts, shown on the main thread; an empty text shows nothing.
 */
public final class ToastUtil {

    /** Texts longer than this stay on screen long in showAutoToast. */
    private static final int AUTO_LONG_LENGTH = 15;

    private ToastUtil() {
    }

    private static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Utils.runOnUiThread(() -> Toast.makeText(app, text, duration).show());
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        // getString runs on the caller's thread. A resource that resolves to empty text shows
        // nothing.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /** With the duration given as Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static void showToast(Context context, String text, int duration) {
        // Any other value becomes short, so passing 5 shows a short toast.
        show(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /** Long for long texts, short for the rest. */
    public static void showAutoToast(Context context, String text) {
        // A 16-character text shows long, exactly 15 shows short, and null shows nothing.
        show(context, text, text != null && text.length() > AUTO_LONG_LENGTH ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
