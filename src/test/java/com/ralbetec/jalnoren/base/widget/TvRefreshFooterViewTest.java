/*
 * Inflates TvRefreshFooterView's layout, wraps it in a BaseViewHolder, and checks its views for
 * each load-more status. In the end state the end row, back-to-top and search buttons show, and
 * back-to-top reaches the listener. In the loading state both buttons are hidden. The same holder
 * serves both convert calls, so the second must hide what the first showed.
 */
package com.ralbetec.jalnoren.base.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.adapter.loadmore.LoadMoreView;
import com.ralbetec.jalnoren.base.R;

import listener.LoadMoreActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvRefreshFooterViewTest {

    @Test
    public void endStateShowsBackTopAndSearchAndOtherStatesHideThem() {
        // A one-element array lets the anonymous listener increment a count that the test then
        // reads.
        final int[] backTopClicks = {0};
        TvRefreshFooterView footer = new TvRefreshFooterView(new LoadMoreActionListener() {
            @Override
            public void onBackTopClick() {
                backTopClicks[0]++;
            }

            @Override
            public void onSearchClick() {
            }
        }, null);
        Application app = RuntimeEnvironment.getApplication();
        // Inflating with a parent but without attaching gives the root proper layout params while
        // leaving it free for the holder.
        View root = LayoutInflater.from(app).inflate(footer.getLayoutId(), new FrameLayout(app), false);
        BaseViewHolder holder = new BaseViewHolder(root);

        // convert is called after each status change, so the holder's views are redrawn for that
        // status.
        footer.setLoadMoreStatus(LoadMoreView.STATUS_END);
        footer.convert(holder);
        View backTop = root.findViewById(R.id.flLoadMoreBackTop);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_end).getVisibility());
        assertEquals(View.VISIBLE, backTop.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.flLoadMoreSearch).getVisibility());
        backTop.performClick();
        assertEquals(1, backTopClicks[0]);

        // Switching to loading on the same holder must hide the buttons the end state showed.
        footer.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        footer.convert(holder);
        assertEquals(View.GONE, backTop.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.flLoadMoreSearch).getVisibility());
    }
}
