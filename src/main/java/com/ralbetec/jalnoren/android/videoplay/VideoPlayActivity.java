/*
 * Runs a remote-control video playback page backed by a presenter. beforeSetContentView parses the
 * launch intent into PlayParams and registers it with PlayCacheRegistry. initWidget then validates
 * it and attaches the view holders that every other method reaches through
 * PlayCacheRegistry.getPlayState(). Album and list results arrive through showAlbumInfo and
 * showVideoList, and playback starts at the list holder's position, while dispatchKeyEvent and
 * onKeyDown turn D-pad, menu and back presses into control-bar, playlist, seek, play/pause and
 * exit actions. A mobile-data parent-check dialog and three timed popups halt playback; their
 * callbacks post message codes to a main-looper handler whose handleMessage resumes play or
 * finishes, and the lifecycle callbacks pause, resume and finally release listeners, popups, the
 * handler and the registry.
 */
package com.ralbetec.jalnoren.android.videoplay;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.android.analysis.sharjah.annotation.ClassFilter;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.modulebase.library.helper.SettingProvider;
import com.ralbetec.android.modulebase.library.util.ForegroundJudgeHelper;
import com.ralbetec.android.modulebase.library.util.NavigationBarUtil;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.interfaces.IPopupWindow;
import com.ralbetec.jalnoren.android.videoplay.mvp.VideoContract;
import com.ralbetec.jalnoren.android.videoplay.mvp.VideoPresenter;
import com.ralbetec.jalnoren.android.videoplay.util.MessageHandlerTool;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayBufferViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayErrorViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayListViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayLoadingViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.DalroLiaInfoPanelViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayVideoViewHolder;
import com.ralbetec.jalnoren.android.videoplay.widget.VideoRelativeLayout;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;
import com.ralbetec.jalnoren.core.ui.BaseActivity;

import app.popup.MessageCallback;
import callback.PlayPageCallback;
import app.network.NetworkStateCallback;
import app.video.popup.PopupWindowBase;
import app.load.LoadOptions;
import app.monitor.MonitorFilter;
import app.device.ToastHelper;
import app.device.DeviceModelUtils;
import app.device.SystemBarUtils;
import app.log2.Logger;
import app.belvilio.Mp3Player;
import app.utils.AudioFocusManager;
import app.utils.DeviceUtils2;
import app.video2.PlayCacheRegistry;
import app.video2.PlayParams;
import app.video2.VideoSettings;
import app.video2.VideoListHolder;
import app.video2.PlaybackSession;
import app.brarerex.DalroLiaController;
import app.brarerex.BrareRexInterrupter;
import app.router.StrictActivityRouter;
import app.playrecord.RecordFacade;
import app.module.ConfigManager;
import app.videocache2.ParentCenterSpHelper;
import videopopup.PopupManager;
import video.control.VideoPlayerManager;
import dalrolia.BaseDalroLia;
import dalrolia.TimingStopDalroLia;
import dalrolia.WatchDalroLia;
import app.parentcheck.ParentCheckListener;
import event.PlayPageEvent;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放页
 */
