/*
 * Renders the page chips of VideoPlayListItemAdapter in a leanback HorizontalGridView inside a
 * plain activity. Each chip's TextView is read back by adapter position. Three FlaggedIntPair
 * pages cover a full range, the flagged current page and a one-episode page, so one render checks
 * the label format, the text colours and the grid's selection. The grid sits below a focused
 * button, so chip colours follow the flag alone and not focus.
 */
package com.ralbetec.jalnoren.android.videoplay.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.ralbetec.jalnoren.android.videoplay.R;

import data.model.FlaggedIntPair;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayListItemAdapterTest {

    /** The episode list's page chips: ranges read "first-second", a one-episode page its number, the current page is highlighted and selected. */
    @Test
    public void pageChipsShowTheirRangeAndMarkTheCurrentPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalGridView grid = new HorizontalGridView(activity);
        // Each pair holds the first and the last episode of a page, and only current is flagged.
        FlaggedIntPair first = new FlaggedIntPair(1, 500);
        FlaggedIntPair current = new FlaggedIntPair(501, 1000);
        current.setFlag(true);
        // Equal ends, 1001 and 1001, give the single-number label rather than a range.
        FlaggedIntPair last = new FlaggedIntPair(1001, 1001);
        VideoPlayListItemAdapter adapter = new VideoPlayListItemAdapter(Arrays.asList(first, current, last));
        grid.setAdapter(adapter);
        // Focus stays on the episode row above, as on the play screen, so no chip is focused.
        Button episodes = new Button(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Fixed sizes give both rows room, so the grid lays out all three chips and each chip has
        // a view holder.
        root.addView(episodes, new LinearLayout.LayoutParams(1920, 100));
        root.addView(grid, new LinearLayout.LayoutParams(1920, 100));
        activity.setContentView(root);
        episodes.requestFocus();
        // Idling the main looper runs layout; without it, findViewHolderForAdapterPosition has no
        // holders to return.
        shadowOf(Looper.getMainLooper()).idle();

        // The colours are read from the base module's resources for comparison with the chips'
        // current text colours.
        int highlight = activity.getResources().getColor(com.ralbetec.jalnoren.base.R.color.common_highlight_color);
        int white = activity.getResources().getColor(com.ralbetec.jalnoren.base.R.color.white);
        assertEquals("1-500", chip(grid, 0).getText().toString());
        assertEquals("501-1000", chip(grid, 1).getText().toString());
        assertEquals("1001", chip(grid, 2).getText().toString());
        assertEquals(white, chip(grid, 0).getCurrentTextColor());
        assertEquals(highlight, chip(grid, 1).getCurrentTextColor());
        // The flagged page must also be the grid's selected position, here 1.
        assertEquals(1, grid.getSelectedPosition());
    }

    private static TextView chip(HorizontalGridView grid, int position) {
        // Only works for positions that have been laid out; the holder for any other position
        // would be null.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_item_time);
    }
}
