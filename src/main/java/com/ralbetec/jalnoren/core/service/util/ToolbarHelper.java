/*
 * One static call that changes the toolbar in place.
 */
package com.ralbetec.jalnoren.core.service.util;

import android.support.v7.widget.Toolbar;

/**
 * Readies a support-library toolbar for the page's own left/title/right views: no content insets
 * and no default title.
 */
public final class ToolbarHelper {

    private ToolbarHelper() {
    }

    public static void setupToolbar(Toolbar toolbar) {
        // A null toolbar is ignored.
        if (toolbar == null) return;
        // Zero start and end insets let the page's own views reach both edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitle("");
    }
}
