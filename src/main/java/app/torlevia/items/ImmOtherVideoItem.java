/*
 * Binds a video album icon in a four-column grid by sizing the focusable card, loading the picture
 * and registering clicks on the root view. On focus it scales that card and shows a focus
 * background. applyItemState sets the shared PageItemState's expanded and selected flags from the
 * item's position, so the state follows the column that position falls in.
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

public class ImmOtherVideoItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {
    private PageItemState itemState;

    public ImmOtherVideoItem(PageItemState itemState) {
        this.itemState = itemState;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final DataBean<MainFieldDataBean> bean) {
        // All three sizes are converted through the base dp helper; width and height are both 92dp
        // and the margin is 45dp.
        int width = dp(92);
        int height = dp(92);
        int margin = dp(45);

        ImageView view = holder.getView(R.id.iv_video_album_icon);
        final View focusableView = holder.getView(R.id.cvFocusableVideo);

        // The column count comes from getColumnCount, so changing that override also changes the
        // card width here.
        ViewSizeUtils.setSpanWidth(focusableView, width, height, margin,
                getColumnCount(), 0.5625F, -1);
        loadImage(view, bean.getPicUrl());

        bindFocusListener(holder, holder.itemView, bean, itemState, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Scales the focusableView captured at bind rather than the view v passed to the
                // listener.
                DimenUtils.applyFocusScale(focusableView, hasFocus);
                DimenUtils.applyFocusBackground(holder.getView(R.id.immFocusedBg), hasFocus,true);
            }
        });

        holder.addOnClickListener(R.id.root_view);
    }

    /**
     * 按所在列设置展开/选中状态
     */
    @Override
    protected void applyItemState(PageItemState itemState, DataBean<MainFieldDataBean> item) {
        // With four columns, (position - 1) % 4 picks the column. Position 2 gives 1, so the item
        // is selected only. Positions 1 and 5 give 0, so they are expanded only. Positions 3 and 4
        // give 2 and 3, which clears both flags.
        if ((item.getPosition()-1) % getColumnCount() == 1) {
            itemState.setExpanded(false);
            itemState.setSelected(true);
        } else if ((item.getPosition()-1) % getColumnCount() == 0) {
            itemState.setExpanded(true);
            itemState.setSelected(false);
        } else {
            itemState.setExpanded(false);
            itemState.setSelected(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page_engine_item_imm_other;
    }

    @Override
    public int getViewType() {
        return 21;
    }

    @Override
    protected int getColumnCount() {
        return 4;
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_common_video_default;
    }

    @Override
    protected int getErrorResId() {
        // Returns 0 as this provider's error drawable id.
        return 0;
    }
}
