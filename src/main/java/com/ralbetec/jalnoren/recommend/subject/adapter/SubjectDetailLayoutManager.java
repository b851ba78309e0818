/*
 * Grid layout manager for the subject detail list that repairs failed focus searches and scrolls
 * smoothly so the target item lands in the middle of the list. Callers set a minimum centring
 * position, a header offset and a first-scroll flag. The inner scroller reads these on each
 * scroll: the first scroll and early items are aligned to the edge plus the header offset, and the
 * rest are centred, shifted by half the header offset.
 */
package com.ralbetec.jalnoren.recommend.subject.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.videocache2.FocusHelper;
import app.log2.Logger;

public class SubjectDetailLayoutManager extends GridLayoutManager {

    private int minCenterPosition;

    private int headerOffset;
    private boolean firstScroll;

    public SubjectDetailLayoutManager(@NonNull Context context, int columnCount) {
        super(context, columnCount);
    }

    @Nullable
    @Override
    public View onFocusSearchFailed(@NonNull View focused, int focusDirection, @NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
        View result = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        // When the view chosen by the parent cannot take focus in both normal and touch mode,
        // FocusHelper searches from it for a focusable view. A null result from the parent is
        // returned unchanged.
        if (result != null && (!result.isFocusable() || !result.isFocusableInTouchMode())) {
            Logger.logVerbose("SubjectDetailLayoutManager->onFocusSearchFailed>>>start : " + result);
            result = FocusHelper.findFocusableView(result, "");
            Logger.logVerbose("SubjectDetailLayoutManager->onFocusSearchFailed>>>end : " + result);
        }
        return result;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // NO_POSITION means there is no target, so no scroller is started.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        LinearSmoothScroller linearSmoothScroller =
                new CenterSmoothScroller(recyclerView.getContext());
        // 触发目标位为中间的滚动
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Example: with minCenterPosition 3, target 2 is aligned to the edge plus
            // headerOffset, and target 5 is centred. Math.max(1, ...) keeps position 0
            // edge-aligned even when minCenterPosition is 0. firstScroll is cleared here, so it
            // applies to only one scroll computation.
            if (firstScroll || getTargetPosition() < Math.max(1, minCenterPosition)) {
                firstScroll = false;
                //目标view在前面，头部
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
                        + headerOffset;
            }
            //目标view在中间
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2) - headerOffset / 2;
        }
    }

    public void setMinCenterPosition(int minCenterPosition) {
        this.minCenterPosition = minCenterPosition;
    }

    public void setHeaderOffset(int headerOffset) {
        this.headerOffset = headerOffset;
    }

    public void setFirstScroll(boolean firstScroll) {
        this.firstScroll = firstScroll;
    }
}
