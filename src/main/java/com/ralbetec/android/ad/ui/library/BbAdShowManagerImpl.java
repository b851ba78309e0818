/*
 * Routes ad requests from the app's activities to per-placement helper objects and keeps the
 * placement configs those helpers depend on. initADWithWeMedia builds the ad SDK config, starts
 * the strategy layer, registers this object for activity lifecycle callbacks and loads the last
 * cached placement map; fetchADConfig later replaces that map with server data. The request, show,
 * pause, resume, close and destroy methods look up or lazily create a helper in helperMap. Its key
 * joins an activity tag (the activity's toString, or a fixed tag for place types 21, 23 and 68)
 * with the place type, and getAdHelper creates a helper only when mPlacementMap holds a config for
 * that type. Foreground time of the app's own activities is measured from start to pause and
 * stored through AdSettingUtil, and isADCanLoad uses the stored totals to hold back placements for
 * new users.
 */
package com.ralbetec.android.ad.ui.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.ad.ui.library.banner.BannerHelper;
import com.ralbetec.android.ad.ui.library.bean.AdSettingBean;
import com.ralbetec.android.ad.ui.library.exitscreen.ExitScreenHelper;
import com.ralbetec.android.ad.ui.library.floatbanner.FloatBannerHelper;
import com.ralbetec.android.ad.ui.library.insertscreen.InsertScreenHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IAdInitFinishCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.IAdShow;
import com.ralbetec.android.ad.ui.library.interfaces.IBaseAd;
import com.ralbetec.android.ad.ui.library.interfaces.IBaseHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenAdParamProcessor;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IFetchAdConfig;
import com.ralbetec.android.ad.ui.library.interfaces.IFloatBannerStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IInsertScreenStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IMangoAdCallBack;
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.ISleepMediaPlayCallback;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.ad.ui.library.own.AdOwnComplianceElementsDialogLogic;
import com.ralbetec.android.ad.ui.library.rewardvideo.RewardVideoHelper;
import com.ralbetec.android.ad.ui.library.sleep.SleepHelper;
import com.ralbetec.android.ad.ui.library.splash.SplashHelper;
import com.ralbetec.android.ad.ui.library.utils.AdSettingUtil;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.ad.ui.library.videopatch.VideoPatchHelper;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.RomUtils;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.ExtraConfig;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BAdConfigsListener;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.api.JalnoRenAdStrategy;

import app.identity.ProjectConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import scale.ScaleUtil;
import app.log2.Logger;
import app.log2.PersistCache;

/**
 * @description: 广告显示在 BbLibrary-Ui 中特有的处理类
 */
public class BbAdShowManagerImpl implements IAdShow, Application.ActivityLifecycleCallbacks {

    private static final String TAG = BbAdShowManagerImpl.class.getSimpleName();

    /*是否展示日志*/
    private boolean isShowLog;
    /**
     * Fully qualified class name set by setVideoPlayPageName and compared by isVideoPlayPage; it
     * is null until set.
     */
    private String mVideoPlayPageName;
    /*当前广告位配置*/
    private Map<Integer, BPlacementConfig> mPlacementMap = new ConcurrentHashMap<>();
    /*广告配置列表*/
    private Map<Integer, AdPlacement> mAdPlacementMap = new ConcurrentHashMap<>();
    /*页面开始的时间*/
    private long startTime = 0;
    /*页面暂停的时间*/
    private long pauseTime = 0;
    /*用户总共使用时间*/
    private int useTotalTimeForUser;
    /*需要屏蔽广告的 Activity*/
    private List<String> adBlacklist;
    /*保存实例化的广告工具类*/
    private ConcurrentHashMap<String, IBaseHelper> helperMap;
    //闪屏活动名称
    private String splashActivity;
    /*最后一次启动睡眠界面的广告位id*/
    private int lastSleepAdId;
    /*是否指定手机或者平板设备*/
    private boolean isSpecifyDevice;
    /*指定手机或者平板设备*/
    private boolean isPad;
    /*Map key标识*/
    private static final String INSERT_SCREEN_ACTIVITY_TAG = "insert_screen";
    /**
     * Place types 21, 23 and 68 keep one helper for the whole app rather than one per activity, so
     * their keys are fixed, e.g. "reward_video23", whichever activity asks.
     */
    private static final String REWARD_VIDEO_ACTIVITY_TAG = "reward_video";
    /**
     * Gives the key "float_banner68"; requestFloatBannerAd checks this exact key to skip a repeat
     * request while a helper exists.
     */
    private static final String FLOAT_BANNER_ACTIVITY_TAG = "float_banner";
    /*缓存闪屏广告素材回调，接口复用-特殊处理*/
    private IAdLoadStatus splashAdLoadStatus;

    /**
     * Delegates with businessId 0 and a null WeMediaCallBack, so both entry points share one setup
     * path.
     */
    @Override
    public void initAD(final Application application, final boolean isShowLog, boolean isDebug, int productId, boolean disablePersonalData, String splashActivity, final AdConfig.IOaidCallBack iOaidCallBack, final AdConfig.DeviceCallBack deviceCallBack, final AdConfig.IApiClickCallBack iApiClickCallBack, final IMangoAdCallBack iMangoAdCallBack, IAdInitFinishCallback iAdInitFinishCallback) {
        initADWithWeMedia(application,isShowLog, isDebug, productId,0, disablePersonalData, splashActivity, iOaidCallBack, deviceCallBack, iApiClickCallBack,null, iMangoAdCallBack, iAdInitFinishCallback);
    }

