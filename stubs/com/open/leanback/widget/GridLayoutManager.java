// Stand-in for the open-source TV grid views (com.open.leanback), which no registry serves: support-library
// layout of a grid view: tracks the selected item, tells the listener of each change, and keeps focus
// inside the grid at its edges unless focus-out is allowed there.
package com.open.leanback.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {
    private final BaseGridView mBaseGridView;
    /**
     * Starts at 0, so selecting item 0 first, by focus or by setSelection(0), returns early in
     * select and reaches no OnChildSelectedListener. The leanback library's manager starts with no
     * focus position, so its first selection is reported.
     */
    private int mFocusPosition = 0;
    private boolean mFocusOutFront;
    private boolean mFocusOutEnd;
    private boolean mFocusOutSideStart = true;
    private boolean mFocusOutSideEnd = true;
    private OnChildSelectedListener mChildSelectedListener;

    GridLayoutManager(BaseGridView baseGridView, int orientation) {
        super(baseGridView.getContext(), 1, orientation, false);
        mBaseGridView = baseGridView;
    }

    /** Whether focus may leave the grid before its first line and after its last line. */
    public void setFocusOutAllowed(boolean throughFront, boolean throughEnd) {
        mFocusOutFront = throughFront;
        mFocusOutEnd = throughEnd;
    }

    /** Whether focus may leave the grid sideways, from its first and its last column. */
    public void setFocusOutSideAllowed(boolean throughStart, boolean throughEnd) {
        mFocusOutSideStart = throughStart;
        mFocusOutSideEnd = throughEnd;
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        mChildSelectedListener = listener;
    }

    int getSelection() {
        return mFocusPosition;
    }

    void setSelection(int position) {
        scrollToPosition(position);
        View view = findViewByPosition(position);
        if (view != null && mBaseGridView.hasFocus()) {
            view.requestFocus();
        }
        select(position, view);
    }

    private void select(int position, View view) {
        if (position == mFocusPosition) {
            return;
        }
        mFocusPosition = position;
        if (mChildSelectedListener != null) {
            RecyclerView.Adapter adapter = mBaseGridView.getAdapter();
            long id = adapter != null && position < adapter.getItemCount() ? adapter.getItemId(position) : RecyclerView.NO_ID;
            mChildSelectedListener.onChildSelected(mBaseGridView, view, position, id);
        }
        mBaseGridView.onSelectionChanged(position);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        int position = getPosition(child);
        if (position != RecyclerView.NO_POSITION) {
            select(position, child);
        }
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View item = findContainingItemView(focused);
        if (item == null) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        int position = getPosition(item);
        int count = getItemCount();
        int span = getSpanCount();
        boolean vertical = getOrientation() == VERTICAL;
        int front = vertical ? View.FOCUS_UP : View.FOCUS_LEFT;
        int end = vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT;
        int sideStart = vertical ? View.FOCUS_LEFT : View.FOCUS_UP;
        int sideEnd = vertical ? View.FOCUS_RIGHT : View.FOCUS_DOWN;
        int lastLineStart = count == 0 ? 0 : (count - 1) / span * span;
        if ((direction == front && position < span && !mFocusOutFront)
                || (direction == end && position >= lastLineStart && !mFocusOutEnd)
                || (direction == sideStart && position % span == 0 && !mFocusOutSideStart)
                || (direction == sideEnd && (position % span == span - 1 || position == count - 1) && !mFocusOutSideEnd)) {
            return focused;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
