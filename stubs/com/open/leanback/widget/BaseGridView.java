// Stand-in for the open-source TV grid views (com.open.leanback), which no registry serves: support-library
// RecyclerView grids that keep one selected (focused) item; a key listener may take keys before the grid.
package com.open.leanback.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

public abstract class BaseGridView extends RecyclerView {

    public interface OnKeyInterceptListener {
        boolean onInterceptKeyEvent(KeyEvent event);
    }

    protected final GridLayoutManager mLayoutManager;
    private OnKeyInterceptListener mOnKeyInterceptListener;

    BaseGridView(Context context, AttributeSet attrs, int orientation) {
        super(context, attrs);
        mLayoutManager = new GridLayoutManager(this, orientation);
        setLayoutManager(mLayoutManager);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public GridLayoutManager getBaseGridViewLayoutManager() {
        return mLayoutManager;
    }

    public void setOnKeyInterceptListener(OnKeyInterceptListener listener) {
        mOnKeyInterceptListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mOnKeyInterceptListener != null && mOnKeyInterceptListener.onInterceptKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public int getSelectedPosition() {
        return mLayoutManager.getSelection();
    }

    public void setSelectedPosition(int position) {
        mLayoutManager.setSelection(position);
    }

    /** Called when another item becomes the selected one. */
    void onSelectionChanged(int position) {
    }
}
