/*
 * Extends the leanback vertical grid so that a down press with nothing directly below can still
 * move focus: focusSearch sees that neither the grid nor FocusFinder found a target, then jumps
 * columnCount positions ahead, clamped to the last item. A selection listener is added in the
 * constructor and removed on detach, and it records the selected adapter position.
 * getChildDrawingOrder draws the focused child last so it sits on top. setColumn must be given the
 * grid's column count for the jump to land in the next row.
 */
package com.ralbetec.jalnoren.recommend.areainfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.base.R;

import app.pagelayout.ViewAnimations;

import app.log2.Logger;

/**
 * 向下找不到焦点时，可把焦点移到下一行（最后一行不满时移到最后一个item）的VerticalGridView
 */
public class AverageColumnFocusLastRowVerticalGridView extends VerticalGridView {
    private static final String logTag = AverageColumnFocusLastRowVerticalGridView.class.getSimpleName();

    /**
     * Last adapter position reported by the selection listener; stays -1 until the first
     * selection.
     */
    private int savedSelectedPosition = -1;
    /**
     * Stays 0 until setColumn is called, and with 0 the jump in focusSearch targets the selected
     * position itself.
     */
    private int columnCount;


    public AverageColumnFocusLastRowVerticalGridView(Context context) {
        this(context, null);
    }

    public AverageColumnFocusLastRowVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AverageColumnFocusLastRowVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener is added once here and removed in onDetachedFromWindow.
        registerSelectionListener(context);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = super.focusSearch(focused, direction);

        // Second search over this grid's own views; a null here, together with super returning the
        // focused view, means nothing lies below.
        View superFoundNextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);

        // Only a down press counts as hitting the bottom; super returning the same view means the
        // grid kept focus in place.
        boolean reachRvBottom = (nextFocus == focused && superFoundNextFocus == null && direction == View.FOCUS_DOWN);

        boolean isOk = (getAdapter() != null && getLayoutManager() != null);

        // The jump is skipped when ViewAnimations.isSameRowGroup returns true for the next
        // position, the item count and columnCount.
        if (reachRvBottom && isOk && !ViewAnimations.isSameRowGroup(getSelectedPosition() + 1, getAdapter().getItemCount(), columnCount)) {
            // Moves one row down in the same column, clamped to the last item: with 12 items, 4
            // columns and item 6 selected, position 10 is used; with 9 items, min(10, 8) picks
            // item 8, the lone item of a short last row.
            int nextPos = Math.min(getSelectedPosition() + columnCount, getAdapter().getItemCount() - 1);

            // The result comes from the layout manager by adapter position; the getChildAt value
            // below feeds only the log line.
            View newFocus = getLayoutManager().findViewByPosition(nextPos);

            View nextView = getChildAt(nextPos);

            Logger.logInfo(logTag, "focusSearch>>>getSelectedPosition(): " + getSelectedPosition() + "  ,nextView: " + nextView + ",nextPos: " + nextPos);

            return newFocus;
        }

        return nextFocus;
    }

    @Override
    public int getChildDrawingOrder(int childCount, int indexOfDrawnChild) {
        // 焦点item最后绘制，显示在其他item之上
        View currentFocused = getFocusedChild();

        // A focused child with id clPlayerParent keeps the default order.
        if (currentFocused != null && currentFocused.getId() != R.id.clPlayerParent) {

            int focusIndex = indexOfChild(currentFocused);
            // A focused view that is not a direct child falls back to the default order.
            if (focusIndex < 0) {
                return super.getChildDrawingOrder(childCount, indexOfDrawnChild);
            }

            // Swaps the focused child with the last drawing slot: with 5 children and focus at
            // index 1, slot 4 draws child 1 and slot 1 draws child 4, while every other slot keeps
            // the default order.
            if (indexOfDrawnChild == childCount - 1) {
                return focusIndex;
            } else if (indexOfDrawnChild == focusIndex) {
                return childCount - 1;
            }
        }

        return super.getChildDrawingOrder(childCount, indexOfDrawnChild);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnChildViewHolderSelectedListener(selectionListener);
    }

    private OnChildViewHolderSelectedListener selectionListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            savedSelectedPosition = position;
            Logger.logInfo(logTag, "onChildViewHolderSelected>>> : " + savedSelectedPosition);
        }


        @Override
        public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition);
        }
    };

    private void registerSelectionListener(Context context) {
        addOnChildViewHolderSelectedListener(selectionListener);
    }

    public void setColumn(int count) {
        columnCount = count;
    }



}
