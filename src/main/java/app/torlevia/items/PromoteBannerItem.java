/*
 * Binds a single-column promotion banner built on VideoFocusStatusView. Chained setters push the
 * item's tag, serial text, playable code, picture, flag, area name and title into the view;
 * optional header settings follow, and initView then builds the view from them. The image view is
 * sized afterwards, and focus and click handling are attached to the banner view itself rather
 * than to the holder's itemView.
 */
package app.torlevia.items;

import android.view.View;

import app.grid.PageItemState;
import app.provider.BaseItemProvider;
import app.pagelayout.ViewSizeUtils;
import app.utils.ImageLoadUtils;
import app.area2.AreaHeaderHelper;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.widget.VideoFocusStatusView;

public class PromoteBannerItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {
    private PageItemState itemState;

    public PromoteBannerItem(PageItemState itemState) {
        this.itemState = itemState;
    }

    @Override
    public void bindItem(BaseViewHolder holder, DataBean<MainFieldDataBean> item) {
        // Width and height are both 92dp and the margin is 45dp, handed to setSpanWidth with a
        // single column.
        int width = dp(92);
        int height = dp(92);
        int margin = dp(45);

        final VideoFocusStatusView videoFocusStatusView = holder.getView(R.id.videoFocusStatusView);
        // The corner radius is 40 here, against 32 in the album providers. The placeholder goes
        // through ImageLoadUtils.getPlaceholderForRom rather than being used directly.
        videoFocusStatusView.setSerial(item.getMarkTag())
                .setSerialText(item.getSerialInfo())
                .setPlayable(item.getDataCode())
                .setImageUrl(item.getPicUrl())
                .setCornerRadius(40)
                .setImageResId(item.getFlag())
                .setCategory(item.getCurrentAreaName())
                .setTitle(item.getTitle())
                .setPlaceHolderResId(ImageLoadUtils.getPlaceholderForRom(R.drawable.replaceable_drawable_common_banner_default));
        // Header position, title visibility and subtitle are set only when field data exists;
        // otherwise these three setters are not called for this bind.
        if (item.getFieldData() != null) {
            videoFocusStatusView.setOuterTitle(AreaHeaderHelper.getHeaderPosition(item.getFieldData().getContentHeaderPosition()));
            videoFocusStatusView.setTitleVisible(AreaHeaderHelper.isHeaderShow(item.getFieldData().getContentHeaderShow()));
            videoFocusStatusView.setSubTitle(item.getFieldData().getCustomSubTitle());
        }
        // initView runs after every setter above and before its image view is sized below.
        videoFocusStatusView.initView();

        ViewSizeUtils.setSpanWidth(videoFocusStatusView.getImageView(),
                width, height, margin, getColumnCount(), 0.18443803F, -1);

        // The listener body is empty, so focus behaviour here is only what the base
        // bindFocusListener does with the shared itemState.
        bindFocusListener(holder, videoFocusStatusView, item, itemState, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // The click is registered on the banner view, the same view that takes focus, not on a
        // root view id.
        holder.addOnClickListener(R.id.videoFocusStatusView);
    }

    @Override
    public int getLayoutId() { return R.layout.common_promote_page_item; }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }
}
