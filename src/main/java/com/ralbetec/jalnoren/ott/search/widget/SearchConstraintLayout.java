/*
 * A ConstraintLayout that acts as a single focus target when focus arrives from outside and
 * returns focus to the child that last held it. addFocusables records the focused child while
 * focus is inside. onRequestFocusInDescendants then sends entering focus to that child. findFocus
 * only adds verbose logging.
 */
package com.ralbetec.jalnoren.ott.search.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import app.log2.Logger;

public class SearchConstraintLayout extends ConstraintLayout {
    /**
     * Assigned only while this layout holds focus and never cleared afterwards.
     */
    private View lastFocusedChild;

    public SearchConstraintLayout(@NonNull Context context) {
        this(context, null);
    }

    public SearchConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With descendants tried first and the layout itself focusable, the layout takes focus
        // only when no child accepts it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    //已有焦点时记录聚焦的子View，否则整体作为一个可聚焦项
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Used only to build the log line below.
        String desc="";
        for(View v:views){
            desc=(v.toString()+"\n");
        }
        Logger.logVerbose("SearchConstraintLayout->addFocusables>>> : " + getFocusedChild()+" ，views: "+desc);
        // While focus is inside, the children are offered normally so that directional moves stay
        // among them. From outside, only this view is offered, so a focus search lands here and is
        // then redirected to a descendant.
        if (hasFocus()) {
            lastFocusedChild = getFocusedChild();
        } else if (isFocusable()) {
            views.add(this);
            return;
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    public View findFocus() {
        View focus=super.findFocus();
        Logger.logVerbose("SearchConstraintLayout->findFocus>>> : "+focus);
        return focus;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // If the remembered child refuses focus, this returns false and the ViewGroup falls back
        // to focusing the layout itself.
        if (lastFocusedChild != null) {
            return lastFocusedChild.requestFocus(direction, previouslyFocusedRect);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
