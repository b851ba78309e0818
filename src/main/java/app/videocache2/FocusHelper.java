/*
 * Moves D-pad focus through a list whose items may hold an inner VerticalGridView with id
 * recycler_view. The public focus methods go through postFocus, which delays a call to
 * focusRecyclerItem and so to focusRecyclerChildren. That walk goes through the outer items, steps
 * into an inner grid when one is present, and hands the chosen item to findFocusableView, a
 * depth-first search for the first focusable view. isFocusedOnFirstItem reads the same outer and
 * inner selection, and resetFocusPosition clears the grid's remembered focus position by
 * reflection; nothing is kept between calls.
 */
package app.videocache2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.base.R;

import java.lang.reflect.Field;

import app.log2.Logger;

public class FocusHelper {


    /**
     * Searches depth-first in child order and stops at the first hit; a focusable group is
     * returned before its children are searched. The filter applies only to groups and matches by
     * substring: a group with id 12 is skipped, subtree included, when filterViewId is "123,45". A
     * leaf is never filtered.
     */
    public static View findFocusableView(View view, String filterViewId) {
        if (!(view instanceof ViewGroup)) {
            if (view == null || !(view.isFocusable() || view.isFocusableInTouchMode())) {
                return null;
            }
            return view;
        }
        if (!TextUtils.isEmpty(filterViewId) && filterViewId.contains(String.valueOf(view.getId()))) {
            return null;
        }
        if (view.isFocusable() || view.isFocusableInTouchMode()) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View childView = findFocusableView(((ViewGroup) view).getChildAt(i), filterViewId);
            if (null != childView) {
                return childView;
            }
        }
        return null;
    }

    /**
     * Answers true when there is nothing to check: a null grid, no holder at position 0, or no
     * inner grid. Position 1 counts as the top when item 0 has view type 6. At outer position 0
     * with an inner grid, the answer is whether the inner selection is 0.
     */
    public static boolean isFocusedOnFirstItem(VerticalGridView rvParent) {
        if (rvParent == null) {
            return true;
        }
        int pos = rvParent.getSelectedPosition();
        if (pos == 1 && rvParent.findViewHolderForAdapterPosition(0) != null && rvParent.findViewHolderForAdapterPosition(0).getItemViewType() == 6) {
            return true;
        }
        if (pos != 0) {
            return false;
        }
        RecyclerView.ViewHolder viewHolder = rvParent.findViewHolderForAdapterPosition(pos);
        if (viewHolder == null) {
            return true;
        }
        VerticalGridView rvInner = viewHolder.itemView.findViewById(R.id.recycler_view);
        if (rvInner != null && rvInner.getLayoutManager() instanceof GridLayoutManager) {
            Logger.logVerbose("RvFocusHelper->isFocusedOnFirstItem>>> : " + rvInner.getSelectedPosition());
            return rvInner.getSelectedPosition() == 0;
        }
        return true;
    }

    /**
     * Takes focus on the parent first, then tries adapter positions from 0 up to the number of
     * attached children. It stops at the first item that yields a focusable view and skips
     * positions with no holder or with view type 6.
     */
    private static void focusRecyclerChildren(RecyclerView rvParent, boolean isFirst, String filterViewId) {
        rvParent.requestFocusFromTouch();
        for (int i = 0; i < rvParent.getChildCount(); i++) {
            RecyclerView.ViewHolder viewHolder = rvParent.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                VerticalGridView rvInner = viewHolder.itemView.findViewById(R.id.recycler_view);
                if (rvInner != null && rvInner.getLayoutManager() instanceof GridLayoutManager) {
                    // With isFirst the inner grid is scrolled to 0 and focusing is posted again on
                    // that grid, so the inner grid repeats this walk after the delay; the outer
                    // loop ends here.
                    if (isFirst) {
                        rvInner.scrollToPosition(0);
                        FocusHelper.focusFirstItemDelayed(rvInner);
                        return;
                    }
                    // A negative selection is clamped to 0, e.g. -1 becomes item 0 of the inner
                    // grid.
                    int pos = Math.max(0, rvInner.getSelectedPosition());
                    viewHolder = rvInner.findViewHolderForAdapterPosition(pos);
                }
                if (viewHolder == null || viewHolder.getItemViewType() == 6) {
                    continue;
                }
                View view = findFocusableView(viewHolder.itemView, filterViewId);
                if (view != null) {
                    view.requestFocus();
                    break;
                }
            }
        }
    }


    /**
     * 重置VerticalGridView的焦点位置
     */
    public static void resetFocusPosition(VerticalGridView gridView) {
        // mLayoutManager is looked up two levels above the runtime class, and mFocusPosition only
        // on the layout manager's exact class. If either field is absent, the stack trace is
        // printed and the grid is left unchanged.
        if (gridView != null && null != gridView.getClass().getSuperclass()) {
            Class<?> claGrandParent = gridView.getClass().getSuperclass().getSuperclass();
            if (claGrandParent == null) {
                return;
            }
            try {
                Field layoutManagerField = claGrandParent.getDeclaredField("mLayoutManager");
                layoutManagerField.setAccessible(true);
                Object layoutManager = layoutManagerField.get(gridView);
                if (layoutManager != null) {
                    Field focusPositionField = layoutManager.getClass().getDeclaredField("mFocusPosition");
                    focusPositionField.setAccessible(true);
                    focusPositionField.setInt(layoutManager, -1);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 父容器遇到内嵌GridLayoutManager，即获取焦点，否则直接获取焦点
     *
     * @param forceReset 是否强制重设至第一项
     * @param filterId   包含的id则视为获取不到焦点
     */
    static void focusRecyclerItem(RecyclerView rvParent, boolean forceReset, String filterId) {
        FocusHelper.focusRecyclerChildren(rvParent, forceReset, filterId);
    }

    /**
     * 默认延时300毫秒后将第一个子view聚焦
     */
    public static void focusFirstItemDelayed(final RecyclerView rvParent) {
        FocusHelper.postFocus(rvParent, true, "", 300);
    }

    /**
     * 对第一个子view延时timeAfter毫秒后强制聚焦
     */
    public static void focusFirstItemAfter(final RecyclerView rvParent, int timeAfter) {
        FocusHelper.postFocus(rvParent, true, "", timeAfter);
    }

    /**
     * 将第一个可获取焦点view聚焦
     */
    public static void focusFirstItemWithFilter(final RecyclerView rvParent, String filterViewId, int delay) {
        FocusHelper.postFocus(rvParent, false, filterViewId, delay);
    }

    public static void postFocus(final RecyclerView rvParent, final boolean forceReset, final String filterViewId, int delay) {
        if (rvParent == null) {
            return;
        }
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                FocusHelper.focusRecyclerItem(rvParent, forceReset, filterViewId);
            }
        }, delay);
    }


}
