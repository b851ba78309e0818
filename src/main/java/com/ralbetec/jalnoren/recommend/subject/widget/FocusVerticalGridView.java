/*
 * VerticalGridView subclass with no behaviour of its own; each of its three constructors only
 * forwards its arguments to the matching leanback constructor.
 */
package com.ralbetec.jalnoren.recommend.subject.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

public class FocusVerticalGridView extends VerticalGridView {
    public FocusVerticalGridView(Context context) {
        super(context);
    }

    public FocusVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
