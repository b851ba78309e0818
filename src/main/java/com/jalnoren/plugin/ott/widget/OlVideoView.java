/*
 * A SurfaceView that drives one reusable MediaPlayer for online streams, plain URLs or asset
 * files, and reports each state change to an optional OlVideoStateChangeListener. playOlUrl,
 * playUrl and playLocalUrl record the source and reset the pause, position and retry state;
 * playVideo then resets the player, attaches the listeners and prepares asynchronously. onPrepared
 * starts playback or holds it paused, seeks to any saved position and reopens the mCanPlayNext
 * gate. The host forwards onResume, onPause, onStop and onDestory, which save the position, pause
 * or tear down, and join or leave the "WIFI" RxBus channel. onError and onCompletion share flags,
 * so an error followed by completion is either retried once or swallowed.
 */
package com.jalnoren.plugin.ott.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.downloadutils.DownloadManager;

import java.io.File;
import java.io.FileDescriptor;

import rx.Observable;
import rx.functions.Action1;

public class OlVideoView extends SurfaceView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        SurfaceHolder.Callback {
    private static final String TAG = "OlVideoView";

    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;

    /**
     * Only ever set to true in this class, by onResume; playVideo and onPrepared both refuse to
     * act while it is false.
     */
    private boolean mCanPlay = true;
    // 设置备播onCompletion不能播放
    private boolean mCanPlayNext = true;
    /**
     * May be null; every notify helper checks it before calling, and onDestory clears it first so
     * teardown fires no callbacks.
     */
    private OlVideoStateChangeListener mStateChangeListener;

    /**
     * True only while an online source prepares or buffers; cleared when buffering reaches 100, by
     * clear(), and by the network-drop handler.
     */
    private boolean mIsLoading = false;
    // 是否在线视频
    private boolean mIsOl = false;
    // 是否暂停播放，用于防止在加载过程中暂停播放无效时状态混乱
    // 播放网络视频是否暂停
    private boolean mIsPause = false;
    // 加载视频链接，加载出错是没有数据，和配置文件保持加载一致
    private String mUrl;
    /**
     * Asset path opened through the AssetManager; when it is non-empty, playVideo uses it in
     * preference to mUrl.
     */
    private String mLocalUrl;
    /**
     * Set by notifyOnError and cleared by notifyStartLoading; while it is set, resumePlayer will
     * not restart and the network-drop handler does nothing.
     */
    private boolean mIsVideoError = false;
    /**
     * Saved playback position in milliseconds, with -1 meaning none; written on stop, pause and
     * network drop, and consumed by resumePlayer or onPrepared.
     */
    private int mPlayPosition = -1;
    private Observable<Boolean> mWifiO;

    public OlVideoView(Context context) {
        super(context);
        init();
    }

