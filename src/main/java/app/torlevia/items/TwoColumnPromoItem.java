/*
 * Binds promotional entries to a two-column grid item. It declares view type 8 and the item
 * layout, then fills a VideoFocusStatusView from the data bean. It also sizes the image for the
 * column count and wires focus and click handling through the base provider and view holder.
 */
package app.torlevia.items;

import android.view.View;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.widget.VideoFocusStatusView;

import app.area2.AreaHeaderUtils;
import app.grid.PageItemState;
import app.pagelayout.ViewSizeUtils;
import app.provider.BaseItemProvider;
import app.utils.ImageLoadUtils;

public class TwoColumnPromoItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {

    /**
     * Page-wide item state passed to bindFocusItem on every bind.
     */
    private PageItemState itemState;

    public TwoColumnPromoItem(PageItemState state) {
        this.itemState = state;
    }

    @Override
    protected int getColumnCount() {
        // Also passed to ViewSizeUtils.setSpanWidth below, so changing it changes the computed
        // image size.
        return 2;
    }

    @Override
    public int getViewType() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_promote_two_column_page_item;
    }

    @Override
    public void bindData(BaseViewHolder baseViewHolder, DataBean<MainFieldDataBean> dataBean) {

        // Width and height both start from 92 and the top margin from 45. Each goes through
        // getScaledSize before being handed to setSpanWidth.
        int standardHeight = getScaledSize(92);
        int standardWidth = getScaledSize(92);

        int topMargin = getScaledSize(45);

        VideoFocusStatusView videoFocusStatusView = baseViewHolder.getView(R.id.videoFocusStatusView);
        videoFocusStatusView.setSerial(dataBean.getMarkTag())
                .setSerialText(dataBean.getSerialInfo())
                .setPlayable(dataBean.getDataCode())
                .setImageUrl(dataBean.getPicUrl())
                .setCornerRadius(40)
                .setImageResId(dataBean.getFlag())
                .setCategory(dataBean.getCurrentAreaName())
                .setTitle(dataBean.getTitle()).setPlaceHolderResId(ImageLoadUtils.getPlaceholderForRom(R.drawable.replaceable_drawable_common_banner_default));


        // Header position, header visibility and the custom subtitle are set only when field data
        // is present; otherwise these setters are not called for this bind.
        if (null != dataBean.getFieldData()) {
            videoFocusStatusView.setOuterTitle(AreaHeaderUtils.toPosition(dataBean.getFieldData().getContentHeaderPosition()));
            videoFocusStatusView.setTitleVisible(AreaHeaderUtils.toVisible(dataBean.getFieldData().getContentHeaderShow()));
            videoFocusStatusView.setSubTitle(dataBean.getFieldData().getCustomSubTitle());
        }

        // initView runs after every setter, including the optional header ones, and before the
        // image view is sized.
        videoFocusStatusView.initView();
        ViewSizeUtils.setSpanWidth(videoFocusStatusView.getImageView(), standardWidth, standardHeight, topMargin, getColumnCount(), 0.37869823f, -1);
        // The listener passed here has an empty body, so this provider adds no focus behaviour of
        // its own beyond what bindFocusItem does with itemState.
        bindFocusItem(baseViewHolder, videoFocusStatusView, dataBean, itemState, new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Registers the status view's id for click handling through the view holder.
        baseViewHolder.addOnClickListener(R.id.videoFocusStatusView);

    }

}
