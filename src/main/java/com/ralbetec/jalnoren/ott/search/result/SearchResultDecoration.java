/*
 * Spaces search result cells in a four-column grid. Fixed dp sizes are converted to pixels once.
 * On each offset pass the decoration stores the RecyclerView, reads the child's adapter position
 * and data item, and pads every view type except 1. Outer columns get a 70dp outer margin, all
 * columns share the 45dp gap as halves, and each padded cell gets a 61dp bottom margin.
 */
package com.ralbetec.jalnoren.ott.search.result;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.base.torlevia.adapter.BaseColumnAdapter;
import com.ralbetec.jalnoren.ott.search.result.adapter.SearchVideoResultAdapter;
import com.ralbetec.jalnoren.ott.search.result.bean.SearchVideoResultBean;

import app.log2.Logger;

import app.utils.DimenUtils;

public class SearchResultDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int bottomSpacing;
    private int edgeSpacing;
    private RecyclerView recyclerView;

    public SearchResultDecoration() {
        horizontalSpacing = DimenUtils.dpToPx(45.0F);
        bottomSpacing = DimenUtils.dpToPx(61.0F);
        edgeSpacing = DimenUtils.dpToPx(70.0F);
    }

    private boolean isValidPosition(int position) {
        // Casts to BaseColumnAdapter to read the data size, so valid positions run from 0 to size
        // minus one, and a negative position is rejected.
        return (recyclerView.getAdapter() != null && (position >= 0) && position < ((BaseColumnAdapter) recyclerView.getAdapter()).getData().size());
    }

    protected SearchVideoResultBean getItem(int position) {

        // Returns null before the first getItemOffsets call has stored the RecyclerView, or for an
        // out-of-range position.
        if (recyclerView == null || !isValidPosition(position)) return null;

        return ((SearchVideoResultAdapter) recyclerView.getAdapter()).getData().get(position);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getAdapter() == null) return;

        int position = parent.getChildAdapterPosition(view);
        Logger.logVerbose("SearchResultDecoration->getItemOffsets>>> : " + position);
        // Must be stored before getItem, which reads the adapter through this field.
        recyclerView = parent;
        SearchVideoResultBean item = getItem(position);

        if (item != null) {
            // Type 1 views keep the offsets left by super, with no padding added.
            if (parent.getAdapter().getItemViewType(position) != 1) {
                // four items per row: outer columns get the edge spacing on their outer side
                int i = position % 4;
                // Column comes from the raw adapter position, e.g. position 7 gives 7 % 4 = 3, the
                // rightmost column.
                if (i == 0) {
                    outRect.left = edgeSpacing;//左边距
                    // At density 2 the gap is 90px, so each neighbour gets 45px and adjacent cells
                    // sit 90px apart.
                    outRect.right = (int) ((float) horizontalSpacing / 2);//右边距

                } else if (i == 3) {
                    outRect.right = edgeSpacing;//右边距
                    outRect.left = (int) ((float) horizontalSpacing / 2); //左边距

                } else {
                    outRect.left = (int) ((float) horizontalSpacing / 2);
                    outRect.right = (int) ((float) horizontalSpacing / 2);
                }
                outRect.bottom = bottomSpacing;//下边距
            }
        }
    }
}
