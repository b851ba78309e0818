/*
 * Binds FlaggedIntPair ranges into a horizontal TV list of labels; each label shows either a
 * single number or a "first-second" range. While binding, a flagged item gets the highlight colour
 * and becomes the grid's selected position. When focus moves onto a label, the grid selects it and
 * smooth-scrolls to it, the label's colour is set, and the change is then reported to an optional
 * listener. Clicks on the label go through the base adapter's child-click registration.
 */
package com.ralbetec.jalnoren.android.videoplay.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.LifecycleObserver;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.android.videoplay.R;

import data.model.FlaggedIntPair;

import java.util.List;

import app.popup.ViewVisibilityListener;

public class VideoPlayListItemAdapter extends BaseQuickAdapter<FlaggedIntPair, BaseViewHolder> implements LifecycleObserver {

    /**
     * Optional; when it is null, focus changes are handled only within this adapter.
     */
    private ViewVisibilityListener focusListener;

    public VideoPlayListItemAdapter(@Nullable List<FlaggedIntPair> data) {
        super(R.layout.video_play_list_item, data);
    }

    /**
     * 设置监听
     */
    public void setFocusListener(ViewVisibilityListener focusListener) {
        this.focusListener = focusListener;
    }

    private void onItemFocusChanged(BaseViewHolder helper, FlaggedIntPair item, View v, boolean hasFocus) {
        if (hasFocus) {
            ((HorizontalGridView) getRecyclerView()).setSelectedPosition(helper.getLayoutPosition());
            getRecyclerView().smoothScrollToPosition(helper.getLayoutPosition());
            helper.setTextColor(R.id.tv_item_time, helper.itemView.getContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
        } else {
            // Without focus, the colour follows the item's flag as it was captured when the row
            // was bound.
            if (item.flag)
                helper.setTextColor(R.id.tv_item_time, helper.itemView.getContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.common_highlight_color));
            else
                helper.setTextColor(R.id.tv_item_time, helper.itemView.getContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
        }

        // Called after the colour update, with the view, its focus state and the layout position.
        if (focusListener != null) {
            focusListener.onVisibilityChanged(v, hasFocus, helper.getLayoutPosition());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FlaggedIntPair item) {
        // Equal ends collapse to one number: (1, 10) shows "1-10" and (5, 5) shows "5".
        if (item.getSecond() != item.getFirst())
            helper.setText(R.id.tv_item_time, item.getFirst() + "-" + item.getSecond());
        else
            helper.setText(R.id.tv_item_time, item.getFirst() + "");
        // Binding a flagged item moves the grid's selection to it, so if several items are
        // flagged, the last one bound ends up selected.
        if (item.flag) {
            ((HorizontalGridView) getRecyclerView()).setSelectedPosition(helper.getLayoutPosition());
            helper.setTextColor(R.id.tv_item_time, helper.itemView.getContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.common_highlight_color));
        } else {
            helper.setTextColor(R.id.tv_item_time, helper.itemView.getContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
        }
        helper.getView(R.id.tv_item_time).setOnFocusChangeListener((v, hasFocus) -> {
            onItemFocusChanged(helper, item, v, hasFocus);
        });
        // Registers the label with the base adapter's child-click handling, so taps are reported
        // through that mechanism rather than a listener set here.
        helper.addOnClickListener(R.id.tv_item_time);
    }
}
