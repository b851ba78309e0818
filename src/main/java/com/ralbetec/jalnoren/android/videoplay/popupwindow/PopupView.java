package com.ralbetec.jalnoren.android.videoplay.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * The content of a popup of the older play screen: its layout inflated once, its size, whether it
 * takes focus and closes on an outside touch, and the screen window it keeps the look of.
 */
public class PopupView {

    private final Context context;
    private final View contentView;
    private final int width;
    private final int height;
    private final boolean focusable;
    private final boolean outsideTouchable;
    private final Window window;

    public PopupView(Context context, int layoutId, int width, int height, boolean focusable,
                     boolean outsideTouchable, Window window) {
        this.context = context;
        this.contentView = View.inflate(context, layoutId, null);
        this.width = width;
        this.height = height;
        this.focusable = focusable;
        this.outsideTouchable = outsideTouchable;
        this.window = window;
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    public Window getWindow() {
        return window;
    }
}
