/*
 * Wires one video and one audio play control into a mode control and acts as the player facade.
 * Playback calls go to whichever control the mode control marks current. Player events come back
 * here, drive net speed sampling and the logic control, and then pass to the IVideoPlayCallback.
 * Subclasses build the two play controls and do the actual preparation in playPrepareInternal.
 * Before use, init, setNetControl and setLogicControl must all be called, since most methods
 * dereference those fields without a null check.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.DebugConfig;
import com.ralbetec.jalnoren.android.videocore.VideoLog;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;
import com.ralbetec.jalnoren.android.videocore.interfaces.IConnectStateListener;
import com.ralbetec.jalnoren.android.videocore.interfaces.IInterruptPolicy;
import com.ralbetec.jalnoren.android.videocore.interfaces.ILogicControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IModeControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.INetControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IPlayControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IVideoCoreControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IVideoPlayCallback;

import java.io.InputStream;

/**
 * VideoCoreControl的初始化配置
 */

public abstract class BaseVideoCoreControl implements IVideoCoreControl {

    private static final String TAG = "BaseVideoCoreControl";
    private IModeControl mModeControl;
    private INetControl mNetControl;
    private ILogicControl mLogicControl;

    private IConnectStateListener onConnectStateChangeListener;
    private IVideoPlayCallback mVideoPlayCallback;
    private IPlayControl mVideoControl;
    private IPlayControl mAudioControl;
    private boolean mNetMonitor = false;//是否开启网速监测默认关闭
    private Context mContext;


    public BaseVideoCoreControl(Context mContext) {
        this(mContext, true);
    }

    /**
     * With useAudio false the audio control stays null, so BaseModeControl then ignores switches
     * to audio mode.
     */
    public BaseVideoCoreControl(Context mContext, boolean useAudio) {
        this.mContext = mContext;
        // Both init methods run inside this constructor, before any subclass field initializers,
        // so implementations can rely only on the context passed in.
        mVideoControl = initVideoPlayControl(this.mContext);
        if (useAudio) {
            mAudioControl = initAudioPlayControl(this.mContext);
        }

        //debug模式下打开log函数
        if (DebugConfig.isDebug()) {
            VideoLog.enable();
        } else {
            VideoLog.disable();
        }
    }

    public boolean isMonitor() {
        return mNetMonitor;
    }

    public void setNetMonitor(boolean monitor) {
        mNetMonitor = monitor;
    }

    protected abstract IPlayControl initVideoPlayControl(Context context);

    protected abstract IPlayControl initAudioPlayControl(Context context);


    @Override
    public void setLogicControl(ILogicControl logicControl) {
        mLogicControl = logicControl;
    }

    @Override
    public void setNetControl(INetControl netControl) {
        mNetControl = netControl;
    }

    @Override
    public void onConnectStateChanged() {

    }

    /**
     * Hands both play controls to the mode control, which makes the video control current;
     * getCurrentPlayControl and every call delegated through it fail until this has run.
     */
    @Override
    public void init(IModeControl modeControl, IVideoPlayCallback videoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback;
        mModeControl = modeControl;
        //modelControl->select videoControl or audioControl
        mModeControl.initModeControl(mVideoControl, mAudioControl);
    }

    /**
     * Final and empty: this class gets its controls in the constructor and passes them on in init,
     * so this interface method does nothing here.
     */
    @Override
    public final void initModeControl(IPlayControl videoPlayControl, IPlayControl audioPlayControl) {

    }

    @Override
    public IPlayControl getCurrentPlayControl() {
        return mModeControl.getCurrentPlayControl();
    }

    /**
     * Runs the given policy's onInterrupt; a null policy means nothing happens.
     */
    @Override
    public void interrupt(IInterruptPolicy interruptPolicy) {
        if (interruptPolicy != null) {
            interruptPolicy.onInterrupt();
        }
    }

    @Override
    public void initPlayer(View view) {
        getCurrentPlayControl().initPlayer(view);
    }

    @Override
    public void initCertificatePlayer(View view, InputStream... inputStream) {
        getCurrentPlayControl().initCertificatePlayer(view, inputStream);
    }

    @Override
    public boolean isInitialized() {
        return getCurrentPlayControl().isInitialized();
    }

    @Override
    public int getPlaybackState() {
        return getCurrentPlayControl().getPlaybackState();
    }

    /**
     * Starts speed sampling before preparing, so download rate is reported while the player loads;
     * url720 and sdkParam are passed as null.
     */
    @Override
    public void playPrepare(String url, int callBAckIndex) {
        mNetControl.startNetSpeedMonitor();
        playPrepareInternal(url, null, null, callBAckIndex);

    }

    @Override
    public void playPrepare(String url, String url720, int callBackIndex) {
        mNetControl.startNetSpeedMonitor();
        playPrepareInternal(url, url720, null, callBackIndex);
    }

    protected abstract void playPrepareInternal(String url, String url720, String sdkParam, int callBackIndex);

    /**
     * Reuses playPrepareInternal with sdkParam in the url slot, valueKey in the sdkParam slot and
     * callback index 1.
     */
    @Override
    public void playPrepareSDK(String sdkParam, String valueKey) {
        mNetControl.startNetSpeedMonitor();
        playPrepareInternal(sdkParam, null, valueKey, 1);
    }

