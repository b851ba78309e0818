/*
 * Clears both content insets so custom views can reach the toolbar's edges, and sets an empty
 * title so no default title shows beside them. A null toolbar is left alone.
 */
package com.ralbetec.android.util;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Readies a page's toolbar for its own left/title/right views: no content insets and no default title.
 */
public final class ToolbarUtil {

    private ToolbarUtil() {
    }

    public static void setToolbar(Activity activity, Toolbar toolbar) {
        if (toolbar == null) return;
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitle("");
    }
}