    public OlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化播放器
     */
    private void init() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
    }

    public void onResume() {
        mCanPlay = true;

        resumeWifiListener();

        resumePlayer();
    }

    public void onStop() {
        try {
            if (mMediaPlayer != null) {
                // The position is saved first, so a later resume or prepare can seek back to it.
                mPlayPosition = mMediaPlayer.getCurrentPosition();
                mMediaPlayer.stop();
            }
        } catch (Exception e) {
            Log.e("OlVideoView", e.toString());
        }
    }

    public boolean isPlaying() {
        boolean result = false;
        // With no player the call throws, and the catch turns that into false.
        try {
            result = mMediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        return result;
    }

    public void onDestory() {
        try {
            mStateChangeListener = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            surfaceDestroyed(mSurfaceHolder);
            mSurfaceHolder.removeCallback(this);
            getHolder().getSurface().release();
            mSurfaceHolder = null;
        } catch (Exception e) {
            Log.e("OlVideoView", e.toString());
        }
    }

    /**
     * Resumes only when no error is flagged, some source is set and no preparation is pending
     * (mCanPlayNext). With a live player it seeks to the saved position and then either starts or
     * reports the paused state; with no player it rebuilds through playVideo. Any exception is
     * reported as an error.
     */
    private void resumePlayer() {
        // 停止时播放过程中会清空路径，final准备好最后一次判断
        if (!mIsVideoError && !(TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mLocalUrl)) && mCanPlayNext) {
            // 非加载状态
            // 播放进度设置
            try {
                if (mMediaPlayer != null) {
                    Log.e("OlVideoView", "Play-continue");
                    // 加载视频无缓存，有缓存时直接播放，此状态只有两个切屏时调用
                    if (mPlayPosition >= 0) {
                        // A saved position of 0 is also applied here, unlike onPrepared, which
                        // seeks only for positions above 0.
                        mMediaPlayer.seekTo(mPlayPosition);
                        mPlayPosition = -1;
                    }
                    if (!mIsPause) {
                        // 非暂停状态，加载过程中暂停，缓存全部内容
                        // 播放状态时继续进行播放，
                        mMediaPlayer.start();
                        notifyStartPlay();
                    } else {
                        notifyShowPause();
                        notifyPausePlay();
                    }
                } else {
                    // 在播放完成之后resume时页面无任何状态播放
                    playVideo();

                }
            } catch (Exception e) {
                notifyOnError();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void resumeWifiListener() {
        // Registered on each resume and unregistered with the same observable on pause.
        mWifiO = RxBus.get().register("WIFI", Boolean.class);
        mWifiO.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                LogUtil.t("call:" + mIsVideoError + "==" + mIsLoading + "==" + mIsOl);
                // Only a false event goes on, and only when NetUtil.canUseTraffic() also fails;
                // the abort then applies just to an online source that is still loading and not
                // already in error.
                if ((aBoolean || NetUtil.canUseTraffic())) return;
                try {
                    // 视频出错时不执行执行关闭，页面位于后台时消息也进行响应，在hidden状态时加载视频，执行播放操作，调用断网
                    // 当前状态播放没有停止，加载在线视频时，点击图标之后，立即回调出错消息
                    if (!mIsVideoError) {
                        if (mIsLoading && mIsOl) {
                            // 包含停止播放状态，无视频loading置false
                            if (mMediaPlayer != null) {
                                // The position is saved and the player reset, and
                                // DownloadManager's queued videos are dropped before the error is
                                // reported.
                                mPlayPosition = mMediaPlayer.getCurrentPosition();
                                mMediaPlayer.reset();
                            }
                            mIsLoading = false;
                            DownloadManager.get().removeAllVideo();
                            notifyOnError();
                        }
                    }
                } catch (Exception e) {
                    // On any exception the loading state and the downloads are still cleared, and
                    // the error is still reported.
                    mIsLoading = false;
                    DownloadManager.get().removeAllVideo();
                    notifyOnError();
                }
            }
        });
    }

    /**
     * Closes the mCanPlayNext gate before pausing; only onPrepared or a failed playVideo reopens
     * it, so resumePlayer stays inert until then.
     */
    public void onPause() {
        mCanPlayNext = false;//在线视频加载过程中生命周期调用，关闭刷新
        pauseWifiListener();
        pausePlayer();
    }

    private void pausePlayer() {
        if (mMediaPlayer != null) {
            try {
                // 视频加载过慢时生命周期强制调用onPause()
                mIsPause = true;
                // Together with mIsPause just above, this lets a still-pending onPrepared hold the
                // video paused at the saved position.
                mPlayPosition = mMediaPlayer.getCurrentPosition();
                mMediaPlayer.pause();
                notifyPausePlay();

            } catch (Exception e) {
                notifyOnError();

            }
        }
    }

    private void pauseWifiListener() {
        RxBus.get().unregister("WIFI", mWifiO);
    }

    /**
     * 播放视频
     */
    public void playOlUrl(String url) {
        // Clearing mLocalUrl makes playVideo read mUrl, and mIsOl turns on the buffering listener
        // and the loading state that the network-drop handler watches. Setting mErrorRetried to
        // false re-arms the single error retry.
        mLocalUrl = null;
        mUrl = url;
        mIsPause = false;
        mIsOl = true;
        mPlayPosition = -1;
        mErrorRetried = false;
        playVideo();
    }

    /**
     * 播放视频
     */
    public void playUrl(String url) {
        mLocalUrl = null;
        mUrl = url;
        // Same as playOlUrl, but the source is not marked online, so it gets no buffering
        // callbacks and the network-drop handler ignores it.
        mIsOl = false;
        mIsPause = false;
        mPlayPosition = -1;
        mErrorRetried = false;
        playVideo();
    }


    /**
     * 播放视频
     */
    public void playLocalUrl(String url) {
        mUrl = null;
        mLocalUrl = url;
        mIsOl = false;
        mIsPause = false;
        mPlayPosition = -1;
        mErrorRetried = false;
        playVideo();
    }

    /**
     * 重置播放器,置null
     */
    public void resetPlayer() {
        try {
            // Sources are cleared, so replay, refresh and resumePlayer refuse to restart; the
            // player object itself is kept for playVideo to reuse.
            mUrl = null;
            mLocalUrl = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * 释放播放器及相关数据
     */
    public void releasePlayer() {
        // Unlike resetPlayer, this also releases and drops the player, so the next playVideo
        // creates a new one.
        try {
            mUrl = null;
            mLocalUrl = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * 重播
     *
     * @return true 重播成功
     */
    public boolean replay() {
        boolean result = false;

        // Without a source nothing can restart, so the result is false; true below only means the
        // restart raised no exception.
        if (mUrl == null && mLocalUrl == null) {
            return result;
        }
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
            } else {
                // With no player, for example after a hard error or loss of the surface, the
                // source is prepared from scratch.
                playVideo();
            }
            result = true;
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return result;
    }

    public void seekTo(int position) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(position);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public void beClick() {
        try {
            // Toggles playback: a playing video is paused, and any other existing player is
            // started, each with the matching mIsPause value and callbacks.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mIsPause = true;
                notifyShowPause();
                notifyPausePlay();
            } else if (mMediaPlayer != null) {
                mMediaPlayer.start();
                mIsPause = false;
                notifyShowPlay();
                notifyStartPlay();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public void play() {
        try {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                mIsPause = false;
                notifyStartPlay();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public int getCurrentPosition() {
        try {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return 0;
    }

    public int getDuration() {
        try {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getDuration();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return 0;
    }

    /**
     * 注册在线视频播放回调.
     *
     * @param listener 回调映射.
     */
    public void setOlVideoStateChangeListener(OlVideoStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    /**
     * 清除所有数据引用.
     */
    public void clear() {
        // Leaves the player untouched; only the sources and the loading flag are dropped.
        mUrl = null;
        mLocalUrl = null;
        mIsLoading = false;
    }

    public boolean refresh() {
        boolean result = false;
        mIsPause = false;
        if (!(TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mLocalUrl))) {
            // Without a network the error is reported instead of loading, and the result is still
            // true; false means only that no source was set.
            if (!NetUtil.canNetUse()) {
                notifyOnError();
                result = true;
            } else {
                playVideo();
                result = true;
            }
        } else {
            LogUtil.e(TAG, "url error");
        }
        return result;
    }

    /**
     * 设置链接.
     *
     * @return true 启动播放成功, false 启动播放失败.
     */
    public boolean playVideo() {
        LogUtil.e(TAG, "playVideo");
        boolean result;
        // 链接为空或者数据为空
        if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mLocalUrl)) {
            LogUtil.e(TAG, "url error");
            result = false;
        } else if (mSurfaceHolder != null && mCanPlay) {
            LogUtil.e(TAG, "playVideo STARTPLAY");
            try {
                // 取消报错判断
                isError = false;
                // Both error flags are cleared, so a stale error cannot change how the next
                // onCompletion is handled.
                isErrorNull = false;
                // 通知启动加载消息
                notifyStartLoading();
                // 次刷新未完成，在此禁止
                mCanPlayNext = false;
                // mCanPlayNext, closed just above, stays false until onPrepared, so resumePlayer
                // does not start a second preparation in the meantime.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                try {
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                mMediaPlayer.setScreenOnWhilePlaying(true);
                // The buffering listener is removed before reset and added back only for online
                // sources.
                mMediaPlayer.setOnBufferingUpdateListener(null);
                // 重置播放器，以复用，注意监听清空
                mMediaPlayer.reset();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置媒体流类型
                // The listeners are set again after reset, which returns the player to the idle
                // state in which a new data source is accepted.
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnErrorListener(this);
                // 针对在线视频
                if (mIsOl) {
                    // 设置在线视频网络缓冲监听
                    mIsLoading = true;
                    mMediaPlayer.setOnBufferingUpdateListener(this);
                } else {
                    mIsLoading = false;
                }
                // 加载网络视频或者IO流视频
                if (TextUtils.isEmpty(mLocalUrl)) {
                    mMediaPlayer.setDataSource(mUrl);
                } else {
                    try {
                        // An asset can sit inside a larger file, so the descriptor's start offset
                        // and length bound the data that is read.
                        AssetFileDescriptor afd = App.get().getAssets().openFd(mLocalUrl);
                        FileDescriptor fd = afd.getFileDescriptor();
                        mMediaPlayer.setDataSource(fd, afd.getStartOffset(),
                                afd.getLength());
                        afd.close();
                    } catch (Exception e) {
                        // The path is copied before clear() nulls it; then the file at that path
                        // and at the same path without ".mp4" are deleted, for example "v/a.mp4"
                        // and "v/a".
                        String localUrl = mLocalUrl;
                        clear();
                        notifyOnPlayerError();

                        String pathWithoutExt = localUrl.replace(".mp4", "");
                        File file = new File(localUrl);
                        File fileWithoutExt = new File(pathWithoutExt);
                        file.delete();
                        fileWithoutExt.delete();
                    }
                }
                // Preparation ends in onPrepared, or in onError if it fails.
                mMediaPlayer.prepareAsync();

                result = true;
            } catch (Exception e) {
                // On failure the gate is reopened and the sources are dropped, so nothing retries
                // this source until a new one is set.
                mCanPlayNext = true;

                clear();
                notifyOnPlayerError();

                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // Only a full buffer ends the loading state; all lower percentages are ignored.
        if (percent == 100) {
            mIsLoading = false;
            notifyOnLoaded();
        }
    }

    /**
     * Set by onError for the two codes it treats as soft errors.
     */
    private boolean isError = false;
    /**
     * Set by dealError, so the completion that follows a hard error is swallowed once.
     */
    private boolean isErrorNull = false;
    // 出错后已重新加载过一次
    private boolean mErrorRetried = false;

    /**
     * Trace: a soft error followed by completion retries once through playVideo, with
     * mErrorRetried set to true. If that attempt again errors softly and completes, it falls
     * through to onComplete and mErrorRetried goes back to false. After a hard error, completion
     * only clears isErrorNull.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        // 错误和完成之间没有通知关系，完成先走的话有可能没机会走出错了，先执行error，再执行complete
        if (isErrorNull) {
            isErrorNull = false;
        } else if (isError && !mErrorRetried) {
            isError = false;
            mErrorRetried = true;
            // 出错后重新加载一次视频
            playVideo();
        } else {
            mErrorRetried = false;
            notifyOnComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        /**
         * 1 reset居然会走onCompletion完成，error之后，有可能
         * -38这个错也会走完成事件
         */
        switch (what) {

            // These two codes only mark isError and leave the player alive; onCompletion decides
            // what follows.
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:// 视频数据异常，暂时设置播放完事件
            case -38:// 不知道为什么有的视频完成之后有-38这个错误
                isError = true;
                break;
            default:
                dealError();
                break;
        }
        // Returning false lets MediaPlayer call onCompletion afterwards, which is why onCompletion
        // reads the error flags.
        return false;
    }

    /**
     * 出现报错时的处理，通知出错并释放播放器
     */
    private void dealError() {
        try {
            // The flag is set before notifying and releasing, so the completion that follows is
            // swallowed.
            isErrorNull = true;
            notifyOnError();
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            Log.e("OlVideoView", e.toString());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.e(TAG, "onPrepared");
        if (mCanPlay) {
            LogUtil.e(TAG, "onPrepared  :" + mIsPause);
            try {
                // mIsPause, set by pausePlayer while the source was preparing, keeps the video
                // paused and only reports that state.
                if (!mIsPause) {
                    notifyStartPlay();
                    mMediaPlayer.start();
                } else {
                    notifyShowPause();
                    notifyPausePlay();
                }
                // A position of 0 needs no seek, because a freshly prepared source already starts
                // there.
                if (mPlayPosition > 0) {
                    mMediaPlayer.seekTo(mPlayPosition);
                    mPlayPosition = -1;
                }
                // 准备就绪可以启动
                mCanPlayNext = true;
                mMediaPlayer.setDisplay(mSurfaceHolder);
            } catch (Exception e) {
                Log.e("OlVideoView", e.toString());
            }
        }

    }

    private void notifyStartLoading() {
        // Starting a load clears the error flag that resumePlayer and the network-drop handler
        // check.
        mIsVideoError = false;
        if (mStateChangeListener != null) {
            mStateChangeListener.startLoading();
        }
    }

    private void notifyOnComplete() {
        if (mStateChangeListener != null) {
            mStateChangeListener.onComplete();
        }
    }

    private void notifyOnError() {
        mIsVideoError = true;
        if (mStateChangeListener != null) {
            mStateChangeListener.onError();
        }
    }

    private void notifyOnPlayerError() {
        if (mStateChangeListener != null) {
            mStateChangeListener.onPlayerError();
        }
    }

    private void notifyOnLoaded() {
        if (mStateChangeListener != null) {
            mStateChangeListener.onLoaded();
        }
    }

    private void notifyShowPlay() {
        if (mStateChangeListener != null) {
            mStateChangeListener.showPlay();
        }
    }

    private void notifyStartPlay() {
        if (mStateChangeListener != null) {
            mStateChangeListener.startPlay();
        }
    }

    private void notifyShowPause() {
        if (mStateChangeListener != null) {
            mStateChangeListener.showPause();
        }
    }

    private void notifyPausePlay() {
        if (mStateChangeListener != null) {
            mStateChangeListener.pausePlay();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.e(TAG, "surfaceCreated");
        // A playing player is left alone; otherwise playVideo runs, and it returns early when no
        // source is set.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {

        } else {
            LogUtil.e(TAG, "surfaceCreated playVideo");
            playVideo();
        }
        try {
            // With no player, setDisplay throws and the exception is caught.
            mMediaPlayer.setDisplay(mSurfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // The player is released, not paused, so no position is saved here, and surfaceCreated
            // rebuilds the player through playVideo.
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Implemented by the host to mirror the loading, playing, paused, completed and error states.
     * onError comes from network drops and hard player errors, onPlayerError from failures while
     * setting up the source.
     */
    public interface OlVideoStateChangeListener {
        /**
         * 开始加载视频.
         */
        void startLoading();

        /**
         * 视频缓冲完成.
         */
        void onLoaded();

        /**
         * 立刻显示播放状态.
         */
        void showPlay();

        /**
         * 视频开始播放.
         */
        void startPlay();

        /**
         * 播放时，显示暂停状态.
         */
        void showPause();

        /**
         * 暂停状态之后的回调.
         */
        void pausePlay();

        /**
         * 播放完成.
         */
        void onComplete();

        /**
         * 播放出错.
         */
        void onError();

        /**
         * 播放器错误.
         */
        void onPlayerError();
    }
}