    @Override
    public void initADWithWeMedia(final Application application, final boolean isShowLog, boolean isDebug, int productId,int businessId, boolean disablePersonalData, String splashActivity, final AdConfig.IOaidCallBack iOaidCallBack, final AdConfig.DeviceCallBack deviceCallBack, final AdConfig.IApiClickCallBack iApiClickCallBack, final AdConfig.WeMediaCallBack weMediaCallBack,final IMangoAdCallBack iMangoAdCallBack, IAdInitFinishCallback iAdInitFinishCallback) {
        // Kept so onActivityStarted can recognise the splash activity by its class name.
        this.splashActivity = splashActivity;
        //初始化广告位与广告工具类保存集合
        helperMap = new ConcurrentHashMap<>();
        // The portrait orientation is set before ScaleUtil.init receives its 1080 by 1920
        // reference size.
        ScaleUtil.setOrientation(ScaleUtil.Orientation.PORTRAIT);
        //屏幕尺寸
        ScaleUtil.init(application, 1080, 1920);
        //打印日志
        setLog(isShowLog);
        //重置手机平板设备选择
        PhoneUtil.resetCheckDeviceType();
        //广告调用
        AdConfig jalnoRenAdConfig = new AdConfig();
        // The SDK config comes from the caller's flags, except the channel, which is read from
        // ProjectConfig.
        jalnoRenAdConfig.setDebug(isDebug);
        jalnoRenAdConfig.setDisablePersonalData(disablePersonalData);
        jalnoRenAdConfig.setProductId(productId);
        jalnoRenAdConfig.setBusinessId(businessId);
        jalnoRenAdConfig.setChannel(ProjectConfig.getChannelCode());
        jalnoRenAdConfig.setOaidCallBack(iOaidCallBack);
        if (iMangoAdCallBack != null){
            jalnoRenAdConfig.setMangguoAppId(iMangoAdCallBack.getMangoAppId());
            jalnoRenAdConfig.setMangguoCallBack(new AdConfig.IMangguoCallBack(){
                @Override
                public boolean isMangguoCopyright() {
                    if (iMangoAdCallBack!=null){
                        return iMangoAdCallBack.isMangoCopyright();
                    }else {
                        return false;
                    }
                }
            });
        }

        // Bridges each SDK analytics call to AiolosAssistHelper: calculate methods go to
        // calculateEvent, record methods go to eventPot with the same arguments, and startTrack
        // passes its map through.
        jalnoRenAdConfig.setAnalyticsEventRecorder(new IAnalyticsEventRecorder() {
            @Override
            public void calculateEvent(String eventId) {
                AiolosAssistHelper.calculateEvent(eventId);
            }

            @Override
            public void recordEvent(String eventId) {
                AiolosAssistHelper.eventPot(eventId);
            }

            @Override
            public void calculateEvent(String eventId, String label) {
                AiolosAssistHelper.calculateEvent(eventId, label);
            }

            @Override
            public void recordEvent(String eventId, String label) {
                AiolosAssistHelper.eventPot(eventId, label);
            }

            @Override
            public void calculateEvent(String eventId, String attributeName, String attributeValue) {
                AiolosAssistHelper.calculateEvent(eventId, attributeName, attributeValue);
            }

            @Override
            public void recordEvent(String eventId, String attributeName, String attributeValue) {
                AiolosAssistHelper.eventPot(eventId, attributeName, attributeValue);
            }

            @Override
            public void startTrack(String eventId, Map<String, String> map) {
                AiolosAssistHelper.startTrack(eventId, map);
            }
        });

        //统计事件化
        jalnoRenAdConfig.setEnableOwnStat(true);
        // These callbacks are passed on as given and may be null.
        jalnoRenAdConfig.setDeviceCallBack(deviceCallBack);
        jalnoRenAdConfig.setApiClickCallBack(iApiClickCallBack);
        jalnoRenAdConfig.setWeMediaCallBack(weMediaCallBack);
        /*自渲染下载二次确认框*/
        jalnoRenAdConfig.setDownloadComplianceDialogView(AdOwnComplianceElementsDialogLogic.get());
        // Init runs once the config is complete; the ExtraConfig switches set next are static
        // fields.
        JalnoRenAdStrategy.init(application,jalnoRenAdConfig);
        //初始化扩展能力相关
        initHuawei();
        // Each of these writes static ExtraConfig fields and takes no arguments.
        initCsj();
        initOwn();
        initGDT();
        initNative();

        // Registers this object so the start and pause callbacks below can measure foreground time
        // across the app's activities.
        application.registerActivityLifecycleCallbacks(this);
        // 读取上次缓存的广告配置列表，用于判断某个广告场景是否需要展示
        JalnoRenAdStrategy.getLastAds(application, new BAdConfigsListener() {
            // Only a non-empty cached map replaces mPlacementMap; a null or empty result keeps
            // what is in memory. The second map is ignored here, so mAdPlacementMap stays empty
            // until fetchADConfig succeeds.
            @Override
            public void success(final Map<Integer, BPlacementConfig> map,
                                final Map<Integer, AdPlacement> placementMap) {
                if (map != null && !map.isEmpty()) {
                    //将缓存在 sp 中的广告配置放到 内存 中
                    mPlacementMap.clear();
                    mPlacementMap.putAll(map);
                    showLog("上次的广告配置数量：" + mPlacementMap.size());
                }
            }

            // A failed cache read leaves the placement map unchanged, so it can stay empty until
            // fetchADConfig succeeds.
            @Override
            public void onFail(AdError adError) {

            }
        });
        //清除缓存的展示记录
        PersistCache.getNamed("SP_AD_INFO").clear();
        // The finish callback does not wait on the getLastAds listener; whether the cached
        // placements are in memory when it runs depends on whether that listener has already been
        // called.
        if (iAdInitFinishCallback!=null){
            iAdInitFinishCallback.initFinish();
        }
    }

    /**
     * 华为初始化，需要修改华为平台闪屏广告的slogan图
     */
    private void initHuawei() {
        // On ROMs this check accepts, it sets the splash slogan drawable and turns on banner
        // resizing in the vendor-specific ExtraConfig fields.
        if (RomUtils.isHuawei()) {
            //修改华为平台闪屏广告的slogan图
            ExtraConfig.Huawei.sloganResId = R.drawable.splash_main_bg;
            ExtraConfig.Huawei.enableResizeOrginBanner = true;
        }
    }

    /**
     * 穿山甲初始化
     */
    private void initCsj() {
        // The download notification flag follows the same ROM check: true on those ROMs, false
        // elsewhere.
        ExtraConfig.Csj.disableCsjDownloadNotification = RomUtils.isHuawei();
    }

