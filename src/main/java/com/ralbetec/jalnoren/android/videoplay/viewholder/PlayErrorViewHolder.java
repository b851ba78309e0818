/*
 * Shows the play-error overlay and handles its retry button. showError maps an error code to a
 * message and a picture and plays an audio cue for some codes. Through the shared play state in
 * PlayCacheRegistry, it also hides the player's control bars and refreshes the list, then reveals
 * the overlay once. A click either retries playback through the video holder or, after code 1106,
 * closes the screen. Audio cues are stopped when views are bound, on pause and on release, and
 * Mp3Player is resumed on start and paused on stop.
 */
package com.ralbetec.jalnoren.android.videoplay.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player;

import app.belvilio.Mp3Player;
import app.video2.PlayCacheRegistry;
import app.utils.ActivityStateUtils;
import app.utils.DeviceUtils2;
import app.utils.KeyEventUtils;

public class PlayErrorViewHolder extends BaseVideoViewHolder implements View.OnClickListener {

    /**
     * Set only by error code 1106 and never reset here, so after that code every later click
     * finishes the activity instead of retrying.
     */
    private boolean unreleased = false;

    private LinearLayout errorLayout;
    private TextView errorText;
    private TextView refreshText;

    private ImageView refreshImage;

    @Override
    public String getViewHolderName() {
        return "view_holder_play_error";
    }

    private void stopPlayback() {
        Mp3Player.release();
        TipMp3Player.destroy();
    }

    /**
     * 读取view
     *
     * @param itemView
     */
    @Override
    protected void bindViews(ViewGroup itemView) {
        if (null == itemView) {
            return;
        }
        // Any cue still playing from Mp3Player or TipMp3Player is released before the overlay is
        // bound.
        stopPlayback();
        //失败
        errorLayout = itemView.findViewById(R.id.video_ll_video_player_failed);
        errorText = itemView.findViewById(R.id.video_tv_video_player_failed);
        refreshText = itemView.findViewById(R.id.video_tv_video_player_refresh);
        refreshImage = itemView.findViewById(R.id.video_iv_video_player_failed_refresh);
        errorLayout.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        //设置
        KeyEventUtils.bindKeyListener(refreshText, true, true, true, true);
    }

    @Override
    public void release() {
        stopPlayback();
        super.release();
    }

    @Override
    public void onClick(View view) {
        if (null == view) {
            return;
        }
        if (view.getId() == R.id.video_ll_video_player_failed || view.getId() == R.id.video_tv_video_player_refresh ||
                view.getId() == R.id.video_tv_video_player_refresh) {
            // The fallback to BaseApplication.currentActivity covers the case where the weak
            // reference to the play activity has already been cleared.
            if (unreleased) {
                VideoPlayActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                } else {
                    Activity current = BaseApplication.currentActivity();
                    if (!ActivityStateUtils.isActivityInvalid(current)) {
                        current.finish();
                    }
                }
            } else {
                PlayCacheRegistry.getPlayState().getVideoHolder().handleErrorRetry();
            }
        }
    }

    public String getErrorText() {
        return errorText == null ? "" : errorText.getText().toString();
    }

    public boolean isErrorShowing() {
        return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;
    }

    public void hideError() {
        if (isErrorShowing()) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    public boolean showError(int errorCode) {
        PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
        PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
        // Control bars are hidden and list adapters notified only when both holders exist in the
        // play state.
        if (videoViewHolder != null && listViewHolder != null) {
            videoViewHolder.hideControlBars();
            listViewHolder.notifyAdapters();
        }
        String errorStr;
        // The default picture is the no-network one. Codes 1100 and 1104 keep it, the other listed
        // codes replace it, and unknown codes get an empty message with this picture.
        int drawableResId = com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_no_network_default;
        switch (errorCode) {
            case 1106:
                errorStr = getString(R.string.video_unrelease_on_server);
                unreleased = true;
                break;

            // 1107 stops the player and then falls through into 1101, so it shows the same
            // message, picture and error cue.
            case 1107:
                if (videoViewHolder != null) {
                    videoViewHolder.stopPlayer();
                }
            case 1101:
                errorStr = getString(R.string.video_failed_on_video_url);
                drawableResId = com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_empty_default;
                Mp3Player.playCueDefault(ModuleManager.getAppContext(), Mp3Player.CueType.ERROR);
                break;

            case 1100:
            case 1104:
                errorStr = getString(R.string.video_failed_on_no_net);
                //提示无网络
                Mp3Player.playCueDefault(ModuleManager.getAppContext(), Mp3Player.CueType.NO_NET);
                break;

            case 1102:
            case 1105:
                errorStr = getString(R.string.video_failed_on_server);
                drawableResId = com.ralbetec.jalnoren.base.R.drawable.replace_video_play_error;
                break;
            case 1103:
                errorStr = getString(R.string.video_failed_on_error);
                drawableResId = com.ralbetec.jalnoren.base.R.drawable.replace_video_play_error;
                break;

            default:
                errorStr = "";
                break;
        }

        // The message, the 1106 flag and any audio cue are already applied above. A second
        // showError while the overlay is visible therefore still plays its cue and can set
        // unreleased, but it returns false without changing the text.
        if (isErrorShowing()) {
            return false;
        } else {
            if (null != errorLayout) {
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText(errorStr);
                refreshImage.setImageResource(drawableResId);
            }
            // Focus goes to the refresh text, which has key listeners bound in bindViews.
            refreshText.requestFocus();
            // Only the 1102 message gets part of its text underlined.
            if (errorCode == 1102) {
                DeviceUtils2.underlineText(errorText, errorStr, 11, 17);
            }
            return true;
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        stopPlayback();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Mp3Player.resume();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        Mp3Player.pause();
    }
}
