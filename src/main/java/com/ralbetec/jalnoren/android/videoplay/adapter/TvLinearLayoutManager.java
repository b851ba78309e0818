/*
 * Makes smooth scrolls in a linear list end with the target item centred in the visible area, at a
 * speed scaled by screen density. Each smoothScrollToPosition call builds a fresh
 * CenterSmoothScroller, so no scroll state carries over from one call to the next.
 */
package com.ralbetec.jalnoren.android.videoplay.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TvLinearLayoutManager extends LinearLayoutManager {

    public TvLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    // Scrolls so that the target item ends up centred in the visible box
    private class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the box centre minus the view centre. For a box of 0–1000 and a view at
            // 1200–1400 this gives 500 − 1300 = −800, which moves the item back until its centre
            // lands on 500.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 320 dpi this is 20/320 = 0.0625 ms, so a 1000-pixel
            // scroll takes about 62 ms.
            return 20f / displayMetrics.densityDpi;
        }
    }
}
