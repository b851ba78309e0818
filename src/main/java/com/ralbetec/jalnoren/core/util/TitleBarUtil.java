/*
 * Colours an activity's action bar. The AppCompat support bar is tried first, then the framework
 * bar, and nothing happens when the activity has neither.
 */
package com.ralbetec.jalnoren.core.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;

/**
 * Colour of a screen's title bar (its action bar or the toolbar set as one).
 */
public class TitleBarUtil {

    private TitleBarUtil() {
    }

    public static void setColor(Activity activity, int color) {
        // A framework action bar is only looked at when there is no support bar.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        } else if (activity != null && activity.getActionBar() != null) {
            activity.getActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    }
}