    private void initOwn() {
        // Static flag read by the SDK; it stays set for the life of the process.
        ExtraConfig.Own.disableBlurImageBackgroud = true;
    }

    private void initGDT() {
        // Both flags are static and set unconditionally on every init.
        ExtraConfig.Gdt.enableResizeOrginBanner = true;
        ExtraConfig.Gdt.enableNativeExpressAutoWidthAndHeight = true;
    }

    private void initNative() {
        // Static and unconditional, like the other ExtraConfig switches.
        ExtraConfig.Native.enableFormatText = true;
    }

    @Override
    public void setLog(boolean isShowLog) {
        // showLog reads this flag on every call, so a change takes effect on the next log line.
        this.isShowLog = isShowLog;
    }

    /**
     * @description 将日志输出在广告统一的同一个文件中，便于排查问题
     */
    private void showLog(String msg) {
        if (isShowLog()) {
            Logger.logTrace("JalnoRenAd_BbAd", msg);
        }
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    @Override
    public boolean adConfigExist() {
        return mPlacementMap != null && !mPlacementMap.isEmpty();
    }

    @Override
    public IBaseAd setVideoPlayPageName(Class<? extends Activity> pageName) {
        // Stores the class name, not the class; a null pageName makes getName throw. Returns this
        // for chaining.
        mVideoPlayPageName = pageName.getName();
        return this;
    }

    public boolean isVideoPlayPage(String className) {
        // An empty name never matches, and nothing matches before setVideoPlayPageName runs,
        // because equals(null) is false.
        return !TextUtils.isEmpty(className) && className.equals(mVideoPlayPageName);
    }

    @NonNull
    private String generateKey(final String activityTag, final int adPlaceType) {
        // Plain concatenation with no separator, e.g. "reward_video" and 23 give "reward_video23".
        // Activity keys use Activity.toString, which unless overridden is the class name plus an
        // identity hash, so each activity instance gets its own helpers.
        return activityTag + adPlaceType;
    }

    @Override
    public void setLastSleepAdId(int sleepId) {
        lastSleepAdId = sleepId;
    }

    @Override
    public int getLastSleepAdId() {
        return lastSleepAdId;
    }

    @Override
    public void fetchADConfig(final Context context, final IFetchAdConfig iFetchAdConfig) {
        // 请求广告配置列表，从服务器获取最新的广告配置
        JalnoRenAdStrategy.getAds(context, new BAdConfigsListener() {
            // Unlike the cache load, a successful fetch clears both maps even when the new map is
            // null. A response with no placements therefore turns every placement off: getAdHelper
            // and isADCanLoad find no config.
            @Override
            public void success(final Map<Integer, BPlacementConfig> map,
                                final Map<Integer, AdPlacement> placementMap) {
                // 对 mPlacementMap 以及 mAdPlacementMap 全量删除后再添加
                mPlacementMap.clear();
                if (map != null && !map.isEmpty()) {
                    mPlacementMap.putAll(map);
                }
                mAdPlacementMap.clear();
                if (placementMap != null && !placementMap.isEmpty()) {
                    mAdPlacementMap.putAll(placementMap);
                }
                // The listener runs after both maps are replaced, so it sees the new configs.
                if (iFetchAdConfig != null) {
                    iFetchAdConfig.getAdConfigSuccess();
                }
            }

            // On failure both maps keep their previous contents, and only the error text is passed
            // on.
            @Override
            public void onFail(AdError adError) {
                if (iFetchAdConfig != null) {
                    iFetchAdConfig.getAdConfigFailed(adError.toString());
                }
            }
        });
    }

    @Override
    public AdConfig getAdConfig() {
        // Read from the SDK singleton, not from the local config object built at init.
        return JalnoRenAd.getInstance().getAdConfig();
    }

    @Override
    public void checkAdTimeRules(final Activity activity, final int adPlaceType, final ITimerCallbackInterface callback) {
        showLog("method :checkAdTimeRules");
        // The matching helper's onDestroy runs, but its entry stays in helperMap, so getAdHelper
        // below returns that same object for place type 27.
        if (helperMap != null && !helperMap.isEmpty()) {
            for (Map.Entry<String, IBaseHelper> entry : helperMap.entrySet()) {
                // Matching compares the whole key built from this activity and the place type.
                // Only the matching helper is destroyed, and the loop stops there.
                if (entry != null && activity != null && (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equals(generateKey(activity.toString(), adPlaceType)))) {
                    //销毁第一个匹配的广告工具类
                    helperMap.get(entry.getKey()).onDestroy(activity);
                    break;
                }
            }
        }
        // Only place type 27 is checked. getAdHelper returns a VideoPatchHelper for it, creating
        // one when a config exists; with no config, the callback is never called.
        if (adPlaceType == 27) {
            IBaseHelper helper = getAdHelper(activity, adPlaceType);
            if (helper != null) {
                ((VideoPatchHelper) helper).checkAdTimeRules(callback);
            }
        }
    }

    @Override
    public boolean isCanShowAd(final Activity activity, final int adPlaceType) {
        showLog("method :isCanShowAd");
        IBaseHelper helper;
        // Only four place types are answered: 21, 68 and 23 use the shared tagged helper, and type
        // 2 uses this activity's helper. No helper is created here, so until the matching request
        // method has run, the answer is false.
        if (adPlaceType == 21) {
            helper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
            if (helper != null) {
                return ((InsertScreenHelper) helper).isCanShowInsertScreenAd(activity);
            }
        } else if (adPlaceType == 68) {
            helper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
            if (helper != null) {
                return ((FloatBannerHelper) helper).isCanShowFloatBannerAd(activity);
            }
        } else if (adPlaceType == 2) {
            // Exit-screen helpers are per activity, so a null activity yields no helper and false.
            helper = activity != null ? checkHelperExistState(activity.toString(), adPlaceType) : null;
            if (helper != null) {
                return ((ExitScreenHelper) helper).isCanShowExitScreenAd(activity);
            }
        } else if (adPlaceType == 23) {
            helper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
            if (helper != null) {
                return ((RewardVideoHelper) helper).isCanShowRewardVideoAd(activity);
            }
        }
        return false;
    }

    @Override
    public BPlacementConfig getCurrentPlacementConfig(int placementId) {
        // Null when no config is loaded or the id has no entry; getAdHelper relies on that null to
        // refuse to create helpers.
        if (mPlacementMap != null && !mPlacementMap.isEmpty()) {
            return mPlacementMap.get(placementId);
        }
        return null;
    }

    @Override
    public Map<Integer, BPlacementConfig> getCurrentPlacementMap() {
        // Returns the live map, not a copy; fetchADConfig and the cache listeners clear and refill
        // this same object.
        return mPlacementMap;
    }

    @Override
    public int getHotLoadSplashIntervalTime() {
        // Reads splashArouseTime from placement 1's config; a missing config, or a value of zero
        // or less, gives 0.
        if (mPlacementMap != null && !mPlacementMap.isEmpty()) {
            BPlacementConfig placementConfig = mPlacementMap.get(1);
            if (placementConfig != null && placementConfig.splashArouseTime > 0) {
                return placementConfig.splashArouseTime;
            }
        }
        return 0;
    }

    @Override
    public int getHotLoadSplashLoadTimeOut() {
        // Same rule as the interval: splashArouseLoadTimeout from placement 1 if positive, else 0.
        if (mPlacementMap != null && !mPlacementMap.isEmpty()) {
            BPlacementConfig placementConfig = mPlacementMap.get(1);
            if (placementConfig != null && placementConfig.splashArouseLoadTimeout > 0) {
                return placementConfig.splashArouseLoadTimeout;
            }
        }
        return 0;
    }

    @Override
    public void setClosePersonalizedRecommend(boolean isOpen) {
        // isOpen is handed straight to updatePersonalData with the app context; the AdConfig built
        // at init is not touched here.
        JalnoRenAdStrategy.updatePersonalData(ModuleManager.getAppContext(), isOpen);
    }

    @Override
    public boolean canShowVideoPathAdForScene(final Activity activity, int adScene) {
        showLog("method :canShowVideoPathAdForScene");
        // Goes through getAdHelper, so asking can create and cache a VideoPatchHelper for this
        // activity when placement 27 has a config; without a config the answer is false.
        IBaseHelper helper = getAdHelper(activity, 27);
        if (helper != null) {
            return ((VideoPatchHelper) helper).canShowVideoPathAdForScene(adScene);
        }
        return false;
    }

    @Override
    public void requestSplashAd(final Activity activity, int screenWidth, int screenHeight, IAdLoadStatus adLoadStatus) {
        showLog("method :requestSplashAd");
        // Saved before the helper lookup so showSplashAd can report a failure to the same listener
        // later; onDestroy clears it.
        splashAdLoadStatus = adLoadStatus;
        IBaseHelper helper = getAdHelper(activity, 1);
        if (helper != null) {
            ((SplashHelper) helper).requestAD(activity, screenWidth, screenHeight, adLoadStatus);
        } else {
            // With no config for place type 1, or a null activity, the listener hears a failure at
            // once with code "-1" and no load starts.
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(1, "-1", "不满足条件，无需加载广告", "", "");
            }
        }
    }

