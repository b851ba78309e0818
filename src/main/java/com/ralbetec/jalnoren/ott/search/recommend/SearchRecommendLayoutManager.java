/*
 * A GridLayoutManager whose smooth scrolling centres the target view in the grid, using a fresh
 * scroller per request. The one exception is when the fragment has set headStatus to 1 and the
 * target position is below 6; then the default alignment applies, so the top rows stay next to the
 * header. The focus-search overrides only log the superclass result.
 */
package com.ralbetec.jalnoren.ott.search.recommend;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.Logger;

public class SearchRecommendLayoutManager extends GridLayoutManager {

    private int headStatus;

    public SearchRecommendLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            Logger.logVerbose("CenterLayoutManager->calculateDtToFit>>> : " + getTargetPosition());
            // For example, with the grid from 0 to 1000 and the view from 800 to 1000, the centred
            // dt is 500 - 900 = -400, so the view moves 400px toward the start.
            if (checkHeadExpanded(SearchRecommendLayoutManager.this) && (getTargetPosition() < 6)) {
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
            }
            // Scroll so that the target view's center lines up with the parent's center
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    /**
     * Lets the scroller read the headStatus of the outer manager.
     */
    static boolean checkHeadExpanded(SearchRecommendLayoutManager layoutManager) {
        return layoutManager.isHeadExpanded();
    }

    private boolean isHeadExpanded() {
        return headStatus == 1;
    }

    /**
     * RecyclerView.smoothScrollToPosition ends up here, so the fragment's scroll to position 0
     * also goes through the centring rule.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View view = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        Logger.logVerbose("SearchRecommendLayoutManager->onFocusSearchFailed>>> : " + view);
        return view;
    }

    @Nullable
    @Override
    public View onInterceptFocusSearch(@NonNull View focused, int direction) {
        View view = super.onInterceptFocusSearch(focused, direction);
        Logger.logVerbose("SearchRecommendLayoutManager->onInterceptFocusSearch>>> : " + view);
        return view;
    }

    /**
     * Set only by the fragment when it reuses an existing adapter; until then the value is 0.
     */
    public void setHeadStatus(int status) {
        this.headStatus = status;
    }

}
