/*
 * Binds a page card that can be replaced by a resume-play or chasing-drama panel. Two wide cards
 * fill the first row (positions 1 and 2), and four cards per row follow from position 3 to 6.
 * bindItem fills the VideoFocusStatusView, sizes its image, gives the clResumePlay panel the same
 * size and sets row-edge margins. bindResumePlay then shows either the card or the panel according
 * to the replace type, loads the panel image and wires focus and click to the visible view. The
 * subclass reuses bindResumePlay, which reads the callback field set by this constructor.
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
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import app.area2.AreaUtils;
import app.grid.PageItemState;
import app.pagelayout.ViewSizeUtils;
import app.provider.BaseItemProvider;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;

public class ResumePlayBannerItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {

    /**
     * Read by the focus listener in bindResumePlay, so any subclass must pass its PageItemState to
     * this constructor for the focused item view to be recorded.
     */
    private PageItemState callback;


    public ResumePlayBannerItem(PageItemState callback) {

        this.callback = callback;
    }

    @Override
    public int getItemType() {
        return 17;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page_engine_item_banner_3a4;
    }

    @Override
    protected void updateEdgeState(PageItemState callback, DataBean<MainFieldDataBean> data) {
        // Positions 1 and 3 open a row and set selected, positions 2 and 6 close a row and set
        // expanded, and any other position clears both flags.
        if (data.getPosition() == 1) {
            callback.setExpanded(false);
            callback.setSelected(true);
        } else if (data.getPosition() == 2) {
            callback.setExpanded(true);
            callback.setSelected(false);
        } else if (data.getPosition() == 3) {
            callback.setExpanded(false);
            callback.setSelected(true);
        } else if (data.getPosition() == 6) {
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
        int position = data.getPosition();
        View clResumePlay = helper.getView(R.id.clResumePlay);
        ImageView ivResumePlay = helper.getView(R.id.ivResumePlay);
        // True for any non-zero replace type. It blanks the playable code and turns off the outer
        // title and the title, even for types other than 1 and 2, which still show the card.
        boolean isShowResumePlay = data.getFieldData() != null && data.getFieldData().getReplaceType() != 0;
        VideoFocusStatusView imageView = helper.getView(R.id.videoFocusStatusView);
        // First-row cards get radius 40 and a placeholder from
        // ImageLoadUtils.getPlaceholderForRom. Later rows get radius 32 and the default drawable
        // directly.
        imageView.setSerial(data.getMarkTag()).setSerialText(data.getSerialInfo())
                .setPlayable(isShowResumePlay ? "" : data.getDataCode())
                .setImageUrl(data.getPicUrl())
                .setCornerRadius(position <= 2 ? 40 : 32)
                .setPlaceHolderResId(position <= 2 ? ImageLoadUtils.getPlaceholderForRom(R.drawable.replaceable_drawable_common_video_default) : R.drawable.replaceable_drawable_common_video_default)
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
        // The first row uses 2 columns at ratio 0.3787. Later rows use 4 columns at 0.6275, the
        // same inputs VideoAlbumItem passes.
        if (position <= 2) {
            ViewSizeUtils.setSpanWidth(tagImage, width, padding, gap, 2, 0.37869823f, -1);
        } else {
            ViewSizeUtils.setSpanWidth(tagImage, width, padding, gap, 4, 0.6275f, -1);
        }
        // The panel copies the image's freshly computed size, so swapping the card for the panel
        // keeps the same footprint.
        ViewGroup.LayoutParams relativeParams = clResumePlay.getLayoutParams();
        relativeParams.width = tagImage.getLayoutParams().width;
        relativeParams.height = tagImage.getLayoutParams().height;
        clResumePlay.setLayoutParams(relativeParams);

        applyMargins(helper, position);

        bindResumePlay(helper, data, ivResumePlay, imageView);

    }

    /**
     * Type 1 labels the panel as chasing drama and type 2 as resume play; both put the album name
     * at the bottom, show the panel and hide the card. Null field data or any other type shows the
     * card instead.
     */
    protected void bindResumePlay(BaseViewHolder helper, DataBean<MainFieldDataBean> data, ImageView ivResumePlay, VideoFocusStatusView imageView) {

        // Default bottom text, which types 1 and 2 overwrite with the album name.
        helper.setText(R.id.tvResumePlayTitleBottom, data.getTitle());

        View tvTarget = helper.getView(R.id.clResumePlay);
        View focusTarget;

        if (data.getFieldData() != null && data.getFieldData().getReplaceType() == 1) {
            helper.setText(R.id.tvResumePlayTitle, R.string.common_page_engine_replace_item_chasing_drama);
            helper.setText(R.id.tvResumePlayTitleBottom, data.getAlbumName());
            helper.setVisible(R.id.clResumePlay, true);
            helper.setVisible(R.id.videoFocusStatusView, false);
            focusTarget = tvTarget;
        } else if (data.getFieldData() != null && data.getFieldData().getReplaceType() == 2) {
            helper.setText(R.id.tvResumePlayTitle, R.string.common_page_engine_replace_item_resume_play);
            helper.setText(R.id.tvResumePlayTitleBottom, data.getAlbumName());
            helper.setVisible(R.id.clResumePlay, true);
            helper.setVisible(R.id.videoFocusStatusView, false);
            focusTarget = tvTarget;

        } else {
            helper.setVisible(R.id.videoFocusStatusView, true);
            helper.setVisible(R.id.clResumePlay, false);
            focusTarget = imageView;
        }

        // Loads the panel image from the card's picture URL, even when the panel stays hidden.
        loadImage(ivResumePlay, data.getPicUrl());

        // Focus goes to whichever view is visible. The listener still toggles the panel's focused
        // background and scale when the card holds focus, and it records the item view only on
        // gaining focus with a non-null callback.
        bindFocus(helper, focusTarget, data, callback, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                helper.setVisible(R.id.resumePlayFocusedBg, hasFocus);
                DimenUtils.setFocusScale(helper.getView(R.id.clResumePlay), hasFocus);
                if (hasFocus && callback != null) {
                    callback.setItemView(helper.itemView);
                }
            }
        });
        // focusTarget's id is either clResumePlay or videoFocusStatusView, since imageView was
        // fetched by that id.
        helper.addOnClickListener(focusTarget.getId());

    }

    /**
     * Positions 1 and 3 start a row with a 93dp left margin. Position 2 ends the first row with
     * 93dp on the right, and position 6 ends the second with 92dp. Inner sides are 22.5dp each.
     */
    private static void applyMargins(BaseViewHolder helper, int position) {
        ViewGroup parent = helper.getView(R.id.parentView);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
        if (position == 1) {
            lp.setMargins(DimenUtils.dpToPx(93f), 0, DimenUtils.dpToPx(22.5f), 0);
        } else if (position == 2) {
            lp.setMargins(DimenUtils.dpToPx(22.5f), 0, DimenUtils.dpToPx(93f), 0);
        } else if (position == 3) {
            lp.setMargins(DimenUtils.dpToPx(93f), 0, DimenUtils.dpToPx(22.5f), 0);
        } else if (position == 6) {
            lp.setMargins(DimenUtils.dpToPx(22.5f), 0, DimenUtils.dpToPx(92f), 0);
        } else {
            lp.setMargins(DimenUtils.dpToPx(22.5f), 0, DimenUtils.dpToPx(22.5f), 0);
        }
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_common_video_default;
    }

    @Override
    protected ImageLoadConfig getCoverLoadConfig() {
        return super.getCoverLoadConfig();
    }

    @Override
    protected ImageLoadConfig getImageLoadConfig() {
        return super.getImageLoadConfig();
    }
}
