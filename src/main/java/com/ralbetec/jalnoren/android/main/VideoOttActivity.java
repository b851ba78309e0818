/*
 * A remote-control TV playback screen that plays a list of episodes from the intent or from an
 * album topic, with a horizontal episode grid and a seek-bar controller panel. Each episode is
 * started by playIndex, which asks PlayController for an address. playbackCallback then sends that
 * address to one of three player cores registered with VideoPlayerManager under ids 1 (Exo), 3
 * (Mango) and 4 (Ijk, loaded by reflection). A single IVideoPlayCallback shared by every core
 * drives the loading view, the one-second progress timer, policy switching on failure and
 * auto-advance on completion. Fields such as currentIndex, savedPosition and the key and panel
 * flags are shared between lifecycle callbacks, key handlers and the auto-hide timer. initData
 * must build the player manager before onResume touches it.
 */
package com.ralbetec.jalnoren.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.open.leanback.widget.HorizontalGridView;
import com.ralbetec.jalnoren.android.main.adapter.OttVideoAdapter;
import com.ralbetec.jalnoren.android.main.play.PlayController;
import com.ralbetec.jalnoren.android.main.play.PlaybackCallback;
import com.ralbetec.jalnoren.android.main.util.ViewInflaterHelper;
import com.ralbetec.jalnoren.android.main.view.SpaceItemDecoration;
import com.ralbetec.jalnoren.android.sharjah.UserBehaviorAnalytics;
import com.ralbetec.jalnoren.android.video.mango.MangoModeControl;
import com.ralbetec.jalnoren.android.video.mango.MangoVideoCoreControl;
import com.ralbetec.jalnoren.android.videocore.VideoLog;
import com.ralbetec.jalnoren.android.videocore.VideoPlayerManager;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;
import com.ralbetec.jalnoren.android.videocore.exo.ExoModeControl;
import com.ralbetec.jalnoren.android.videocore.exo.ExoVideoCoreControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IConnectStateListener;
import com.ralbetec.jalnoren.android.videocore.interfaces.IModeControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IVideoCoreControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.widget.SimpleExoPlayerView;
import com.ralbetec.jalnoren.android.videoplay.bean.PlayAddressBean;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.listener.NetworkEventListener;
import com.ralbetec.jalnoren.android.videoplay.mvp.VideoContract;
import com.ralbetec.jalnoren.android.videoplay.mvp.VideoPresenter;
import com.ralbetec.jalnoren.android.videoplay.policy.VideoNetworkInterruptPolicy;
import com.ralbetec.jalnoren.android.videoplay.util.AlbumUtils;
import com.ralbetec.jalnoren.android.videoplay.util.PlayErrorReporter;
import com.ralbetec.jalnoren.android.videoplay.util.PlayTracker;
import com.ralbetec.jalnoren.android.videoplay.util.PolicyRetryHelper;
import com.ralbetec.jalnoren.android.videoplay.util.TimeFormatUtils;
import com.ralbetec.jalnoren.base.config.PlayerConfig;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.setting.AppSettings;
import com.ralbetec.jalnoren.core.util.DeviceUtils;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.video.BrareRexBean;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;
import com.ralbetec.jalnoren.core.service.video.VideoRecordHelper;
import click.ClickGuard;
import com.ralbetec.jalnoren.core.util.LogUtil;
import com.ralbetec.android.modulebase.library.util.NavigationBarUtil;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.SpUtils;
import com.ralbetec.android.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoOttActivity extends BaseActivity<VideoContract.Presenter, VideoContract.VideoView> implements NetworkEventListener, VideoContract.VideoView {
    /**
     * Read from intent extras in readIntentExtras, empty string when absent, and handed to the
     * PlayTracker.
     */
    private String pageName;
    private String tagName;
    /**
     * Set from the current bit info only when a Mango or Ijk source is prepared, so it stays null
     * while only the Exo path has run; reportPlay sends it as is.
     */
    private String bitType;
    @BindView(R.id.rv_video)
    HorizontalGridView videoListView;
    @BindView(R.id.iv_status)
    ImageView playStatus;
    @BindView(R.id.tv_all_video)
    TextView allVideoTextView;
    private OttVideoAdapter ottVideoAdapter;

    @BindView(R.id.fl_video_layout)
    FrameLayout videoPlayLayout;
    private VideoPlayerManager videoPlayerManager;
    /**
     * Index into videoList of the episode being played. It can be out of range for a moment, which
     * is why currentVideo and getCurrentVideo check it through invalidIndex, and playIndex resets
     * any out-of-range request to 0.
     */
    private int currentIndex;
    /**
     * When the episode comes from the viewing record, true starts the episode after the recorded
     * one, wrapping from the last to the first.
     */
    private boolean canPlayNext;
    /**
     * Player position in milliseconds to return to. A value of 0 or less means none. pausePlayback
     * and a seek-bar drag write it; resumePlayback and onTracksChanged read it; playIndex clears
     * it to -1.
     */
    private int savedPosition;
    private int columnId;
    private int topicId;
    private String albumName;
    private boolean isOffLinePage;
    private PlayController playController;
    private SimpleExoPlayerView nativePlayerView;
    @BindView(R.id.video_ll_video_player_loading)
    LinearLayout playerLoadingView;
    @BindView(R.id.video_iv_video_player_loading)
    ImageView playerLoadingImageView;
    private AnimationDrawable loadingAnimation;
    private long pushId;
    @BindView(R.id.video_ll_video_player_failed)
    LinearLayout playerFailedView;
    /**
     * Chooses what playNext does: 0 loops through the list, 1 repeats the current episode, and any
     * other value behaves like 0.
     */
    private int playMode = 0;
    /**
     * The adapter is built on this same list instance, so showAlbumDetail refills it in place and
     * notifies the adapter. readIntentExtras may swap the reference, which is why it must run
     * before initVideoList creates the adapter.
     */
    private List<VideoDetailBean> videoList = new ArrayList<>();
    /**
     * Episode number asked for by the caller; a value above 0 makes showAlbumDetail pick the entry
     * whose getVideoNo matches instead of using the viewing record.
     */
    private int videoNo;
    private VideoAlbumDetailBean albumDetail;
    private int footLength;
    private int headLength;
    private PlayTracker playTracker;

    @BindView(R.id.video_tv_video_player_name)
    TextView videoTitleView;
    @BindView(R.id.ll_list_video)
    AutoLinearLayout listVideoView;
    @BindView(R.id.video_tv_length_time)
    TextView lengthTimeView;
    @BindView(R.id.video_tv_video_player_time)
    TextView nowTimeTextView;
    @BindView(R.id.video_tv_show_time)
    TextView showTimeView;
    @BindView(R.id.video_seekBar)
    SeekBar seekBar;
    /**
     * 拖动时前边显示的时间信息
     */
    @BindView(R.id.seek_text)
    TextView seekTextView;
    @BindView(R.id.ll_seek_layout)
    LinearLayout videoControllerView;
    /**
     * One instance is given to VideoPlayerManager and to every core control, so failures and state
     * changes from Exo, Mango or Ijk all reach the same handlers.
     */
    private IVideoPlayCallback playerCallback;
    /**
     * Starts true so the first onResume begins playback; onPause later stores whether the player
     * was actually playing.
     */
    private boolean isFirstResume = true;
    private boolean isUserPaused = false;
    private int loadingState;
    private PolicyRetryHelper playStateHelper;
    private AppSettings settingsManager;
    /**
     * Set when the user picks an episode, so the next ready state shows the panel and puts focus
     * back on the episode list instead of leaving it hidden.
     */
    private boolean needFocusList = false;
    /**
     * Read by DisappearHandler: while the user has paused, the panel is not auto-hidden.
     */
    public boolean isUserPausedPlay = false;

    /*
                                         * 窗口长边长度
                                         */
    private int screenLongSide;
    /**
     * initScreenSize swaps the two values when needed, so this always holds the smaller display
     * dimension and screenLongSide the larger.
     */
    private int screenShortSide;
    private DisappearHandler disappearHandler;
    /**
     * Built by createCountDownTimer as a never-ending one-second ticker; timerRunning tracks
     * whether it is active.
     */
    private CountDownTimer countDownTimer;
    /****
     * 定义全局的时间变量
     ***/
    //观看视频总时长（秒）
    private long watchedSeconds = 0;
    /**
     * Duration in milliseconds taken from the player in onTracksChanged; it sets the seek bar
     * maximum and the thirds used by reportPlay.
     */
    private long durationMs;
    private String lengthText;
    private boolean isSeeking;
    /**
     * Wall-clock milliseconds as text, written when an episode is started; reportPlay skips
     * reporting while it is empty and otherwise parses it back to a long.
     */
    private String playStartTimeText = "";
    private int pageIndex = 1;
    /**
     * Counts timer ticks, roughly seconds of ticking. It starts at -1 so the first tick makes it
     * 0, is reported in onStop when positive, and is reset there.
     */
    private int tickCounter = -1;
    private String extraText = "";







    /**
     * Returns null instead of throwing when the list is empty or the index is stale, so callers
     * only need a null check.
     */
    private VideoDetailBean currentVideo() {
        return invalidIndex() ? null : videoList.get(currentIndex);
    }

    /**
     * With three videos, indexes 0 to 2 are valid and 3 or -1 are not; an empty list makes every
     * index invalid.
     */
    private boolean invalidIndex() {
        return videoList.isEmpty() || currentIndex < 0 || currentIndex > videoList.size() - 1;
    }

    /**
     * 根据参数创建恰当的子view
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // ViewInflaterHelper gets the first chance to build each inflated view; the framework
        // default is used only when it returns null.
        View view =  ViewInflaterHelper.createView(name,context,attrs);
        if (view == null) {
            view = super.onCreateView(name, context, attrs);
        }

        return view;
    }

    @Override
    protected VideoContract.Presenter createPresenter() {
        return new VideoPresenter();
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Keeps the display on for the whole time the player is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only "full" and "small" are recognised by createFilterView; this sets the small-screen
        // navigation bar color.
        createFilterView("small");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_ott;
    }

    @Override
    public void initEvents() {
    }
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // playbackCallback is a field initializer, so it already exists here. PlayController needs
        // it and the retry helper before any playIndex call can fetch an address.
        playController = new PlayController();
        playStateHelper = new PolicyRetryHelper();
        playController.init(playbackCallback, playStateHelper);
        // The class declares a @Subscribe method, which EventBus requires for register; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // The order matters: extras must be read before the adapter shares videoList, and
        // initPlayer creates videoPlayerManager, which initNetworkPolicy and onResume both use.
        initScreenSize();
        initViews();
        readIntentExtras();
        initVideoList();
        initPlayer();
        initNetworkPolicy();
        createCountDownTimer();


        // ACTION_TIME_TICK only fires at minute boundaries, so the clock is filled once now. The
        // broadcast can only be received by a receiver registered at runtime, as done here.
        updateClock();
        IntentFilter timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(timeTickReceiver, timeTickFilter);
    }

    private final BroadcastReceiver timeTickReceiver =  new  BroadcastReceiver() {
        @Override
        public  void  onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)){
                updateClock();
            }
        }
    };
    private void updateClock() {
        if (nowTimeTextView==null){
            return;
        }
        Date today=new Date(System.currentTimeMillis());
        // Formats the current time as a 24-hour clock, for example 14:05.
        SimpleDateFormat format=new SimpleDateFormat("HH:mm");
        String time=format.format(today);
        nowTimeTextView.setText(time);
    }
    private void initNetworkPolicy() {
        // The policy gets this activity as its NetworkEventListener, so network interrupts arrive
        // in onNetworkEvent.
        VideoNetworkInterruptPolicy networkPolicy=new VideoNetworkInterruptPolicy(this);
        videoPlayerManager.addNetworkInterruptPolicy(networkPolicy);
    }

    /**
     * Stores the display size independent of orientation: a 1080x1920 portrait report gives a long
     * side of 1920 and a short side of 1080.
     */
    private void initScreenSize(){
        DisplayMetrics mDisplayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenLongSide = mDisplayMetrics.widthPixels;
        screenShortSide = mDisplayMetrics.heightPixels;

        if ((screenLongSide<screenShortSide)){
            screenLongSide = mDisplayMetrics.heightPixels;
            screenShortSide = mDisplayMetrics.widthPixels;
        }
        LogUtil.i("test", "onCreate: "+screenLongSide+"-"+screenShortSide);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("test", " playResume ");
        // Builds the native player when it has not been initialized yet; PlayerConfig decides
        // between the certificate variant and the plain one.
        if (videoPlayerManager.isNativeVideo()&&!videoPlayerManager.isInitialized()){
            if (PlayerConfig.useCertificatePlayer()){
                videoPlayerManager.initCertificatePlayer(nativePlayerView);
            }else {
                videoPlayerManager.initPlayer(nativePlayerView);
            }

        }

        // Fetched here because isMobileDataAllowed reads it on the resume path below and in
        // onAddressError.
        settingsManager = AppSettings.getInstance();
        checkNetworkState();

        // Album topics also need mobile-data playback to be allowed. Both branches need
        // isFirstResume and a cleared isRetrying. onPause sets isRetrying and it is only cleared
        // at the end of this method, so a resume that follows a pause skips this start and the
        // first resume after creation is the one that begins playback.
        if (videoPlayerManager.canPlay()){
            if (AlbumUtils.isAlbum(albumName)){
                if (isMobileDataAllowed()&&isFirstResume&&!isRetrying){
                     resumePlayback();
                }
            }else {
                if (isFirstResume&&!isRetrying){
                    resumePlayback();
                }
            }
        }

        isRetrying = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In state 1 the flag is left as it was. Otherwise it records whether playback was
        // running, so a later resume only restarts what was actually playing.
        if (videoPlayerManager.getPlaybackState() != 1){
            //不用判断 Play State 状态，直接判断是否正在播放
            if (videoPlayerManager.isPlaying()){
                isFirstResume = true;
            }else {
                isFirstResume = false;
            }
        }
        // Saves the position before pausing; isRetrying then marks that this pause has happened.
        pausePlayback();
        isRetrying = true;
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (timeTickReceiver != null) {
            context.unregisterReceiver(timeTickReceiver);
        }
        cancelDisappearTimer();
        // The tracker is released before the exit action is tracked and before the player is
        // destroyed; destroyPlayer also calls finish, which is harmless while already destroying.
        playTracker.release();
        playTracker.trackAction("退出播放页面");
        destroyPlayer();
        if (playController!=null) {
            playController.release();
        }
        super.onDestroy();
    }

    private void cancelDisappearTimer(){
        if (timerDisposable!=null && !timerDisposable.isDisposed()){
            timerDisposable.dispose();
        }
    }


    private void initViews() {
        // The loading image's drawable must be an AnimationDrawable. It starts at once so the
        // spinner runs before the first episode is ready.
        loadingAnimation= (AnimationDrawable) playerLoadingImageView.getDrawable();
        loadingAnimation.start();
        loadingState=1;

        // The native Exo view is inflated once and kept. Giving both views a listener makes them
        // clickable, so clicks are consumed here and do nothing.
        nativePlayerView = (SimpleExoPlayerView) View.inflate(this, R.layout.video_player_native_layout, null);
        videoPlayLayout.addView(nativePlayerView);
        nativePlayerView.setOnClickListener(view -> {
        });
        videoPlayLayout.setOnClickListener(view -> {
        });
        // Must exist before any player state change, because onPlayStateChanged removes its
        // messages.
        disappearHandler=new DisappearHandler(this);
        VideoLog.init();
    }

    private void readIntentExtras() {
        pageName = getIntent().getStringExtra("page") == null ? "" : getIntent().getStringExtra("page");
        isOffLinePage = getIntent().getBooleanExtra("is_off_line_page", false);
        tagName = getIntent().getStringExtra("tag") == null ? "" : getIntent().getStringExtra("tag");
        columnId = getIntent().getIntExtra("column_id", 0);
        topicId = getIntent().getIntExtra("topic_id", 0);
        albumName = getIntent().getStringExtra("album_name") == null ? "" : getIntent().getStringExtra("album_name");
        currentIndex = getIntent().getIntExtra("pos", 0) ;
        canPlayNext = getIntent().getBooleanExtra("can_play_next", false);
        pushId = getIntent().getLongExtra("push_id", 0);
        videoNo = getIntent().getIntExtra("no", 0);
        // When no list is passed, the empty list stays and playback waits for an album load or
        // shows nothing.
        if (getIntent().getSerializableExtra("play_list") != null) {
            videoList = (List<VideoDetailBean>) getIntent().getSerializableExtra("play_list");
        }
        // Created last because it takes the extras read above; onDestroy and many callbacks use it
        // without a null check.
        playTracker = new PlayTracker(context, pageName, tagName, topicId, albumName);

    }
    private void initVideoList() {

        // The second argument tells the adapter whether albumName marks an album.
        ottVideoAdapter = new OttVideoAdapter(videoList,AlbumUtils.isAlbum(albumName));
        // Picking an episode hides the panel at once, without the fade.
        ottVideoAdapter.setOnItemClickListener((adapterView, view, i, l) -> {
            selectEpisode(i);
            hideControlPanel(false);
        });
        // No top spacing and a right gap of 14 percent-width units, scaled by AutoUtils to the
        // screen.
        int topSpace = AutoUtils.getPercentHeightSize(0);
        int rightSpace=AutoUtils.getPercentWidthSize(14);
        videoListView.addItemDecoration(new SpaceItemDecoration(-1,rightSpace, topSpace));
        AutoUtils.autoSize(videoListView);
        videoListView.setAdapter(ottVideoAdapter);


        // D-pad left on the first item jumps to the last, and right on the last jumps to the
        // first: with 5 items, left at 0 scrolls to 4. This wrap is checked before the loading
        // test, so it works even while loading.
        videoListView.setOnKeyInterceptListener(event -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && videoListView.getSelectedPosition()==0){
                videoListView.scrollToPosition(videoList.size()-1);
                return true;
            }

            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && videoListView.getSelectedPosition()==videoList.size()-1){
                videoListView.scrollToPosition(0);
                return true;
            }
            // While the loading view is visible, every other key is consumed. BACK pressed twice
            // within TWO_SECOND_MILLS leaves the page, the same as the double-back rule in
            // onKeyDown.
            if (playerLoadingView!=null && playerLoadingView.getVisibility() == View.VISIBLE) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - lastBackPressTime <= TWO_SECOND_MILLS) {
                        playTracker.trackClick("play_page", "返回-退出播放");
                        finish();
                    } else {
                        lastBackPressTime = System.currentTimeMillis();
                        ToastUtil.showToast(VideoOttActivity.this, R.string.twice_back_press_exit_player);
                        Log.e("VideoOttActivity", "twice_back_press_exit_player");
                    }
                }
                return true;
            }
            return false;
        });
        // Focus starts on the episode list; the seek controller is kept unfocusable until
        // focusController enables it.
        videoListView.setFocusable(true);
        videoListView.requestFocusFromTouch();
        videoControllerView.setFocusable(false);

    }

    private void initPlayer() {
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        seekBar.setOnFocusChangeListener((v, hasFocus) -> { });


        playerCallback=new IVideoPlayCallback() {
            @Override
            public void onPlayFailed(int errorType, VideoException exception) {
                // Failure handling needs the active source policy. Its id, when present, goes to
                // the error reporter. If the retry helper still allows it, the next policy type is
                // tried (type 2 moves to 3) after a pause that saves the position; otherwise the
                // failed view is shown.
                if (playController==null||playController.getCurrentPolicy()==null){
                    return;
                }
                Log.i("Ott_Log","onPlayFailed: ");
                BrareRexBean policy = playController.getCurrentPolicy();
                if (!TextUtils.isEmpty(policy.getPolicyId())){
                    PlayErrorReporter.report(context,exception,policy.getPolicyId(),policy.getPolicyType());
                }
                playTracker.onPolicyFailed(policy.getPolicyId());
                if (playStateHelper.canSwitchPolicy()){
                    int switchSecondPolicyType = policy.getPolicyType()+1;

                    LogUtil.d("testRetry","switchSecondPolicy = "+switchSecondPolicyType);
                    VideoDetailBean video = currentVideo();
                    if (video != null && playController!=null) {
                        pausePlayback();
                        playController.switchPolicy(video,switchSecondPolicyType,1,false,false);
                    }
                }else {
                    showFailure(1);
                }

            }

            @Override
            public void    onPlayStateChanged(boolean playWhenReady, int playbackState) {

                Log.i("Ott_Log","onPlayStateChanged: "+playbackState);
                // State numbers follow the inline notes: 1 stop and 2 buffering halt the progress
                // ticker and the pending auto-hide.
                switch (playbackState) {
                    case 1: {
                        stopCountDownTimer();//stop
                        disappearHandler.removeMessages(0);
                        break;
                    }
                    case 2: {
                        stopCountDownTimer();//loading buffer
                        disappearHandler.removeMessages(0);
                        break;
                    }
                    case 3: {
                        // Ready: clearing isControllerHidden lets resetDisappearTimer arm a new
                        // hide, and clearing the skip flag allows another end-of-video skip by the
                        // right key.
                        isControllerHidden = false;
                        clearSkipFlag();
                        // The core registered under id 3 is the Mango control (see
                        // prepareMangoControl). It is stopped when the manager reports native
                        // video, so it cannot play alongside the active core.
                        pauseNativePlayer();
                        hideLoading();
                        startCountDownTimer();//ready
                        startDisappearTimer();//ready
                        break;
                    }
                    case 4: {//play end
                        // End of playback reports completion and moves on according to playMode.
                        onPlayCompleted();
                        break;
                    }
                    default: {
                        break;
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onRenderedFirstFrame() {

            }

            @Override
            public void onTracksChanged() {
                playTracker.onTracksReady();
                // Only acts while buffering or on the Mango or Ijk cores. It starts tracking,
                // reads the duration, and resets the labels, watched seconds and seek bar for the
                // new stream.
                if (videoPlayerManager.getPlaybackState() == 2 || videoPlayerManager.isMangoVideo()||videoPlayerManager.isIjkVideo()) {
                    if (playController!=null&&playController.getCurrentPolicy()!=null) {
                        playTracker.onPlayStart(context, false, false,
                                AlbumUtils.isAlbum(albumName)?playController.getCurrentPolicy().getPolicyType(): -1);
                    }

                    VideoDetailBean video = currentVideo();
                    if (video != null) {
                        LogUtil.i("test", "videoTimeShowLong=" + watchedSeconds);
                        playTracker.onVideoStart(video);
                    }

                    durationMs = videoPlayerManager.getDuration();
                  if (showTimeView!=null) {
                      showTimeView.setText("00:00");
                  }
                      lengthText = TimeFormatUtils.formatTime(durationMs);
                    watchedSeconds = 0;
                    if (lengthTimeView!=null) {
                        lengthTimeView.setText(lengthText);
                    }
                    if (seekBar!=null) {
                        // The bar works in milliseconds cast to int, so its range equals the
                        // player's position range.
                        seekBar.setMax((int) durationMs);
                        seekBar.setProgress(0);
                        // A saved position is restored here once tracks are known: 45000 moves
                        // both the bar and the player to 45 seconds.
                        if (savedPosition > 0) {
                            LogUtil.d("SeekBarProgress", " onTracksChanged position = " + (int) videoPlayerManager.getCurrentPosition());
                            seekBar.setProgress(savedPosition);
                            videoPlayerManager.seekTo(savedPosition);
                        }
                    }


                }
            }

            @Override
            public int onBufferingUpdate(int position) {
                return 0;
            }

            @Override
            public void onSpeedMonitor(double netSpeed) {

            }
        };

        // Exo is registered under id 1 up front; the Mango (3) and Ijk (4) cores are created only
        // when a source needs them.
        videoPlayerManager=new VideoPlayerManager(this,playerCallback);
        IVideoCoreControl exoVideoCoreControl =new ExoVideoCoreControl(this);
        exoVideoCoreControl.init(new ExoModeControl(),playerCallback);
        videoPlayerManager.initControl(1,exoVideoCoreControl);
        videoPlayerManager.setOnConnectStateChangedListener(new IConnectStateListener() {
            @Override
            public void onConnectStateChanged() {
                checkNetworkState();
            }
        });

    }
    /**
     * Lets a later right-key press past the end trigger another skip; cleared once the new episode
     * is ready.
     */
    private void clearSkipFlag() {
        if (isSkipping) {
            isSkipping = false;
        }
    }
    private void pauseNativePlayer() {
        if (videoPlayerManager.isNativeVideo()) {
            IVideoCoreControl videoCoreControl = videoPlayerManager.getVideoCoreControl(3);
            if (videoCoreControl!=null&&videoCoreControl.isPlaying() ) {
                videoCoreControl.playStop();
            }
        }
    }

    /**
     * Used both for natural completion (state 4) and for the right key skipping past the end;
     * reports with play state 1 before advancing.
     */
    private void onPlayCompleted() {
        reportPlay(1);
        VideoDetailBean video = currentVideo();
        if (video != null) {
            playTracker.onVideoCompleted(video);
        }

        playNext();
    }
    /**
     * With a saved position it seeks and resumes. Otherwise a stand-alone list (topicId 0) starts
     * the current index, and a topic loads its album first.
     */
    private void resumePlayback() {
        if ( savedPosition> 0) {
            //暂停时保存的播放进度
            LogUtil.d("SeekBarProgress", " playResume 222 playPosition = " + savedPosition);
            videoPlayerManager.seekTo(savedPosition);
            startPlayback();
        } else if (topicId == 0) {
            playIndex(currentIndex);
        } else {
            loadAlbumDelayed();
        }
    }


    /**
     * Does nothing when already playing, so repeated calls from onAddressReady and resume are
     * harmless; hides any earlier failure view before starting.
     */
    private void startPlayback() {

        LogUtil.i("test", "playStart");
        if (!videoPlayerManager.isPlaying()){
            hideFailedView();
            Log.i("Ott_Log"," real start ");
            videoPlayerManager.playStart();
                    }
    }
    private void pausePlayback() {


        LogUtil.i("test", "playPause=" + videoPlayerManager.getPlaybackState() + "_" + savedPosition);
        // In state 1 the position is discarded, so a later resume starts the episode afresh
        // instead of seeking.
        if (videoPlayerManager.getPlaybackState() == 1) {
            savedPosition = -1;
            return;
        }
        // Only a running player stores its position, for example 90500 ms, and stops the progress
        // ticker.
        if (videoPlayerManager.isPlaying()) {
            savedPosition = (int) videoPlayerManager.getCurrentPosition();
            Log.i("Ott_Log"," real pause ");
            videoPlayerManager.playPause();
            stopCountDownTimer();

        }
    }
    private void stopPlayback() {
        LogUtil.i("test", "playStop");
        videoPlayerManager.playStop();
    }



    private void destroyPlayer() {
        LogUtil.i("test", "playDestroy: "+albumName);
        // The auto-hide interval runs off the main thread and keeps calling resetDisappearTimer,
        // so it is disposed before the player goes away.
        if (disappearDisposable!=null){
            disappearDisposable.dispose();
        }
        // Failures during release are only logged, so the state reset and finish below still run.
        try {

            Glide.get((Context) this).clearMemory();
            stopPlayback();
            videoPlayerManager.releaseNetSpeedMonitor();
            videoPlayerManager.releasePlayer();
        }catch (Exception e){
            LogUtil.i("playDestroy", " exception = " +e.getMessage());
            e.printStackTrace();
        }
        savedPosition = -1;
        currentIndex =0;

        if (countDownTimer != null) {
            stopCountDownTimer();
        }
        releaseResources();
        finish();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Reports play state 0 and the ticks counted so far; tickCounter goes back to -1 so the
        // next start counts afresh.
        reportPlay(0);
        if (tickCounter > 0) {
            playTracker.reportPlayDuration(tickCounter);
        }
        tickCounter = -1;
    }
    /**
     * The album request goes out after 500 ms; its answer arrives in showAlbumDetail, or in
     * dismissLoading on failure.
     */
    private void loadAlbumDelayed() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadAlbumDetail(topicId);
            }
        }, 500);
    }
    public void playNext() {
        LogUtil.d("test", "playNextByMode");
        int size = this.videoList.size();
        // An empty list makes this a no-op instead of a division by zero in the modulo.
        if (size == 0) {
            LogUtil.i("test", "videoPlayList size is Zero ");
            return;
        }
        switch (this.playMode) {
            case 0://列表循环播放
                // Wraps around: with 4 videos, index 3 advances to 0.
                currentIndex++;
                currentIndex %= size;
                break;
            case 1://重复当前集
                break;
            default:
                currentIndex++;
                currentIndex %= size;
                break;
        }
        LogUtil.i("test", "currentListPosition = " + currentIndex);
        playIndex(currentIndex);
    }

    private void createCountDownTimer() {
        // Long.MAX_VALUE makes the countdown effectively endless, so it acts as a one-second
        // ticker. Each tick counts toward tickCounter and pushes the player position into the seek
        // bar, whose listener then updates the time label and watched seconds.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerRunning = true;
                tickCounter++;
                if (seekBar!=null && videoPlayerManager.isPlaying()) {
                    //进度条
                    seekBar.setProgress((int)videoPlayerManager.getCurrentPosition());
                }
            }
            @Override
            public void onFinish() {
                timerRunning = false;
            }
        };
    }

    private void startCountDownTimer() {
        LogUtil.i("test", "startDownTimer");
        // The flag keeps repeated ready states from restarting a ticker that is already running.
        if (!timerRunning) {
            countDownTimer.start();
        }
    }

    private void stopCountDownTimer() {
        LogUtil.i("test", "stopDownTimer");
        // CountDownTimer.cancel does not call onFinish, so it is called directly to clear
        // timerRunning and let startCountDownTimer run again.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    @Override
    public void showAlbumDetail(VideoAlbumDetailBean detail) {

        // A missing or empty album shows failure type 3, the no-video case.
        if (detail == null || detail.getList() == null || detail.getList().size() <= 0) {
            showFailure(3);
            return;
        }
        albumDetail = detail;

        Log.i("test"," getHeadLen = "+detail.getHeadLen()+" getFootLen = "+detail.getFootLen());
        headLength = detail.getHeadLen();
        footLength = detail.getFootLen();
        if (detail.getAlbumName() != null) {
            albumName = detail.getAlbumName();
            playTracker.setAlbumName(albumName);
        }
        videoTitleView.setText(albumName);

        videoList.clear();
        videoList.addAll(detail.getVideoDetailList());
        ottVideoAdapter.notifyDataSetChanged();
        // Shows the episode count, for example 12 episodes, in the list header.
        allVideoTextView.setText("选集  共 "+videoList.size()+" 集");

        // The stored index for this topic is the starting episode unless the viewing record or the
        // requested episode number picks one; playIndex clamps it if the list is now shorter.
        currentIndex = loadLastPosition();
        // Without a requested episode number, the viewing record for the topic decides; with one,
        // the matching episode wins over the stored index.
        if (videoNo <= 0) {
            restoreRecordedVideo();
        } else {
            findPositionByNo();
        }
        // Scrolls the grid to the chosen episode, starts it, then gives the list focus after a
        // delay.
        videoListView.scrollToPosition(currentIndex);
        playIndex(currentIndex);
        focusListDelayed();
    }

    private void focusListDelayed() {
        // Runs a second later, when the views may already be gone, hence the null checks before
        // focusing the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (videoListView!=null && videoControllerView!=null){
                            videoListView.setFocusable(true);
                            videoListView.requestFocusFromTouch();
                            videoControllerView.setFocusable(false);
                        }
                    }
                });
            }
        }, 1000);
    }

    private void restoreRecordedVideo() {
        // With no record, or topicId 0, videoId stays 0 and matches only an entry whose id is 0.
        int videoId = 0;
        if (topicId != 0) {
            VideoRecordBean video = VideoRecordHelper.getRecordByTopic(topicId);
            if (video != null) {
                videoId = video.getVideoId();
            }
        }
        for (int index = 0; index < videoList.size(); index++) {
            if (videoId != videoList.get(index).getVideoId()) {
                continue;
            }
            // For 5 episodes with the record at index 2, canPlayNext picks 3; a record at index 4
            // wraps to 0. Without a match, currentIndex keeps the stored value.
            if (canPlayNext) {
                if (index == videoList.size() - 1) {//最后一集，播放第一集
                    currentIndex = 0;
                } else {
                    currentIndex = index + 1;//下一集
                }
            } else {
                currentIndex = index;//播放当前的
            }
            break;
        }
    }

    private void findPositionByNo() {
        // Takes the first entry with the requested number; without a match, the index loaded
        // before stays.
        for (int index = 0; index < videoList.size(); index++) {
            if (videoNo != videoList.get(index).getVideoNo()) {
                continue;
            }
            currentIndex = index;
            break;
        }
    }
    @Override
    public void dismissLoading() {
        // Used when the album request fails: type 3 while connected, type 0 (no network)
        // otherwise.
        if (NetworkUtils.isConnected(context)) {
            showFailure(3);
        } else {
            showFailure(0);
        }
    }

    @Override
    public void onLoadStart() {
    }

    /**
     * 移动网络播放时检测移动网络数据播放开关
     */
    private boolean isMobileDataAllowed() {
        // Codes "2", "3" and "4" are allowed only when one of the two mobile-data settings is on;
        // "0", "1" and "5" are always allowed. Any other code also shows failure type 0 as a side
        // effect before returning false.
        switch (NetworkUtils.getNetworkType(context)) {
            case "2":
            case "3":
            case "4":
                if (settingsManager.isMobileDataPlayEnabled() || settingsManager.isMobileDataPlayConfirmed()) {
                    return true;
                }
                return false;
            case "1":
            case "0":
            case "5":
                return true;
            default:
                showFailure(0);
                return false;
        }
    }


    /**
     * Time of the last BACK press that armed the exit toast, shared by the list key interceptor
     * and onKeyDown.
     */
    private long lastBackPressTime;
    private static final int TWO_SECOND_MILLS = 1000 * 2;

    /**
     * Set by onPause and cleared at the end of onResume; see the resume condition there.
     */
    private boolean isRetrying = false;
    /**
     * Set when the right key passes the end, so repeated presses before the next ready state
     * cannot run onPlayCompleted more than once.
     */
    private boolean isSkipping = false;
    /**
     * Cleared on key down and set again in onKeyUp. While a key is held, only left and right
     * repeat, so a held centre key cannot toggle play over and over.
     */
    private boolean isKeyReleased = true;//up key
    /**
     * False while the panel fades out; each fade's end action sets it back, and the centre key
     * only toggles play while it is true.
     */
    private boolean canTogglePanel = true;


    private boolean timerRunning;

    @Override
    public void onNetworkEvent(int event) {
        // Only event 3 is handled, and only net type "0" reacts, by showing failure type 0.
        switch (event) {
            case 3:
                String netType = NetworkUtils.getNetworkType(context);
                LogUtil.i("test", "net=" + netType);
                switch (netType) {
                    case "0": {
                        showFailure(0);
                        break;
                    }
                    case "1":
                    case "5":
                    case "2":
                    case "3":
                    case "4":
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }


    private void selectEpisode(int index) {
        // Ignores fast repeated clicks and a click on the episode already playing; otherwise
        // switches and asks for list focus at the next ready state.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (currentIndex == index ) {
            return;
        }
        playTracker.trackClick("play_page", "手动切换单集");
        playTracker.trackAction("选择单集");
        videoListView.scrollToPosition(index);
        playIndex(index);
        needFocusList = true;
        isUserPausedPlay = false;
    }

    /**
     * 播放 index 位置的剧集
     */
    private void playIndex(int index) {
        // Shows loading and stops the old stream before anything else, so the old picture and
        // position do not carry over. Out-of-range indexes fall back to 0, for example 7 with 5
        // entries.
        showLoading();
        stopPlayback();
        savedPosition = -1;
        if (index < 0 || index > videoList.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex = index;
        }

        ottVideoAdapter.setSelectedPosition(currentIndex);
        ottVideoAdapter.notifyDataSetChanged();

        VideoDetailBean video = currentVideo();
        // An empty list leaves the loading view up and starts nothing.
        if (video == null) {
            return;
        }

        if (videoTitleView!=null) {
            // Albums show a title such as "正在播放：第3集 name" for index 2; single videos hide the
            // title view, and showControlPanel makes it visible again later.
            if (AlbumUtils.isAlbum(albumName) ) {
                videoTitleView.setText("正在播放：第" + (currentIndex + 1) + "集  " + video.getVideoName());
            } else {
                videoTitleView.setVisibility(View.GONE);
                videoTitleView.setText(video.getVideoName());
            }
        }
        playStartTimeText = String.valueOf(System.currentTimeMillis());
        if ( playController!=null) {
            // Fetches the play address; the result comes back through playbackCallback's
            // onAddressReady or onAddressError.
            playController.preparePlay();
        }
        // Stores the requested index, not the corrected currentIndex, under the topic key.
        saveLastPosition(index);
        isControllerHidden = false;

    }

    private void saveLastPosition(int videoNo) {
        SpUtils spUtils = new SpUtils(this);
        // One key per topic: topicId 12 gives "topic_id_12"; all stand-alone lists share the key
        // for topic 0.
        String KEY_VIDEO_NO = String.format("topic_id_%s", topicId);
        spUtils.putInt(KEY_VIDEO_NO, videoNo);
    }

    private int loadLastPosition() {
        SpUtils spUtils = new SpUtils(this);
        String KEY_VIDEO_NO = String.format("topic_id_%s", topicId);
        // Returns 0 when the topic has no stored index.
        return spUtils.getInt(KEY_VIDEO_NO, 0);
    }
    /***************play video player*********************************/


    private void preparePlayerView() {
        // If the native view is gone, a new one is inflated from a different layout; the player is
        // initialized if needed. Clearing the layout and re-adding the view leaves the Exo view as
        // its only child, dropping anything left there by the SDK cores.
        if (nativePlayerView == null) {
            nativePlayerView = (SimpleExoPlayerView) View.inflate(this, R.layout.video_view_player, null);
            videoPlayLayout.addView(nativePlayerView);
        }
        if (!videoPlayerManager.isInitialized()) {
            if (PlayerConfig.useCertificatePlayer()) {
                videoPlayerManager.initCertificatePlayer(nativePlayerView);
            }else {
                videoPlayerManager.initPlayer(nativePlayerView);
            }
        }
        if(videoPlayLayout!=null) {
            videoPlayLayout.removeAllViews();
            videoPlayLayout.addView(nativePlayerView);
        }

    }
    PlaybackCallback playbackCallback = new PlaybackCallback() {
        @Override
        public void onAddressReady(PlayAddressBean playInfo, VideoDetailBean videoDetailBean) {
            if (playController == null) {
                return;
            }
            if (playController.isMangoMode()) {
                playMangoMode(playInfo, videoDetailBean);
            } else {
                String phoneType= DeviceUtils.getDeviceModel();
                if ("T010".equals(phoneType)){
                    //T010 使用IjkPlayer
                    playIjkMode(playInfo);
                }else {
                    playExoMode(playInfo);
                }

            }
            startPlayback();
            hidePlayStatus();
            /*****上报****/
            reportPlay(0);
        }

        @Override
        public VideoDetailBean getCurrentVideo() {
            return invalidIndex() ? null : videoList.get(currentIndex);
        }

        @Override
        public void onAddressError(Throwable e) {
            LogUtil.i("zzzz", "playPrepare 源1取地址错误 onError " + e.getMessage());

            if (playController !=null && playController.getCurrentPolicy()!=null)
                playTracker.onAddressFailed(playController.getCurrentPolicy().getPolicyType());
            if (!isMobileDataAllowed()) {
                showFailure(0);
            } else {
                if (NetworkUtils.isConnected(context)) {
                    showFailure(1);
                } else {
                    showFailure(0);
                }
            }
        }

        @Override
        public void onPolicyChanged(String policyType) {
            playTracker.setPolicyName(policyType);

                playTracker.setPolicyType(playController.getCurrentPolicy().getPolicyType());

        }
    };



    /**
     *
     *Mango model  prepare
     */
    private void playMangoMode(PlayAddressBean playInfo, VideoDetailBean video) {
        // Registers the Mango core if missing and switches to id 3 in video mode. The player is
        // initialized without a view because the SDK is given videoPlayLayout to draw into.
        // Preparation only happens when a policy is set, using its bit type.
        LogUtil.i("test", "PlayMode: " + "play video mode is MgPlay");

        prepareMangoControl();
        videoPlayerManager.changePlayer(3);
        if (videoPlayerManager.isAudioMode()) {//当前处于音频模式
            videoPlayerManager.change2VideoMode();
        }
        if (!videoPlayerManager.isInitialized()) {
            videoPlayerManager.initPlayer(null);
        }
        videoPlayerManager.setPlayLayout(videoPlayLayout);
        if (playController.getCurrentPolicy() !=null ) {
            bitType = String.valueOf(playController.getCurrentBitInfo().getBitType());

            videoPlayerManager.playPrepareSDK(playInfo.getUrl(), bitType);
            playTracker.onSdkPrepared();
        }
    }

    private void prepareMangoControl() {
        // Created once and reused; later calls find it under id 3.
        IVideoCoreControl mgVideoCoreControl = videoPlayerManager.getVideoCoreControl(3);
        if (mgVideoCoreControl == null) {
            mgVideoCoreControl = new MangoVideoCoreControl(this);
            mgVideoCoreControl.init(new MangoModeControl(),playerCallback);
            videoPlayerManager.initControl(3,mgVideoCoreControl);
        }
    }

    /**
     *
     * Exo model  prepare
     */
    private void playExoMode(PlayAddressBean playInfo) {
        // Switches to id 1, makes sure the native view is ready and attached, then prepares the
        // URL from position 0; resuming at a saved position happens later in onTracksChanged.
        LogUtil.i("test", "PlayMode: " + "play video mode is exo ");

        videoPlayerManager.changePlayer(1);
        if (videoPlayerManager.isAudioMode()) {//当前处于音频模式
            videoPlayerManager.change2VideoMode();
        }
        preparePlayerView();

        if (playController != null) {

            LogUtil.i("test", "playVideoNative = " + playInfo.getUrl());
            videoPlayerManager.playPrepare(playInfo.getUrl(),0);
        }
    }

    private void createFilterView(String screenOrientation) {
        // Any other value leaves the navigation bar color unchanged.
        switch (screenOrientation) {
            case "full":
                NavigationBarUtil.setNavigationBarColor(this, ContextCompat.getColor(this,R.color.common_black));
                break;
            case "small":
                NavigationBarUtil.setNavigationBarColor(this, ContextCompat.getColor(this,R.color.replaceable_color_video_small_screen_navigation_bar_bg));
                break;
        }
    }


    private void showLoading() {
        if(playerLoadingView!=null) {
            loadingAnimation.start();
            playerLoadingView.setVisibility(View.VISIBLE);

        }
    }

    private void hideLoading() {
        if(playerLoadingView!=null) {
            loadingAnimation.stop();
            playerLoadingView.setVisibility(View.GONE);
        }
    }


    /**
     * 0:网络未连接
     * 1:播放失败
     * 3:无视频
     */
    private void showFailure(int type) {
        Log.i("Ott_Log","showFailed: "+type);
        // Shows the failure view and hides the panel without a fade. Offline, a toast is added for
        // every failure type, not only type 0.
        if(playerFailedView!=null) {
            playerFailedView.setVisibility(View.VISIBLE);
            hideControlPanel(false);
        }
        if (!NetworkUtils.isConnected(this)) {
            ToastUtil.showToast(this, "网络未连接，请检查网络设置");
        }
    }

    private void hideFailedView() {
        // INVISIBLE rather than GONE, so the layout keeps the view's space.
        playerFailedView.setVisibility(View.INVISIBLE);
    }
    /*
         * 网络状态检测
         */
    private void checkNetworkState() {

        switch (NetworkUtils.getNetworkType(context)) {
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            default: {
                break;
            }
        }
    }




    /************************************遥控器事件***************************************/
    private static long lastKeyTime;
    private static long lastShowTime;
    private static long lastHideTime;
    private static long tickIntervalMs = 1000L;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("test", "onKeyDown keyCode = "+keyCode+" event = "+event.getAction()+" eventCode = "+event.getKeyCode());

        // HOME posts an event and finishes a second later, but does not return, so the key also
        // goes through the checks below.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            EventBus.getDefault().post(new HomeCodeEvent().setKeyCode(KeyEvent.KEYCODE_HOME));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);

        }
        // Volume keys and key codes 253 and 254 go straight to the system, even while another key
        // is held.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == 253
                || keyCode == 254){
            LogUtil.d("test", " volumn touch ");
            return super.onKeyDown(keyCode, event);
        }


        LogUtil.d("test", " isKeyHasUp = "+isKeyReleased);
        // While a previous key is still down, everything except left and right is consumed, so
        // only seeking keys repeat.
        if (!isKeyReleased){
            if (keyCode!=KeyEvent.KEYCODE_DPAD_LEFT && keyCode!= KeyEvent.KEYCODE_DPAD_RIGHT){
                return  true;
            }
        }
        isKeyReleased = false;
        // With the panel hidden, a navigation key opens it: left and right focus the seek
        // controller, the others focus the episode list.
        if (!isControllerShown()) {//导航键控制面板显示
            if (isNavigationKey(event)) {
                showControlPanel();
                if (isSeekKey(event)) {
                    focusController();
                } else {
                    focusVideoList();
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    playTracker.trackClick("play_page", "返回-控制面板显示");
                }
                isControllerHidden = false;
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键退出视频播放
                // Exit needs two BACK presses within 2000 ms: presses at 0 and 1500 ms leave the
                // page, while presses at 0 and 2500 ms only show the toast again.
                if (System.currentTimeMillis() - lastBackPressTime <= TWO_SECOND_MILLS) {
                    playTracker.trackClick("play_page", "返回-退出播放");
                    finish();
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtil.showToast(VideoOttActivity.this, R.string.twice_back_press_exit_player);
                }
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {//播放暂停
                if (canTogglePanel) {
                    togglePlayPause();
                    return true;
                }
            }
            return false;//系统默认事件
        } else {// 操作控制面板

            // Any key with the panel open clears the hidden flag, so resetDisappearTimer restarts
            // the six-second hide.
            isControllerHidden = false;
            // UP and DOWN move focus between the list and the seek controller; DOWN from the
            // controller closes the panel.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (videoListView.hasFocus()) {
                    focusController();
                } else if (isControllerFocused()) {
                    focusVideoList();
                } else {
                    focusVideoList();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (videoListView.hasFocus()) {
                    focusController();
                } else {
                    hideControlPanel(true);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideControlPanel(true);
                playTracker.trackClick("play_page", "返回-控制面板消失");
                return true;
            } else if (isControllerFocused()) {//控制面板获得焦点
                // Left seeks back 3 seconds, except on the Mango core. At 2000 ms the player goes
                // to 0; the bar and preview get -1000 and clamp it themselves. A paused player is
                // resumed by the seek.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !videoPlayerManager.isMangoVideo()) {
                    long seekPosition = videoPlayerManager.getCurrentPosition() - 3000;
                    videoPlayerManager.seekTo(seekPosition > 0 ? seekPosition : 0);
                    seekBar.setProgress((int) seekPosition);
                    showSeekPreview(seekTextView, seekBar, (int) seekPosition);
                    playTracker.trackClick("play_page", "拖动滑轨");
                    playTracker.trackAction("进度条滑动");
                    resetDisappearTimer();
                    if (!videoPlayerManager.isPlaying()) {
                        resumeByUser();
                    }
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !videoPlayerManager.isMangoVideo()) {
                    // Right seeks 3 seconds forward while inside the duration. Past the end it
                    // stops and completes the episode once, guarded by isSkipping: with 600000 ms
                    // total, 598500 gives 601500 and skips to the next episode.
                    long seekPosition = videoPlayerManager.getCurrentPosition() + 3000;
                    if (seekPosition < videoPlayerManager.getDuration()) {
                        if (isSkipping) {
                            return true;
                        }
                        videoPlayerManager.seekTo(seekPosition > 0 ? seekPosition : 0);
                        seekBar.setProgress((int) seekPosition);
                        showSeekPreview(seekTextView, seekBar, (int) seekPosition);
                        playTracker.trackClick("play_page", "拖动滑轨");
                        playTracker.trackAction("进度条滑动");
                        resetDisappearTimer();
                        if (!videoPlayerManager.isPlaying()) {
                            resumeByUser();
                        }
                        return true;
                    } else {
                        Log.i("Ott_Log","onKeyDown = "+isSkipping);
                        if (!isSkipping) {
                            isSkipping = true;
                            stopPlayback();
                            onPlayCompleted();
                        }
                    }
                }
                // The centre key toggles play only when no fade is running; otherwise the key goes
                // to the default handling below.
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && canTogglePanel) {
                    togglePlayPause();
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.d("test", "onKeyUp keyCode = "+keyCode+" event = "+event.getAction()+" eventCode = "+event.getKeyCode());
        // Marks the key as released, which lets the next key down through the held-key filter.
        isKeyReleased = true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Places the time label above the thumb as x = -width/2 + 36 + (position/duration) * (barWidth
     * - 40). A 100 px label, a 1040 px bar and 30 of 60 seconds gives -50 + 36 + 500 = 486. The
     * next progress change hides it again in onProgressChanged.
     */
    private void showSeekPreview(View view, SeekBar seekBar, int seekPosition) {
        view.setVisibility(View.VISIBLE);
        if (seekPosition < 0) {
            seekPosition = 0;
        }
        seekTextView.setText(TimeFormatUtils.formatTime(seekPosition));
        view.setX(-view.getWidth() / 2f + 36 + (seekPosition * 1f / videoPlayerManager.getDuration()) * (seekBar.getWidth() - 40));
    }
    private void hidePlayStatus() {
        if (playStatus !=null && playStatus.getVisibility() == View.VISIBLE) {
            playStatus.setVisibility(View.GONE);
        }
    }

    private void fadeTo(final View view, final int visibility) {
        // Fades to 20% alpha over 400 ms, then restores full alpha, applies the target visibility
        // and lets the centre key toggle again.
        view.clearAnimation();
        ViewCompat.animate(view)
                .alpha(0.2f)
                .setDuration(400)
                .withLayer()
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        canTogglePanel = true;
                        view.setAlpha(1f);
                        view.setVisibility(visibility);
                    }
                })
                .start();
    }
    private boolean isControllerShown() {
        // The title's visibility stands for the whole panel; isShown also requires its parents to
        // be visible.
        return videoTitleView != null  && videoTitleView.isShown()  ;
        //只判断任一可见
    }
    private boolean isNavigationKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // MENU and the four D-pad directions open the panel; BACK and the centre key are not
        // included.
        return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    private boolean isSeekKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    private void showControlPanel() {
        // Opens title, clock and episode list; the seek controller stays invisible and unfocusable
        // until focusController swaps it in.
        videoTitleView.setVisibility(View.VISIBLE);
        listVideoView.setVisibility(View.VISIBLE);//播放列表父局
        nowTimeTextView.setVisibility(View.VISIBLE);
        videoListView.setVisibility(View.VISIBLE);
        videoControllerView.setVisibility(View.INVISIBLE);//底部控制面板
        videoControllerView.setFocusable(false);//底部控制面板
        listVideoView.setFocusable(false);

        videoListView.setSelectedPosition(currentIndex);// 控制面板出现时，定位到正在播放的剧集
    }

    private void hideControlPanel(boolean animate) {

        // Does nothing if the title is already hidden. Before the animated branch it blocks the
        // centre key until the fades end.
        if (videoTitleView != null && videoTitleView.getVisibility() == View.VISIBLE) {

            videoControllerView.setFocusable(false);
            listVideoView.setFocusable(false);

        if (animate) {
            canTogglePanel = false;
            fadeTo(videoTitleView, View.INVISIBLE);
            fadeTo(nowTimeTextView, View.INVISIBLE);
            fadeTo(videoListView, View.INVISIBLE);
            fadeTo(listVideoView, View.INVISIBLE);
            fadeTo(videoControllerView, View.INVISIBLE);
        } else {
            videoTitleView.setVisibility(View.INVISIBLE);
            listVideoView.setVisibility(View.INVISIBLE);//播放列表父局
            videoListView.setVisibility(View.INVISIBLE);
            nowTimeTextView.setVisibility(View.INVISIBLE);
            videoControllerView.setVisibility(View.INVISIBLE);//底部控制面板
        }
        }
    }

    public boolean isControllerFocused() {
        if (videoControllerView == null) {
            return false;
        }
        return videoControllerView.hasFocus();
    }
    private void focusVideoList() {
        // The episode list and the seek controller take turns: showing and focusing one hides the
        // other and makes it unfocusable. The list selection is moved back to the playing episode.
        if (videoListView.hasFocus()) {
            return;
        }
        listVideoView.setVisibility(View.VISIBLE);//播放列表父局

        videoListView.setFocusable(true);
        videoListView.requestFocusFromTouch();

        videoControllerView.setFocusable(false);
        videoControllerView.setVisibility(View.INVISIBLE);//底部控制面板

        int selectedPosition = videoListView.getSelectedPosition();
        if (selectedPosition != currentIndex) {
            videoListView.setSelectedPosition(currentIndex);// 聚焦到播放列表时，定位到正在播放的剧集
        }
    }

    private void focusController() {

        if (videoControllerView.hasFocus()) {
            return;
        }
        videoListView.setFocusable(false);
        listVideoView.setVisibility(View.INVISIBLE);//播放列表父局
        videoControllerView.setVisibility(View.VISIBLE);//底部控制面板
        videoControllerView.setFocusable(true);
        videoControllerView.requestFocusFromTouch();
    }


    /**
     * 播放暂停处理  <p> 切换播放、暂停。
     */
    private void togglePlayPause() {
        // Pausing opens the panel on the seek controller; resuming fades the panel out.
        if ((videoPlayerManager.isPlaying())) {
            showControlPanel();//显示底部控制面板

            focusController();//当前焦点为控制面板

            pauseByUser();
        } else {
            resumeByUser();

            hideControlPanel(true);//隐藏控制面板
        }
    }


    private void pauseByUser() {
        // The flag keeps DisappearHandler from hiding the panel while paused; the centre icon
        // shows the play symbol.
        isUserPausedPlay = true;
        videoPlayerManager.playPause();
        playStatus.setVisibility(View.VISIBLE);
        playStatus.setBackgroundResource(R.drawable.center_play);
        playTracker.trackClick("play_page", "暂停播放");
        playTracker.trackAction("播放暂停");

    }

    private void resumeByUser() {
        // Briefly shows the pause symbol, fading it to 20% over 200 ms and then removing it.
        isUserPausedPlay = false;
        videoPlayerManager.playStart();
        playStatus.setBackgroundResource(R.drawable.center_pause);
        ViewCompat.animate(playStatus)
                .alpha(0.2f)
                .setDuration(200)
                .withLayer()
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        playStatus.setAlpha(1f);
                        playStatus.setVisibility(View.GONE);
                    }
                })
                .start();
        playTracker.trackClick("play_page", "继续播放");
        playTracker.trackAction("播放开启");
    }
    private Disposable timerDisposable;

    /**
     * False means the next resetDisappearTimer call should arm the hide message. That call sets it
     * true, so later calls do not push the hide back until a key press, ready state or new episode
     * clears it again.
     */
    private boolean isControllerHidden;

    private Observable<Long> disappearObservable;
    private Disposable disappearDisposable;
    private void startDisappearTimer() {

        Log.i("Ott_Log","DisappearTimer: start interval");
        // After an episode pick, the ready state reopens the panel on the list so the user can
        // keep browsing.
        if (needFocusList) {
            showControlPanel();
            focusVideoList();
            needFocusList = false;
        }

        resetDisappearTimer();

        // Any earlier interval is disposed before a new one starts, so only one runs.
        if (disappearDisposable != null) {
            if (disappearDisposable.isDisposed()) {
                LogUtil.d("Ott_Log", "mDisappearDisposable is disposed");
            }
            else {
                LogUtil.d("Ott_Log", "mDisappearDisposable is no disposed");
                disappearDisposable.dispose();
                disappearDisposable = null;
            }
        }

        // Every 6000 ms, off the main thread, it calls resetDisappearTimer; that only posts to the
        // main-thread handler, and only while isControllerHidden is false.
        disappearObservable = Observable.interval(6000, TimeUnit.MILLISECONDS);
        disappearDisposable = disappearObservable
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                        LogUtil.d("Ott_Log", "DisappearTimer: "+"isDisappear = "+isControllerHidden);
                    resetDisappearTimer();
                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.i("Ott_Log","throwable: "+throwable.getMessage());
            }
        });
    }
    private void resetDisappearTimer() {

        // For example a key press clears the flag, and this call then schedules the hide 6 seconds
        // later, replacing any pending one.
        if (!isControllerHidden) {//show
            disappearHandler.removeMessages(0);//消失计时
            disappearHandler.sendEmptyMessageDelayed(0, 6000);
        }
        isControllerHidden = true;
    }
    /**
     * Holds the activity weakly so a pending hide message cannot keep a finished activity in
     * memory; the hide is skipped while the user has paused.
     */
    static class DisappearHandler extends Handler {
        WeakReference<VideoOttActivity> activityRef;
        public DisappearHandler(VideoOttActivity activity) {
            activityRef = new WeakReference<VideoOttActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("Ott_Log","DisappearHandler: handleMessage");
            VideoOttActivity activity = activityRef.get();
            if (activity != null && !activity.isUserPausedPlay) {
                Log.i("Ott_Log","DisappearHandler: hideControlPanel");
                activity.hideControlPanel(true);
            }
        }
    }




    /********************************** 播放时长 *****************************************/

    private void reportPlay(int playState) {
        // Reports one play record for the current episode. Nothing is reported without a current
        // policy or before an episode has been started. playState is 0 at start and stop, and 1 at
        // completion.
        VideoDetailBean video = currentVideo();
        if (video != null) {
            int videoId = video.getVideoId();
            if (playController == null || playController.getCurrentPolicy() == null) {
                return;
            }
            String policyId = playController.getCurrentPolicy().getPolicyId();
            long durationSeconds = durationMs / 1000L;
            long watched = watchedSeconds;
            // Progress thirds: with 90 s total, oneThird is 30. Watching 20 s sends 0 for both
            // ids, 40 s sends the video id only in the first, and 65 s sends it in both.
            long oneThird = durationSeconds / 3L;
            int twoThirdsVideoId;
            // 按已观看时长占总时长的比例决定上报的视频 id
            if (watched < oneThird) {
                videoId = 0;
                twoThirdsVideoId = 0;
            } else if (watched >= oneThird && watched < oneThird * 2L) {
                twoThirdsVideoId = 0;
            } else {
                twoThirdsVideoId = videoId;
            }
            if (!playStartTimeText.isEmpty()) {
                LogUtil.d("VideoPlayCount", " policyId = " + policyId);
                UserBehaviorAnalytics.getInstance()
                        .playVideoCount(getClass().getName(), video.getVideoId(), tickCounter, topicId, bitType, policyId, 1,
                        video.getVideoType(), video.getVideoFileLength(), video.getVideoNo(), Long.parseLong(playStartTimeText), playState,
                        videoId, twoThirdsVideoId, 0, null);
            }
        }
    }


    private void prepareIjkControl() {
        // Unlike the Mango path, this builds and registers a new Ijk core under id 4 on every
        // call.
        createIjkControl();
    }

    /**
     * Same steps as the Mango path but with core id 4, and without the SDK-prepared tracking call.
     */
    private void playIjkMode( PlayAddressBean playInfo) {
        LogUtil.i("test", "PlayMode: " + "play video mode is Ijk ");

        prepareIjkControl();
        videoPlayerManager.changePlayer(4);
        if (videoPlayerManager.isAudioMode()) {//当前处于音频模式
            videoPlayerManager.change2VideoMode();
        }
        if (!videoPlayerManager.isInitialized()) {
            videoPlayerManager.initPlayer(null);
        }
        videoPlayerManager.setPlayLayout(videoPlayLayout);

        if (playController.getCurrentPolicy() !=null) {
            bitType = String.valueOf(playController.getCurrentBitInfo().getBitType());

            videoPlayerManager.playPrepareSDK(playInfo.getUrl(), bitType);
        }
    }

    private void createIjkControl() {
        // The Ijk classes are loaded by name and their init is called through reflection, so this
        // module does not link to them directly. Any failure is only logged, leaving id 4 as it
        // was before changePlayer(4) runs.
        try{
            long startTime = System.currentTimeMillis();
            String mgVideoCoreControlClassName = "com.ralbetec.jalnoren.ijk.IjkVideoCoreControl";
            Class<?> mangoVideoCoreControlClass = Class.forName(mgVideoCoreControlClassName);
            Constructor<?> videoCoreConstructor = mangoVideoCoreControlClass.getConstructor(Context.class);
            Object mangoVideoCore = videoCoreConstructor.newInstance(VideoOttActivity.this);

            Log.i("Ott_Log","createIjkVideoCoreControlClass obj1 = "+mangoVideoCore);

            Class<?> mangoModeControlClass = Class.forName("com.ralbetec.jalnoren.ijk.IjkModeControl");
            Object mgModeControl =  mangoModeControlClass.newInstance();
            Log.i("Ott_Log","createIjkVideoCoreControlClass obj2 = "+mgModeControl);

            Method init = mangoVideoCoreControlClass.getMethod("init",IModeControl.class,IVideoPlayCallback.class);
            init.invoke(mangoVideoCore, mgModeControl,playerCallback);

            videoPlayerManager.initControl(4,(IVideoCoreControl) mangoVideoCore);
            long endTime = System.currentTimeMillis();
            Log.i("Ott_Log"," createIjkVideoCoreControlClass cost time = "+(endTime-startTime));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void releaseResources() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHomeCode(HomeCodeEvent event) {
    }



    /**
     * Keeps the time labels and watched seconds in step with the bar; only real user drags seek
     * the player, because D-pad seeking and the ticker set progress from code.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          // A negative progress is ignored entirely.
          if (progress>=0) {

            if (fromUser) {//手动调节
                savedPosition = progress;
                videoPlayerManager.seekTo(progress);
            }
            showTimeView.setText(TimeFormatUtils.formatTime(progress));
            // Watched seconds only grow: progress 125400 ms raises it to 125, and seeking back
            // never lowers it.
            if (watchedSeconds < (progress / 1000)) {
                watchedSeconds = (progress / 1000);
            }
            lengthTimeView.setText(lengthText);
            seekTextView.setVisibility(View.INVISIBLE);
          }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        isSeeking = false;
        }
    }
}
