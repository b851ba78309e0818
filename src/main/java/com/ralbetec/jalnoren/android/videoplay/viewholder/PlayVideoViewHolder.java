/*
 * Plays the current item of a video list from one of three sources: a finished download, a valid
 * local cache entry, or a network address that PlayModePolicy resolves. It prepares
 * VideoPlayerManager with that source and starts from a remembered seek position. Player events
 * come back through IVideoPlayCallbackImpl, which turns playback states into overlays, play-time
 * counting, watch-complete records and moving to the next item. Cache events arrive through
 * CacheListenerImpl and drags through SeekBarListener, while sibling view holders are reached
 * through PlayCacheRegistry.getPlayState(). bindViews must run first because it creates the
 * player, views and timer, and release undoes that.
 */
package com.ralbetec.jalnoren.android.videoplay.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.BrareRexBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.IDatabase;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.modulebase.library.helper.SettingProvider;
import com.ralbetec.android.modulebase.library.util.ForegroundJudgeHelper;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.DisableQuickClick;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;
import com.ralbetec.android.video.exo.ExoModeControl;
import com.ralbetec.android.video.exo.ExoVideoCoreControl;
import com.ralbetec.android.video.widget.SimpleExoPlayerView;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.mvp.VideoPresenter;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;
import com.ralbetec.jalnoren.base.utils.TimeTickReceiver;
import com.ralbetec.jalnoren.network.CacheTransformers;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import video.player.PlayTask;
import video.player.PlayerEventListener;
import click.ClickGuard;
import state.DownloadState;
import app.log2.Logger;
import playback.GlobalFlags;
import playback.LanguageCodeUtils;
import playback.TimeFormatter;
import playback.VideoPlayErrorReporter;
import video.control.VideoPlayerManager;
import app.error.ServiceException;
import app.video2.PlayCacheRegistry;
import app.video2.PlayParams;
import app.video2.VideoPlayReporter;
import app.playmode.PlayModePolicy;
import app.playrecord.PlayPosition;
import app.playrecord.RecordFacade;
import app.playrecord.VideoRecordDbHelper;
import app.model.ConfigItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import data.model.ShareParams;
import standard.StandardVideoHelper;
import dalrolia.TimingStopDalroLia;
import app.device.ToastHelper;
import app.utils.ActivityStateUtils;
import app.utils.DeviceUtils2;
import app.utils.IntParser;
import app.videocache.DownloadEventHelper;
import app.videocache.VideoCacheListener;
import app.videocache.VideoCacheService;
import app.videocache2.VideoCacheManager;

/**
 * 核心播放视图承载器
 * 负责视频播放器核心功能：播放控制、进度管理、播放模式
 */
public class PlayVideoViewHolder extends BaseVideoViewHolder implements View.OnClickListener {

    /**
     * Supplied by the constructor. Network playback, address refreshes after a failure, slow-speed
     * restarts and error reports all go through it, and playNetVideo does nothing while it is
     * null.
     */
    private PlayModePolicy playModePolicy;
    /**
     * Set to the current time in milliseconds each time playVideo starts a new item.
     */
    private String playTag = "";
    SeekBar seekbar;
    private PlayerEventListener playerListener;
    View playerbg;
    TextView showTimeView;
    /**
     * Becomes true on the first state 3 or 5 callback and is cleared by clearSourceFlags.
     * onPlayFailed deletes a failing local copy or switches to a fallback policy only while it is
     * still false, so a failure after playback has begun skips both steps.
     */
    private boolean ready;
    /**
     * Public flag that clearRetryFlag resets when the player reports state 3.
     */
    public boolean retryFlag = false;
    private DecimalFormat speedFormat = new DecimalFormat("0.00");
    private CountDownTimer playTimer;
    private boolean isTiming;
    /**
     * True from the timer's first tick until its onFinish runs. startPlayTimer calls start() only
     * while this is false, so a ticking timer is never started twice.
     */
    private boolean timerFinished = false;
    CardView cardLayout;
    /**
     * Set by the slow-speed countdown and passed to playByPolicy, switchDalroLia and the play
     * report. clearSourceFlags and showError clear it, and while it is true slowSpeedDetection
     * ignores further reports.
     */
    private boolean restartFlag;
    /**
     * Source of the current item: playNetVideo sets 1190, playCachedVideo 1191 and
     * playDownloadedVideo 1192. getDefaultPlayIndex and showPendingToast branch on these exact
     * values.
     */
    private int playSourceType = 1190;
    /**
     * When mode is 1, the end-of-item branch always calls playNextVideo instead of playNextInList.
     */
    public int mode = 0;
    /**
     * Copy of the counted seconds, taken by reportPlayState and reset to 0 in onStop.
     */
    private int playCount = 0;
    private TimeTickReceiver timeTickReceiver;
    /**
     * Set by playVideo. onPlayFailed clears it on the first failure on a local page, so a local
     * item is restarted at most once per playVideo call.
     */
    private boolean freshPlay = true;
    /**
     * Allows one delayed poor-network hint per pause cycle: scheduleHideControls clears it and
     * onPause sets it again.
     */
    private boolean hintPending = true;
    /**
     * Seconds counted by playTimer while isTiming is set. -1 is the reset value, restored in
     * onStop.
     */
    private int playedFrequencySeconds = -1;
    private String timeText;
    private long currentSeconds = 0L;
    /**
     * Set in bindViews and cleared by playVideo. While it is true, checkNetworkBeforePlay returns
     * at once, so network checks begin only with the first playVideo call.
     */
    private boolean allowNetWorkIntercept;
    private boolean downloaded = false;
    private String pageName;
    /**
     * Last code given to showError; handleErrorRetry picks its retry path from it.
     */
    private int errorCode;
    private boolean isResumed = false;
    /**
     * Pending five-second auto-hide of the control bars; each scheduleAutoHide call disposes and
     * replaces it.
     */
    private Disposable hideDisposable;
    /**
     * Passed to the cache recorder when an m3u8 cache run finishes.
     */
    private int loopMode = 1;
    private String[] loopLabels = { "列表循环", "单曲循环" };
    private int[] loopIcons = { R.drawable.video_player_recycle_play_selector,
            R.drawable.video_player_single_play_selector };
    /**
     * Length the player reports, used as the seek bar maximum. It is 0 until known and is reset on
     * idle and on end, which makes updateVideoTime rebuild the time labels on the next callback.
     */
    private long duration;
    /**
     * Position in milliseconds to restore when playback starts, where -1 means none. playVideo,
     * release and a pause in the idle state reset it to -1, and togglePlayPause resumes only while
     * it is 0 or more.
     */
    private int pendingSeekPosition = -1;
    /**
     * Set by CacheListenerImpl.onCacheFailure and cleared when resumeCacheTask restarts the cache
     * run or an m3u8 cache starts playing.
     */
    private boolean cacheFailed;
    RelativeLayout playerLayout;
    RelativeLayout bottomBar;
    /**
     * Set when a drag starts and cleared only by the idle state, so it reports whether any drag
     * happened during the current item.
     */
    private boolean userSeeking;
    /**
     * True only while the user's finger is on the seek bar; it blocks the poor-network hint during
     * a drag.
     */
    private boolean seeking;
    ImageView playStateView;
    private TextView timeView;
    private TextView videoNameView;
    /**
     * Guards the end-of-item branch, so repeated end callbacks with no idle or ready state in
     * between act only once.
     */
    private boolean playEnded;
    /**
     * Static, so it is shared by all instances. The first state-7 callback after class load or
     * after a release shows the control bars; later ones do not.
     */
    private static boolean staticFlag = true;
    private boolean playingFlag = false;
    TextView lengthTimeView;
    private RelativeLayout topBar;
    private VideoPlayerManager player;
    private boolean playIdle;
    /**
     * Head and foot lengths of the current source, zeroed per item and refilled by playNetVideo or
     * prepareDownloadSource.
     */
    private int headDuration;
    private int footDuration;
    private int bufferState;
    private boolean showToastPending;
    private SimpleExoPlayerView playerView;
    TextView changeVideoView;
    private VideoCacheService cacheManager;
    private boolean loadingFlag = false;
    private boolean cached = false;
    private String definition;
    private VideoRecordBean recordBean;
    private SettingHelper settingHelper;
    TextView netBadView;

    /** 构造函数 */
    public PlayVideoViewHolder(PlayParams params, PlayModePolicy policy,
            VideoPresenter presenter) {
        super(params, presenter);
        this.playModePolicy = policy;
        // pageName later decides, through isSpecialPageNamed, whether the screen counts as one of
        // the local cache or download pages.
        pageName = params.getPage();
    }

    /** 播放缓存视频 */
    public void playCachedVideo(@NonNull VideoDetailBean bean, boolean autoPlay) {
        Logger.logDebug("test", "playVideoByCache");
        // A visible error overlay is hidden first so the new source does not start behind it.
        if (hasPlayError()) {
            hideErrorView();
        }
        // prepareCacheSource sets cached and definition before the player is prepared. With autoPlay
        // true, playback resumes at the pending position.
        ShareParams dv = prepareCacheSource(bean);
        // Arms the one-shot source toast, which showPendingToast shows when the player first
        // reaches a ready state.
        showToastPending = true;
        playSourceType = 1191;
        playNativeCache(bean, dv);
        // Reports status 0 for the new source and copies the counted seconds into playCount before
        // the player starts.
        reportPlayState(0, playTag);
        // With autoPlay, startPlayer(true) stores and re-applies the current position and any seek
        // time on the item; without it the player only starts.
        if (autoPlay) {
            startPlayerFromSeek();
        } else {
            startPlayer(false);
        }
    }

    /** 播放下载的视频 */
    public void playDownloadedVideo(@NonNull VideoDetailBean bean, boolean autoPlay) {
        if (hasPlayError()) {
            hideErrorView();
        }
        // prepareDownloadSource also sets downloaded, definition and the head and foot lengths.
        // When no finished download exists it returns empty content.
        ShareParams dv = prepareDownloadSource(bean.getID());
        showToastPending = true;
        playSourceType = 1192;
        playNativeDownload(bean, dv);
        reportPlayState(0, playTag);
        if (autoPlay) {
            startPlayerFromSeek();
        } else {
            startPlayer(false);
        }
    }

    /**
     * Types 0 and 2 are routed through the cache service's getCacheUrl with an empty key, so the
     * player reads through the cache. Other types, such as the type 1 used for m3u8 files, play
     * the content as given.
     */
    private String getPlayUrl(@NonNull ShareParams dv) {
        String url = dv.getContent();
        if (cacheManager != null
                && (dv.getType() == 0 || dv.getType() == 2)) {
            url = cacheManager.getCacheUrl("", url);
        }
        return url;
    }

    /** 获取播放错误 */
    private String getErrorMessage() {
        // Returns the error overlay's current text, or an empty string when no overlay is
        // registered; resumePlayback shows it as a toast only when it is non-empty.
        PlayErrorViewHolder errorVH = PlayCacheRegistry.getPlayState().getErrorHolder();
        if (errorVH != null) {
            return errorVH.getErrorText();
        }
        return "";
    }

    /** 播放缓存地址 */
    private void playNativeCache(VideoDetailBean bean, ShareParams dv) {
        Logger.logDebug("test", " play native cache ");
        String url = getPlayUrl(dv);
        Logger.logDebug("test", " play native cache url = " + url);
        // prepareNativePlayer switches the player to type 1 and moves the views into cardLayout;
        // it has to run before playPrepare.
        prepareNativePlayer();
        if (player != null) {
            player.playPrepare(url, dv.getType());
        }

        // The panel receives dv.getContent(), not the routed url, so it shows the local path as it
        // was before cache routing.
        reportDalroLia("播放策略：自有", "播放地址：", bean.getVideoDefinition(),
                dv.getContent());
    }

    /** 播放下载地址 */
    private void playNativeDownload(@NonNull VideoDetailBean bean, @NonNull ShareParams dv) {
        Logger.logTrace("test", " play native download ");
        String url = getPlayUrl(dv);
        Logger.logTrace("test", " play native download url = " + url);
        prepareNativePlayer();
        // Unlike playNativeCache, this path calls the player without a null check, so it relies on
        // bindViews having created it.
        player.playPrepare(url, dv.getType());
        reportDalroLia("播放策略：自有", "视频地址：", bean.getVideoDefinition(),
                dv.getContent());
    }

