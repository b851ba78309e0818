/*
 * Sits between a pair of play controls and the rest of the player: commands go to whichever
 * control the mode controller marks as current, and player events come back through this class to
 * a single listener. Along the way it drives slow-speed detection on that listener and starts or
 * stops a task scheduler as playback reaches or leaves the ready state. The constructor builds the
 * controls through subclass factory methods, init hands them to the mode controller, and only
 * after init can the delegating methods be used.
 */
package com.ralbetec.android.video.control;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;

import com.ralbetec.android.video.interfaces.IVideoCoreControl;

import okhttp3.Call;

import app.error.ServiceException;
import video.player.FrameCallback;
import video.player.PlayModeController;
import video.player.PlayControl;
import video.player.PlayTask;
import video.player.PlayTaskScheduler;
import video.player.PlayerBootstrap;
import video.player.PlayerEventListener;
import video.player.PlayerLifecycle;

public abstract class BaseVideoCoreControl implements IVideoCoreControl {
    private static final String TAG = "BaseVideoCoreControl";
    private PlayControl mVideoControl;
    private PlayControl mAudioControl;
    private PlayerEventListener mVideoPlayCallback;
    private PlayTask currentInterruptPolicy;
    private Context mContext;
    private PlayTaskScheduler mLogicControl;
    private PlayModeController mModeControl;
    private PlayerLifecycle mNetControl;

    public BaseVideoCoreControl(Context context) {
        this(context, true);
    }

    /**
     * Both factory methods run from inside this constructor, before any subclass constructor body
     * or field initializer, so they must not depend on subclass state. With initAudio false the
     * audio control stays null, and a mode controller built on BaseModeControl then ignores
     * switches to audio.
     */
    public BaseVideoCoreControl(Context context, boolean initAudio) {
        mContext = context;
        mVideoControl = initVideoPlayControl(mContext);
        if (initAudio)
            mAudioControl = initAudioPlayControl(mContext);
    }

    protected abstract PlayControl initVideoPlayControl(Context context);

    protected abstract PlayControl initAudioPlayControl(Context context);

    @Override
    public void init(PlayModeController modeController, PlayerEventListener playerEventListener) {
        mVideoPlayCallback = playerEventListener;
        mModeControl = modeController;
        mModeControl.initModeControl(mVideoControl, mAudioControl);
    }

    @Override
    public final void initModeControl(PlayControl videoControl, PlayControl audioControl) {

    }

    @Override
    public void initPlayer(View view) {
        getCurrentPlayControl().initPlayer(view);
    }

    @Override
    public void initPlayer(View view, Call.Factory factory) {
        getCurrentPlayControl().initPlayer(view, factory);
    }


    @Override
    public void onADShowed(int position, boolean show) {
        if (mVideoPlayCallback != null)
            mVideoPlayCallback.onADShowed(position, show);
    }

    @Override
    @CallSuper
    public int onBufferingUpdate(int percent) {
        // Returns the listener's value, or 0 when no listener is set.
        return mVideoPlayCallback != null ? mVideoPlayCallback.onBufferingUpdate(percent) : 0;
    }

    @Override
    public void onCallIdle() {
        if (mVideoPlayCallback != null)
            mVideoPlayCallback.onCallIdle();
    }

    @Override
    public void onCallOffHook() {
        if (mVideoPlayCallback != null)
            mVideoPlayCallback.onCallOffHook();
    }

    @Override
    public void onCallRinging() {
        if (mVideoPlayCallback != null)
            mVideoPlayCallback.onCallRinging();
    }

    @CallSuper
    @Override
    public void onChangePlayer() {
        // Switching players ends any running slow-speed detection and scheduler task, so neither
        // carries over to the new player.
        slowSpeedDetection(false);
        if (mLogicControl != null) {
            mLogicControl.stop();
        }
    }

