/*
 * A leanback vertical grid tuned for remote-control navigation. When focus enters from outside it
 * is steered to the selected row, and left/right presses that come too fast are dropped. The
 * focused child is drawn last so an enlarged item overlaps its neighbours. Each attach scrolls
 * back to the top, and each detach asks FocusHelper to reset its stored position.
 */
package com.ralbetec.jalnoren.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import app.log2.Logger;
import app.utils.ClickThrottle;
import app.videocache2.FocusHelper;

import com.ralbetec.jalnoren.base.R;

import java.util.ArrayList;

public class NestVerticalGridView extends VerticalGridView {
    private String areaName;
    private View lastFocusedView;

    public NestVerticalGridView(Context context) {
        this(context, null);
    }

    public NestVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Children get the first chance at focus; the grid itself takes focus only if no
        // descendant wants it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (getLayoutManager() == null) {
            super.addFocusables(views, direction, focusableMode);
            return;
        }
        // A selected position of -1, meaning nothing is selected, falls back to the first item.
        int selectPosition = getSelectedPosition();
        selectPosition = selectPosition < 0 ? 0 : selectPosition;
        View selectView = getLayoutManager().findViewByPosition(selectPosition);
        // Once focus is inside the grid, or the selected row is not laid out, normal focus search
        // applies. Otherwise the selected child is offered alone, so entering from another area
        // lands on the last selected row rather than the nearest one.
        if (hasFocus() || selectView == null) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            if (selectView.isFocusable() && selectView.getVisibility() == VISIBLE) {
                views.add(selectView);
            } else {
                super.addFocusables(views, direction, focusableMode);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach to the window starts the grid back at the first item.
        scrollToPosition(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FocusHelper.resetFocusPosition(this);
        Logger.logVerbose("NestVerticalGridView->onDetachedFromWindow>>> : " + areaName);
    }

    /**
     * Value in milliseconds; a left or right press that ClickThrottle reports as repeating within
     * this time is swallowed.
     */
    private int scrollHorizontalSpaceTime = 120;//横向左右滚动，按键间隔时长

    public void setScrollHorizontalSpaceTime(int scrollHorizontalSpaceTime) {
        this.scrollHorizontalSpaceTime = scrollHorizontalSpaceTime;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //左右键按下间隔短于设定时长时拦截，避免横向滚动过快
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                    || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT))) {
                // Consuming the event here keeps it from the grid and its children, so no
                // horizontal move happens.
                if (ClickThrottle.isRepeatWithin(scrollHorizontalSpaceTime)) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View findFocus() {
        View view = super.findFocus();
        // Remembers the latest focused descendant whenever a focus lookup finds one.
        if (view != null && lastFocusedView != view) {
            lastFocusedView = view;
        }
        return view;
    }

    //获得焦点的子项最后绘制，使其显示在其他子项之上
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        final View view = getFocusedChild();
        int resultIndex;

        // A focused player container keeps the default drawing order.
        if (view == null || view.getId() == R.id.clPlayerParent) {
            resultIndex = super.getChildDrawingOrder(childCount, i);
        } else {
            final int focusPosition = indexOfChild(view);
            if (focusPosition < 0) {
                resultIndex = super.getChildDrawingOrder(childCount, i);
            } else if (i == childCount - 1) {
                resultIndex = focusPosition;
            } else if (i == focusPosition) {
                final int lastIndex = childCount - 1;
                resultIndex = lastIndex;
            } else {
                resultIndex = super.getChildDrawingOrder(childCount, i);
            }
        }
        return resultIndex;
    }
}
