/*
 * A LinearLayout that acts as one focus target from outside and restores the child that was last
 * focused when focus comes back in. addFocusables records that child, and
 * onRequestFocusInDescendants sends incoming focus to it. Entering with a rightward move is the
 * exception and always starts at the first child.
 */
package com.ralbetec.jalnoren.ott.search.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class SearchHistoryLinearLayout extends LinearLayout {
    private View lastFocusedChild;

    public SearchHistoryLinearLayout(Context context) {
        this(context, null);
    }

    public SearchHistoryLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    //已有焦点时记录聚焦的子View，否则整体作为一个可聚焦项
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (hasFocus()) {
            // Recorded only while focus is inside this layout; outside it, the layout offers only
            // itself.
            lastFocusedChild = getFocusedChild();
        } else if (isFocusable()) {
            views.add(this);
            return;
        }
        super.addFocusables(views, direction, focusableMode);
    }

    //向右进入时聚焦首个子View，否则恢复至最后被聚焦的子View
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Entering rightward with, say, three children focuses child 0 and overwrites the
        // remembered child. Other directions reuse the remembered one.
        if (FOCUS_RIGHT == direction && getChildCount() > 0) {
            lastFocusedChild = getChildAt(0);
        }
        if (lastFocusedChild != null) {
            return lastFocusedChild.requestFocus(direction, previouslyFocusedRect);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

}
