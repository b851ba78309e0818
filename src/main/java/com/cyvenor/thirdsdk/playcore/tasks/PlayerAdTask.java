/*
 * Runs ad playback for a player view by building an ad request for the ad SDK singleton and
 * passing messages between the ad player, the SDK and the app's ad listener. playAd reads the auth
 * entity from the shared PlayerData, resets both ad players, attaches listeners to the ad player
 * and calls requestAds. From then on, the SDK drives the ad player through MgmiPlayCallback and
 * reports progress and requests through the AdsListener. When the SDK asks for the main content,
 * the task reports either completion or no ad and calls nextSetp(1) on the task callback.
 * PlayerData is shared state: this task writes its player status, hasAd, isAdPrepare, loadingSpeed
 * and ad total duration.
 */
package com.cyvenor.thirdsdk.playcore.tasks;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.net.entity.PlayerAuthDataEntity;
import com.rallerel.imgo.util.AppBaseInfoUtil;
import com.rallerel.imgo.util.StringUtils;
import com.rallerel.media.report.ReportParams;
import com.teltenix.ads.api.AdWidgetInfoImp;
import com.teltenix.ads.api.AdsListener;
import com.teltenix.ads.api.NoticeControlEvent;
import com.teltenix.ads.api.adsloader.AdsRequest;
import com.teltenix.platform.sdkwrapper.MGMISDKFactory;
import com.teltenix.platform.sdkwrapper.MgMiAdPlayer;
import com.teltenix.vast.VASTParams;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.MgtvPlayerControl;
import com.cyvenor.thirdsdk.playcore.PlayerData;
import com.cyvenor.thirdsdk.playcore.callback.MgtvPlayerListener;
import com.cyvenor.thirdsdk.playcore.callback.PlayerListener;
import com.cyvenor.thirdsdk.playcore.view.ImgoPlayerView;
import com.cyvenor.thirdsdk.playcore.view.MgtvPlayerView;

public class PlayerAdTask implements TaskInterface{
    private static final String TAG = PlayerAdTask.class.getSimpleName();
    private Context mContext;
    private MgtvPlayerView mMgtvPlayerView;
    private PlayerData mPlayerData;
    private MgtvPlayerControl.TaskCallback mTaskCallback;
    /**
     * Listener supplied by the app; every call to it is null-checked, so leaving it unset only
     * silences ad notifications.
     */
    private MgtvPlayerListener.AdListener mAdLinstener;
    // 广告播放器
    private ImgoPlayerView adPlayer;
    /**
     * Main content player; it answers the SDK's queries about content position and size, and it is
     * paused or resumed when the SDK asks.
     */
    private ImgoPlayerView videoPlayer;
    /**
     * Only reset at the start of each playAd; nothing else here uses it.
     */
    private ImgoPlayerView adInnerPlayer;
    /**
     * Container handed to the ad request as the parent view for ad UI.
     */
    private FrameLayout mFrameLayout;
    /**
     * Content duration copied from the auth entity's time in playAd; getContentDuration reports
     * negative values as 0.
     */
    private int mVideoDuration;
    private PlayerAuthDataEntity mGetSourceData;
    /**
     * True from playAd until the first rendered-frame info; while it is set, prepare events reach
     * onAdPrepare and the first frame reaches onAdStartPlayering.
     */
    private boolean isFirst;
    /**
     * Set by the first-frame info and cleared by prepare, by the content-start request and by
     * playAd; onStart reports to the listener only while it is set.
     */
    private boolean isRender;
    /**
     * Last remaining-time value sent to onAdCutDown, kept so that repeated progress ticks with the
     * same value are not re-sent.
     */
    private int currentCutDown;
    /**
     * Passed to the request as setSurportAdUI, so it must be set before playAd to take effect.
     */
    private boolean uiEnable;

    public PlayerAdTask(MgtvPlayerView playerView,PlayerData playerData,Context context) {
        this.mMgtvPlayerView = playerView;
        this.mPlayerData = playerData;
        this.mContext = context;

        // Player references are cached at construction, so a view whose players change later is
        // not seen.
        init();
    }

