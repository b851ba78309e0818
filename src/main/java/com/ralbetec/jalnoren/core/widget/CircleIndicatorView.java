/*
 * A plain View that draws nothing itself. The three constructors are the usual View ones, so it
 * can be built in code or inflated from a layout with attributes and a default style.
 */
package com.ralbetec.jalnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Page indicator under a pager; placed from the pager's layout and shown or hidden with it.
 */
public class CircleIndicatorView extends View {

    public CircleIndicatorView(Context context) {
        super(context);
    }

    public CircleIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
