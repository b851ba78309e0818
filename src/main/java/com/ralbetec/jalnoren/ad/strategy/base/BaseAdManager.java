/*
 * Runs the whole load flow for one placement and scene, and keeps the state shared between loads.
 * loadAd checks the network, moves to a worker thread and merges the placement config into the
 * AdParam. It then rejects the request if a load is still running, tells older mediation managers
 * to drop their results, and calls enterWaterfallList. That method applies the placement-level and
 * unit-level caps and splits the usable units into plain waterfall, header bidding and C2S lists.
 * It creates a format-specific mediation manager through the subclass hook and starts each branch,
 * with C2S winners fed into the running waterfall by requestPriceC2S. Every rejection goes through
 * onCallbackFail, which posts the listener's onFail to the UI thread and records a tracking event;
 * isLoaded and isLoading later read the same mMediaionManager, mRequestId,
 * mHistoryMediationManager and mIsLoading fields.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.FailBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.limit.OwnAdLimitManager;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.own.OwnLogRunnable;
import com.ralbetec.jalnoren.ad.own.helper.AdListLogRunnable;
import com.ralbetec.jalnoren.ad.strategy.api.PlacementRunnable;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;
import com.ralbetec.jalnoren.ad.strategy.c2s.HeadBiddingHandler;
import com.ralbetec.jalnoren.ad.strategy.c2s.HeadBiddingRequest;
import com.ralbetec.jalnoren.ad.strategy.c2s.IHeadBiddingCallback;
import com.ralbetec.jalnoren.ad.strategy.common.AdStatusException;
import com.ralbetec.jalnoren.ad.strategy.common.Const;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdCacheManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdEventManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdShowIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillBannerBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillInterstitialBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillSplashBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillVideoPatchBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.ConfigConverter;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.SDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description : 广告加载流程管理基类
 *
 * 广告加载流程的主线：
 * 1、初始化广告配置信息  loadAd
 * 2、检查频次限制，检查广告源，进入广告源瀑布流中 enterWaterfallList
 * 3、广告源加载 mMediaionManager.startToRequestAd（BaseMediationManager）
 * 4、C2S竞价 requestPriceC2S，竞价成功的广告源加入瀑布流
 */
public abstract class BaseAdManager<T extends AdParam.Base> {
    protected static final String TAG = "SDK";
    /**
     * 竞价日志标记
     */
    private final static String TAG_BIDDING = "Bidding";
    /**
     * 广告实际显示前展示策略管理
     */
    protected BaseMediationManager<T> mMediaionManager;
    /**
     * 广告实际显示后，专门处理显示后的关闭事件，不能跟显示的mMediaionManager混用
     */
    private BaseMediationManager<T> mMediaionManagerAfterShow;

    /**
     * Set once in the constructor: an Activity is replaced by its application context so this
     * manager does not keep a reference to the Activity, while any other context is stored as
     * given.
     */
    protected Context mApplicationContext;

    /**
     * 代码位置id
     */
    protected String mPlacementId;

    /**
     * 接口调用时传入的场景
     */
    protected String mScene;

    /**
     * 一次广告加载流程中的请求id，从loadAd方法调用时就生成
     */
    protected String mRequestId = "";

    /**
     * Set to true only in enterWaterfallList, and only when the plain waterfall list is non-empty;
     * setLoadFail and setLoaded clear it. Loads that contain only HB or C2S units never set it, so
     * isLoading falls back on the current mediation manager's hasFinishLoad for them.
     */
    protected boolean mIsLoading;

    /**
     * 是否处于广告加载失败后的间隔
     */
    private boolean mIsInLoadFailInterval;

    /**
     * 加载失败的时刻时间
     */
    private long mLoadFailStartTime;

    /**
     * key:广告流程id mediationManager
     */
    protected ConcurrentHashMap<String, BaseMediationManager<T>> mHistoryMediationManager = new ConcurrentHashMap<>(5);

    /**
     * The placement id and scene form the key for every lookup this class makes in
     * AdPlacementManager and AdCacheManager, so one instance serves exactly one placement and
     * scene pair.
     */
    public BaseAdManager(Context context, String placementId, String scene) {
        mApplicationContext = context instanceof Activity ? context.getApplicationContext() : context;
        mPlacementId = placementId;
        mScene = scene;
    }

    /**
     * Treats a null list and an empty list the same way: it sets tracking reason 15 and throws
     * AdStatusException with code 504. enterWaterfallList catches this and reports it through the
     * cap-logging branch before failing the load.
     */
    private void checkHasAdSource(List<AdPlacement.AdUnit> adUnitList, AdTrackInfo adTrackInfo) {
        if (adUnitList == null || adUnitList.size() == 0) {
            LogUtil.iP(mPlacementId, TAG, OwnLogRunnable.INSTANCE);
            adTrackInfo.setReason(15);
            throw new AdStatusException(ErrorCode.getErrorCode("504"));
        }
    }

    /**
     * 检查该代码位的频次限制
     *
     * @param placementId    代码位id
     * @param adPlacement    代码位对应的全部配置
     * @param info           代码位对应的累计广告展示信息
     * @param adFailBeanItem 代码位的请求记录状态
     * @param adTrackInfo    埋点信息
     *
     * @throws AdStatusException
     */
    private void checkLimitForAdPlacement(String placementId, AdPlacement adPlacement, PlacementImpressionBean info, FailBean adFailBeanItem, AdTrackInfo adTrackInfo, boolean isSkipShowInterval)
            throws AdStatusException {
        // Each threshold applies only when it is greater than zero, so a value of 0 or less
        // disables that check. A missing impression record or fail record counts as zero shows or
        // requests. For example, capsByDay 5 with dayShowCount 5 gives 5 >= 5, which throws 303
        // with reason 11.
        int capsByDay = adPlacement.getCapsByDay();
        int capsByHour = adPlacement.getCapsByHour();
        int requestFailureLimitHour = adPlacement.getRequestFailureLimitHour();
        int hourShowCount = 0;
        int dayShowCount = 0;
        int hourRequestCount = 0;
        if (info != null) {
            hourShowCount = info.hourShowCount;
            dayShowCount = info.dayShowCount;
        }
        if (adFailBeanItem != null) {
            hourRequestCount = adFailBeanItem.hourPlacementRequestCount;
        }
        // The checks run in a fixed order: day cap, hour cap, hourly request-failure limit, then
        // show interval. Only the first limit that is exceeded sets the tracking reason and the
        // error that is thrown.
        if (capsByDay > 0 && dayShowCount >= capsByDay) {
            LogUtil.e(OwnLogRunnable.INSTANCE);
            adTrackInfo.setReason(11);
            throw new AdStatusException(ErrorCode.getErrorCode("303", "placement show day cap error"));
        }
        if (capsByHour > 0 && hourShowCount >= capsByHour) {
            LogUtil.e(OwnLogRunnable.INSTANCE);
            adTrackInfo.setReason(12);
            throw new AdStatusException(ErrorCode.getErrorCode("303", "placement show hour cap error"));
        }
        // Compares the placement's hourly request count from FailBean. For example, a limit of 3
        // with hourPlacementRequestCount 3 throws 303 with reason 19.
        if (requestFailureLimitHour > 0 && hourRequestCount >= requestFailureLimitHour) {
            LogUtil.e(OwnLogRunnable.INSTANCE);
            adTrackInfo.setReason(19);
            throw new AdStatusException(ErrorCode.getErrorCode("303", "placement requestFail hour cap error"));
        }

        //判断展示间隔：isSkipShowInterval为true时总是判断，否则预加载时不判断
        boolean isCheckShowInterval = isSkipShowInterval || !adTrackInfo.isPreLoad();
        // enterWaterfallList passes false, so a preload skips the interval check.
        // checkLimitForIsLoaded passes true, so a cached ad is always held to the interval. The
        // separate code 304 lets checkLimitForIsLoaded keep the cache for interval hits only.
        if (isCheckShowInterval) {
            if (AdShowIntervalManager.getInstance().isPlacementInShowInterval(mApplicationContext, placementId, adPlacement.getShowIntervalLimitMs())) {
                LogUtil.e(OwnLogRunnable.INSTANCE);
                adTrackInfo.setReason(13);
                throw new AdStatusException(ErrorCode.getErrorCode("304", "placement showInterval error"));
            }
        }
    }