    public void init() {
        // With a null view, every player field and the container stay null, and the null-checked
        // paths below do nothing.
        if(mMgtvPlayerView != null){
            adPlayer = mMgtvPlayerView.getAdPlayer();
            videoPlayer = mMgtvPlayerView.getVideoPlayer();
            adInnerPlayer = mMgtvPlayerView.getAdInnerPlayer();
            mFrameLayout = mMgtvPlayerView.getAdLayout();
        }
    }

    public void setUiEnable(boolean uiEnable) {
        this.uiEnable = uiEnable;
    }

    @Override
    public void setTaskCallback(MgtvPlayerControl.TaskCallback taskCallback){
        mTaskCallback = taskCallback;
    }

    public void setAdLinstener(MgtvPlayerListener.AdListener adLinstener) {
        this.mAdLinstener = adLinstener;
    }

    /**
     * Forwards each ad player event to the SDK's noticeAdControl and mirrors the state into
     * PlayerData; it is called on every playAd and does nothing when adPlayer is null.
     */
    public void initAdPlayerListener(){
        if(adPlayer != null) {
            adPlayer.setOnPreparedListener(new PlayerListener.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    Log.i(TAG,"onPrepared");
                    // Status 10 skips all prepare handling, so hasAd and isAdPrepare keep their
                    // previous values.
                    if(mPlayerData.getPlayerStatus() == 10){
                        return;
                    }
                    mPlayerData.isAdPrepare = true;
                    MGMISDKFactory.getInstance().noticeAdControl(NoticeControlEvent.AD_PREPARED, "");
                    isRender = false;
                    // hasAd later decides between onAdComplete and onAdEmpty when the SDK requests
                    // the content.
                    mPlayerData.hasAd = true;
                    if(mAdLinstener != null && isFirst){
                        mAdLinstener.onAdPrepare();
                    }
                }
            });

            adPlayer.setOnPauseListener(new PlayerListener.OnPauseListener() {
                @Override
                public void onPause() {
                    Log.i(TAG,"onPause");
                    MGMISDKFactory.getInstance().noticeAdControl(NoticeControlEvent.AD_ONPAUSE, "");
                }
            });

            adPlayer.setOnStartListener(new PlayerListener.OnStartListener() {
                @Override
                public void onStart() {
                    Log.i(TAG,"onStart");
                    // Start is reported here only after a frame has rendered and while status is
                    // 8; the first start is reported from onInfo instead, and status becomes 2 in
                    // either case.
                    if(mAdLinstener != null && isRender && mPlayerData.getPlayerStatus() == 8){
                        mAdLinstener.onAdStartPlayering();
                    }
                    MGMISDKFactory.getInstance().noticeAdControl(NoticeControlEvent.AD_ONRESUME, "");
                    mPlayerData.setPlayerStatus(2);
                }
            });

            adPlayer.setOnErrorListener(new PlayerListener.OnErrorListener() {
                @Override
                public boolean onError(int what, int extra) {
                    MGMISDKFactory.getInstance().noticeAdControl(NoticeControlEvent.AD_PLAY_ERROR, "errmsg what=" + what + "extra=" + extra);
                    return false;
                }
            });

            adPlayer.setOnCompletionListener(new PlayerListener.OnCompletionListener() {
                @Override
                public void onCompletion(int what, int extra) {
                    MGMISDKFactory.getInstance().noticeAdControl(NoticeControlEvent.AD_PLAY_END, "");
                }
            });

            adPlayer.setOnInfoListener(new PlayerListener.OnInfoListener() {
                @Override
                public boolean onInfo(int what, int extra) {
                    // Info code 900 is handled as the first rendered frame: the SDK is notified
                    // each time, but only the first one after playAd calls onAdStartPlayering and
                    // clears isFirst.
                    if(what == 900){
                        isRender = true;
                        MGMISDKFactory.getInstance().noticeAdControl(NoticeControlEvent.AD_PLAY_FIRST_FRAME,"");
                        if(mAdLinstener != null && isFirst){
                            mAdLinstener.onAdStartPlayering();
                            isFirst = false;
                        }
                    }

                    return false;
                }
            });

