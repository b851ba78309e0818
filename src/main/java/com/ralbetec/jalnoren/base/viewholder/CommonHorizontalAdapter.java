/*
 * Adapts a list of DataBean<MainFieldDataBean> items for one horizontal row, letting a single
 * registered item-type delegate choose the item layouts. When a holder is recycled, it releases
 * the images held by its focus-status view and clears its scene and category image views, so rows
 * that scroll off screen do not keep images loaded. Item ids are adapter positions, and the view
 * holder turns stable ids on for this adapter.
 */
package com.ralbetec.jalnoren.base.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.pageitem.base.AbstractTorleViaAdapter;
import com.ralbetec.jalnoren.base.widget.VideoFocusStatusView;

import delegate.ItemTypeDelegate;
import app.utils.ImageLoadUtils;

import java.util.List;

public class CommonHorizontalAdapter extends AbstractTorleViaAdapter<DataBean<MainFieldDataBean>> {


    /**
     * The delegate is registered right after the list reaches the base class, so item types are
     * known before any item is bound.
     */
    public CommonHorizontalAdapter(List<DataBean<MainFieldDataBean>> dataList, ItemTypeDelegate<DataBean<MainFieldDataBean>> delegate) {
        super(dataList);
        registerItemType(delegate);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // The null and instanceof checks let item layouts that lack any of these three ids skip
        // that cleanup step.
        final View videoFocusStatusView = holder.getView(R.id.videoFocusStatusView);
        if (videoFocusStatusView != null
                && videoFocusStatusView instanceof VideoFocusStatusView) {
            ((VideoFocusStatusView) videoFocusStatusView).releaseImages();
        }
        final View ivScene = holder.getView(R.id.iv_scene);
        if (null != ivScene && ivScene instanceof ImageView) {
            ImageLoadUtils.clearImage(ivScene);
        }
        final View ivMediaContentCategory = holder.getView(R.id.ivMediaContentCategory);
        if (null != ivMediaContentCategory && ivMediaContentCategory instanceof ImageView) {
            ImageLoadUtils.clearImage(ivMediaContentCategory);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from positions, so an item's id follows its index: inserting an item at index 0
        // shifts the id of every later item by one.
        return position;
    }
}
