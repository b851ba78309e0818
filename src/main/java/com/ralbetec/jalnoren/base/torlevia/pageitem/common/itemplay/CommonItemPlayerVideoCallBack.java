/*
 * Relays player events for one recommendation-item video to a PlayStateCallback and enforces a
 * can-play gate: while setCanPlay(false) is in effect, a ready or success report makes it pause
 * and stop the player. setPlayManager must be called before events arrive, because
 * onPlayStateChanged drops events while no manager is set and the other handlers call the manager
 * directly. On the playback-ended state it seeks to 0 and calls startLogic. Most other listener
 * callbacks are empty.
 */
package com.ralbetec.jalnoren.base.torlevia.pageitem.common.itemplay;

import android.os.SystemClock;

import app.error.ServiceException;

import video.control.VideoPlayerManager;

import video.player.PlayTask;
import video.player.PlayerEventListener;

/**
 * 推荐位条目播放器的播放回调
 */
public class CommonItemPlayerVideoCallBack implements PlayerEventListener {
    /**
     * Set false on the idle state and true on the ready state, and read by subclasses through
     * isReady().
     */
    private boolean isReady;
    /**
     * Defaults to false, so a player that becomes ready or starts is stopped until the owner calls
     * setCanPlay(true).
     */
    private boolean isCanPlay;
    private PlayStateCallback playStateBack;
    private VideoPlayerManager mVideoPlayerManager;

    /**
     * 当前的播放器是否正播放
     */
    private boolean mCurrentPlayWhenReady;
    /**
     * -1 means no start time is recorded; it is reset on the ended state and whenever the ready
     * state arrives without playWhenReady.
     */
    private long mStartTime = -1;

    public CommonItemPlayerVideoCallBack(PlayStateCallback playStateBack) {
        this.playStateBack = playStateBack;
    }

    public void interrupt(PlayTask playTask) {}

    protected boolean isReady() {
        return isReady;
    }

    @Override
    public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
        // Events that arrive before setPlayManager are ignored entirely, so isReady and
        // mCurrentPlayWhenReady keep their old values.
        if (mVideoPlayerManager == null) {
            return;
        }
        mCurrentPlayWhenReady = playWhenReady;
        switch (playbackState) {
            // 空闲
            case 1:
                isReady = false;
                break;
            // 播放结束，回到开头
            case 4:
                mStartTime = -1;
                mVideoPlayerManager.seekTo(0);
                mVideoPlayerManager.startLogic();
                break;
            // 准备就绪
            case 3:

                isReady = true;
                //不允许播放时直接停止
                if (!isCanPlay) {
                    mVideoPlayerManager.playPause();
                    mVideoPlayerManager.playStop();
                }
                if (playWhenReady) {
                    // Only the first ready report with playWhenReady records the time, so repeated
                    // ready reports while playing keep the earlier value.
                    if (mStartTime == -1) {
                        mStartTime = SystemClock.elapsedRealtime();
                    }
                } else {
                    mStartTime = -1;
                }
                break;
        }


    }

    @Override
    public void slowSpeedDetection(boolean isSlow) {
    }

    @Override
    public int onBufferingUpdate(int percent) {
        return 0;
    }

    @Override
    public void onADShowed(int position, boolean isFinish) {

    }

    @Override
    public void onPlayFailed(int error, ServiceException errorInfo) {
        // The stop call happens only when a callback was given, together with the error report.
        if (playStateBack != null) {
            playStateBack.onPlayError();
            mVideoPlayerManager.playStop();
        }

    }

    @Override
    public void onPlaySuccess() {
        // Success reaches the callback before the can-play check, so the owner sees success even
        // when the player is stopped right after.
        if (playStateBack != null) {
            playStateBack.onPlaySuccess();
        }

        //不允许播放时直接停止
        if (!isCanPlay) {
            mVideoPlayerManager.playPause();
            mVideoPlayerManager.playStop();
        }
    }

    @Override
    public void onRenderedFirstFrame() {}

    @Override
    public void onLoadingChanged(boolean isLoading) {}

    @Override
    public void onCallIdle() {

    }

    @Override
    public void onCallOffHook() {

    }

    @Override
    public void onCallRinging() {
    }

    @Override
    public void onPlaySuppressed(boolean suppressedAll) {


    }

    @Override
    public void onTracksChanged(int playerType) {

    }

    public void onConnectStateChanged() {
    }

    protected void setPlayManager(VideoPlayerManager videoPlayerManager) {
        this.mVideoPlayerManager = videoPlayerManager;

    }

    public void setCanPlay(boolean canPlay) {
        this.isCanPlay = canPlay;
    }
}