            adPlayer.setOnBufferListener(new PlayerListener.OnBufferListener() {
                @Override
                public void onStartBuffer(int what) {
                    Log.i(TAG,"onStartBuffer");
                }

                @Override
                public void onEndBuffer(int what) {
                    Log.i(TAG,"onEndBuffer");
                    // When buffering ends, status returns to 2 and loadingSpeed goes back to -1,
                    // the same no-speed marker playAd sets.
                    mPlayerData.setPlayerStatus(2);
                    mPlayerData.loadingSpeed = -1;

                }

                @Override
                public void onBufferUpdate(String bufferSize) {
                    Log.i(TAG,"onBufferUpdate");
                    // bufferSize is parsed as an integer, e.g. "45" gives onAdLoading(45); text
                    // that does not parse, such as "", throws, is caught, and loadingSpeed is
                    // reset to -1 without notifying the listener.
                    mPlayerData.loadingSpeed = adPlayer.getLoadingSpeed();
                    try {
                        if(mAdLinstener != null){
                            mAdLinstener.onAdLoading(Integer.valueOf(bufferSize));
                        }
                    }catch (Exception e){
                        mPlayerData.loadingSpeed = -1;
                    }
                }
            });
            adPlayer.setBackgroundColor(Color.BLACK);
        }
    }
    /**
     * 通知广告点击事件
     *
     */
    public void noticeAdClick() {
        Log.d("PlayerAdTask", "noticeAdClick");
        // Clicks are forwarded to the SDK with an empty message; the SDK's JUMP_SCHEMA event then
        // leads to onAdClick.
        MGMISDKFactory.getInstance().noticeAdControl(NoticeControlEvent.CLICK_AD, "");
    }

    /**
     * mPlayerData.mPlayerAuthDataEntity must be non-null, since its time is read directly;
     * currentPlayer becomes 1 and the per-request flags start fresh.
     */
    public void playAd(){
        mGetSourceData = mPlayerData.mPlayerAuthDataEntity;
        mVideoDuration = mGetSourceData.time;
        mPlayerData.currentPlayer = 1;
        isFirst = true;
        isRender = false;
        mPlayerData.loadingSpeed = -1;

        // Both ad players are reset before the new request, so nothing from an earlier ad keeps
        // playing.
        if(adPlayer != null)
            adPlayer.reset(false);
        if(adInnerPlayer != null){
            adInnerPlayer.reset(false);
        }
        MGMISDKFactory.getInstance().setCountry(0);
        AdsRequest request = new AdsRequest();
        request.setAdsType("ADS_ONLINE_VIDEO");
        request.setSurportAdUI(uiEnable);
        // getAdVastParams reads mGetSourceData, so it has to run after the assignment above.
        VASTParams veepApparams = getAdVastParams();
        veepApparams.setAdSdkSourceFrom(AppBaseInfoUtil.getChannel());
        // 设置广告参数
        request.setAdParam(veepApparams);
        request.setViewParent(mFrameLayout);//设置父容器
        //设置广告播放器
        initAdPlayerListener();
        request.setPlayer(new MgmiPlayCallback(adPlayer));
        request.setAdsListener(new AdsListener() {
            @Override
            public void onAdListener(AdsEventType event, AdWidgetInfoImp adInfo) {
                super.onAdListener(event, adInfo);
                // On the content-start request, the ad listener gets onAdComplete if an ad was
                // prepared, or onAdEmpty otherwise; then the task advances with nextSetp(1).
                if (AdsEventType.START_POSITIVE_REQUESTED.equals(event)) {
                    // 请求播放正片
                    mPlayerData.isAdPrepare = false;
                    if (mPlayerData.hasAd && mAdLinstener!= null){
                        mAdLinstener.onAdComplete();
                        isRender = false;
                    }
                    if (!mPlayerData.hasAd && mAdLinstener!= null){
                        mAdLinstener.onAdEmpty();
                    }
                    if (mTaskCallback != null){
                        mTaskCallback.nextSetp(1);
                    }
                } else if (AdsEventType.PLAYER_PROGRESS_UPDATE.equals(event)) {
                    // Only changes are forwarded, and nothing is sent at status 10; e.g. remaining
                    // values 15, 15, 14 give onAdCutDown(15) and then onAdCutDown(14).
                    if(mAdLinstener != null && adInfo != null && mPlayerData.getPlayerStatus() != 10 && currentCutDown != adInfo.getAdDurationRemain()){
                        currentCutDown = adInfo.getAdDurationRemain();
                        mAdLinstener.onAdCutDown(currentCutDown);
                    }

                } else if (AdsEventType.PAUSE_POSITIVE_REQUESTED.equals(event)) {
                    // The SDK can pause and resume the content player directly, for example around
                    // a mid-position ad.
                    if(videoPlayer != null)
                    videoPlayer.pause();
                } else if (AdsEventType.RESUME_POSITIVE_REQUESTED.equals(event)) {
                    if(videoPlayer != null)
                    videoPlayer.play();
                } else if (AdsEventType.FULLSCREEN_REQUESTED.equals(event)) {
                    // 请求全屏
                } else if (AdsEventType.AD_REQUEST_SUCCESS.equals(event)) {
                    // 广告请求成功
                } else if (AdsEventType.AD_REQUEST_FAIL.equals(event)) {
                    // 广告请求失败
                } else if (AdsEventType.JUMP_VIP.equals(event)) {
                    // 广告跳转vip
                } else if (AdsEventType.JUMP_SCHEMA.equals(event)) {
                    // 广告跳转页面
                    Log.i(TAG,"type:"+AdsEventType.JUMP_SCHEMA);
                    // A missing adInfo or an empty click URL ends handling without notifying the
                    // listener; otherwise the URL is passed with type 5.
                    String url = adInfo == null ? null : adInfo.getClickUrl();
                    Log.i(TAG,"url:"+url);
                    // 回调点击
                    if (StringUtils.isEmpty(url)) {
                        return;
                    }
                    if(mAdLinstener!=null){
                        mAdLinstener.onAdClick(5,url);
                    }
                } else if (AdsEventType.AD_COUNTDOWN_NOTIFY.equals(event)) {
                    // 广告下发的倒计时
                } else if (AdsEventType.RENDER_FLOAT_WEBVIEW_NOTIFY.equals(event)) {

                } else if (AdsEventType.VIP_START_POSITIVE_REQUESTED.equals(event)) {
                    // Handles the VIP content-start request exactly like START_POSITIVE_REQUESTED.
                    mPlayerData.isAdPrepare = false;
                    if (mPlayerData.hasAd && mAdLinstener!= null){
                        mAdLinstener.onAdComplete();
                        isRender = false;
                    }
                    if (!mPlayerData.hasAd && mAdLinstener!= null){
                        mAdLinstener.onAdEmpty();
                    }
                    // 请求播放正片
                    if (mTaskCallback != null){
                        mTaskCallback.nextSetp(1);
                    }
                } else if (AdsEventType.JUMP_HARFSCREEN_SCHEMA.equals(event)) {

                } else if (AdsEventType.LOAD_HARFSCREEN_SCHEMA.equals(event)) {
                } else if(AdsEventType.START_PLAY_AD.equals(event)){
                    //广告开始播放
                    mPlayerData.mAdTotalDuration = adInfo.getAdTotalTime();
                }
            }

            // The content queries below return 0 when there is no video player.
            @Override
            public int getContentCurrentPosition() {
                // 正片播放的进度
                return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
            }

            @Override
            public int getVideoHeight() {
                // 返回视频播放的高
                return videoPlayer != null ? videoPlayer.getHeight() : 0;
            }

            @Override
            public int getVideoWidth() {
                // 返回视频播放的宽
                return videoPlayer != null ? videoPlayer.getWidth() : 0;
            }

            @Override
            public int getContentDuration() {
                return mVideoDuration > 0 ? mVideoDuration : 0;
            }

            @Override
            public boolean isContentPlaying() {
                // 正片当前是否在播放
                return mPlayerData.getPlayerStatus() == 6;
            }

            @Override
            public boolean isFullScreen() {
                return getIsFullScreen();
            }

            @Override
            public boolean isContentResourceAvailable() {
                // The content is always reported as available to the SDK.
                return true;
            }

        });
        MGMISDKFactory.getInstance().requestAds(mContext, request);
    }

    /**
     * Overridable hook; when there is no source data it sends empty ad params, with 0 and the
     * literal "passportid" as the other arguments.
     */
    protected VASTParams getAdVastParams(){
        return new VASTParams(mGetSourceData == null ? "" : mGetSourceData.adParams, 0, "passportid");
    }
    /**
     * Landscape is detected from application display metrics, e.g. 1920x1080 gives true, while a
     * square or portrait screen gives false.
     */
    public boolean getIsFullScreen() {
        boolean isFullScreen = false;
        // 根据屏幕的高宽判断当前时候是否是横屏
        Context context = BaseApplication.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null && dm.widthPixels > dm.heightPixels) {
            isFullScreen = true;
        }
        return isFullScreen;
    }

    /**
     * Adapter the ad SDK uses to control the ad player; most methods pass straight through to the
     * wrapped view.
     */
    public class MgmiPlayCallback implements MgMiAdPlayer{
        public ImgoPlayerView mPlayer;
        public MgmiPlayCallback(ImgoPlayerView player){
            mPlayer = player;
        }

        @Override
        public void playAd() {
            mPlayer.play();
            VideoSDKReport.getInstance().setAd(true);
        }

        @Override
        public void loadAd(String url) {
            // An empty URL is ignored; otherwise the player gets a new session ID and a video type
            // of mid-roll if the SDK has already started a content request, or pre-roll if not.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            mPlayer.setReportParams(new ReportParams().setVideoSession(ReportParams.createSessionID(mContext)).setVideoType((MGMISDKFactory.getInstance().hasStartContentRequest() ? ReportParams.VideoType.AD_MID : ReportParams.VideoType.AD_PRE)));
            mPlayer.startPlayer("", url, url,null);
            // Marks the report state as ad playback, as playAd also does.
            VideoSDKReport.getInstance().setAd(true);
        }

        @Override
        public void stopAd() {
            // Pausing before reset stops output at once, and reset(false) clears the player for
            // the next ad.
            mPlayer.pause();
            mPlayer.reset(false);
        }

        @Override
        public void pauseAd() {
            Log.i(TAG,"pauseAd");
            mPlayer.pause();
        }

        @Override
        public void resumeAd() {
            Log.i(TAG,"resumeAd");
            mPlayer.play();
        }


        @Override
        public int getCurrentPosition() {
            return mPlayer.getCurrentPosition();
        }

        @Override
        public void setZOrderMediaOverlay(boolean overlay) {
            mPlayer.setZOrderMediaOverlay(overlay);
        }

        @Override
        public int getDuration() {
            return mPlayer.getDuration();
        }

        @Override
        public boolean isPlaying() {
            return mPlayer.isPlaying();
        }

        /**
         * Starts playback the same way as loadAd but does not set the report's ad flag.
         */
        @Override
        public void setVideoPath(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (mPlayer != null) {
                mPlayer.setReportParams(new ReportParams().setVideoSession(ReportParams.createSessionID(mContext)).setVideoType((MGMISDKFactory.getInstance().hasStartContentRequest() ? ReportParams.VideoType.AD_MID : ReportParams.VideoType.AD_PRE)));
                mPlayer.startPlayer("", url, url,null);
            }
        }

        @Override
        public View getAdPlayerView() {
            return mPlayer;
        }

        @Override
        public void destoryImgoWebView() {

        }

        /**
         * When rendering is off, the render view is set to GONE rather than INVISIBLE, so it takes
         * no layout space.
         */
        @Override
        public void setSurfacerender(boolean render) {
            if(render)
                mPlayer.setRenderViewVisible(View.VISIBLE);
            else
                mPlayer.setRenderViewVisible(View.GONE);
        }

        @Override
        public View loadUrlByImgoWeb(String url) {
            return new View(mContext);
        }

        @Override
        public void setLastFrameRecovery(boolean lastFrameRecovery) {
            mPlayer.setLastFrameRecovery(lastFrameRecovery);
        }
    }
}
