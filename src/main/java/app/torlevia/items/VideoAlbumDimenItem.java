/*
 * Binds a video album card, three per row, whose sizes come from dimension resources instead of
 * scaled constants. bindItem fills the VideoFocusStatusView from the DataBean and sizes its image
 * to ratio 0.623 through setSpanWidth. It binds focus and click to that view itself.
 */
package app.torlevia.items;

import android.view.View;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.widget.VideoFocusStatusView;

import app.area2.AreaUtils;
import app.grid.PageItemState;
import app.pagelayout.ViewSizeUtils;
import app.provider.BaseItemProvider;

public class VideoAlbumDimenItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {

    private PageItemState callback;

    public VideoAlbumDimenItem(PageItemState callback) {

        this.callback = callback;
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    protected int getInitialColumnCount() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page_engine_item_video_album;
    }

    @Override
    public void bindItem(BaseViewHolder helper, DataBean<MainFieldDataBean> data) {
        // Width and padding read the same recycle-padding dimension; the gap uses the item-space
        // dimension.
        int width = getDimenSize(R.dimen.common_recycle_padding);
        int padding = getDimenSize(R.dimen.common_recycle_padding);
        int gap = getDimenSize(R.dimen.common_recycle_item_space);
        VideoFocusStatusView imageView = helper.getView(R.id.videoFocusStatusView);
        // No replace-type handling here: the playable code is always passed and the corner radius
        // is fixed at 40.
        imageView.setSerial(data.getMarkTag()).setSerialText(data.getSerialInfo())
                .setPlayable(data.getDataCode())
                .setImageUrl(data.getPicUrl())
                .setCornerRadius(40)
                .setImageResId(data.getFlag())
                .setCategory(data.getCurrentAreaName())
                .setTitle(data.getTitle());

        // Without field data these title settings are left unchanged.
        if (data.getFieldData() != null) {
            imageView.setOuterTitle(AreaUtils.isOuterTitle(data.getFieldData().getContentHeaderPosition()));
            imageView.setTitleVisible(AreaUtils.isHeaderShow(data.getFieldData().getContentHeaderShow()));
            imageView.setSubTitle(data.getFieldData().getCustomSubTitle());
        }
        imageView.initView();

        View tagImage = imageView.getImageView();
        // Takes the column count from getInitialColumnCount, so it lives in one place.
        ViewSizeUtils.setSpanWidth(tagImage, width, padding, gap, getInitialColumnCount(), 0.623f, -1);
        // The listener adds nothing, so focus effects come only from bindFocus.
        bindFocus(helper, imageView, data, callback, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Click is registered on the same view that takes focus.
        helper.addOnClickListener(R.id.videoFocusStatusView);
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_common_video_default;
    }
}
