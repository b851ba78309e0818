/*
 * Runs a landscape player screen that plays an album's episodes from a finished download, a local
 * cache file or a URL fetched through per-video playback policies. It switches between a small
 * layout beside the episode list and a full-screen layout using scale animations. initData sets up
 * the player, the intent extras, the list adapter, the listeners, a one-second tick timer and the
 * mobile-network dialog. playVideoAt is the central entry point: it chooses the source, and the
 * PlaybackListener callbacks then drive buffering, failure, policy fallback and advancing to the
 * next episode. Most methods share currentIndex, currentPolicy, resumePosition, playingCache and
 * playingDownloaded, and animState. Lifecycle callbacks pause, resume and flush statistics, while
 * the banner and interstitial ad callbacks gate playback through adShowing.
 */
package com.ralbetec.jalnoren.android.videoplay;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdLoadFailedBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdPresenter;
import com.ralbetec.jalnoren.android.ad.mvp.AdView;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import app.model2.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import state.DownloadState;
import com.ralbetec.jalnoren.android.videocore.control.NetConnectListener;
import com.ralbetec.jalnoren.android.videocore.control.PlaybackListener;
import com.ralbetec.jalnoren.android.videocore.control.PlayerViewProvider;
import com.ralbetec.jalnoren.android.videocore.control.player.VideoPlayerController;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;
import com.ralbetec.android.video.widget.SimpleExoPlayerView;
import com.ralbetec.jalnoren.android.main.adapter.OttVideoAdapter;
import com.ralbetec.jalnoren.android.videoplay.bean.PlayCountRecorder;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.factory.PopupFactory;
import com.ralbetec.jalnoren.android.videoplay.listener.DailyLimitListener;
import com.ralbetec.jalnoren.android.videoplay.listener.NetworkStateListener;
import com.ralbetec.jalnoren.android.videoplay.listener.PlayRecordListener;
import com.ralbetec.jalnoren.android.videoplay.listener.PlayerStatusListener;
import com.ralbetec.jalnoren.android.videoplay.mvp.VideoContract;
import com.ralbetec.jalnoren.android.videoplay.mvp.VideoPlayPresenter;
import com.ralbetec.jalnoren.android.videoplay.panel.AlbumDownloadPopup;
import com.ralbetec.jalnoren.android.videoplay.panel.SleepTimePopup;
import com.ralbetec.jalnoren.android.videoplay.panel.WatchTimePopup;
import com.ralbetec.jalnoren.android.videoplay.popup.AdEventListener;
import com.ralbetec.jalnoren.android.videoplay.popup.PopupWrapper;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupPosition;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupView;
import com.ralbetec.jalnoren.android.videoplay.service.CacheProxyManager;
import com.ralbetec.jalnoren.android.videoplay.service.KeepLiveService;
import com.ralbetec.jalnoren.android.videoplay.util.AlbumUtils;
import com.ralbetec.jalnoren.android.videoplay.util.DefinitionUtils;
import com.ralbetec.jalnoren.android.videoplay.util.ErrorReporter;
import com.ralbetec.jalnoren.android.videoplay.util.PlayReporter;
import com.ralbetec.jalnoren.base.audio.api.AudioPolicyApi;
import com.ralbetec.jalnoren.base.dialog.helper.DialogHelper;
import com.ralbetec.jalnoren.base.play.UrlAuthUtils;
import com.ralbetec.jalnoren.base.play.api.VideoApi;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.network.interceptor.RxTransformers;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.analytics.StatsManager;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.FullScreenConfigBean;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDalroLiaBean;
import com.ralbetec.jalnoren.core.service.record.AudioPlayCountBean;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.toast.ToastUtils;
import com.ralbetec.jalnoren.core.service.video.VideoCacheBean;
import com.ralbetec.jalnoren.core.service.video.VideoCacheDao;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.video.VideoPlayCountBean;
import com.ralbetec.jalnoren.core.service.video.BrareRexBean;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;
import com.ralbetec.jalnoren.core.service.video.VideoRecordDao;
import com.ralbetec.jalnoren.core.service.widget.dialog.ActionDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ActionDialogListener;
import com.ralbetec.jalnoren.core.util.ActivityUtils;
import com.ralbetec.jalnoren.core.util.ClickUtils;
import com.ralbetec.jalnoren.core.util.DateUtils;
import com.ralbetec.jalnoren.core.util.DensityUtils;
import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.ScreenUtils;
import com.ralbetec.jalnoren.core.util.SpanUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;
import playback.TimeFormatter;

/**
 * Acts as the proxy cache listener (onCacheAvailable), the ad view and ad event listener, and the
 * album-detail view for VideoPlayPresenter, so one object receives callbacks from all four
 * sources.
 */
public class VideoPlaySdkActivity extends BaseActivity implements CacheListener, AdView, AdEventListener, VideoContract.VideoPlayView {

    /**
     * Static, so it is shared by every instance of the activity. showScreenPopup sets it to true
     * and the screen popup's dismiss listener clears it. While it is true, audio-only playback is
     * allowed and the definition checks in getDownloadPath and getCachePath are bypassed.
     */
    public static boolean screenPopupOpen;

    /**
     * Toast texts indexed by playMode in doChangePlayMode, so the array needs an entry for each
     * playMode value, 0 and 1.
     */
    private String[] playModeLabels = {"", ""};
    /**
     * Indexed by playMode. Index 0 is the list-loop icon and index 1 the single-loop icon,
     * matching the cases in playNextByMode.
     */
    private int[] playModeIcons = {R.drawable.video_player_recycle_play_selector, R.drawable.video_player_single_play_selector};// 播放图标列表

    /******************************************************数据******************************************************/

    private List<VideoDetailBean> videoList = new ArrayList<>(); // 视频播放列表
    /**
     * Set only by showVideoList and handed to the album intro popup. It stays null when the list
     * comes solely from the intent and no album detail is ever requested.
     */
    private VideoAlbumDetailBean albumDetail; // 专辑详情

    private String sourcePage;
    /**
     * Zero means the play list came from the intent; resumePlayback then replays currentIndex. Any
     * other value makes resumePlayback fetch album detail, and it also keys the watch records read
     * back in findLastWatchedIndex.
     */
    private int topicId;
    /**
     * Passed to AlbumUtils.isVideoAlbum in many places. That result decides episode-number titles,
     * the definition checks on local files and whether currentPolicy is read in reports.
     */
    private String albumName;

    private String entryTag; // 入口标识
    /**
     * When true, showScreenPop and doLock skip the network check, since offline content needs no
     * connection.
     */
    private boolean isOfflinePage; // 是否是离线播放列表页面

    private int columnId; // 一级栏目id
    /**
     * When greater than zero after album detail loads, findTargetVideoIndex picks the episode by
     * its video number instead of the last-watched record.
     */
    private int targetVideoNo;

    /**
     * Points into videoList. getCurrentVideo returns null whenever it falls outside 0..size-1, so
     * callers must handle null.
     */
    private int currentIndex; // 当前播放的下标
    /**
     * Makes findLastWatchedIndex start one episode after the last-watched one, wrapping to 0 after
     * the final episode.
     */
    private boolean canPlayNext; // 当前播放的下一集标识
    /**
     * Forwarded unchanged to the presenter's loadAlbumDetail request.
     */
    private long pushId;

    /****************************************************播放器******************************************************/
    SimpleExoPlayerView playerView;
    /**
     * 播放器
     */
    private VideoPlayerController player;
    /**
     * 播放来源：1 在线，2 缓存，3 下载
     */
    private int playSource = 1;
    /**
     * 上次播放的视频地址
     */
    private String lastPlayUrl = "";
    /**
     * 当前播放的视频媒资策略
     */
    private BrareRexBean currentPolicy;
    /**
     * 视频播放策略集合
     */
    private List<BrareRexBean> policyList;
    /**
     * 断点续播的起始位置【位置是以毫秒为单位】
     */
    private int resumePosition = -1;
    /**
     * 0 is list loop and 1 is single loop. doChangePlayMode cycles it modulo 2.
     */
    private int playMode = 0;
    /**
     * Records the target layout while a scale animation runs: 0 for full screen and 1 for small.
     * onAnimationEnd resets it to -1. onPlayerClick ignores taps unless it is -1, and onResume,
     * loadInterstitialAd and onAdLoad read it to tell which layout is coming. initData sets it to
     * 1 before the first animation so early callbacks already treat the screen as small.
     */
    private int animState = -1;
    /**
     * Holds 1 or 2 as chosen in onPlayCheck, and is passed to the sleep popup to pick its variant.
     */
    private int sleepTimeMode = 0;

    /**
     * True while the current video plays through the alternate player view chosen for policy id
     * "101", false for the native player path.
     */
    private Boolean mgTvMode = false;

    /**
     * The screen popup's view, position and listener are built once, on the first showScreenPopup
     * call, and reused. Only the PopupWrapper is recreated each time it opens.
     */
    private PopupView screenView;
    private PopupPosition screenPosition;
    private PopupWrapper.PopupDismissListener screenListener;
    private PopupWrapper screenPopup;

    /**
     * Built lazily on the first album intro request, like the other popup groups below, and reused
     * afterwards.
     */
    private PopupView albumIntroView;
    private PopupPosition albumIntroPosition;
    private PopupWrapper.PopupDismissListener albumIntroListener;
    private PopupWrapper albumIntroPopup;

    /**
     * The download popup is kept in a field because onResume, onPause and onEventMainThread
     * forward lifecycle and download events to it.
     */
    private PopupView albumDownloadView;
    private PopupPosition albumDownloadPosition;
    private PopupWrapper.PopupDismissListener albumDownloadListener;
    private AlbumDownloadPopup albumDownloadPopup;

    /**
     * The watch-time limit popup pieces, built once in showWatchTimePopup.
     */
    private PopupView watchTimeView;
    private PopupPosition watchTimePosition;
    private WatchTimePopup.WatchTimeListener watchTimeListener;
    private WatchTimePopup watchTimePopup;

    /**
     * The rest-reminder popup pieces, built once in showSleepPopup. The instance is also read by
     * the ad callbacks to hold playback while it is showing.
     */
    private SleepTimePopup sleepTimePopup;
    private PopupView sleepTimeView;
    private PopupPosition sleepTimePosition;
    private SleepTimePopup.SleepTimeListener sleepTimeListener;

    /******************************************************播放统计******************************************************/

    private int playTotalTime = -1; // 视频播放总时长

    /**
     * High-water mark, in seconds, of the seek bar progress for the current video. onTracksChanged
     * resets it, and reportPlayCount uses it to decide the one-third and two-third watch flags.
     */
    private long viewedSeconds = 0L; // 当前播放的时间，用于统计
    /**
     * Set to the current time in milliseconds, as a string, on every playVideoAt call, so each
     * play-count record for one start shares a session id.
     */
    private String playSessionId = ""; // 当前播放会话的标识
    /**
     * Duration in milliseconds. It is captured in onTracksChanged and used as the seek bar maximum
     * and as the base for cache progress in onCacheAvailable.
     */
    private long totalDuration; // 视频总时长
    private String totalDurationText; // 视频时长文本
    /**
     * Created in initIntentExtras from the page, tag, topic and album values. It is released in
     * onDestroy, so it must exist before any report call.
     */
    private PlayReporter reporter;

    /**
     * Filled when the player reports its ready state (case 3). saveAudioPlayCount uses it as the
     * full length when splitting listening time into thirds.
     */
    private long mediaDurationSec; // 音视频总时长，以秒为单位
    /**
     * Zero means no audio session is being timed. logAudioStartTime sets it, and both
     * saveAudioPlayCount and the audio request error path clear it.
     */
    private long audioStartTime = 0L;

    /******************************************************订阅******************************************************/
    private Disposable prepareDisposable;

    /**
     * Handles for the per-second interval counters. A handle that is not yet disposed stops a
     * second counter from starting.
     */
    private Disposable fullScreenTimerDisposable;
    private Disposable smallScreenTimerDisposable;

    /**
     * Handle of the two-second delay before the bad-network hint. It lets scheduleNetBadHint keep
     * only one pending timer, and onPause cancel it.
     */
    private Disposable netBadDisposable;
    /**
     * A countdown over Long.MAX_VALUE milliseconds with a one-second interval, so it behaves as an
     * endless one-second ticker until it is cancelled.
     */
    private CountDownTimer tickTimer;
    /**
     * Set on every tick and cleared by onFinish. stopTickTimer calls onFinish itself, so the flag
     * stays accurate after a cancel.
     */
    private boolean tickerRunning = false;

    /******************************************************设置******************************************************/
    /**
     * 设置
     */
    private SettingManager settingManager;
    /**
     * Lets the interstitial ad be requested only on the first idle state after an attempt. It is
     * set back to true when the ad manager fails or times out, so a later idle state retries.
     */
    private boolean firstPlayAdPending = true;
    /**
     * Captured in onPause from whether the player was playing, so that onResume restarts only
     * videos the user had not paused.
     */
    private boolean autoResumeOnPlay = true;
    /**
     * True while the user drags the seek bar. This stops the bad-network hint, because buffering
     * caused by a seek is expected.
     */
    private boolean seeking;
    /**
     * Set when the screen popup closes after the episode changed. The next ready state then shows
     * the change-video hint once and clears the flag.
     */
    private boolean changeHintPending;
    /**
     * Normalized in initData so the width is always the longer side. Every layout and popup size
     * is computed from these two values.
     */
    private int screenWidth;
    private int screenHeight;

    /******************************************************代理******************************************************/

    private int slowSpeedCount;

    /**
     * 代理缓存服务器
     */
    private HttpProxyCacheServer proxyServer;

    /******************************************************播放位置******************************************************/
    /**
     * 是否播放的是已下载或已缓存的视频
     */
    private boolean playingDownloaded = false;
    /**
     * Set by getCachePath and onCacheAvailable, cleared by resetPlayFlags. Together with
     * playingDownloaded it means the media is local, so network checks are skipped and the seek
     * bar's secondary progress is shown full.
     */
    private boolean playingCache = false;

    /**
     * While true, the back key does nothing, tapping the full-screen player only toggles the
     * unlock hint, and only the long press in doLongUnLock clears it.
     */
    private boolean locked = false;

    /**
     * Posts UI work back to the activity through a weak reference, so queued messages do not keep
     * a finished activity alive. Message 0 hides the controls and list, 1 shows them, and 2
     * toggles the long-press unlock hint.
     */
    private static class PlayHandler extends Handler {

        private WeakReference<VideoPlaySdkActivity> activityRef;

