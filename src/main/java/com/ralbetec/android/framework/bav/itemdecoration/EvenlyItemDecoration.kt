/*
 * Spaces RecyclerView items evenly for grid and linear layout managers in either orientation.
 * getItemOffsets picks one of four apply paths by layout manager type and orientation. Each path
 * works out float spacings for the four sides from the four private spacing fields. It passes them
 * through an open create hook that turns them into an ItemMargin, then hands that to setMargins,
 * which writes the view's MarginLayoutParams instead of outRect. Along the scroll axis the outer
 * items get edge spacing; across spans, the span offset formulas split the spacing between items.
 */
package com.ralbetec.android.framework.bav.itemdecoration

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格布局均匀分布的间距装饰类，支持水平和垂直滚动的均匀布局。
 */
open class EvenlyItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * 水平方向两端首尾边缘间距（物理像素）
     */
    private var edgeSpacing: Float = 0F

    /**
     * 水平方向内部间距（物理像素）
     */
    private var spacing: Float = 0F

    /**
     * 垂直方向两端首尾边缘间距（物理像素）
     */
    private var edgeSpacingVertical: Float = 0F

    /**
     * 垂直方向内部间距（物理像素）
     */
    private var spacingVertical: Float = 0F

    /**
     * 处理水平布局的 View 间隔的均分。
     */
    private fun applyHorizontalGridMargins(
        parent: RecyclerView,
        position: Int,
        outRect: Rect,
        view: View,
        gridLayoutManager: GridLayoutManager,
    ) {
        // In a horizontal grid the first row is the first column along the scroll axis. Positions
        // up to firstRowEnd get edgeSpacing on the left, and positions from lastRowStart on get it
        // on the right. Other neighbouring columns each give spacing/2, so together they make
        // spacing; top and bottom come from the span formulas with the vertical values.
        val firstRowEnd = getFirstRowEnd(gridLayoutManager)
        val lastRowStart = getLastRowStart(gridLayoutManager)
        val spanCount = gridLayoutManager.spanCount
        val spanIndex = gridLayoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
        val spanSize = gridLayoutManager.spanSizeLookup.getSpanSize(position)
        val left = if (position <= firstRowEnd) edgeSpacing else spacing / 2
        val top = computeSpanStartOffset(spanCount, spanIndex, edgeSpacingVertical, spacingVertical)
        val right = if (position >= lastRowStart) edgeSpacing else spacing / 2
        val bottom = computeSpanEndOffset(spanCount, spanIndex, spanSize, edgeSpacingVertical, spacingVertical)
        // createHorizontalGridMargin is open so a subclass can adjust margins by position or span;
        // the default truncates each float toward zero with toInt(), so 10/3 = 3.33 becomes 3.
        val m = createHorizontalGridMargin(
            parent = parent,
            position = position,
            spanCount = spanCount,
            spanIndex = spanIndex,
            spanSize = spanSize,
            left = left,
            top = top,
            right = right,
            bottom = bottom
        )
        setMargins(
            outRect = outRect,
            view = view,
            leftMargin = m.left,
            topMargin = m.top,
            rightMargin = m.right,
            bottomMargin = m.bottom
        )
    }

    /**
     * 水平方向列表上下左右边缘间距
     */
    private fun applyHorizontalListMargins(
        parent: RecyclerView,
        position: Int,
        outRect: Rect,
        view: View,
        layoutManager: LinearLayoutManager,
    ) {
        // Only the first and last adapter positions get edgeSpacing at the outer ends, and each
        // inner boundary gets spacing/2 from both neighbours, e.g. spacing 20 gives 10 + 10. A
        // single item is both first and last and gets edgeSpacing on both sides.
        val left = if (position == 0) edgeSpacing else spacing / 2
        val top = edgeSpacingVertical
        val right = if (position == layoutManager.itemCount - 1) edgeSpacing else spacing / 2
        val bottom = edgeSpacingVertical
        val m = createHorizontalListMargin(parent, position, left, top, right, bottom)
        setMargins(
            outRect = outRect,
            view = view,
            leftMargin = m.left,
            topMargin = m.top,
            rightMargin = m.right,
            bottomMargin = m.bottom
        )
    }

    /**
     * 垂直滚动的网格布局 View 间隔的均分。
     */
    private fun applyVerticalGridMargins(
        parent: RecyclerView,
        position: Int,
        outRect: Rect,
        view: View,
        gridLayoutManager: GridLayoutManager,
    ) {
        // This mirrors the horizontal grid: spans run left to right, so left and right come from
        // the span formulas with the horizontal values. The first and last rows take
        // edgeSpacingVertical, and inner row boundaries get spacingVertical/2 from each side.
        val firstRowEnd = getFirstRowEnd(gridLayoutManager)
        val lastRowStart = getLastRowStart(gridLayoutManager)
        val spanCount = gridLayoutManager.spanCount
        val spanIndex = gridLayoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
        val spanSize = gridLayoutManager.spanSizeLookup.getSpanSize(position)
        val left = computeSpanStartOffset(spanCount, spanIndex, edgeSpacing, spacing)
        val top = if (position <= firstRowEnd) edgeSpacingVertical else spacingVertical / 2
        val right = computeSpanEndOffset(spanCount, spanIndex, spanSize, edgeSpacing, spacing)
        val bottom = if (position >= lastRowStart) edgeSpacingVertical else spacingVertical / 2
        val m = createVerticalGridMargin(
            parent = parent,
            position = position,
            spanCount = spanCount,
            spanIndex = spanIndex,
            spanSize = spanSize,
            top = top,
            bottom = bottom,
            left = left,
            right = right
        )
        setMargins(
            outRect = outRect,
            view = view,
            leftMargin = m.left,
            topMargin = m.top,
            rightMargin = m.right,
            bottomMargin = m.bottom
        )
    }

    /**
     * 垂直滚动的列表布局上下左右边缘间距
     */
    private fun applyVerticalListMargins(
        parent: RecyclerView,
        position: Int,
        outRect: Rect,
        view: View,
        layoutManager: LinearLayoutManager,
    ) {
        // Left and right are always edgeSpacing. Only position 0 and the last position get
        // edgeSpacingVertical, so adjacent items add up to spacingVertical.
        val left = edgeSpacing
        val top = if (position == 0) edgeSpacingVertical else spacingVertical / 2
        val right = edgeSpacing
        val bottom = if (position == layoutManager.itemCount - 1) edgeSpacingVertical else spacingVertical / 2
        val m = createVerticalListMargin(parent, position, left, top, right, bottom)
        setMargins(
            outRect = outRect,
            view = view,
            leftMargin = m.left,
            topMargin = m.top,
            rightMargin = m.right,
            bottomMargin = m.bottom
        )
    }

    /**
     * Holds the integer margins built by the create hooks, which setMargins writes to the view.
     */
    data class ItemMargin(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
    )

    /**
     * 简化版 Horizontal Grid
     */
    open fun createHorizontalGridMargin(
        parent: RecyclerView,
        position: Int,
        spanCount: Int,
        spanIndex: Int,
        spanSize: Int,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ): ItemMargin = ItemMargin(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

    /**
     * 简化版 Horizontal List
     */
    open fun createHorizontalListMargin(
        parent: RecyclerView,
        position: Int,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ): ItemMargin = ItemMargin(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

    /**
     * 简化版 Vertical Grid
     */
    open fun createVerticalGridMargin(
        parent: RecyclerView,
        position: Int,
        spanCount: Int,
        spanIndex: Int,
        spanSize: Int,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ): ItemMargin = ItemMargin(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

    /**
     * 简化版 Vertical List
     */
    open fun createVerticalListMargin(
        parent: RecyclerView,
        position: Int,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ): ItemMargin = ItemMargin(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

    /**
     * 设置水平方向与垂直方向的 View 间隔。
     * @param leftMargin  整数
     * @param topMargin   整数
     * @param rightMargin 整数
     */
    open fun setMargins(
        outRect: Rect,
        view: View,
        leftMargin: Int,
        topMargin: Int,
        rightMargin: Int,
        bottomMargin: Int
    ) {
        // Spacing is applied as view margins, not through outRect, and views whose layout params
        // are not MarginLayoutParams are left unchanged.
        val lpx = view.layoutParams
        if (lpx !is ViewGroup.MarginLayoutParams) return
        // Assigning layoutParams requests a new layout, and this runs during layout for every
        // item, so the params are only written back when some margin differs.
        if (lpx.leftMargin != leftMargin || lpx.topMargin != topMargin ||
            lpx.rightMargin != rightMargin || lpx.bottomMargin != bottomMargin
        ) {
            (view.layoutParams as ViewGroup.MarginLayoutParams).let { layoutParams ->
                layoutParams.leftMargin = leftMargin
                layoutParams.topMargin = topMargin
                layoutParams.rightMargin = rightMargin
                layoutParams.bottomMargin = bottomMargin
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * 计算第一行结束 position
     */
    protected fun getFirstRowEnd(lm: GridLayoutManager): Int {
        // Adds span sizes from position 0 and returns the first position where the running sum
        // equals spanCount exactly; with spanCount 3 and span size 1 this gives 2. If no prefix
        // adds up to spanCount, as in a grid shorter than one row, it returns the last position,
        // and with no items it returns -1.
        val total = lm.itemCount - 1
        var sum = 0
        for (i in 0..total) {
            sum += lm.spanSizeLookup.getSpanSize(i)
            if (sum == lm.spanCount) return i
        }
        return total
    }

    /**
     * 计算最后一行起始 position
     */
    protected fun getLastRowStart(lm: GridLayoutManager): Int {
        // Walks back from the last position to the nearest item at span index 0, which starts the
        // last row: 7 single-span items in 3 spans give 6, and 6 items give 3. With zero or one
        // item it returns 0.
        val total = lm.itemCount - 1
        if (total <= 0) return 0
        for (i in total downTo 0) {
            if (lm.spanSizeLookup.getSpanIndex(i, lm.spanCount) == 0) return i
        }
        return total
    }

    /**
     * 计算单个 Item 的垂直方向或者横向方向的 View 间隔。
     *
     * @param outRect    间距
     * @param view       ViewHolder 的 View
     * @param parent     RecyclerView
     * @param state      RecyclerView 的状态
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view with no adapter
        // position, such as one being removed, and such views are skipped.
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val layoutManager = parent.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so its branch must come first; other
        // layout managers get no spacing.
        when (layoutManager) {
            is GridLayoutManager -> {
                if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                    applyHorizontalGridMargins(parent, position, outRect, view, layoutManager)
                } else {
                    applyVerticalGridMargins(parent, position, outRect, view, layoutManager)
                }
            }

            is LinearLayoutManager -> {
                if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                    applyHorizontalListMargins(parent, position, outRect, view, layoutManager)
                } else {
                    applyVerticalListMargins(parent, position, outRect, view, layoutManager)
                }
            }

            else -> {}
        }
    }

    /**
     * 计算 Item 在跨度方向起始一侧的间距
     */
    protected fun computeSpanStartOffset(
        spanCount: Int,
        spanIndex: Int,
        edgeSpacing: Float,
        spacing: Float,
    ): Float {
        // With spanCount 3 and both spacings 30, span indices 0, 1 and 2 get start offsets 30, 20
        // and 10. The 1f factor forces float division.
        return spanIndex * 1f / spanCount * spacing + (spanCount - spanIndex * 2) * 1f / spanCount * edgeSpacing
    }

    /**
     * 计算 Item 在跨度方向结束一侧的间距
     */
    protected fun computeSpanEndOffset(
        spanCount: Int,
        spanIndex: Int,
        spanSize: Int,
        edgeSpacing: Float,
        spacing: Float,
    ): Float {
        // Together with the start offset, the total is (spanCount - spanSize)/spanCount * spacing
        // + 2 * spanSize/spanCount * edge, which depends only on span size, so items of equal span
        // size shrink equally. With spanCount 3 and both spacings 30, indices 0, 1 and 2 get 10,
        // 20 and 30, so inner gaps are 10 + 20 = 30 and edges are 30.
        return ((spanCount - spanIndex - spanSize) * 1f / spanCount * spacing
                - ((spanCount - spanIndex * 2 - spanSize * 2) * 1f / spanCount * edgeSpacing))
    }
}
