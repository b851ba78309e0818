/*
 * Sets the spacing of each cell in a four-column grid according to its column, and adds a fixed
 * gap below every row. Cells in the outer columns get edge padding on their outer side. All inner
 * sides get half of columnSpacing, so two neighbouring cells add up to one full gap.
 */
package com.ralbetec.jalnoren.recommend.record.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.base.R;

import app.utils.DimenUtils;

/**
 * packagename：com.ralbetec.jalnoren.recommend.record.adapter
 * describe:最近播放的ItemDecoration
 */
public class VideoRecordItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The two gaps are converted from dp to pixels, and the edge padding comes from a shared
     * dimension resource.
     */
    private int columnSpacing =  DimenUtils.dp2px(45f);
    private int rowSpacing = DimenUtils.dp2px(60f);;
    private int edgePadding =  DimenUtils.getDimenPx(R.dimen.common_recycle_padding);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(parent.getAdapter() == null){
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // position % 4 gives the column. For example, position 5 is in column 1 and gets half the
        // spacing on each side. A NO_POSITION value of -1 gives -1, which also falls to the
        // inner-column branch.
        if(position % 4 == 0){
            outRect.left = edgePadding;
            outRect.right = (int) (columnSpacing / 2f);
        }else if((position % 4 == 3)){
            outRect.right = edgePadding;
            outRect.left = (int) (columnSpacing / 2f);
        }else{
            outRect.left = (int) (columnSpacing / 2f);
            outRect.right = (int) (columnSpacing / 2f);
        }
        // Every cell, including those in the last row, gets the row gap below it.
        outRect.bottom = rowSpacing;
    }
}
