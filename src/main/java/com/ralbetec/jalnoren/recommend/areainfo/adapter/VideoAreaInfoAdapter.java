/*
 * Binds each area-info item to a card row: the picture is loaded with either a static or a GIF
 * image config, the album name and corner tag come from the item's field data, and the title is
 * set. A focus listener on every row does several things when focus changes. It scales the card,
 * toggles the focused background and text styles, and moves the VerticalGridView selection to that
 * row. For album items it also attaches an animated SVGA player badge. The badge is one view,
 * inflated lazily and kept in focusView, so the same instance is detached and re-added as focus
 * moves between rows.
 */
package com.ralbetec.jalnoren.recommend.areainfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;

import com.opensource.svgaplayer.SVGAImageView;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.util.StringUtils;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.recommend.R;

import java.util.List;

import app.badge.CornerFlagFactory;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;

public class VideoAreaInfoAdapter extends BaseQuickAdapter<DataBean<MainFieldDataBean>, BaseViewHolder> {

    /**
     * Both configs use the same default video drawable as placeholder and error image, and
     * gifConfig differs only in being set to load as GIF; both are handed to ImageLoadUtils for
     * every item.
     */
    private ImageLoadConfig gifConfig;
    private ImageLoadConfig normalConfig;
    /**
     * Created on first use by obtainFocusView and then reused for all rows of this adapter.
     */
    private SVGAImageView focusView;

    public VideoAreaInfoAdapter(@Nullable List<DataBean<MainFieldDataBean>> data) {
        super(R.layout.recommend_item_video_area_info, data);
        normalConfig = new ImageLoadConfig.Builder().setPlaceHolderResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .setErrorResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .build();
        gifConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .setErrorResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .setAsGif(true)
                .build();
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean<MainFieldDataBean> item) {
        ImageView ivVideoAreaInfo = helper.getView(R.id.ivVideoAreaInfo);
        View cvFocusableVideo = helper.getView(R.id.cvFocusableVideo);
        TextView tvVideoAreaInfoAlbumName = helper.getView(R.id.tvVideoAreaInfoAlbumName);
        View ivEnglishFlag = helper.getView(R.id.ivEnglishFlag);
        String pagePicUrl = item.getPicUrl();
        ImageLoadUtils.loadImage(ivVideoAreaInfo, pagePicUrl,normalConfig,gifConfig);
        // Album_Media_Ref items hide the album name even when one is set, and this code also
        // counts as an album type for the focus badge.
        final boolean isAlbumRefType = "Album_Media_Ref".equals(item.getDataCode());
        MainFieldDataBean mainFieldDataBean = item.getFieldData();
        // Without field data the name view is hidden without new text, because a recycled holder
        // may still show a previous item's name.
        if (mainFieldDataBean != null) {
            ImageView ivVideoAreaInfoTag1 = helper.getView(R.id.ivVideoAreaInfoTag1);
            // The corner tag is built from the item's mark tag and drawn into the first tag image.
            CornerFlagFactory.create()
                    .applyAdvanceTag(item.getMarkTag(), false)
                    .applyTo(ivVideoAreaInfoTag1);
            tvVideoAreaInfoAlbumName.setText(item.getFieldData().getAlbumName());
            if (isAlbumRefType || TextUtils.isEmpty(item.getFieldData().getAlbumName())) {
                tvVideoAreaInfoAlbumName.setVisibility(View.GONE);
            } else {
                tvVideoAreaInfoAlbumName.setVisibility(View.VISIBLE);
            }
        } else {
            helper.setVisible(R.id.ivEnglishFlag, false);
            tvVideoAreaInfoAlbumName.setVisibility(View.GONE);
        }
        // Runs after both branches, so the English flag ends hidden for every item.
        ivEnglishFlag.setVisibility(View.GONE);
        helper.setText(R.id.tvVideoAreaInfoVideoName, item.getTitle());

        // The listener is replaced on each bind and captures this holder and item, so focus
        // handling refers to the item currently bound to the row.
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DimenUtils.applyFocusScale(cvFocusableVideo, hasFocus);
                DimenUtils.applyFocusBackground(helper.getView(R.id.recordFocusedBg), hasFocus, true);
                // The grid selection follows the row only when it gains focus; getLayoutPosition
                // gives the row's current position in the layout.
                if (getRecyclerView() != null && hasFocus) {
                    ((VerticalGridView) getRecyclerView()).setSelectedPosition(helper.getLayoutPosition());
                }
                DimenUtils.applyFocusText((TextView) helper.getView(R.id.tvVideoAreaInfoAlbumName), hasFocus);
                DimenUtils.applyFocusText((TextView) helper.getView(R.id.tvVideoAreaInfoVideoName), hasFocus);
                // Badge errors are only printed, so a failure there cannot interrupt the focus
                // change; the styling calls above have already run.
                try {
                    updateFocus((ViewGroup) helper.itemView, item.getDataCode(), hasFocus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates the badge layout once with no parent and returns the cached view afterwards; the
     * inflated root is cast to SVGAImageView.
     */
    private SVGAImageView obtainFocusView(Context context) {
        if (focusView == null) {
            View view = LayoutInflater.from(context).inflate(com.ralbetec.jalnoren.base.R.layout.common_focus_status_view_player, null, false);
            focusView = (SVGAImageView) view;
        }
        return focusView;
    }

    /**
     * Items that are not Media_Album or Album_Media_Ref get no badge. Losing focus clears the
     * animation and detaches the badge. Gaining focus re-adds the badge with a square size from
     * the common dimension and starts its animation.
     */
    private void updateFocus(ViewGroup parent, String dataCode, boolean isFocus) {
        if (parent == null
                || !isAlbumType(dataCode)) {
            return;
        }
        SVGAImageView focusView = obtainFocusView(parent.getContext());
        if (!isFocus) {
            if (focusView != null) {
                focusView.clearAnimation();
                parent.removeView(focusView);
            }
        } else {
            // A view that already belongs to this parent is removed first, because addView rejects
            // a child that already has a parent.
            if (parent.indexOfChild(focusView) >= 0) {
                parent.removeView(focusView);
            }
            int focusViewSize = DimenUtils.getDimensionPixelSize(com.ralbetec.jalnoren.base.R.dimen.common_focused_player_size);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(focusViewSize, focusViewSize);
            // These constraints pin the badge to the card's right and bottom edges, inset by 11dp
            // on both.
            params.rightToRight = R.id.cvFocusableVideo;
            params.bottomToBottom = R.id.cvFocusableVideo;
            params.rightMargin = DimenUtils.dp2px(11.0F);
            params.bottomMargin = DimenUtils.dp2px(11.0F);
            parent.addView(focusView, params);
            focusView.startAnimation();
        }
    }

    /**
     * True only for the two album data codes.
     */
    private boolean isAlbumType(String dataCode) {
        return StringUtils.equals("Media_Album", dataCode) || StringUtils.equals("Album_Media_Ref", dataCode);
    }

}
