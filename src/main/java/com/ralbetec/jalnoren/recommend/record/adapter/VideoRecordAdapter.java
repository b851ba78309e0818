/*
 * Binds each recently played record to a card showing the cover image, a corner flag, the video
 * and album names, and a marker shown only for English-language records. Each bind sets a focus
 * listener on the card. The listener restyles the card, syncs the grid's selected position with
 * the focused card, and attaches or removes an animated player indicator. The adapter inflates one
 * indicator lazily and moves that same view between cards as focus changes.
 */
package com.ralbetec.jalnoren.recommend.record.adapter;

import android.content.Context;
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
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.recommend.R;

import java.util.List;

import app.badge.CornerFlagFactory;

import app.utils.ImageLoadUtils;
import app.utils.DimenUtils;

/**
 * packagename：com.ralbetec.jalnoren.recommend.record.adapter
 * describe: 最近播放的adapter实现类
 */
public class VideoRecordAdapter extends BaseQuickAdapter<RecordViewBean, BaseViewHolder> {
    /**
     * The single indicator view shared by every card. It is created on first focus and then
     * re-parented.
     */
    private SVGAImageView             focusStatusView;
    /**
     * Both image configs use the same placeholder and error drawable. They are passed together to
     * ImageLoadUtils, and only the second one is marked as a GIF.
     */
    private ImageLoadConfig normalImageConfig;
    private ImageLoadConfig gifImageConfig;

    public VideoRecordAdapter(@Nullable List<RecordViewBean> data) {
        super(R.layout.recommend_item_video_record, data);
        normalImageConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .setErrorResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .build();
        gifImageConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .setErrorResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .setAsGif(true)
                .build();
    }

    /**
     * Inflates the indicator once, without a parent, and returns the same instance on every later
     * call.
     */
    private SVGAImageView getFocusStatusView(Context context) {
        if (focusStatusView == null) {
            focusStatusView = (SVGAImageView) LayoutInflater.from(context).inflate(com.ralbetec.jalnoren.base.R.layout.common_focus_status_view_player, null, false);
        }
        return focusStatusView;
    }

    private void updateFocusView(ViewGroup itemView, boolean isFocused, TextView tvVideoName) {
        if (itemView == null) {
            return;
        }
        SVGAImageView playerView = getFocusStatusView(itemView.getContext());
        if (isFocused) {
            // Detaches the indicator if it is already in this card, so it is not added twice to
            // the same parent.
            if (itemView.indexOfChild(playerView) >= 0) {
                itemView.removeView(playerView);
            }

            // Places a square of the focused-player size at the bottom-right corner of
            // cvFocusableVideo, inset 11 dp from both edges.
            int playSize = DimenUtils.getDimenPx(com.ralbetec.jalnoren.base.R.dimen.common_focused_player_size);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(playSize, playSize);
            params.rightToRight = R.id.cvFocusableVideo;
            params.bottomToBottom = R.id.cvFocusableVideo;
            params.rightMargin = DimenUtils.dp2px(11f);
            params.bottomMargin = DimenUtils.dp2px(11f);
            itemView.addView(playerView, params);
            playerView.startAnimation();
        } else {
            if (playerView != null) {
                // Stops the indicator animation and detaches it from the card that lost focus.
                playerView.clearAnimation();
                itemView.removeView(playerView);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, RecordViewBean record) {
        ImageView ivCover = holder.getView(R.id.ivVideoRecord);
        View cvFocusableVideo = holder.getView(R.id.cvFocusableVideo);
        ImageLoadUtils.loadImage(ivCover, record.getAlbumCoverUrl(),
                normalImageConfig   ,
                gifImageConfig);
        CornerFlagFactory.create().applyType(record.getPublishType()).applyTo(holder.getView(R.id.ivEnglishFlag));
        holder.setText(R.id.tvVideoRecordVideoName, record.getItemName());
        holder.setText(R.id.tvVideoRecordAlbumName, record.getAlbumName());
        // The marker is visible only when lang is exactly "en". Any other value, including null,
        // hides it.
        holder.setVisible(R.id.ivEnglishFlag, "en".equals(record.getLang()));
        // The listener is replaced on every bind, so it always refers to the holder's current
        // record position.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DimenUtils.applyFocusState(cvFocusableVideo, hasFocus);
                DimenUtils.applyFocusBackground(holder.getView(R.id.recordFocusedBg), hasFocus, true);
                // Keeps the grid's selection equal to the focused card, because the activity's key
                // checks read getSelectedPosition. This assumes the adapter is attached to a
                // VerticalGridView.
                if(getRecyclerView() != null && hasFocus){
                    ((VerticalGridView) getRecyclerView()).setSelectedPosition(holder.getLayoutPosition());
                }
                DimenUtils.applyFocusText(((TextView) holder.getView(R.id.tvVideoRecordVideoName)), hasFocus);
                DimenUtils.applyFocusText(((TextView) holder.getView(R.id.tvVideoRecordAlbumName)), hasFocus);
                // Any exception while moving the indicator is printed and not rethrown, so a focus
                // change never crashes the screen.
                try {

                    updateFocusView((ViewGroup) holder.itemView, hasFocus, holder.getView(R.id.tvVideoRecordVideoName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