    /**
     * Applies only to the audio player type. When buffering is reported with the position within 1
     * ms of the end, playback moves on through playNextByMode. Example: with a duration of 180000
     * and a position of 179999, the next item starts.
     */
    private void playNextIfEnded() {
        if (player != null && player.isAudioPlayerType()
                && getCurrentPosition() >= duration - 1) {
            playNextVideo();
        }
    }

    /** 删除缓存和下载 */
    private boolean deleteCacheOrDownload() {
        // Returns true only when a local source was flagged and its removal finished without an
        // exception; onPlayFailed uses true to play the item again from the network. The
        // downloaded and cached flags are left set, so callers clear them.
        try {
            if (downloaded || cached) {
                // getCurrentVideo can be null when no list holder is registered; the resulting
                // exception is caught and the method returns false.
                VideoDetailBean currentVideo = getCurrentVideo();
                if (downloaded) {
                    Logger.logTrace("test", " delete download video ");
                    DownloadManager.removeDownloadInfo(
                            DownloadManager.findDownloadInfoBySourceId(
                                    String.valueOf(currentVideo.getID()),
                                    currentVideo.getDefaultLang()));
                }
                if (cached) {
                    Logger.logTrace("test", " delete cache video ");
                    VideoCacheBean validBean = VideoCacheManager.getInstance().getValidBean(
                            currentVideo.getID(), currentVideo.getDefaultLang());
                    VideoCacheManager.getInstance().deleteCache(validBean);
                }
                // After a local copy is removed, the policy's play type is reset.
                if (playModePolicy != null) {
                    playModePolicy.resetPlayType();
                }
                return true;
            }
        } catch (Exception e) {
            Logger.logTrace("test", " deleteCacheOrDownload Exception = " + e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Adds FLAG_SECURE to the window when isScreenRecordBlocked holds for the current video, which
     * makes Android exclude the window from screenshots and screen recordings. clearKeepScreenOn
     * removes the flag when timing stops.
     */
    private void keepScreenOn() {
        VideoDetailBean currentVideo = getCurrentVideo();
        boolean canScreenShot = isScreenRecordBlocked(currentVideo);
        if (canScreenShot) {
            Activity activity = getActivity();
            if (ActivityStateUtils.isActivityInvalid(activity)) {
                return;
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void showViewTemporarily(final @NonNull View view, final long duration) {
        // Acts only on a view that is not yet visible, so repeated calls do not stack extra hide
        // callbacks. The view becomes GONE after the given delay in milliseconds.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }, duration);
        }
    }

    /**
     * 播放自有网络视频
     */
    private void playVideoNative(@NonNull ConfigItem item) {
        Logger.logDebug("test", "playVideoNative");
        // Sets definition from the policy's bit type, then either plays through the
        // cache-while-playing service or prepares the player directly with the item's title and
        // count.
        prepareNativePlayer();
        if (playModePolicy != null) {
            VideoUrlBean videoUrlBean = playModePolicy.getVideoUrlBean();
            if (videoUrlBean != null) {
                definition = String.valueOf(videoUrlBean.getBitType());
            }
            // isAlbumPlayable also initializes the cache service as a side effect.
            if (isAlbumPlayable()) {
                // Any earlier cache file recorded on the current video is deleted before a new
                // cache run registers.
                deleteCacheFile();
                String suffix = "";
                // For a count other than 1, the cache file keyed by getCachedHeadLength() followed
                // by definition is removed, and the same string becomes the cache key suffix.
                // Example: 12 and "3" give the suffix "123". For a count of 1 the suffix stays
                // empty and the last argument to registerCacheListener is true.
                if (item.getCount() != 1) {
                    if (cacheManager != null) {
                        cacheManager.deleteCacheFile(getCachedHeadLength() + definition, item.getTitle());
                    }
                    suffix = getCachedHeadLength() + definition;
                }
                // This branch makes no playPrepare call; CacheListenerImpl.onStartPlay is where a
                // path from the cache service is handed to the player.
                if (cacheManager != null) {
                    cacheManager.registerCacheListener(suffix, item.getTitle(),
                            item.getCount() == 1);
                }
            } else {
                // The player must already exist here; prepareNativePlayer only switches it and
                // does not create it.
                player.playPrepare(item.getTitle(), item.getCount());
            }
        }
        reportDalroLia("播放策略：自有", "视频地址：", definition, item.getTitle());
    }

    /** 格式化数值，最多保留两位小数 */
    public static String formatSpeed(double speed) {
        // Uses the default locale's number format, so grouping and the decimal sign follow the
        // device. Digits past the second decimal are cut off, not rounded. Example: 12.3456 gives
        // 12.34 and 0.999 gives 0.99 in an English locale.
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits(2);
        instance.setRoundingMode(RoundingMode.DOWN);
        return instance.format(speed);
    }

    /** 暂停音乐 */
    private void pauseMusicPlayer() {
        // Broadcasts the music service command action with command "pause", which music players
        // listening for that action treat as a pause request. It is sent from release and after a
        // failure on a local page.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        ModuleManager.getAppContext().sendBroadcast(intent);
    }

    private void resumePlayback() {
        // With a local source, the error is cleared and playback restarts from the stored
        // position. Otherwise getNetworkState decides: 0 replays the current list index from
        // scratch, 1 asks the activity for its mobile-data check, and 2 shows the error overlay's
        // text as a toast.
        Logger.logTrace("videoplay", "isDownloaded: " + downloaded + ", isCached: " + cached);
        if (downloaded || cached) {
            if (hasPlayError()) {
                hideErrorView();
                showLoadingWithName(
                        getCurrentVideo() == null ? item.getAlbumName() : getCurrentVideo().getName());
            }
            startPlayerFromSeek();
        } else {
            int networkState = getNetworkState();
            if (networkState == 0) {
                // The pause icon is set before playVideo, so the button already shows the playing
                // state while the new source loads.
                playStateView.setImageResource(R.drawable.video_player_pause_selector);
                playVideo(getCurrentPlayIndex());
            } else if (networkState == 1) {
                VideoPlayActivity vpa = getActivity();
                if (vpa != null) {
                    vpa.showNetParentCheck();
                }
            } else {
                String errorMessage = getErrorMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastHelper.showShortToast(ModuleManager.getAppContext(),
                            errorMessage);
                }
            }
        }
    }

    private void updatePlayIcon() {
        // Runs on every state change to keep the button in step: pause icon while playing, play
        // icon otherwise.
        if (player != null && player.isPlaying()) {
            if (playStateView != null) {
                playStateView.setImageResource(R.drawable.video_player_pause_selector);
            }
        } else if (playStateView != null) {
            playStateView.setImageResource(R.drawable.video_player_play_selector);
        }
    }

    /** 注册广播接收时间变化 */
    private void registerTimeTickReceiver() {
        // ACTION_TIME_TICK arrives once a minute and ACTION_TIME_CHANGED when the clock is set,
        // which keeps the HH:mm label current. Nothing is registered without an activity, and
        // release unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        timeTickReceiver = new TimeTickReceiver(
                new TimeTickReceiver.TimeTickCallback() {
                    @Override
                    public void onTimeTick() {
                        updateClock();
                    }
                });
        if (getActivity() != null) {
            getActivity().registerReceiver(timeTickReceiver, filter);
        }
    }

    private void deleteCacheFile() {
        // Removes the file at the current video's recorded cache path; a null video or an empty
        // path does nothing.
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            String videoCachePath = currentVideo.getVideoCachePath();
            if (videoCachePath != null && !TextUtils.isEmpty(videoCachePath)) {
                FileUtils.delete(new File(videoCachePath));
            }
        }
    }

    /** 重置视频播放状态 */
    private void resetPlayState() {
        // Only the audio player type has its own state reset. The head and foot lengths are zeroed
        // for every item.
        if (player != null && player.isAudioPlayerType()) {
            player.resetPlayState();
        }
        headDuration = 0;
        footDuration = 0;
    }

    private VideoDetailBean getCurrentVideo() {
        // The current item lives in the list holder. This returns null while no list holder is
        // registered, and most callers check for that.
        PlayListViewHolder mlVpdlvh = PlayCacheRegistry.getPlayState().getListHolder();
        return mlVpdlvh != null ? mlVpdlvh.getCurrentVideo() : null;
    }

    /** 上报播放状态 */
    private void reportPlayState(int playStatus, String playTag) {
        // Reports the status together with restartFlag and the policy's cloud flag, then copies
        // the counted seconds into playCount.
        VideoPlayReporter.reportVideoPlay(playStatus, restartFlag, playModePolicy.isCloud110());
        playCount = playedFrequencySeconds;
    }

    /** 记录观看记录 */
    private void recordWatchRecord() {
        // Looks up the existing record for this topic, video and play languages and carries its
        // watch-complete flag over, so reopening a finished video keeps it marked as finished.
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            VideoRecordBean videoRecordBean = VideoRecordDbHelper.findByTopicVideoLang(viewType, currentVideo.getID(),
                    currentVideo.getPlayLangs());
            boolean watchComplete = videoRecordBean != null && videoRecordBean.isWatchComplete();
            saveWatchRecord(watchComplete);
        }
    }

    /** 保存观看记录 */
    private void saveWatchRecord(boolean watchComplete) {
        // Builds a new record for the current video stamped with the current time. It keeps the
        // record in recordBean and writes it both to the local table and through RecordFacade with
        // position 0.
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            VideoRecordBean serRecord = new VideoRecordBean();
            serRecord.setTopicId(viewType);
            serRecord.setAlbumName(currentVideo.getAlbumName());
            serRecord.setVideoId(currentVideo.getID());
            // The English name is used only when the default language is English and an English
            // name exists; otherwise the regular name is used.
            String videoDisplayName = LanguageCodeUtils.isEnglish(currentVideo.getDefaultLang())
                    && !TextUtils.isEmpty(currentVideo.getEnglishName())
                            ? currentVideo.getEnglishName()
                            : currentVideo.getName();
            serRecord.setVideoName(videoDisplayName);
            serRecord.setVideoToken("");
            serRecord.setVideoType(currentVideo.getMediaType());
            serRecord.setVideoImg(currentVideo.getImg());
            serRecord.setAlbumImage(currentVideo.getAlbumImage());
            serRecord.setDate(System.currentTimeMillis());
            serRecord.setNo(currentVideo.getNo());
            serRecord.setPrice(currentVideo.getPrice());
            serRecord.setVipPrice(currentVideo.getVipPrice());
            serRecord.setTopicIdForCollection(currentVideo.getAlbumId());
            String priceInfoJson = GsonUtils.toJson(currentVideo.getPriceInfo());
            serRecord.setPriceInfoJson(priceInfoJson);
            serRecord.setChargeType(currentVideo.getChargeType());
            serRecord.setPublishType(currentVideo.getPublishType());
            serRecord.setWatchComplete(watchComplete);
            serRecord.setClientTag(currentVideo.getClientTag());
            String language = currentVideo.getDefaultLang();
            // The stripped language is the same key the end-of-item branch uses when it marks this
            // row as watched.
            language = LanguageCodeUtils.stripDefaultLanguage(language);
            serRecord.setLanguage(language);
            // Media count and sort type are added only when the album detail is already cached.
            VideoAlbumDetailBean albumDetailBean = PlayCacheRegistry.getAlbumCache()
                    .getAlbumDetail(viewType);
            if (albumDetailBean != null) {
                serRecord.setMediaCount(albumDetailBean.getMediaCount());
                serRecord.setSortType(albumDetailBean.getSortType());
            }
            recordBean = serRecord;
            VideoRecordDbHelper.saveRecord(serRecord);
            RecordFacade.saveVideoRecord(serRecord, new PlayPosition().setPosition(0));
        }
    }

    /** 隐藏缓冲 */
    private void hideBuffering() {
        Logger.logTrace("test", "hideBuffering");
        PlayBufferViewHolder bufferVH = PlayCacheRegistry.getPlayState().getBufferHolder();
        if (bufferVH != null) {
            bufferVH.hideBuffering();
        }
    }

    /** 隐藏视频播放错误 */
    private void hideErrorView() {
        if (hasPlayError()) {
            PlayErrorViewHolder errorVH = PlayCacheRegistry.getPlayState().getErrorHolder();
            if (errorVH != null) {
                errorVH.hideError();
            }
        }
    }

