/*
 * Binds a vertical album poster in a four-column grid using VideoFocusStatusView. Chained setters
 * place the item's fields on the view, header options follow when field data exists, and initView
 * builds it; only after that is the image view sized. Focus goes through the base
 * bindFocusListener with the shared PageItemState, and clicks are registered on the poster view.
 * The flow matches PromoteBannerItem apart from corner radius, placeholder, ratio and column
 * count.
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

public class VerticalAlbumItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {

    private PageItemState itemState;

    public VerticalAlbumItem(PageItemState itemState) {
        this.itemState = itemState;
    }

    @Override
    public void bindItem(BaseViewHolder holder, DataBean<MainFieldDataBean> item) {
        // Width and height are both 92dp and the margin is 45dp, spread over the four columns from
        // getColumnCount.
        int width = dp(92);
        int height = dp(92);
        int margin = dp(45);

        final VideoFocusStatusView videoFocusStatusView = holder.getView(R.id.videoFocusStatusView);
        videoFocusStatusView.setSerial(item.getMarkTag())
                .setSerialText(item.getSerialInfo())
                .setPlayable(item.getDataCode())
                .setImageUrl(item.getPicUrl())
                .setCornerRadius(32)
                .setImageResId(item.getFlag())
                .setCategory(item.getCurrentAreaName())
                .setTitle(item.getTitle())
                .setPlaceHolderResId(ImageLoadUtils.getPlaceholderForRom(R.drawable.replaceable_drawable_common_video_vertical_default));
        // The header settings are applied only when field data is present; without it these
        // setters are skipped for this bind.
        if (item.getFieldData() != null) {
            videoFocusStatusView.setOuterTitle(AreaHeaderHelper.getHeaderPosition(item.getFieldData().getContentHeaderPosition()));
            videoFocusStatusView.setTitleVisible(AreaHeaderHelper.isHeaderShow(item.getFieldData().getContentHeaderShow()));
            videoFocusStatusView.setSubTitle(item.getFieldData().getCustomSubTitle());
        }
        videoFocusStatusView.initView();

        // Sizing runs after initView, on the image view obtained from the configured poster view.
        ViewSizeUtils.setSpanWidth(videoFocusStatusView.getImageView(),
                width, height, margin, getColumnCount(), 1.3225F, -1);

        // An empty listener, so focus handling comes only from the base bindFocusListener with the
        // shared itemState.
        bindFocusListener(holder, videoFocusStatusView, item, itemState, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        holder.addOnClickListener(R.id.videoFocusStatusView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page_engine_item_media_album_vertical_image;
    }

    @Override
    public int getViewType() {
        return 15;
    }

    @Override
    protected int getColumnCount() {
        return 4;
    }

    /**
     * This base placeholder id differs from the vertical placeholder passed to the poster view
     * above.
     */
    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_common_video_default;
    }

}