    @Override
    public void requestInsertScreenAd(Activity activity) {
        showLog("method :requestInsertScreenAd");
        // A helper under "insert_screen21" means a request already ran, so a repeat call returns
        // without requesting. The entry stays until onDestroy for type 21, with a non-null
        // activity, or exitAppAndDestroyAD removes it.
        if (helperMap != null && helperMap.containsKey(INSERT_SCREEN_ACTIVITY_TAG + 21)) {
            return;
        }
        // The fixed tag, not the activity, keys this helper, so all activities share it; the
        // activity is only handed to requestAD.
        IBaseHelper helper = getAdHelper(INSERT_SCREEN_ACTIVITY_TAG, 21);
        if (helper != null) {
            ((InsertScreenHelper) helper).requestAD(activity);
        }
    }

    @Override
    public void requestRewardVideoAd(final Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        showLog("method :requestRewardVideoAd");
        // Same single-request guard as the other shared placements, using the key
        // "reward_video23".
        if (helperMap != null && helperMap.containsKey(REWARD_VIDEO_ACTIVITY_TAG + 23)) {
            return;
        }
        IBaseHelper helper = getAdHelper(REWARD_VIDEO_ACTIVITY_TAG, 23);
        if (helper != null) {
            ((RewardVideoHelper) helper).requestAD(activity, iRewardVideoStatusCallback);
        }
    }

    @Override
    public void requestFloatBannerAd(final Activity activity) {
        showLog("method :requestFloatBannerAd");
        // The key "float_banner68" blocks repeat requests while its helper is cached.
        if (helperMap != null && helperMap.containsKey(FLOAT_BANNER_ACTIVITY_TAG + 68)) {
            return;
        }
        IBaseHelper helper = getAdHelper(FLOAT_BANNER_ACTIVITY_TAG, 68);
        if (helper != null) {
            ((FloatBannerHelper) helper).requestAD(activity);
        }
    }