        public PlayHandler(VideoPlaySdkActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected when a delayed message arrives; the
            // message is then ignored.
            VideoPlaySdkActivity activity = activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    case 0:
                        activity.hidePlayerChrome();
                        break;
                    case 1:
                        activity.showPlayerChrome();
                        break;
                    case 2:
                        activity.updateLongLockHint();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /******************************************************广告相关******************************************************/

    private AdPresenter adPresenter;
    /**
     * Holds only the interstitial ad manager (see getAdManagerInterfaceSuccess). Lifecycle resume
     * and pause, and the close calls made before popups, go through it.
     */
    private AdManagerInterface adManager;

    /**
     * Parameters last received from onAdPlatformChange for each banner slot. loadBannerAd copies
     * their remaining show time and their failed-platform list into the next request.
     */
    private AdParamBean topBannerParam;
    private AdParamBean middleBannerParam;
    private AdParamBean bottomBannerParam;

    /**
     * True from the moment an interstitial is loaded until it is dismissed or fails. While true, a
     * ready state pauses the video and the popups' dismiss handlers do not restart playback.
     */
    private boolean adShowing = false;

    /**
     * Seconds spent in each layout since the last pause. onPause reports both to StatsManager and
     * zeroes them.
     */
    private int fullScreenSeconds = 0;
    private int smallScreenSeconds = 0;

    /**
     * Stays null when the app config had not finished loading in initPlayer. The tick timer then
     * never triggers auto full screen.
     */
    private FullScreenConfigBean fullScreenConfig;
    /******************************************************其它状态数据******************************************************/

    private boolean paused = false;
    /**
     * currentIndex at the moment the screen popup opened. The dismiss listener compares it with
     * currentIndex to see whether the episode changed while the popup was open.
     */
    private int popupIndex;

    @BindView(2131493134)
    RelativeLayout fl_video_fl_player_layout;
    @BindView(2131493511)
    TextView tv_video_player_album;
    @BindView(2131493515)
    TextView tv_video_player_name;
    @BindView(2131493516)
    TextView tv_video_player_net;
    @BindView(2131493521)
    TextView tv_video_player_time;
    @BindView(2131493494)
    RelativeLayout rl_video_player_top;
    @BindView(2131493512)
    TextView tv_video_player_download;
    @BindView(2131493514)
    TextView tv_video_player_lock;
    @BindView(2131493517)
    TextView tv_video_player_screen;

    /**
     * The top banner slot shows only in the small layout, the second and third slots only in full
     * screen, and the sixth holds interstitials (see onAnimationStart and onAdLoad).
     */
    @BindView(2131493455)
    ViewGroup fl_ad_container;
    @BindView(2131493456)
    ViewGroup fl_ad_container2;
    @BindView(2131493457)
    ViewGroup fl_ad_container3;
    @BindView(2131493460)
    ViewGroup fl_ad_container6;

    @BindView(2131493481)
    LinearLayout ll_video_player_loading;
    @BindView(2131493480)
    LinearLayout ll_video_player_failed;
    @BindView(2131493513)
    TextView tv_video_player_failed;
    @BindView(2131493469)
    ImageView iv_video_player_failed_refresh;
    @BindView(2131493470)
    ImageView iv_video_player_loading;
    /**
     * Taken from the loading ImageView's drawable in initData. The cast requires that image to be
     * an AnimationDrawable.
     */
    private AnimationDrawable loadingAnim;

    @BindView(2131493479)
    LinearLayout ll_video_player_buffering;
    @BindView(2131493473)
    ImageView iv_video_player_play_state;
    @BindView(2131493468)
    ImageView iv_video_player_buffering;
    @BindView(2131493500)
    TextView tv_video_show_change_video;
    @BindView(2131493501)
    TextView tv_video_player_net_bad;
    private AnimationDrawable bufferingAnim;

    @BindView(2131493487)
    RelativeLayout rl_video_list;
    @BindView(2131493488)
    RelativeLayout rl_video_player;
    @BindView(2131493489)
    RelativeLayout rl_video_player_bg;
    @BindView(2131493490)
    RelativeLayout rl_video_player_bottom;
    @BindView(2131493502)
    TextView tv_show_time;
    @BindView(2131493497)
    SeekBar seekBar;
    @BindView(2131493499)
    TextView tv_length_time;
    @BindView(2131493472)
    ImageView iv_video_player_play_mode;

    @BindView(2131493467)
    ImageView iv_video_player_back;

    @BindView(2131493471)
    ImageView iv_video_player_long_lock;

    @BindView(2131493496)
    RecyclerView rv_video_list;
    /**
     * Wraps the same videoList instance that showVideoList refills in place, so
     * notifyDataSetChanged is enough to show new items.
     */
    private OttVideoAdapter videoListAdapter;
    private LinearLayoutManager videoListLayoutManager;

    /**
     * Used only to format the measured speed in a log line.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Id and rate key of whichever audio policy was requested last, main or backup. playAudio
     * overwrites both before each request, and saveAudioPlayCount reads them.
     */
    private String audioPolicyId;
    private String audioRateKey;

    // 控件
    private View mgTvView; // 咪咕播放控件
    /**
     * Tracks which player view is currently visible: playerView for native and local playback,
     * mgTvView for the alternate player.
     */
    private View activeView;

    // handler
    private PlayHandler uiHandler;

    /**
     * Builds every popup wrapper. releaseResources releases it during teardown.
     */
    private PopupFactory popupFactory;

    /**
     * Asks the user before playing over the network types treated as mobile. It is created in
     * initNetworkDialog and dismissed in releaseResources if it is showing.
     */
    private ActionDialog networkDialog;

    /**
     * Delegates to initPresenter, which is protected, so a subclass can return a different
     * VideoPlayPresenter implementation.
     */
    @Override
    protected IPresenter createPresenter() {
        return initPresenter();
    }

    protected VideoContract.VideoPlayPresenter initPresenter() {
        return new VideoPlayPresenter();
    }

    /**
     * Runs before the layout is set: it keeps the screen awake for the whole activity and colors
     * the navigation bar for the small layout the screen starts in.
     */
    @Override
    protected void preInit() {
        super.preInit();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applyScreenMode("small");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.video_activity_video_player_test;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void initEvents() {
    }

    /**
     * The call order matters. Screen metrics are read first because every later size uses them.
     * initPlayer creates settingManager, which initIntentExtras reads. initIntentExtras may
     * replace videoList, so the adapter in initVideoList is built afterwards. The listeners need
     * the player created in initPlayer.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Example: a display reported as 1080 by 1920 ends up as screenWidth 1920 and screenHeight
        // 1080.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        if (screenWidth < screenHeight) {
            screenWidth = displayMetrics.heightPixels;
            screenHeight = displayMetrics.widthPixels;
        }
        LogUtils.d("test", "onCreate: " + screenWidth + "-" + screenHeight);
        loadingAnim = (AnimationDrawable) iv_video_player_loading.getDrawable();
        bufferingAnim = (AnimationDrawable) iv_video_player_buffering.getDrawable();
        initPlayer();
        initIntentExtras();
        initVideoList();
        initPlayerListeners();
        initTickTimer();
        registerPlayerListeners();
        initNetworkDialog();
        animState = 1;
        // A one-millisecond scale to 0.69 with pivot (0.13, 0.74). Its end handler applies the
        // real small-layout margins, so the screen opens already in the small layout.
        animatePlayerView(1.0F, 0.69F, 1.0F, 0.69F, 0.13F, 0.74F, 1, fl_video_fl_player_layout, 1);
    }

    /**
     * Creates the handler, registers for EventBus (unregistered in releaseResources), loads
     * settings, inflates and attaches the native player view, gets the proxy cache server, and
     * requests all three banners. fullScreenConfig is read only if the app config has loaded.
     */
    private void initPlayer() {
        uiHandler = new PlayHandler(this);
        EventBus.getDefault().register(this);

        settingManager = SettingManager.getInstance();
        settingManager.load();

        playerView = (SimpleExoPlayerView) View.inflate(this, R.layout.video_view_player, null);
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayerClick();
            }
        });
        fl_video_fl_player_layout.addView(playerView);

        player = new VideoPlayerController(this, 1);
        // Attaches only once. When certificates are available, the overload taking an empty
        // InputStream array is used instead of the plain one.
        if (!player.isPlayerViewAttached()) {
            if (UrlAuthUtils.hasCertificates()) {
                player.attachPlayerView(playerView, new InputStream[0]);
            } else {
                player.attachPlayerView(playerView);
            }
        }
        activeView = playerView;

        proxyServer = CacheProxyManager.getInstance().getProxyServer();
        popupFactory = new PopupFactory();

        adPresenter = new AdPresenter(this, this);
        // Each banner load is keyed by a place id from the getters below, whose values depend on
        // the developer debug-ad flag.
        loadBannerAd(getTopBannerPlaceId());
        loadBannerAd(getMiddleBannerPlaceId());
        loadBannerAd(getBottomBannerPlaceId());

        AppConfigBean appConfigBean = AppConfigManager.getInstance().getAppConfig();
        if (appConfigBean != null && AppConfigManager.getInstance().isConfigLoaded()) {
            fullScreenConfig = appConfigBean.getOtherConfig().getFullScreenConfig();
        }
    }

    /**
     * Missing string extras become "" so later concatenation and comparisons do not meet null. The
     * reporter is created at the end, after every value it needs has been read.
     */
    private void initIntentExtras() {
        sourcePage = (null == getIntent().getStringExtra("page")) ? "" : getIntent().getStringExtra("page");
        isOfflinePage = getIntent().getBooleanExtra("is_off_line_page", false);
        entryTag = (null == getIntent().getStringExtra("tag")) ? "" : getIntent().getStringExtra("tag");
        columnId = getIntent().getIntExtra("column_id", 0);
        topicId = getIntent().getIntExtra("topic_id", 0);
        albumName = (null == getIntent().getStringExtra("album_name")) ? "" : getIntent().getStringExtra("album_name");
        currentIndex = getIntent().getIntExtra("pos", 0);
        canPlayNext = getIntent().getBooleanExtra("can_play_next", false);
        pushId = getIntent().getLongExtra("push_id", 0L);
        targetVideoNo = getIntent().getIntExtra("", 0);
        // A supplied play list replaces the empty default list. This happens before initVideoList
        // wraps videoList in the adapter.
        if (getIntent().getSerializableExtra("play_list") != null) {
            videoList = (List<VideoDetailBean>) getIntent().getSerializableExtra("play_list");
        }
        // Applies the filter only when the intent asks for it and the saved setting is currently
        // off.
        if (getIntent().getBooleanExtra("blue_filter", false)) {
            if (!settingManager.isBlueFilterOn()) {
                openFilter();
            }
        }
        reporter = new PlayReporter(context, sourcePage, entryTag, topicId, albumName);
        LogUtils.d("test", "initIntentExtra: " + sourcePage + "_" + entryTag + "_" + columnId + "_"
                + topicId + "_" + albumName + "_" + currentIndex + "_" + canPlayNext);
        LogUtils.d("test", "videoPlayList.size: " + videoList.size());
    }

