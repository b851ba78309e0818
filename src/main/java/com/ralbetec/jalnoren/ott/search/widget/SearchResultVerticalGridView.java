/*
 * A search-result grid that, on gaining focus, moves focus to the item at the selected position.
 * If that item is missing, not focusable, or nothing is selected, focus goes to a header
 * placeholder through FocusHelper. headerShown lets that placeholder request happen once until a
 * real item is focused. setPassSearchFocus lets callers set that flag directly.
 */
package com.ralbetec.jalnoren.ott.search.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ralbetec.jalnoren.base.widget.BaseVerticalGridView;
import com.ralbetec.jalnoren.ott.search.R;

import app.videocache2.FocusHelper;

public class SearchResultVerticalGridView extends BaseVerticalGridView {
    /**
     * Set after a placeholder request or through setPassSearchFocus, and cleared when an item
     * takes focus.
     */
    private boolean headerShown;
    private int selectedPosition;

    public SearchResultVerticalGridView(Context context) {
        super(context);
    }

    public SearchResultVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //显示头部占位
    private void showHeaderPlaceholder() {
        if (headerShown){
            return;
        }
        // The header id is passed as its decimal string form. The flag set afterwards blocks later
        // repeats.
        FocusHelper.focusFirstItemWithFilter(this,String.valueOf(R.id.search_tv_header), 50);
        headerShown= true;
    }

    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position);
        selectedPosition = position;
    }

    /**
     * Returns the grid's current selection, including moves made with the D-pad.
     */
    @Override
    public int getSelectedPosition() {
        return super.getSelectedPosition();
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // On gaining focus, super is not called; focus goes to the item at the selected position
        // when it is laid out and focusable.
        if (gainFocus) {
            // A negative position means nothing is selected, for example on an empty adapter.
            if (getSelectedPosition() >= 0) {
                ViewHolder holder =findViewHolderForLayoutPosition(getSelectedPosition());
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null && itemView.isFocusable()) {
                        holder.itemView.requestFocus();
                        // Clearing the flag lets the next focus gain with no usable item request
                        // the header placeholder again.
                        headerShown = false;
                        return;
                    }
                }
                //选中项未布局或不可聚焦时
                showHeaderPlaceholder();
            } else {
                //无选中位置时
                showHeaderPlaceholder();
            }
        } else {
            // Losing focus keeps the default behaviour.
            super.onFocusChanged(false, direction, previouslyFocusedRect);
        }
    }

    /**
     * 为true时，获得焦点后不再转移至头部占位
     * @param passSearchFocus 是否跳过头部占位
     */
    public void setPassSearchFocus(boolean passSearchFocus) {
        // True suppresses the header placeholder on later focus gains until an item gets focus and
        // resets the flag; false allows it again.
        this.headerShown = passSearchFocus;
    }
}