    @Override
    public void playLocalVideo(String playURL) {
        getCurrentPlayControl().playLocalVideo(playURL);
    }

    @Override
    public void playStart() {
        VideoLog.log(TAG, "-----playStart-----");
        getCurrentPlayControl().playStart();
    }

    /**
     * Pausing and stopping end speed sampling first; it starts again through playPrepare or a
     * state change to 2 while playWhenReady is true.
     */
    @Override
    public void playPause() {
        VideoLog.log(TAG, "-----playPause-----");
        mNetControl.stopNetSpeedMonitor();
        getCurrentPlayControl().playPause();
    }

    @Override
    public void playStop() {
        VideoLog.log(TAG, "-----playStop-----");
        mNetControl.stopNetSpeedMonitor();
        getCurrentPlayControl().playStop();
    }

    @Override
    public boolean isPlaying() {
        return getCurrentPlayControl().isPlaying();
    }

    @Override
    public void seekTo(long position) {
        getCurrentPlayControl().seekTo(position);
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
    public void onPause() {
        VideoLog.log(TAG, "-----onPause only youKu pause-----");
        getCurrentPlayControl().onPause();
    }

    @Override
    public void onResume() {
        VideoLog.log(TAG, "-----onResume only youKu use-----");
        getCurrentPlayControl().onResume();
    }

    /**
     * Releases only the current play control; onDestroy is what releases both.
     */
    @Override
    public void releasePlayer() {
        VideoLog.log(TAG, "-----releasePlayer-----");
        mNetControl.stopNetSpeedMonitor();
        mLogicControl.releaseLogic();
        getCurrentPlayControl().releasePlayer();
    }

    @CallSuper
    @Override
    public void onChangePlayer() {
        VideoLog.log(TAG, "onChangePlayer");
        mNetControl.stopNetSpeedMonitor();
        mLogicControl.releaseLogic();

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
    public void onSpeedMonitor(double speed) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onSpeedMonitor(speed);
        }
    }

    @CallSuper
    @Override
    public void onPlayFailed(int callBackIndex, VideoException exception) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlayFailed(callBackIndex, exception);
        }
    }

    /**
     * While playWhenReady is true, state 2 starts speed sampling and state 3 starts the logic
     * control and stops sampling, so a 2 then 3 sequence samples speed only between those two
     * events. When playWhenReady is false the logic control is released whatever the state. The
     * callback is told afterwards in every case.
     */
    @CallSuper
    @Override
    public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
        if (playWhenReady) {
            VideoLog.log(TAG, "-----onPlayerStateChanged-----");
            if (playbackState == 2) {
                mNetControl.startNetSpeedMonitor();
            }
            if (playbackState == 3) {
                mLogicControl.start();
                mNetControl.stopNetSpeedMonitor();
            }
        } else {
            mLogicControl.releaseLogic();
        }
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlayStateChanged(playWhenReady, playbackState);
        }
    }

    @CallSuper
    @Override
    public void onTracksChanged() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onTracksChanged();
        }
    }

    /**
     * Returns the callback's value, or 0 when no callback is set.
     */
    @CallSuper
    @Override
    public int onBufferingUpdate(int position) {
        if (mVideoPlayCallback != null) {
            return mVideoPlayCallback.onBufferingUpdate(position);
        }
        return 0;
    }

    /**
     * The mode control swaps the control that all later delegated calls use; nothing here stops or
     * moves playback on the previous control.
     */
    @Override
    public void change2AudioMode() {
        mModeControl.change2AudioMode();
    }

    @Override
    public void change2VideoMode() {
        mModeControl.change2VideoMode();
    }

    @Override
    public boolean isAudioMode() {
        return mModeControl.isAudioMode();
    }

    @Override
    public boolean isVideoMode() {
        return mModeControl.isVideoMode();
    }

    @Override
    public int getPlayMode() {
        return mModeControl.getPlayMode();
    }

    @Override
    public IPlayControl getVideoPlayControl() {
        return mModeControl.getVideoPlayControl();
    }

    @Override
    public IPlayControl getAudioPlayControl() {
        return mModeControl.getAudioPlayControl();
    }

    @Override
    public void resetPlayState() {
        getCurrentPlayControl().resetPlayState();
    }

    @Override
    public void setHardWare() {
        getCurrentPlayControl().setHardWare();
    }

    @Override
    public void setSoftWare() {
        getCurrentPlayControl().setSoftWare();
    }

    /**
     * The layout is given only to the control that is current now; a control made current later
     * does not receive it from here.
     */
    @Override
    public void setPlayLayout(ViewGroup playLayout) {
        this.mPlayLayout = playLayout;
        getCurrentPlayControl().setPlayLayout(playLayout);
    }

    @Override
    public void onRenderedFirstFrame() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onRenderedFirstFrame();
        }
    }

    @Override
    public void setRepeatModeOne() {
        getCurrentPlayControl().setRepeatModeOne();
    }

    private ViewGroup mPlayLayout;


    /**
     * Releases both controls whichever is current, skipping any that is null.
     */
    @Override
    public void onDestroy() {
        if (getVideoPlayControl() != null) {
            getVideoPlayControl().releasePlayer();
        }
        if (getAudioPlayControl() != null) {
            getAudioPlayControl().releasePlayer();
        }
    }

}
