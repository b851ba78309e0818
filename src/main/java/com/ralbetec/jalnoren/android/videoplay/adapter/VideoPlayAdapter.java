/*
 * Binds VideoDetailBean episodes into a horizontal TV list where each row shows a cover image, a
 * numbered title and a duration, with the title highlighted when its row is selected. When focus
 * moves onto a row's background, the grid selects that row, smooth-scrolls to it and turns its
 * title white; when focus leaves, the highlight comes back only for the selected row. The adapter
 * caches the account's authorization state and, once registered as a lifecycle observer, rebinds
 * every row on resume if that state has changed. selectedPosition is set from outside and takes
 * effect only when rows are next bound.
 */
package com.ralbetec.jalnoren.android.videoplay.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.jalnoren.account.AccountCentre;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import java.util.List;

import app.log2.Logger;

import playback.TimeFormatter;
import playback.LanguageCodeUtils;

import app.utils.ImageLoadUtils;
import app.utils.DimenUtils;

public class VideoPlayAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> implements LifecycleObserver {
    private static final String TAG = "VideoPlayAdapter";
    /**
     * Adapter position of the highlighted row. It defaults to 0, so the first row shows as
     * selected until a caller sets another position.
     */
    private int selectedPosition;

    private boolean focusEnabled = false;
    private ImageLoadConfig imageConfig;

    //是否设置为gif，否则第一帧
    private ImageLoadConfig gifImageConfig;
    /**
     * Authorization state as of the last check; refreshVipState compares against it to decide
     * whether a full rebind is needed.
     */
    private boolean isVip;

    public VideoPlayAdapter(@Nullable List<VideoDetailBean> data) {
        super(R.layout.video_item_video_play_list, data);
        imageConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_video_bg_default)
                .setErrorResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_video_bg_default)
                .setRoundedCorners(true)
                .setRoundingRadius(28)
                .build();
        gifImageConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_video_bg_default)
                .setErrorResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_video_bg_default)
                .setRoundedCorners(true)
                .setRoundingRadius(28)
                .setAsGif(true)
                .build();
        isVip = AccountCentre.getInstance().isAuthorized();
    }

    private void onTitleFocusChanged(TextView mTvSongName, BaseViewHolder helper, View v, boolean hasFocus) {
        DimenUtils.applyFocusState(mTvSongName, hasFocus);
        if (hasFocus) {
            ((HorizontalGridView) getRecyclerView()).setSelectedPosition(helper.getLayoutPosition());
            getRecyclerView().smoothScrollToPosition(helper.getLayoutPosition());
            helper.setTextColor(R.id.video_tv_song_name, helper.itemView.getContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
        } else {
            // The selected state comes from convert, so a row that loses focus returns to the
            // highlight colour only if it was selected at its last bind.
            if (helper.itemView.isSelected())
                helper.setTextColor(R.id.video_tv_song_name, helper.itemView.getContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.common_highlight_color));
            else
                helper.setTextColor(R.id.video_tv_song_name, helper.itemView.getContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
        }
    }

    /**
     * Runs only after this adapter has been added as an observer to a Lifecycle; the annotation on
     * its own registers nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        Logger.logInfo(TAG, "onResume");
        refreshVipState();
    }

    /**
     * 在绑定vip更新Vip数据后，用来做刷新Vip状态用的
     */
    private void refreshVipState() {
        boolean newVip = AccountCentre.getInstance().isAuthorized();
        // A full rebind is costly, so it happens only when the state actually differs from the
        // last check.
        if (isVip != newVip) {
            isVip = newVip;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetailBean item) {
        ImageView mIvSongImage = helper.getView(R.id.video_iv_song_image);
        TextView mTvSongName = helper.getView(R.id.video_tv_song_name);
        View mLLIndex = helper.getView(R.id.video_rl_svip_ahead_lock);
        TextView mTvTime = helper.getView(R.id.tv_item_time);
        RelativeLayout mRlBg = helper.getView(R.id.video_rl_bg);
        // A row counts as selected if it sits at selectedPosition or its item is flagged as
        // selected, so two rows can show as selected at the same time.
        helper.itemView.setSelected(helper.getLayoutPosition() == getSelectedPosition() || item.isSelected());
        // 加载图片
        ImageLoadUtils.loadImage(mIvSongImage, item.getImg(),imageConfig, gifImageConfig);
        String titleName = item.getName();
        // The English name is used only when the default language is English and the English name
        // is non-empty; otherwise the regular name is kept.
        if (LanguageCodeUtils.isEnglish(item.getDefaultLang()) && !TextUtils.isEmpty(item.getEnglishName())) {
            titleName = item.getEnglishName();
        } else {
            titleName = item.getName();
        }
        // Numbering is one-based from the layout position, so the row at position 0 named "Intro"
        // shows "1.Intro".
        mTvSongName.setText(helper.getLayoutPosition() + 1 + "." + titleName);
        // The play length string is read as seconds and converted to milliseconds, so "90" becomes
        // 90000 before formatting. A null or non-numeric value throws NumberFormatException.
        mTvTime.setText(TimeFormatter.format(Long.parseLong(item.getPlayLen()) * 1000));
        // The lock view is hidden on every row, whatever the item holds.
        mLLIndex.setVisibility(View.GONE);
        if (helper.itemView.isSelected()) {
            helper.setTextColor(R.id.video_tv_song_name, helper.itemView.getContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.common_highlight_color));
        } else {
            helper.setTextColor(R.id.video_tv_song_name, helper.itemView.getContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
        }
        // A new listener is set on each bind so that it captures this holder and title view. It
        // replaces the listener left on the recycled view by an earlier bind.
        mRlBg.setOnFocusChangeListener((v, hasFocus) -> {
            onTitleFocusChanged(mTvSongName, helper, v, hasFocus);
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value. Rows read it again at their next bind, so the caller must notify the
     * adapter before the change shows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