    @Override
    public void requestSleepAd(Activity activity, int screenWidth, int screenHeight, IAdLoadStatus adLoadStatus) {
        showLog("method :requestSleepAd");
        // Place type 47 helpers are keyed per activity; with no config, the listener gets a
        // failure for 47.
        IBaseHelper helper = getAdHelper(activity, 47);
        if (helper != null) {
            ((SleepHelper) helper).requestAD(activity, screenWidth, screenHeight, adLoadStatus);
        } else {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(47, "-1", "不满足条件，无需加载广告", "", "");
            }
        }
    }

    @Override
    public void requestExitScreenAd(Activity activity, IExitScreenAdParamProcessor exitScreenAdParamProcessor) {
        showLog("method :requestExitScreenAd");
        // No listener is taken here, so with no config or a null activity the call does nothing.
        IBaseHelper helper = getAdHelper(activity, 2);
        if (helper != null) {
            ((ExitScreenHelper) helper).requestAD(activity, exitScreenAdParamProcessor);
        }

    }

    @Override
    @Deprecated
    public void requestVideoPatchAd(final Activity activity, IAdLoadStatus adLoadStatus) {
        // Uses a fixed 1240 by 692 size, the same defaults the full overload falls back to.
        requestVideoPatchAd(activity, 1240, 692, adLoadStatus);
    }

    @Override
    public void requestVideoPatchAd(final Activity activity, int screenWidth, int screenHeight, IAdLoadStatus adLoadStatus) {
        // Passes a null root view to the full overload.
        requestVideoPatchAd(activity, screenWidth, screenHeight, adLoadStatus, null);
    }

    @Override
    public void requestVideoPatchAd(final Activity activity, int screenWidth, int screenHeight, IAdLoadStatus adLoadStatus, final ViewGroup rootView) {
        showLog("method :requestVideoPatchAd");
        // Width and height fall back separately: width 0 with height 500 becomes 1240 by 500.
        if (screenWidth <= 0) {
            screenWidth = 1240;
        }
        if (screenHeight <= 0) {
            screenHeight = 692;
        }
        IBaseHelper helper = getAdHelper(activity, 27);
        if (helper != null) {
            ((VideoPatchHelper) helper).requestAD(activity, screenWidth, screenHeight, adLoadStatus, rootView);
        } else {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(27, "-1", "不满足条件，无需加载广告", "", "");
            }
        }
    }

    @Override
    public int getVideoTimeForVideoPatch(final Activity activity, final BAdInfo adInfo) {
        // Returns 20 * 1000 = 20000 without an activity. This method looks up a helper but never
        // creates one.
        if (activity == null) {
            return 20 * 1000;
        }
        IBaseHelper helper = checkHelperExistState(activity.toString(), 27);
        if (helper != null && (helper instanceof VideoPatchHelper)) {
            showLog("开始执行 method :getVideoTimeForVideoPatch");
            return ((VideoPatchHelper) helper).getVideoTime(adInfo);
        }
        // The same 20000 default applies when no VideoPatchHelper exists yet for this activity.
        return 20 * 1000;
    }

    @Override
    public IBaseAd setAdBlacklist(@Nullable List<Class<? extends Activity>> list) {
        // Names accumulate across calls, and duplicates are kept; null entries are skipped, and a
        // null or empty list only makes sure the list exists.
        if (adBlacklist == null) {
            adBlacklist = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            for (Class<? extends Activity> aClass : list) {
                if (aClass != null) {
                    adBlacklist.add(aClass.getName());
                }
            }
        }
        return this;
    }

    @Override
    public void setEnableMultiProcess(boolean enableMultiProcess) {
        // A static SDK flag, read by the SDK rather than by this class.
        ExtraConfig.Csj.enableMultiProcess = enableMultiProcess;
    }

    public boolean isAddBlackList(String activityName) {
        // Compares fully qualified class names as stored by setAdBlacklist; false before any list
        // is set, or after exitAppAndDestroyAD sets it to null.
        return adBlacklist != null && adBlacklist.contains(activityName);
    }

    @Override
    public void requestAppletsSplashAd(final Activity activity, int screenWidth, int screenHeight, IAdLoadStatus adLoadStatus) {
        showLog("method :requestAppletsSplashAd");
        // Place type 49 shares SplashHelper with type 1 but calls requestAppletsAD; any failure is
        // reported with 49.
        IBaseHelper helper = getAdHelper(activity, 49);
        if (helper != null) {
            ((SplashHelper) helper).requestAppletsAD(activity, screenWidth, screenHeight, adLoadStatus);
        } else {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(49, "-1", "不满足条件，无需加载广告", "", "");
            }
        }
    }

    @Override
    public void setDeviceMode(boolean isPad) {
        // Marks the device type as chosen by the caller; isSpecifyDevice then stays true for this
        // object.
        this.isSpecifyDevice = true;
        this.isPad = isPad;
    }

    public boolean isPad() {
        return isPad;
    }

    public boolean isSpecifyDevice() {
        return isSpecifyDevice;
    }

    @Override
    public void onDestroy(Activity activity, int adPlaceType) {
        showLog("method :onDestroy ，adPlaceType ：" + adPlaceType);
        IBaseHelper helper;
        // Place types 21, 68 and 23 find the shared helper whatever the activity; every other type
        // uses this activity's key, so a null activity finds nothing.
        if (adPlaceType == 21) {
            helper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 68) {
            helper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 23) {
            helper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
        } else {
            helper = activity != null ? checkHelperExistState(activity.toString(), adPlaceType) : null;
        }
        if (helper != null) {
            showLog("开始执行 method :onDestroy ，adPlaceType ：" + adPlaceType);
            helper.onDestroy(activity);
            // Removal happens only with a non-null activity. With a null activity, the shared
            // helper's onDestroy still runs, but its entry stays in helperMap, and the request
            // method for that type keeps returning early.
            if (activity != null) {
                String key;
                if (adPlaceType == 21) {
                    key = generateKey(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
                } else if (adPlaceType == 68) {
                    key = generateKey(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
                } else if (adPlaceType == 23) {
                    key = generateKey(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
                } else {
                    key = generateKey(activity.toString(), adPlaceType);
                }
                if (helperMap != null && helperMap.containsKey(key)) {
                    helperMap.remove(key);
                }
            }
        }
        // The splash listener is dropped on every onDestroy call, whatever the place type, so a
        // later showSplashAd with no config reports nothing.
        splashAdLoadStatus = null;
    }

    @Override
    public void onPause(Activity activity, int adPlaceType) {
        showLog("method :onPause ，adPlaceType："+adPlaceType );
        // Same lookup as onDestroy; pausing never creates a helper.
        IBaseHelper helper;
        if (adPlaceType == 21) {
            helper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 68) {
            helper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 23) {
            helper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
        } else {
            helper = activity != null ? checkHelperExistState(activity.toString(), adPlaceType) : null;
        }
        if (helper != null) {
            showLog("开始执行 method :onPause ，adPlaceType："+adPlaceType );
            helper.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity, int adPlaceType) {
        showLog("method :onResume，adPlaceType："+adPlaceType );
        // Same lookup as onPause; resuming never creates a helper.
        IBaseHelper helper;
        if (adPlaceType == 21) {
            helper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 68) {
            helper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 23) {
            helper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
        } else {
            helper = activity != null ? checkHelperExistState(activity.toString(), adPlaceType) : null;
        }
        if (helper != null) {
            showLog("开始执行 method :onResume，adPlaceType："+adPlaceType );
            helper.onResume(activity);
        }
    }

    @Override
    public void exitAppAndDestroyAD(Context context) {
        //清除缓存的展示记录
        PersistCache.getNamed("SP_AD_INFO").clear();
        //重置手机平板设备选择
        PhoneUtil.resetCheckDeviceType();

        // When any helper exists, context must be an Activity, or the cast throws
        // ClassCastException. The SDK is destroyed only if at least one helper existed. helperMap
        // is then set to null, and getAdHelper recreates it on the next request.
        if (helperMap != null) {
            if (!helperMap.isEmpty()) {
                for (Map.Entry<String, IBaseHelper> entry : helperMap.entrySet()) {
                    if (entry != null && entry.getValue() != null) {
                        entry.getValue().onDestroy((Activity) context);
                    }
                }
                JalnoRenAd.getInstance().destroy(ModuleManager.getAppContext());
            }
            helperMap.clear();
            helperMap = null;
        }
        // Set to null, so the blacklist is empty until setAdBlacklist runs again.
        if (adBlacklist != null) {
            adBlacklist.clear();
            adBlacklist = null;
        }
    }

    @Override
    public boolean showFloatBannerAd(final Activity activity) {
        showLog("method :showFloatBannerAd");
        // Shows only through a helper that an earlier requestFloatBannerAd created; returns false
        // otherwise.
        IBaseHelper helper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, 68);
        if (helper != null) {
            return ((FloatBannerHelper) helper).showAd(activity);
        }
        return false;
    }

    @Override
    public boolean showFloatBannerAd(final Activity activity, IFloatBannerStatusCallback iFloatBannerStatusCallback) {
        showLog("method :showFloatBannerAd");
        // Same lookup as the overload without a callback; the callback goes only to the helper.
        IBaseHelper helper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, 68);
        if (helper != null) {
            return ((FloatBannerHelper) helper).showAd(activity,iFloatBannerStatusCallback);
        }
        return false;
    }

    @Override
    public boolean showADStatusForPlaceId(int adPlaceType) {
        showLog("method :showADStatusForPlaceId，adPlaceType："+adPlaceType );
        // Answers only for the three shared-tag types; any other type, or a missing helper, gives
        // false.
        IBaseHelper helper;
        if (adPlaceType == 21) {
            helper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
            if (helper != null) {
                return ((InsertScreenHelper) helper).isShowInsertScreen();
            }
        } else if (adPlaceType == 68) {
            helper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
            if (helper != null) {
                return ((FloatBannerHelper) helper).isShowFloatBanner();
            }
        } else if (adPlaceType == 23) {
            helper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
            if (helper != null) {
                return ((RewardVideoHelper) helper).isShowRewardVideo();
            }
        }
        return false;
    }

    @Override
    public boolean showInsertScreenAd(final Activity activity) {
        showLog("method :showInsertScreenAd");
        // Needs a helper from an earlier requestInsertScreenAd; none is created here.
        IBaseHelper helper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, 21);
        if (helper != null) {
            return ((InsertScreenHelper) helper).showAd(activity);
        }
        return false;
    }
    @Override
    public boolean showInsertScreenAd(final Activity activity,IInsertScreenStatusCallback insertScreenStatusCallback) {
        // Same lookup as the overload above, without a log line.
        IBaseHelper helper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, 21);
        if (helper != null) {
            return ((InsertScreenHelper) helper).showAd(activity,insertScreenStatusCallback);
        }
        return false;
    }

    @Override
    public boolean showExitScreenAd(Activity activity, ViewGroup parent, IExitScreenStatusCallback iExitScreenStatusCallback) {
        showLog("method :showExitScreenAd");
        // Uses getAdHelper, so unlike the other show methods it can create an ExitScreenHelper on
        // the spot when type 2 has a config.
        IBaseHelper helper = getAdHelper(activity, 2);
        if (helper != null) {
            return ((ExitScreenHelper) helper).showAd(activity, parent, iExitScreenStatusCallback);
        }
        return false;
    }

    @Override
    public boolean showRewardVideoAd(final Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        showLog("method :showRewardVideoAd");
        // Needs a helper from an earlier requestRewardVideoAd; returns false otherwise.
        IBaseHelper helper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, 23);
        if (helper != null) {
            return ((RewardVideoHelper) helper).showAd(activity, iRewardVideoStatusCallback);
        }
        return false;
    }

    @Override
    public void showSplashAd(final Activity activity, final ViewGroup container) {
        showLog("method :showSplashAd");
        IBaseHelper helper = getAdHelper(activity, 1);
        if (helper != null) {
            ((SplashHelper) helper).showAd(activity, container);
        } else {
            // With no helper (a null activity, or no type 1 config now), the listener saved by
            // requestSplashAd gets the failure; it is null if onDestroy has run since.
            if (splashAdLoadStatus != null) {
                splashAdLoadStatus.onLoadFail(1, "-1", "广告位配置被移除，无需加载广告", "", "");
            }
        }
    }

    @Override
    public void showAppletsSplashAd(final Activity activity, ViewGroup container) {
        showLog("method :showAppletsSplashAd");
        IBaseHelper helper = getAdHelper(activity, 49);
        // Calls the plain showAd of SplashHelper; nothing is reported when type 49 has no config.
        if (helper != null) {
            ((SplashHelper) helper).showAd(activity, container);
        }
    }

    @Override
    public void showBanner(Activity activity, ViewGroup container, int adPlaceType, int location, IVipShowEntrance iVipShowEntrance) {
        showLog("method :showBanner，adPlaceType：" + adPlaceType);
        // Only types 42, 41, 17 and 48 reach getAdHelper here, so the cast below only ever sees
        // BannerHelper instances.
        if (adPlaceType == 42 || adPlaceType == 41 ||
                adPlaceType == 17 || adPlaceType == 48) {
            IBaseHelper helper = getAdHelper(activity, adPlaceType);
            if (helper != null) {
                ((BannerHelper) helper).showBanner(activity, container, adPlaceType, location, iVipShowEntrance);
            }
        }
    }

    @Override
    public void closeAdForPlace(final Activity activity, int adPlaceType) {
        showLog("method :closeAdForPlace ,place :" + adPlaceType);
        IBaseHelper helper;
        if (adPlaceType == 21) {
            helper = checkHelperExistState(INSERT_SCREEN_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 68) {
            helper = checkHelperExistState(FLOAT_BANNER_ACTIVITY_TAG, adPlaceType);
        } else if (adPlaceType == 23) {
            helper = checkHelperExistState(REWARD_VIDEO_ACTIVITY_TAG, adPlaceType);
        } else {
            helper = activity != null ? checkHelperExistState(activity.toString(), adPlaceType) : null;
        }
        // Each branch casts to the helper class getAdHelper builds for that type. Types outside
        // these lists, including 1, 49 and 23, are ignored.
        if (adPlaceType == 27) {
            if (helper != null) {
                ((VideoPatchHelper) helper).closeAd();
            }
        } else if (adPlaceType == 47) {
            if (helper != null) {
                ((SleepHelper) helper).closeAd();
            }
        } else if (adPlaceType == 21) {
            if (helper != null) {
                ((InsertScreenHelper) helper).closeAd();
            }
        } else if (adPlaceType == 68) {
            if (helper != null) {
                ((FloatBannerHelper) helper).closeAd();
            }
        } else if (adPlaceType == 42 || adPlaceType == 41 || adPlaceType == 17 || adPlaceType == 48) {
            if (helper != null) {
                ((BannerHelper) helper).closeBanner(activity);
            }
        } else if (adPlaceType == 2) {
            if (helper != null) {
                ((ExitScreenHelper) helper).closeAd();
            }
        }
    }

    @Override
    public boolean isADCanLoad(int adPlaceId) {
        // Refuses when no configs are loaded, when the id has no config, or when its ad source
        // list is empty.
        if (mPlacementMap == null || mPlacementMap.isEmpty()) {
            showLog("没有获取到广告配置，" + adPlaceId + " 此次不展示广告");
            return false;
        }
        BPlacementConfig placementConfig = mPlacementMap.get(adPlaceId);
        if (placementConfig == null) {
            showLog("没有" + adPlaceId + "位置广告配置");
            return false;
        }
        if (placementConfig.isEmptyAdSource) {
            showLog("没有" + adPlaceId + "位置广告列表数据为空");
            return false;
        }

        // New-user gate: showAdAfteractivatedMinite is in minutes and the stored totals are in
        // seconds. With 3 minutes the limit is 180 seconds, so a user with 100 + 50 = 150 seconds
        // is refused, and the event gets 150 / 60 = 2 minutes.
        if (placementConfig.showAdAfteractivatedMinite > 0) {
            AdSettingBean adSettingBean = AdSettingUtil.getAdSettingBean(ModuleManager.getAppContext());
            // If no settings bean comes back, useTotalTimeForUser keeps its value from the last
            // call, or 0 on the first.
            if (adSettingBean != null) {
                int lastTotalTime = adSettingBean.getLastTotalTime();
                int currentTotalTime = adSettingBean.getCurrentTotalTime();
                showLog("lastTotalTime ：" + lastTotalTime + " ， currentTotalTime ：" + currentTotalTime);
                useTotalTimeForUser = lastTotalTime + currentTotalTime;
            }
            float timeDuration = placementConfig.showAdAfteractivatedMinite * 60;
            if (useTotalTimeForUser < timeDuration) {
                showLog(adPlaceId + "，新用户" + placementConfig.showAdAfteractivatedMinite + "分钟时间内不展示广告不展示广告");
                int minute = 0;
                if (useTotalTimeForUser > 0) {
                    minute = useTotalTimeForUser / 60;
                }
                // z025 records the place id and whole minutes used for a refusal; z024 records a
                // placement that passed. Neither fires when the gate is off.
                UmengAssistHelper.eventPot("z025", String.valueOf(adPlaceId), String.valueOf(minute));
                return false;
            } else {
                UmengAssistHelper.eventPot("z024", String.valueOf(adPlaceId));
            }
        }
        // True when a config exists, has ad sources, and the gate is off or passed.
        return true;
    }

    @Override
    public void updateCurrentPlacementMapForApplet() {
        // Re-reads the cached configs, not the server, and swaps them in only if non-empty;
        // mAdPlacementMap is left as is, and a failure is ignored.
        JalnoRenAdStrategy.getLastAds(ModuleManager.getAppContext(), new BAdConfigsListener() {
            @Override
            public void success(final Map<Integer, BPlacementConfig> map,
                                final Map<Integer, AdPlacement> placementMap) {
                //用缓存的广告配置替换内存中的配置
                if (mPlacementMap != null && map != null && !map.isEmpty()) {
                    mPlacementMap.clear();
                    mPlacementMap.putAll(map);
                    showLog("更新广告配置");
                }
            }

            @Override
            public void onFail(AdError adError) {

            }
        });
    }

    @Override
    public void pauseSleepAdMedia(final Activity activity) {
        showLog("method :pauseSleepAdMedia");
        // Goes through getAdHelper, so it can create a SleepHelper for this activity when type 47
        // has a config.
        IBaseHelper helper = getAdHelper(activity, 47);
        if (helper != null) {
            ((SleepHelper) helper).pausePlay(activity);
        }
    }

    @Override
    public void startSleepAdMedia(final Activity activity) {
        showLog("method :startSleepAdMedia");
        // Same lookup as pauseSleepAdMedia; a null activity or no config does nothing.
        IBaseHelper helper = getAdHelper(activity, 47);
        if (helper != null) {
            ((SleepHelper) helper).startPlay(activity);
        }
    }

    @Override
    public void playNextSleepAdMedia(Activity activity) {
        showLog("method :playNextSleepAdMedia");
        // Same lookup; without a helper, no next item is played and nothing is reported.
        IBaseHelper helper = getAdHelper(activity, 47);
        if (helper != null) {
            ((SleepHelper) helper).playNext(activity);
        }
    }

    @Override
    public void showSleepAd(final Activity activity, final ViewGroup container, IAdLoadStatus loadStatus, ISleepMediaPlayCallback callback) {
        showLog("method :showSleepAd");
        // The load-status listener is used only for the no-helper failure; the helper receives
        // just the media callback.
        IBaseHelper helper = getAdHelper(activity, 47);
        if (helper != null) {
            ((SleepHelper) helper).showAd(activity, container, callback);
        } else {
            if (loadStatus != null) {
                loadStatus.onLoadFail(47, "-1", "不满足条件，无需加载广告", "", "");
            }
        }
    }

    @Override
    public void showVideoPatchAd(final Activity activity, final ViewGroup container, int adScene, IAdLoadStatus loadStatus, IVipShowEntrance iVipShowEntrance) {
        showLog("method :showVideoPatchAd");
        // As with the sleep ad, loadStatus goes to the helper too, and also reports the failure
        // when no helper exists.
        IBaseHelper helper = getAdHelper(activity, 27);
        if (helper != null) {
            ((VideoPatchHelper) helper).showAd(activity, container, adScene, loadStatus, iVipShowEntrance);
        } else {
            if (loadStatus != null) {
                loadStatus.onLoadFail(27, "-1", "不满足条件，无需加载广告", "", "");
            }
        }
    }

    /**
     * 检测helper是否已经被创建，以activity标识与广告位拼接为key
     */
    private IBaseHelper checkHelperExistState(String activityName, int adPlaceType) {
        // Never creates anything; returns null when helperMap is null, after exitAppAndDestroyAD,
        // or empty.
        if (helperMap == null || helperMap.isEmpty()) {
            return null;
        }

        String keyName = generateKey(activityName, adPlaceType);
        return helperMap.get(keyName);

    }

    /**
     * 以 activity 为标识获取广告 helper，activity 为空时返回空
     */
    private IBaseHelper getAdHelper(Activity activity, int adPlaceType) {
        // A null activity yields no helper, and helperMap is not created.
        if (activity == null) {
            return null;
        }
        return getAdHelper(activity.toString(), adPlaceType);
    }

    /**
     * 获取处理具体场景广告的 helper 类
     *
     * @param adPlaceType 广告场景
     * @return 具体场景广告处理类
     */
    private IBaseHelper getAdHelper(String activityName, int adPlaceType) {
        // Recreates the map lazily, e.g. after exitAppAndDestroyAD set it to null.
        if (helperMap == null) {
            helperMap = new ConcurrentHashMap<>();
        }
        // The config check comes first, so with no placement config even an existing cached helper
        // is not returned, and callers treat the placement as off.
        BPlacementConfig placementConfig = getCurrentPlacementConfig(adPlaceType);
        if (placementConfig == null) {
            showLog("没有 " + adPlaceType + " 位置的配置");
            return null;
        }
        IBaseHelper helper = checkHelperExistState(activityName, adPlaceType);
        if (helper == null) {
            //否则新建一个加入缓存集合中
            String key = generateKey(activityName, adPlaceType);
            // Types 1 and 49 share SplashHelper, and 17, 41, 42 and 48 share BannerHelper, but
            // each type has its own key, so two types never share one object. Unknown types create
            // nothing and return null.
            switch (adPlaceType) {
                case 49:
                case 1:
                    helper = new SplashHelper();
                    break;
                case 21:
                    helper = new InsertScreenHelper();
                    break;
                case 23:
                    helper = new RewardVideoHelper();
                    break;
                case 68:
                    helper = new FloatBannerHelper();
                    break;
                case 47:
                    helper = new SleepHelper();
                    break;
                case 27:
                    helper = new VideoPatchHelper();
                    break;
                case 17:
                case 41:
                case 42:
                case 48:
                    helper = new BannerHelper();
                    break;
                case 2:
                    helper = new ExitScreenHelper();
                    break;
                default:
                    break;
            }
            // Only helpers for known types are cached, under the key built above.
            if (helper != null) {
                helperMap.put(key, helper);
            }
        }
        return helper;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activity == null) {
            return;
        }
        String name = activity.getClass().getName();
        // Only this app's own activities are timed. A name under com.ralbetec.jalnoren or
        // com.ralbetec.android passes, and so does an empty name. Any other class, such as an ad SDK
        // activity, returns early and leaves startTime unchanged.
        if (TextUtils.isEmpty(name) || name.startsWith("com.ralbetec.jalnoren") || name.startsWith("com.ralbetec.android")) {

        } else {
            return;
        }
        // Compared with the fully qualified name given to initADWithWeMedia; a null splashActivity
        // never matches. setLastTotalTime runs before startTime is reset.
        if (name.equals(splashActivity)) {
            //将实际计算使用总时间保存起来
            AdSettingUtil.setLastTotalTime(activity.getApplicationContext());
        }
        // startTime is shared by all activities, so each start overwrites the last one, and
        // onActivityPaused measures from the latest start.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity == null) {
            return;
        }
        String name = activity.getClass().getName();
        // Same package filter as onActivityStarted, so pausing other activities neither records
        // time nor moves pauseTime.
        if (TextUtils.isEmpty(name) || name.startsWith("com.ralbetec.jalnoren") || name.startsWith("com.ralbetec.android")) {

        } else {
            return;
        }
        pauseTime = System.currentTimeMillis();
        // Nothing is stored until some activity has started, since startTime is 0 until then.
        if (startTime <= 0) {
            return;
        }
        // The difference is in milliseconds; integer division by 1000 truncates, so 2500 ms is
        // stored as 2 seconds. isADCanLoad later adds this current total to the last total.
        long timeDuringSeconds = pauseTime - startTime;
        int time = (int) (timeDuringSeconds / 1000);
        AdSettingUtil.setCurrentTotalTime(activity.getApplicationContext(), time);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onBackground() {
        // Forwarded directly to the strategy layer; this class keeps no state for it.
        JalnoRenAdStrategy.onBackground();
    }

    @Override
    public void onForeground() {
        // Forwarded directly, the counterpart of onBackground.
        JalnoRenAdStrategy.onForeground();
    }

}
