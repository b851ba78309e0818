/*
 * Adds right and top spacing around RecyclerView items. In a grid that scrolls only horizontally,
 * every item gets the spacing. Otherwise the first firstRowCount positions get none, so the top
 * row sits flush. For example, with firstRowCount 4 in a vertical grid, positions 0 to 3 have zero
 * offsets and position 4 gets rightSpace and topSpace.
 */
package com.ralbetec.jalnoren.android.main.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.leanback.widget.GridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int firstRowCount; // 第一排的数量
    private int rightSpace; // 右间距
    private int topSpace; // 上间距

    /**
     * 构造函数
     *
     * @param firstRowCount 第一排的数量
     * @param rightSpace    右间距
     * @param topSpace      上间距
     */
    public SpaceItemDecoration(int firstRowCount, int rightSpace, int topSpace) {
        this.firstRowCount = firstRowCount;
        this.rightSpace = rightSpace;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The layout position from the item's params decides whether the item belongs to the first
        // row.
        int position = lp.getViewLayoutPosition();
        //是否是横向滚动
        boolean isHorizontal = isHorizontalLayout(parent);
        // Items skipped here keep whatever offsets outRect already holds, because nothing is
        // assigned for them.
        if (isHorizontal || position >= firstRowCount) {
            //横向滚动时处理所有item
            //纵向滚动对非第一排进行处理,设置右间距和上间距
            outRect.right = rightSpace;
            outRect.top = topSpace;
        }
    }

    /**
     * 是否是横向布局
     *
     * @param parent 父布局
     * @return boolean true 横向 false 竖向滚动
     */
    private boolean isHorizontalLayout(RecyclerView parent) {
        boolean isHorizontal = false;
        // The parent must use the leanback GridLayoutManager; any other manager type makes this
        // cast throw.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        // The layout counts as horizontal only when it scrolls horizontally and not vertically. A
        // layout that scrolls both ways, or neither way, is treated as vertical.
        if (layoutManager != null && layoutManager.canScrollHorizontally() &&
                !layoutManager.canScrollVertically()) {
            isHorizontal = true;
        }
        return isHorizontal;
    }

}