    /**
     * 检查单个广告源的频次限制，不合格的类为fullAdUnits，合格的为normalAdUnits
     *
     * @param placement      代码位对应的全部配置
     * @param adUnitList     该代码位对应的代码位列表信息
     * @param normalAdUnits  合格的adUnit列表
     * @param fullAdUnits    因频率限制而不合格的样本列表
     * @param impressionInfo 代码位对应的累计广告展示信息
     * @param adTrackInfo    埋点信息
     */
    private void checkLimitForAdUnit(AdPlacement placement, List<AdPlacement.AdUnit> adUnitList, List<AdPlacement.AdUnit> normalAdUnits, List<AdPlacement.AdUnit> fullAdUnits, PlacementImpressionBean impressionInfo, AdTrackInfo adTrackInfo) {
        // Places each unit in exactly one of the two lists. For every rejected unit,
        // isRequestLimit has already logged it and raised a per-source load-fail event, so the
        // caller only has to handle the lists.
        for (AdPlacement.AdUnit adUnit : adUnitList) {
            if (!isRequestLimit(placement, adTrackInfo.getPlacementId(), adTrackInfo, impressionInfo, adUnit)) {
                normalAdUnits.add(adUnit);
            } else {
                fullAdUnits.add(adUnit);
            }
        }
    }

    /**
     * 广告加载各种条件均通过后，开始进入正式的加载瀑布流中
     *
     * @param context     上下文
     * @param placementId 流程对应的代码位id
     * @param adPlacement 代码位对应的全部配置
     * @param params      loadAd方法入参的结合
     */
    private void enterWaterfallList(Context context, String placementId, String requestId, AdPlacement adPlacement, AdTrackInfo info, LoadParams params) {
        // The unit list comes straight from the placement config, which limiteThirdAd may already
        // have pruned for this load.
        CopyOnWriteArrayList<AdPlacement.AdUnit> adUnits = adPlacement.getAdUnitList();
        // These two are declared outside the try so the AdStatusException handler can still log
        // the counts when a check throws partway through.
        PlacementImpressionBean impressionInfo = null;
        FailBean debugFailBean = null;
        List<AdPlacement.AdUnit> normalAdUnits;

        try {
            //1.检查该代码位是否有广告源可以加载，如果没有，不走之后流程
            checkHasAdSource(adUnits, info);
            //2.获取当前代码位的广告展示信息，并且检查频次控制。如合格，继续执行
            impressionInfo = AdLimitManager.getInstance(context).getPlacementImpressionInfo(placementId);
            debugFailBean = AdFailManager.getInstance(context).getFailBeanWithPlacementId(placementId);
            checkLimitForAdPlacement(placementId, adPlacement, impressionInfo, debugFailBean, info, false);
            //3.对该代码位相关的每个广告源进行频次过滤
            //fullAdUnits为因频次等限制而被排除的广告源
            normalAdUnits = new ArrayList<>();
            List<AdPlacement.AdUnit> fullAdUnits = new ArrayList<>();
            checkLimitForAdUnit(adPlacement, adUnits, normalAdUnits, fullAdUnits, impressionInfo, info);
        } catch (AdStatusException e) {
            //检查到不满足情况，返回给上层调用，并在广告日志中打印对应的原因信息

            int hourShowCount = 0;
            int dayShowCount = 0;
            int hourRequestCount = 0;
            if (impressionInfo != null) {
                hourShowCount = impressionInfo.hourShowCount;
                dayShowCount = impressionInfo.dayShowCount;
            }
            if (debugFailBean != null) {
                hourRequestCount = debugFailBean.hourPlacementRequestCount;
            }
            // The cap details are logged first, then onCallbackFail reports the AdError carried by
            // the exception.
            CommonSDKUtil.adPacementLogWhenCap(placementId, info, e.reason, adPlacement, hourShowCount, dayShowCount, hourRequestCount);

            onCallbackFail(info, e, params);
            return;
        } catch (Throwable e) {
            //其他异常按非业务异常处理，返回给上层调用
            onCallbackFail(info, e, params);
            return;
        }

        //可用广告源的有效度最后检查，当为零时不往下继续走
        if (normalAdUnits.size() == 0) {
            AdError error = ErrorCode.getErrorCode("505");
            info.setReason(16);
            onCallbackFail(info, error, params);
            return;
        }

        //此处对信息进行滤出，C2S和非C2S分别走不同的流程
        info.setLoad(true);
        AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(Const.TrackType.AD_WATERFALL_LOAD_TYPE, info);
        List<AdPlacement.AdUnit> bidList = new ArrayList<>();
        List<AdPlacement.AdUnit> hbList = new ArrayList<>();
        List<AdPlacement.AdUnit> c2sList = new ArrayList<>();

        // Units with biddingType 0 or 1 go to the plain waterfall. Type 2 goes to C2S or HB
        // depending on AdParam.isPriceC2SMode for the param class, provider and hybrid type. Any
        // other type, and null entries, join no list. The bidding flags are reset on these shared
        // AdUnit objects before each load starts.
        for (AdPlacement.AdUnit adUnit : normalAdUnits) {
            if (adUnit == null) {
                continue;
            }
            if (adUnit.getBiddingType() == 1 || adUnit.getBiddingType() == 0) {
                adUnit.setBiddingWin(false);
                bidList.add(adUnit);
            } else if (adUnit.getBiddingType() == 2) {
                adUnit.setHasSendBiddingResult(false);
                adUnit.setBiddingWin(false);
                //如果开启C2S，走订阅的流程
                if (AdParam.isPriceC2SMode(params.getParam().getClass(), adUnit.getAdProviderType(), adUnit.getHybridType())) {
                    c2sList.add(adUnit);
                } else {
                    hbList.add(adUnit);
                }
            }
        }
        // A new format-specific manager is created for every load and replaces the previous
        // reference; older managers were already told to cancel in loadAd.
        mMediaionManager = createFormatMediationManager(params);

        //request_id用于聚合当前一个广告加载流程的所有信息
        this.mRequestId = requestId;
        //切换也需要清空
        mHistoryMediationManager.clear();
        mHistoryMediationManager.put(requestId, mMediaionManager);

        LogUtil.iP(mPlacementId, TAG, new EnterWaterfallMediationManagerRunnable(this, requestId));
        //mediaion 的初始化
        mMediaionManager.init(placementId, requestId, adPlacement, params.isPreload(), mScene);
        // The request id is stamped on the placement and on each of its units, including units
        // filtered out above, so later events can be grouped by load.
        adPlacement.setRequestId(requestId);
        if (adPlacement.getAdUnitList() != null) {
            for (AdPlacement.AdUnit dAdUnit : adPlacement.getAdUnitList()) {
                if (dAdUnit != null) {
                    dAdUnit.setRequestId(requestId);
                }
            }
        }

        //HB/C2S竞价流程开始
        if (!hbList.isEmpty() || !c2sList.isEmpty()) {
            mMediaionManager.startToRequestHBAd(adPlacement, hbList, bidList);
        }
        //普通瀑布流
        if (!bidList.isEmpty()) {
            mIsLoading = true;
            mMediaionManager.startToRequestAd(placementId, adPlacement, bidList);
        }
        //C2S竞价，竞价成功后加入瀑布流
        if (!c2sList.isEmpty()) {
            requestPriceC2S(adPlacement, c2sList, params);
        }
    }