    /**
     * Binds the episode list. The list's click handler plays the tapped episode unless the click
     * came too fast or the episode is already the current one.
     */
    private void initVideoList() {
        videoListAdapter = new OttVideoAdapter(videoList, AlbumUtils.isVideoAlbum(albumName));
        videoListLayoutManager = new LinearLayoutManager(this);
        rv_video_list.setLayoutManager(videoListLayoutManager);
        rv_video_list.setAdapter(videoListAdapter);

        videoListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ClickUtils.isFastClick()) {
                    if (currentIndex != position) {
                        reporter.reportClick("play_page", "\u624b\u52a8\u5207\u6362\u5355\u96c6");
                        reporter.reportAction("");
                        playVideoAt(position);
                    }
                }
            }
        });
    }

    /**
     * Registers the seek bar handler and the player's network and playback callbacks. The playback
     * callbacks are where buffering UI, policy fallback and end-of-media advancing are decided.
     */
    private void initPlayerListeners() {
        // 拖动条事件
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        // 网络状态变化事件
        player.setOnNetConnectStateChangeListener(new NetConnectListener() {
            @Override
            public void onNetConnectStateChanged() {
                updateNetText();
            }
        });
        // 播放事件
        player.setPlaybackListener(new PlaybackListener() {
            // Reports the error under the current policy id. Only native video playback with the
            // primary policy (type 0, the first list entry) falls back to the backup policy at
            // index 1. Every other case pauses on the failure panel with the "address error"
            // reason 1.
            @Override
            public void onError(final int type, final VideoException error) {
                if (null != currentPolicy) {
                    ErrorReporter.report(context, error, currentPolicy.getPolicyId());
                }
                showTip("" + error.getErrorCode());
                if (player.isVideoMode() && player.isExoPlayerMode()) {
                    if (null != currentPolicy && currentPolicy.getPolicyType() == 0) {
                        StatsManager.getInstance().recordEvent(context, "", "play_error", "\u7b2c\u4e00\u6b21\u8bf7\u6c42\u5931\u8d25");
                        showTip("\u81ea\u52a8\u5237\u65b0--\u5207\u6362\u5907\u9009\u7b56\u75651");
                        pausePlayback();
                        resetPlayFlags();
                        // 切换到备用策略
                        switchToBackupPolicy();
                    } else {
                        showTip("\u51fa\u73b0\u9ed8\u8ba4\u7b56\u7565\u53d6\u5730\u5740\u5931\u8d25\u8fc7\uff0c\u64ad\u653e\u5931\u8d25\uff0c\u63d0\u793a\u7528\u6237\u5237\u65b0");
                        showFailure(1);
                    }
                } else {
                    showTip("\u51fa\u73b0\u9ed8\u8ba4\u7b56\u7565\u53d6\u5730\u5740\u5931\u8d25\u8fc7\uff0c\u64ad\u653e\u5931\u8d25\uff0c\u63d0\u793a\u7528\u6237\u5237\u65b0");
                    showFailure(1);
                }
            }

            // Samples below the minimum speed for the current definition key are counted. When the
            // count exceeds 5 during native video playback on the primary policy, playback moves
            // to the third policy if the list has three entries, otherwise to the backup. A
            // buffering state resets the count, so six slow samples without buffering in between
            // are needed.
            @Override
            public void onSpeedChanged(final double speed) {
                if (AlbumUtils.isVideoAlbum(albumName) || !isScreenPopupOpen()) {
                    if (null == currentPolicy) {
                        return;
                    }
                    LogUtils.d("zzzz", "#### onNext " + decimalFormat.format(speed) + "");
                    // Example: with five slow samples already counted, the sixth makes
                    // slowSpeedCount 6. That exceeds 5 and triggers the policy switch below.
                    if (speed < DefinitionUtils.getMinSpeed(currentPolicy.getDefinitionKey())) {
                        slowSpeedCount++;
                    }
                    // 只处理第一播放源的策略
                    if (player.isVideoMode() && player.isExoPlayerMode() && slowSpeedCount > 5) {
                        showTip("\u76d1\u6d4b\u5230\u7f51\u901f\u6162");
                        LogUtils.d("zzzz", "#### onNext \u7f51\u901f\u6162");
                        if (currentPolicy.getPolicyType() == 0) {
                            pausePlayback();
                            resetPlayFlags();
                            if (policyList.size() == 3) {
                                showTip("");
                                switchToThirdPolicy();
                            } else {
                                showTip("");
                                switchToBackupPolicy();
                            }
                        }
                    }
                }
            }

            // Maps player states to UI work: 1 may start the first interstitial, 2 shows
            // buffering, 3 clears the overlays and starts ticking (or pauses if an ad is up), and
            // 4 records completion and advances.
            @Override
            public void onPlayStateChanged(int state) {
                LogUtils.d("test", "onPlayStateChanged: " + state);
                LogUtils.d("", "onPlayStateChanged: " + state + "-" + firstPlayAdPending + "-" + adShowing);

                switch (state) {
                    case 1:
                        // Requests the interstitial only once per pending flag, and never while an
                        // ad is already up or the screen popup is open. The flag is cleared before
                        // the request, so repeated idle states do not load it again.
                        if (firstPlayAdPending && !adShowing && !isScreenPopupShowing()) {
                            firstPlayAdPending = false;
                            loadInterstitialAd();
                        }
                        stopTickTimer();
                        break;
                    case 2:
                        slowSpeedCount = 0;
                        // Buffering UI is not shown over the loading overlay, which already covers
                        // the player while a new video starts.
                        if (!isLoading()) {
                            showBuffering();
                            scheduleNetBadHint();
                        }
                        stopTickTimer();
                        break;
                    case 3:
                        if (adShowing) {
                            pausePlayback();
                        } else {
                            // Stores the duration in whole seconds for the audio third
                            // calculations, dropping the fraction. For example, 215800 ms becomes
                            // 215.
                            mediaDurationSec = player.getDuration() / 1000L;
                            showChangeVideoHint();
                            hideLoading();
                            hideBuffering();
                            startTickTimer();
                        }
                        break;
                    case 4:
                        // 统计播放信息
                        if (player.isVideoMode()) {
                            // Type 1 marks a play-count record written at natural completion.
                            // Other call sites write type 0.
                            reportPlayCount(1);
                            VideoDetailBean currentVideo = getCurrentVideo();
                            if (currentVideo != null) {
                                reporter.reportComplete(currentVideo);
                            }
                        } else {
                            saveAudioPlayCount();
                        }
                        // Advances after the statistics are written, because playVideoAt changes
                        // currentIndex and resets the per-video state.
                        playNextByMode();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTracksChanged() {
                LogUtils.d("test", "onTracksChanged: " + player.isPlaying() + "_" + player.getPlaybackState());
                reporter.reportTracksChanged();
                // Treated as the start of fresh media: the start and info reports are sent, then
                // the seek bar is reset to the new duration.
                if (player.getPlaybackState() == 2) {
                    reporter.reportPlayStart(context, playingDownloaded, playingCache,
                            AlbumUtils.isVideoAlbum(albumName) ? currentPolicy.getPolicyType() : -1);
                    VideoDetailBean videoDetailBean = getCurrentVideo();
                    if (videoDetailBean != null) {
                        LogUtils.d("test", "videoTimeShowLong=" + viewedSeconds);
                        reporter.reportVideoInfo(videoDetailBean);
                    }
                    totalDuration = player.getDuration();
                    totalDurationText = TimeFormatter.format(totalDuration);
                    tv_show_time.setText("00:00");
                    viewedSeconds = 0L;
                    tv_length_time.setText(totalDurationText);
                    seekBar.setMax((int) totalDuration);
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(0);
                    // Local media is fully available, so the secondary progress is filled to the
                    // end straight away.
                    if (playingDownloaded || playingCache) {
                        seekBar.setSecondaryProgress((int) totalDuration);
                    }
                    // A position saved before a pause or policy switch is restored by seeking once
                    // the new tracks are known.
                    if (resumePosition > 0) {
                        LogUtils.print("SeekBarProgress", " onTracksChanged position = " + (int) player.getCurrentPosition());
                        seekBar.setProgress(resumePosition);
                        player.seekTo(resumePosition);
                    }
                }
            }
        });
    }

    /**
     * Uses index 1 of the video's policy list, which initPolicies guarantees exists by duplicating
     * a single policy. A cache file for the video takes priority over a new URL request. Passing
     * no slave policy means a second failure goes straight to the error panel.
     */
    private void switchToBackupPolicy() {
        VideoDetailBean currentVideo = getCurrentVideo();
        if (null != currentVideo) {
            currentPolicy = currentVideo.getBrareRex().get(1);
            if (getCachePath(currentVideo.getVideoId()) != null) {
                LogUtils.d("test", "playVideoByCache");
                player.play(getCachePath(currentVideo.getVideoId()));
            } else {
                prepareVideoUrl(currentVideo, currentPolicy, null, false);
            }
            startPlayback();
        }
    }

    /**
     * Uses index 2. It is called only after onSpeedChanged has checked that the list holds exactly
     * three policies.
     */
    private void switchToThirdPolicy() {
        VideoDetailBean currentVideo = getCurrentVideo();
        if (null != currentVideo) {
            currentPolicy = currentVideo.getBrareRex().get(2);
            prepareVideoUrl(currentVideo, currentPolicy, null, false);
            startPlayback();
        }
    }

    private void initTickTimer() {
        // Each tick counts one second of playing time, auto-switches to full screen at most once
        // per count, refreshes the clock and moves the seek bar.
        tickTimer = new CountDownTimer(Long.MAX_VALUE, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tickerRunning = true;
                playTotalTime++;
                // playTotalTime starts at -1, so the first tick makes it 0. Because it must equal
                // the interval exactly, the switch fires once, for example when the count reaches
                // 30 with a 30-second interval. It is skipped if any overlay, popup, dialog or
                // loading panel is up, or if the screen is already full. 1.4492754 is about 1 /
                // 0.69, which scales the small player back to full size.
                if (fullScreenConfig != null && 1 == fullScreenConfig.getIsAutoFullScreen() && playTotalTime == fullScreenConfig.getFullScreenIntervalTime() &&
                        !isFailedShowing() && !isNetworkDialogShowing() && !isLoading() && !isAnyPopupShowing() && rl_video_list.getVisibility() == View.VISIBLE) {
                    animatePlayerView(1.0F, 1.4492754F, 1.0F, 1.4492754F, 0.13F, 0.74F, 400, fl_video_fl_player_layout, 0);
                }
                updateClock();
                // Progress moves only while playing, so a paused video keeps its bar position.
                if (player.isPlaying()) {
                    seekBar.setProgress((int) player.getCurrentPosition());
                }
            }

            @Override
            public void onFinish() {
                tickerRunning = false;
            }
        };
    }

    /**
     * Each listener receives this activity and is added to the player's event listeners; the
     * player status listener is set separately.
     */
    private void registerPlayerListeners() {
        DailyLimitListener dailyLimitListener = new DailyLimitListener(this);
        NetworkStateListener networkStateListener = new NetworkStateListener(this);
        PlayRecordListener playRecordListener = new PlayRecordListener(this);
        PlayerStatusListener playerStatusListener = new PlayerStatusListener(this);

        player.addPlayerEventListeners(dailyLimitListener);
        player.addPlayerEventListeners(networkStateListener);
        player.addPlayerEventListeners(playRecordListener);
        player.setPlayerStatusListener(playerStatusListener);
    }

    /**
     * 播放前检查的结果：0 观看时长，1/2 休息设置，3 网络
     */
    @Override
    public void onPlayCheck(int state) {
        // State codes follow the javadoc above. Case 0 resets today's watch time and date, then
        // blocks on the watch-time popup only when the daily limit is reached; otherwise it starts
        // playback.
        switch (state) {
            case 0:
                if (DailyLimitListener.isLimitReached()) {
                    settingManager.setTodayWatchTime(0);
                    settingManager.setWatchDate(DateUtils.getCurrentDate(new SimpleDateFormat("yyyy-MM-dd")));
                    pausePlayback();
                    showWatchTimePopup();
                    break;
                }
                startPlayback();
                break;
            case 1:
                pausePlayback();
                sleepTimeMode = 1;
                showSleepPopup(sleepTimeMode);
                break;
            case 2:
                pausePlayback();
                sleepTimeMode = 2;
                showSleepPopup(sleepTimeMode);
                break;
            case 3:
                // Local media needs no network, so the check is skipped for downloads and cached
                // files.
                if (!playingDownloaded && !playingCache) {
                    String netType = NetworkUtils.getNetworkType(context);
                    LogUtils.d("test", "net=" + netType);
                    // Codes "0" and "1" let playback continue. Codes "2" to "4", which
                    // checkNetworkAllowed also treats as mobile, pause and show the dialog unless
                    // mobile play is allowed permanently or for this session. Any other code shows
                    // the no-network failure.
                    switch (netType) {
                        case "0":
                        case "1":
                            return;
                        case "2":
                        case "3":
                        case "4":
                            if (!settingManager.isMobileNetPlayAllowed() && !settingManager.isMobileNetPlayAllowedOnce()) {
                                pausePlayback();
                                if (!isNetworkDialogShowing()) {
                                    networkDialog.show();
                                }
                            }
                            return;
                        default:
                            showFailure(0);
                            return;
                    }
                }
                return;
            default:
                break;
        }
    }

    private void initNetworkDialog() {
        // Confirm grants the one-time mobile allowance, which both checkNetworkAllowed and
        // onPlayCheck accept, and then resumes. Cancel closes the screen.
        networkDialog = new ActionDialog(this, new ActionDialogListener() {

            @Override
            public void onConfirm() {
                // 点击继续按钮
                settingManager.setMobileNetPlayAllowedOnce(true);
                resumePlayback();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }
        }, false, "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("test", "onResume: playTotalTime=" + playTotalTime);
        paused = false;
        if (adManager != null) {
            adManager.resume();
        }
        // Restarts the per-layout second counter. During an animation, animState gives the layout
        // being entered; otherwise the episode list's visibility tells small from full screen.
        switch (animState) {
            case 0:
                startFullScreenTimer();
                stopSmallScreenTimer();
                break;
            case 1:
                stopFullScreenTimer();
                startSmallScreenTimer();
                break;
            default:
                if (rl_video_list.getVisibility() == View.VISIBLE) {
                    stopFullScreenTimer();
                    startSmallScreenTimer();
                } else {
                    startFullScreenTimer();
                    stopSmallScreenTimer();
                }
                break;
        }
        // The native view is reattached if the player lost it while in the background.
        if (player.isExoPlayerMode()) {
            if (!player.isPlayerViewAttached()) {
                if (UrlAuthUtils.hasCertificates()) {
                    player.attachPlayerView(playerView, new InputStream[0]);
                } else {
                    player.attachPlayerView(playerView);
                }
            }
        }

        // 网络
        settingManager = SettingManager.getInstance();
        // Refreshes the network label, since the connection may have changed while paused.
        updateNetText();
        // 播放
        if (player.isPrepared()) {
            // Resumes only prepared media, only if the user had been playing before the pause, and
            // only while no intro or download popup is open. Video albums must also pass the
            // mobile-network check.
            if (AlbumUtils.isVideoAlbum(albumName)) {
                if (checkNetworkAllowed() && !isAnyPopupShowing()) {
                    if (autoResumeOnPlay) {
                        resumePlayback();
                    }
                }
            } else {
                if (!isAnyPopupShowing()) {
                    if (autoResumeOnPlay) {
                        resumePlayback();
                    }
                }
            }
        }
        if (albumDownloadPopup != null) {
            albumDownloadPopup.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        LogUtils.d("test", "onPause: " + fullScreenSeconds + "-" + smallScreenSeconds);
        if (null != adManager) {
            adManager.pause();
        }
        cancelNetBadHint();
        stopFullScreenTimer();
        stopSmallScreenTimer();
        // Flushes the seconds spent in each layout to statistics, then zeroes them so the next
        // resume counts from scratch.
        StatsManager.getInstance().recordEventValue(this, "", "full_screen", "", fullScreenSeconds);
        StatsManager.getInstance().recordEventValue(this, "", "small_screen", "", smallScreenSeconds);
        fullScreenSeconds = 0;
        smallScreenSeconds = 0;
        // With the screen popup open, playback keeps going in the background with KeepLiveService
        // running, and this method returns before pausing. A playing video's saved position is
        // cleared.
        if (isScreenPopupShowing()) {
            startService(new Intent(this, KeepLiveService.class));
            if (player.isPlaying() && player.isVideoMode()) {
                resumePosition = -1;
            }
            return;
        }
        // In state 1 the playing flag is left as it was. Otherwise it remembers whether to
        // auto-resume, then pauses, which also saves the position.
        if (player.getPlaybackState() != 1) {
            if (player.isPlaying()) {
                autoResumeOnPlay = true;
            } else {
                autoResumeOnPlay = false;
            }
        }
        pausePlayback();
        if (null != albumDownloadPopup) {
            albumDownloadPopup.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("test", "onStop: playTotalTime=" + playTotalTime);
        if (isScreenPopupShowing()) {
            return;
        }
        // Writes a type-0 play-count record and the accumulated tick seconds, then resets the tick
        // count to -1 so the auto full-screen trigger can fire again next session. All of this is
        // skipped while the screen popup is open.
        reportPlayCount(0);
        if (playTotalTime > 0) {
            StatsManager.getInstance().recordEventValue(this, "", "play_time", "", playTotalTime);
        }
        playTotalTime = -1;
    }

    /**
     * Splits the watched seconds against the duration in seconds to fill the one-third and
     * two-third ids. The cache id is the video id only when the video played from cache.
     */
    private void reportPlayCount(int type) {
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null) {
            int oneOfThreeId = videoDetailBean.getVideoId();
            String policyId = null != currentPolicy ? currentPolicy.getPolicyId() : "";
            int cacheVideoId = playingCache ? oneOfThreeId : 0;
            // Example: a 90000 ms video gives totalSeconds 90 and third 30. Watching 20 s leaves
            // both ids 0. Watching 40 s sets oneOfThreeId to the video id and twoOfThreeId to 0.
            // Watching 70 s (at least 60) sets both to the video id.
            long totalSeconds = totalDuration / 1000L;
            long watched = viewedSeconds;
            long third = totalSeconds / 3L;
            int twoOfThreeId;
            if (watched < third) {
                oneOfThreeId = 0;
                twoOfThreeId = 0;
            } else if (viewedSeconds < third || viewedSeconds >= third * 2L) {
                twoOfThreeId = oneOfThreeId;
            } else {
                twoOfThreeId = 0;
            }
            PlayCountRecorder.save(new VideoPlayCountBean(topicId, videoDetailBean.getVideoId(),
                    type, (int) viewedSeconds, playSessionId, videoDetailBean.getVideoDefinition(),
                    policyId, cacheVideoId, oneOfThreeId, twoOfThreeId, playSource, videoDetailBean.getVideoType()));
        }
    }

    /**
     * The interstitial's showing state is stored in the ad settings before the presenter detaches,
     * and releaseResources runs before the base class teardown.
     */
    @Override
    protected void onDestroy() {
        reporter.release();
        BbAd.Setting.getDefault(context).setDestroyedOnInterstitialAdShowing(adShowing);
        adPresenter.detachView();
        releaseResources();
        super.onDestroy();
    }

    /**
     * 视频恢复播放
     */
    private void resumePlayback() {
        // With the screen popup open, the keep-alive service is stopped and playback resumes only
        // from a saved position. Otherwise a saved position is seeked to, and without one the
        // video restarts from scratch. An intent-supplied list replays currentIndex, while an
        // album reloads its detail, and showVideoList then calls playVideoAt.
        LogUtils.d("test", "playResume: " + resumePosition);
        if (isScreenPopupShowing()) {
            try {
                stopService(new Intent(this, KeepLiveService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resumePosition > 0) {
                LogUtils.print("SeekBarProgress", " playResume 111 playPosition = " + resumePosition);
                player.seekTo(resumePosition);
                startPlayback();
            }
            return;
        }
        if (resumePosition > 0) {
            LogUtils.print("SeekBarProgress", " playResume 222 playPosition = " + resumePosition);
            player.seekTo(resumePosition);
            startPlayback();
        } else {
            if (topicId == 0) {
                playVideoAt(currentIndex);
            } else {
                requestAlbumDetail();
            }
        }
    }

    /**
     * 视频开始播放
     *
     * @param position 播放位置
     */
    public void playVideoAt(int position) {
        // The central start routine: it clears the previous media, selects and scrolls to the
        // episode, sets the title, then picks the source. A finished download comes first, then
        // the cache, then a network URL through the policies. A pending URL request is disposed
        // first, so a late result cannot play over the new episode.
        LogUtils.d("test", "playVideo: " + position);
        if (prepareDisposable != null) {
            prepareDisposable.dispose();
        }
        stopPlayback();
        resetPlayFlags();
        resumePosition = -1;
        hideFailure();
        showLoading();
        // An out-of-range position falls back to the first episode. For example, position 7 in a
        // five-item list plays index 0.
        if (position >= 0 && position <= videoList.size() - 1) {
            currentIndex = position;
        } else {
            currentIndex = 0;
        }
        videoListLayoutManager.scrollToPositionWithOffset(currentIndex, 0);
        videoListAdapter.setSelectedPosition(currentIndex);
        videoListAdapter.notifyDataSetChanged();
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean == null) {
            return;
        }
        if (AlbumUtils.isVideoAlbum(albumName)) {
            // Video albums prefix the title with the 1-based episode number; other albums hide the
            // album label and show only the name.
            tv_video_player_name.setText("" + (currentIndex + 1) + "" + videoDetailBean.getVideoName());
        } else {
            tv_video_player_album.setVisibility(View.GONE);
            tv_video_player_name.setText(videoDetailBean.getVideoName());
        }
        if (isScreenPopupShowing()) {
            updateScreenPopupTitle(videoDetailBean);
        }
        // Must run before getDownloadPath and getCachePath, which compare against currentPolicy's
        // definition key for video albums.
        initPolicies(videoDetailBean);
        playSessionId = String.valueOf(System.currentTimeMillis());

        // Source codes for playSource: 3 is a downloaded file, 2 is a cache file, and 1 (set at
        // field initialization) is online.
        String downloadPath = getDownloadPath(videoDetailBean.getVideoId());
        if (downloadPath != null) {
            LogUtils.d("test", "playVideoByDownload");
            showTip("\u64ad\u653e\u4e0b\u8f7d\u597d\u7684\u89c6\u9891");
            playSource = 3;
            adjustAudioForPopup();
            playUrl(downloadPath);
            // Cleared because no network URL is in use for local playback.
            lastPlayUrl = "";
            reportPlayCount(0);
        } else {
            String cachePath = getCachePath(videoDetailBean.getVideoId());
            if (cachePath != null) {
                LogUtils.d("test", "playVideoByCache");
                showTip("\u64ad\u653e\u7f13\u5b58\u597d\u7684\u89c6\u9891");
                playSource = 2;
                adjustAudioForPopup();
                playUrl(cachePath);
                lastPlayUrl = "";
                reportPlayCount(0);
            } else {
                // The network paths return early without saving a watch record or starting
                // playback when the connection is not allowed or no policy exists.
                if (!checkNetworkAllowed()) {
                    return;
                }
                if (policyList == null || policyList.isEmpty()) {
                    showFailure(1);
                    return;
                }
                // Plays audio only while the screen popup is open and the video has audio
                // policies; the URL then comes from the audio policy service.
                if (shouldPlayAudioOnly(videoDetailBean)) {
                    LogUtils.d("ListenBeforeSleepMode", " playAudioByPolicy ");
                    player.setPlayerType(1);
                    player.enterAudioMode();
                    playAudio(videoDetailBean);
                } else {
                    LogUtils.d("test", "playVideoByPolicy");
                    showTip("");
                    reporter.reportRequest(sourcePage, videoDetailBean);
                    // Policy id "101" routes playback through the alternate player type and its
                    // view, played by key. Every other policy uses the native view, with an
                    // authenticated URL request that falls back to the second policy.
                    if (currentPolicy.getPolicyId().equals("101")) {
                        LogUtils.d("test", "PlayMode: play video mode is MgPlay");
                        mgTvMode = true;
                        player.setPlayerType(2);
                        initMgTvView();
                        activeView = mgTvView;
                        mgTvView.setVisibility(View.VISIBLE);
                        playerView.setVisibility(View.GONE);
                        playMgTv();
                    } else {
                        LogUtils.d("test", "PlayMode: play video mode is Native");
                        mgTvMode = false;
                        player.setPlayerType(1);
                        player.exitAudioMode();
                        initPlayerView();
                        activeView = playerView;
                        playerView.setVisibility(View.VISIBLE);
                        if (mgTvView != null) {
                            mgTvView.setVisibility(View.GONE);
                        }
                        // Index 1 always exists here because initPolicies duplicates a single
                        // policy.
                        prepareVideoUrl(videoDetailBean, policyList.get(0), policyList.get(1), true);
                    }
                }
            }
        }
        // Reached for local sources and after a network request has been started. The URL arrives
        // asynchronously, and startPlayback is called before it is available.
        saveWatchRecord();
        startPlayback();
    }

    /**
     * 初始化咪咕播放控件
     */
    private void initMgTvView() {
        // Built only once. It is called right after setPlayerType(2), and the cast assumes the
        // player then in use provides a view. Clicks on it behave like clicks on the native view.
        if (mgTvView == null) {
            mgTvView = ((PlayerViewProvider) player.getPlayer()).getView();
            mgTvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPlayerClick();
                }
            });
            fl_video_fl_player_layout.addView(mgTvView);
        }
    }

    private void initPlayerView() {
        // Recreates the native view only if it is missing, then attaches it to the player the same
        // way initPlayer does.
        if (playerView == null) {
            playerView = (SimpleExoPlayerView) View.inflate(this, R.layout.video_view_player, null);
            playerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPlayerClick();
                }
            });
            fl_video_fl_player_layout.addView(playerView);
        }
        if (!player.isPlayerViewAttached()) {
            if (UrlAuthUtils.hasCertificates()) {
                player.attachPlayerView(playerView, new InputStream[0]);
            } else {
                player.attachPlayerView(playerView);
            }
        }
    }

    /**
     * 播放URL（下载地址或者本地缓存）
     *
     * @param url
     */
    private void playUrl(String url) {
        // Local files always play on the native player type, so the native view is shown and the
        // alternate view hidden.
        player.setPlayerType(1);
        player.play(url);
        playerView.setVisibility(View.VISIBLE);
        if (mgTvView != null) {
            mgTvView.setVisibility(View.GONE);
        }
        activeView = playerView;
    }

    /**
     * 通过咪咕播放
     */
    private void playMgTv() {
        // Relies on the caller having a non-null current video and currentPolicy, as playVideoAt
        // does just before.
        player.playByKey(getCurrentVideo().getMgTvKey(), currentPolicy.getDefinitionKey(), 2);
    }

    /**
     * 初始化播放策略
     *
     * @param videoDetailBean
     */
    private void initPolicies(VideoDetailBean videoDetailBean) {
        // Works on the list returned by the video, so the type numbers and any duplicate entry are
        // written into that list. If the list is null or empty, currentPolicy keeps its previous
        // value.
        policyList = videoDetailBean.getBrareRex();
        if (policyList != null && !policyList.isEmpty()) {
            // The policy type becomes its list index, so type 0 always means the primary policy.
            // Both error fallbacks test for that.
            for (int i = 0; i < policyList.size(); i++) {
                policyList.get(i).setPolicyType(i);
            }
            currentPolicy = policyList.get(0);
            // 只有一个策略时，用它自己作为备用策略
            if (policyList.size() == 1) {
                // Example: [A] becomes [A, A], so the backup retries the same policy. A later call
                // sees size 2 and does not add another copy.
                policyList.add(currentPolicy);
            }
            LogUtils.d("test", "initPolicy=" + policyList.size());
        }
    }

    /**
     * 重置播放标识
     */
    private void resetPlayFlags() {
        // Unregistering stops progress from an earlier proxy download from being applied to the
        // next video.
        playingDownloaded = false;
        playingCache = false;
        if (proxyServer != null) {
            proxyServer.unregisterCacheListener(this);
        }
    }

    /**
     * 获取下载播放地址
     *
     * @param videoId
     * @return
     */
    private String getDownloadPath(int videoId) {
        // Download records are keyed by the video id as a string.
        DownloadInfo videoDownloadInfo = DownloadManager2.getInstance().getDownloadInfo("" + videoId);
        // Uses the download only when it is finished and, for video albums, when the requested
        // definition key compares at or below the downloaded one as a string, or when the screen
        // popup is open. A lower-definition download is skipped in favor of the network.
        if (videoDownloadInfo != null && videoDownloadInfo.getState() == DownloadState.FINISHED &&
                (!AlbumUtils.isVideoAlbum(albumName) || currentPolicy.getDefinitionKey().compareTo(videoDownloadInfo.getVideoDefinition()) <= 0 || isScreenPopupOpen())) {
            LogUtils.d("test", "getVideoDownloadInfo=" + videoDownloadInfo.getFileSavePath());
            setCurrentDefinition(videoDownloadInfo.getVideoDefinition());
            playingDownloaded = true;
            return videoDownloadInfo.getFileSavePath();
        }
        playingDownloaded = false;
        return null;
    }

    /**
     * 获取缓存播放地址
     *
     * @param videoId
     * @return
     */
    private String getCachePath(int videoId) {
        // Reset first so a null return always leaves the flag false.
        playingCache = false;
        VideoCacheBean videoCacheBean = VideoCacheDao.query(videoId);
        String playPath;
        if (videoCacheBean != null) {
            File cacheFile = new File(videoCacheBean.getVideoCachePath());
            // A record whose file is gone, or whose stored length is not positive, has its file
            // deleted and is not used.
            if (cacheFile.exists() && videoCacheBean.getVideoFileLength() > 0L) {
                LogUtils.d("test", "playVideoByCache=" + videoCacheBean.getVideoCachePath());
                // Same definition rule as getDownloadPath. A lower-definition cache is kept on
                // disk but not played.
                if (!AlbumUtils.isVideoAlbum(albumName) || currentPolicy.getDefinitionKey().compareTo(videoCacheBean.getVideoDefinition()) <= 0
                        || isScreenPopupOpen()) {
                    setCurrentDefinition(videoCacheBean.getVideoDefinition());
                    if (proxyServer != null) {
                        // Touches the file through the proxy server and the record through
                        // VideoCacheDao before playing it.
                        proxyServer.touchFile(cacheFile);
                        VideoCacheDao.touch(videoCacheBean);
                    }
                    playPath = videoCacheBean.getVideoCachePath();
                } else {
                    playPath = null;
                }
            } else {
                FileUtils.deleteFile(cacheFile);
                playPath = null;
            }
        } else {
            playPath = null;
        }
        if (playPath != null) {
            playingCache = true;
        }
        return playPath;
    }

    /**
     * 准备视频路由请求
     *
     * @param videoDetailBean
     * @param policy
     * @param slavePolicy
     * @param needAuth
     */
    private void prepareVideoUrl(VideoDetailBean videoDetailBean, BrareRexBean policy, BrareRexBean slavePolicy, Boolean needAuth) {
        String[] type = videoDetailBean.getUrl().split("://");
        LogUtils.d("test", "type.length=" + type.length);
        if (type.length > 1) {
            videoDetailBean.setVideoToken(type[1]);
        }
        fetchPlayUrl(videoDetailBean.getVideoId(), videoDetailBean.getVideoToken(),
                policy, slavePolicy, needAuth);
    }

    /**
     * 按音频策略播放
     */
    private void playAudio(final VideoDetailBean videoDetailBean) {

        // The first audio policy is the main one; its id and rate key are recorded before the
        // request so the play-count record names the policy actually used. getAudioPolicyBeans
        // must be non-empty here.
        final List<AudioDalroLiaBean> audioDalroLiaBeans = videoDetailBean.getAudioPolicyBeans();
        final AudioDalroLiaBean mainPolicyBean = audioDalroLiaBeans.get(0);
        final int[] isSpare = {0}; // 0表示主播放策略，1表示备份策略
        audioPolicyId = mainPolicyBean.getDalroLiaId();
        audioRateKey = mainPolicyBean.getPlayRateKey();
        new AudioPolicyApi().getAudioUrl(videoDetailBean.getAudioId(), mainPolicyBean.getDalroLiaId(), mainPolicyBean.getPlayRateKey())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(@NonNull Throwable throwable) throws Exception {
                        // 主服务失败，那么再请求一次备服务
                        if (audioDalroLiaBeans.size() > 1) {
                            // On a main-service error, the second audio policy is tried once, and
                            // its id and rate key replace the recorded ones. With a single policy,
                            // the error passes through to onError.
                            AudioDalroLiaBean audioDalroLiaBeanBackup = audioDalroLiaBeans.get(1);
                            AudioPolicyApi audioPolicyApi = new AudioPolicyApi();
                            isSpare[0] = 1;
                            audioPolicyId = audioDalroLiaBeanBackup.getDalroLiaId();
                            audioRateKey = audioDalroLiaBeanBackup.getPlayRateKey();
                            return audioPolicyApi.getAudioUrl(videoDetailBean.getAudioId(), audioDalroLiaBeanBackup.getDalroLiaId(), audioDalroLiaBeanBackup.getPlayRateKey());
                        }
                        return Observable.error(throwable);
                    }
                }).compose(RxTransformers.ioToMain())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        prepareDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Object result) {
                        // Playback starts on the returned URL, and timing starts with it so
                        // saveAudioPlayCount can measure listening time.
                        String audioUrl = (String) result;
                        LogUtils.print("playAudioByPolicy", "audioUrl = " + audioUrl);
                        player.play(audioUrl);
                        logAudioStartTime();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.print("playAudioByPolicy", "onError = " + e.getMessage());
                        // The failure reason is 0 (no network) when the mobile check fails or
                        // there is no connection, and 1 (address error) when connected.
                        if (!checkNetworkAllowed()) {
                            showFailure(0);
                        } else if (NetworkUtils.isConnected(context)) {
                            showFailure(1);
                        } else {
                            showFailure(0);
                        }
                        // Clearing the start time stops a failed request from being counted as
                        // listening time.
                        audioStartTime = 0L;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 视频路由请求
     *
     * @param videoId
     * @param token
     * @param policy
     * @param slavePolicy
     * @param needAuth
     */
    private void fetchPlayUrl(final int videoId, final String token, final BrareRexBean policy,
                              final BrareRexBean slavePolicy, final Boolean needAuth) {
        // currentPolicy is updated before the request and again if the fallback changes policy, so
        // later reports and definition updates use the policy that produced the URL.
        currentPolicy = policy;
        VideoApi.getInstance().create(currentPolicy.getPolicyId(), currentPolicy.getAppKey(), currentPolicy.getAppSecret())
                .getVideoUrl(videoId, currentPolicy.getDefinitionKey(), token, currentPolicy.getPolicyId())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@io.reactivex.annotations.NonNull String playUrl) throws Exception {
                        // When authentication is required, a URL failing verification against the
                        // policy's auth key becomes an error carrying the AUTH_FAILED message,
                        // which the fallback below recognizes.
                        if (needAuth && !UrlAuthUtils.verify(playUrl, currentPolicy.getAuthKey())) {
                            throw new Exception(ErrorReporter.AUTH_FAILED);
                        }
                        return playUrl;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        LogUtils.print("getVideoUrl", " onErrorResumeNext " + throwable.getMessage());
                        // isSpare is 1 only for the verification failure thrown in the map step
                        // above; every other error gives 0.
                        int isSpare = throwable != null && ErrorReporter.AUTH_FAILED.equals(throwable.getMessage()) ? 1 : 0;

                        LogUtils.d("zzzz", "playPrepare apply " + throwable.getMessage());
                        showTip("\u53d6\u5730\u5740\u5931\u8d25\uff0c\u81ea\u52a8\u5237\u65b0\u3002\u3002\u3002");
                        ErrorReporter.report(context, throwable, currentPolicy.getPolicyId());
                        // Without a slave policy there is no fallback, and the error goes to
                        // onError.
                        if (slavePolicy == null) {
                            LogUtils.print("playPrepare", " slavePolicy == null isSpare == 1 ");
                            return Observable.error(throwable);
                        }
                        StatsManager.getInstance().recordEvent(context, "", "play_error", "\u7b2c\u4e00\u6b21\u8bf7\u6c42\u5931\u8d25");
                        // A verification failure retries the same policy with the spare flag. Any
                        // other failure switches currentPolicy to the slave policy and requests
                        // again with flag 0.
                        if (isSpare == 1) {
                            return VideoApi.getInstance().create(currentPolicy.getPolicyId(), currentPolicy.getAppKey(), currentPolicy.getAppSecret())
                                    .getVideoUrl(videoId, currentPolicy.getDefinitionKey(), token, currentPolicy.getPolicyId(), isSpare);
                        }
                        currentPolicy = slavePolicy;
                        return VideoApi.getInstance().create(currentPolicy.getPolicyId(), currentPolicy.getAppKey(), currentPolicy.getAppSecret())
                                .getVideoUrl(videoId, currentPolicy.getDefinitionKey(), token, currentPolicy.getPolicyId(), isSpare);
                    }
                }).compose(RxTransformers.ioToMain())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        LogUtils.d("zzzz", "playPrepare onSubscribe");
                        prepareDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull String videoUrl) {
                        // Results arrive on the main thread through RxTransformers.ioToMain, so
                        // handleUrl can touch the views and the player.
                        handleUrl(videoUrl);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.d("zzzz", "playPrepare \u6e901\u53d6\u5730\u5740\u9519\u8bef onError " + e.getMessage());
                        showTip("\u53d6\u7b56\u75652\u5730\u5740\u4e5f\u5931\u8d25\uff0c\u63d0\u793a\u7528\u6237\u770b\u5176\u4ed6\u89c6\u9891");
                        // Reset so a following attempt starts its slow-speed count from zero.
                        slowSpeedCount = 0;
                        if (!checkNetworkAllowed()) {
                            showFailure(0);
                        } else if (NetworkUtils.isConnected(context)) {
                            showFailure(1);
                        } else {
                            showFailure(0);
                        }
                        ErrorReporter.report(context, e, currentPolicy.getPolicyId());
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.d("zzzz", "vc onComplete");
                    }

                    // Records the definition and URL, optionally routes the URL through the proxy
                    // cache, plays it, and writes a type-0 play-count record.
                    public void handleUrl(String url) {
                        LogUtils.d("test", "" + settingManager.isCacheEnabled() + "_" + settingManager.isPlayCacheEnabled());
                        LogUtils.d("test", "playPrepare \u53d6\u5730\u5740: " + url);
                        setCurrentDefinition(currentPolicy.getDefinitionKey());
                        lastPlayUrl = url;
                        if (shouldUseProxy()) {
                            // The previous cache file recorded on this video is deleted before a
                            // new proxy download of the same video starts.
                            deleteCachedFile();
                            // 使用视频ID + 清晰度作为缓存标识
                            proxyServer.registerCacheListener(VideoPlaySdkActivity.this, videoId + currentPolicy.getDefinitionKey(), url, new HashMap());
                            // The cache key is the video id joined to the definition key. For
                            // example, video 42 with key "hd" is cached under "42hd", so each
                            // definition gets its own file.
                            url = proxyServer.getProxyUrl(videoId + currentPolicy.getDefinitionKey(), url);
                        }
                        player.play(url);
                        reportPlayCount(0);
                    }
                });
    }

    /**
     * 是否使用缓存代理
     *
     * @return
     */
    private boolean shouldUseProxy() {
        // Both cache settings must be on and a proxy server must exist.
        return settingManager.isCacheEnabled() && settingManager.isPlayCacheEnabled() && proxyServer != null;
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        LogUtils.d("test", "playStart");
        // Does nothing if already playing. Otherwise it clears the failure panel and sets the
        // pause icon.
        if (!player.isPlaying()) {
            hideFailure();
            player.start();
            iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
        }
    }

    /**
     * 暂停视频播放，并记录播放位置
     */
    private void pausePlayback() {
        LogUtils.d("test", "playPause=" + player.getPlaybackState() + "_" + resumePosition);
        // In player state 1 there is no position worth keeping, so resumePosition is cleared.
        if (player.getPlaybackState() == 1) {
            resumePosition = -1;
            return;
        }
        // The position is saved only while actually playing, so pausing twice does not overwrite
        // it with a stale value.
        if (player.isPlaying()) {
            resumePosition = (int) player.getCurrentPosition();
            player.pause();
            iv_video_player_play_state.setImageResource(R.drawable.video_player_play_selector);
            stopTickTimer();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        LogUtils.d("test", "playStop");
        player.stop();
    }

    private void sendPauseMusicBroadcast() {
        // Sends the standard Android music-service command intent asking music players to pause.
        Intent pauseIntent = new Intent("com.android.music.musicservicecommand");
        pauseIntent.putExtra("command", "pause");
        sendBroadcast(pauseIntent);
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        LogUtils.d("test", "playDestroy: " + albumName);
        // Tear-down order: cancel the pending URL request, stop and release the player, drop
        // queued handler messages, release the popups, stop the ticker, dismiss the dialog, then
        // unregister from EventBus.
        if (prepareDisposable != null) {
            prepareDisposable.dispose();
        }
        stopPlayback();
        resetPlayFlags();
        player.release();
        uiHandler.removeCallbacksAndMessages(null);
        resumePosition = -1;
        currentIndex = 0;

        popupFactory.release();

        if (tickTimer != null) {
            stopTickTimer();
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        sendPauseMusicBroadcast();

        // Called from onDestroy, where finishing again has no further effect.
        finish();
    }

    /**
     * 根据播放模式播放下一个视频
     */
    public void playNextByMode() {
        LogUtils.d("test", "playNextByMode");
        // size is used as a divisor below, so videoList must be non-empty whenever playback
        // completes.
        int size = videoList.size();
        switch (playMode) {
            // Example for list loop: with 5 episodes, index 4 advances to (4 + 1) % 5 = 0. Single
            // loop leaves the index unchanged, so the same episode replays.
            case 0: // 列表循环
                currentIndex++;
                currentIndex %= size;
                break;
            case 1: // 单曲循环
                break;
            default:
                currentIndex++;
                currentIndex %= size;
                break;
        }
        playVideoAt(currentIndex);
    }

    @Override
    public void onCacheAvailable(File file, String url, String mime, int percentsAvailable) {
        LogUtils.d("test", "onCacheAvailable: " + percentsAvailable);
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo == null) {
            return;
        }
        // The path is stored on the bean so that deleteCachedFile can remove it before a new proxy
        // download.
        currentVideo.setVideoCachePath(file.getAbsolutePath());
        // Example: 40 percent of a 90000 ms video sets the secondary progress to 36000.
        if (totalDuration != 0L && null != seekBar) {
            seekBar.setSecondaryProgress((int) (percentsAvailable * totalDuration / 100L));
        }
        // Only a complete file whose name does not end in ".download" is recorded. An empty or
        // missing file is deleted and shows failure reason 3. Either way the listener is then
        // removed.
        if (percentsAvailable == 100 && !file.getAbsolutePath().endsWith(".download")) {
            if (file.exists() && file.length() > 0L) {
                playingCache = true;
                saveCacheRecord(file);
            } else {
                playingCache = false;
                FileUtils.deleteFile(file);
                showFailure(3);
            }
            if (proxyServer != null) {
                proxyServer.unregisterCacheListener(this);
            }
        }
    }

    /**
     * Note the argument order: the height is passed before the width.
     */
    private void requestAlbumDetail() {
        ((VideoContract.VideoPlayPresenter) presenter).loadAlbumDetail(columnId, topicId, screenHeight, screenWidth, entryTag, pushId);
    }

    @Override
    public void showVideoList(VideoAlbumDetailBean detailBean) {
        LogUtils.d("test", "showVideoList");
        // An empty or missing list shows failure reason 3 instead of playing.
        if (detailBean != null && detailBean.getList() != null && detailBean.getList().size() > 0) {
            albumDetail = detailBean;
            showTip("\u4e13\u8f91\u6570\u636e\u52a0\u8f7d\u6210\u529f");
            if (detailBean.getAlbumName() != null) {
                albumName = detailBean.getAlbumName();
                reporter.setAlbumName(albumName);
            }
            tv_video_player_album.setText(albumName);
            // Cleared and refilled in place because the adapter holds this same list instance.
            videoList.clear();
            videoList.addAll(detailBean.getVideoDetailList());
            videoListAdapter.notifyDataSetChanged();
            // The target episode number wins when set; otherwise the last-watched record picks the
            // start. If neither matches, the index from the intent stays.
            if (targetVideoNo <= 0) {
                findLastWatchedIndex();
            } else {
                findTargetVideoIndex();
            }
            playVideoAt(currentIndex);
        } else {
            showFailure(3);
        }
    }

    @Override
    public void showLoadFailed() {
        // Connected means the server side failed (reason 3); not connected means no network
        // (reason 0).
        if (NetworkUtils.isConnected(context)) {
            showFailure(3);
        } else {
            showFailure(0);
        }
    }

    /**
     * 寻找上次观看视频的下标
     */
    private void findLastWatchedIndex() {
        VideoRecordBean videoRecordBean;
        int localVideoId;
        // Watch records are looked up per album topic. Without a topic, or without a record, the
        // search id is 0.
        if (topicId != 0 && (videoRecordBean = VideoRecordDao.query(topicId)) != null) {
            localVideoId = videoRecordBean.getVideoId();
        } else {
            localVideoId = 0;
        }
        for (int i = 0; i < videoList.size(); i++) {
            VideoDetailBean videoDetailBean = videoList.get(i);
            int netVideoId = videoDetailBean.getVideoId();
            if (localVideoId == netVideoId) {
                // Example: with 3 episodes and the last watched at index 2, canPlayNext wraps to
                // index 0; at index 1 it moves to 2.
                if (canPlayNext) {
                    if (i == videoList.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex = i + 1;
                    }
                } else {
                    currentIndex = i;
                }
                break;
            }
        }
    }

    private void findTargetVideoIndex() {
        // The first episode whose video number equals targetVideoNo wins. With no match,
        // currentIndex is unchanged.
        for (int i = 0; i < videoList.size(); i++) {
            VideoDetailBean videoDetailBean = videoList.get(i);
            if (targetVideoNo == videoDetailBean.getVideoNo()) {
                currentIndex = i;
                break;
            }
        }
    }

    private boolean isIndexInvalid() {
        // True for an empty list or any index outside 0..size-1.
        return videoList.isEmpty() || currentIndex < 0 || currentIndex > videoList.size() - 1;
    }

    private void updateClock() {
        // Refreshed on every tick of tickTimer.
        CharSequence sysTimeStr = DateFormat.format("", System.currentTimeMillis());
        tv_video_player_time.setText(sysTimeStr);
    }

    /**
     * 更新网络状态
     */
    private void updateNetText() {
        String netText;
        // Maps each network type code returned by NetworkUtils to the label shown in the player
        // header.
        switch (NetworkUtils.getNetworkType(context)) {
            case "0":
                netText = "";
                break;
            case "1":
                netText = "";
                break;
            case "2":
                netText = "";
                break;
            case "3":
                netText = "";
                break;
            case "4":
                netText = "";
                break;
            default:
                netText = "";
                break;
        }
        tv_video_player_net.setText(netText);
    }

    /**
     * 检查网络状态，移动网络下未允许播放时弹出提示
     *
     * @return
     */
    private boolean checkNetworkAllowed() {
        boolean allowed = false;
        String netState = NetworkUtils.getNetworkType(context);
        // Has side effects: a blocked mobile connection shows the network dialog, and an unknown
        // code shows the no-network failure. Both return false, so callers only need to stop.
        switch (netState) {
            case "2":
            case "3":
            case "4":
                // Either the permanent setting or the one-time allowance from the dialog is enough
                // to continue.
                if (!settingManager.isMobileNetPlayAllowed() && !settingManager.isMobileNetPlayAllowedOnce()) {
                    if (!isNetworkDialogShowing()) {
                        networkDialog.show();
                    }
                } else {
                    allowed = true;
                }
                break;
            case "1":
            case "0":
                allowed = true;
                break;
            default:
                showFailure(0);
                break;
        }
        return allowed;
    }

    /**
     * 开始定时器
     */
    private void startTickTimer() {
        LogUtils.d("test", "startDownTimer");
        // Starting a running CountDownTimer again would restart it, so the flag prevents that.
        if (!tickerRunning) {
            tickTimer.start();
        }
    }

    /**
     * 停止计时器
     */
    private void stopTickTimer() {
        LogUtils.d("test", "stopDownTimer");
        tickTimer.cancel();
        // CountDownTimer.cancel does not call onFinish, so it is called here to clear
        // tickerRunning.
        tickTimer.onFinish();
    }

    /**
     * 显示加载中条
     */
    private void showLoading() {
        // The loading overlay is what isLoading checks; many click handlers and the buffering
        // logic stay idle while it shows.
        loadingAnim.start();
        ll_video_player_loading.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载中条
     */
    private void hideLoading() {
        loadingAnim.stop();
        ll_video_player_loading.setVisibility(View.GONE);
    }

    /**
     * 显示缓冲中条
     */
    private void showBuffering() {
        bufferingAnim.start();
        ll_video_player_buffering.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏缓冲中条
     */
    private void hideBuffering() {
        bufferingAnim.stop();
        ll_video_player_buffering.setVisibility(View.GONE);
    }

    /**
     * 删除当前视频的缓存文件
     */
    private void deleteCachedFile() {
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            String cachePath = currentVideo.getVideoCachePath();
            // Only the path saved by onCacheAvailable for this video is deleted.
            if (cachePath != null && !TextUtils.isEmpty(cachePath)) {
                FileUtils.deleteFile(new File(cachePath));
            }
        }
    }

    /**
     * 显示失败原因
     *
     * @param reason 失败原因：0 无网络，1 地址错误，2 服务器错误，3 其它错误
     */
    private void showFailure(int reason) {
        // Skipped once the activity is destroyed, since late network callbacks can arrive after
        // teardown.
        if (ActivityUtils.isDestroyed(this)) {
            return;
        }
        // Playback is always paused first, which saves a position the refresh action can resume
        // from.
        pausePlayback();
        String failureContent = "";
        switch (reason) {
            case 0:
                failureContent = getResources().getString(R.string.video_failed_on_no_net);
                break;
            case 1:
                failureContent = getResources().getString(R.string.video_failed_on_video_url);
                break;
            case 2:
                failureContent = getResources().getString(R.string.video_failed_on_server);
                break;
            case 3:
                failureContent = getResources().getString(R.string.video_failed_on_error);
                break;
            default:
                break;
        }
        // Audio mode is left only when the screen popup is closed; while it is open, audio
        // playback continues.
        if (!isScreenPopupOpen()) {
            LogUtils.d("ListenBeforeSleepMode", " show play Failed ");
            player.exitAudioMode();
        }
        LogUtils.d("test", "showFailed: " + resumePosition + "-" + failureContent);

        // If a failure is already visible, its text and the report stay as they are and this call
        // changes nothing more.
        if (isFailedShowing()) {
            return;
        }
        if (currentPolicy != null) {
            reporter.reportFailed(currentPolicy.getPolicyType());
        }
        ll_video_player_failed.setVisibility(View.VISIBLE);
        tv_video_player_failed.setText(failureContent);
        // Reason 2 highlights characters 11 to 17 of its message.
        if (reason == 2) {
            SpanUtils.highlight(tv_video_player_failed, failureContent, 11, 17);
        }
        // A failure in full screen snaps back to the small layout within one millisecond so the
        // list stays reachable.
        if (View.GONE == rl_video_list.getVisibility()) {
            animatePlayerView(1.0F, 0.69F, 1.0F, 0.69F, 0.13F, 0.74F, 1, fl_video_fl_player_layout, 1);
        }
    }

    private void hideFailure() {
        ll_video_player_failed.setVisibility(View.GONE);
    }

    /**
     * 缩放动画
     *
     * @param fromXScale  开始时X轴缩放比例
     * @param toXScale    结束时X轴缩放比例
     * @param fromYScale  开始时Y轴缩放比例
     * @param toYScale    结束时Y轴缩放比例
     * @param pivotXValue X轴伸缩点
     * @param pivotYValue Y轴伸缩点
     * @param duration    动画效果执行的时间
     * @param view        需要装配动画的视图
     * @param state       目标状态：0 全屏，1 小屏
     */
    private void animatePlayerView(float fromXScale, final float toXScale, float fromYScale, final float toYScale,
                                   final float pivotXValue, final float pivotYValue, int duration, final View view, final int state) {
        // ScaleAnimation only changes how the view is drawn, so the listener below applies real
        // layout parameters when it ends. Pivots are fractions of the view's own size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,
                Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
        scaleAnimation.setDuration(duration);
        if (view != null) {
            view.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onAnimationStart(Animation animation) {
                    // The target state is recorded as soon as the animation starts, so code that
                    // runs mid-animation sees the layout being entered.
                    animState = state;
                    // The loading overlay is resized for the target layout at the start, so it
                    // matches the player throughout.
                    layoutPlayerView(ll_video_player_loading, state);
                    if (state == 0) {
                        fl_ad_container.setVisibility(View.GONE); //顶部广告占位空间
                        fl_ad_container2.setVisibility(View.VISIBLE);//中间广告占位空间
                        fl_ad_container3.setVisibility(View.VISIBLE);//底部广告占位空间
                        // Message 0 hides the top bar, the control panel and the episode list for
                        // full screen.
                        uiHandler.sendEmptyMessage(0);
                    } else {
                        fl_ad_container.setVisibility(View.VISIBLE);
                        fl_ad_container2.setVisibility(View.GONE);
                        fl_ad_container3.setVisibility(View.GONE);
                        rl_video_player_bg.setBackgroundResource(R.drawable.replaceable_drawable_video_player_bg);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Marks the animation as finished so onPlayerClick accepts taps again.
                    animState = -1;
                    // The scale is cleared before the real size is set, otherwise both would apply
                    // at once.
                    view.clearAnimation();
                    if (state == 1) {
                        stopFullScreenTimer();
                        startSmallScreenTimer();
                        int width = screenWidth;
                        int height = screenHeight;
                        // Margins for an exactly 16:9 screen. Example: 1920x1080 with scale 0.69
                        // and pivots 0.13 and 0.74 gives playerLeft = 1920*0.31*0.13 = 77 and
                        // playerBottom = 1080*0.31*0.26 = 87. panelLeft = 1920*0.273*0.093 = 48
                        // and panelBottom = 1080*0.265*0.215 = 61.
                        int playerLeft = (int) (width * (1.0F - toXScale) * pivotXValue);
                        int panelLeft = (int) (width * (1.0F - toXScale - 0.037) * (pivotXValue - 0.037));
                        int playerBottom = (int) (screenHeight * (1.0F - toYScale) * (1.0F - pivotYValue));
                        int panelBottom = (int) (screenHeight * (1.0F - toYScale - 0.045) * (1.0F - pivotYValue - 0.045));
                        // Layouts are fitted inside a centered 16:9 area, so wider or taller
                        // screens get extra offsets instead of stretched margins.
                        double screenProportion = (double) screenWidth / screenHeight;
                        LogUtils.d("test", "doScaleAnimation=" + screenProportion + "_" + 1.7777777777777777);
                        // 按16:9的区域计算位置
                        if (screenProportion > 1.7777777777777777) {
                            // Wider screens: example 2340x1080 uses width 1920 and shifts the left
                            // margins by (2340 - 1920) / 2 = 210, plus half the navigation bar
                            // height if that bar is shown.
                            width = screenHeight * 1920 / 1080;
                            int navigationOffset;
                            if (!ScreenUtils.isNavigationBarHidden(VideoPlaySdkActivity.this)) {
                                navigationOffset = ScreenUtils.getNavigationBarHeight(context) / 2;
                            } else {
                                navigationOffset = 0;
                            }
                            playerLeft = (int) (width * (1.0F - toXScale) * pivotXValue + (screenWidth
                                    - screenHeight * 1.7777777777777777) / 2.0) + navigationOffset;
                            panelLeft = (int) (width * (1.0F - toXScale - 0.037) * (pivotXValue - 0.037) + (screenWidth
                                    - screenHeight * 1.7777777777777777) / 2.0) + navigationOffset;
                        } else if (screenProportion < 1.7777777777777777) {
                            // Taller screens: example 1920x1200 uses height 1080 and adds (1200 -
                            // 1080) / 2 = 60 to the bottom margins.
                            height = screenWidth * 1080 / 1920;
                            playerBottom = (int) (height * (1.0F - toYScale) * (1.0F - pivotYValue) + (screenHeight
                                    - screenWidth / 1.7777777777777777) / 2.0);
                            panelBottom = (int) (height * (1.0F - toYScale - 0.045) * (1.0F - pivotYValue - 0.045) + (screenHeight
                                    - screenWidth / 1.7777777777777777) / 2.0);
                        }
                        // Example at 1920x1080: the player becomes 1324 by 745. The panel behind
                        // it becomes 1382 by 799, using scales of 0.72 for width and 0.74 for
                        // height.
                        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        playerParams.height = (int) (height * toYScale);
                        playerParams.width = (int) (width * toXScale);
                        playerParams.leftMargin = playerLeft;
                        playerParams.bottomMargin = playerBottom;
                        playerParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        playerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        view.setLayoutParams(playerParams);

                        RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) rl_video_player.getLayoutParams();
                        panelParams.height = (int) (height * (toYScale + 0.05));
                        panelParams.width = (int) (width * (toXScale + 0.03));
                        panelParams.leftMargin = panelLeft;
                        panelParams.bottomMargin = panelBottom;
                        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_video_player.setLayoutParams(panelParams);
                        rl_video_player.setBackgroundResource(R.drawable.replaceable_drawable_video_player_panel_bg);
                        // Message 1 shows the top bar, the panel and the episode list again.
                        uiHandler.sendEmptyMessage(1);
                        applyScreenMode("small");
                    } else {
                        // Full screen fills the whole screen and centers the player horizontally.
                        startFullScreenTimer();
                        stopSmallScreenTimer();
                        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        playerParams.height = screenHeight;
                        playerParams.width = screenWidth;
                        playerParams.leftMargin = 0;
                        playerParams.bottomMargin = 0;
                        playerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        playerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        view.setLayoutParams(playerParams);
                        // Message 2 toggles the long-press unlock hint, so it shows when the
                        // screen was locked.
                        uiHandler.sendEmptyMessage(2);
                        applyScreenMode("full");
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void layoutPlayerView(View view, int screenMode) {
        // The overlay is sized to the screen but then aligned to all four edges of the player
        // panel. It is inset 10 dp in the small layout and has no inset in full screen.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        int margin = screenMode == 0 ? 0 : DensityUtils.dp2px(10);
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.video_rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.video_rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.video_rl_video_player);
        view.setLayoutParams(layoutParams);
        if (screenMode == 0) {
            view.setBackgroundResource(R.color.common_black);
        } else {
            view.setBackgroundResource(R.drawable.video_player_loading_bg_shape);
        }
    }

    private boolean isLoading() {
        return ll_video_player_loading != null && ll_video_player_loading.getVisibility() == View.VISIBLE;
    }

    private boolean isFailedShowing() {
        return ll_video_player_failed != null && ll_video_player_failed.getVisibility() == View.VISIBLE;
    }

    private boolean isNetworkDialogShowing() {
        return null != networkDialog && networkDialog.isShowing();
    }

    /**
     * Covers only the intro and download popups; the screen, watch-time and sleep popups are
     * checked separately where they matter.
     */
    private boolean isAnyPopupShowing() {
        return (albumIntroPopup != null && albumIntroPopup.getPopupWindow().isShowing())
                || (albumDownloadPopup != null && albumDownloadPopup.getPopupWindow().isShowing());
    }

    private boolean isScreenPopupShowing() {
        return screenPopup != null && screenPopup.getPopupWindow().isShowing();
    }

    @Subscribe
    public void onEventMainThread(DownloadRequest event) {
        // Only video download events are forwarded, and only after the download popup has been
        // created.
        if (albumDownloadPopup != null && event.info != null && event.info.getType() == DownloadInfo.ContentType.VIDEO) {
            albumDownloadPopup.onDownloadEvent(event);
        }
    }

    /**
     * 获取当前播放的视频
     *
     * @return
     */
    private VideoDetailBean getCurrentVideo() {
        // Returns null for an empty list or an invalid index; every caller checks for that.
        if (!isIndexInvalid()) {
            return videoList.get(currentIndex);
        }
        return null;
    }

    /**
     * 设置当前的清晰度
     *
     * @param definition
     */
    private void setCurrentDefinition(String definition) {
        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            // Stored on the bean so later play-count and cache records use the definition that
            // actually played.
            currentVideo.setVideoDefinition(definition);
        }
    }

    /**
     * 保存观看记录
     */
    private void saveWatchRecord() {
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null) {
            // One record per play start. findLastWatchedIndex later reads records back by topic
            // id.
            VideoRecordBean videoRecordBean = new VideoRecordBean();
            videoRecordBean.setTopicId(topicId);
            videoRecordBean.setAlbumName(albumName);
            videoRecordBean.setVideoId(videoDetailBean.getVideoId());
            videoRecordBean.setVideoName(videoDetailBean.getVideoName());
            videoRecordBean.setVideoToken(videoDetailBean.getVideoToken());
            videoRecordBean.setVideoType(videoDetailBean.getVideoType());
            videoRecordBean.setVideoImg(videoDetailBean.getVideoImg());
            videoRecordBean.setDate(System.currentTimeMillis());
            VideoRecordDao.save(videoRecordBean);
        }
    }

    /**
     * 保存缓存记录
     *
     * @param file
     */
    private void saveCacheRecord(File file) {
        if (file.exists()) {
            VideoDetailBean videoDetailBean = getCurrentVideo();
            if (videoDetailBean != null) {
                String videoDefinition = videoDetailBean.getVideoDefinition();
                // Video albums record the current policy's definition key, which getCachePath
                // later compares against. Other albums keep the bean's definition.
                String definitionKey = AlbumUtils.isVideoAlbum(albumName) ? currentPolicy.getDefinitionKey() : videoDefinition;
                VideoCacheBean videoCacheBean = new VideoCacheBean(videoDetailBean.getVideoId(), videoDetailBean.getVideoName(),
                        videoDetailBean.getVideoImg(), videoDetailBean.getVideoType(), definitionKey, file.getAbsolutePath(),
                        file.length(), System.currentTimeMillis());
                LogUtils.d("test", "saveVideoCacheRecord: " + file.getAbsolutePath() + "_" + file.length());
                VideoCacheDao.save(videoCacheBean);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It closes the screen only when unlocked and when the screen
        // popup is not open.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!locked && !isScreenPopupShowing()) {
                LogUtils.d("test", "doBack: ");
                reporter.reportClick("play_page", "");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /********************************************** 点击事件 **********************************************/

    /**
     * 点击播放视图，切换大小屏
     */
    void onPlayerClick() {
        // Ignores rapid repeat taps, taps while loading or failed, and taps during an animation.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!isLoading() && -1 == animState && !isFailedShowing()) {
            // In full screen a tap returns to the small layout unless locked, in which case it
            // only shows the unlock hint. In the small layout it enlarges only while playing.
            if (View.GONE == rl_video_list.getVisibility()) {
                if (!locked) {
                    reporter.reportClick("play_page", "\u5927\u5c4f-\u5c0f\u5c4f\u5207\u6362");
                    animatePlayerView(1.0F, 0.69F, 1.0F, 0.69F, 0.13F, 0.74F, 400, fl_video_fl_player_layout, 1);
                } else {
                    uiHandler.sendEmptyMessage(2);
                }
            } else if (player.isPlaying()) {
                reporter.reportClick("play_page", "\u5c0f\u5c4f-\u5927\u5c4f\u5207\u6362");
                reporter.reportAction("\u5c0f\u5c4f-\u5168\u5c4f\u5207\u6362");
                animatePlayerView(1.0F, 1.4492754F, 1.0F, 1.4492754F, 0.13F, 0.74F, 400, fl_video_fl_player_layout, 0);
            } else {
                ToastUtils.show(context, "\u8bf7\u5148\u5f00\u542f\u64ad\u653e");
            }
        }
    }

    /**
     * 返回键
     */
    @OnClick(2131493467)
    void doBack() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        reporter.reportClick("play_page", "");
        finish();
    }

    /**
     * 大屏
     */
    @OnClick(2131493517)
    void showScreenPop() {
        // The checks run in priority order. A showing ad is closed and the popup opens directly.
        // The loading state, an offline page, a blocked network and a visible failure are each
        // handled before the normal case.
        reporter.reportClick("play_page", "");
        reporter.reportAction("");
        if (isIndexInvalid()) {
            return;
        }
        if (adShowing) {
            if (adManager != null) {
                adManager.close();
            }
            showScreenPopup();
        } else if (isLoading()) {
            ToastUtils.show(this, getResources().getString(R.string.video_loading));
        } else if (isOfflinePage) {
            // Offline pages skip the network check but still require active playback.
            if (player.isPlaying()) {
                showScreenPopup();
            } else {
                ToastUtils.show(context, "\u8bf7\u5148\u5f00\u542f\u64ad\u653e");
            }
        } else if (!checkNetworkAllowed()) {
            ToastUtils.show(this, getResources().getString(R.string.video_failed_on_no_net));
        } else if (isFailedShowing()) {
            ToastUtils.show(this, tv_video_player_failed.getText().toString());
        } else if (player.isPlaying()) {
            showScreenPopup();
        } else {
            ToastUtils.show(context, "\u8bf7\u5148\u5f00\u542f\u64ad\u653e");
        }
    }

    /**
     * 专辑下载
     */
    @OnClick(2131493512)
    void showAlbumDownloadPop() {
        reporter.reportClick("play_page", "");
        reporter.reportAction("");
        if (isIndexInvalid()) {
            return;
        }
        if (!checkNetworkAllowed()) {
            ToastUtils.show(this, getResources().getString(R.string.video_failed_on_no_net));
        } else {
            // Playback pauses while the download popup is open; its dismiss listener restarts it
            // unless an ad is showing.
            pausePlayback();
            showDownloadPopup();
        }
    }

    /**
     * 锁屏
     */
    @OnClick(2131493514)
    void doLock() {
        // Locking enlarges the player to full screen with slightly shifted pivots (0.14, 0.75).
        // The same loading, network and failure checks as showScreenPop apply, and a showing ad is
        // closed first.
        reporter.reportClick("play_page", "");
        reporter.reportAction("");
        if (adShowing) {
            if (adManager != null) {
                adManager.close();
            }
            reporter.reportClick("baby_lock", "");
            locked = true;
            animatePlayerView(1.0F, 1.4492754F, 1.0F, 1.4492754F, 0.14F, 0.75F, 400, fl_video_fl_player_layout, 0);
        } else if (isLoading()) {
            ToastUtils.show(this, getResources().getString(R.string.video_loading));
        } else if (isOfflinePage) {
            reporter.reportClick("baby_lock", "");
            locked = true;
            animatePlayerView(1.0F, 1.4492754F, 1.0F, 1.4492754F, 0.14F, 0.75F, 400, fl_video_fl_player_layout, 0);
        } else if (!checkNetworkAllowed()) {
            ToastUtils.show(this, getResources().getString(R.string.video_failed_on_no_net));
        } else if (isFailedShowing()) {
            ToastUtils.show(this, tv_video_player_failed.getText().toString());
        } else {
            reporter.reportClick("baby_lock", "");
            locked = true;
            animatePlayerView(1.0F, 1.4492754F, 1.0F, 1.4492754F, 0.14F, 0.75F, 400, fl_video_fl_player_layout, 0);
        }
    }

    /**
     * 专辑简介
     */
    @OnClick(2131493511)
    void showAlbumIntroductionPop() {
        reporter.reportClick("play_page", "");
        reporter.reportAction("");
        if (isIndexInvalid()) {
            return;
        }
        if (adShowing) {
            pausePlayback();
            showAlbumIntroPopup();
        } else if (isLoading()) {
            ToastUtils.show(this, getResources().getString(R.string.video_loading));
        } else if (isFailedShowing()) {
            ToastUtils.show(this, tv_video_player_failed.getText().toString());
        } else {
            pausePlayback();
            showAlbumIntroPopup();
        }
    }

    /**
     * 继续播放或暂停
     */
    @OnClick(2131493473)
    void doStartOrPause() {
        // Works only when the native view is attached and no intro or download popup is open.
        if (player.isPlayerViewAttached() && !isAnyPopupShowing()) {
            if (player.isPlaying()) {
                reporter.reportClick("play_page", "");
                reporter.reportAction("");
                // The position is saved explicitly here, and pausePlayback saves it again while
                // playing.
                resumePosition = (int) player.getCurrentPosition();
                pausePlayback();
            } else if (resumePosition >= 0) {
                reporter.reportClick("play_page", "");
                reporter.reportAction("");
                // Resume needs a saved position of 0 or more. After a new episode starts,
                // resumePosition is -1, so this branch waits until a pause has recorded a
                // position.
                player.seekTo(resumePosition);
                startPlayback();
                LogUtils.print("SeekBarProgress", " doStartOrPause playPosition = " + resumePosition);
            }
        }
    }

    /**
     * 切换播放模式（列表循环和单曲循环）
     */
    @OnClick(2131493472)
    void doChangePlayMode() {
        // Cycles 0 to 1 to 0, then updates the icon and toasts the matching label.
        playMode++;
        playMode %= 2;
        iv_video_player_play_mode.setImageResource(playModeIcons[playMode]);
        // The toast is anchored at the bottom-left with offsets computed from the screen size, the
        // player size and dp values, so it appears over the small player.
        ToastUtils.show(this, playModeLabels[playMode], 0, -1879012609, Gravity.BOTTOM | Gravity.LEFT,
                (int) (screenWidth * 0.31F * 0.14F) + fl_video_fl_player_layout.getWidth() / 2 - DensityUtils.dp2px(41),
                (int) (screenHeight * 0.31000000000000005 * 0.25) + fl_video_fl_player_layout.getHeight() / 2 - DensityUtils.dp2px(19));
        reporter.reportClick("play_page", "" + playModeLabels[playMode]);
        if (playMode == 1) {
            reporter.reportAction("");
        }
    }

    /**
     * 刷新
     */
    @OnClick({2131493480, 2131493469})
    void doRefresh() {
        reporter.reportClick("play_page", "");
        reporter.reportAction("");
        // Local media only needs a restart. Network media resumes only when connected and allowed;
        // otherwise the current failure text is toasted again.
        if (!playingDownloaded && !playingCache) {
            if (!checkNetworkAllowed()) {
                ToastUtils.show(this, tv_video_player_failed.getText().toString());
            } else if (NetworkUtils.isConnected(context)) {
                resumePlayback();
            } else {
                ToastUtils.show(this, tv_video_player_failed.getText().toString());
            }
            return;
        }
        startPlayback();
    }

    /**
     * 去下载
     */
    @OnClick(2131493513)
    void turnToDownload() {
        if (tv_video_player_failed.getText().toString().contains("")) {
            // Navigates to the main route, passing the origin tag "video_play".
            RouterManager.getInstance().build("/main/main").withString("origin", "video_play").navigation();
        }
    }

    /**
     * 解锁，短按无响应
     */
    @OnClick(2131493471)
    void doUnLock() {
        // A short press only records the attempt; unlocking needs a long press.
        reporter.reportClick("baby_lock", "\u70b9\u51fb\u957f\u6309\u89e3\u9501\u6309\u94ae");
    }

    /**
     * 长按解锁
     *
     * @return
     */
    @OnLongClick(2131493471)
    boolean doLongUnLock() {
        // Clears the lock, hides the unlock hint (message 2 hides it once locked is false) and
        // animates back to the small layout.
        reporter.reportClick("baby_lock", "\u957f\u6309\u89e3\u9501\u6210\u529f");
        locked = false;
        uiHandler.sendEmptyMessage(2);
        animatePlayerView(1.0F, 0.69F, 1.0F, 0.69F, 0.14F, 0.75F, 400, fl_video_fl_player_layout, 1);
        // Returning false leaves the long press unconsumed, so Android can also deliver the normal
        // click to doUnLock when the press ends.
        return false;
    }

    /********************************************** Popup **********************************************/

    /**
     * 显示大屏弹窗
     */
    private void showScreenPopup() {
        // The view, position and dismiss listener are built on the first call only.
        if (screenPopup == null) {
            screenView = new PopupView(this, R.layout.video_view_video_player_screen, screenWidth,
                    screenHeight, false, false, getWindow());
            screenPosition = new PopupPosition(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            // On dismiss the flag is cleared and a full-screen player returns to the small layout.
            screenListener = new PopupWrapper.PopupDismissListener() {
                @Override
                public void onDismiss(PopupWindow window) {
                    screenPopupOpen = false;
                    if (View.GONE == rl_video_list.getVisibility()) {
                        animatePlayerView(1.0F, 0.69F, 1.0F, 0.69F, 0.13F, 0.74F, 400, fl_video_fl_player_layout, 1);
                    }
                    // 弹窗期间切换过视频，关闭后重新播放当前视频
                    if (!playingDownloaded && !playingCache && popupIndex != currentIndex) {
                        // If the episode changed while the popup was open and the media is not
                        // local, audio timing is saved, audio mode is left, and the current
                        // episode is replayed as video with the change hint pending.
                        LogUtils.print("ListenBeforeSleep", " dismissScreenPopupWindow ");
                        saveAudioPlayCount();
                        changeHintPending = true;
                        player.exitAudioMode();
                        playVideoAt(currentIndex);
                    }
                }
            };
        }
        // The popup opens only for a valid current episode, and the index is remembered for the
        // comparison on dismiss.
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null) {
            screenPopupOpen = true;
            screenPopup = popupFactory.createScreenPopup(screenView, screenPosition, screenListener);
            updateScreenPopupTitle(videoDetailBean);
            popupIndex = currentIndex;
        }
    }

    /**
     * 大屏弹窗打开时，播放已下载或已缓存的视频前退出音频模式
     */
    private void adjustAudioForPopup() {
        // Downloaded and cached files play as video, so audio mode is left first when the screen
        // popup is open.
        if (isScreenPopupOpen()) {
            LogUtils.d("ListenBeforeSleepMode", " play has downloaded or cached video  ");
            player.exitAudioMode();
        }
    }

    /**
     * 更新大屏弹窗标题
     *
     * @param videoDetailBean
     */
    private void updateScreenPopupTitle(VideoDetailBean videoDetailBean) {
        // screenPopup must already exist; both callers check that it is showing or have just
        // created it.
        TextView titleText = (TextView) screenPopup.getContentView().findViewById(R.id.video_tv_video_player_screen_video_name);
        if (titleText != null) {
            titleText.setText("" + SpanUtils.formatIndex(currentIndex + 1) + " " + videoDetailBean.getVideoName());
        }
    }

    /**
     * 显示观看限制弹窗
     */
    private void showWatchTimePopup() {
        // Continuing sets the watch-time limit to 0 and shows the index dialog, whose dismissal
        // resumes playback. Exiting closes the screen.
        if (watchTimePopup == null) {
            watchTimeView = new PopupView(this, R.layout.video_view_video_player_watch_time, screenWidth,
                    screenHeight, false, false, getWindow());
            watchTimePosition = new PopupPosition(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            watchTimeListener = new WatchTimePopup.WatchTimeListener() {
                @Override
                public void onExit() {
                    finish();
                }

                @Override
                public void onContinue() {
                    settingManager.setWatchTimeLimit(0);
                    showIndexDialog();
                }
            };
        }
        // Any interstitial is closed so it cannot cover the limit popup.
        watchTimePopup = popupFactory.createWatchTimePopup(watchTimeView, watchTimePosition, watchTimeListener);
        if (adManager != null) {
            adManager.close();
        }
    }

    /**
     * 显示休息弹窗
     */
    private void showSleepPopup(int sleepTimeMode) {
        // Continuing marks the rest as skipped in settings and resumes playback. Exiting closes
        // the screen.
        if (sleepTimePopup == null) {
            sleepTimeView = new PopupView(this, R.layout.video_view_video_player_sleep_time, screenWidth,
                    screenHeight, false, false, getWindow());
            sleepTimePosition = new PopupPosition(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            sleepTimeListener = new SleepTimePopup.SleepTimeListener() {
                @Override
                public void onExit() {
                    finish();
                }

                @Override
                public void onContinue() {
                    settingManager.setRestSkipped(true);
                    resumePlayback();
                }
            };
        }
        // The mode from onPlayCheck picks which rest message the popup shows.
        sleepTimePopup = popupFactory.createSleepTimePopup(sleepTimeView, sleepTimePosition, sleepTimeMode, sleepTimeListener);
        if (adManager != null) {
            adManager.close();
        }
    }

    private void showIndexDialog() {
        // Shown after the watch-limit popup's continue action; playback resumes only when this
        // dialog is dismissed.
        DialogHelper.getInstance().showDialog(context, getSupportFragmentManager(), "Index2", new DialogHelper.DialogCallback() {
            @Override
            public void onDismiss() {
                resumePlayback();
            }
        });
    }

    /**
     * 显示专辑简介
     */
    private void showAlbumIntroPopup() {
        // The intro popup is three quarters of the screen width and full height. Closing it
        // restarts playback unless an ad is showing.
        if (albumIntroPopup == null) {
            albumIntroView = new PopupView(this, R.layout.video_view_video_player_album_introduction,
                    screenWidth * 3 / 4, screenHeight, true, true, getWindow());
            albumIntroPosition = new PopupPosition(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            albumIntroListener = new PopupWrapper.PopupDismissListener() {
                @Override
                public void onDismiss(PopupWindow window) {
                    if (!adShowing) {
                        startPlayback();
                    }
                }
            };
        }
        // Recreated each time with the current album name and detail, so it reflects a reloaded
        // album.
        albumIntroPopup = popupFactory.createAlbumIntroPopup(albumIntroView, albumIntroPosition, albumName, albumDetail, albumIntroListener);
    }

    /**
     * 专辑下载
     */
    private void showDownloadPopup() {
        // Same size and dismiss behavior as the intro popup. The current videoList is passed in so
        // the popup lists the episodes to download.
        if (albumDownloadPopup == null) {
            albumDownloadView = new PopupView(this, R.layout.video_view_video_player_album_download,
                    screenWidth * 3 / 4, screenHeight, true, true, getWindow());
            albumDownloadPosition = new PopupPosition(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            albumDownloadListener = new PopupWrapper.PopupDismissListener() {
                @Override
                public void onDismiss(PopupWindow window) {
                    if (!adShowing) {
                        startPlayback();
                    }
                }
            };
        }
        albumDownloadPopup = popupFactory.createAlbumDownloadPopup(albumDownloadView, albumDownloadPosition, videoList, albumDownloadListener);
    }

    /**
     * 切换导航栏颜色
     *
     * @param screenMode "small" 或 "full"
     */
    private void applyScreenMode(String screenMode) {
        // Only "small" and "full" change the navigation bar color; any other value does nothing.
        switch (screenMode) {
            case "small":
                ScreenUtils.setNavigationBarColor(this,
                        ContextCompat.getColor(this, R.color.replaceable_color_video_small_screen_navigation_bar_bg));
                break;
            case "full":
                ScreenUtils.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.common_black));
                break;
            default:
                break;
        }
    }

    /********************************************** 广告 **********************************************/

    /**
     * 加载条幅广告
     */
    private void loadBannerAd(int placeId) {
        AdParamBean.Builder builder = new AdParamBean.Builder();
        // The remaining show time and the failed platforms carry over to the bean the builder makes.
        int showTime = 0;
        // Stays null for a first load, so the builder's own default failed list is kept.
        List<AdLoadFailedBean> loadFailed = null;
        builder.setAppName(getResources().getString(R.string.replaceable_string_app_name));
        if (placeId == getTopBannerPlaceId()) {
            // The image is 330 dp wide with a 20:3 ratio. For example, 990 px wide gives 990 * 3 /
            // 20 = 148 px high.
            int imgWidth = DensityUtils.dp2px(330);
            int imgHeight = imgWidth * 3 / 20;
            builder.setPlaceId(placeId).setAdContainerView(fl_ad_container)
                    .setWidth(imgWidth).setHeight(imgHeight);
            if (topBannerParam != null) {
                // A positive remaining show time from the last platform change is carried into the
                // new request; otherwise it stays 0.
                if (topBannerParam.getShowTime() > 0) {
                    showTime = topBannerParam.getShowTime();
                }
                loadFailed = topBannerParam.getLoadFailedBeanList();
            }
        } else if (placeId == getMiddleBannerPlaceId()) {
            int imgWidth = DensityUtils.dp2px(330);
            int imgHeight = imgWidth * 3 / 20;
            builder.setPlaceId(placeId).setAdContainerView(fl_ad_container2)
                    .setWidth(imgWidth).setHeight(imgHeight);
            if (middleBannerParam != null) {
                if (middleBannerParam.getShowTime() > 0) {
                    showTime = middleBannerParam.getShowTime();
                }
                loadFailed = middleBannerParam.getLoadFailedBeanList();
            }
        } else if (placeId == getBottomBannerPlaceId()) {
            int imgWidth = DensityUtils.dp2px(330);
            int imgHeight = imgWidth * 3 / 20;
            builder.setPlaceId(placeId).setAdContainerView(fl_ad_container3)
                    .setWidth(imgWidth).setHeight(imgHeight);
            if (bottomBannerParam != null) {
                if (bottomBannerParam.getShowTime() > 0) {
                    showTime = bottomBannerParam.getShowTime();
                }
                loadFailed = bottomBannerParam.getLoadFailedBeanList();
            }
        }
        // An unknown place id leaves the builder without a place or container; any exception from
        // building or loading is caught and only printed.
        try {
            AdParamBean param = builder.build();
            param.setShowTime(showTime);
            if (loadFailed != null) {
                param.setLoadFailedBeanList(loadFailed);
            }
            adPresenter.loadBannerAd(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitialAd() {
        // The primary interstitial place is used in the small layout and the backup place in full
        // screen; the same animState rules as onResume decide which layout applies.
        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setAppName(getResources().getString(R.string.replaceable_string_app_name));
        switch (animState) {
            case 0:
                builder.setPlaceId(getBackupInterstitialPlaceId()).setAdContainerView(fl_ad_container6).setCount(1);
                break;
            case 1:
                builder.setPlaceId(getInterstitialPlaceId()).setAdContainerView(fl_ad_container6).setCount(1);
                break;
            default:
                if (rl_video_list.getVisibility() == View.VISIBLE) {
                    builder.setPlaceId(getInterstitialPlaceId()).setAdContainerView(fl_ad_container6).setCount(1);
                } else {
                    builder.setPlaceId(getBackupInterstitialPlaceId()).setAdContainerView(fl_ad_container6).setCount(1);
                }
                break;
        }
        try {
            adPresenter.loadInterstitialAd(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAdManagerInterfaceSuccess(int placeId, AdManagerInterface adManagerInterface) {
        // Only interstitial managers are kept, since only they are paused, resumed and closed by
        // this screen.
        if (placeId == getInterstitialPlaceId() || placeId == getBackupInterstitialPlaceId()) {
            adManager = adManagerInterface;
        }
    }

    @Override
    public void getAdManagerInterfaceFailed(int placeId, String message) {
        LogUtils.d("", "getAdManagerInterfaceFailed: " + placeId + "-" + message);
        // Failing to get the manager clears adShowing and makes the next idle state request the ad
        // again.
        if (placeId == getInterstitialPlaceId() || placeId == getBackupInterstitialPlaceId()) {
            firstPlayAdPending = true;
            adShowing = false;
        }
    }

    @Override
    public void onAdLoad(List<AdBean> adBeans) {
        if (adBeans != null && !adBeans.isEmpty()) {
            // The slot is identified by the position of the first ad bean.
            int placeId = adBeans.get(0).getPosition();
            // Banner containers only appear in their own layout: the top one in the small layout,
            // the middle and bottom ones in full screen.
            if (placeId == getTopBannerPlaceId()) {
                switch (animState) {
                    case 0:
                        fl_ad_container.setVisibility(View.GONE);
                        break;
                    case 1:
                        fl_ad_container.setVisibility(View.VISIBLE);
                        break;
                    default:
                        if (rl_video_list.getVisibility() == View.VISIBLE) {
                            fl_ad_container.setVisibility(View.VISIBLE);
                        } else {
                            fl_ad_container.setVisibility(View.GONE);
                        }
                        break;
                }
            } else if (placeId == getMiddleBannerPlaceId()) {
                // The middle and bottom slots have the reverse rule from the top slot.
                switch (animState) {
                    case 0:
                        fl_ad_container2.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        fl_ad_container2.setVisibility(View.GONE);
                        break;
                    default:
                        if (rl_video_list.getVisibility() == View.VISIBLE) {
                            fl_ad_container2.setVisibility(View.GONE);
                        } else {
                            fl_ad_container2.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            } else if (placeId == getBottomBannerPlaceId()) {
                switch (animState) {
                    case 0:
                        fl_ad_container3.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        fl_ad_container3.setVisibility(View.GONE);
                        break;
                    default:
                        if (rl_video_list.getVisibility() == View.VISIBLE) {
                            fl_ad_container3.setVisibility(View.GONE);
                        } else {
                            fl_ad_container3.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            } else if (placeId == getInterstitialPlaceId() || placeId == getBackupInterstitialPlaceId()) {
                // A loaded interstitial sets adShowing, which makes a ready state pause the video
                // until onAdDismiss or onAdFailed.
                adShowing = true;
                fl_ad_container6.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdPlatformChange(AdParamBean adParamBean) {
        // For a banner, the new parameters are stored and the same slot reloads with them. For an
        // interstitial, playback resumes if nothing else is holding it.
        int placeId = adParamBean.getPlaceId();
        LogUtils.d("", "onAdPlatformChange: " + placeId);
        if (placeId == getTopBannerPlaceId()) {
            topBannerParam = adParamBean;
            loadBannerAd(placeId);
        } else if (placeId == getMiddleBannerPlaceId()) {
            middleBannerParam = adParamBean;
            loadBannerAd(placeId);
        } else if (placeId == getBottomBannerPlaceId()) {
            bottomBannerParam = adParamBean;
            loadBannerAd(placeId);
        } else if (placeId == getInterstitialPlaceId() || placeId == getBackupInterstitialPlaceId()) {
            // Playback stays held while the activity is paused or any intro, download, watch-time
            // or sleep popup is showing.
            if (paused || isAnyPopupShowing()
                    || (watchTimePopup != null && watchTimePopup.getPopupWindow().isShowing())
                    || (sleepTimePopup != null && sleepTimePopup.getPopupWindow().isShowing())) {
                return;
            }
            if (!player.isPlaying()) {
                startPlayback();
            }
        }
    }

    @Override
    public void onAdDismiss(int placeId) {
        if (placeId == getInterstitialPlaceId() || placeId == getBackupInterstitialPlaceId()) {
            // Clears adShowing, then resumes playback under the same hold conditions as
            // onAdPlatformChange.
            adShowing = false;
            if (paused || isAnyPopupShowing()
                    || (watchTimePopup != null && watchTimePopup.getPopupWindow().isShowing())
                    || (sleepTimePopup != null && sleepTimePopup.getPopupWindow().isShowing())) {
                return;
            }
            if (!player.isPlaying()) {
                startPlayback();
            }
        }
    }

    @Override
    public void onAdFailed(int placeId) {
        if (placeId == getInterstitialPlaceId() || placeId == getBackupInterstitialPlaceId()) {
            // A failed interstitial releases playback the same way a dismissed one does.
            adShowing = false;
            if (paused || isAnyPopupShowing()
                    || (watchTimePopup != null && watchTimePopup.getPopupWindow().isShowing())
                    || (sleepTimePopup != null && sleepTimePopup.getPopupWindow().isShowing())) {
                return;
            }
            if (!player.isPlaying()) {
                startPlayback();
            }
        }
    }

    @Override
    public void onAdClick(int placeId) {
        // Compares against the literal ids 2 and 4 rather than the place-id getters: 2 pauses, 4
        // starts, and anything else is ignored.
        if (placeId != 2) {
            if (placeId == 4) {
                startPlayback();
            }
        } else {
            pausePlayback();
        }
    }

    @Override
    public void onAdTimeout(int placeId) {
        // A timeout lets the next idle state request the interstitial again.
        if (placeId == getInterstitialPlaceId() || placeId == getBackupInterstitialPlaceId()) {
            firstPlayAdPending = true;
        }
    }

    private void startFullScreenTimer() {
        // An existing, undisposed subscription means the counter is already running.
        if (fullScreenTimerDisposable != null && !fullScreenTimerDisposable.isDisposed()) {
            return;
        }
        // Each emission arrives on the main thread, so the counter is only ever touched there.
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        fullScreenTimerDisposable = d;
                        // Counts a second immediately on subscribe. For example, running for 2.5 s
                        // counts 1 + 2 = 3 seconds.
                        fullScreenSeconds++;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        fullScreenSeconds++;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void stopFullScreenTimer() {
        // Disposing stops the counter. The value keeps accumulating until onPause reports and
        // zeroes it.
        if (fullScreenTimerDisposable != null) {
            fullScreenTimerDisposable.dispose();
        }
    }

    private void startSmallScreenTimer() {
        // Works the same way as the full-screen counter, but for time in the small layout.
        if (smallScreenTimerDisposable != null && !smallScreenTimerDisposable.isDisposed()) {
            return;
        }
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        smallScreenTimerDisposable = d;
                        smallScreenSeconds++;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        smallScreenSeconds++;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void stopSmallScreenTimer() {
        if (smallScreenTimerDisposable != null) {
            smallScreenTimerDisposable.dispose();
        }
    }

    private int getTopBannerPlaceId() {
        // The debug-ad flag from developer settings switches every place id to a separate set. The
        // flag is read on each call, so comparisons in the ad callbacks always use the current
        // set.
        if (DeveloperHelper.getDefault().getDeveloperBean().isShowDebugAdData()) {
            return 23;
        }
        return 29;
    }

    private int getMiddleBannerPlaceId() {
        if (DeveloperHelper.getDefault().getDeveloperBean().isShowDebugAdData()) {
            return 24;
        }
        return 30;
    }

    private int getBottomBannerPlaceId() {
        if (DeveloperHelper.getDefault().getDeveloperBean().isShowDebugAdData()) {
            return 25;
        }
        return 31;
    }

    private int getInterstitialPlaceId() {
        if (DeveloperHelper.getDefault().getDeveloperBean().isShowDebugAdData()) {
            return 26;
        }
        return 32;
    }

    private int getBackupInterstitialPlaceId() {
        if (DeveloperHelper.getDefault().getDeveloperBean().isShowDebugAdData()) {
            return 27;
        }
        return 33;
    }

    private boolean isScreenPopupOpen() {
        // Reads the static flag, so it reflects the popup state across activity instances.
        return screenPopupOpen;
    }

    private boolean shouldPlayAudioOnly(VideoDetailBean videoDetailBean) {
        // Audio-only needs both audio policies on the video and the screen popup open.
        return videoDetailBean.getAudioPolicyBeans() != null && isScreenPopupOpen();
    }

    /********************************************** 锁屏 **********************************************/

    private void updateLongLockHint() {
        // Skipped after destruction, since a delayed message 2 can still arrive.
        if (ActivityUtils.isDestroyed(this)) {
            return;
        }
        if (locked) {
            // While locked, each message flips the hint. Showing it schedules another message 2,
            // so it hides again 2 seconds later: shown at 0 s, hidden at 2 s.
            if (iv_video_player_long_lock.getVisibility() == View.VISIBLE) {
                iv_video_player_long_lock.setVisibility(View.GONE);
            } else {
                iv_video_player_long_lock.setVisibility(View.VISIBLE);
                uiHandler.sendEmptyMessageDelayed(2, 2000L);
            }
        } else {
            iv_video_player_long_lock.setVisibility(View.GONE);
        }
    }

    private void showPlayerChrome() {
        // Restores the top bar, the control panel and the episode list. The list's visibility is
        // what many checks use to tell the small layout from full screen.
        rl_video_player_top.setVisibility(View.VISIBLE);
        rl_video_player.setVisibility(View.VISIBLE);
        rl_video_list.setVisibility(View.VISIBLE);
    }

    private void hidePlayerChrome() {
        rl_video_player_top.setVisibility(View.GONE);
        rl_video_player.setVisibility(View.GONE);
        rl_video_list.setVisibility(View.GONE);
    }

    /********************************************** 缓冲变化 **********************************************/

    private void showViewTemporarily(@NonNull final View view, long hintDuration) {
        // A view already visible is left alone, so repeated calls do not queue extra hide
        // callbacks.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }, hintDuration);
        }
    }

    private void showChangeVideoHint() {
        // The hint is shown at most once per pending flag.
        if (changeHintPending) {
            showViewTemporarily(tv_video_show_change_video, 2000L);
            changeHintPending = false;
        }
    }

    private void scheduleNetBadHint() {
        // No hint during a user seek, and at most one pending timer at a time.
        if (!seeking) {
            if (null != netBadDisposable && !netBadDisposable.isDisposed()) {
                return;
            }
            // After 2 seconds the hint appears only if the buffering panel is still showing, so
            // short stalls show nothing.
            Observable.timer(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            netBadDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            LogUtils.print("showNetBadHint", "onNext");
                            if (ll_video_player_buffering != null
                                    && ll_video_player_buffering.getVisibility() == View.VISIBLE) {
                                showViewTemporarily(tv_video_player_net_bad, 2000L);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            LogUtils.print("showNetBadHint", "onError");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void cancelNetBadHint() {
        // Cancelling in onPause stops the hint from appearing while in the background.
        if (netBadDisposable != null) {
            netBadDisposable.dispose();
        }
    }

    /********************************************** 记录音频时长 **********************************************/

    private void logAudioStartTime() {
        LogUtils.print("ListenBeforeSleep", " logPlayStartTime ");
        // Wall-clock start of audio playback; saveAudioPlayCount measures against it.
        audioStartTime = System.currentTimeMillis();
    }

    private void saveAudioPlayCount() {
        LogUtils.print("ListenBeforeSleep", " saveAudioPlayCount ");
        VideoDetailBean videoDetailBean = getCurrentVideo();
        // Runs only when audio timing started and a current episode exists; the start time is
        // cleared afterwards so a session is counted once.
        if (audioStartTime != 0L && videoDetailBean != null) {
            long playTime = System.currentTimeMillis() - audioStartTime;
            long playTimeSecond = playTime / 1000L;
            int playSeconds = (int) playTimeSecond;
            int oneOfThree = 0;
            int isComplete; // 0为未播放完，1为播放完
            int twoOfThree;
            // Accepts durations between 0 and 28800 seconds (eight hours) exclusive, and only
            // those are sent to statistics.
            if (playSeconds > 0 && playSeconds < 28800) { // 小于8小时
                StatsManager.getInstance().recordEventValue(this, "", "audio_time", "", playSeconds);
                long audioDuration = mediaDurationSec;
                isComplete = playTimeSecond >= audioDuration ? 1 : 0;
                // Example: with a 300-second duration the third is 100. Playing 150 s sets
                // oneOfThree and leaves twoOfThree 0. Playing 250 s (at least 200) sets both to
                // the audio id, and playing at least 300 s also marks it complete.
                long third = audioDuration / 3L;
                if (playTimeSecond >= third) {
                    if (playTimeSecond < third || playTimeSecond >= third * 2L) {
                        oneOfThree = videoDetailBean.getAudioId();
                        twoOfThree = videoDetailBean.getAudioId();
                    } else {
                        oneOfThree = videoDetailBean.getAudioId();
                        twoOfThree = 0;
                    }
                } else {
                    twoOfThree = 0;
                }
            } else {
                playTimeSecond = playTime;
                twoOfThree = 0;
                isComplete = 0;
            }
            AudioPlayCountBean audioPlayCountBean = new AudioPlayCountBean();
            audioPlayCountBean.setAudioId(videoDetailBean.getAudioId())
                    .setIscomplete(isComplete)
                    .setPlaytime((int) playTimeSecond)
                    .setAlbumId(topicId)
                    .setCreatetime("" + audioStartTime)
                    .setRateKey(audioRateKey)
                    .setPolicyID(audioPolicyId)
                    .setOneOfThree(oneOfThree)
                    .setTwoOfThree(twoOfThree)
                    .setNetUsage(1)
                    .setSoundmode(1);
            LogUtils.print("ListenBeforeSleep", " audioPlayCountBean = " + audioPlayCountBean.toString());
            audioStartTime = 0L;
        }
    }

    private void showTip(String msg) {

    }

    @Override
    public void showContent() {
    }

    @Override
    public void getAdConfigFailed(String message) {
    }

    @Override
    public void getAdConfigSuccess() {
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onAdAnalyse(String message) {
    }

    @Override
    public void onAdShow() {
    }

    /**
     * 加载中时拦截点击
     */
    @OnClick(2131493481)
    void onClickLoading() {
    }

    /**
     * 底部栏拦截点击，阻止事件传递下去
     */
    @OnClick(2131493490)
    void toBlockOnClickBottom() {
    }

    /********************************************** 进度条 **********************************************/

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Progress is in milliseconds because the maximum is totalDuration. A user drag seeks
         * immediately and remembers the position for resume.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress >= 0) {
                if (fromUser) {
                    resumePosition = progress;
                    player.seekTo(progress);
                    // Drops every queued handler message, including pending chrome and unlock-hint
                    // messages, while seeking.
                    uiHandler.removeCallbacksAndMessages(null);
                }
                tv_show_time.setText(TimeFormatter.format(progress));
                // Example: progress 65432 is 65 seconds. viewedSeconds only ever grows, so seeking
                // backwards never lowers the watched amount.
                long progressSeconds = progress / 1000;
                if (viewedSeconds < progressSeconds) {
                    viewedSeconds = progressSeconds;
                }
                tv_length_time.setText(totalDurationText);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Suppresses the bad-network hint while the user drags.
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The drag has ended, so buffering can show the hint again.
            seeking = false;
            reporter.reportClick("play_page", "");
            reporter.reportAction("");
        }
    }
}
