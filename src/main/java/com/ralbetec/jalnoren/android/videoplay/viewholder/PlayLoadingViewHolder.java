/*
 * Shows the loading overlay with the video's name and a network text. showLoading and hideLoading
 * act only while the weakly held activity is still valid. When the given name is empty,
 * showLoading falls back to the album name of the PlayParams passed to the constructor.
 * setVideoNameText and setNetText update the texts directly without changing visibility.
 */
package com.ralbetec.jalnoren.android.videoplay.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.videoplay.R;

import app.log2.Logger;
import app.video2.PlayParams;

public class PlayLoadingViewHolder extends BaseVideoViewHolder {

    private String videoName;

    private LinearLayout loadingLayout;
    private TextView videoNameText;
    private TextView netText;

    /**
     * Used only as a fallback source for the name; this constructor leaves the base item and
     * presenter unset.
     */
    private PlayParams nameProvider;

    public PlayLoadingViewHolder(PlayParams nameProvider) {
        this.nameProvider = nameProvider;
    }

    @Override
    public String getViewHolderName() {
        return "view_holder_play_loading";
    }

    @Override
    protected void bindViews(ViewGroup itemView) {
        if (null != itemView) {
            loadingLayout = itemView.findViewById(R.id.video_ll_video_player_loading);
            videoNameText = itemView.findViewById(R.id.tv_loading_video_name);
            netText = itemView.findViewById(R.id.tv_net);
        }
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    @Override
    public void release() {
        super.release();
    }

    public void showLoading(String videoName) {
        Logger.logTrace("test", " showLoading ");
        if (isActivityAvailable()) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (videoNameText != null) {
                // Example: showLoading("") and showLoading(null) both show
                // nameProvider.getAlbumName() instead.
                if (!TextUtils.isEmpty(videoName)) {
                    videoNameText.setText(videoName);
                } else {
                    videoNameText.setText(nameProvider.getAlbumName());
                }
            }
        }
    }

    public void setVideoNameText(String videoName) {
        if (videoNameText != null) {
            videoNameText.setText(videoName);
        }
    }

    public void setNetText(String text) {
        // Empty or null text is ignored, so the previous network text stays on screen.
        if (!TextUtils.isEmpty(text)) {
            if (netText != null) {
                netText.setText(text);
            }
        }
    }

    public void hideLoading() {
        Logger.logTrace("test", "hideLoading");
        if (isActivityAvailable()) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public boolean isLoadingShowing() {
        // Returns false before binding, or when the layout id is missing from the root.
        return loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE;
    }

}
