package com.ralbetec.jalnoren.android.videoplay.popupwindow;

import android.view.View;

/**
 * Where a popup shows: over the anchor's window, at the gravity and offsets.
 */
public class PopupPosition {

    private final View anchor;
    private final int gravity;
    private final int x;
    private final int y;

    public PopupPosition(View anchor, int gravity, int x, int y) {
        this.anchor = anchor;
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }

    public View getAnchor() {
        return anchor;
    }

    public int getGravity() {
        return gravity;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
