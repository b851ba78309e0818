/*
 * Keeps the size, focus and window flags in its parent parameter type and inflates the layout in
 * the constructor, so every later call gets the same view.
 */
package com.ralbetec.jalnoren.android.videoplay.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.Window;

import app.ui.layout.PopupParams;

/**
 * The content of a popup of the older play screen: a play-screen popup's parameters, with its
 * layout inflated once.
 */
public class PopupView extends PopupParams {

    private final View contentView;

    public PopupView(Context context, int layoutId, int width, int height, boolean focusable,
                     boolean outsideTouchable, Window window) {
        super(context, layoutId, width, height, focusable, outsideTouchable, window);
        // The layout is inflated without a parent, so PopupWrapper sees getParent() return null on
        // first use and copies the window's system UI flags.
        this.contentView = View.inflate(context, layoutId, null);
    }

    public View getContentView() {
        return contentView;
    }
}
