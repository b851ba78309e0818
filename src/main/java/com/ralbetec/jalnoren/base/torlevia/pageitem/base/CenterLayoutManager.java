/*
 * Grid layout manager that keeps the focused item near the center of the list. After each layout
 * pass, it starts a centering smooth scroll to the focused child, unless that child is in the last
 * row. All smooth-scroll requests also go through the same centering scroller. When focus search
 * fails, the fallback view is replaced with a focusable descendant if needed.
 */
package com.ralbetec.jalnoren.base.torlevia.pageitem.base;

import android.content.Context;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.DimenUtils;

import app.videocache2.FocusHelper;

import app.log2.Logger;

public class CenterLayoutManager extends GridLayoutManager {

    /**
     * When true, every centering scroll is offset by DimenUtils.dp(100.0F) on top of the exact
     * center.
     */
    public boolean centerContent = false;

    private Context context;
    private boolean smoothScrolling;
    private boolean inLayout;

    private VerticalGridView verticalGridView;

    public CenterLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    /**
     * Position -1 is ignored. smoothScrolling is true only during the startSmoothScroll call, so a
     * layout pass run inside that call does not start a second scroll.
     */
    private void scrollToCenter(int position) {
        if (position == -1) return;
        smoothScrolling = true;
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(context);
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
        smoothScrolling = false;
    }


    /**
     * Returning false turns off predictive item animations, so RecyclerView does not run a
     * pre-layout pass for this manager.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        /**
         * 跟着选中的 item 走
         */
        inLayout = true;
        // An IndexOutOfBoundsException from layout or position lookup is swallowed, which ends the
        // pass without the centering scroll.
        try {
            super.onLayoutChildren(recycler, state);
            if (getFocusedChild() != null) {
                if (!smoothScrolling) {
                    // Scrolls only when the item count minus the focused position is at least the
                    // span count. With 4 spans and 12 items, position 9 gives 3, so nothing
                    // scrolls.
                    if (getItemCount() - getPosition(getFocusedChild()) >= getSpanCount())
                        /**
                         * 最后一行不滚动
                         */
                        scrollToCenter(getPosition(getFocusedChild()));
                    // scroll to center when focus changes
                }
            }
        } catch (IndexOutOfBoundsException e) {
        }
        inLayout = false;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Every smooth-scroll request, including RecyclerView.smoothScrollToPosition, goes through
        // the centering scroller.
        scrollToCenter(position);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Distance from the view's center to the box's center. For a box of 0 to 1000 and a
            // view of 100 to 300, this gives 500 minus 200, which is 300, so the view's center
            // lands on 500. snapPreference is ignored.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2) + (centerContent ? DimenUtils.dp(100.0F) : 0);
        }
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Starts from the parent's fallback view. When it is not both focusable and focusable in
        // touch mode, the result of FocusHelper.findFocusableView is returned instead, and that
        // result may differ from or replace the original.
        View resView = super.onFocusSearchFailed(focused, direction, recycler, state);
        Logger.logInfo("测试", "onFocusSearchFailed>>>focused : " + focused + " ,view: " + resView);
        if (resView != null) {
            boolean focusable = resView.isFocusable();
            boolean focusableInTouchMode = resView.isFocusableInTouchMode();

            if (!focusable || !focusableInTouchMode) {
                resView = FocusHelper.findFocusableView(resView, "");
                Logger.logInfo("测试", "onFocusSearchFailed>>>end : " + resView);
            }
        }
        return resView;
    }

    public void setCenterContent(boolean centerContent) {
        this.centerContent = centerContent;
    }

    public void setVerticalGridView(VerticalGridView verticalGridView) {
        this.verticalGridView = verticalGridView;
    }
}