@ClassFilter()
@Route(path = "/videoplay/main")
public class VideoPlayActivity extends BaseActivity<VideoPresenter, VideoContract.View> implements
        VideoContract.View, PlayPageCallback, NetworkStateCallback, MessageCallback {
    /**
     * 系统音频控制器
     */
    private AudioFocusManager pageTimer;
    /**
     * 播放页面参数解析器
     */
    private PlayParams bundleDataParser;
    /**
     * 是否被暂停
     */
    private boolean paused = false;
    /**
     * 播放界面的容器
     */
    private VideoRelativeLayout videoLayout;
    /**
     * 设置开关
     */
    private SettingHelper settingHelper;
    /**
     * 监听播放状态
     */
    private BrareRexInterrupter playStateListener;
    /**
     * 监听播放事件
     */
    private WatchDalroLia playEventListener;
    /**
     * 中断时是否正在播放
     */
    private boolean playingOnInterrupt = true;
    /**
     * 网络提醒  对话框
     */
    private ParentCheckDialog parentCheckDialog;
    /**
     * 是否已记录播放记录
     */
    private boolean onPlayingHasRecord = false;
    /**
     * 弹窗管理器
     */
    private PopupManager popWindowManager;
    /**
     * 网络控件
     */
    private DalroLiaController netHelper;
    /**
     * 是否用户暂停了
     */
    private boolean userClickPause;
    /**
     * 可以处理键盘事件
     */
    private boolean canHandleKey = true;
    /**
     * 首次点击返回键的时间
     */
    private long lastBackPressTime;
    /**
     * 观看剩余时间弹框
     */
    private IPopupWindow watchTimePopWindow;
    /**
     * 观看时间弹窗回调
     */
    private IPopupWindow.PopupCallback watchTimeListener;
    /**
     * 定时锁屏弹框
     */
    private IPopupWindow sleepTimePopWindow;
    /**
     * 定时锁屏弹窗回调
     */
    private IPopupWindow.PopupCallback sleepTimeListener;
    /**
     * 定时停播弹框
     */
    private IPopupWindow timingStopPopWindow;
    /**
     * 定时停播弹窗回调
     */
    private IPopupWindow.PopupCallback timingStopListener;
    /**
     * 处理handler信息
     */
    private Handler messageHandler = new MessageHandlerTool(Looper.getMainLooper(), this);

    /**
     * When bundleDataParser has not been created yet, the presenter is built with an empty initial
     * language instead of failing.
     */
    @Override
    protected VideoPresenter initPresenter() {
        String initLang = "";
        if (bundleDataParser != null) {
            initLang = bundleDataParser.getInitPlayLang();
        }
        return new VideoPresenter(initLang);
    }

    /**
     * Runs the window setup before the layout is inflated, then builds bundleDataParser.
     * initWidget, report and the holders all read bundleDataParser, so it must exist before
     * initWidget runs.
     */
    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        //保持屏幕常亮
        keepScreenOn();
        // LOLLIPOP_MR1 is API 22, so FLAG_SECURE is added here only for vivo devices at API 22 or
        // lower.
        if (DeviceModelUtils.isVivo() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//vivo手机部分机型,防截屏的方式,
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        NavigationBarUtil.setNavigationBarColor(VideoPlayActivity.this, ContextCompat.getColor(this, R.color.transparent));
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Window window = getWindow();
        if (window != null) {
            // FLAG_LAYOUT_NO_LIMITS lets the window draw under the transparent status and
            // navigation bars set just above, so the video can fill the whole screen.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            SystemBarUtils.applyImmersive(window, window.getDecorView());
        }
        bundleDataParser = new PlayParams();
        bundleDataParser.parseIntent(getIntent());
        // The album cache keeps this parser, so code that reads it from the cache sees the same
        // launch parameters as the activity.
        PlayCacheRegistry.getAlbumCache().setPlayParams(bundleDataParser);
    }

    @Override
    protected boolean shouldKeepSavedState() {
        // Returning false tells the base activity not to keep saved state, so each entry starts
        // from the parsed intent rather than a restored snapshot.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_activity_video_player;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Reported before the validity checks below, so the entry event is sent even when the page
        // finishes at once.
        report("\u8fdb\u5165\u89c6\u9891\u64ad\u653e\u9875");
        PlaybackSession.getInstance().reset();
        initVideoLayout();
        // An unparsable intent closes the page. A parsed one with a topic id of zero or less first
        // opens the main route and then closes this page.
        if (!bundleDataParser.isParsed()) {
            finish();
            return;
        }
        if (bundleDataParser.getTopicId() <= 0) {
            StrictActivityRouter.getInstance().withPath("/main/main").navigate();
            finish();
            return;
        }
        // Must run before attachHolders, because PlayVideoViewHolder is given netHelper's policy
        // manager and would get a null netHelper otherwise.
        initPlayHelper();
        PlayCacheRegistry.getPlayState().attachHolders(this, videoLayout, new PlayErrorViewHolder(),
                new PlayListViewHolder(this.bundleDataParser, mPresenter),
                new PlayLoadingViewHolder(this.bundleDataParser),
                new PlayBufferViewHolder(),
                new PlayVideoViewHolder(this.bundleDataParser, netHelper.getPolicyManager(), mPresenter),
                new DalroLiaInfoPanelViewHolder());
        // Creates settingHelper and popWindowManager. resumePlayback, isCanPlayByNet and the popup
        // methods dereference them, so this must precede any playback or popup path.
        initSettings();
        // Runs after attachHolders because it fetches the player manager from the video holder
        // that was just attached.
        registerPlayerListeners();
        createParentCheckDialog();
    }

    @Override
    public void loadData() {
    }

    /**
     * Handles three cases: an album flagged as not released deletes its play record and shows a
     * status page; a non-empty list is cached, bound and started; an empty list with a page index
     * above 0 asks the video holder to load more; anything else, including a null bean, shows a
     * status page.
     */
    @Override
    public void showAlbumInfo(VideoAlbumDetailBean albumDetailBean, boolean isCache) {
        Logger.logDebug("test", "showAlbumInfo");
        hideLoading();
        // For an album whose isRelease is 0, the record view is marked selected because
        // deleteSelectedRecords acts on selected entries. The delete runs asynchronously and only
        // logs its outcome.
        if (albumDetailBean != null && albumDetailBean.getIsRelease() == 0) {//下架视频
            RecordViewBean recordViewBean = PlayCacheRegistry.getAlbumCache().buildRecordView(bundleDataParser.getPageCode(), bundleDataParser.getTopicId());
            if (recordViewBean != null) {
                recordViewBean.setSelected(true);
                RecordFacade.deleteSelectedRecords(Collections.singletonList(recordViewBean)).subscribe(aBoolean -> logDeleteSuccess(aBoolean),
                        throwable -> logDeleteError(throwable));
            }
            showStatusPage(1106);
            return;
        }

        if (albumDetailBean != null && CollectionUtils.isNotEmpty(albumDetailBean.getList())) {
            // A launch language, when given, becomes every episode's default language before the
            // album is cached, so later playback of each episode uses it.
            if (!TextUtils.isEmpty(bundleDataParser.getInitPlayLang())) {
                for (VideoDetailBean videoDetailBean : albumDetailBean.getList()) {
                    videoDetailBean.setDefaultLang(bundleDataParser.getInitPlayLang());
                }
            }
            albumDetailBean.setAlbumId(bundleDataParser.getTopicId());
            albumDetailBean.setPageSize(getPageSize());
            PlayCacheRegistry.getAlbumCache().putAlbumDetail(albumDetailBean);

            Logger.logError("\u4e13\u8f91\u6570\u636e\u52a0\u8f7d\u6210\u529f");

            // Episode info is filled after putAlbumDetail, so it works on the copy the cache
            // already holds.
            PlayCacheRegistry.getAlbumCache().fillEpisodeInfo(albumDetailBean, albumDetailBean.getList());

            PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
            PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
            if (listViewHolder != null) {
                listViewHolder.bindAlbum(albumDetailBean);
            }
            if (videoViewHolder != null) {
                videoViewHolder.setVideoNameText(albumDetailBean.getAlbumName());
            }
            // A stored playback position above 0 is kept. Otherwise a launch video id selects that
            // episode, and without one the list holder recomputes its current position.
            if (PlayCacheRegistry.getPlayState().getListHolder().getPlaybackPosition() <= 0) {
                if (bundleDataParser.getVideoId() > 0) {
                    if (listViewHolder != null) {
                        listViewHolder.selectVideoById(bundleDataParser.getVideoId());
                    }
                } else {
                    if (listViewHolder != null) {
                        listViewHolder.updateCurrentPosition();
                    }
                }
            }
            finishRefresh(200);
            // Playback starts at whatever position the list holder settled on above, so the
            // selection step must come first.
            startPlayAt(PlayCacheRegistry.getPlayState().getListHolder().getPlaybackPosition());
            checkNoMoreData();
        } else if (albumDetailBean != null && albumDetailBean.getPageIndex() > 0) {
            PlayCacheRegistry.getPlayState().getVideoHolder().loadPlayListData(true);
        } else {
            showStatusPage(1103);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void showVideoListError() {
        // The status code depends on connectivity: 1105 when a network is connected, 1104 when
        // none is.
        if (NetworkUtils.isConnected(mActivity)) {
            showStatusPage(1105);
        } else {
            showStatusPage(1104);
        }
    }

    public void failRefreash() {
        // Stops play through the policy manager. The null check covers calls made before
        // initPlayHelper or after releaseNetHelper.
        if (netHelper != null) {
            netHelper.getPolicyManager().stopPlay();
        }
    }

    public void checkNoMoreData() {
        PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
        if (listViewHolder != null) {
            listViewHolder.updateLoadState();
        }
    }

    @Override
    public void showVideoList(int nextPageIndex, List<VideoDetailBean> data) {
        Logger.logDebug("test", "showVideoList");
        if (data != null) {
            PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
            if (listViewHolder != null) {
                listViewHolder.onVideoListLoaded(nextPageIndex, data);
            }
        } else {
            showStatusPage(1105);
        }
    }

    public void checkVideoExposed() {
        PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
        if (listViewHolder != null) {
            listViewHolder.reportVisibleItems();
        }
    }

    private void initVideoLayout() {
        videoLayout = findViewById(R.id.video_rl_video_player_bg);
    }

    private void keepScreenOn() {
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initPlayHelper() {
        // netHelper is created here and set to null by releaseNetHelper in onDestroy. Callers
        // outside initWidget must therefore null-check it.
        netHelper = new DalroLiaController(this);
        netHelper.setupPolicy();
    }

    private void initSettings() {
        // Registered here and unregistered in releaseResources. Pages that finish early in
        // initWidget never reach this call.
        EventBus.getDefault().register(this);
        settingHelper = SettingHelper.getDefault();
        popWindowManager = new PopupManager(this);
        // Set to true for the life of the page; onDestroy sets it back to false.
        VideoSettings.getInstance().setShowInVideo(true);
    }

    private void registerPlayerListeners() {
        // A single playStateListener is shared: WatchDalroLia wraps it, and the TimingStopDalroLia
        // singleton targets it. The timing-stop singleton and the watch listener are both added to
        // the current player manager. onPause unregisters playStateListener from the singleton
        // when the page is finishing.
        playStateListener = new BrareRexInterrupter(this);
        playEventListener = new WatchDalroLia(playStateListener);
        BaseDalroLia basePolicy = new BaseDalroLia(playStateListener);
        TimingStopDalroLia.getInstance().addTarget(playStateListener);
        VideoPlayerManager playerManager = PlayCacheRegistry.getPlayState().getVideoHolder().getPlayerValue();
        if (playerManager != null) {
            playerManager.addPlayListener(TimingStopDalroLia.getInstance());
            playerManager.addPlayListener(playEventListener);
            playerManager.removePlayListener(basePolicy);
        }
    }

    /**
     * 恢复播放
     */
    private void resumePlayback(boolean isUpdate4G) {
        keepScreenOn();
        if (isUpdate4G) {
            settingHelper.setCan4GOnPlaySingle(true);
        }
        if (TimingStopDalroLia.getInstance().tryInterrupt()) {
            return;
        }
        if (getPlayPosition() > 0) {
            resumePlay();
        } else {
            startPlayAt(PlayCacheRegistry.getPlayState().getListHolder().getPlaybackPosition());
        }
        PlayCacheRegistry.getPlayState().getVideoHolder().resumeCacheTask();
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Pending handler messages are dropped first, so no queued resume or finish runs against
        // the views cleared below.
        removeHandler();
        if (isShowNetDialog()) {
            parentCheckDialog.dismiss();
        }
        if (videoLayout != null) {
            // The size listener is cleared before the views are removed, and videoLayout is then
            // nulled so later calls cannot reach the detached container.
            videoLayout.setOnSizeChangedListener(null);
            videoLayout.removeAllViews();
            videoLayout = null;
        }
        EventBus.getDefault().unregister(this);
    }

    private void releaseNetHelper() {
        if (netHelper != null) {
            netHelper.release();
            netHelper = null;
        }
    }

    /**
     * 显示提醒页面
     *
     * @param code 提醒类型
     */
    private void showStatusPage(int code) {
        // Shows the code on the video holder's error view. Nothing happens when no video holder is
        // attached, for example when initWidget returned early.
        PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
        if (null != videoViewHolder) {
            videoViewHolder.showError(code);
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        // The base toolbar is hidden so the video uses the whole screen.
        mToolbar.setVisibility(View.GONE);
    }

    public PlayParams getBundleDataParser() {
        return bundleDataParser;
    }

    /**
     * Intercepts MENU key-down before onKeyDown and consumes it whenever the holders are ready and
     * no error or loading view shows. With the control bars hidden, it opens the bars without the
     * bottom bar and then the playlist. With the bars already shown, it hides the bottom bar and
     * opens the playlist. Returning true stops the event from reaching onKeyDown.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
            PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
            PlayErrorViewHolder errorViewHolder = PlayCacheRegistry.getPlayState().getErrorHolder();

            if (videoViewHolder != null && listViewHolder != null && !errorViewHolder.isErrorShowing() && !videoViewHolder.isLoadingShowing()) {
                if (!videoViewHolder.isTopBarShowing()) {
                    // 操作栏未展开：先展开操作栏，再展示片单
                    if (!listViewHolder.isPlayListShowing()) {
                        videoViewHolder.showControlBars(false);
                        videoViewHolder.hideBottomBar(false);
                        listViewHolder.showPlayListPanel();
                    }
                    return true; // 阻断事件往下传，防止触发其他快捷键逻辑
                }
                if (!listViewHolder.isPlayListShowing()) {
                    videoViewHolder.hideBottomBar(true);
                    listViewHolder.showPlayListPanel();
                }
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 判断按键是否为遥控器导航键
     */
    private boolean isNavigationKey(KeyEvent key) {
        int code = key.getKeyCode();
        return code == KeyEvent.KEYCODE_MENU
                || code == KeyEvent.KEYCODE_DPAD_LEFT
                || code == KeyEvent.KEYCODE_DPAD_RIGHT
                || code == KeyEvent.KEYCODE_DPAD_UP
                || code == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    /**
     * 判断按键是否为遥控器下键或菜单键
     */
    private boolean isConfirmKey(KeyEvent key) {
        int code = key.getKeyCode();
        return code == KeyEvent.KEYCODE_DPAD_DOWN
                || code == KeyEvent.KEYCODE_MENU;
    }

    /**
     * Volume keys and the key codes 253 and 254 bypass all page handling. canHandleKey is cleared
     * on each key-down and set again only in onKeyUp, so auto-repeated downs of a held key are
     * swallowed. DPAD_LEFT and DPAD_RIGHT are exempt, which lets a held key keep seeking.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == 253 || keyCode == 254) {
            return super.onKeyDown(keyCode, event);
        }
        if (!canHandleKey && keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        canHandleKey = false;
        PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
        PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
        PlayErrorViewHolder errorViewHolder = PlayCacheRegistry.getPlayState().getErrorHolder();
        // While an error or loading view shows, keys go to the default handling, so back then
        // closes the page normally.
        if (videoViewHolder == null || listViewHolder == null || errorViewHolder.isErrorShowing() || videoViewHolder.isLoadingShowing()) {
            return super.onKeyDown(keyCode, event);
        }
        // 视频控制栏未展示，进播放器按上下键和确认键可以展示控制栏
        if (!videoViewHolder.isTopBarShowing()) {
            if (isNavigationKey(event)) {
                if (isConfirmKey(event)) {
                    videoViewHolder.showControlBars(false);
                    videoViewHolder.hideBottomBar(false);
                    listViewHolder.showPlayListPanel();
                } else {
                    videoViewHolder.showControlBars(true);
                }
                return true;
            }
            // Back exits only on a second press within 2000 ms. For example, a press at t=0 stores
            // the time and shows a toast; a press at t=1500 exits because 1500 ≤ 2000; a press at
            // t=2500 instead stores the new time and toasts again. The first press always toasts
            // because lastBackPressTime starts at 0.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                    report("\u8fde\u7eed\u8fd4\u56de2\u6b21");
                    finish();
                } else {
                    report("\u8fd4\u56de1\u6b21");
                    lastBackPressTime = System.currentTimeMillis();
                    ToastHelper.showShortToastRes(this, R.string.twice_back_press_exit_player);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                videoViewHolder.onPlayPauseAction();
                return true;
            }
            // Other keys pressed while the bars are hidden are neither consumed nor passed to the
            // superclass.
            return false;
        } else {
            // Any key pressed while the bars are shown restarts their auto-hide timer.
            videoViewHolder.scheduleAutoHide();
            if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_MENU) && !listViewHolder.isPlayListShowing()) {
                videoViewHolder.hideBottomBar(true);
                listViewHolder.showPlayListPanel();
                return true;
            }
            // With the bars up, back first closes the bottom bar, or else returns from the
            // playlist to the control bars. It is always consumed, so it never exits the page
            // while the bars are up.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (videoViewHolder.isBottomBarShowing()) {
                    videoViewHolder.hideBottomBar(true);
                } else if (listViewHolder.isPlayListShowing()) {
                    videoViewHolder.showControlBars(true);
                    listViewHolder.hidePlayListPanel();
                }
                return true;
            }
            if (videoViewHolder.isBottomBarShowing()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Steps back 10 s and clamps the seek at 0. For example, at 25000 ms the
                    // player seeks to 15000, and at 4000 ms it seeks to 0.
                    long targetPosition = videoViewHolder.getPlayerValue().getCurrentPosition() - 10 * 1000;
                    videoViewHolder.getPlayerValue().seekTo(targetPosition > 0 ? targetPosition : 0);
                    videoViewHolder.getSeekBar().setProgress((int) targetPosition);
                    report("\u529f\u80fd\u533a1-\u8fdb\u5ea6\u6761\u5feb\u9000");
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Steps forward 10 s while that stays inside the duration. With a duration of
                    // 600000 ms, a press at 500000 seeks to 510000. A press at 595000 gives
                    // 605000, which is not below the duration, so it switches to the next video
                    // instead. Seeks are skipped while a retry is pending or loading shows, but
                    // the press is still consumed.
                    long targetPosition = videoViewHolder.getPlayerValue().getCurrentPosition() + 10 * 1000;

                    if (targetPosition < videoViewHolder.getPlayerValue().getDuration()) {
                        if (!videoViewHolder.retryFlag && !isShowLoading()) {
                            videoViewHolder.getPlayerValue().seekTo(targetPosition > 0 ? targetPosition : 0);
                            videoViewHolder.getSeekBar().setProgress((int) targetPosition);
                            report("\u529f\u80fd\u533a1-\u8fdb\u5ea6\u6761\u5feb\u8fdb");
                        }
                        return true;
                    } else {
                        // retryFlag makes sure that repeated right presses past the end
                        // start only one switch to the next video. The press is not consumed here;
                        // it goes on to super.onKeyDown.
                        if (!videoViewHolder.retryFlag) {
                            videoViewHolder.retryFlag = true;
                            videoViewHolder.stopPlayer();
                            videoViewHolder.playNextVideo();
                            TimingStopDalroLia.getInstance().resumeTick();
                        }
                    }
                }
                // Inside the bottom bar, enter and center toggle play/pause, as they do when the
                // bars are hidden.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    videoViewHolder.onPlayPauseAction();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.logTrace("test", "onKeyUp keyCode = " + keyCode + " event = " + event.getAction() + " eventCode = " + event.getKeyCode());
        // Re-enables key handling so the next key-down is processed; see onKeyDown.
        canHandleKey = true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void finish() {
        // After finishing, the timing-stop tick resumes only when the current video had advanced
        // past position 0.
        super.finish();
        if (getCurrentVideoPlayPosition() > 0L) {
            TimingStopDalroLia.getInstance().resumeTick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when the page is really finishing does it detach the shared listener from the
        // timing-stop singleton and clear the shared video list. A plain pause keeps both.
        if (this.isFinishing()) {
            if (playStateListener != null) {
                TimingStopDalroLia.getInstance().unregister(playStateListener);
            }
            VideoListHolder.getInstance().setVideoList(null);
        }
        paused = true;
        // playingOnInterrupt starts true and is refreshed from isPlayFlag only while it is false,
        // the playback state is not 1, and no play record exists. A true value is kept, so
        // onResume will resume play.
        if (PlayCacheRegistry.getPlayState().getVideoHolder() != null
                && PlayCacheRegistry.getPlayState().getVideoHolder().getPlaybackState() != 1
                && !onPlayingHasRecord
                && !playingOnInterrupt) {
            playingOnInterrupt = isPlayFlag();
        }
        playPause();
    }

    /**
     * 暂停播放
     */
    public void playPause() {
        PlayCacheRegistry.getPlayState().getVideoHolder().pausePlayer();
    }

    /**
     * 是否在播放
     */
    public boolean isPlayFlag() {
        // Loading and buffering count as playing, so a page paused during startup is still resumed
        // later.
        return PlayCacheRegistry.getPlayState().getVideoHolder().isPlayerPlaying() || isShowLoading()
                || isShowBuffering();
    }

    /**
     * 正在弹框中
     */
    public boolean isShowRestPopupWindow() {
        // True when any of the watch-time, sleep-time or timing-stop popups is currently showing.
        return isPopWindowShowing(watchTimePopWindow) || isPopWindowShowing(sleepTimePopWindow)
                || isPopWindowShowing(timingStopPopWindow);
    }

    /**
     * 是否有播放事件上报了
     */
    public boolean isOnPlayingHasRecord() {
        return onPlayingHasRecord;
    }


    /**
     * 是否显示失败反馈页面
     */
    public boolean isShowFailed() {
        PlayErrorViewHolder errorViewHolder = PlayCacheRegistry.getPlayState().getErrorHolder();
        if (errorViewHolder != null) {
            return errorViewHolder.isErrorShowing();
        }
        return false;
    }

    /**
     * 是否显示加载页面
     */
    public boolean isShowLoading() {
        PlayLoadingViewHolder loadingViewHolder = PlayCacheRegistry.getPlayState().getLoadingHolder();
        if (loadingViewHolder != null) {
            return loadingViewHolder.isLoadingShowing();
        }
        return false;
    }

    /**
     * 是否显示缓冲页面
     */
    public boolean isShowBuffering() {
        PlayBufferViewHolder bufferViewHolder = PlayCacheRegistry.getPlayState().getBufferHolder();
        if (bufferViewHolder != null) {
            return bufferViewHolder.isBufferingShowing();
        }
        return false;
    }

    /**
     * 是否显示网络提醒弹窗
     */
    public boolean isShowNetDialog() {
        return parentCheckDialog != null && parentCheckDialog.isShowing();
    }

    /**
     * Looks up the popup by tag and checks it. A missing manager or an unknown tag yields false.
     */
    public boolean isPopWindowShowing(int tag) {
        if (popWindowManager == null) {
            return false;
        } else {
            return isPopWindowShowing(popWindowManager.getPopup(tag));
        }
    }

    public void removeIPopupWindowForMap(int tag) {
        if (popWindowManager == null) {
            return;
        }
        popWindowManager.removePopupById(tag);
    }

    /**
     * Dismisses by tag only when a popup is registered for it; the overload below releases it only
     * while it is showing.
     */
    public void dismissPopWindow(int tag) {
        if (popWindowManager == null) {
            return;
        }
        IPopupWindow popupWindow = popWindowManager.getPopup(tag);
        if (popupWindow != null) {
            dismissPopWindow(popupWindow);
        }
    }

    public boolean isPopWindowShowing(IPopupWindow window) {
        if (popWindowManager != null && window != null) {
            return popWindowManager.isPopupShowing(window);
        }
        return false;
    }

    public void removeIPopupWindowForMap(IPopupWindow window) {
        if (popWindowManager != null && window != null) {
            popWindowManager.removePopup(window);
        }
    }

    public void dismissPopWindow(IPopupWindow window) {
        if (popWindowManager != null && window != null) {
            if (isPopWindowShowing(window)) {
                popWindowManager.releasePopup(window);
            }
        }
    }

    /**
     * 检查是否可以在手机流量环境进行播放
     */
    @SuppressLint("MissingPermission")
    public boolean isCanPlayByNet() {
        boolean can = true;
        //SettingHelper.can4GOnPlaySingle 单独设置4G/5G网络下播放
        if (!NetworkUtils.isMobilePhoneFlow() || settingHelper.isCan4GOnPlayWholeApp() || settingHelper.isCan4GOnPlaySingle() || PlayCacheRegistry.getPlayState().getVideoHolder().isCachedOrDownloaded()) {

        } else {
            can = false;
            try {
                showNetParentCheck();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return can;
    }

    @Override
    @MonitorFilter(monitorFilter = 1)
    public void netWorkStateChangeCallback(int oldNetType, int newNetType) {
        Logger.logDebug("netWorkStateChangeCallback", "-----netWorkStateChangeCallback-----" + newNetType + "___" + oldNetType);
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(1007);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Case 1007 resumes only when play is now allowed and the parent-check dialog is still up,
        // for example after moving from mobile data to Wi-Fi while the dialog shows. Case 1001
        // expects an Integer in obj, which the sleep popup supplies. Case 1003 closes the page.
        switch (msg.what) {
            case 1007://网络变化回调
                if (isCanPlayByNet() && isShowNetDialog()) {
                    if (parentCheckDialog != null) {
                        parentCheckDialog.dismiss();
                    }
                    resumePlayback(false);
                }
                break;
            case 1001: //定时锁屏解锁
                resumeAfterSingleUnlock((Integer) msg.obj);
                break;
            case 1002:  //观看时长解锁
                resumeAfterWatchTime();
                break;
            case 1003: //弹窗结束退出
                finishActivity();
                break;
            case 1006:  //定时停播解锁
                resumeAfterTimingStop();
                break;
            default:
                break;
        }
    }

    /**
     * 显示网络提示 家长验证页面
     */
    public void showNetParentCheck() {
        // Skips the call while the dialog is already showing, so repeated network checks do not
        // reset it.
        if (!isShowNetDialog()) {
            showParentCheckDialog(parentCheckDialog);
        }
    }

    /**
     * 弹窗显示家长验证页面
     */
    private void showParentCheckDialog(ParentCheckDialog parentCheckDialog) {
        if (parentCheckDialog == null) {
            return;
        }
        if (isShowRestPopupWindow()) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        PlayCacheRegistry.getPlayState().getVideoHolder().stopPlayTimer();
        //清除保持屏幕常亮标记
        clearKeepScreenOn();
        Window window = parentCheckDialog.getWindow();
        if (window != null) {
            // The dialog window is made non-focusable while it is shown and immersive flags are
            // applied, then made focusable again. This keeps the system bars from appearing when
            // the dialog first takes focus.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        parentCheckDialog.reset();//家长验证弹窗
        parentCheckDialog.show();
        SystemBarUtils.applyImmersiveToWindow(window);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * 弹窗显示 空闲时间段 计时完毕页面
     */
    public void showSleepTimePopupWindow(int time) {
        // Returns at once if this popup is already up. Any parent-check dialog is dismissed so the
        // two do not overlap.
        if (isPopWindowShowing(sleepTimePopWindow)) {
            return;
        }
        //空闲时间段 计时完毕页面弹窗 需要解决弹窗上家长验证弹窗重叠问题
        if (isShowNetDialog()) {
            parentCheckDialog.dismiss();
        }
        // The listener is built only while no popup has been shown yet, and is reused for later
        // shows.
        if (sleepTimePopWindow == null) {
            sleepTimeListener = new PopupWindowBase() {

                @Override
                public void onDismissed(PopupWindow popup) {
                    removeIPopupWindowForMap(sleepTimePopWindow);
                }

                @Override
                public void onUnlocked(int time) {
                    //定时锁屏结束业务逻辑
                    if (playEventListener != null) {
                        // The watch timer is reset on unlock only when no extra watch time has
                        // been added. The unlock then reaches handleMessage as code 1001 carrying
                        // the time as a boxed Integer.
                        if (playEventListener.getAddedWatchTime() > 0) {
                            //已增加观看时间 不需要重置
                        } else {
                            //未增加观看时间的情况下 解锁重新开始计时
                            settingHelper.setWatchTimer(0);
                        }
                    }
                    Message message = messageHandler.obtainMessage();
                    message.what = 1001;
                    message.obj = time;
                    messageHandler.sendMessage(message);
                }

                @Override
                public void onFinish() {
                    messageHandler.sendEmptyMessage(1003);
                }
            };
        }
        // The popup learns whether the page is paused. Once registered as a lifecycle observer, it
        // stays registered until releaseObserver removes it in onDestroy.
        sleepTimePopWindow = popWindowManager.showSleepTimePopup(time, sleepTimeListener, paused,
                false, VideoPlayActivity.this);
        if (sleepTimePopWindow != null) {
            getLifecycle().addObserver(sleepTimePopWindow);
        }
    }

    /**
     * 观看剩余时间页面
     */
    public void showWatchTimePopupWindow() {
        // Same pattern as the sleep popup. Unlock posts 1002, which resets the watch timer and
        // replays; finishing posts 1003.
        if (isPopWindowShowing(watchTimePopWindow)) {
            return;
        }
        //观看剩余时间页面 需要解决弹窗上家长验证弹窗重叠问题
        if (isShowNetDialog()) {
            parentCheckDialog.dismiss();
        }
        if (watchTimePopWindow == null) {
            watchTimeListener = new PopupWindowBase() {

                @Override
                public void onDismissed(PopupWindow popup) {
                    removeIPopupWindowForMap(watchTimePopWindow);
                }

                @Override
                public void onUnlocked(int type) {
                    messageHandler.sendEmptyMessage(1002);
                }

                @Override
                public void onFinish() {
                    messageHandler.sendEmptyMessage(1003);
                }
            };
        }
        watchTimePopWindow = popWindowManager.showWatchTimePopup(watchTimeListener, paused, false,
                VideoPlayActivity.this);
        if (watchTimePopWindow != null) {
            getLifecycle().addObserver(watchTimePopWindow);
        }
    }

    public void showTimingStopPopupWindow() {
        // Unlock posts 1006 and reports the event; finishing posts 1003 to close the page. Like
        // the other popups, it is registered as a lifecycle observer.
        if (isPopWindowShowing(timingStopPopWindow)) {
            return;
        }
        if (timingStopPopWindow == null) {
            timingStopListener = new PopupWindowBase() {
                @Override
                public void onDismissed(PopupWindow popup) {
                    removeIPopupWindowForMap(timingStopPopWindow);
                }

                @Override
                public void onUnlocked(int type) {
                    messageHandler.sendEmptyMessage(1006);
                    report("\u4f11\u606f\u63d0\u9192\u9875-\u89e3\u9501");
                }

                @Override
                public void onFinish() {
                    messageHandler.sendEmptyMessage(1003);
                }
            };
        }
        timingStopPopWindow = popWindowManager.showTimingStopPopup(timingStopListener, paused, false,
                VideoPlayActivity.this);
        if (timingStopPopWindow != null) {
            getLifecycle().addObserver(timingStopPopWindow);
        }
    }

    /**
     * 定时锁屏解锁后继续播放
     */
    private void resumeAfterSingleUnlock(int minutes) {
        // Records that a single-session unlock happened, then restarts the current video.
        settingHelper.setCanSleepOnSingleUnLock(true);
        resumePlay();
    }

    /**
     * 重置 观看剩余时间定时器 后继续播放
     */
    private void resumeAfterWatchTime() {
        settingHelper.setWatchTimer(0);
        resumePlay();
    }

    private void resumeAfterTimingStop() {
        // Resumes the player and resets the watch timer. It then restarts the timing-stop
        // singleton and reapplies its stored setting before restarting the current video, so a
        // fresh countdown governs the replay.
        PlayCacheRegistry.getPlayState().getVideoHolder().resumePlayer();
        settingHelper.setWatchTimer(0);
        PlayCacheRegistry.getPlayState().getVideoHolder().isPlayerPrepared();
        TimingStopDalroLia.getInstance().restart();
        ParentCenterSpHelper.applyTimeStopSetting();
        resumePlay();
    }

    /**
     * 判断是否需要显示观看剩余时间  定时锁屏  定时停播弹框
     */
    public boolean checkWatchPolicyStatus() {
        return false;
    }

    private void resumePlay() {
        // Every resume path in this class ends here, replaying through the video holder's
        // playFromStart.
        PlayCacheRegistry.getPlayState().getVideoHolder().playFromStart();
    }

    private void startPlayAt(int position) {
        // position is the list index chosen by the list holder, not a time offset.
        PlayCacheRegistry.getPlayState().getVideoHolder().playVideo(position);
    }

    public long getCurrentVideoPlayPosition() {
        // Returns 0 when no video holder is attached, which finish relies on to skip the
        // timing-stop tick.
        long currentPosition = 0;
        if (PlayCacheRegistry.getPlayState().getVideoHolder() != null) {
            currentPosition = PlayCacheRegistry.getPlayState().getVideoHolder().getCurrentPosition();
        }
        return currentPosition;
    }

    public int getPlayPosition() {
        // The video holder's pending seek position; resumePlayback uses a value above 0 to decide
        // between replaying the current video and starting at the list position.
        return PlayCacheRegistry.getPlayState().getVideoHolder().getPendingSeekPosition();
    }

    /**
     * 隐藏加载界面
     */
    public void hideLoading() {
        Logger.logTrace("test", "hideLoading");
        // The null check covers calls that arrive before the loading holder is attached.
        PlayLoadingViewHolder loadingViewHolder = PlayCacheRegistry.getPlayState().getLoadingHolder();
        if (loadingViewHolder != null) {
            loadingViewHolder.hideLoading();
        }
    }

    /**
     * 完成刷新
     *
     * @param pagerSize 完成刷新状态码
     */
    public void finishRefresh(int pagerSize) {
        // Passes the value straight to the list holder; showAlbumInfo calls it with 200.
        PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
        if (listViewHolder != null) {
            listViewHolder.finishRefresh(pagerSize);
        }
    }

    /**
     * 上报
     *
     * @param eventName 上报事件名
     */
    public void report(String eventName) {
        if (getBundleDataParser() == null) {
            return;
        }
        String pageValue = !TextUtils.isEmpty(getBundleDataParser().getTag()) ? getBundleDataParser().getPage() + "_" + getBundleDataParser().getTag() : getBundleDataParser().getPage();
        EventReporter.reportVideoPlayPageClick(eventName, String.valueOf(getBundleDataParser().getTopicId()), pageValue);
    }

    /**
     * Subscriber for the record deletion in showAlbumInfo; it only logs the result.
     */
    private static void logDeleteSuccess(Boolean booleanValue) throws Exception {
        Logger.logInfo("releaseTest", "delete " + booleanValue);
    }

    private static void logDeleteError(Throwable throwable) throws Exception {
        Logger.logInfo("releaseTest", "delete error");
    }

    public boolean isOnPause() {
        return paused;
    }

    private void applyDialogWindowFlags() {
        // Reapplies immersive flags to the dialog window on resume, and only while the dialog is
        // showing.
        if (parentCheckDialog == null || !parentCheckDialog.isShowing()) {
            return;
        }
        Window window = parentCheckDialog.getWindow();
        if (window != null) {
            SystemBarUtils.applyImmersiveToWindow(window);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies immersive mode each time the window regains focus, for example after a dialog
        // or popup closes.
        if (hasFocus) {
            Window window = getWindow();
            if (window != null) {
                SystemBarUtils.applyImmersive(window, window.getDecorView());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The audio focus manager is created once and asked for focus on every resume; onDestroy
        // abandons it.
        if (pageTimer == null) {
            pageTimer = new AudioFocusManager();
        }
        pageTimer.requestAudioFocus(null);
        applyDialogWindowFlags();
        paused = false;
        // Returns early when the player is already playing, which also skips the timing-stop
        // interrupt check at the end.
        if (PlayCacheRegistry.getPlayState().getVideoHolder().isPlayerPlaying()) {
            return;
        }
        PlayCacheRegistry.getPlayState().getVideoHolder().initPlayerIfNeeded();
        settingHelper = SettingHelper.getDefault();
        // A resume needs the timing stop enabled or a prepared player. It also needs no blocking
        // popup, no user pause, a true playingOnInterrupt and an unfinished timing stop.
        if (TimingStopDalroLia.getInstance().checkEnabled() || PlayCacheRegistry.getPlayState().getVideoHolder().isPlayerPrepared()) {
            if (bundleDataParser != null && DeviceUtils2.isNotEmpty(bundleDataParser.getAlbumName())) {
                Logger.logTrace("test", "playResume 111 isOnPlaying = " + playingOnInterrupt);
                if (!isShowPopupWindow() && !userClickPause && playingOnInterrupt) {
                    if (!TimingStopDalroLia.getInstance().isFinished()) {
                        resumePlay();
                    }
                }
            } else {
                Logger.logTrace("test", "playResume 222 isOnPlaying = " + playingOnInterrupt);
                if (!isShowPopupWindow() && !userClickPause && playingOnInterrupt) {
                    if (!TimingStopDalroLia.getInstance().isFinished()) {
                        resumePlay();
                    }
                }
            }
        }
        // Runs after any resume, so a due timing stop can interrupt the play that was just
        // restarted.
        TimingStopDalroLia.getInstance().tryInterrupt();
    }

    /**
     * 是否展示了弹窗
     */
    public boolean isShowPopupWindow() {
        // Only the timing-stop popup and the parent-check dialog count here; the sleep and
        // watch-time popups do not block onResume.
        return isPopWindowShowing(timingStopPopWindow) || isShowNetDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开始进入页面进行网络变化监听
        BBNetWorkChange.getInstance(ModuleManager.getAppContext()).registerPageNetWorkChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 在页面停止可见时进行取消音效播放
        Mp3Player.pause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Sets the app class loader so parcelables from app classes in the bundle can be
        // unmarshalled. Any restore exception is printed and swallowed instead of crashing the
        // page.
        try {
            if (savedInstanceState != null) {
                savedInstanceState.setClassLoader(getClass().getClassLoader());
            }
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from network changes first, so no new 1007 message is queued while the page
        // is torn down.
        BBNetWorkChange.getInstance(ModuleManager.getAppContext()).unregisterPageNetWorkChangeListener(this);
        if (popWindowManager != null) {
            popWindowManager.releaseAll();
        }
        if (pageTimer != null) {
            pageTimer.abandonAudioFocus();
        }
        // app不在前台时 保存一份缓存数据，防止数据丢失
        if (!ForegroundJudgeHelper.isForeground()) {
            SettingProvider.setSettingProviderBeanByOutTime(mActivity);
        }
        // netHelper is released before releaseResources clears the layout, and PlayCacheRegistry
        // is released last so the steps above can still reach the holders.
        releaseNetHelper();
        releaseResources();
        ToastHelper.cancelToast();
        VideoSettings.getInstance().setShowInVideo(false);
        ConfigManager.getConfigStore().clearSubscribers();
        releaseObserver();
        PlayCacheRegistry.release();
        super.onDestroy();
    }

    private void finishActivity() {
        finish();
    }

    public void releaseObserver() {
        // Removes each timed popup from the lifecycle and from the manager; popups that were never
        // shown are skipped.
        Lifecycle lifecycle = getLifecycle();
        unregisterPopWindow(lifecycle, watchTimePopWindow);
        unregisterPopWindow(lifecycle, sleepTimePopWindow);
        unregisterPopWindow(lifecycle, timingStopPopWindow);
    }

    private void unregisterPopWindow(Lifecycle lifecycle, IPopupWindow window) {
        if (window == null) {
            return;
        }
        if (lifecycle != null) {
            lifecycle.removeObserver(window);
        }
        if (popWindowManager != null) {
            popWindowManager.removePopup(window);
        }
    }

    public void removeHandler() {
        if (messageHandler != null) {
            // A null token removes every pending message and callback for this handler.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    private int getPageSize() {
        // The album page size is taken from the list holder's refresh threshold.
        return PlayCacheRegistry.getPlayState().getListHolder().getRefreshThreshold();
    }

    public void updateUserClickPause(boolean pause) {
        // Read by onResume, where a true value stops automatic resume.
        userClickPause = pause;
    }

    private void createParentCheckDialog() {
        // Cancelling the dialog opens the main route only when no previous activity exists, then
        // closes this page. Success calls resumePlayback(true), which grants single-session
        // mobile-data play.
        parentCheckDialog = ParentCheckDialog.create(new LoadOptions(mActivity).setCallback(new ParentCheckListener() {
            @Override
            public void cancel(boolean automaticDismiss) {
                navigateToMain();
                VideoPlayActivity.this.finish();
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
                resumePlayback(true);
            }
        }).setShowLoading(true)
                .setCacheKey("\u8f93\u5165\u7b54\u6848\uff0c\u7ee7\u7eed\u64ad\u653e")
                .setSubKey("\u975ewifi\u73af\u5883\u64ad\u653e/\u7f13\u5b58\u5c06\u4ea7\u751f\u6d41\u91cf\u8d39\u7528")
                .setForceRefresh(true)
                .setTag("\u89c6\u9891\u64ad\u653e\u9875-\u4f7f\u7528\u6d41\u91cf\u64ad\u653e")
        );
    }

    private void navigateToMain() {
        // Opens the main page only when BaseApplication reports no last activity to return to.
        if (BaseApplication.getLastActivity() == null) {
            StrictActivityRouter.getInstance().withPath("/main/main").navigate();
        }
    }

    public boolean isPlayingOnInterrupt() {
        // Set to true at construction; onPause may refresh it, and onResume requires it before
        // resuming.
        return playingOnInterrupt;
    }

    public void setPlayingOnInterrupt(boolean playingOnInterrupt) {
        this.playingOnInterrupt = playingOnInterrupt;
    }

    public void setOnPlayingHasRecord(boolean onPlayingHasRecord) {
        // A true value stops onPause from refreshing playingOnInterrupt.
        this.onPlayingHasRecord = onPlayingHasRecord;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayPageEvent event) {

    }

}
