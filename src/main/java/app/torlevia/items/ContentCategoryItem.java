/*
 * Binds one content-category tile in a page grid by sizing the focusable card, loading the item's
 * picture, and hooking focus so the card scales and a focus background appears. The provider
 * registers as view type 12, with its own layout and placeholder, and reports six columns.
 */
package app.torlevia.items;

import android.view.View;
import android.widget.ImageView;

import app.grid.PageItemState;
import app.provider.BaseItemProvider;
import app.pagelayout.ViewSizeUtils;
import app.utils.DimenUtils;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

public class ContentCategoryItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {

    private PageItemState itemState;
    /**
     * Horizontal margin in pixels, converted once from 27dp at construction and reused on every
     * bind.
     */
    private final int margin;

    public ContentCategoryItem(PageItemState itemState) {
        this.itemState = itemState;
        margin = DimenUtils.dp(27F);
    }

    @Override
    public void bindItem(BaseViewHolder holder, DataBean<MainFieldDataBean> item) {
        final ImageView imageView = holder.getView(R.id.ivMediaContentCategory);

        // getItemSize() is passed for both the width and height inputs, with 6 columns, matching
        // getColumnCount.
        ViewSizeUtils.setSpanWidth(holder.getView(R.id.cvFocusableVideo),
                getItemSize(), getItemSize(), margin, 6, 0.45112783F, -1);
        loadImage(imageView, item.getPicUrl());
        holder.addOnClickListener(R.id.root_view);

        // The base bindFocusListener attaches focus handling with the shared itemState. This
        // listener adds the scale and background visuals, and runs on both gaining and losing
        // focus.
        bindFocusListener(holder, holder.itemView, item, itemState, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DimenUtils.applyFocusScale(v, hasFocus);
                DimenUtils.applyFocusBackground(holder.getView(R.id.sceneFocusedBg), hasFocus, true);
            }
        });

        holder.addOnClickListener(R.id.root_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page_engine_item_media_content_category;
    }

    @Override
    public int getViewType() {
        return 12;
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_content_category_default;
    }

    @Override
    protected int getColumnCount() {
        return 6;
    }
}