    /** 播放资源标识重置 */
    private void clearSourceFlags() {
        // Runs before each new item, on release and on a policy fallback. Clearing restartFlag
        // means the next playByPolicy call in playVideo gets false, and clearing ready lets
        // onPlayFailed try other sources again.
        downloaded = false;
        cached = false;
        ready = false;
        restartFlag = false;
    }

    /** 0：可播放，1：流量且未允许，2：无网络 */
    @SuppressLint("MissingPermission")
    private int getNetworkState() {
        // Wi-Fi always gives 0 whatever the settings. On mobile data, either of the two 4G
        // settings is enough for 0. Example: mobile data with both settings off gives 1; neither
        // Wi-Fi nor mobile data gives 2.
        int networkType = 0;
        if (!NetworkUtils.isWifiConnected(ModuleManager.getAppContext())) {
            if (NetworkUtils.isMobilePhoneFlow()) {
                if (!settingHelper.isCan4GOnPlayWholeApp()
                        && !settingHelper.isCan4GOnPlaySingle()) {
                    networkType = 1;
                }
            } else {
                networkType = 2;
            }
        }
        return networkType;
    }

    private void showBuffering() {
        Logger.logTrace("test", "showBuffering");
        PlayBufferViewHolder bufferVH = PlayCacheRegistry.getPlayState().getBufferHolder();
        if (bufferVH != null) {
            bufferVH.showBuffering();
        }
    }

