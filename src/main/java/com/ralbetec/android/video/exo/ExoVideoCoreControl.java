package com.ralbetec.android.video.exo;

import android.content.Context;

import app.error.ServiceException;
import com.ralbetec.android.video.control.BaseVideoCoreControl;

import video.player.PlayControl;

/**
 * exo内核的视频组件
 */

public class ExoVideoCoreControl extends BaseVideoCoreControl {

    /** 异常重试次数 */
    private int                   mPlayFailedTimes = 0;

    private static final String TAG = "ExoVideoCoreControl";

    /**
     * 初始化播放控制器
     *
     * @param context 上下文
     */
    public ExoVideoCoreControl(Context context) {
        super(context);
    }

    @Override
    public void onChangePlayer() {
        // The base handling runs before the current player is released.
        super.onChangePlayer();
        releasePlayer();
    }

    @Override
    public void onPlayFailed(int errorType, ServiceException e) {
        // Passes the consecutive failure count instead of errorType. Three failures in a row give 1, 2, 3.
        mPlayFailedTimes += 1;
        super.onPlayFailed(mPlayFailedTimes, e);
    }

    @Override
    protected void playPrepareInternal(String videoUrl, String videoId, int playType) {
        playPrepareInternal(videoUrl, videoId, playType, false);
    }

    @Override
    protected void playPrepareInternal(String videoUrl, String videoId, int playType, boolean looping) {
        // A new prepare resets the failure count. videoId is not forwarded to playPrepare.
        mPlayFailedTimes = 0;
        getCurrentPlayControl().playPrepare(videoUrl, playType, looping);
    }

    /**
     * 设置音频的播放器
     *
     * @param context 上下文
     */
    @Override
    protected PlayControl initAudioPlayControl(Context context) {
        return new ExoAudioPlayControl(context, this);
    }

    /**
     * 设置视频的播放器
     *
     * @param context 上下文
     */
    @Override
    protected PlayControl initVideoPlayControl(Context context) {
        return new ExoVideoPlayer(context, this);
    }

}