    @CallSuper
    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onLoadingChanged(isLoading);
        }
    }

    @CallSuper
    @Override
    public void onPlayFailed(int errorType, ServiceException error) {
        slowSpeedDetection(false);
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlayFailed(errorType, error);
        }
    }

    @CallSuper
    @Override
    public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
        //播放状态切换会触发的动作
        if (playbackState == 2) {
            //缓冲时检测一次
            slowSpeedDetection(true);
        }
        // Worked cases: (true, 2) starts detection, then falls into the else branch and stops the
        // scheduler; (true, 3) stops detection and starts the scheduler, keeping the returned task
        // for getCurrentInterruptPolicy; (false, 3) only stops the scheduler and leaves detection
        // as it was. The listener is told last in every case.
        if (playWhenReady && playbackState == 3) {
            //已经准备就绪
            slowSpeedDetection(false);
            if (mLogicControl != null) {
                // A scheduler set after playback became ready is not started until the next ready
                // state arrives here.
                currentInterruptPolicy = mLogicControl.start();
            }
        } else {
            //buffering ended 和 end 要暂停logicControl对于聚焦等逻辑的监控
            if (mLogicControl != null) {
                mLogicControl.stop();
            }
        }
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlayStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlaySuccess() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlaySuccess();
        }
    }

    @Override
    public void onPlaySuppressed(boolean suppressed) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlaySuppressed(suppressed);
        }
    }

    @Override
    public void onConnectStateChanged() {


    }

    @Override
    public void onRenderedFirstFrame() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onRenderedFirstFrame();
        }
    }

    @Override
    public void onTracksChanged(int playerCount) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onTracksChanged(playerCount);
        }
    }

    @Override
    public void playLocalPlayer(String url, boolean looping) {
        // Each of these playback commands turns detection off first, so a check begun during
        // earlier buffering does not continue into the new request; playStart, seekTo and
        // resetPlayState leave detection alone.
        slowSpeedDetection(false);
        getCurrentPlayControl().playLocalPlayer(url, looping);
    }

    @Override
    public void playPause() {
        slowSpeedDetection(false);
        getCurrentPlayControl().playPause();
    }

    @Override
    public void playPrepare(String videoUrl, int playType) {
        playPrepare(videoUrl, playType, false);
    }

    @Override
    public void playPrepare(String videoUrl, int playType, boolean looping) {
        slowSpeedDetection(false);
        // No video id is passed on this path; playPrepareSDK passes one and fixes playType at 1.
        playPrepareInternal(videoUrl, null, playType, looping);
    }

    protected abstract void playPrepareInternal(String videoUrl, String videoIds, int playType, boolean looping);

    @Override
    public void playPrepareSDK(String videoUrl, String videoId) {
        playPrepareSDK(videoUrl, videoId, false);
    }

    @Override
    public void playPrepareSDK(String videoUrl, String videoId, boolean looping) {
        slowSpeedDetection(false);
        playPrepareInternal(videoUrl, videoId, 1, looping);
    }

    protected abstract void playPrepareInternal(String videoUrl, String videoId, int playType);

    @Override
    public void playStart() {
        getCurrentPlayControl().playStart();
    }

    @Override
    public void playStop() {
        slowSpeedDetection(false);
        getCurrentPlayControl().playStop();
    }

    @Override
    public void releasePlayer() {
        slowSpeedDetection(false);
        if (mLogicControl != null) {
            mLogicControl.stop();
        }
        if (getVideoPlayControl() != null)
            getVideoPlayControl().releasePlayer();
        if (getAudioPlayControl() != null)
            getAudioPlayControl().releasePlayer();
    }

    @Override
    public void resetPlayState() {
        getCurrentPlayControl().resetPlayState();
    }

    @Override
    public void seekTo(long timeMs) {
        getCurrentPlayControl().seekTo(timeMs);
    }

    @Override
    public void setBackPlayStartEnable(boolean enable) {
        getCurrentPlayControl().setBackPlayStartEnable(enable);
    }

    @Override
    public void setLogicControl(PlayTaskScheduler logicControl) {
        // The scheduler is only started and stopped from player events and teardown; setting it
        // does not start it.
        mLogicControl = logicControl;
    }

    @Override
    public void setNetControl(PlayerLifecycle netControl) {
        mNetControl = netControl;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        getCurrentPlayControl().setPlaybackSpeed(speed);
    }

    @Override
    public void setTelephoneControl(PlayerBootstrap telephoneControl) {
    }

    @Override
    public void setVideoPlayCallback(PlayerEventListener playCallback) {
        // Replaces the listener set in init; passing null silences every forwarded event and makes
        // onBufferingUpdate return 0.
        mVideoPlayCallback = playCallback;
    }

    @Override
    public void slowSpeedDetection(boolean start) {
        // Detection itself lives in the listener; with no listener set, start and stop requests
        // are dropped.
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.slowSpeedDetection(start);
        }
    }

    @Override
    public void startPreLoadFrame(boolean pre) {
        // Unlike most delegates here, these two tolerate a mode controller that returns no current
        // control.
        PlayControl playControl = getCurrentPlayControl();
        if (playControl != null)
            playControl.startPreLoadFrame(pre);
    }

    @Override
    public void getFrameAtTime(String filePath, long time, FrameCallback frameCallback) {
        PlayControl playControl = getCurrentPlayControl();
        if (playControl != null)
            playControl.getFrameAtTime(filePath, time, frameCallback);
    }

    @Override
    public void change2AudioMode() {
        mModeControl.change2AudioMode();
    }

    @Override
    public void change2VideoMode() {
        mModeControl.change2VideoMode();
    }

    @Override
    public PlayControl getAudioPlayControl() {
        return mModeControl.getAudioPlayControl();
    }

    @Override
    public PlayTask getCurrentInterruptPolicy() {
        // The task most recently returned by the scheduler on reaching the ready state; it is kept
        // after the scheduler stops and is null until that first happens.
        return currentInterruptPolicy;
    }

    @Override
    public PlayControl getCurrentPlayControl() {
        // Every play-state query below goes through this, so each one follows mode switches made
        // on the mode controller.
        return mModeControl.getCurrentPlayControl();
    }

    @Override
    public long getCurrentPosition() {
        return getCurrentPlayControl().getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return getCurrentPlayControl().getDuration();
    }

    @Override
    public int getPlayMode() {
        return mModeControl.getPlayMode();
    }

    @Override
    public int getPlaybackState() {
        return getCurrentPlayControl().getPlaybackState();
    }

    @Override
    public PlayControl getVideoPlayControl() {
        return mModeControl.getVideoPlayControl();
    }

    @Override
    public void interrupt(PlayTask interruptPolicy) {
        // Accepts any task, such as the one from getCurrentInterruptPolicy, which is null before
        // playback first becomes ready; null is ignored.
        if (interruptPolicy != null)
            interruptPolicy.interrupt();
    }

    @Override
    public boolean isAudioMode() {
        return mModeControl.isAudioMode();
    }

    @Override
    public boolean isBuffer() {
        return getCurrentPlayControl().isBuffer();
    }

    @Override
    public boolean isIdle() {
        return getCurrentPlayControl().isIdle();
    }

    @Override
    public boolean isInitialized() {
        return getCurrentPlayControl().isInitialized();
    }

    @Override
    public boolean isPause() {
        return getCurrentPlayControl().isPause();
    }

    @Override
    public boolean isPlaying() {
        return getCurrentPlayControl().isPlaying();
    }

    @Override
    public boolean isVideoMode() {
        return mModeControl.isVideoMode();
    }
}
