/*
 * Binds a video album card, four per row, from scaled sizes. bindItem fills the
 * VideoFocusStatusView and binds focus and click to that view. It sizes the image with the same
 * inputs ResumePlayBannerItem uses after its first row: 92, 92 and 45 scaled units, four columns
 * and ratio 0.6275.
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

public class VideoAlbumItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {

    private PageItemState callback;

    public VideoAlbumItem(PageItemState callback) {

        this.callback = callback;
    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    protected int getInitialColumnCount() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page_engine_item_video_album;
    }

    @Override
    public void bindItem(BaseViewHolder helper, DataBean<MainFieldDataBean> data) {
        int width = getScaledSize(92);
        int padding = getScaledSize(92);
        int gap = getScaledSize(45);
        VideoFocusStatusView imageView = helper.getView(R.id.videoFocusStatusView);
        // The playable code is always passed and the radius is fixed at 40, with no replace-type
        // handling.
        imageView.setSerial(data.getMarkTag()).setSerialText(data.getSerialInfo())
                .setPlayable(data.getDataCode())
                .setImageUrl(data.getPicUrl())
                .setCornerRadius(40)
                .setImageResId(data.getFlag())
                .setCategory(data.getCurrentAreaName())
                .setTitle(data.getTitle());
        // Without field data the outer title, title and subtitle setters are skipped.
        if (data.getFieldData() != null) {
            imageView.setOuterTitle(AreaUtils.isOuterTitle(data.getFieldData().getContentHeaderPosition()));
            imageView.setTitleVisible(AreaUtils.isHeaderShow(data.getFieldData().getContentHeaderShow()));
            imageView.setSubTitle(data.getFieldData().getCustomSubTitle());
        }
        imageView.initView();

        View tagImage = imageView.getImageView();
        // Takes the column count from getInitialColumnCount, keeping one source for it.
        ViewSizeUtils.setSpanWidth(tagImage, width, padding, gap, getInitialColumnCount(), 0.6275f, -1);
        // Empty listener: focus effects come only from bindFocus.
        bindFocus(helper, imageView, data, callback, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Click is registered on the view that takes focus.
        helper.addOnClickListener(R.id.videoFocusStatusView);
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_common_video_default;
    }
}
