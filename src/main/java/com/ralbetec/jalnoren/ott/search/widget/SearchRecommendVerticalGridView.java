/*
 * A recommendation grid that, on gaining focus, passes focus to the selected row, or to the
 * selected item of that row's nested grid. If neither can take it, focus goes to an empty
 * placeholder through FocusHelper. placeholderShown lets that placeholder request happen once
 * until a real item takes focus again. findFocus records the latest focused view.
 */
package com.ralbetec.jalnoren.ott.search.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.base.widget.BaseVerticalGridView;
import com.ralbetec.jalnoren.ott.search.R;

import java.util.ArrayList;

import app.log2.Logger;

import app.videocache2.FocusHelper;

public class SearchRecommendVerticalGridView extends BaseVerticalGridView {
    /**
     * Updated in findFocus and read here only for logging.
     */
    private View focusView;
    /**
     * Cleared each time a real item or nested item receives focus.
     */
    private boolean placeholderShown;

    public SearchRecommendVerticalGridView(Context context) {
        super(context);
    }

    public SearchRecommendVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecommendVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor sets the descendant focusability; the other two chain straight to
        // super.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    //显示空view占位
    private void showEmptyPlaceholder() {
        if (placeholderShown){
            return;
        }
        // The placeholder id is passed as its decimal string form. The flag is set afterwards so
        // that repeated focus gains skip the request.
        FocusHelper.focusFirstItemWithFilter(this,String.valueOf(R.id.viewSearchRecommendEmpty), 50);
        placeholderShown= true;
    }

    @Override
    public View findFocus() {
        View view = super.findFocus();
        Logger.logVerbose("SearchRecommendVerticalGridView->findFocus1111： " + view+ ".,mFocusView: "+focusView);
        if (view != null && focusView != view) {
            focusView = view;
        }
        return view;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Super is not called on gain, so the default focus handling is replaced by the cascade
        // below.
        if (gainFocus) {
            if (getSelectedPosition() >= 0) {
                ViewHolder holder =findViewHolderForLayoutPosition(getSelectedPosition());
                if (holder != null) {
                    View itemView = holder.itemView;
                    // For example, if selected position 2 is laid out and focusable, it takes
                    // focus at once and the placeholder is allowed again.
                    if (itemView != null && itemView.isFocusable()) {
                        holder.itemView.requestFocus();
                        placeholderShown = false;
                        return;
                    }
                }
                //条目自身不可聚焦时，尝试聚焦其内嵌列表的选中项
                VerticalGridView verticalGridView = holder != null
                        ? holder.itemView.findViewById(com.ralbetec.jalnoren.base.R.id.recycler_view) : null;
                // The row itself is not focusable, so the code looks for the shared recycler_view
                // inside it, and uses that only if it is a grid with a GridLayoutManager.
                if (verticalGridView != null && verticalGridView.getLayoutManager() instanceof GridLayoutManager) {
                    // A nested selection of -1 (none) is clamped to 0, so the first nested item is
                    // tried.
                    int subSelectedPosition = Math.max(0, verticalGridView.getSelectedPosition());
                    RecyclerView.ViewHolder subHolder = verticalGridView.findViewHolderForAdapterPosition(subSelectedPosition);
                    if (subHolder != null) {
                        subHolder.itemView.requestFocus();
                        placeholderShown = false;
                        return;
                    }
                }
                // This is reached when the row is not laid out, or when neither the row nor its
                // nested item could take focus.
                showEmptyPlaceholder();
            } else {
                showEmptyPlaceholder();
            }
        } else {
            // Losing focus keeps the default behaviour.
            super.onFocusChanged(false, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Pure delegation: focusables are collected by the base grid.
        super.addFocusables(views, direction, focusableMode);
    }
}
