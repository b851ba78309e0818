/*
 * Static only; the private constructor means no instance exists.
 */
package com.ralbetec.jalnoren.core.service.util;

import android.content.Context;

import app.device.ToastHelper;

/**
 * Hints a screen gives while it holds the user back from leaving (a required update, a second
 * back press): a short toast, through the app's toast helper.
 */
public final class ActivityPauseHelper {

    private ActivityPauseHelper() {
    }

    public static void showToast(Context context, String text) {
        // Makes the same call as ToastUtils.show with text only, so both give the same short
        // toast.
        ToastHelper.showShortToast(context, text);
    }
}
