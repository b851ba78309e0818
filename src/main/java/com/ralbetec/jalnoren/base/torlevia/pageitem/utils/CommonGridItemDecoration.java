/*
 * Computes per-item spacing for a RecyclerView page whose rows are grouped into areas by area id,
 * each area usually led by a header row of view type 6. getItemOffsets reads the item's data
 * through the adapter, which must be a BaseColumnAdapter, and switches on view type to pick a
 * column count and gutter. The grid helpers find where the area starts and cache that position per
 * area id. They derive each item's column and row from its offset to that start, then set edge or
 * gutter insets and module top and bottom margins. Headers store their own position when measured,
 * so results depend on the order in which rows are laid out.
 */
package com.ralbetec.jalnoren.base.torlevia.pageitem.utils;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.torlevia.adapter.BaseColumnAdapter;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import app.utils.DimenUtils;

public class CommonGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Maps an area id to the adapter position its items count from. This is the header's position
     * when one was found or measured, otherwise the fallback from findAreaHeaderPosition, which
     * may be -1. Entries are never removed, so they outlive data changes until overwritten.
     */
    private ArrayMap<String, Integer> areaHeaderPositions = new ArrayMap<>();
    /**
     * Gutter between columns; half of it goes on each inner side of an item and above or below
     * inner rows.
     */
    private int itemSpacing = DimenUtils.dp2px(45);//间隙
    private int headerSpacing = DimenUtils.dp2px(80);
    /**
     * Half of this is the default top or bottom margin when the row's own module margin value is
     * 0.
     */
    private int moduleMargin = DimenUtils.dp2px(90);// 模块上下间距
    /**
     * Outer left or right inset, given only to the leftmost and rightmost column.
     */
    private int edgePadding = DimenUtils.getDimension(com.ralbetec.jalnoren.base.R.dimen.common_recycle_padding);// 边缘间距
    /**
     * Reassigned on every getItemOffsets call; all helpers read the adapter through it.
     */
    private RecyclerView recyclerView;

    /**
     * Returns the adapter position an area counts from, or -1 when the guard fails or nothing
     * matches; rows with no data are skipped. Example: if position 12 is in area A and position 9
     * is a type-6 row of area A, it returns 9.
     */
    private int findAreaHeaderPosition(int position, String areaId) {
        if (null == recyclerView || null == recyclerView.getAdapter() || position < 0 || TextUtils.isEmpty(areaId)) {
            return -1;
        }
        // 向前查找最近的同一模块的head
        int targetPosition = -1;
        for (int i = position - 1; i >= 0; i--) {
            DataBean<MainFieldDataBean> pos = getDataBean(i);
            if (null == pos) {
                continue;
            }
            String id = pos.getAreaId();
            // 同一模块的head
            if (recyclerView.getAdapter().getItemViewType(i) == 6 && areaId.equals(id)) {
                targetPosition = i;
                break;
            }
        }

        // 没找到，继续向前找最近的不同类型的项
        if (targetPosition == -1) {
            // Fallback when no matching header exists: the nearest earlier row of a different view
            // type, so a headerless run of same-type items counts from just before its first item.
            // The result stays -1 if every earlier row shares the type.
            for (int i = position - 1; i >= 0; i--) {
                if (recyclerView.getAdapter().getItemViewType(i) != recyclerView.getAdapter().getItemViewType(position)) {
                    targetPosition = i;
                    break;
                }
            }
        }
        return targetPosition;
    }

    /**
     * Reuses the cached start only when the previous row's item type is 6 (a header); otherwise it
     * searches again and overwrites the cache. A cached 0 is handled like a missing entry, so a
     * start at position 0 is always searched again.
     */
    private int resolveAreaStartPosition(String areaId, int curPosition) {
        int result;
        if (null == areaHeaderPositions.get(areaId)) {
            result = findAreaHeaderPosition(curPosition, areaId);
            areaHeaderPositions.put(areaId, result);
        } else if (0 == areaHeaderPositions.get(areaId)) {
            result = findAreaHeaderPosition(curPosition, areaId);
            areaHeaderPositions.put(areaId, result);
        } else {
            result = areaHeaderPositions.get(areaId);
            // 上一项不是head时，重新查找模块起始位置
            int previous = curPosition - 1;
            if (isValidPosition(previous)) {
                DataBean<MainFieldDataBean> dataBean = getDataBean(previous);
                if (dataBean != null) {
                    if (6 != dataBean.getItemType()) {
                        result = findAreaHeaderPosition(curPosition, areaId);
                        areaHeaderPositions.put(areaId, result);
                    }
                }
            }
        }
        return result;
    }

    private void applyAreaOffsets(
            Rect outRect, int position, String areaId,
            boolean isShowTop, boolean isShowBot, int columns,
            int secondColumnPadding
    ) {
        // applyColumnOffsets sets left and right, then applyModuleMarginOffsets sets top and
        // bottom in every branch, replacing the itemSpacing values assigned here.
        int startPos = resolveAreaStartPosition(areaId, position);
        outRect.top = itemSpacing;
        outRect.bottom = itemSpacing;
        applyColumnOffsets(outRect, startPos, position, columns, secondColumnPadding);
        applyModuleMarginOffsets(outRect, isShowTop, isShowBot, startPos, position, columns);
    }

    /**
     * Tells whether the item lies in the area's last row. It jumps to the first item of the next
     * row and checks whether that item is missing or belongs to another area. Example with 3
     * columns and start 10: position 12 has column 2, so next = 12 + (3 - 2) + 1 = 14; if item 14
     * has another area id, 12 is in the last row.
     */
    private boolean isLastInRowOfArea(int position, int areaStartPos, int columns) {
        if (!isValidPosition(position)) {
            return false;
        }
        int column = (position - areaStartPos) % columns;
        int next;
        if (column == 0) {
            // 最右列
            next = position + 1;
        } else {
            // 其他列
            next = position + (columns - column) + 1;
        }

        return getDataBean(next) == null
                || getDataBean(next).getAreaId() == null
                || !getDataBean(next).getAreaId().equals(getDataBean(position).getAreaId());
    }

    private boolean isValidPosition(int position) {
        // Bounds are checked against the adapter's data list, which does not count header views.
        return null != recyclerView.getAdapter() && position >= 0 && position < ((BaseColumnAdapter) recyclerView.getAdapter()).getData().size();
    }

    /**
     * Offsets count from areaStartPos, so the first item after the header is 1; remainder 1 is the
     * leftmost column and remainder 0 the rightmost. A negative secondColumnPadding selects
     * itemSpacing as the gutter. Example with 4 columns and start 10: position 11 gives 1 (left
     * edge), 14 gives 0 (right edge), 12 gives 2 (half gutter on both sides).
     */
    private void applyColumnOffsets(
            Rect outRect, int areaStartPos, int position, int columns, int secondColumnPadding) {
        int itemSpacingTemp = secondColumnPadding;
        if (itemSpacingTemp < 0) {
            itemSpacingTemp = itemSpacing;
        }
        int itemPosition = position - areaStartPos;
        if ((itemPosition % columns) == 1) {
            // 第一列
            outRect.left = this.edgePadding;
            outRect.right = (int) (itemSpacingTemp / 2.0f);
        } else if ((itemPosition % columns) == 0) {
            // 最后一列
            outRect.right = this.edgePadding;
            outRect.left = (int) (itemSpacingTemp / 2.0f);
        } else {
            // 其他列
            outRect.right = (int) (itemSpacingTemp / 2.0f);
            outRect.left = (int) (itemSpacingTemp / 2.0f);
        }
    }

    /**
     * Finds rows by the offset to areaStartPos: the first row gets the module top margin, the last
     * row the module bottom margin, and inner edges get half of itemSpacing. A hidden margin
     * becomes 0; a module margin value of 0 falls back to moduleMargin / 2.
     */
    private void applyModuleMarginOffsets(Rect outRect, boolean isShowTop, boolean isShowBot, int areaStartPos, int position, int columns) {
        DataBean<MainFieldDataBean> dataBean = getDataBean(position);

        // An area that fits in one row takes both outer margins.
        if (isInAreaHeadRange(position, areaStartPos, columns) && isLastInRowOfArea(position, areaStartPos, columns)) {
            if (!isShowTop) {
                outRect.top = 0;
            } else {
                if (dataBean != null && dataBean.getFieldData().getModuleTopMargin() != 0) {
                    outRect.top = (int)dataBean.getFieldData().getModuleTopMargin();
                } else {
                    outRect.top = this.moduleMargin / 2;
                }
            }

            if (!isShowBot) {
                outRect.bottom = 0;
            } else {
                if (dataBean != null && dataBean.getFieldData().getModuleBotMargin() != 0) {
                    outRect.bottom = (int) dataBean.getFieldData().getModuleBotMargin();
                } else {
                    outRect.bottom = this.moduleMargin / 2;
                }
            }
        } else {
            if (isInAreaHeadRange(position, areaStartPos, columns)) {
                outRect.bottom = this.itemSpacing / 2;
                // 模块第一行
                if (!isShowTop) {
                    outRect.top = 0;
                } else {
                    if (dataBean != null && dataBean.getFieldData().getModuleTopMargin() != 0) {
                        outRect.top = (int) dataBean.getFieldData().getModuleTopMargin();
                    } else {
                        outRect.top = this.moduleMargin / 2;
                    }
                }
            }

            if (isLastInRowOfArea(position, areaStartPos, columns)) {
                // 模块最后一行
                outRect.top = this.itemSpacing / 2;

                if (!isShowBot) {
                    outRect.bottom = 0;
                } else {
                    if (dataBean != null && dataBean.getFieldData().getModuleBotMargin() != 0) {
                        outRect.bottom = (int) dataBean.getFieldData().getModuleBotMargin();
                    } else {
                        outRect.bottom = this.moduleMargin / 2;
                    }
                }
            }

            //中间行上下间距都是itemSpacing/2
            if (!isInAreaHeadRange(position, areaStartPos, columns) && !isLastInRowOfArea(position, areaStartPos, columns)) {
                outRect.top = this.itemSpacing / 2;
                outRect.bottom = this.itemSpacing / 2;
            }
        }
    }

    /**
     * 按适配器位置获取数据
     *
     * @param pos 适配器位置（含头部）
     * @return 对应数据，没有时为null
     */
    protected DataBean<MainFieldDataBean> getDataBean(int pos) {
        if (null == recyclerView || !(recyclerView.getAdapter() instanceof BaseColumnAdapter)) {
            return null;
        }
        //减头部个数
        pos = pos - ((BaseColumnAdapter) recyclerView.getAdapter()).getHeaderLayoutCount();
        // Header views and out-of-range positions return null, including RecyclerView.NO_POSITION
        // (-1), which stays negative after the shift.
        if (null != recyclerView && isValidPosition(pos)) {
            return ((BaseColumnAdapter) recyclerView.getAdapter()).getData().get(pos);
        }
        return null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so view types not handled below keep no offsets.
        super.getItemOffsets(outRect, view, parent, state);

        if (parent.getAdapter() == null) {
            return;
        }
        // Must be set before any helper runs, since they all read the adapter through this field.
        this.recyclerView = parent;
        int position = parent.getChildAdapterPosition(view);
        DataBean<MainFieldDataBean> dataBean = getDataBean(position);
        if (null == dataBean || null == dataBean.getFieldData()) {
            return;
        }
        String areaId = dataBean.getAreaId();
        boolean isShowTop = dataBean.getFieldData().isModuleShowTopMargin();
        boolean isShowBot = dataBean.getFieldData().isModuleShowBotMargin();

        switch (parent.getAdapter().getItemViewType(position)) {
            case 6:
                // A header adds no offsets; it records its own position, which later items of the
                // area reuse while the row before them is this header.
                areaHeaderPositions.put(areaId, position);
                break;
            case 7:
                // Single column: only vertical margins, with no left or right inset.
                applyModuleMarginOffsets(outRect, isShowTop, isShowBot, resolveAreaStartPosition(areaId, position), position, 1);
                break;
            case 8:
                //2列
                int areaStartPos = resolveAreaStartPosition(areaId, position);
                // Offset 1 is the left column, so left items get the wide 92dp outer inset and
                // half of 45dp toward the gutter; right items mirror this.
                if ((position - areaStartPos) % 2 == 1) { // 左列
                    outRect.left = DimenUtils.dp2px(92);
                    outRect.right = DimenUtils.dp2px(45) / 2;
                } else { // 右列
                    outRect.left = DimenUtils.dp2px(45) / 2;
                    outRect.right = DimenUtils.dp2px(92);
                }
                applyModuleMarginOffsets(outRect, isShowTop, isShowBot, areaStartPos, position, 2);
                break;
            case 3:
            case 11:
            case 13:
            case 14:
            case 19:
            case 22:
                // Full-width rows take the module margins as they are, with no moduleMargin / 2
                // fallback when the value is 0.
                if (isShowTop) {
                    outRect.top = (int) dataBean.getFieldData().getModuleTopMargin();
                }
                if (isShowBot) {
                    outRect.bottom = (int) dataBean.getFieldData().getModuleBotMargin();
                }
                break;
            case 5:
            case 15:
                // The last two arguments are the column count and the gutter; -1 means
                // itemSpacing.
                applyAreaOffsets(outRect, position, areaId, isShowTop, isShowBot, 4, -1);
                break;
            case 4:
                applyAreaOffsets(outRect, position, areaId, isShowTop, isShowBot, 3, -1);
                break;
            case 10:
                applyAreaOffsets(outRect, position, areaId, isShowTop, isShowBot, 6, DimenUtils.dp2px(82));
                break;
            case 12:
                applyAreaOffsets(outRect, position, areaId, isShowTop, isShowBot, 6, DimenUtils.dp2px(27));
                break;
            case 21:
                // The result is discarded; the call only refreshes the area cache. The negative
                // top offset pulls the item up by 80dp into the space above it.
                resolveAreaStartPosition(areaId, position);
                outRect.top = -DimenUtils.dp2px(80);
                if (isShowBot) {
                    outRect.bottom = moduleMargin / 2;
                }
                // Columns come from the item's own getPosition() with start 0 and 4 columns. A
                // getPosition() of 2 gives 1, the left-edge branch; 5 gives 4, whose remainder 0
                // picks the right-edge branch.
                applyColumnOffsets(outRect, 0, dataBean.getPosition() - 1, 4, -1);
                break;
            case 16:
                // Items with getPosition() 1 to 3 count as the first row: they take the top margin
                // plus half of moduleMargin below. Later items take only the module bottom margin.
                if (dataBean.getPosition() != 1 && dataBean.getPosition() != 2 && dataBean.getPosition() != 3) {
                    if (isShowBot) {
                        outRect.bottom = (int) dataBean.getFieldData().getModuleBotMargin();
                    }
                } else {
                    if (isShowTop) {
                        outRect.top = (int) dataBean.getFieldData().getModuleTopMargin();
                    }
                    outRect.bottom = this.moduleMargin / 2;
                }
                break;
            case 17:
                // Same rule as view type 16, with a first row of two items.
                if (dataBean.getPosition() != 1 && dataBean.getPosition() != 2) {
                    if (isShowBot) {
                        outRect.bottom = (int) dataBean.getFieldData().getModuleBotMargin();
                    }
                } else {
                    if (isShowTop) {
                        outRect.top = (int) dataBean.getFieldData().getModuleTopMargin();
                    }
                    outRect.bottom = this.moduleMargin / 2;
                }

                break;

            default:
                break;
        }

    }

    /**
     * True for the area's first row, meaning offsets 1 to columns from areaStartPos. With start -1
     * (no header found), position 0 gives offset 1 and counts as first row.
     */
    public boolean isInAreaHeadRange(int position, int areaStartPos, int columns) {
        if (!isValidPosition(position)) {
            return false;
        }
        int itemPosition = position - areaStartPos;

        return itemPosition >= 1 && itemPosition <= columns;
    }
}
