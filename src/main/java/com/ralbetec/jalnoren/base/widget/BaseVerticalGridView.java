/*
 * A leanback vertical grid that steers focus to its selected item and draws the focused child
 * above the others. When the grid itself is unfocused, addFocusables offers only the view at the
 * selected position as a candidate, or position 0 if nothing has been selected yet, so entering
 * the grid lands on that item. getChildDrawingOrder swaps the focused child into the last drawing
 * slot. On detach, the stored focus position is reset through FocusHelper.
 */
package com.ralbetec.jalnoren.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.ralbetec.jalnoren.base.R;

import app.videocache2.FocusHelper;
import app.log2.Logger;

import java.util.ArrayList;

public class BaseVerticalGridView extends VerticalGridView {

    public BaseVerticalGridView(Context context) {
        this(context, null);
    }

    public BaseVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Without a layout manager there is no position to look up, so the normal focus search is
        // used.
        if (getLayoutManager() == null) {
            super.addFocusables(views, direction, focusableMode);
            return;
        }

        int currentPosition = getSelectedPosition();
        if (currentPosition < 0) {
            Logger.logVerbose(getClass().getSimpleName() + "->addFocusables>>> : 没选过默认第一个");
            //表示没有选择过默认第一个
            currentPosition = 0;
        }

        View view = getLayoutManager().findViewByPosition(currentPosition);
        Logger.logVerbose(getClass().getSimpleName() + "->addFocusables>>> : " + currentPosition + "，tag：" + getTag() + " ,view: " + view);
        // When focus is already inside, or the selected item is not laid out, every focusable
        // child stays a candidate so movement within the grid works.
        if (hasFocus() || (view == null)) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            //未获得焦点时，优先把选中位置的view作为焦点候选
            if (view.isFocusable() && View.VISIBLE == view.getVisibility()) {
                views.add(view);
            } else {
                super.addFocusables(views, direction, focusableMode);
            }
        }
    }

    @Override
    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        View view = getFocusedChild();
        // A focused clPlayerParent view keeps the default drawing order.
        if (view == null || view.getId() == R.id.clPlayerParent) {
            return super.getChildDrawingOrder(childCount, drawingPosition);
        }
        //获取焦点view的index
        int focusPosition = indexOfChild(view);
        // 如果焦点view的positon小于0 则不处理
        if (focusPosition < 0) {
            return super.getChildDrawingOrder(childCount, drawingPosition);
        }
        // The last slot draws the focused child, and the focused child's slot draws the one that
        // would be last. With 5 children, focus at index 1 and the default order, the drawing
        // order becomes 0, 4, 2, 3, 1.
        if (drawingPosition == childCount - 1) {
            return focusPosition;
        }
        if (drawingPosition == focusPosition) {
            return childCount - 1;
        }
        return super.getChildDrawingOrder(childCount, drawingPosition);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FocusHelper.resetFocusPosition(this);
    }
}
