package com.ralbetec.android.video.interfaces;

import android.view.View;

import okhttp3.Call;

import app.error.ServiceException;

import video.player.FrameCallback;
import video.player.InterruptHandler;
import video.player.PlayTaskScheduler;
import video.player.PlayModeController;
import video.player.PlayerLifecycle;
import video.player.PlayControl;
import video.player.PlayerBootstrap;
import video.player.PlayerEventListener;
import video.player.PlayTask;
import video.player.ConnectStateListener;

/**
 * @Description video业务接口
 */
public interface IVideoCoreControl extends PlayControl, PlayModeController, PlayerEventListener, ConnectStateListener, InterruptHandler{
    /**
     * 初始化控制器
     * @param logicControl 逻辑控制
     * @param callback 回调监听
     */
    void init(PlayModeController logicControl, PlayerEventListener callback);

    /**
     * 初始化mPlayView
     *
     * @param playerView
     */
    void initPlayer(View playerView);

    /**
     * Overload of initPlayer that also takes an OkHttp Call.Factory; which requests go through it
     * is up to the implementation.
     */
    void initPlayer(View playerView, Call.Factory factory);

    /**
     * 初始化外部/第三方控制器
     *
     * @param audioControl 音频控制器
     * @param videoControl 视频控制器
     */
    void initModeControl(PlayControl audioControl, PlayControl videoControl);

    /**
     * 设置内部状态回调
     *
     * @param callback 回调监听
     */
    void setVideoPlayCallback(PlayerEventListener callback);

    /**
     * 设置业务逻辑
     *
     * @param taskScheduler 逻辑控制
     */
    void setLogicControl(PlayTaskScheduler taskScheduler);

    /**
     * 设置通话行为
     *
     * @param bootstrap 通话控制
     */
    void setTelephoneControl(PlayerBootstrap bootstrap);

    /**
     * 设置网络行为
     *
     * @param netControl 网络
     */
    void setNetControl(PlayerLifecycle netControl);

    /**
     * 获得当前中断策略
     * @return 中断策略
     */
    PlayTask getCurrentInterruptPolicy();

    /**
     * 点击播放器，状态分发
     */
    void playPause();

    /**
     * 播放器准备资源
     *
     * @param isPlaying 能否播放
     */
    void playPrepare(String content, int type, boolean isPlaying);

    /**
     * 播放器准备资源
     *
     * @param path 视频地址
     * @param nele 资源名称
     * @param isPlaying 能否播放
     */
    void playPrepareSDK(String path, String nele, boolean isPlaying);

    /**
     * 开始播放
     */
    void playStart();

    /**
     * 停止播放
     */
    void playStop();

    /**
     * 切换播放器
     */
    void onChangePlayer();

    /**
     * 播放器准备资源
     *
     * @param path 文件路径
     * @param nele 资源名称
     */
    void playPrepareSDK(String path, String nele);

    /**
     * 播放器准备资源
     *
     * @param path 文件路径
     * @param type 资源类型
     */
    void playPrepare(String path, int type);

    // *******************************本地离线视频单独实现******************************* //
    void playLocalPlayer(String path, boolean isPlaying);

    void setBackPlayStartEnable(boolean isEnable);

    /**
     * 开始预加载
     * @param isPreload 是否预加载
     */
    void startPreLoadFrame(boolean isPreload);

    /**
     * 判断视频处于闲置状态
     *
     * @return 当前是否处于闲置状态
     */
    boolean isIdle();

    /**
     * 重置播放状态
     */
    void resetPlayState();

    /**
     * 判断当前播放状态
     * @return 是否正在缓冲
     */
    boolean isBuffer();

    /**
     * 当前播放状态
     * @return 播放中为true,其他状态为false
     */
    boolean isPlaying();

    /**
     * 当前播放状态
     * @return 暂停状态为true，其他状态为false
     */
    boolean isPause();

    /**
     * 获取音频播放控制
     * @return 音频播放控制
     */
    PlayControl getAudioPlayControl();

    /**
     * 获取视频播放控制
     * @return 视频播放控制
     */
    PlayControl getVideoPlayControl();

    /**
     * 获取当前播放控制
     * @return 播放控制
     */
    PlayControl getCurrentPlayControl();

    /**
     * Switch and query the audio or video play mode; getCurrentPlayControl is the accessor for
     * whichever control is current.
     */
    void change2VideoMode();
    void change2AudioMode();
    boolean isVideoMode();
    boolean isAudioMode();

    /**
     * Both return int codes rather than enums, so callers compare against the implementation's
     * constants.
     */
    int getPlaybackState();
    int getPlayMode();

    boolean isInitialized();

    long getCurrentPosition();
    long getDuration();

    void onPlaySuccess();

    void onPlayFailed(int mode, ServiceException ex);

    void onRenderedFirstFrame();

    void onADShowed(int adPos, boolean isClick);

    void setPlaybackSpeed(float playbackSpeed);

    /**
     * The position here is named in microseconds while seekTo takes milliseconds; convert when
     * passing one to the other.
     */
    void getFrameAtTime(String path, long positionUs, FrameCallback callback);

    void slowSpeedDetection(boolean isDetect);

    void onPlaySuppressed(boolean isShow);

    /**
     * playbackState is an int code of the same type that getPlaybackState returns.
     */
    void onPlayStateChanged(boolean playWhenReady, int playbackState);

    /**
     * One callback per phone call state: off hook, idle and ringing. Each is called separately
     * rather than passing a state code.
     */
    void onCallOffHook();

    void onCallIdle();

    void onCallRinging();

    void onLoadingChanged(boolean isLoading);

    void onTracksChanged(int resultType);

    /**
     * Unlike the other event callbacks this one returns an int, so the caller gets a value back.
     */
    int onBufferingUpdate(int percent);

    /**
     * Takes the same PlayTask type that getCurrentInterruptPolicy returns.
     */
    void interrupt(PlayTask task);

    void releasePlayer();

    /**
     * Target position in milliseconds.
     */
    void seekTo(long timeMs);

    void onConnectStateChanged();

}
