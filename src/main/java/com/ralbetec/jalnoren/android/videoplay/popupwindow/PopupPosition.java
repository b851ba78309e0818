/*
 * Packs a popup's anchor, gravity and x, y offsets into the shared view-position type that
 * PopupWrapper reads.
 */
package com.ralbetec.jalnoren.android.videoplay.popupwindow;

import android.view.View;

import app.ui.layout.ViewPosition;

/**
 * Where a popup shows: over the anchor's window, at the gravity and offsets, which the play
 * screen's view position carries as its start offset, end offset and length.
 */
public class PopupPosition extends ViewPosition {

    public PopupPosition(View anchor, int gravity, int x, int y) {
        // The trailing value is fixed at 0 for every popup.
        super(anchor, gravity, x, y, 0);
    }
}