    /** 播放缓存和下载成功提示 */
    @SuppressLint("MissingPermission")
    private void showCachedToast(String msg) {
        // 播放网络视频，不提示文案
        if (("播放下载好的视频".equals(msg)
                || "播放缓存好的视频".equals(msg))
                && NetworkUtils.isMobilePhoneFlow() && !isSpecialPageNamed() && isResumed) {
            // The message must equal one of the two fixed strings exactly; any other text, such as
            // the messages passed from the player callbacks, shows nothing. The toast is always
            // R.string.video_cached, shown 500 ms later, and only on mobile data, off the four
            // local pages and while resumed.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showLongToast(ModuleManager.getAppContext(),
                            getString(R.string.video_cached));
                }
            };
            Utils.runOnUiThreadDelayed(runnable, 500L);
        }
    }

    /** 延迟显示网络不佳提示 */
    private void scheduleHideControls() {
        // Schedules at most one poor-network hint per hintPending cycle, and only when no drag is
        // in progress and the source is not local. After 2000 ms it asks checkBufferingTimeout,
        // and if that returns true, netBadView is shown for 2000 ms.
        if (!seeking && !isCachedOrDownloaded() && hintPending) {
            hintPending = false;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    boolean canshowvideoInfo = checkBufferingTimeout();
                    if (canshowvideoInfo) {
                        showViewTemporarily(netBadView, 2000L);
                    }
                }
            };
            Utils.runOnUiThreadDelayed(runnable, 2000L);
        }
    }

    private boolean isPlaylistEnd() {
        // Counts as the end when no list holder exists, so handleErrorRetry then resumes the same
        // item instead of moving on.
        PlayListViewHolder mlVpdlvh = PlayCacheRegistry.getPlayState().getListHolder();
        return mlVpdlvh != null ? mlVpdlvh.isCurrentInvalid() : true;
    }

    /** 展示时间 */
    private void updateClock() {
        // Formats the current time as 24-hour HH:mm for the top bar clock.
        CharSequence charSequence = DateFormat.format("HH:mm",
                System.currentTimeMillis());
        if (timeView != null) {
            timeView.setText(charSequence);
        }
    }

    /** 显示视频播放策略信息 */
    private void reportDalroLia(String policyName, String urlLabel, String definition, String url) {
        // Shows the chosen policy, label, definition and address on the policy info panel when
        // that panel is registered.
        DalroLiaInfoPanelViewHolder ppipivh = PlayCacheRegistry.getPlayState().getPolicyInfoHolder();
        if (ppipivh != null) {
            ppipivh.showPolicyInfo(getCurrentVideo(), playModePolicy, policyName, urlLabel,
                    definition, url);
        }
    }

    private void showPendingToast() {
        // Consumes showToastPending once per local play call: 1191 (cache) and 1192 (download) map
        // to their messages, while network playback (1190) only clears the flag.
        if (showToastPending) {
            if (playSourceType == 1191) {
                showCachedToast("播放缓存好的视频");
            } else if (playSourceType == 1192) {
                showCachedToast("播放下载好的视频");
            }
            showToastPending = false;
        }
    }

    /** 启动播放计时 */
    private void startPlayTimer() {
        // Turns counting on and applies FLAG_SECURE when needed. The CountDownTimer is started
        // only when it is not already ticking, as tracked by timerFinished.
        Logger.logDebug("test", "startDownTimer");
        if (!timerFinished) {
            playTimer.start();
        }
        isTiming = true;
        keepScreenOn();
    }

    private void clearKeepScreenOn() {
        // Removes FLAG_SECURE; an invalid activity is left untouched.
        Activity activity = getActivity();
        if (ActivityStateUtils.isActivityInvalid(activity)) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    private boolean checkBufferingTimeout() {
        PlayBufferViewHolder bufferVH = PlayCacheRegistry.getPlayState().getBufferHolder();
        if (bufferVH != null) {
            bufferVH.isBufferingShowing();
        }
        return false;
    }

    /** 开始播放 */
    private void markPlayStarted() {
        // Calls playByPolicy(true) for the current video. The slow-speed countdown uses it right
        // after setting restartFlag.
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null && playModePolicy != null) {
            playModePolicy.playByPolicy(true);
        }
    }

    /** 停止播放计时 */
    private void cancelPlayTimer() {
        // cancel() stops the ticks but does not call onFinish, so onFinish is called here to reset
        // timerFinished and let the next startPlayTimer start the timer again.
        if (playTimer != null) {
            playTimer.cancel();
            playTimer.onFinish();
        }
        clearKeepScreenOn();
    }

    /**
     * 按策略重新获取视频地址
     */
    private void refreshPlayUrl() {
        // Asks the policy to switch strategy for the current video, passing restartFlag; this
        // method returns nothing.
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null && playModePolicy != null) {
            playModePolicy.switchDalroLia(currentVideo, restartFlag,
                    false);
        }
    }

    /** 播放器视图切换 */
    private void prepareNativePlayer() {
        // The views are rebuilt only when the player is not yet type 1. The player is switched and
        // initialized on playerView, then playerbg and playerView are detached from any parent and
        // added back to cardLayout with playerbg at index 0, behind the video. Android throws if a
        // view that still has a parent is added, hence the removeView calls.
        if (player != null
                && player.getPlayerType() != 1) {
            player.switchPlayer(1);
            if (!player.isInitialized()) {
                player.initPlayer(playerView);
            }
            if (playerView != null) {
                playerView.setVisibility(View.VISIBLE);
            }
            if (cardLayout != null) {
                cardLayout.removeAllViews();
                ViewGroup playerbgparent = (ViewGroup) playerbg.getParent();
                if (playerbgparent != null) {
                    playerbgparent.removeView(playerbg);
                }
                ViewGroup playerparent = (ViewGroup) playerView.getParent();
                if (playerparent != null) {
                    playerparent.removeView(playerView);
                }
                cardLayout.addView(playerbg, 0);
                cardLayout.addView(playerView);
            }
        }
        // An audio-mode player is switched back to video mode for every source, even when the
        // player type already matched.
        if (player != null && player.isAudioMode()) {
            player.change2VideoMode();
        }
    }

    /** 恢复失败的缓存任务 */
    public void resumeCacheTask() {
        // Acts only after onCacheFailure has set cacheFailed, and clears the flag once the service
        // is resumed.
        if (cacheFailed) {
            if (cacheManager != null) {
                cacheManager.resume();
            }
            cacheFailed = false;
        }
    }

    /** 判断当前视频是否边播边缓存 */
    private boolean isAlbumPlayable() {
        // True when the album allows caching and the video's publish type is not 2; the same
        // publish type 2 also blocks screen recording in isScreenRecordBlocked.
        if (cacheManager != null) {
            cacheManager.initialize();
        }
        VideoDetailBean currentVideo = getCurrentVideo();
        return currentVideo != null
                && PlayCacheRegistry.getAlbumCache()
                        .canCacheVideo(currentVideo.getAlbumId())
                && currentVideo.getPublishType() != 2;
    }

    /** 判断播放器是否在播放中 */
    public boolean isPlayerPlaying() {
        return player != null && player.isPlaying();
    }

    /** 设置视频名称 */
    public void setVideoNameText(String text) {
        if (videoNameView != null) {
            videoNameView.setText(text);
        }
    }

    /** 重播或播放继续 */
    public void replayOrResume() {
        // Acts only with a local source or some connection. While playing it rewinds to 0; while
        // paused it seeks to the stored position and resumes; with an error overlay it runs the
        // retry chosen by the error code.
        if (downloaded || cached || NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            if (player != null && player.isPlaying()) {
                if (seekbar != null) {
                    seekbar.setProgress(0);
                }
                player.seekTo(0L);
            } else if (player != null && player.isPause()) {
                player.seekTo(getPendingSeekPosition());
                startPlayer(false);
            } else if (hasPlayError()) {
                handleErrorRetry();
            }
        }
    }

    /** WIFI 下恢复缓存，流量下提示 */
    @SuppressLint("MissingPermission")
    public void checkNetworkBeforePlay() {
        // Skipped until playVideo has cleared the intercept flag, and skipped for local sources,
        // since they need no network.
        if (allowNetWorkIntercept) {
            Logger.logTrace("test", " isAllowNetWorkIntercept ");
            return;
        }
        if (isCachedOrDownloaded()) {
            return;
        }
        // On Wi-Fi, a cache run that failed earlier is resumed. On mobile data with both 4G
        // settings off, the player is paused and the activity shows its data-usage check.
        if (NetworkUtils.isWifiConnected(ModuleManager.getAppContext())) {
            resumeCacheTask();
        } else if (NetworkUtils.isMobilePhoneFlow()
                && (!settingHelper.isCan4GOnPlayWholeApp()
                        && !settingHelper.isCan4GOnPlaySingle())) {
            pausePlayer();
            VideoPlayActivity vpa = getActivity();
            if (vpa != null) {
                vpa.showNetParentCheck();
            }
        }
    }

    /** 更新 SeekBar 进度 */
    public void updateSeekBarProgress() {
        // playTimer calls this every second while counting. setProgress reaches SeekBarListener
        // with fromUser false, so the time labels update without a seek.
        if (seekbar != null && player != null) {
            seekbar.setProgress((int) getCurrentPosition());
        }
    }

    /** 播放网络视频 */
    public void playNetVideo(@NonNull ConfigItem item) {
        // Head and foot lengths come from the policy's address bean; playVideoNative then prepares
        // the source and startPlayerFromSeek starts from the stored position.
        if (playModePolicy == null) {
            return;
        }
        if (hasPlayError()) {
            hideErrorView();
        }
        playSourceType = 1190;
        VideoUrlBean videoUrlBean = playModePolicy.getVideoUrlBean();
        if (videoUrlBean != null) {
            headDuration = videoUrlBean.getHeadDuration();
            footDuration = videoUrlBean.getEndDuration();
        }
        playVideoNative(item);
        startPlayerFromSeek();
        Logger.logTrace("CompareDefinition",
                " 4. isCanPlayLocal is false, get definition from net is no same, so play net");
        reportPlayState(0, playTag);
    }

    /** 从头播放 */
    public void playFromStart() {
        // Ignored while a popup window is showing.
        if (isPopupShowing()) {
            return;
        }
        // A stored position above 0 means there is something to resume: the registered video
        // holder seeks there and starts. When that holder has no player yet, this holder's
        // startPlayerFromSeek is used instead.
        if (getPendingSeekPosition() > 0) {
            if (PlayCacheRegistry.getPlayState().getVideoHolder().getPlayerValue() != null) {
                PlayCacheRegistry.getPlayState().getVideoHolder()
                        .seekPlayerTo(getPendingSeekPosition());
                PlayCacheRegistry.getPlayState().getVideoHolder().startPlayer(false);
                return;
            }
            startPlayerFromSeek();
            return;
        }
        List<VideoDetailBean> videoList = PlayCacheRegistry.getAlbumCache()
                .getEpisodes(viewType);
        // viewType 0 always replays the current index. Otherwise the episode list decides between
        // replaying, resuming after an error, or loading the list first.
        if (viewType == 0) {
            playVideo(getCurrentPlayIndex());
        } else if (videoList != null && !videoList.isEmpty()) {
            if (!hasPlayError()) {
                playVideo(getCurrentPlayIndex());
            } else {
                PlayCacheRegistry.getPlayState().getVideoHolder().resumePlayer();
            }
        } else {
            loadPlayListData(false);
        }
    }

    /** 停止播放 */
    public void stopPlayer() {
        Logger.logDebug("test", "playStop");
        // Stops the current source; the player itself is kept for the next item.
        if (player != null) {
            player.playStop();
        }
    }

    public void playVideo(int index) {
        // Starts a new item. The steps run in this order so the old source is stopped, its flags
        // and cache run released and the overlays reset before the policy looks up a new address.
        Logger.logDebug("test", "playVideo: " + index);
        freshPlay = true;
        resetPlayState();
        stopPlayer();
        clearSourceFlags();
        if (cacheManager != null) {
            cacheManager.release();
        }
        setPendingSeekPosition(-1);
        hideErrorView();
        hideBuffering();
        showLoadingWithName(
                getCurrentVideo() == null ? item.getAlbumName() : getCurrentVideo().getName());

        List<VideoDetailBean> videoList = PlayCacheRegistry.getAlbumCache()
                .getEpisodes(viewType);
        // index is only range-checked: an out-of-range index or an empty list moves the list
        // holder to position 0, and the item played is always the list holder's current one.
        // Example: index 5 with 3 episodes resets to the first episode.
        if (index < 0
                || videoList == null
                || videoList.isEmpty()
                || index > videoList.size() - 1) {
            PlayCacheRegistry.getPlayState().getListHolder().setCurrentPosition(0);
        }
        scrollToPlaybackPosition();
        VideoDetailBean currentVideo = getCurrentVideo();
        // With no current video the list is not loaded yet, so loadPlayListData(false) fetches it
        // and this call ends.
        if (currentVideo == null) {
            loadPlayListData(false);
            return;
        }
        playTag = String.valueOf(System.currentTimeMillis());
        PlayCacheRegistry.getAlbumCache().updateLowStorage(200L);
        if (playModePolicy != null) {
            playModePolicy.setLanguage(
                    LanguageCodeUtils.getLanguageOrDefault(currentVideo.getDefaultLang()));
            // Clearing the flag enables checkNetworkBeforePlay from now on.
            allowNetWorkIntercept = false;
            // restartFlag is always false here, because clearSourceFlags ran above.
            playModePolicy.playByPolicy(restartFlag);
        }
        // The watch record is written when playback is requested, not when it succeeds.
        recordWatchRecord();
    }

    public void playNextInList() {
        // Asks the list holder to load more items when needed; used by the end-of-item branch and
        // by retries after some errors.
        PlayListViewHolder mlVpdlvh = PlayCacheRegistry.getPlayState().getListHolder();
        if (mlVpdlvh != null) {
            mlVpdlvh.loadMoreIfNeeded();
        }
    }

    /** 获取播放来源：1 WIFI，2 流量，3 下载，4 缓存，0 其他 */
    @SuppressLint("MissingPermission")
    public int getDefaultPlayIndex() {
        // Network playback on neither Wi-Fi nor mobile data returns 0, as does any source value
        // other than the three known ones.
        int index = 0;
        if (playSourceType == 1190) {
            if (NetworkUtils.isWifiConnected(ModuleManager.getAppContext())) {
                index = 1;
            } else if (NetworkUtils.isMobilePhoneFlow()) {
                index = 2;
            }
        } else if (playSourceType == 1191) {
            index = 4;
        } else if (playSourceType == 1192) {
            index = 3;
        }
        return index;
    }

    /** 继续播放 */
    public void resumePlayer() {
        // Releases the player's logic control rather than calling playStart; playFromStart uses it
        // when an error overlay is showing.
        if (player != null) {
            player.releaseLogicControl();
        }
    }

    public int getPlaybackState() {
        // Returns 1 without a player, the same state the callback handles as idle.
        return player != null ? player.getPlaybackState() : 1;
    }

    public void clearRetryFlag() {
        if (retryFlag) {
            retryFlag = false;
        }
    }

    /** 获取整个视频列表数据 */
    @SuppressLint("MissingPermission")
    public void loadPlayListData(boolean forceRefreshPlayOrder) {
        // Asks the presenter for album details with an item id, a sort type and a page index, and
        // shows the loading view first.
        int type = 0;
        int sortType = 0;
        int cachedOrdinal = 0;
        // With forceRefreshPlayOrder true, all three values are sent as 0.
        if (!forceRefreshPlayOrder) {
            // A positive getCachedHeadLength() wins. Otherwise, for a non-zero viewType, the item
            // id from the stored record is parsed, and text that cannot be parsed gives 0.
            if (getCachedHeadLength() > 0) {
                type = getCachedHeadLength();
            } else if (viewType != 0) {
                // 读取历史播放记录
                RecordViewBean record = PlayCacheRegistry.getAlbumCache()
                        .buildRecordView(item.getPageCode(), viewType);
                if (record != null) {
                    type = IntParser.parseIntOrZero(record.getItemID());
                    // The record's sort type and page index are sent only while offline; online,
                    // both stay 0.
                    if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
                        sortType = record.getSortType();
                        cachedOrdinal = computeSeekIndex(sortType, record.getPlayCount(),
                                record.getTotalCount());
                    }
                }
            }
        }
        showLoading();
        if (presenter != null) {
            presenter.loadAlbumDetail(viewType, type, "", sortType,
                    cachedOrdinal);
        }
    }

    /**
     * Turns a play record into a page index using the list holder's refresh threshold as the page
     * size, clamped to 0 or more.
     */
    private int computeSeekIndex(int sortType, int record, int total) {
        int cal = 0;
        // Sort type 0 counts from the start. Example: record 25 with page size 10 gives ceil(2.5)
        // - 1 = 2, and record 20 gives 1.
        if (sortType == 0) {
            if (record != 0) {
                float v = (float) record / getPageSize();
                cal = (int) Math.ceil(v) - 1;
            }
        } else {
            // Other sort types count from the end. Example: total 50 and record 25 give floor(25 /
            // 10) = 2. A zero record, or a zero total here, leaves 0.
            if (total != 0 && record != 0) {
                float v = (float) (total - record) / getPageSize();
                cal = (int) Math.floor(v);
            }
        }
        return cal >= 0 ? cal : 0;
    }

    private ShareParams prepareCacheSource(@NonNull VideoDetailBean currentVideo) {
        // cached starts false and is set at the end only if a usable path was found.
        cached = false;
        // This local holds the cache entry's file type, which becomes the ShareParams type.
        int duration = 0;
        String resultUrl = "";
        if (DeviceUtils2.isNotEmpty(currentVideo.getAlbumName())) {
            // 记录已缓存
            PlayCacheRegistry.getCacheRecorder().submitPriceInfo(currentVideo);
        }
        // The cache entry is looked up by video id and default language; no entry leaves empty
        // content and type 0.
        VideoCacheBean validBean = VideoCacheManager.getInstance()
                .getValidBean(currentVideo.getID(),
                        currentVideo.getDefaultLang());
        if (validBean != null) {
            // The entry's definition, policy, duration, language and file type are copied onto the
            // current video, so later reports and records describe the local copy.
            duration = validBean.getFileType();
            definition = validBean.getVideoDefinition();
            currentVideo.setVideoDefinition(validBean.getVideoDefinition());
            currentVideo.setLocalPolicyID(validBean.getPolicyId());
            currentVideo.setLocalDuration(validBean.getDuration());
            currentVideo.setDefaultLang(validBean.getLanguage());
            currentVideo.setFileType(duration);
            String clientTag = currentVideo.getClientTag();
            String sysTag = validBean.getSysTag();

            // The video's client tag is appended to the entry's system tag unless already
            // contained. Example: system tag "A" and client tag "B" give "AB"; an empty system tag
            // becomes "B".
            if (!TextUtils.isEmpty(clientTag)) {
                if (!TextUtils.isEmpty(sysTag)) {
                    if (!sysTag.contains(clientTag)) {
                        String tag = sysTag + clientTag;
                        validBean.setSysTag(tag);
                    }
                } else {
                    validBean.setSysTag(clientTag);
                }
            }
            // The entry's date is updated on each use.
            VideoCacheManager.getInstance().updateDate(validBean);
            File cachedFile = new File(validBean.getVideoCachePath());
            // An entry counts only if its file exists and its stored length is above 0; otherwise
            // both the file and the record are deleted and the result stays empty.
            if (cachedFile.exists()
                    && 0L < validBean.getVideoFileLength()) {
                Logger.logDebug("test",
                        "playVideoByCache=" + validBean.getVideoCachePath()
                                + " definition = "
                                + validBean.getVideoDefinition());
                // 更新文件修改时间
                if (cacheManager != null) {
                    cacheManager.touchFileSafely(cachedFile);
                }
                // m3u8 entries play from their playlist path; other entries play the cached file
                // itself.
                if (validBean.isM3u8()) {
                    resultUrl = validBean.getM3u8Path();
                } else {
                    resultUrl = validBean.getVideoCachePath();
                }
                if (DeviceUtils2.isNotEmpty(currentVideo.getAlbumName())) {
                    // 如果业务方缓存的时候没有记录专辑相关信息，那么就在播放的时候纠正回来
                    if (validBean.getAlbumId() == 0) {
                        int no = currentVideo.getNo();
                        // 更新视频所在专辑信息
                        VideoCacheManager.getInstance().updateAlbumAndNo(
                                validBean, viewType, no);
                        // 记录已缓存
                        PlayCacheRegistry.getCacheRecorder().saveCacheAlbum(validBean);
                    }
                }
            } else {
                FileUtils.delete(cachedFile);
                validBean.delete();
            }
            Logger.logError("from cache mHeadLen = " + headDuration
                    + " mFootLen = " + footDuration);
            // The panel gets the entry's id in the label slot and the resolved path, which is
            // empty when the entry was discarded.
            reportDalroLia("Native Cache",
                    validBean.getMangoId(), validBean.getVideoDefinition(),
                    resultUrl);
        }
        // cached mirrors whether a path was found, and it gates later retries, toasts and network
        // checks.
        cached = !TextUtils.isEmpty(resultUrl);
        ShareParams dv = new ShareParams();
        // setType returns the params object, so the content is set on the same object. selected
        // stays false for cache sources.
        dv.setType(duration).setContent(resultUrl);
        dv.setSelected(false);
        return dv;
    }

    private ShareParams prepareDownloadSource(int videoId) {
        int type = 0;
        String value = "";
        VideoDetailBean currentVideo = getCurrentVideo();
        // getCurrentVideo() must be non-null here; it is used without a check.
        String defaultLang = currentVideo.getDefaultLang();
        DownloadInfo finishDownloadById = DownloadManager
                .findDownloadInfoBySourceId("" + videoId, defaultLang);
        // Only a download in the FINISHED state counts. Anything else clears downloaded and
        // returns empty content with the default type.
        if (finishDownloadById != null
                && DownloadState.FINISHED == finishDownloadById.getState()) {
            Logger.logDebug("test",
                    "getVideoDownloadInfo="
                            + finishDownloadById.getFileSavePath());
            // Definition and head and foot lengths come from the download, and its metadata is
            // copied onto the current video like a cache entry's.
            definition = finishDownloadById.getVideoDefinition();
            headDuration = finishDownloadById.getHeadDuration();
            footDuration = finishDownloadById.getFootDuration();
            currentVideo.setVideoDefinition(
                    finishDownloadById.getVideoDefinition());
            currentVideo.setLocalPolicyID(
                    finishDownloadById.getDownloadPolicyId());
            currentVideo.setLocalDuration(finishDownloadById.getDuration());
            currentVideo.setDefaultLang(finishDownloadById.getLanguage());
            currentVideo.setFileType(finishDownloadById.getFileType());
            if (DeviceUtils2.isNotEmpty(currentVideo.getAlbumName())) {
                // 记录已缓存
                PlayCacheRegistry.getCacheRecorder().submitPriceInfo(currentVideo);
                // Album metadata is written back only when the download has none yet (album id 0),
                // and is then saved through updateOldDownloadInfo.
                if (finishDownloadById.getAlbumId() == 0) {
                    int no = currentVideo.getNo();
                    finishDownloadById.setAlbumType(DownloadInfo.ContentType.VIDEO);
                    finishDownloadById.setAlbumId(viewType);
                    String clientTag = currentVideo.getClientTag();
                    String sysTag = finishDownloadById.getSysTag();
                    // Same tag merge as for cache entries: the client tag is appended to the
                    // system tag unless already contained.
                    if (!TextUtils.isEmpty(clientTag)) {
                        if (!TextUtils.isEmpty(sysTag)) {
                            if (!sysTag.contains(clientTag)) {
                                String tag = sysTag + clientTag;
                                finishDownloadById.setSysTag(tag);
                            }
                        } else {
                            finishDownloadById.setSysTag(clientTag);
                        }
                    }

                    // Album name, image, summary and source are filled in only when the album
                    // detail is cached.
                    VideoAlbumDetailBean albumDetailBean = PlayCacheRegistry
                            .getAlbumCache()
                            .getAlbumDetail(viewType);
                    if (albumDetailBean != null) {
                        finishDownloadById
                                .setAlbumName(albumDetailBean.getAlbumName());
                        finishDownloadById
                                .setAlbumImage(albumDetailBean.getAlbumImg());
                        finishDownloadById.setAlbumDescribe(
                                albumDetailBean.getSummary());
                        finishDownloadById
                                .setAlbumSource(albumDetailBean.getSource());
                    }

                    DownloadManager.updateOldDownloadInfo(finishDownloadById,
                            viewType, no);
                }
            }
            downloaded = true;
            type = finishDownloadById.getFileType();
            ShareParams dv = new ShareParams();
            // An offline content id takes precedence over the file path, and it is the only case
            // returned with selected true.
            if (!TextUtils
                    .isEmpty(finishDownloadById.getMgOfflineContentId())) {
                value = finishDownloadById.getMgOfflineContentId();
                dv.setType(type).setContent(value);
                dv.setSelected(true);
                return dv;
            }
            dv.setSelected(false);
            dv.setType(type);
            // File type 1 plays the local.m3u8 inside the save directory; other types play the
            // saved path itself. Example: save path videos/12 with type 1 gives
            // videos/12/local.m3u8.
            if (finishDownloadById.getFileType() == 1) {
                value = finishDownloadById.getFileSavePath() + File.separator
                        + "local.m3u8";
            } else {
                value = finishDownloadById.getFileSavePath();
            }
            dv.setContent(value);
            return dv;
        }
        downloaded = false;
        return new ShareParams().setContent(value);
    }

    /** 开始播放，需要时先恢复记录的进度 */
    public void startPlayer(boolean processStart) {
        // Does nothing until bindViews has created the player.
        if (player == null) {
            return;
        }
        // With processStart, the current position is stored and re-applied when above 0. A
        // non-zero seek time on the item then overrides it and is reset to 0, so it applies only
        // once.
        if (processStart) {
            // 将播放器的时间存起来
            setPendingSeekPosition((int) getCurrentPosition());
            Logger.logDebug("BBBBBTTT",
                    processStart + "___" + getPendingSeekPosition());
            if (getPendingSeekPosition() > 0) {
                player.seekTo(getPendingSeekPosition());
            }
            if (item.getSeekTime().longValue() != 0L) {
                player.seekTo(item.getSeekTime());
                item.setSeekTime(0L);
            }
        }
        // Start is skipped while already playing or while an error overlay shows. Otherwise the
        // pause icon is set, the network check runs, and the activity's user-pause and
        // playing-record flags are cleared before playStart.
        if (!player.isPlaying() && !hasPlayError()) {
            if (playStateView != null) {
                playStateView.setImageResource(R.drawable.video_player_pause_selector);
            }
            checkNetworkBeforePlay();
            VideoPlayActivity vpa = getActivity();
            if (vpa != null) {
                vpa.updateUserClickPause(false);
                vpa.setOnPlayingHasRecord(false);
            }
            player.playStart();
        }
    }

    public void setPlayCountValue(int playCountValue) {
        playCount = playCountValue;
    }

    void togglePlayPause() {
        // Ignored until the player is initialized and while a popup window shows.
        if (player == null || !player.isInitialized() || isPopupShowing()) {
            return;
        }
        if (player != null && player.isPlaying()) {
            // Pausing stores the position and marks the pause as made by the user. Resuming
            // happens only from a paused player with a stored position of 0 or more.
            setPendingSeekPosition((int) getCurrentPosition());
            VideoPlayActivity vpa = getActivity();
            if (vpa != null) {
                vpa.updateUserClickPause(true);
            }
            pausePlayer();
        } else if (player != null && player.isPause()
                && getPendingSeekPosition() >= 0) {
            startPlayer(false);
        }
    }

    public void pausePlayer() {
        // The position is stored before pausing, so startPlayer or replayOrResume can return to
        // it; counting stops along with playback.
        if (player != null && player.isPlaying()) {
            setPendingSeekPosition((int) getCurrentPosition());
            Logger.logTrace("PlayPosition",
                    "playPause = playPosition " + getPendingSeekPosition());
            player.playPause();
            if (playStateView != null) {
                playStateView.setImageResource(R.drawable.video_player_play_selector);
            }
            stopPlayTimer();
        }
        // In state 1 (idle) there is no position to resume, so the stored one becomes -1 even if
        // nothing was paused.
        if (player != null && player.getPlaybackState() == 1) {
            setPendingSeekPosition(-1);
        }
    }

    /** 根据错误码处理重试 */
    @SuppressLint("MissingPermission")
    public void handleErrorRetry() {
        // Taps within 500 ms of the previous one are ignored.
        if (ClickGuard.isFastClick(500)) {
            return;
        }
        int code = errorCode;
        // Codes other than 1101, 1104 and 1105 simply resume. For 1104 and 1105, the end of the
        // list resumes, a connection moves to the next item, and being offline replays the current
        // index.
        if (code != 1101) {
            if (code != 1104 && code != 1105) {
                resumePlayback();
            } else if (isPlaylistEnd()) {
                resumePlayback();
            } else if (NetworkUtils.isConnected(ModuleManager.getAppContext())) {
                playNextInList();
            } else {
                playVideo(getCurrentPlayIndex());
            }
        } else {
            // For 1101, a policy that can still retry fetches a new address after the overlay is
            // swapped for the loading view.
            if (playModePolicy != null && playModePolicy.canRetry()) {
                if (hasPlayError()) {
                    hideErrorView();
                    showLoadingWithName(
                            getCurrentVideo() == null ? item.getAlbumName() : getCurrentVideo().getName());
                }
                refreshPlayUrl();
            } else {
                // Local copies are dropped only when the list can move on; with single play the
                // local source is kept and resumed. Clearing both flags makes resumePlayback take
                // the network path.
                if ((downloaded || cached) && !isSinglePlay()) {
                    deleteCacheOrDownload();
                    downloaded = false;
                    cached = false;
                }
                resumePlayback();
            }
        }
    }

    /** 播放下一集 */
    public void playNextVideo() {
        // Moves on according to the list holder's play mode; nothing happens without a list
        // holder.
        PlayListViewHolder mlVpdlvh = PlayCacheRegistry.getPlayState().getListHolder();
        if (mlVpdlvh != null) {
            mlVpdlvh.playNextByMode();
        }
    }

    public long getCurrentPosition() {
        // Returns 0 without a player, so callers storing it as a seek position get the start of
        // the item.
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0L;
    }

    public void scrollToPlaybackPosition() {
        PlayListViewHolder mlVpdlvh = PlayCacheRegistry.getPlayState().getListHolder();
        if (mlVpdlvh != null) {
            mlVpdlvh.scrollToCurrentPosition();
        }
    }

    public void seekPlayerTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void hideLoading() {
        Logger.logTrace("test", "hideLoading");
        PlayLoadingViewHolder loadingVH = PlayCacheRegistry.getPlayState().getLoadingHolder();
        if (loadingVH != null) {
            loadingVH.hideLoading();
        }
    }

    public void setPlayingFlag(boolean playingFlag) {
        // Mirrored into GlobalFlags so code outside this holder can read the playing state.
        this.playingFlag = playingFlag;
        GlobalFlags.setPlaying(playingFlag);
    }

    /** 隐藏底部控制栏 */
    public void hideBottomBar(boolean report) {
        // Reports the disappearance only when report is set and the bar was actually visible
        // before.
        if (bottomBar != null) {
            if (bottomBar.getVisibility() == View.VISIBLE && report && PlayCacheRegistry.getPlayState() != null
                    && PlayCacheRegistry.getPlayState().getVideoHolder() != null
                    && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("功能区1-消失");
            }
            bottomBar.setVisibility(View.GONE);
        }
    }

    public void setLoadingFlag(boolean loadingFlag) {
        this.loadingFlag = loadingFlag;
        GlobalFlags.setLoading(loadingFlag);
    }

    public void initPlayerIfNeeded() {
        // Used after onPlayFailed builds a new player, which still has to be initialized on
        // playerView.
        if (player != null && !player.isInitialized() && player.isCoreAvailable()) {
            player.initPlayer(playerView);
        }
    }

    public void updateLoadingName() {
        // Puts the current video's name on the loading view when a list holder, a current video
        // and a name are present.
        PlayLoadingViewHolder loadingVH = PlayCacheRegistry.getPlayState().getLoadingHolder();
        PlayListViewHolder listVH = PlayCacheRegistry.getPlayState().getListHolder();
        if (loadingVH != null && listVH != null && listVH.getCurrentVideo() != null
                && !TextUtils.isEmpty(listVH.getCurrentVideo().getName())) {
            loadingVH.setVideoNameText(listVH.getCurrentVideo().getName());
        }
    }

    /** 显示上下控制栏 */
    public void showControlBars(boolean report) {
        // Checks topBar but also uses bottomBar; both come from bindViews. The appearance is
        // reported only when the bottom bar was hidden, and every call restarts the five-second
        // auto-hide.
        if (topBar != null) {
            if (bottomBar.getVisibility() == View.GONE && report && PlayCacheRegistry.getPlayState() != null
                    && PlayCacheRegistry.getPlayState().getVideoHolder() != null
                    && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("功能区1-出现");
            }
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            scheduleAutoHide();
        }
    }

    /** 是否禁止录屏 */
    public boolean isScreenRecordBlocked(VideoDetailBean bean) {
        // A "不支持录屏" (no screen recording) tag on the album blocks all its videos. For a single
        // video, && binds tighter than ||, so the check reads as (tag present and containing that
        // text) or publish type 2.
        VideoAlbumDetailBean albumDetailBean = PlayCacheRegistry.getAlbumCache().getAlbumDetail(viewType);
        if (albumDetailBean != null && !TextUtils.isEmpty(albumDetailBean.getClientTag())
                && albumDetailBean.getClientTag().contains("不支持录屏")) {
            return true;
        }
        return bean != null && (!TextUtils.isEmpty(bean.getClientTag())
                && bean.getClientTag().contains("不支持录屏") || bean.getPublishType() == 2);
    }

    public void showError(int code) {
        // errorCode is stored before the activity check, so handleErrorRetry sees the latest code
        // even when no overlay is shown. Showing an error pauses playback and clears restartFlag.
        errorCode = code;
        if (ActivityStateUtils.isActivityInvalid(getActivity())) {
            return;
        }
        hideLoading();
        hideBuffering();
        pausePlayer();
        restartFlag = false;
        PlayErrorViewHolder errorVH = PlayCacheRegistry.getPlayState().getErrorHolder();
        if (errorVH != null) {
            errorVH.showError(code);
        }
    }

    public boolean isTopBarShowing() {
        return topBar != null && topBar.getVisibility() == View.VISIBLE;
    }

    public void showLoading() {
        Logger.logTrace("test", " showLoading ");
        PlayLoadingViewHolder loadingVH = PlayCacheRegistry.getPlayState().getLoadingHolder();
        if (loadingVH != null) {
            loadingVH.showLoading("");
        }
    }

    public boolean isCachedOrDownloaded() {
        // True when the current item plays from a download or a cache entry.
        Logger.logError("isDownloaded = " + downloaded + " isCached = " + cached);
        return downloaded || cached;
    }

    public void showLoadingWithName(String name) {
        Logger.logTrace("test", " showLoading ");
        PlayLoadingViewHolder loadingVH = PlayCacheRegistry.getPlayState().getLoadingHolder();
        if (loadingVH != null) {
            loadingVH.showLoading(name);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the play-state button is handled; it toggles between play and pause.
        if (view.getId() == R.id.video_iv_video_player_play_state) {
            togglePlayPause();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // The toast condition in showCachedToast requires the resumed state, and the poor-network
        // hint is re-armed for the next visit.
        isResumed = false;
        resetHintPending();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // Reports status 0, then clears both counters so counting restarts from -1. When the app
        // is no longer in the foreground, a forced analytics upload is queued for 1000 ms later.
        reportPlayState(0, playTag);
        playCount = 0;
        playedFrequencySeconds = -1;
        if (!ForegroundJudgeHelper.isForeground()) {
            Utils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logTrace("timeProxy", "延时后台上报，切后台，数据未能及时上报数据");
                    BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().coerceUploadReport();
                }
            }, 1000L);
        }
    }

    @Override
    protected void bindViews(ViewGroup group) {
        // Binds all views and builds the player stack; a null group leaves the holder without
        // views or player.
        if (group != null) {
            cardLayout = group.findViewById(R.id.video_rl_player_layout);
            playerbg = group.findViewById(R.id.video_rl_player_layout_bg);
            bottomBar = group.findViewById(R.id.video_rl_video_player_bottom);
            playerLayout = group.findViewById(R.id.video_rl_video_player);
            topBar = group.findViewById(R.id.video_rl_video_player_top);
            playStateView = group.findViewById(R.id.video_iv_video_player_play_state);
            seekbar = group.findViewById(R.id.video_seekBar);
            showTimeView = group.findViewById(R.id.video_tv_show_time);
            lengthTimeView = group.findViewById(R.id.video_tv_length_time);
            netBadView = group.findViewById(R.id.video_tv_show_net_bad);
            changeVideoView = group.findViewById(R.id.video_tv_show_change_video);
            timeView = group.findViewById(R.id.tv_time);
            videoNameView = group.findViewById(R.id.tv_video_name);
            // playStateView is used without a check, so the layout must contain it.
            playStateView.setOnClickListener(this);
            settingHelper = SettingHelper.getDefault();
            // Network checks stay disabled until playVideo clears this.
            allowNetWorkIntercept = true;
            // The cache service singleton gets a listener that holds this holder only weakly.
            cacheManager = app.video2.VideoCacheManager.getInstance().setListener(new CacheListenerImpl(this));
            if (seekbar != null) {
                seekbar.setOnSeekBarChangeListener(new SeekBarListener());
            }
            playerListener = new IVideoPlayCallbackImpl(this);
            // The player uses the Exo core and mode controls and reports to playerListener;
            // onPlayFailed later builds new players on the same listener.
            player = VideoPlayerManager.create(group.getContext(), new ExoVideoCoreControl(group.getContext()),
                    new ExoModeControl(), playerListener);
            // The native player view is inflated detached and then added to cardLayout;
            // prepareNativePlayer moves it again when switching player type.
            playerView = (SimpleExoPlayerView) View.inflate(group.getContext(),
                    R.layout.video_player_native_layout, null);
            cardLayout.addView(playerView);
            // initPlayTimer must run before startPlayTimer, which starts the timer it creates and
            // sets isTiming, so seconds count from here until the first buffering or idle state.
            initPlayTimer();
            startPlayTimer();
            updateClock();
            registerTimeTickReceiver();
        }
    }

    @Override
    public void release() {
        // Teardown order: stop the source, reset flags and the stored position, release the cache
        // service and player, detach views and listeners, then stop the timer and receivers.
        stopPlayer();
        clearSourceFlags();
        setPlayingFlag(false);
        setLoadingFlag(false);
        setPendingSeekPosition(-1);
        // Resets the shared flag so the next holder shows the control bars on its first state-7
        // callback.
        staticFlag = true;
        if (playerListener != null) {
            playerListener = null;
        }
        if (cacheManager != null) {
            cacheManager.onDestroy();
        }
        if (player != null) {
            // The connect-state listener is removed before release, and player is set to null so
            // later calls on this holder do nothing.
            player.setOnConnectStateChangedListener(null);
            player.releasePlayer();
            player = null;
        }
        if (cardLayout != null) {
            cardLayout.removeAllViews();
            cardLayout.setOnClickListener(null);
        }
        if (seekbar != null) {
            seekbar.setOnSeekBarChangeListener(null);
            seekbar = null;
        }
        // Balances registerTimeTickReceiver; it is skipped when no activity is available.
        if (timeTickReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
        }
        if (hideDisposable != null) {
            hideDisposable.dispose();
            hideDisposable = null;
        }
        // cancelPlayTimer runs before the timer is dropped, which also removes FLAG_SECURE.
        cancelPlayTimer();
        playTimer = null;
        pauseMusicPlayer();
        super.release();
    }

    public boolean isBottomBarShowing() {
        return bottomBar != null && bottomBar.getVisibility() == View.VISIBLE;
    }

    /** 隐藏上下控制栏 */
    public void hideControlBars() {
        // Hides both bars, reports the disappearance when they were visible, and cancels any
        // pending auto-hide.
        if (bottomBar != null) {
            if (bottomBar.getVisibility() == View.VISIBLE && PlayCacheRegistry.getPlayState() != null
                    && PlayCacheRegistry.getPlayState().getVideoHolder() != null
                    && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("功能区1-消失");
            }
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            if (hideDisposable != null && !hideDisposable.isDisposed()) {
                hideDisposable.dispose();
            }
        }
    }

    /** 5 秒后自动隐藏控制栏 */
    public void scheduleAutoHide() {
        // A pending hide is disposed first, so the bars hide five seconds after the last call. On
        // the main thread, the callback hides both bars and the list panel.
        if (hideDisposable != null && !hideDisposable.isDisposed()) {
            hideDisposable.dispose();
        }
        hideDisposable = Observable.just(1).delay(5000L, TimeUnit.MILLISECONDS)
                .compose(CacheTransformers.noDialogTransformer()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        hideControlBars();
                        PlayCacheRegistry.getPlayState().getListHolder().hidePlayListPanel();
                    }
                });
    }

    public boolean isPlayerPrepared() {
        if (player != null) {
            return player.isPrepared();
        }
        return false;
    }

    public boolean hasPlayError() {
        // Reflects whether the error overlay is visible; it is false when no error holder is
        // registered.
        PlayErrorViewHolder errorVH = PlayCacheRegistry.getPlayState().getErrorHolder();
        if (errorVH != null) {
            return errorVH.isErrorShowing();
        }
        return false;
    }

    public void stopPlayTimer() {
        // Only clears isTiming; the CountDownTimer keeps ticking but stops counting. FLAG_SECURE
        // is removed too.
        Logger.logTrace("test", "stopDownTimer");
        isTiming = false;
        clearKeepScreenOn();
    }

    public boolean isLoadingShowing() {
        PlayLoadingViewHolder loadingVH = PlayCacheRegistry.getPlayState().getLoadingHolder();
        if (loadingVH != null) {
            return loadingVH.isLoadingShowing();
        }
        return false;
    }

    public boolean isPopupShowing() {
        // False when there is no activity.
        VideoPlayActivity vpa = getActivity();
        if (vpa != null) {
            return vpa.isShowPopupWindow();
        }
        return false;
    }

    /** 功能区播放/暂停 */
    public void onPlayPauseAction() {
        // Bars are shown before a pause and after a resume, with the matching analytics event
        // reported in between.
        if (player.isPlaying()) {
            showControlBars(true);
            togglePlayPause();
            if (PlayCacheRegistry.getPlayState() != null && PlayCacheRegistry.getPlayState().getVideoHolder() != null
                    && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("功能区1-暂停播放");
            }
        } else {
            togglePlayPause();
            if (PlayCacheRegistry.getPlayState() != null && PlayCacheRegistry.getPlayState().getVideoHolder() != null
                    && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("功能区1-继续播放");
            }
            showControlBars(true);
        }
    }

    private int getPageSize() {
        // The list holder's refresh threshold serves as the page size in computeSeekIndex.
        return PlayCacheRegistry.getPlayState().getListHolder().getRefreshThreshold();
    }

    private void resetHintPending() {
        hintPending = true;
    }

    private int getCurrentPlayIndex() {
        // Index of the item the list holder treats as current.
        return PlayCacheRegistry.getPlayState().getListHolder().getPlaybackPosition();
    }

    /** 每秒累计播放时长 */
    private void initPlayTimer() {
        // Long.MAX_VALUE makes the countdown practically endless, so it works as a one-second
        // ticker. Each tick marks the timer as running; while isTiming is set, the played seconds
        // go up by one and the seek bar follows the player. Example: starting from -1, three
        // counted ticks give 2.
        playTimer = new CountDownTimer(Long.MAX_VALUE, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerFinished = true;
                if (isTiming) {
                    playedFrequencySeconds = playedFrequencySeconds + 1;
                    Logger.logInfo("playTotalTime", "playTotalTime == " + playedFrequencySeconds);
                    updateSeekBarProgress();
                }
            }

            @Override
            public void onFinish() {
                timerFinished = false;
            }
        };
    }

    private boolean isSpecialPageNamed() {
        // True on the auto-cache page, auto-cache album page, local download page and local
        // download album page, where only local copies play.
        return "自动缓存页".equals(pageName) || "自动缓存专辑页".equals(pageName)
                || "本地下载页".equals(pageName)
                || "本地下载专辑页".equals(pageName);
    }

    public void setPendingSeekPosition(int position) {
        this.pendingSeekPosition = position;
    }

    public void setBufferState(int bufferState) {
        this.bufferState = bufferState;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDefinition() {
        return definition;
    }

    /**
     * Returns item.getVideoId(). Callers test it against 0 and also concatenate it into
     * cache keys.
     */
    public int getCachedHeadLength() {
        // Also serves as the item id for loadPlayListData when positive.
        return item.getVideoId();
    }

    public void startPlayerFromSeek() {
        startPlayer(true);
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getMode() {
        return mode;
    }

    public PlayModePolicy getPlayModePolicy() {
        return playModePolicy;
    }

    public int getPendingSeekPosition() {
        return pendingSeekPosition;
    }

    public int getPlayedSeconds() {
        return playedFrequencySeconds;
    }

    public ProgressBar getSeekBar() {
        return seekbar;
    }

    public VideoPlayerManager getPlayerValue() {
        return player;
    }

    /**
     * Updated from the seek bar progress in whole seconds and reset to 0 when the duration changes
     * or the item ends.
     */
    public Long getCurrentSeconds() {
        return currentSeconds;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        isResumed = true;
    }

    @Override
    public String getViewHolderName() {
        return "view_holder_play_video";
    }

    public boolean isRestartFlag() {
        return restartFlag;
    }

    public boolean isSinglePlay() {
        // True when the item cannot move on to a next one; it decides end-of-item and error
        // handling.
        return !item.canPlayNext();
    }

    public boolean isVideoPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isUserSeeking() {
        return userSeeking;
    }

    /**
     * Receives player events and routes them to the holder through a weak reference, which does
     * not keep the holder reachable; most handlers return when the holder is gone.
     */
    private static class IVideoPlayCallbackImpl implements PlayerEventListener {
        private CountDownTimer mCountDownTimer;
        private Disposable mDisposable;
        private boolean isMonitoring = false;
        /**
         * Last TrafficStats receive total, so each sample is a difference from the previous one.
         */
        private long rxtxTotal = 0L;
        private WeakReference<PlayVideoViewHolder> activityWeakReference;
        /**
         * Throttle shared by updateVideoTime and the idle branch, each with its own key and
         * interval.
         */
        private DisableQuickClick disableQuickClick;

        public IVideoPlayCallbackImpl(PlayVideoViewHolder holder) {
            if (holder != null) {
                activityWeakReference = new WeakReference<>(holder);
            }
            disableQuickClick = new DisableQuickClick();
        }

        /** 网速慢持续 8 秒后切换策略 */
        private void startSlowSpeedCountDownTime() {
            // Restarts from scratch on each call: the previous countdown and speed monitor are
            // stopped, then the monitor and an 8-second countdown start. If slowSpeedDetection
            // reports normal speed within those 8 seconds, stopCountDownTimer cancels the
            // countdown. Otherwise onFinish sets restartFlag, which blocks further detections, and
            // asks the policy to play again.
            stopCountDownTimer();
            final PlayVideoViewHolder holder = activityWeakReference.get();
            if (holder == null) {
                return;
            }
            Logger.logTrace("slowSpeed", "开始倒计时");
            startNetSpeedMonitor();
            mCountDownTimer = new CountDownTimer(8000L, 1000L) {
                @Override
                public void onFinish() {
                    stopCountDownTimer();
                    Logger.logTrace("slowSpeed", "监测到网速慢");
                    holder.restartFlag = true;
                    holder.showCachedToast("监测到网速慢");
                    holder.markPlayStarted();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.logTrace("slowSpeed", "倒计时：" + millisUntilFinished);
                }
            }.start();
        }

        private void stopCountDownTimer() {
            // Cancels the slow-speed countdown and always stops the speed monitor too.
            if (mCountDownTimer != null) {
                Logger.logTrace("slowSpeed", "结束倒计时");
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            stopNetSpeedMonitor();
        }

        private void updateVideoTime(int playbackState) {
            // Skips state 1 and any call within 50 ms of the previous one. Labels and seek bar
            // range are rebuilt only when no duration is stored, the total label is empty, or the
            // player reports a new positive duration.
            if (playbackState == 1) {
                return;
            }
            DisableQuickClick disableQuickClick = this.disableQuickClick;
            if (disableQuickClick != null && !disableQuickClick.check(-1756504289, 50L)) {
                Logger.logTrace("playbackState", "短时间调用多次");
                return;
            }
            WeakReference<PlayVideoViewHolder> activityWeakReference = this.activityWeakReference;
            if (activityWeakReference == null) {
                return;
            }
            PlayVideoViewHolder holder = activityWeakReference.get();
            if (ActivityUtils.isActivityAlive(holder.getActivity()) && holder.showTimeView != null) {
                long duration;
                if (holder.player != null) {
                    duration = holder.player.getDuration();
                } else {
                    duration = 0L;
                }
                // Example: stored 0 and player 95000 rebuild the labels; stored 95000 and player
                // 95000 with a label present change nothing.
                boolean durationChanged = duration > 0L && duration != holder.duration;
                if (holder.duration <= 0L || TextUtils.isEmpty(holder.timeText) || durationChanged) {
                    Logger.logTrace("playbackState", "----------22222");
                    holder.duration = duration;
                    // A length of 0 or less is stored and ends the call, so the next callback
                    // tries again.
                    if (holder.duration <= 0L) {
                        return;
                    }
                    holder.timeText = TimeFormatter.format(holder.duration);
                    holder.showTimeView.setText("00:00");
                    holder.currentSeconds = 0L;
                    holder.lengthTimeView.setText(holder.timeText);
                    SeekBar seekbar = holder.seekbar;
                    if (seekbar != null) {
                        seekbar.setMax((int) holder.duration);
                        Logger.logTrace("test", "mActivity.seekBar.setMax :" + holder.duration);
                        // Progress is reset only when there is no position to restore. A local
                        // source fills the secondary bar completely.
                        if (holder.getPendingSeekPosition() <= 0) {
                            holder.seekbar.setProgress(0);
                            holder.seekbar.setSecondaryProgress(0);
                        }
                        if (holder.downloaded || holder.cached) {
                            holder.seekbar.setSecondaryProgress((int) holder.duration);
                        }
                    }
                    // A stored position is applied to both the bar and the player once the length
                    // is known.
                    if (holder.getPendingSeekPosition() > 0 && holder.player != null) {
                        SeekBar bar = holder.seekbar;
                        if (bar != null) {
                            bar.setProgress(holder.getPendingSeekPosition());
                        }
                        holder.player.seekTo(holder.getPendingSeekPosition());
                    }
                }
            }
        }

        @Override
        public void onPlayFailed(int what, ServiceException error) {
            WeakReference<PlayVideoViewHolder> activityWeakReference = this.activityWeakReference;
            if (activityWeakReference == null) {
                return;
            }
            PlayVideoViewHolder holder = activityWeakReference.get();
            if (holder == null) {
                return;
            }
            VideoDetailBean bean = holder.getCurrentVideo();
            // A failing video of standard type 1 is marked as failed once.
            if (!StandardVideoHelper.isMarked() && bean != null && bean.getStandardType() == 1) {
                StandardVideoHelper.markFailed();
            }
            // Off the local pages, a missing connection ends here with error 1100.
            if (!holder.isSpecialPageNamed() && !NetworkUtils.isConnected(ModuleManager.getAppContext())) {
                holder.showError(1100);
                return;
            }
            // On a local page, the first failure after playVideo stops the player, timer and other
            // music, then replays the same downloaded or cached file once without autoPlay.
            if (holder.freshPlay && holder.isSpecialPageNamed()) {
                Logger.logTrace("playbackState", "播放异常后，因是本地数据，直接重新调起播放一次播放");
                holder.freshPlay = false;
                holder.stopPlayer();
                if (holder.player != null) {
                    holder.player.releaseLogicControl();
                }
                holder.cancelPlayTimer();
                holder.pauseMusicPlayer();
                if (holder.player != null) {
                    holder.player.seekTo(holder.getPendingSeekPosition());
                }
                if (holder.downloaded) {
                    holder.playDownloadedVideo(holder.getCurrentVideo(), false);
                    return;
                }
                if (holder.cached) {
                    holder.playCachedVideo(holder.getCurrentVideo(), false);
                    return;
                }
            }
            if (holder.playModePolicy != null) {
                BrareRexBean policyBean = holder.playModePolicy.getPolicyBean();
                // Both error reports need a policy bean with an id.
                if (policyBean != null && policyBean.getPolicyId() != null) {
                    VideoPlayErrorReporter.reportPlayError(ModuleManager.getAppContext(), error, bean,
                            holder.playModePolicy.getRealVideoUrl(), policyBean.getPolicyId());
                    VideoPlayErrorReporter.reportPlayErrorWithTiming(ModuleManager.getAppContext(), error, bean,
                            holder.playModePolicy.getRealVideoUrl(), policyBean.getPolicyId(),
                            holder.playModePolicy.getRetryCount());
                }
                // A failure whose message contains "1006" is ignored while the core is available
                // and still playing.
                if (holder.player != null && holder.player.isCoreAvailable()
                        && holder.player.isPlaying() && error.getMessage().contains("1006")) {
                    return;
                }
                Logger.logTrace("test", "onPlayFailed = " + error.getMessage());
                holder.showCachedToast("播放失败 " + error.getErrorCode());
                holder.getActivity().failRefreash();
                // The failed player is released and a new one is built on the same listener and on
                // cardLayout's context, then initialized through the registered video holder, so
                // later retries use a fresh instance.
                if (holder.player != null) {
                    holder.player.setOnConnectStateChangedListener(null);
                    holder.player.releasePlayer();
                    holder.player = null;
                }
                holder.player = VideoPlayerManager.create(holder.cardLayout.getContext(),
                        new ExoVideoCoreControl(holder.cardLayout.getContext()),
                        new ExoModeControl(), holder.playerListener);
                PlayCacheRegistry.getPlayState().getVideoHolder().initPlayerIfNeeded();
                // With single play there is nothing to fall back to, so error 1101 is shown.
                if (holder.isSinglePlay()) {
                    holder.showError(1101);
                    return;
                }
                // Before playback became ready, a failing local copy is deleted and the item is
                // played again; playVideo clears the source flags, so the network path is taken.
                if (!holder.ready && holder.deleteCacheOrDownload()) {
                    Logger.logDebug("test",
                            " isNeedRetry: download or cache video play failed, so retry play from net ");
                    holder.playVideo(holder.getCurrentPlayIndex());
                    return;
                }
                // Switching to a fallback policy needs a policy bean, a policy that can retry, not
                // being on a local page, and no ready state yet. Otherwise error 1101 is shown
                // unless the policy is still requesting an address.
                boolean hasPolicy = policyBean != null;
                boolean isPolicyCanTry;
                if (holder.playModePolicy != null && holder.playModePolicy.canRetry()) {
                    isPolicyCanTry = true;
                } else {
                    isPolicyCanTry = false;
                }
                if (holder.isSpecialPageNamed()) {
                    isPolicyCanTry = false;
                }
                Logger.logTrace("PlayModePolicy",
                        "onPlayFailed isPolicyCanTry = " + isPolicyCanTry + " isReady = " + holder.ready);
                if (hasPolicy && isPolicyCanTry && !holder.ready) {
                    holder.showCachedToast("自动刷新--切换备选策略1");
                    // The fallback pauses, clears the source flags and asks the policy for another
                    // address.
                    holder.pausePlayer();
                    holder.clearSourceFlags();
                    holder.refreshPlayUrl();
                } else if (holder.playModePolicy != null) {
                    Logger.logDebug("test",
                            "onPlayFailed playModePolicy.isRequesting() "
                                    + holder.playModePolicy.isRequesting());
                    if (!holder.playModePolicy.isRequesting()) {
                        holder.showCachedToast("出现默认策略取地址失败过，播放失败，提示用户刷新");
                        holder.showError(1101);
                    }
                }
            }
        }

        @Override
        public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
            WeakReference<PlayVideoViewHolder> activityWeakReference = this.activityWeakReference;
            if (activityWeakReference == null) {
                return;
            }
            final PlayVideoViewHolder holder = activityWeakReference.get();
            if (holder == null) {
                return;
            }
            boolean isFinish = ActivityStateUtils.isActivityInvalid(holder.getActivity());
            Logger.logDebug("test", "onPlayStateChanged: playbackState = " + playbackState + " playWhenReady = "
                    + playWhenReady + " isFinish = " + isFinish);
            if (isFinish) {
                return;
            }
            updateVideoTime(playbackState);
            holder.updatePlayIcon();
            // State 1, logged as idle, resets the duration and labels, the seek flag and both
            // global flags, and stops counting; repeats within 1500 ms are dropped.
            if (playbackState == 1) {
                DisableQuickClick disableQuickClick = this.disableQuickClick;
                if (disableQuickClick != null && !disableQuickClick.check(1, 1500L)) {
                    Logger.logDebug("test", "onPlayStateChanged-->PlayState.STATE_IDLE ,1500ms内回调多次");
                    return;
                }
                holder.duration = 0L;
                holder.timeText = "";
                holder.userSeeking = false;
                holder.playIdle = true;
                holder.setPlayingFlag(false);
                holder.setLoadingFlag(false);
                // While the app is in the background, the out-time setting is updated on idle,
                // buffering, end, and ready without playWhenReady.
                if (!ForegroundJudgeHelper.isForeground()) {
                    SettingProvider.setSettingProviderBeanByOutTime(ModuleManager.getAppContext());
                }
                holder.playEnded = false;
                holder.stopPlayTimer();
            } else if (playbackState == 2) {
                holder.setPlayingFlag(false);
                holder.setLoadingFlag(false);
                if (!ForegroundJudgeHelper.isForeground()) {
                    SettingProvider.setSettingProviderBeanByOutTime(ModuleManager.getAppContext());
                }
                holder.bufferState = 0;
                if (!holder.isLoadingShowing()) {
                    holder.showBuffering();
                    holder.scheduleHideControls();
                    holder.playNextIfEnded();
                } else {
                    holder.updateLoadingName();
                }
                holder.stopPlayTimer();
            } else if (playbackState == 3 || playbackState == 5) {
                if (playbackState == 3) {
                    holder.clearRetryFlag();
                }
                holder.ready = true;
                holder.setPlayingFlag(playWhenReady);
                holder.setLoadingFlag(false);
                if (!playWhenReady && !ForegroundJudgeHelper.isForeground()) {
                    SettingProvider.setSettingProviderBeanByOutTime(ModuleManager.getAppContext());
                }
                if (holder.isPopupShowing()) {
                    holder.pausePlayer();
                } else {
                    holder.playEnded = false;
                    holder.showPendingToast();
                    holder.hideLoading();
                    holder.hideBuffering();
                    holder.startPlayTimer();
                    ImageView playStateView = holder.playStateView;
                    if (playStateView != null && playWhenReady) {
                        playStateView.setImageResource(R.drawable.video_player_pause_selector);
                    }
                    holder.playIdle = false;
                }
            } else if (playbackState == 4) {
                if (holder.seekbar != null) {
                    Logger.logDebug("videoCallback",
                            "mActivity.seekBar.getProgress() == " + holder.seekbar.getProgress()
                                    + ",__mActivity.videoTimeString" + holder.timeText);
                    if (holder.seekbar.getProgress() <= 0 && TextUtils.isEmpty(holder.timeText)) {
                        Logger.logDebug("videoCallback", "视频未正常播放回调结束，跳转下一集，异常打断");
                        return;
                    }
                }
                holder.setPlayingFlag(false);
                holder.setLoadingFlag(false);
                if (!ForegroundJudgeHelper.isForeground()) {
                    SettingProvider.setSettingProviderBeanByOutTime(ModuleManager.getAppContext());
                }
                // playEnded makes the rest of this branch run once per item.
                if (holder.playEnded) {
                    Logger.logTrace("test", " play last state is end and no idle, now is still end. so return");
                    return;
                }
                holder.playEnded = true;
                // Reports status 1 and clears the duration, labels and seconds for the next item.
                holder.reportPlayState(1, holder.playTag);
                holder.timeText = "";
                holder.duration = 0L;
                holder.currentSeconds = 0L;
                final VideoDetailBean currentVideo = holder.getCurrentVideo();
                if (currentVideo != null) {
                    if (currentVideo.getStandardType() == 1 && !StandardVideoHelper.isMarked()) {
                        StandardVideoHelper.setCompleted(true);
                    }
                    // 延迟将观看记录标记为看完
                    ThreadUtils.executeBySingleWithDelay(new ThreadUtils.SimpleTask<Object>() {
                        @Override
                        public Object doInBackground() throws Throwable {
                            // Runs 150 ms later on a single background thread and updates only an
                            // existing row for this topic, video and stripped language; ifnull in
                            // the condition lets a stored null language match an empty one.
                            try {
                                int topicId = holder.viewType;
                                int videoId = currentVideo.getID();
                                String language = LanguageCodeUtils.stripDefaultLanguage(currentVideo.getDefaultLang());
                                if (VideoRecordDbHelper.findByTopicVideoLang(topicId, videoId, language) != null) {
                                    ContentValues values = new ContentValues();
                                    values.put("isWatchComplete", Boolean.TRUE);
                                    IDatabase iDatabaseForClass = DatabaseManager.getInstance()
                                            .getIDatabaseForClass(VideoRecordBean.class);
                                    String[] conditions = new String[4];
                                    conditions[0] = "topicId = ? and videoId = ? and ifnull(language, '') = ? ";
                                    conditions[1] = "" + topicId;
                                    conditions[2] = "" + videoId;
                                    conditions[3] = language;
                                    iDatabaseForClass.updateAll(VideoRecordBean.class, values, conditions);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(Object result) {
                        }
                    }, 150L, TimeUnit.MILLISECONDS);
                }
                // When more items can play and mode is not 1, playNextInList asks the list holder
                // to load more; single play or mode 1 goes through playNextByMode.
                if (!holder.isSinglePlay() && 1 != holder.mode) {
                    holder.playNextInList();
                } else {
                    holder.playNextVideo();
                }
                // Notifies the timed-stop helper, then hides the bars and the list panel.
                TimingStopDalroLia.getInstance().onVideoComplete();
                holder.hideControlBars();
                if (PlayCacheRegistry.getPlayState().getListHolder() != null) {
                    PlayCacheRegistry.getPlayState().getListHolder().hidePlayListPanel();
                }
            } else if (playbackState == 7) {
                // The stored position is raised to at least 0 so togglePlayPause can resume. The
                // first state-7 callback also shows the control bars and reports their appearance.
                if (holder.getPendingSeekPosition() < 0) {
                    holder.setPendingSeekPosition(0);
                }
                if (staticFlag) {
                    staticFlag = false;
                    holder.showControlBars(true);
                    holder.scheduleAutoHide();
                    if (PlayCacheRegistry.getPlayState().getVideoHolder() != null
                            && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                        PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("功能区1-出现");
                    }
                }
            }
        }

        @Override
        public void slowSpeedDetection(boolean isSlow) {
            WeakReference<PlayVideoViewHolder> activityWeakReference = this.activityWeakReference;
            if (activityWeakReference == null) {
                return;
            }
            PlayVideoViewHolder holder = activityWeakReference.get();
            if (holder == null) {
                stopCountDownTimer();
                return;
            }
            // After a countdown has fired, later reports are ignored until clearSourceFlags resets
            // restartFlag.
            if (holder.restartFlag) {
                return;
            }
            if (holder.playModePolicy != null && holder.playModePolicy.getPolicyBean() != null) {
                if (holder.isSinglePlay() && (holder.downloaded || holder.cached)) {
                    Logger.logDebug("test", "onSpeedMonitor 播放本地视频 --下载或缓存 ");
                    stopCountDownTimer();
                    return;
                }
                if (holder.hasPlayError()) {
                    Logger.logDebug("test", "onSpeedMonitor 已经显示异常");
                    stopCountDownTimer();
                    return;
                }
                if (holder.player.isVideoMode()) {
                    if (isSlow) {
                        startSlowSpeedCountDownTime();
                    } else {
                        stopCountDownTimer();
                    }
                } else {
                    stopCountDownTimer();
                }
            } else {
                stopCountDownTimer();
            }
        }

        /** 每 500ms 采样一次下行流量，显示当前网速 */
        public void startNetSpeedMonitor() {
            // Ignored while a run is active; stopNetSpeedMonitor clears the flag, and
            // startSlowSpeedCountDownTime calls it first through stopCountDownTimer.
            if (isMonitoring) {
                return;
            }
            isMonitoring = true;
            // Eleven ticks 500 ms apart. The first is skipped because its difference is measured
            // from whatever total was stored before, so ten readings cover about five seconds.
            Observable.intervalRange(0L, 11L, 0L, 500L, TimeUnit.MILLISECONDS).map(new Function<Long, Double>() {
                @Override
                public Double apply(Long tick) throws Exception {
                    long totalRxBytes = TrafficStats.getTotalRxBytes();
                    // Bytes received since the last tick, in KB per 500 ms; the display doubles it
                    // to get KB/s. Example: 300 KB in one interval shows 600 KB/s.
                    double speed = (totalRxBytes - rxtxTotal) / 1024.0;
                    rxtxTotal = totalRxBytes;
                    return speed;
                }
            }).skip(1L).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Double>() {
                        @Override
                        public void onNext(Double speed) {
                            if (PlayCacheRegistry.getPlayState().getLoadingHolder() != null) {
                                PlayLoadingViewHolder loadingVH = PlayCacheRegistry.getPlayState().getLoadingHolder();
                                if (loadingVH != null) {
                                    loadingVH.setNetText(PlayVideoViewHolder.formatSpeed(speed * 2.0) + " KB/s");
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Kept so stopNetSpeedMonitor can dispose the sampling run early.
                            mDisposable = disposable;
                        }
                    });
        }

        public void stopNetSpeedMonitor() {
            if (!isMonitoring) {
                return;
            }
            Disposable mDisposable = this.mDisposable;
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            isMonitoring = false;
        }

        public void interrupt(PlayTask interrupt) {
        }

        @Override
        public void onADShowed(int type, boolean showed) {
        }

        @Override
        public int onBufferingUpdate(int percent) {
            return 0;
        }

        @Override
        public void onCallIdle() {
        }

        @Override
        public void onCallOffHook() {
            Logger.logTrace("TelephoneCall", "onCallOffHook");
        }

        @Override
        public void onCallRinging() {
        }

        public void onConnectStateChanged() {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlaySuccess() {
        }

        @Override
        public void onPlaySuppressed(boolean suppressed) {
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onTracksChanged(int trackType) {
            Log.e("videoCallback", "onTracksChanged=" + trackType);
        }
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Runs for drags and for programmatic setProgress calls alike. Only drags seek, and
            // nothing happens while an error overlay shows.
            if (progress >= 0 && !hasPlayError()) {
                if (fromUser) {
                    setPendingSeekPosition(progress);
                    if (player != null) {
                        player.seekTo(progress);
                        // After a drag, players that are not the audio type resume playback at
                        // once.
                        if (!player.isAudioPlayerType()) {
                            startPlayer(false);
                        }
                    }
                    VideoPlayActivity vpa = getActivity();
                    if (vpa != null) {
                        vpa.removeHandler();
                    }
                }
                showTimeView.setText(TimeFormatter.format(progress));
                // Integer division: progress 65432 ms gives 65 s.
                currentSeconds = progress / 1000;
                lengthTimeView.setText(timeText);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // seeking lasts until the finger lifts; userSeeking stays set until the next idle
            // state.
            seeking = true;
            userSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            seeking = false;
        }
    }

    private static class CacheListenerImpl implements VideoCacheListener {
        private WeakReference<PlayVideoViewHolder> holderReference;

        public CacheListenerImpl(PlayVideoViewHolder holder) {
            holderReference = new WeakReference<>(holder);
        }

        @Override
        public void onCacheFinished(String path, String filePath, long length, boolean isM3u8) {
            WeakReference<PlayVideoViewHolder> reference = holderReference;
            if (reference != null && reference.get() != null) {
                PlayVideoViewHolder holder = holderReference.get();
                if (holder != null) {
                    if (isM3u8) {
                        Logger.logTrace("M3u8CacheManager", "onSuccess path = " + path);
                        try {
                            if (!TextUtils.isEmpty(path)) {
                                holder.cached = true;
                                PlayCacheRegistry.getCacheRecorder().saveVideoCache(holder.getCurrentVideo(),
                                        holder.playModePolicy, path, filePath, holder.loopMode, length);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        VideoDetailBean bean = holder.getCurrentVideo();
                        if (bean == null) {
                            return;
                        }
                        bean.setVideoCachePath(filePath);
                        // A path ending in .download is only stored on the video. A finished file
                        // with content marks the item cached and is recorded; an empty or missing
                        // file is deleted and error 1103 is shown.
                        if (!filePath.endsWith(".download")) {
                            File file = new File(filePath);
                            if (file.exists() && file.length() > 0L) {
                                holder.cached = true;
                                PlayCacheRegistry.getCacheRecorder().saveCacheRecord(file, bean,
                                        holder.playModePolicy);
                            } else {
                                holder.cached = false;
                                FileUtils.delete(file);
                                holder.showError(1103);
                            }
                        }
                        // Plain-file runs release the cache service after reporting, and playVideo
                        // releases it again before the next item.
                        if (holder.cacheManager != null) {
                            holder.cacheManager.release();
                        }
                    }
                }
            }
        }

        @Override
        public void onCacheFailure(String errorMsg) {
            // Only sets cacheFailed; resumeCacheTask restarts the run later, which
            // checkNetworkBeforePlay does on Wi-Fi.
            Logger.logError("cache onFailure errorMsg = " + errorMsg);
            WeakReference<PlayVideoViewHolder> reference = holderReference;
            if (reference != null && reference.get() != null) {
                PlayVideoViewHolder holder = holderReference.get();
                if (holder != null) {
                    holder.cacheFailed = true;
                }
            }
        }

        @Override
        public void onStartPlay(String path, boolean isM3u8) {
            WeakReference<PlayVideoViewHolder> reference = holderReference;
            if (reference != null && reference.get() != null) {
                PlayVideoViewHolder holder = holderReference.get();
                if (holder != null) {
                    if (isM3u8) {
                        Logger.logTrace("M3u8CacheManager", "startPlay path = " + path);
                        holder.cacheFailed = false;
                        if (holder.player != null) {
                            holder.player.playPrepare(path, 1);
                        }
                    } else if (holder.player != null) {
                        holder.player.playPrepare(path, 0);
                    }
                }
            }
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, String path, int percentsAvailable,
                boolean isM3u8) {
            WeakReference<PlayVideoViewHolder> reference = holderReference;
            if (reference != null && reference.get() != null) {
                PlayVideoViewHolder holder = holderReference.get();
                if (holder != null) {
                    Logger.logTrace("test", "onCacheAvailable: " + percentsAvailable);
                    // The secondary bar shows the cached share of the length. Example: 40 percent
                    // of 120000 ms gives 48000. It is skipped until the length is known.
                    if (holder.duration != 0L) {
                        SeekBar seekbar = holder.seekbar;
                        if (seekbar != null) {
                            seekbar.setSecondaryProgress((int) (percentsAvailable * holder.duration / 100L));
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadProgress(DownloadInfo info, int progress) {
            // Download progress is forwarded unchanged to DownloadEventHelper.
            DownloadEventHelper.notifyDownloadProgress(this, info, progress);
        }
    }
}