    /**
     * 从广告位信息中提取数据，赋值给AdParam
     */
    private void getParamFromAdPlacement(AdParam.Base param, AdPlacement adPlacement) {
        // If either argument is null, the param is left unchanged.
        if (param == null || adPlacement == null) {
            return;
        }
        //预加载配置优先级赋值，用户配置优先级更高
        if (!param.isPreLoadNextApiPriority()) {
            param.setPreLoadNext(adPlacement.isPreLoad());
        }
        param.setShowLogo(adPlacement.isShowLogo());

        // parseConfigValue also rewrites refresh settings on the placement's units, which is why
        // loadAd registers the placement only after this call.
        parseConfigValue(param, adPlacement);
    }

    /**
     * 探测广告源是否满足频次控制
     *
     * @return true表示受限
     */
    private boolean isRequestLimit(AdPlacement placement, String placementId, AdTrackInfo adTrackInfo, PlacementImpressionBean impressionInfo, AdPlacement.AdUnit adUnit) {
        // Tracking info is filled for the unit before any check, so each cap event below carries
        // unit details.
        TrackingInfoUtil.fillTrackingInfoInIsRequestLimit(placement, adTrackInfo, adUnit);
        // Fail records are looked up by the placement id and the unit id, unlike the
        // placement-wide record used in checkLimitForAdPlacement.
        AdFailManager adFailManager = AdFailManager.getInstance(JalnoRenAd.getInstance().getContext());
        FailBean lastFailBean = adFailManager.getFailBeanWithPlacementIdAndAdSourceId(placementId, adUnit.getUnitId());
        PlacementImpressionBean.AdSourceImpressionInfo sourceImpressionInfo = null;
        if (impressionInfo != null) {
            sourceImpressionInfo = impressionInfo.getAdSourceImpressInfo(adUnit.unitId);
        }
        int hourShowCount = 0;
        int dayShowCount = 0;
        long showTime = 0;
        int hourRequestCount = 0;
        int hourSourceShowCount = 0;
        if (sourceImpressionInfo != null) {
            hourShowCount = sourceImpressionInfo.hourShowCount;
            dayShowCount = sourceImpressionInfo.dayShowCount;
            showTime = sourceImpressionInfo.showTime;
        }
        if (lastFailBean != null) {
            hourRequestCount = lastFailBean.hourSourceRequestCount;
            hourSourceShowCount = lastFailBean.hourSourceShowCount;
        }
        // Because && binds tighter than ||, a null provider always rejects the unit, while an
        // empty unitId rejects only providers other than OWN and WEMEDIA. The event is reported
        // with sub-reason 1.
        if (adUnit.getAdProviderType() == null || !(adUnit.getAdProviderType() == AdProviderType.OWN || adUnit.getAdProviderType() == AdProviderType.WEMEDIA) && TextUtils.isEmpty(adUnit.getUnitId())) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "adProviderType or unitId is null", adUnit, hourShowCount, dayShowCount, hourRequestCount, hourSourceShowCount);
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 1, ErrorCode.getErrorCode("300"), 0);
            return true;
        }
        // Only the first exceeded limit in this else-if chain is reported: day cap 2, hour cap 3,
        // request failures 7, show failures 8, pacing 4. As with the placement checks, a limit of
        // 0 or less is off.
        if (adUnit.capsByDay > 0 && dayShowCount >= adUnit.capsByDay) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByDay", adUnit, hourShowCount, dayShowCount, hourRequestCount, hourSourceShowCount);
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 2, ErrorCode.getErrorCode("303", "adUnit Out of capsByDay"), 0);
            return true;
        } else if (adUnit.capsByHour > 0 && hourShowCount >= adUnit.capsByHour) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByHour", adUnit, hourShowCount, dayShowCount, hourRequestCount, hourSourceShowCount);
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 3, ErrorCode.getErrorCode("303", "adUnit Out of capsByHour"), 0);
            return true;
        } else if (adUnit.requestFailureLimitHour > 0 && hourRequestCount >= adUnit.requestFailureLimitHour) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByHour RequestFailure", adUnit, hourShowCount, dayShowCount, hourRequestCount, hourSourceShowCount);
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 7, ErrorCode.getErrorCode("303", "adUnit Out of capsByHour RequestFailure"), 0);
            return true;
        } else if (adUnit.showFailureLimitHour > 0 && hourSourceShowCount >= adUnit.showFailureLimitHour) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByHour ShowFailure", adUnit, hourShowCount, dayShowCount, hourRequestCount, hourSourceShowCount);
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 8, ErrorCode.getErrorCode("303", "adUnit Out of capsByHour ShowFailure"), 0);
            return true;
        } else if (showTime > 0 && (System.currentTimeMillis() - showTime) < adUnit.getShowIntervalMs()) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit in showInterval pacing", adUnit, hourShowCount, dayShowCount, hourRequestCount, hourSourceShowCount);
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 4, ErrorCode.getErrorCode("304", "adUnit in showInterval pacing"), 0);
            return true;
        }

        //广告单元判断展示间隔，预加载时不判断
        boolean isCheckShowInterval = !adTrackInfo.isPreLoad();
        if (isCheckShowInterval) {
            if (AdShowIntervalManager.getInstance().isAdUnitInShowInterval(mApplicationContext, placementId, adUnit)) {
                CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit In ShowInterval", adUnit, hourShowCount, dayShowCount, hourRequestCount, hourSourceShowCount);
                AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 4, ErrorCode.getErrorCode("304", "AdUnit In ShowInterval"), 0);
                return true;
            }
        }

        //own的具体判断
        if (AdProviderType.OWN.equals(adUnit.getAdProviderType()) && OwnAdLimitManager.getInstance().isOwnAdInShowLimit(mApplicationContext, placementId, adUnit)) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "OwnAdLimitManager Out of ShowInLimit", adUnit, hourShowCount, dayShowCount, hourRequestCount, hourSourceShowCount);
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 6, ErrorCode.getErrorCode("303", "OwnAdLimitManager Out of ShowInLimit"), 0);
            return true;
        } else if (AdProviderType.OWN.equals(adUnit.getAdProviderType()) && OwnAdLimitManager.getInstance().isOwnAdShowDailyInLimit(mApplicationContext, placementId, adUnit)) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "OwnAdLimitManager Out of ShowDailyInLimit", adUnit, hourShowCount, dayShowCount, hourRequestCount, hourSourceShowCount);
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 6, ErrorCode.getErrorCode("303", "OwnAdLimitManager Out of ShowDailyInLimit"), 0);
            return true;
        } else if (AdProviderType.OWN.equals(adUnit.getAdProviderType()) && OwnAdLimitManager.getInstance().isOwnAdInClickLimit(mApplicationContext, placementId, adUnit)) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "OwnAdLimitManager Out of ClickInLimit", adUnit, hourShowCount, dayShowCount, hourRequestCount, hourSourceShowCount);
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, 6, ErrorCode.getErrorCode("303", "OwnAdLimitManager Out of ClickInLimit"), 0);
            return true;
        }
        // An OWN unit reaches this line only if it passed every limit, so chooseOwnAdInRecommend
        // runs as a side effect of the check just before the unit is accepted.
        if (AdProviderType.OWN.equals(adUnit.getAdProviderType())) {
            OwnAdLimitManager.getInstance().chooseOwnAdInRecommend(mApplicationContext, placementId, adUnit);
        }
        return false;
    }

    /**
     * An AdStatusException keeps its own AdError; any other throwable becomes code 100 with its
     * stack trace string as the message.
     */
    private void onCallbackFail(AdTrackInfo adTrackInfo, Throwable throwable, LoadParams loadParams) {
        AdError adError;
        if (throwable instanceof AdStatusException) {
            adError = ((AdStatusException) throwable).adError;
        } else {
            adError = ErrorCode.getErrorCode("100", "100", StackTraceUtil.getString(throwable));
        }
        onCallbackFail(adTrackInfo, adError, loadParams);
    }

    /**
     * 解析不同广告的配置
     */
    private void parseConfigValue(AdParam.Base param, AdPlacement adPlacement) {
        // Formats 0, 1, 2 and 6 apply settings to the param, after casting it to the matching
        // AdParam subclass. Formats 3, 4, 5 and 7 parse the config but discard the result. Config
        // times are in seconds and are converted to milliseconds with * 1000.
        try {
            switch (adPlacement.getFormat()) {
                case 0:
                    AdFillBannerBean adFillBannerBean = ConfigConverter.getAdFillBannerBean(adPlacement.getConfigValue());
                    if (adFillBannerBean != null) {
                        AdParam.Banner paramBanner = (AdParam.Banner) param;
                        // The refresh flag on the param is true exactly when the placement's
                        // auto-refresh interval is 0.
                        paramBanner.setRefresh(adPlacement.getAutoRefreshIntervalMs() == 0);

                        List<AdPlacement.AdUnit> adUnits = adPlacement.getAdUnitList();
                        if (adUnits != null && !adUnits.isEmpty()) {
                            for (AdPlacement.AdUnit adUnit : adUnits) {
                                if (adUnit == null) {
                                    continue;
                                }
                                // Only a positive interval overwrites a unit's refresh interval;
                                // otherwise the unit keeps its current value.
                                if (adPlacement.getAutoRefreshIntervalMs() > 0) {
                                    adUnit.setRefreshInterval(adPlacement.getAutoRefreshIntervalMs());
                                }
                                // For example, highPriceAutoRefresh 30 sets 30000 ms. A value of 0
                                // or less leaves the unit's value untouched, while the two price
                                // thresholds are always copied.
                                if (adFillBannerBean.highPriceAutoRefresh * 1000 > 0) {
                                    adUnit.setHighPriceAutoRefresh(adFillBannerBean.highPriceAutoRefresh * 1000);
                                }
                                adUnit.setHighPrice(adFillBannerBean.highPrice);
                                if (adFillBannerBean.midPriceAutoRefresh * 1000 > 0) {
                                    adUnit.setMidPriceAutoRefresh(adFillBannerBean.midPriceAutoRefresh * 1000);
                                }
                                adUnit.setMidPrice(adFillBannerBean.midPrice);
                            }
                        }
                    }
                    break;
                case 2:
                    AdFillInterstitialBean adFillInterstitialBean = ConfigConverter.getAdFillInterstitialBean(adPlacement.getConfigValue());
                    if (adFillInterstitialBean != null) {
                        AdParam.Interstitial paramInters = (AdParam.Interstitial) param;
                        // A showTime of 0 or less keeps the param's existing timeout. The boolean
                        // settings are true only when the config field equals 1.
                        if (adFillInterstitialBean.showTime > 0) {
                            paramInters.setTimeOut(adFillInterstitialBean.showTime * 1000);
                        }
                        paramInters.setAutoClose(adFillInterstitialBean.closeType == 1);
                        paramInters.setHuaweiNativeFullScreenClick(adFillInterstitialBean.isFullViewClick == 1);
                    }
                    break;
                case 3:
                    ConfigConverter.getAdFillFullVideoBean(adPlacement.getConfigValue());
                    //无配置
                    break;
                case 4:
                    ConfigConverter.getAdFillRewardedVideoBean(adPlacement.getConfigValue());
                    //没有数据配置
                    break;
                case 5:
                    ConfigConverter.getAdFillNativeBean(adPlacement.getConfigValue());
                    //没有配置数据
                    break;
                case 7:
                    ConfigConverter.getAdFillFloatingBannerBean(adPlacement.getConfigValue());
                    //暂时无数据配置
                    break;
                case 1:
                    AdFillSplashBean adFillSplashBean = ConfigConverter.getAdFillSplashBean(adPlacement.getConfigValue());
                    if (adFillSplashBean != null) {
                        AdParam.Splash paramSplash = (AdParam.Splash) param;
                        // Same conversion as for interstitials: seconds to milliseconds only when
                        // the product is positive.
                        if (adFillSplashBean.showTime * 1000 > 0) {
                            paramSplash.setTimeOut(adFillSplashBean.showTime * 1000);
                        }
                        paramSplash.setHuaweiNativeFullScreenClick(adFillSplashBean.isFullScreenClick == 1);
                    }
                    break;
                case 6:
                    AdFillVideoPatchBean adFileVideoPatchBean = ConfigConverter.getAdFillVideoPatchBean(adPlacement.getConfigValue());
                    if (adFileVideoPatchBean != null) {
                        AdParam.VideoPatch videoPatch = (AdParam.VideoPatch) param;
                        // picShowTime and videoShowTime are applied only when positive, whereas
                        // skipButtonTime is always converted, so 0 sets a skip show time of 0.
                        // Every boolean setting is true only when its config field equals 1.
                        if (adFileVideoPatchBean.picShowTime > 0) {
                            videoPatch.setPicShowTime(adFileVideoPatchBean.picShowTime * 1000);
                        }
                        videoPatch.setPicIsSkip(adFileVideoPatchBean.picIsSkip == 1);

                        if (adFileVideoPatchBean.videoShowTime > 0) {
                            videoPatch.setVideoShowTime(adFileVideoPatchBean.videoShowTime * 1000);
                        }
                        videoPatch.setVideoIsSkip(adFileVideoPatchBean.videoIsSkip == 1);

                        videoPatch.setMute(adFileVideoPatchBean.isSound == 1);
                        videoPatch.setSkipShowTime(adFileVideoPatchBean.skipButtonTime * 1000);

                        videoPatch.setHuaweiNativeFullScreenClick(adFileVideoPatchBean.isFullViewClick == 1);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 媒介竞价开始的埋点回传
     */
    private void sendBiddingGetPrice(AdPlacement.AdUnit adUnit, AdPlacement adPlacement, LoadParams param) {
        // Units whose bidding type is not 2 are only logged. For type-2 units, a get-price
        // tracking event is recorded under the current mRequestId.
        if (adUnit == null) {
            return;
        }
        if (adUnit.getBiddingType() != 2) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, new AdUnitLog(adUnit));
            return;
        }
        LogUtil.iP(mPlacementId, TAG_BIDDING, new AdUnitLog(adUnit));
        //初始化埋点追踪信息
        AdTrackInfo info = TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, adPlacement, adUnit.getAdProviderType(), "", 0, false, adUnit.getHybridType(), adUnit);
        //添加埋点对象
        AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_GET_PRICE_TYPE, info);
    }

    /**
     * 媒介竞价失败的埋点回传
     *
     * @param adUnit      当前的广告源
     * @param adPlacement 当前代码位配置
     * @param param       本次loadAd接口的方法入参
     * @param lossReason  具体的竞价丢失原因
     */
    private void sendBiddingGetPriceLoss(AdPlacement.AdUnit adUnit, AdPlacement adPlacement, LoadParams param, int lossReason) {
        // Reasons used in this class: 6 for a price below the floor, 2 for a bidding timeout, and
        // 5 for any other bid failure. The error is code 317 with the unit's bidding error
        // message.
        if (adUnit == null) {
            return;
        }
        if (adUnit.getBiddingType() != 2) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, new AdUnitLog(adUnit));
            return;
        }
        LogUtil.iP(mPlacementId, TAG_BIDDING, new AdUnitIndexTask(adUnit, lossReason));
        //初始化埋点追踪信息
        AdTrackInfo info = TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, adPlacement, adUnit.getAdProviderType(), "", 0, false, adUnit.getHybridType(), adUnit);
        info.setLossReason(lossReason);
        //准备错误回传
        AdError error = ErrorCode.getErrorCode("317", adUnit.getBiddingErrorMsg());
        info.setAdError(error);
        //添加埋点对象
        AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_GET_PRICE_FAIL_TYPE, info);
    }

    /**
     * 媒介竞价成功的埋点回传
     */
    private void sendBiddingGetPriceSuccess(AdPlacement.AdUnit adUnit, AdPlacement adPlacement, LoadParams param) {
        // A winning type-2 unit is tracked with its bid price and marked as coming from header
        // bidding.
        if (adUnit == null) {
            return;
        }
        if (adUnit.getBiddingType() != 2) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, new AdUnitLog(adUnit));
            return;
        }
        //先打印日志
        LogUtil.iP(mPlacementId, TAG_BIDDING, new AdUnitLog(adUnit));
        //初始化埋点追踪信息
        AdTrackInfo info = TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, adPlacement, adUnit.getAdProviderType(), "", 0, false, adUnit.getHybridType(), adUnit);
        info.setPrice(adUnit.getPrice());
        info.setFromHB(true);
        //添加埋点对象
        AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_GET_PRICE_SUCCESS_TYPE, info);
    }

    /**
     * 以下为对外部开放的接口方法
     */

    /**
     * 检查缓存的广告是否超出代码位频次限制
     *
     * @param adCacheBean 缓存的广告
     *
     * @return true表示受限
     */
    public boolean checkLimitForIsLoaded(AdCacheBean adCacheBean) {
        // With no cached ad, or no helper or tracking info, this reports no limit, so isLoaded
        // goes on to ask the mediation manager.
        if (adCacheBean == null || adCacheBean.getBaseHelper() == null || adCacheBean.getBaseHelper().getTrackingInfo() == null) {
            return false;
        }
        AdTrackInfo adTrackInfo = adCacheBean.getBaseHelper().getTrackingInfo();
        try {
            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(mPlacementId, mScene);
            PlacementImpressionBean impressionInfo = AdLimitManager.getInstance(mApplicationContext).getPlacementImpressionInfoFromCache(mPlacementId);
            FailBean failBean = AdFailManager.getInstance(mApplicationContext).getFailBeanWithPlacementIdFromCache(mPlacementId);
            // Passing true makes the show interval always apply here, even when the cached ad came
            // from a preload.
            checkLimitForAdPlacement(mPlacementId, adPlacement, impressionInfo, failBean, adTrackInfo, true);
            return false;
        } catch (AdStatusException e) {
            // Code 304 (show interval) keeps the cached ad so it can be shown once the interval
            // ends; caps such as 303 drop it from the cache.
            AdError adError = e.adError;
            AdEventManager.onSdkLoadFail(adTrackInfo, adError);
            //展示间隔限制时保留缓存
            if (!"304".equals(adError.getCode())) {
                AdCacheManager.getInstance().clearCache(mPlacementId, mScene);
            }
            return true;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * 进行loadAd的子线程调度和SDK加载调用主流程的初始方法
     *
     * @param context     调用者的上下文
     * @param adPlacement 代码位配置信息
     * @param param       AdParam的子类对象
     */
    public void loadAd(Context context, AdPlacement adPlacement, T param, LoadListener listener, boolean isPreLoad) {
        // Third-party units are removed from the placement before LoadParams is built. The
        // null-context fallback applies only to the context argument of the inner call; LoadParams
        // keeps the caller's value.
        limiteThirdAd(adPlacement);
        LoadParams loadParam = new LoadParams<T>(context, adPlacement, param, listener, isPreLoad);
        if (context == null) {
            context = mApplicationContext;
        }
        loadAd(context, loadParam);
    }

    /**
     * 配置限制是否允许加载第三方
     */
    public void limiteThirdAd(AdPlacement adPlacement) {
        // Runs only when the global config enables the limit. Units that are null, have a null
        // provider, or are WEMEDIA or OWN stay; all others are removed from the placement's own
        // list.
        if (!JalnoRenAd.getInstance().getAdConfig().isLimitThirdAd()) {
            return;
        }
        if (null == adPlacement) {
            return;
        }
        if (null == adPlacement.getAdUnitList()) {
            return;
        }
        Iterator<AdPlacement.AdUnit> it = adPlacement.getAdUnitList().iterator();
        List<AdPlacement.AdUnit> list = new ArrayList<>();
        while (it.hasNext()) {
            AdPlacement.AdUnit temp = it.next();
            if (null == temp || null == temp.getAdProviderType()
                    || AdProviderType.WEMEDIA.equals(temp.getAdProviderType()) || AdProviderType.OWN.equals(temp.getAdProviderType())) {
                continue;
            } else {
                list.add(temp);
            }
        }
        //如果有第三方，则删除
        if (!list.isEmpty()) {
            // Removal happens in one removeAll after the loop, because iterators of the
            // CopyOnWriteArrayList returned by getAdUnitList do not support remove.
            adPlacement.getAdUnitList().removeAll(list);
        }
    }

    /**
     * 在工作线程中检查参数和加载状态后进入瀑布流
     *
     * @param context
     * @param loadParams
     */
    public void loadAd(Context context, LoadParams loadParams) {
        // The network check runs on the caller's thread before any request id exists. The 201
        // error goes straight to the listener on the UI thread and, unlike onCallbackFail, records
        // no tracking event.
        if (!NetworkUtils.isNetActive()) {
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    //网络不可用
                    AdError error = ErrorCode.getErrorCode("201");
                    onCallbackInternalError(loadParams, error);
                }
            });
            return;
        }

        // Everything from creating the request id through starting the waterfall runs on a worker
        // thread.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                String requestId = SDKUtil.createRequestId();
                AdPlacement adPlacement = loadParams.getAdPlacement();
                // A null placement or a null placement id fails with 401 and reason 18, before
                // onCreateRequestId is called.
                if (adPlacement != null && mPlacementId != null) {
                    LogUtil.iP(mPlacementId, TAG, new PlacementRunnable(adPlacement));
                    AdParam.Base param = loadParams.getParam();
                    // Each load gets a fresh synchronized list for destParamList.
                    param.setDestParamList(Collections.synchronizedList(new ArrayList<>()));
                    getParamFromAdPlacement(param, adPlacement);
                    //此处需要放在parseConfigValue方法后面，因该方法会改写控制信息内容
                    AdPlacementManager.getInstance().addAdPlacement(mPlacementId, mScene, adPlacement);
                    // The merged param is registered with AdPlacementManager under the same
                    // placement and scene key; destroy removes it.
                    AdPlacementManager.getInstance().addAdParam(mPlacementId, mScene, param);
                } else {
                    //关键参数为空
                    AdTrackInfo nullAdTrackingInfo = TrackingInfoUtil.getTrackingInfoBeforeEnterWaterfallList(requestId, mPlacementId, adPlacement, false, loadParams.isPreload());
                    AdError error = ErrorCode.getErrorCode("401");
                    nullAdTrackingInfo.setReason(18);
                    onCallbackFail(nullAdTrackingInfo, new AdStatusException(error), loadParams);
                    return;
                }

                //通过回调，让子类能知道全局唯一Id
                onCreateRequestId(requestId);

                AdTrackInfo adTackBeforeWaterfall = TrackingInfoUtil.getTrackingInfoBeforeEnterWaterfallList(requestId, mPlacementId, adPlacement, false, loadParams.isPreload());
                //判断是否加载中
                if (isLoading()) {
                    AdError error = ErrorCode.getErrorCode("305");
                    adTackBeforeWaterfall.setReason(14);
                    onCallbackFail(adTackBeforeWaterfall, new AdStatusException(error), loadParams);
                    return;
                }

                //通知之前的流程取消结果回传
                for (BaseMediationManager<T> mediaionManager : mHistoryMediationManager.values()) {
                    LogUtil.iP(mPlacementId, TAG, new MediationManagerRunnable(mediaionManager));
                    mediaionManager.notifyCancelReturnResult();
                }

                //进入广告源瀑布流
                enterWaterfallList(context, mPlacementId, requestId, adPlacement, adTackBeforeWaterfall, loadParams);
            }
        });
    }

    /**
     * 回调错误
     *
     * @param loadParams
     * @param error
     */
    public void onCallbackInternalError(LoadParams loadParams, AdError error) {
        // Runs on the caller's thread; both call sites in this class post it to the UI thread. A
        // null listener means the error is dropped.
        if (loadParams.getListener() != null) {
            loadParams.getListener().onFail(error);
        }
    }

    /**
     * 回调错误
     *
     * @param loadParams
     * @param error
     */
    private void onCallbackFail(AdTrackInfo adTrackInfo, final AdError error, LoadParams loadParams) {
        // The listener call is queued on the UI thread, while the tracking update and
        // onSdkLoadFail run at once on the current thread.
        StackTraceUtil.printStack(mPlacementId);

        //回传错误，使用主线程抛出
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                onCallbackInternalError(loadParams, error);
            }
        });
        adTrackInfo.setLoad(false);
        AdEventManager.onSdkLoadFail(adTrackInfo, error);
    }

    /**
     * 细化场景接口回调
     *
     * @param requestId 广告本次加载的全局标记id
     */
    public void onCreateRequestId(String requestId) {

    }

    /**
     * 关闭展示后的广告，使用单独持有的mMediaionManagerAfterShow
     *
     * @param context
     */
    public void close(Context context) {
        // One-shot: the reference is cleared after closing, so a second close only logs an error
        // and returns.
        if (mMediaionManagerAfterShow == null) {
            LogUtil.eP(mPlacementId, TAG, OwnLogRunnable.INSTANCE);
            return;
        }
        mMediaionManagerAfterShow.close(context);
        mMediaionManagerAfterShow = null;
    }

    /**
     * 此处用于清理广告方面销毁的各种资源
     *
     * @param context
     */
    public void destroy(Context context) {
        // Registrations and the cache are removed first. The current manager is destroyed directly
        // and its history entry removed, so the loop does not destroy it a second time. The other
        // managers are then destroyed and the map cleared, with exceptions only printed.
        AdPlacementManager.getInstance().removeAdParam(mPlacementId, mScene);
        AdPlacementManager.getInstance().removeAdManager(mPlacementId, mScene);
        AdPlacementManager.getInstance().removeAdPlacement(mPlacementId, mScene);
        AdCacheManager.getInstance().clearCache(mPlacementId, mScene);
        try {
            if (mMediaionManager != null)
                mMediaionManager.destroy(context);
            if (mHistoryMediationManager.containsKey(mRequestId)) {
                mHistoryMediationManager.remove(mRequestId);
            }
            for (BaseMediationManager mediaionManager : mHistoryMediationManager.values()) {
                if (mediaionManager != null) {
                    mediaionManager.destroy(context);
                }
            }
            mHistoryMediationManager.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 此处在子类中实现，面对不同类型的广告，具有不同规则
     *
     * @param params loadAd方法入参的结合
     */
    public abstract BaseMediationManager createFormatMediationManager(LoadParams params);

    /**
     * 获取可用缓存对应的广告信息
     */
    public BAdInfo getAvailableBAdInfo() {
        // Returns null until a load has created a mediation manager.
        if (mMediaionManager == null) {
            return null;
        }
        return mMediaionManager.getAvailableBAdInfo();
    }

    /**
     * @param needTrack true时候才进行已检查统计埋点
     *
     * @return 是否拥有可供使用的广告物料信息
     */
    public boolean isLoaded(boolean needTrack) {
        // False until a load has reached enterWaterfallList. The cached ad is checked against
        // placement caps first. If it is limited and needTrack is set, its tracking info is tagged
        // 315 and reported as a waterfall show failure.
        if (mMediaionManager == null) {
            return false;
        }
        //检查该代码位广告物料是否值得展示
        AdCacheBean adCache = AdCacheManager.getInstance().getCache(mPlacementId, mScene);
        if (checkLimitForIsLoaded(adCache)) {
            if (needTrack) {
                AdTrackInfo adTrackInfo = null;
                if (adCache != null && adCache.getBaseHelper() != null && adCache.getBaseHelper().getTrackingInfo() != null) {
                    adTrackInfo = adCache.getBaseHelper().getTrackingInfo();
                    adTrackInfo.setAdError(ErrorCode.getErrorCode("315"));
                }
                AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(Const.TrackType.AD_WATERFALL_SHOW_FAIL_TYPE, adTrackInfo);
            }
            return false;
        }
        return mMediaionManager.isLoaded(needTrack);
    }

    /**
     * 此处是标识广告是否是否在加载
     */
    public boolean isLoading() {
        //标记当前是否有正在进行中的加载
        if (mIsLoading) {
            LogUtil.iP(mPlacementId, TAG, OwnLogRunnable.INSTANCE);
            return true;
        }

        if (!TextUtils.isEmpty(mRequestId)) {
            BaseMediationManager mediationManager = mHistoryMediationManager.get(mRequestId);
            if (mediationManager != null
                    && !mediationManager.hasFinishLoad()) {
                LogUtil.iP(mPlacementId, TAG, new IsLoadingRunnable(this));
                return true;
            }
        }
        return false;
    }

    /**
     * 对广告加载结果情况的细化统计，是否只有自媒体广告源成功，其他广告源均失败
     */
    public boolean isWeMediaSuccessAndOtherFail() {
        // Needs a registered placement with at least one WEMEDIA unit and more than one unit in
        // total, plus a cache map holding exactly one entry whose unit is WEMEDIA. For example,
        // units [A, WEMEDIA] with only the WEMEDIA ad cached give true; with both ads cached the
        // map size is 2, giving false.
        try {
            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(mPlacementId, mScene);
            if (adPlacement == null) {
                return false;
            }
            CopyOnWriteArrayList<AdPlacement.AdUnit> adUnitList = adPlacement.getAdUnitList();
            if (adUnitList == null || adUnitList.isEmpty()) {
                return false;
            }
            if (adUnitList.size() == 1 && AdProviderType.WEMEDIA.equals(adUnitList.get(0).getAdProviderType())) {
                return false;
            }
            boolean isHasWeMedia = false;
            Iterator<AdPlacement.AdUnit> iterator = adPlacement.getAdUnitList().iterator();
            while (iterator.hasNext()) {
                AdPlacement.AdUnit adUnit = iterator.next();
                if (adUnit == null || adUnit.getAdProviderType() == null) {
                    continue;
                }
                if (adUnit.getAdProviderType() == AdProviderType.WEMEDIA) {
                    isHasWeMedia = true;
                    break;
                }
            }
            if (!isHasWeMedia) {
                return false;
            }
            ConcurrentHashMap<AdCacheManager.Key, AdCacheBean> map = AdCacheManager.getInstance().getCacheAdCacheBeanMap(mPlacementId, mScene);
            if (map == null || map.isEmpty()) {
                return false;
            }
            AdCacheBean adCacheBean = AdCacheManager.getInstance().getCache(mPlacementId, mScene);
            return map.size() == 1 && null != adCacheBean && adCacheBean.getBaseHelper() != null && adCacheBean.getBaseHelper().getAdUnit() != null
                    && AdProviderType.WEMEDIA.equals(adCacheBean.getBaseHelper().getAdUnit().getAdProviderType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置展示后用于处理关闭的mediationManager
     *
     * @param mediaionManager
     */
    public void setMediaionManagerAfterShow(BaseMediationManager mediaionManager) {
        // loadAd replaces mMediaionManager but leaves this reference alone, so close still reaches
        // the manager that showed the ad.
        mMediaionManagerAfterShow = mediaionManager;
    }

    /**
     * 此处是封装onPause被调用时的处理
     *
     * @param activity
     */
    public void pause(Activity activity) {
        // Only the current load's manager receives pause and resume; managers kept in the history
        // do not.
        if (null == mMediaionManager) {
            return;
        }
        this.mMediaionManager.pause(activity);
    }

    /**
     * 此处是封装onResume被调用时的处理
     *
     * @param activity
     */
    public void resume(Activity activity) {
        if (null == mMediaionManager) {
            return;
        }
        this.mMediaionManager.resume(activity);
    }

    /**
     * 设置广告加载失败状态，此处用于标记开启间隔时间
     *
     * @param error
     */
    public void setLoadFail(AdError error) {
        // The start time is recorded only on the first failure in a row, and only once the
        // placement is registered, so later failures keep the first time until setLoaded resets
        // it. mIsLoading is always cleared.
        AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(mPlacementId, mScene);
        if (!mIsInLoadFailInterval && adPlacement != null) {
            mIsInLoadFailInterval = true;
            mLoadFailStartTime = System.currentTimeMillis();
        }
        mIsLoading = false;
    }

    /**
     * 设置加载成功状态
     */
    public void setLoaded() {
        // Ends any failure interval and clears the loading flag, so the next loadAd is not
        // rejected with 305 by the flag.
        mIsInLoadFailInterval = false;
        mLoadFailStartTime = 0;
        mIsLoading = false;
    }

    /**
     * 清理流程对应的缓存数据
     */
    public void clearCache() {
        AdCacheManager.getInstance().clearCache(mPlacementId, mScene);
    }

    /**
     * Once the current request's entry is removed, isLoading can no longer find an unfinished
     * manager for mRequestId.
     */
    public void removeMediationManager(String requestId) {
        mHistoryMediationManager.remove(requestId);
    }

    /**
     * C2S竞价流程，竞价成功的广告源加入瀑布流
     *
     * @param adPlacement 当前代码位配置
     * @param adUnits     参与C2S竞价的广告源
     * @param param       本次loadAd接口的方法入参
     */
    public void requestPriceC2S(final AdPlacement adPlacement, List<AdPlacement.AdUnit> adUnits, final LoadParams param) {
        // The current manager is told C2S bidding has started before the handler runs. The units
        // are copied into a new list for the request, and the overall bidding timeout comes from
        // the placement.
        try {
            mMediaionManager.startC2sBidding();
            System.currentTimeMillis();
            HeadBiddingRequest request = new HeadBiddingRequest();
            request.context = mApplicationContext;
            request.requestId = mRequestId;
            request.placementId = mPlacementId;
            request.hbWaitingToReqeustTime = adPlacement.getBiddingTotalTimeoutMs();
            List<AdPlacement.AdUnit> hbList = new ArrayList<>();
            if (adUnits != null) {
                hbList.addAll(adUnits);
            }
            request.hbList = hbList;
            request.loadParams = param;

            HeadBiddingHandler handler = new HeadBiddingHandler(request);

            LogUtil.iP(mPlacementId, TAG, OwnLogRunnable.INSTANCE);
            // A get-price event is sent for each unit before bidding starts, so each later success
            // or loss event has a matching start event.
            if (request.hbList != null && !request.hbList.isEmpty()) {
                for (AdPlacement.AdUnit adUnit : request.hbList) {
                    if (adUnit != null) {
                        sendBiddingGetPrice(adUnit, adPlacement, param);
                    }
                }
            }
            // Successes and failures gather across any number of onSuccess and onFailed calls.
            // onFinished passes them to finishC2sBidding and then empties both lists.
            IHeadBiddingCallback callback = new IHeadBiddingCallback() {
                private final List<AdPlacement.AdUnit> mSuccessList = new ArrayList<>();
                private final List<AdPlacement.AdUnit> mFailedList = new ArrayList<>();

                @Override
                public void onSuccess(String requestId, List<AdPlacement.AdUnit> successList) {

                    LogUtil.iP(mPlacementId, TAG, new AdListLogRunnable(successList));
                    if (successList == null || successList.isEmpty()) {
                        return;
                    }

                    //降序
                    Collections.sort(successList, new Comparator<AdPlacement.AdUnit>() {
                        @Override
                        public int compare(AdPlacement.AdUnit o1, AdPlacement.AdUnit o2) {
                            int result = 0;
                            if (o1 == null || o2 == null) {
                                return result;
                            }
                            //先比优先级，再比价格
                            int cValue1 = (int) ((o2.getPrice() - o1.getPrice()) * 100000.0F);
                            int cValue2 = o2.getPriority() - o1.getPriority();
                            return cValue2 * 1000000 + cValue1;
                        }
                    });

                    //拿到竞价成功的列表之后走相应流程
                    List<AdPlacement.AdUnit> removeAdUnits = new ArrayList<>();
                    for (int i = 0; i < successList.size(); i++) {
                        AdPlacement.AdUnit adUnit = successList.get(i);
                        if (adUnit == null) {
                            continue;
                        }

                        //低于底价的单独处理
                        boolean biddingFloorPriceLimit = adPlacement != null && adUnit.getPrice() < adPlacement.getBiddingFloorPrice();

                        if (biddingFloorPriceLimit) {
                            LogUtil.iP(mPlacementId, TAG_BIDDING, new AdUnitPlacementIdRunnable(adUnit, adPlacement));
                            removeAdUnits.add(adUnit);

                            adUnit.setBiddingErrorMsg("biddingFloorPriceLimit:" + adPlacement.getBiddingFloorPrice());
                            sendBiddingGetPriceLoss(adUnit, adPlacement, param, 6);

                            continue;
                        }
                        sendBiddingGetPriceSuccess(adUnit, adPlacement, param);
                    }

                    //删除低于底价的adunit
                    if (!removeAdUnits.isEmpty()) {
                        successList.removeAll(removeAdUnits);
                    }

                    // Only the winners that remain are appended to the running waterfall, and they
                    // are also kept for onFinished.
                    if (!successList.isEmpty() && mMediaionManager != null) {
                        mMediaionManager.addC2sBiddingToWallterFall(successList);
                    }

                    mSuccessList.addAll(successList);
                }

                @Override
                public void onFailed(String requestId, List<AdPlacement.AdUnit> failList) {
                    LogUtil.iP(mPlacementId, TAG, OwnLogRunnable.INSTANCE);
                    if (failList != null && !failList.isEmpty()) {
                        for (AdPlacement.AdUnit adUnit : failList) {
                            if (adUnit == null) {
                                continue;
                            }
                            LogUtil.iP(mPlacementId, TAG, new AdUnitLog(adUnit));
                            // The loss reason is 2 only when the error message is exactly
                            // "biddingResult timeout"; otherwise it is 5.
                            sendBiddingGetPriceLoss(adUnit, adPlacement, param, "biddingResult timeout".equals(adUnit.getBiddingErrorMsg()) ? 2 : 5);
                        }
                        mFailedList.addAll(failList);
                    }
                }

                @Override
                public void onFinished(String requestId) {
                    LogUtil.iP(mPlacementId, TAG, OwnLogRunnable.INSTANCE);
                    // Hands the accumulated winners and losers to the manager; the lists are
                    // cleared afterwards.
                    mMediaionManager.finishC2sBidding(mSuccessList, mFailedList);
                    mSuccessList.clear();
                    mFailedList.clear();
                }
            };
            //启动竞价管理
            handler.startHeadBiddingRequest(callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param nativeBean
     */
    public void close(Context context, AdNativeBean nativeBean) {
        // Same one-shot close as close(Context), with the native ad passed through so the manager
        // can close that item.
        if (mMediaionManagerAfterShow == null) {
            LogUtil.eP(mPlacementId, TAG, OwnLogRunnable.INSTANCE);
            return;
        }
        mMediaionManagerAfterShow.close(context, nativeBean);
        mMediaionManagerAfterShow = null;
    }
}
