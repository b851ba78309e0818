/*
 * Binds a page card that can be swapped for the inherited resume-play panel. The cards sit three
 * in the first row (positions 1 to 3) and four in the second (positions 4 to 7). bindItem fills
 * the VideoFocusStatusView from the DataBean and sizes its image through ViewSizeUtils. It then
 * gives the panel that same size, sets row-edge margins and calls the parent's bindResumePlay,
 * which chooses the visible view and wires focus and click. updateEdgeState marks the first and
 * last card of each row on the PageItemState.
 */
package app.torlevia.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.widget.VideoFocusStatusView;

import app.area2.AreaUtils;
import app.grid.PageItemState;
import app.pagelayout.ViewSizeUtils;
import app.utils.DimenUtils;

public class ResumePlayBannerAltItem extends ResumePlayBannerItem {
    private PageItemState callback2;

    public ResumePlayBannerAltItem(PageItemState callback) {
        super(callback);
        callback2 = callback;
    }

    @Override
    public int getItemType() {
        // Type 16 keeps this provider apart from the parent's type 17, although both inflate the
        // same layout.
        return 16;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page_engine_item_banner_3a4;
    }

    @Override
    protected void updateEdgeState(PageItemState callback, DataBean<MainFieldDataBean> data) {
        // Positions 1 and 4 open a row and set selected. Positions 3 and 7 close a row and set
        // expanded. Any other position clears both flags.
        if (data.getPosition() == 1) {
            callback.setExpanded(false);
            callback.setSelected(true);
        } else if (data.getPosition() == 3) {
            callback.setExpanded(true);
            callback.setSelected(false);
        } else if (data.getPosition() == 4) {
            callback.setExpanded(false);
            callback.setSelected(true);
        } else if (data.getPosition() == 7) {
            callback.setExpanded(true);
            callback.setSelected(false);
        } else {
            callback.setExpanded(false);
            callback.setSelected(false);
        }
    }

    @Override
    public void bindItem(BaseViewHolder helper, DataBean<MainFieldDataBean> data) {
        int width = getScaledSize(92);
        int padding = getScaledSize(92);
        int gap = getScaledSize(45);
        View clResumePlay = helper.getView(R.id.clResumePlay);
        ImageView ivResumePlay = helper.getView(R.id.ivResumePlay);
        int position = data.getPosition();
        // Any replace type other than 0 blanks the playable code and turns off the outer title and
        // the title. For types 1 and 2, bindResumePlay also hides this view behind the panel.
        boolean isShowResumePlay = data.getFieldData() != null && data.getFieldData().getReplaceType() != 0;
        VideoFocusStatusView imageView = helper.getView(R.id.videoFocusStatusView);
        // Corner radius is 40 for the first row and 32 after it; unlike the parent, no placeholder
        // is set on the view here.
        imageView.setSerial(data.getMarkTag()).setSerialText(data.getSerialInfo())
                .setPlayable(isShowResumePlay ? "" : data.getDataCode())
                .setImageUrl(data.getPicUrl())
                .setCornerRadius(position <= 3 ? 40 : 32)
                .setImageResId(data.getFlag())
                .setCategory(data.getCurrentAreaName())
                .setTitle(data.getTitle());
        if (data.getFieldData() != null) {
            imageView.setOuterTitle(!isShowResumePlay && AreaUtils.isOuterTitle(data.getFieldData().getContentHeaderPosition()));
            imageView.setTitleVisible(!isShowResumePlay && AreaUtils.isHeaderShow(data.getFieldData().getContentHeaderShow()));
            imageView.setSubTitle(data.getFieldData().getCustomSubTitle());
        }
        imageView.initView();

        View tagImage = imageView.getImageView();
        // The first row uses 3 columns at ratio 0.6259. Later rows match the parent's 4 columns at
        // 0.6275. Either way the panel then takes the image's size.
        if (position <= 3) {
            ViewSizeUtils.setSpanWidth(tagImage, width, padding, gap, 3, 0.6259124f, -1);
        } else {
            ViewSizeUtils.setSpanWidth(tagImage, width, padding, gap, 4, 0.6275f, -1);
        }
        ViewGroup.LayoutParams relativeParams = clResumePlay.getLayoutParams();
        // These lines read the size that setSpanWidth has just written, so they must stay after
        // the sizing branch.
        relativeParams.width = tagImage.getLayoutParams().width;
        relativeParams.height = tagImage.getLayoutParams().height;
        clResumePlay.setLayoutParams(relativeParams);


        applyMargins(helper, position);
        bindResumePlay(helper, data, ivResumePlay, imageView);
    }

    /**
     * Positions 1 and 4 get 93dp on the left. Position 3 gets 93dp on the right and position 7
     * gets 92dp. Every inner side is 22.5dp, so two neighbours sit 45dp apart.
     */
    private static void applyMargins(BaseViewHolder helper, int position) {
        ViewGroup parent = helper.getView(R.id.parentView);
        // parentView must carry MarginLayoutParams, or this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
        if (position == 1) {
            lp.setMargins(DimenUtils.dpToPx(93f), 0, DimenUtils.dpToPx(22.5f), 0);
        } else if (position == 2) {
            lp.setMargins(DimenUtils.dpToPx(22.5f), 0, DimenUtils.dpToPx(22.5f), 0);
        } else if (position == 3) {
            lp.setMargins(DimenUtils.dpToPx(22.5f), 0, DimenUtils.dpToPx(93f), 0);
        } else if (position == 4) {
            lp.setMargins(DimenUtils.dpToPx(93f), 0, DimenUtils.dpToPx(22.5f), 0);
        } else if (position == 7) {
            lp.setMargins(DimenUtils.dpToPx(22.5f), 0, DimenUtils.dpToPx(92f), 0);
        } else {
            lp.setMargins(DimenUtils.dpToPx(22.5f), 0, DimenUtils.dpToPx(22.5f), 0);
        }
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_common_video_default;
    }
}
