/*
 * Grid layout manager for nested lists that centers the focused item after each layout pass,
 * skipping the last row. Every smooth-scroll request also goes through the same centering
 * scroller. Unlike CenterLayoutManager, it has no extra offset and no focus search fallback.
 */
package com.ralbetec.jalnoren.base.torlevia.pageitem.base;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class NestRvCenterLayoutManager extends GridLayoutManager {

    public boolean centerContent = false;

    private Context context;
    private boolean smoothScrolling;

    public NestRvCenterLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    /**
     * Position -1 is ignored. The smoothScrolling flag is set only around startSmoothScroll, so a
     * layout pass started from inside that call skips its own centering scroll.
     */
    private void scrollToCenter(int position) {
        if (position == -1) return;
        smoothScrolling = true;
        NestSmoothScroller nestSmoothScroller = new NestSmoothScroller(context);
        nestSmoothScroller.setTargetPosition(position);
        startSmoothScroll(nestSmoothScroller);
        smoothScrolling = false;
    }


    /**
     * Turning off predictive item animations means no pre-layout pass is run.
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
        try {
            // If layout or a position lookup throws IndexOutOfBoundsException, the rest of this
            // pass is skipped silently.
            super.onLayoutChildren(recycler, state);
            if (getFocusedChild() != null) {
                if (!smoothScrolling) {
                    // Same rule as above: with 3 spans and 9 items, position 7 gives 2, so the
                    // last row does not scroll.
                    if (getItemCount() - getPosition(getFocusedChild()) >= getSpanCount())
                        /**
                         * 最后一行不滚动
                         */
                        scrollToCenter(getPosition(getFocusedChild()));
                    // scroll to center when focus changes
                }
            }
        } catch (IndexOutOfBoundsException ignore) {
        }
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Routes every smooth-scroll request to the centering scroller instead of the default
        // snapping.
        scrollToCenter(position);
    }

    private class NestSmoothScroller extends LinearSmoothScroller {

        NestSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Exact center alignment with no offset. For a box of 0 to 600 and a view of 400 to
            // 500, this gives 300 minus 450, which is -150, so the view moves back until its
            // center is at 300.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
