/*
 * A leanback VerticalGridView for the search keyboard that behaves like its parent in every
 * respect except one. Before delegating focusable collection, it logs the text of any TextViews
 * already in the list. Every other override passes its arguments straight to the superclass.
 */
package com.ralbetec.jalnoren.ott.search.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import java.util.ArrayList;

import app.log2.Logger;

public class KeyboardVerticalGridView extends VerticalGridView {

    public KeyboardVerticalGridView(Context context) {
        super(context);
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction) {
        // Only views already in the list when this runs are logged, because the grid's own
        // focusables are added by the super call that follows. Views that are not TextViews
        // contribute an empty string.
        String strs = "";
        for (View view : views) {
            strs += getViewText(view);
        }
        Logger.logVerbose("KeyboardVerticalGridView->addFocusables>>> : " + strs);
        super.addFocusables(views, direction);
    }

    /**
     * Returns the view's current text, or an empty string for any non-TextView.
     */
    private String getViewText(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            return textView.getText().toString();
        }
        return "";
    }

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    public KeyboardVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
