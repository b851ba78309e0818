/*
 * Runs one ad-placement load request as a tiered waterfall of ad sources, with optional
 * header-bidding and client-side (C2S) bidding sources, and reports one success or failure to the
 * caller. startToRequestAd queues the sources and arms the total timeout.
 * addNextHierarchyAdUnitToPool then moves one tier into the requesting list, and startAdRequest
 * serves each unit from the cache or loads it through a provider helper whose LoadListener calls
 * back into onAdLoaded or onAdError. Those callbacks update per-unit RequestStatus, timers and the
 * shared cache, then either answer the caller once, guarded by mHasReturnResult, or open the next
 * tier. Bidding results in mHBSuccessMap and mHBFailList are weighed against the waterfall by
 * callbackHBResult, handleHeadBiddingAdSource and the show path, and each unit gets at most one
 * win or loss notice. init must run before a request starts, and subclasses supply the
 * format-specific show, close, destroy and isLoaded steps.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.AdProviderLoader;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;
import com.ralbetec.jalnoren.ad.strategy.common.Const;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.manager.AdCacheManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdEventManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdShowIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdSourceRequestFailManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告聚合的抽象基类，其子类可能是针对开屏、信息流、插屏、激励视频。
 */
public abstract class BaseMediationManager<T extends AdParam.Base> {

    /**
     * Log tag for the bidding comparison and win/loss notice steps; waterfall steps log under TAG
     * instead.
     */
    protected static final String TAG_BIDDING="Bidding";
    protected static final String TAG = "SDK";

    /**
     * 泛型T的具体类型
     */
    final Class<T> typeParameterClass;

    /**
     * 广告展示和加载都可能使用的页面 Context
     */
    protected WeakReference<Context> mActivityRef;

    /**
     * 全局的ApplicationContext
     */
    protected Context mApplicationContext;

    /**
     * 广告加载是否成功的标识
     */
    protected volatile boolean mIsResultSuccess = false;

    /**
     * 广告加载是否总的超时标识
     */
    protected volatile boolean mHasTotalTimeout = false;

    /**
     * 广告是否展示过
     */
    protected volatile boolean mHasShow = false;

    /**
     * 当前层级
     */
    protected int mCurrentHierarchyLevel = 0;

    /**
     * 各个广告源加载时使用的参数，key是广告源的加载key
     */
    protected Map<String, AdParam.Base> mLoadAdParamMap = new HashMap<>();

    /**
     * 所有请求过的广告源
     */
    protected CopyOnWriteArrayList<AdParam.Base> mLoadParamList;

    /**
     * 各个广告源的加载时间，单位是毫秒
     */
    protected Map<AdParam.Base, Long> mLoadTimeMap;

    /**
     * 总加载超时的定时任务Runnable
     */
    protected Runnable mTotalOverTimeRunnable = new Runnable() {
        // Runs on the work handler thread once getTotalOverLoadTimeMs has passed after
        // startToRequestAd. It does not run if either final callback or release removes it first.
        @Override
        public void run() {
            // Takes the manager lock, so the timeout cannot interleave with the synchronized
            // onAdLoaded and onAdError or with tier selection, which also locks on this object.
            synchronized (BaseMediationManager.this) {
                LogUtil.iP(mPlacementId, TAG, () -> "mTotalOverTimeRunnable");
                // Set first because the tier and per-unit timers and addNextHierarchyAdUnitToPool
                // check it and stop starting new requests once it is true.
                mHasTotalTimeout = true;
                // Marks every source that is still pending as failed with the timeout error. Their
                // late results are then treated as already returned, and mLoadError holds the
                // error the placement failure reports.
                setStatusToFail(true);
                // Only the first terminal path reports. Passing true as the first argument takes
                // the plain error route and skips any comparison with bidding results.
                if (!mHasReturnResult) {
                    mHasReturnResult = true;
                    onWallterfallErrorCallback(true, false);//走瀑布流的流程
                }
            }
        }
    };

    /**
     * 是否有返回结果
     */
    protected volatile boolean mHasReturnResult = false;

    /**
     * 判断是不是被广告Manager拦截了回调
     */
    boolean hasCancelReturnResult = false;

    /**
     * 瀑布流已经失败，等待竞价结果
     */
    private volatile boolean isWaterfallErrorWaitBiddding;

    /**
     * 已经请求的广告源列表
     */
    protected List<AdPlacement.AdUnit> mRequestingList;

    /**
     * 待请求的广告源列表
     */
    protected List<AdPlacement.AdUnit> mRequestWaitingList;

    /**
     * 客户端C2S竞价的广告源
     */
    protected List<AdPlacement.AdUnit> mC2sBiddingList;

    /**
     * 每个广告源的加载时间，单位是毫秒
     */
    protected HashMap<String, Long> mAdUnitLoadTimeMap;

    /**
     * 广告源超时的Runnable
     */
    protected HashMap<String, Runnable> mAdUnitOverTimeRunnableMap;

    /**
     * 每一个层级的超时Runnable
     */
    protected HashMap<Integer, Runnable> mHierarchyOverTimeRunnableMap;

    /**
     * 各个广告源的返回状态
     */
    protected Map<String, RequestStatus> mAdUnitReturnStatus;

    /**
     * 广告加载失败时上报和回调的错误
     */
    protected AdError mLoadError;

    /**
     * 每一层的广告源的个数，在按价竞价模式下
     */
    protected List<Integer> mHierarchyLimitList;

    /**
     * 头部竞价的广告源列表
     */
    private List<AdPlacement.AdUnit> mBiddingList;

    /**
     * Bidding胜者的AdUnit
     */
    private AdPlacement.AdUnit mBiddingAdUnit;

    /**
     * 竞价加载成功的广告源，key是adUnit，value是各个广告源的Param和加载成功之后的广告列表
     */
    private final Map<AdPlacement.AdUnit, Pair<AdParam.Base, List<AdNativeBean>>> mHBSuccessMap = new ConcurrentHashMap<>();

    /**
     * 竞价请求失败的广告源列表
     */
    private final List<AdPlacement.AdUnit> mHBFailList = Collections.synchronizedList(new ArrayList<AdPlacement.AdUnit>());

    /**
     * 竞价广告源的统计信息
     */
    private final Map<AdPlacement.AdUnit, AdTrackInfo> mBiddingAdTrackInfoMap = new ConcurrentHashMap<>();

    /**
     * 是否完成竞价
     */
    private volatile boolean isFinishBidding;

    /**
     * 是否完成C2S竞价
     */
    private volatile boolean isFinishC2sBidding;

    /**
     * 是否已经回调竞价展示
     */
    private volatile boolean isBiddingShowCallback;

    /**
     * 加载成功的C2S竞价广告源
     */
    protected List<AdPlacement.AdUnit> mC2sBiddingSuccessList = new ArrayList<>();

    /**
     * BaseAdManager
     */
    private BaseAdManager<T> mBaseAdManager;

    /**
     * 广告的placementID
     */
    protected String mPlacementId;

    /**
     * 请求ID
     */
    protected String mRequestId;

    /**
     * scene
     */
    protected String mScene;

    /**
     * 广告的配置情况
     */
    protected AdPlacement mAdPlacement;

    /**
     * 字符串变量，以逗号分隔不同的广告源
     */
    protected String mAdUnitString;

    /**
     * 广告展示的时候的参数
     */
    private T mShowParam;

    /**
     * 是否是预加载
     */
    protected boolean mPreload;

    /**
     * 是否是刷新 这个参数已经过时废弃了
     */
    @Deprecated
    protected boolean mIsRefresh;

    /**
     * Wall-clock start of the waterfall, set in startToRequestAd; onLoadedCallbackToDeveloper
     * subtracts it from the current time to report the placement-level fill time.
     */
    protected long mStartLoadTime;

    /**
     * 加载结果回调给调用方
     */
    protected com.ralbetec.jalnoren.ad.strategy.common.LoadListener mCallbackListener;

    /**
     * 当前层级是否是按价模式
     */
    protected boolean mIsModePrice;

    /**
     * 竞价等待结果的时间，单位是毫秒
     */
    protected int mHBWaitingToReqeustTime = 3000;

    /**
     * 是否需要等瀑布流结束后再与竞价结果进行比较
     */
    private volatile boolean mNeedCompareWithBidding;

    /**
     * 是否已经在handler中等待好了
     */
    private boolean mIsWaitingTimerUp;

    /**
     * 进入callback回调中的标识，避免出现被二次触发之后回调了
     */
    private boolean mBiddingResultEnter;

    /**
     * 竞价广告源数量
     */
    private int mHBSize;

    /**
     * 竞价的回调
     */
    private IBiddingCallback mBiddingCallback;

    /**
     * 默认构造函数
     *
     * @param typeParameterClass 泛型的类型
     */
    public BaseMediationManager(Class<T> typeParameterClass, Context context) {
        this.typeParameterClass = typeParameterClass;
        this.mLoadParamList = new CopyOnWriteArrayList<>();
        this.mLoadTimeMap = new HashMap<>();
        this.mHierarchyLimitList = new ArrayList<>();
        // Only a weak reference to the page context is kept. Once it is collected, handleLoadAd
        // fails each new source with error 404 instead of loading.
        this.mActivityRef = new WeakReference<>(context);
        // The application context outlives the page; trackers, limit managers and provider loading
        // all use it.
        this.mApplicationContext = context.getApplicationContext();
        // Synchronized lists because the tier work thread, timers and UI-thread load callbacks all
        // read and change these lists.
        this.mRequestWaitingList = Collections.synchronizedList(new ArrayList<AdPlacement.AdUnit>());
        this.mRequestingList = Collections.synchronizedList(new ArrayList<AdPlacement.AdUnit>());
        this.mC2sBiddingList = Collections.synchronizedList(new ArrayList<AdPlacement.AdUnit>());
        this.mAdUnitLoadTimeMap = new HashMap<>();
        this.mAdUnitOverTimeRunnableMap = new HashMap<>();
        this.mHierarchyOverTimeRunnableMap = new HashMap<>();
        this.mAdUnitReturnStatus = new ConcurrentHashMap<>();
        // Default error for the placement failure. Later failures copy their error into this same
        // object rather than replacing it, so the last copied error is the one reported.
        this.mLoadError = ErrorCode.getErrorCode("501");
        this.mBiddingAdUnit = null;
        this.mBiddingList = null;
        this.mHasShow = false;
        this.mShowParam = null;
        // Both bidding flags start as finished, so a pure waterfall request is not held back by
        // removeRequestMediation or onWallterfallErrorCallback. startToRequestHBAd and
        // startC2sBidding set them to false.
        this.isFinishBidding = true;
        this.isFinishC2sBidding = true;
        this.isBiddingShowCallback = false;
    }

    /**
     * 初始化自身参数
     *
     * @param placementId   广告的placementID
     * @param requestId     请求ID
     * @param adPlacement   配置情况
     * @param preload       是否是预加载的
     * @param scene         场景
     */
    protected void init(String placementId, String requestId, AdPlacement adPlacement, boolean preload, String scene) {
        // Must run before startToRequestAd or startToRequestHBAd, since the placement, scene and
        // request ids feed every cache lookup and tracking record.
        this.mRequestId = requestId;
        this.mPlacementId = placementId;
        this.mScene = scene;
        this.mAdPlacement = adPlacement;
        this.mPreload = preload;
        // The header-bidding wait comes from the placement config and replaces the 3000 ms
        // default; startToRequestHBAd uses it to delay the forced callbackHBResult.
        this.mHBWaitingToReqeustTime = adPlacement.getBiddingTotalTimeoutMs();
    }

    /**
     * 标记C2S竞价开始
     */
    public void startC2sBidding(){
        // While this flag is false, callbackHBResult will not call onFinished and
        // removeRequestMediation keeps the manager registered. finishC2sBidding sets it back to
        // true.
        this.isFinishC2sBidding = false;
    }

    /**
     * 添加广告到列表，准备去请求广告--按权重方式-不添加C2s广告源
     *
     * @param adPlacement
     * @param normalAdUnitList
     */
    protected void startToRequestAd(String placementId, AdPlacement adPlacement, List<AdPlacement.AdUnit> normalAdUnitList) {
        // Appends rather than replaces, so any units already queued stay ahead of these in tier
        // order.
        mRequestWaitingList.addAll(normalAdUnitList);
        mRequestingList.clear();
        mAdUnitString = "";
        // With caching disabled, ads cached earlier for this placement and scene are dropped
        // before a fresh waterfall starts.
        if (!adPlacement.isEnableCache()) {
            AdCacheManager.getInstance().clearCache(placementId, mScene);
        }
        // The tier counter restarts at 0; addNextHierarchyAdUnitToPool raises it to 1 for the
        // first tier.
        mCurrentHierarchyLevel = 0;
        mAdUnitOverTimeRunnableMap.clear();
        mHierarchyOverTimeRunnableMap.clear();
        isWaterfallErrorWaitBiddding = false;
        // Builds the comma-joined list of provider type names used in tracking. For example, units
        // of types A and B give "A,B", and a unit with no type leaves an empty slot, as in "A,".
        for (int i = 0; i < normalAdUnitList.size(); i++) {
            if (i > 0) {
                mAdUnitString += ",";
            }
            String youxian = normalAdUnitList.get(i).getAdProviderType() != null ?
                    normalAdUnitList.get(i).getAdProviderType().name() : "";
            mAdUnitString += youxian;
        }
        // Request mode 2 turns on price mode, where tier sizes follow the price drops found by
        // setHierarchyLimitList instead of the fixed hierarchy limit.
        this.mIsModePrice = (adPlacement.getRequestMode() == 2);
        setHierarchyLimitList(adPlacement);//根据按价排序模式，将广告源分组
        mStartLoadTime = System.currentTimeMillis();
        // 在总控制时间之后，还结束不了，就直接终止
        ThreadHelper.postWorkHandleThread(mTotalOverTimeRunnable, adPlacement.getTotalOverLoadTimeMs());
        // Opens tier 1 with the configured tier size. Later tiers are opened by the tier timer, by
        // a per-unit timeout, or by onAdError once the requesting list is empty.
        addNextHierarchyAdUnitToPool(adPlacement.getHierarchyLimit(), adPlacement.getHierarchyIntervalMs());
    }

    /**
     * 把C2S竞价的广告源加入瀑布流，瀑布流已结束时根据缓存的价格判断是否发起加载
     *
     * @param c2sAdUnitList
     */
    public void addC2sBiddingToWallterFall(List<AdPlacement.AdUnit> c2sAdUnitList) {
        // Null or empty input returns before mC2sBiddingList is cleared, so an earlier C2S set
        // stays in place.
        if (c2sAdUnitList == null || c2sAdUnitList.isEmpty()) {
            LogUtil.iP(mPlacementId, TAG, () -> "addC2sBiddingToWallterFall normalList is null or empty");
            return;
        }
        if (mC2sBiddingList == null) {
            mC2sBiddingList = Collections.synchronizedList(new ArrayList<AdPlacement.AdUnit>());
        }
        // The previous C2S set is replaced; the show path and the failure path later send win or
        // loss notices to the units in this list.
        mC2sBiddingList.clear();
        mC2sBiddingList.addAll(c2sAdUnitList);

        //瀑布流已经结束了
        if (hasFinishAllRequest()) {
            LogUtil.iP(mPlacementId, TAG, () -> "addC2sBiddingToWallterFall hasFinishAllRequest");
            boolean needRequest = false;
            AdCacheBean adCacheBean = AdCacheManager.getInstance().getCache(mPlacementId, mScene);
            // With no usable cached ad there is nothing to beat, so the C2S units are always
            // requested.
            if (adCacheBean == null || adCacheBean.getBaseHelper() == null || adCacheBean.getBaseHelper().getAdUnit() == null) {//没有缓存，直接请求广告
                needRequest = true;
                LogUtil.iP(mPlacementId, TAG, () -> "addC2sBiddingToWallterFall cache is empty, needRequest:true");
            } else {

                AdPlacement.AdUnit cacheAdUnit = adCacheBean.getBaseHelper().getAdUnit();
                float currentTopPrice = cacheAdUnit.getPrice();
                AdPlacement.AdUnit c2sBiddingTopPrice = c2sAdUnitList.get(0);
                float c2sBiddingTopPriceValue = c2sBiddingTopPrice.getPrice();
                // Requests when the first C2S unit has a higher priority or a strictly higher
                // price than the cached unit. Only element 0 is compared, so the list is taken to
                // be in descending price order.
                if (c2sBiddingTopPrice.getPriority() > cacheAdUnit.getPriority() || c2sBiddingTopPriceValue > currentTopPrice) {
                    needRequest = true;
                    LogUtil.iP(mPlacementId, TAG, () -> "addBiddingToWallterFall c2s high price > cache price or priority > cache priority, needRequest:true");
                } else if ((int) (c2sBiddingTopPriceValue * 100) == (int) (currentTopPrice * 100)
                        && c2sBiddingTopPrice.getAdProviderType() == AdProviderType.MANGGUO
                        && cacheAdUnit.getAdProviderType() != AdProviderType.MANGGUO) {
                    // Reached on a price tie at two decimals: price*100 is truncated to int, so
                    // 1.234 and 1.239 both give 123. On such a tie, a C2S unit of the provider
                    // type checked here wins only against a cached unit of a different type.
                    needRequest = true;
                    LogUtil.iP(mPlacementId, TAG, () -> "addBiddingToWallterFall c2s high price > cache price or priority > cache priority, needRequest:true");
                } else {
                    LogUtil.iP(mPlacementId, TAG, () -> "addC2sBiddingToWallterFall needRequest is false, AdCache top price:" + currentTopPrice
                            + ",:C2sBiddingList  top price:" + c2sBiddingTopPrice.getPrice());
                    LogUtil.iP(mPlacementId, TAG, () -> "addC2sBiddingToWallterFall c2s high price < cache price, needRequest:false");
                }
            }
            if (needRequest) {
                try {
                    LogUtil.iP(mPlacementId, TAG, () -> "addC2sBiddingToWallterFall startAdRequest");
                    // Units enter the requesting list before startAdRequest, so
                    // hasFinishAllRequest and the next-tier check in onAdError count them as in
                    // flight.
                    mRequestingList.addAll(c2sAdUnitList);//添加到请求列表当中
                    for (AdPlacement.AdUnit c2sAdUnit : c2sAdUnitList) {
                        startAdRequest(c2sAdUnit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//无需请求，直接回调竞价失败
                // Each C2S unit gets a price loss against the cached unit's type and price;
                // sendBiddingLossResult skips units whose bidding type is not 2 or that were
                // already notified.
                for (AdPlacement.AdUnit c2sAdUnit : c2sAdUnitList) {
                    LogUtil.iP(mPlacementId, TAG, () -> "addC2sBiddingToWallterFall sendBiddingLossResult for C2S bidding, no need request load");
                    AdPlacement.AdUnit cacheAdUnit = adCacheBean.getBaseHelper().getAdUnit();
                    sendBiddingLossResult(c2sAdUnit, cacheAdUnit != null ? cacheAdUnit.getAdProviderType() : null
                            , cacheAdUnit != null ? cacheAdUnit.getPrice() : 0, AdBiddingResult.LOSS_REASON_PRICE);
                }
            }
        } else {//瀑布流还没结束，按价格加入等待列表
            // While the waterfall is still running, the units merge into the waiting queue, which
            // is then re-sorted so later tiers take the highest prices first.
            mRequestWaitingList.addAll(c2sAdUnitList);
            Collections.sort(mRequestWaitingList, new Comparator<AdPlacement.AdUnit>() {
                @Override
                public int compare(AdPlacement.AdUnit adUnit, AdPlacement.AdUnit t1) {
                    if (adUnit == null || t1 == null) {
                        return 0;
                    }
                    // Sorts by descending price: the price difference is scaled by 100000 and
                    // truncated. For example, 2.5 against 3.0 gives 50000, so the 3.0 unit comes
                    // first; differences under 0.00001 count as ties, and null entries compare
                    // equal.
                    return (int) ((t1.getPrice() - adUnit.getPrice()) * 100000);
                }
            });
        }

    }

    /**
     * 外部通知完成竞价
     *
     * @param winList
     * @param lossList
     */
    public void finishC2sBidding(List<AdPlacement.AdUnit> winList, List<AdPlacement.AdUnit> lossList) {
        // Set first so that callbackHBResult, if reached below, can call onFinished and close the
        // bidding round.
        this.isFinishC2sBidding = true;
        LogUtil.e(mPlacementId, () -> "finishC2sBidding__successObjectList \uff1a" + mHBSuccessMap.size() + ",failObjectList \uff1a"
                + mHBFailList.size() + ",mHBSize :" + mHBSize + "\uff0cmHasReturnResult :" + mHasReturnResult);

        // Once the caller has had its result, finishing C2S only updates the flag.
        if(mHasReturnResult) {//已经返回过结果了
            LogUtil.e(mPlacementId, () -> "finishC2sBidding__\u5df2\u7ecf\u8fd4\u56de\u8fc7\u6570\u636e\u4e86");
            return;
        }
        // While header bidding is still running, the bidder callbacks or the wait timer will run
        // callbackHBResult later, and that pass sees the C2S flag set above.
        if (!isFinishBidding&&mHBSize>0) {
            LogUtil.e(mPlacementId, () -> "finishC2sBidding__biding\u8bf7\u6c42\u8fd8\u672a\u7ed3\u675f");
            return;
        }
        // True when every header bidder has answered, and always true when mHBSize is 0 because 0
        // + 0 >= 0. callbackHBResult then merges the C2S units into the result.
        if((mHBSuccessMap.size() + mHBFailList.size() >= mHBSize) &&!mHasReturnResult){
            callbackHBResult();
            return;
        }
        // Reached only when header bidding has finished but some bidders never answered. Any C2S
        // winner then ends the call without forcing a bidding result.
        if (!winList.isEmpty()) {//c2s广告成功
            return;
        }
        // Forces callbackHBResult only when every unit configured for the placement is in
        // lossList; a single unit missing from lossList returns without it.
        for (AdPlacement.AdUnit adUnit : mAdPlacement.getAdUnitList()) {//所有广告源都失败时才回调
            if (!lossList.contains(adUnit)) {
                return;
            }
        }
        callbackHBResult();
    }

    /**
     * 是否有广告存在缓存
     *
     * @param addTrackingOnFail
     * @return
     */
    public boolean isLoaded(boolean addTrackingOnFail) {
        // getParamFromCache also reapplies the cache priority, so this check sees the entry a show
        // would use.
        Pair<T, AdCacheBean> paramAdCachePair = getParamFromCache();
        if (paramAdCachePair == null || paramAdCachePair.first == null || paramAdCachePair.second == null) {
            // On a miss with tracking requested, a show-fail event is recorded. Its trackInfo is
            // taken from any cache entry found and tagged with error 314; with no entry, null is
            // passed.
            if (addTrackingOnFail) {
                AdTrackInfo trackInfo = null;
                AdCacheBean adCacheInfo = AdCacheManager.getInstance().getCache(mPlacementId, mScene);
                if (adCacheInfo != null && adCacheInfo.getBaseHelper() != null && null != adCacheInfo.getBaseHelper().getTrackingInfo()) {
                    trackInfo = adCacheInfo.getBaseHelper().getTrackingInfo();
                    trackInfo.setAdError(ErrorCode.getErrorCode("314"));
                }
                AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(Const.TrackType.AD_WATERFALL_SHOW_FAIL_TYPE, trackInfo);
            }
            return false;
        }

        return true;
    }

    /**
     * 获取缓存的{@link AdCacheBean}的广告数据和{@link AdParam}参数
     *
     * @return 缓存的{@link AdCacheBean}的广告数据和{@link AdParam}参数
     */
    protected Pair<T, AdCacheBean> getParamFromCache() {

        // Runs before the lookup, so any priority change is in place when getCache picks the
        // entry.
        setPriority();
        AdCacheBean adCacheInfo = AdCacheManager.getInstance().getCache(this.mPlacementId, this.mScene);
        if (null != adCacheInfo) {
            // Unchecked cast: the cache for this placement is expected to hold params of type T.
            T param = (T) adCacheInfo.getParam();
            if (param != null) {
                AdPlacementManager manager = AdPlacementManager.getInstance();
                AdParam.Base placementAdParam = manager.getAdParam(this.mPlacementId, this.mScene);
                // copyParamForReferenceType carries values from the placement's current param onto
                // the cached one before it is returned for loading checks or showing.
                AdParam.copyParamForReferenceType(placementAdParam, param);
                return new Pair<>(param, adCacheInfo);
            } else {
                // A cache entry without a param is treated the same as no entry at all: null is
                // returned and a stack trace is logged.
                StackTraceUtil.printStack(mPlacementId);
                LogUtil.eP(mPlacementId, () -> "getParamFromCache AdParam is null");
                return null;
            }
        } else {//没有缓存广告，广告还没加载成功
            StackTraceUtil.printStack(mPlacementId);
            LogUtil.eP(mPlacementId, () -> "getParamFromCache adCacheInfo is null");
            return null;
        }
    }

    /**
     * 设置优先级
     */
    protected void setPriority() {
        int priority = 0;
        //检查是否是芒果版权方代码
        if (JalnoRenAd.getInstance().getAdConfig() != null &&
                JalnoRenAd.getInstance().getAdConfig().getMangguoCallBack() != null) {

            if (JalnoRenAd.getInstance().getAdConfig().getMangguoCallBack().isMangguoCopyright()) {
                priority = 1;
            } else {
                priority = 2;
            }
        }
        if (priority != 0) {
            boolean isMangguoCopyright = priority == 1;
            LogUtil.iP(mPlacementId, () -> "setMangguoPriority " + isMangguoCopyright);
            AdCacheManager.getInstance().modifyPriority(mPlacementId, mScene, isMangguoCopyright);
        }
    }

    /**
     * Wraps the cached unit and its ad objects for callers. It returns null when the cache entry,
     * its helper or its unit is missing, and it reapplies priority through getParamFromCache.
     */
    public BAdInfo getAvailableBAdInfo() {
        Pair<T, AdCacheBean> adParamAdCache = getParamFromCache();
        if (adParamAdCache != null &&
                adParamAdCache.second != null &&
                adParamAdCache.second.getBaseHelper() != null &&
                adParamAdCache.second.getBaseHelper().getAdUnit() != null) {
            return new BAdInfo(adParamAdCache.second.getBaseHelper().getAdUnit(), adParamAdCache.second.getAdObjectList());
        }
        return null;
    }

    /**
     * 外部调用关闭广告动作
     */
    public void close(Context context) {
        // mShowParam is set only by a successful cache lookup in show, so before any show the
        // close request is only logged.
        if (mShowParam != null) {
            LogUtil.iP(mPlacementId, TAG, () -> "close mShowParam is not null");
            close(context, mShowParam);
        } else {
            LogUtil.eP(mPlacementId, TAG, () -> "close mShowParam is null");
        }
    }
    /**
     * Format-specific close for the param that was shown.
     */
    protected abstract void close(Context context, T param);

    /**
     * 外部调用关闭广告动作
     */
    public void close(Context context, AdNativeBean adNativeBean) {
        // Needs both a prior show and a specific ad; the default three-argument close below does
        // nothing.
        if (mShowParam != null&&adNativeBean!=null) {
            LogUtil.iP(mPlacementId, TAG, () -> "close mShowParam is not null");
            close(context, mShowParam,adNativeBean);
        } else {
            LogUtil.eP(mPlacementId, TAG, () -> "close adNativeBean mShowParam is null");
        }
    }
    protected void close(Context context, T param,AdNativeBean adNativeBean){
    }

    /**
     * Pause and resume are forwarded only after a show, using the param that was shown.
     */
    public void pause(Activity activity) {
        if (mShowParam != null) {
            JalnoRenAd.getInstance().pause(activity, mShowParam);
        }
    }

    public void resume(Activity activity) {
        if (mShowParam != null) {
            JalnoRenAd.getInstance().resume(activity, mShowParam);
        }
    }

    /**
     * 界面释放
     */
    public void release() {
        // Only the total timeout is cancelled here; per-unit and tier timers stay scheduled until
        // destroy removes them.
        if (mTotalOverTimeRunnable != null) {
            ThreadHelper.removeWorkHandleThread(mTotalOverTimeRunnable);
        }
    }

    /**
     * 销毁管理类
     */
    public void destroy(Context context) {
        // Cancels the total timeout first so it cannot fire during teardown.
        release();
        // Sources still pending are marked failed with the non-timeout error, so their late
        // results are ignored.
        setStatusToFail(false);
        // If no result was ever returned, a failure is reported for tracking only; true as the
        // second argument keeps it from reaching the listener.
        if (!mHasReturnResult) {
            mHasReturnResult = true;
            onWallterfallErrorCallback(true, true);//只上报，不回调客户
        }
        mBiddingAdTrackInfoMap.clear();
        // Every param recorded by saveLoadParam goes to the subclass destroy. getLoadParamList
        // returns the live list, which is cleared right after.
        List<AdParam.Base> destParamList = getLoadParamList();
        if (destParamList != null && !destParamList.isEmpty()) {
            for (AdParam.Base param : destParamList) {
                destroy(context, (T) param);
            }
        }
        mLoadParamList.clear();
        mLoadTimeMap.clear();
        mLoadAdParamMap.clear();
        // Pending tier and per-unit timers are removed so none can open a new tier after teardown.
        if (mHierarchyOverTimeRunnableMap != null) {
            for (Runnable runnable : mHierarchyOverTimeRunnableMap.values()) {
                if (runnable != null) {
                    ThreadHelper.removeWorkHandleThread(runnable);
                }
            }
            mHierarchyOverTimeRunnableMap.clear();
        }
        if (mAdUnitOverTimeRunnableMap != null) {
            for (Runnable runnable : mAdUnitOverTimeRunnableMap.values()) {
                if (runnable != null) {
                    ThreadHelper.removeWorkHandleThread(runnable);
                }
            }
            mAdUnitOverTimeRunnableMap.clear();
        }
    }
    public abstract void destroy(Context context, T value);

    /**
     * 加载广告
     *
     * @param activity 页面
     * @param param
     * @param listener
     */
    public void loadAd(Context activity, AdParam.Base param, LoadListener listener) {
        // The base version only records the param and its start time. handleLoadAd calls this on
        // the UI thread with a LoadListener bound to the provider helper; an override that skips
        // super leaves its param out of destroy's cleanup.
        saveLoadParam(param);
    }

    /**
     * 记录加载过的参数和加载时间
     *
     * @param param
     */
    protected void saveLoadParam(AdParam.Base param) {
        // The same param object is appended again each time it is loaded, so it can appear more
        // than once in the cleanup list.
        mLoadParamList.add(param);
        mLoadTimeMap.put(param, System.currentTimeMillis());
    }

    protected abstract boolean isLoaded(T param);

    /**
     * 展示广告
     *
     * @param activity 界面
     * @param listener 广告监听回调类
     * @return 是否启动广告
     */
    public boolean show(Activity activity, BaseAdEventListener listener) {
        return show(activity, listener, null);
    }

    /**
     * 展示广告
     *
     * @param activity     界面
     * @param listener     广告监听回调类
     * @param adNativeBean 要展示的广告，为空或不在缓存中时取缓存的第一个
     * @return 是否启动广告
     */
    public boolean show(Activity activity, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        // Any exception in the show sequence is caught, logged and reported as false.
        try {
            LogUtil.iP(mPlacementId, TAG, () -> "show request");
            // Showing always takes the param and ad from the shared cache, not from the load
            // callback, so it can show an ad cached by an earlier request.
            Pair<T, AdCacheBean> adParamAdCache = getParamFromCache();
            if (adParamAdCache == null || adParamAdCache.first == null || adParamAdCache.second == null) {
                LogUtil.eP(mPlacementId, () -> "show param is null, mPlacementId:" + mPlacementId + ",param:"
                        + (adParamAdCache != null && adParamAdCache.first != null ? adParamAdCache.first.toString() : "")
                        + ",adCacheInfo:"
                        + (adParamAdCache != null && adParamAdCache.second != null ? adParamAdCache.second.toString() : ""));
                return false;
            }
            T t = adParamAdCache.first;
            // Set before the subclass show runs, so close, pause, resume and
            // removeRequestMediation treat this request as shown even if that show returns false.
            mShowParam = t;
            mHasShow = true;
            AdCacheBean adCacheBean = adParamAdCache.second;
            // Bidding and C2S win or loss notices are settled here, at show time, against the ad
            // actually chosen.
            onWallterfallShowCallback(adCacheBean);
            // An ad not in the cached list is swapped for the first cached ad, and a null ad also
            // takes the first one when the list is not empty. For example, an ad passed from
            // another request shows list element 0.
            if (adNativeBean != null && adCacheBean != null && adCacheBean.getAdObjectList() != null
                    && !adCacheBean.getAdObjectList().contains(adNativeBean)) {
                adNativeBean = adCacheBean.getAdObjectList().get(0);
            } else if (adNativeBean == null && adCacheBean != null && adCacheBean.getAdObjectList() != null &&
                    !adCacheBean.getAdObjectList().isEmpty()) {
                adNativeBean = adCacheBean.getAdObjectList().get(0);
            }
            boolean hasAdCacheBean = (adCacheBean != null && adCacheBean.getBaseHelper() != null
                    && adCacheBean.getBaseHelper().getAdUnit() != null);
            if (hasAdCacheBean) {
                // Records the chosen ad against the unit id and hybrid type, so later events for
                // this show can find their tracking info.
                AdCacheManager.getInstance().saveAdCacheBeanForTrackingInfo(mPlacementId, mScene,
                        adCacheBean.getBaseHelper().getAdUnit().getUnitId(), adCacheBean.getBaseHelper().getAdUnit().getHybridType(), adNativeBean, adCacheBean);
            }

            // Limit counting and show tracking run on a work thread; the subclass show below does
            // not wait for them.
            handleAfterShow(mApplicationContext, t, adCacheBean);
            if (adCacheBean.getBaseHelper() != null && adCacheBean.getBaseHelper().getTrackingInfo() != null) {
                // The material id is copied into tracking only when it is non-zero, so a cached
                // value is not overwritten with 0.
                if (adNativeBean != null &&
                        adNativeBean.getContent() != null &&
                        adNativeBean.getContent().getMaterialId() != 0) {
                    adCacheBean.getBaseHelper().getTrackingInfo().materialID = adNativeBean.getContent().getMaterialId();
                }
                AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(Const.TrackType.AD_REQUEST_SHOW_TYPE,
                        adCacheBean.getBaseHelper().getTrackingInfo());
            }

            LogUtil.iP(mPlacementId, () -> "show");

            // The subclass does the actual rendering; its result is logged when false but does not
            // stop the cleanup below.
            boolean showResult = show(activity, t, listener, adNativeBean);

            if (!showResult) {
                LogUtil.eP(mPlacementId, () -> "show result is false");
            }

            // Cache removal is keyed by the tracked unit id and hybrid type and goes through
            // removeCacheWhenNativeBeanListIsEmpty.
            if (adCacheBean.getBaseHelper() != null) {
                AdTrackInfo adTrackInfo = adCacheBean.getBaseHelper().getTrackingInfo();
                AdCacheManager.getInstance().removeCacheWhenNativeBeanListIsEmpty(mPlacementId, mScene, adTrackInfo.getAdUnitId(),
                        adTrackInfo.getHybridType());
            }
            // With mHasShow now true, a successful request whose bidding has finished can
            // unregister itself.
            removeRequestMediation();

            return showResult;
        } catch (Exception e) {
            LogUtil.e(() -> "show Exception:", e);

            return false;
        }
    }
    protected abstract boolean show(Activity activity, T param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean);

    /**
     * 展示之后，在工作线程中记录展示限制和统计
     */
    protected void handleAfterShow(Context context, AdParam.Base param, AdCacheBean adCacheInfo) {
        // Posted to a work thread, so limit and interval storage never blocks the show call.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                if (adCacheInfo.getBaseHelper() == null) {
                    return;
                }
                AdTrackInfo trackingInfo = adCacheInfo.getBaseHelper().getTrackingInfo();
                if (trackingInfo != null) {
                    // Stamps this manager's request id on the tracking info, so show events carry
                    // the id of the request that showed the ad, even for an ad cached earlier.
                    trackingInfo.setRequestId(mRequestId);
                }
                addLimitAfterShow(context, adCacheInfo);
            }
        });
    }

    /**
     * 记录展示次数和展示间隔
     */
    private void addLimitAfterShow(Context context, AdCacheBean adCacheBean) {
        // Without tracking info there is no format, placement or unit id, so no limit or interval
        // is recorded.
        if (adCacheBean != null && adCacheBean.getBaseHelper() != null && adCacheBean.getBaseHelper().getTrackingInfo() != null) {
            AdTrackInfo trackingInfo = adCacheBean.getBaseHelper().getTrackingInfo();
            // Counts one show for the format, placement and unit, then stores the show times that
            // interval checks compare against, per placement and per unit.
            AdLimitManager.getInstance(context)
                    .saveForShow(trackingInfo.getFormat(), trackingInfo.getPlacementId(), trackingInfo.getAdUnitId());
            TrackingInfoUtil.fillTrackingInfoInHandleAfterShow(mApplicationContext, trackingInfo);
            AdTrackManager.getInstance(context).addAdTrackInfo(Const.TrackType.AD_WATERFALL_REQUEST_SHOW_TYPE, trackingInfo);
            AdShowIntervalManager.getInstance().savePlacementShowTime(context, trackingInfo.getPlacementId());
            AdShowIntervalManager.getInstance()
                    .saveAdUnitIdShowTime(context, trackingInfo.getPlacementId(), trackingInfo.getAdUnitId());
        }
    }

    /**
     * Raw type; the stored manager is only handed back through getBaseAdManager.
     */
    public void setBaseAdManager(BaseAdManager adManager) {
        this.mBaseAdManager = adManager;
    }

    /**
     * This listener gets the single final onLoad or onFail, always posted to the UI thread.
     */
    public void setCallbackListener(com.ralbetec.jalnoren.ad.strategy.common.LoadListener listener) {
        this.mCallbackListener = listener;
    }

    /**
     * Empty hook called after both final callbacks; subclasses may override it.
     */
    public void removeFormatCallback() {

    }

    /**
     * The stored flag is only passed into tracking initialisation.
     */
    @Deprecated
    public void setRefresh(boolean refresh) {
        mIsRefresh = refresh;
    }

    /**
     * 还是请求中的状态的广告源，直接置为失败状态
     *
     * @param isTimeout
     */
    public void setStatusToFail(boolean isTimeout) {
        // Walks every unit that has started a request; the ConcurrentHashMap lets this iterate
        // while callbacks update statuses.
        Iterator<String> iterator = mAdUnitReturnStatus.keySet().iterator();
        while (iterator.hasNext()) {
            String adUnit = iterator.next();
            RequestStatus status = mAdUnitReturnStatus.get(adUnit);
            Long adUnitLoadTime = mAdUnitLoadTimeMap.get(adUnit);
            // Only units still pending are changed; units that already returned keep their status
            // and error.
            if (!status.isReturnResult) {
                AdTrackInfo trackInfo = status.mAdTrackInfo;
                trackInfo.setLoadStatus(2);
                // A timeout picks error 301 and any other caller, such as destroy, picks 311. The
                // same error is copied into mLoadError, so the placement failure reports it.
                AdError adError = ErrorCode.getErrorCode(isTimeout ? "301" : "311");
                mLoadError.copy(adError);
                // Marked returned, so a late onAdLoaded for this unit takes the already-returned
                // branch and a late onAdError is ignored.
                status.isReturnResult = true;
                CommonSDKUtil.apiLog(status.mAdTrackInfo, "request_result", "fail", adError.printStackTrace());
                trackInfo.setAdError(adError);
                // A placement failure is saved once per pending unit, so three pending units
                // record three placement failures.
                ThreadHelper.postWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        AdFailManager.getInstance(mApplicationContext).saveForPlacementRequestFail(trackInfo.getFormat(), trackInfo.getPlacementId());
                    }
                });
            }
        }
    }

    /**
     * 开始请求广告源
     *
     * @param adUnit
     */
    private void startAdRequest(AdPlacement.AdUnit adUnit) {
        // Waterfall form: bidding type false, so a loaded cache entry can answer instead of a
        // provider request.
        startAdRequest(adUnit, false);
    }

    /**
     * 开始请求广告源
     *
     * @param adUnit
     * @param isBiddingType 是否是竞价类型
     */
    private void startAdRequest(final AdPlacement.AdUnit adUnit, boolean isBiddingType) {
        // A null unit fails right away with error 300, which is also copied into mLoadError.
        if (adUnit == null) {
            final AdError errorMessage = ErrorCode.getErrorCode("300");
            mLoadError.copy(errorMessage);
            onAdError(null, adUnit, errorMessage);
            CommonSDKUtil.printAdErrorSimple(mPlacementId, adUnit, "request", "fail", errorMessage.printStackTrace());
            return;
        }

        LogUtil.iP(mPlacementId, TAG, () -> "startAdSourceRequest: adProviderType:" + adUnit.getAdProviderType() + ",getHybridType:"
                + AdParam.Base.getHybridTypeName(adUnit.getHybridType()) + ",unitId:" + adUnit.getUnitId());
        AdProviderType adProviderType = adUnit.getAdProviderType();//广告源
        int hybridType = adUnit.getHybridType();
        // Tracking starts with the current tier level and the joined provider list built in
        // startToRequestAd.
        final AdTrackInfo trackInfo = TrackingInfoUtil
                .initTrackingInfo(mRequestId, mPlacementId, mAdPlacement, adProviderType, mAdUnitString, mCurrentHierarchyLevel, mIsRefresh, hybridType,adUnit);//初始化统计类
        AdPlacementManager adPlacementManager = AdPlacementManager.getInstance();
        // The placement's template param, which getParamFromAdUnit clones for each unit.
        AdParam.Base adParam = adPlacementManager.getAdParam(mPlacementId, mScene);//从AdManager里面去获取AdParam对象
        //生成参数内容
        AdParam.Base param = null;
        // A param already built for this unit's load key is reused. Repeat requests of one unit
        // therefore share one param, which is also where bidding notices are sent.
        if (mLoadAdParamMap.containsKey(adUnit.getKeyForLoad())) {//已经加载过广告了
            param = mLoadAdParamMap.get(adUnit.getKeyForLoad());
        } else {//没有的话，再进行解析操作
            param = getParamFromAdUnit(adParam, adUnit);
        }
        // A missing template param or a clone failure leaves param null, and the unit fails with
        // error 503 carrying the provider type.
        if (param == null) {
            AdError adError = ErrorCode.getErrorCode("503", String.valueOf(adProviderType));
            onAdError(null, adUnit, adError);
            CommonSDKUtil.printAdErrorSimple(mPlacementId, adUnit, "request", "fail", adError.printStackTrace());
            return;
        }
        // A unit with bidding type 2 whose param is in C2S price mode is flagged as independent
        // C2S.
        if (adUnit.getBiddingType() == 2) {
            if (param.isPriceC2SMode()) {//对于客户端C2S竞价，填充标识
                param.setIndependentC2S(true);
            }
        }

        BaseHelper baseHelper = null;

        // Bidding requests skip the cache so each bidder loads fresh. Waterfall units that find a
        // loaded cache entry return early without any provider request.
        if (!isBiddingType) {//是否是竞价类型
            AdCacheBean adCacheBean = AdCacheManager.getInstance().queryCacheIfExist(mPlacementId, adUnit, mScene);
            //缓存命中时直接回调缓存的广告
            if (adCacheBean != null && adCacheBean.isLoaded(mPlacementId)) {
                AdParam.Base tempParam = adCacheBean.getParam();
                // The new param takes over the cached param's dest list, so destroy still reaches
                // objects made by the earlier load.
                if (tempParam != null && tempParam.getDestParamList() != null) {
                    param.setDestParamList(tempParam.getDestParamList());
                }
                adCacheBean.setParam(param);
                mLoadAdParamMap.put(adUnit.getKeyForLoad(), param);
                final AdPlacement.AdUnit unit = adUnit;
                final AdCacheBean bean = adCacheBean;
                final AdParam.Base tempParam1 = param;
                // The cached result is delivered on the UI thread; mCurrentHierarchyLevel is read
                // when the runnable runs, not when it is posted.
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCacheAdLoaded(tempParam1, unit, bean.getAdObjectList(), mCurrentHierarchyLevel);
                    }
                });
                return;
            }
        }

        //获取广告SDK具体类
        BaseAdProvider adProvider = AdProviderLoader.loadAdProvider(mApplicationContext, adProviderType);
        // The provider is looked up by type. A missing provider or a null helper fails the unit
        // with error 302 and reports a source load failure.
        if (adProvider != null) {
            baseHelper = adProvider.getBaseHelper(mApplicationContext, param);
        }
        if (baseHelper == null) {//广告Helper为空
            AdError adError = ErrorCode.getErrorCode("302", String.valueOf(adProviderType));
            mLoadError.copy(adError);
            onAdError(baseHelper, adUnit, adError, param);
            try {
                // Errors thrown while reporting the event are swallowed so the failure path can
                // finish.
                AdEventManager.onAdsourceLoadFail(trackInfo, mRequestId, mPlacementId, adUnit.getUnitId(), mAdPlacement.getFormat(), mCurrentHierarchyLevel, 5, adError, 0L);
            } catch (Throwable t) {
            }
            return;
        }
        // Bidding requests are tracked at level 0, since they sit outside the tiers.
        TrackingInfoUtil.fillTrackingInfoForStartAdRequest(mApplicationContext, mAdPlacement, baseHelper, trackInfo, adUnit, !isBiddingType ? mCurrentHierarchyLevel : 0, isBiddingType);
        //广告源的加载超时设置
        Runnable runnable = networkAdUnitOvertimeLoad(adUnit, adUnit.getUnitOverLoadTimeMs());
        if (runnable != null) {
            mAdUnitOverTimeRunnableMap.put(adUnit.unitId, runnable);
        }
        // Status resets to pending, so this attempt's result is accepted even if the unit returned
        // on an earlier attempt.
        recordAdUnitReturnStatus(adUnit.unitId, trackInfo, false, false);
        mAdUnitLoadTimeMap.put(adUnit.unitId, System.currentTimeMillis());
        // Saved under the load key, so later win or loss notices and repeat requests find this
        // param.
        mLoadAdParamMap.put(adUnit.getKeyForLoad(), param);

        handleLoadAd(baseHelper, adUnit, param, trackInfo);
    }

    private void handleLoadAd(BaseHelper baseHelper, final AdPlacement.AdUnit adUnit, AdParam.Base param, AdTrackInfo trackInfo) {
        final AdTrackInfo adTrackInfo = trackInfo;
        final BaseHelper helper = baseHelper;
        final AdParam.Base finalParam = param;

        // If the page context has been collected, the unit fails with error 404 and the waterfall
        // moves on.
        if (mActivityRef == null || mActivityRef.get() == null) {
            onAdError(helper, adUnit, ErrorCode.getErrorCode("404"), param);
            return;
        }

        // The request event is tracked before the load, so every request has a matching start
        // record.
        AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(Const.TrackType.AD_REQUEST_TYPE, adTrackInfo);
        CommonSDKUtil.apiLog(adTrackInfo, "request", "start", "");

        final Context requestContext = mActivityRef.get();
        // The provider load runs on the UI thread. Any Throwable from it fails the unit with error
        // 306 plus the stack trace, so a crashing provider still lets the waterfall advance.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JalnoRenAd.getInstance().getAdConfig().isAdFakeLoad();
                    loadAd(requestContext, finalParam, new LoadListener(helper));
                } catch (Throwable t) {
                    onAdError(helper, adUnit, ErrorCode.getErrorCode("306", "306", StackTraceUtil.getString(t)), finalParam);
                }
            }
        });
    }

    // 记录广告源返回的状态
    private void recordAdUnitReturnStatus(String adUnitIdFromTrackInfo, AdTrackInfo adTrackInfo, boolean isReturnResult, boolean loadSuccess) {
        // A null id is ignored. An existing status is updated in place, so setStatusToFail and the
        // callbacks all see the same record.
        if (adUnitIdFromTrackInfo != null) {
            RequestStatus requestStatus = mAdUnitReturnStatus.get(adUnitIdFromTrackInfo);
            if (requestStatus == null) {
                requestStatus = new RequestStatus(adTrackInfo, isReturnResult, loadSuccess);
                mAdUnitReturnStatus.put(adUnitIdFromTrackInfo, requestStatus);
            } else {
                requestStatus.mAdTrackInfo = adTrackInfo;
                requestStatus.isReturnResult = isReturnResult;
                requestStatus.loadSuccess = loadSuccess;
            }
        }
    }

    /**
     * 判断这个广告源是否已经返回结果了
     *
     * @param adUnitIdFromTrackInfo
     * @return true：已经返回 false：没有返回结果
     */
    private boolean isAdUnitReturnResult(String adUnitIdFromTrackInfo) {
        // An id with no status counts as not returned, so results for units never started through
        // startAdRequest are still processed.
        if (mAdUnitReturnStatus.containsKey(adUnitIdFromTrackInfo)) {
            RequestStatus status = mAdUnitReturnStatus.get(adUnitIdFromTrackInfo);
            if (status != null && status.isReturnResult) {
                return true;
            }
        }
        return false;
    }

    /**
     * 广告源的返回结果是正常成功返回还是失败返回
     *
     * @param adUnitIdFromTrackInfo
     * @return
     */
    private boolean isAdUnitReturnSuccessResult(String adUnitIdFromTrackInfo) {
        // True only after a successful load has been recorded; a failure or a timeout mark leaves
        // loadSuccess false.
        if (mAdUnitReturnStatus.containsKey(adUnitIdFromTrackInfo)) {
            RequestStatus status = mAdUnitReturnStatus.get(adUnitIdFromTrackInfo);
            if (status != null && status.loadSuccess) {
                return true;
            }
        }
        return false;
    }

    /**
     * 广告加载成功的回调
     *
     * @param adParam          广告源
     * @param baseHelper       聚合之后的广告类型
     * @param adNativeBeanList 加载到的广告列表
     */
    public synchronized void onAdLoaded(final AdParam.Base adParam, BaseHelper baseHelper, List<AdNativeBean> adNativeBeanList) {
        // Synchronized with onAdError, the timers and tier selection, so each unit's status check
        // and update happen together.
        final AdTrackInfo adTrackInfo = baseHelper.getTrackingInfo();

        // A helper without tracking info is dropped; its unit is then never settled or removed
        // from the pool here.
        if (adTrackInfo == null) {
            return;
        }
        String adUnitIdFromTrackInfo = baseHelper.getTrackingInfo().getAdUnitId();
        // A unit that has already returned is not processed again. A repeat success fires
        // onAutoRefreshLoad, while a success after a failure or timeout only clears the unit's
        // fail count and tracks the success.
        if (isAdUnitReturnResult(adUnitIdFromTrackInfo)) {//已经返回过结果了
            if (isAdUnitReturnSuccessResult(adUnitIdFromTrackInfo)) {
                if (mCallbackListener != null) {
                    mCallbackListener.onAutoRefreshLoad();
                }
                ThreadHelper.postWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(Const.TrackType.AD_REQUEST_SUCCESS_TYPE, adTrackInfo);
                    }
                });
            } else {
                ThreadHelper.postWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        AdFailManager.getInstance(mApplicationContext).resetSourceRequestFail(adTrackInfo.getPlacementId(), adTrackInfo.getAdUnitId());
                        TrackingInfoUtil.fillTrackingInfoInHandleAfterAdSourceRequestFail(JalnoRenAd.getInstance().getContext(), adTrackInfo);
                        AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(Const.TrackType.AD_REQUEST_SUCCESS_TYPE, adTrackInfo);
                    }
                });
            }
            return;
        }
        // Fill time is now minus the start stamp from startAdRequest; a unit started at 1000 ms
        // and loaded at 1800 ms reports 800 ms.
        Long loadTime = mAdUnitLoadTimeMap.get(adUnitIdFromTrackInfo);
        if (loadTime != null) {
            adTrackInfo.setFillTime(System.currentTimeMillis() - loadTime);
        }
        AdPlacement.AdUnit adUnit = baseHelper.getAdUnit();//当前的广告源
        // Leaving the requesting list is what lets hasFinishAllRequest and
        // onWallterfallEndCallback see the unit as done.
        removeAdUnitFromPool(adUnit);
        if (adParam.isPriceC2SMode()) {
            mC2sBiddingSuccessList.add(adUnit);
        }
        // Cancels the timer for this unit's tier, so that tier does not time out into the next
        // one.
        removeHierarchyOverTimeRunnable(adTrackInfo.getCurrentHierarchy());
        if (baseHelper.getAdUnit().getUnitOverLoadTimeMs() > 0) {
            long usedTime = adTrackInfo.getFillTime();
        }
        boolean unitTimeout = false;
        // A pending per-unit timer is cancelled and removed. Load status 1 is set only when the
        // map had no timer for this unit, meaning none was armed or it had already fired.
        Runnable runnable = mAdUnitOverTimeRunnableMap.get(adUnitIdFromTrackInfo);
        if (runnable != null) {
            ThreadHelper.removeWorkHandleThread(runnable);
            mAdUnitOverTimeRunnableMap.remove(adUnitIdFromTrackInfo);
            unitTimeout = true;
        }
        if (!unitTimeout) {
            adTrackInfo.setLoadStatus(1);
        }
        // Recorded as returned and successful, so any later callback for this unit takes the early
        // branch above.
        recordAdUnitReturnStatus(adUnitIdFromTrackInfo, adTrackInfo, true, true);
        int expiredTime = adUnit.getCacheTimeMs();
        // Written to the shared cache with the unit's cache time; isLoaded, show and later
        // requests all read from it.
        AdCacheManager.getInstance().addCache(mPlacementId, mScene, baseHelper, adParam, expiredTime, adNativeBeanList);//写入缓存
        TrackingInfoUtil.fillTrackingInfoInHandleAfterLoad(adTrackInfo, adUnit);
        // Fail counters are reset and success is tracked off the lock, on a work thread.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                AdFailManager.getInstance(mApplicationContext).resetSourceRequestFail(adTrackInfo.getPlacementId(), adTrackInfo.getAdUnitId());
                TrackingInfoUtil.fillTrackingInfoInHandleAfterAdSourceRequestFail(JalnoRenAd.getInstance().getContext(), adTrackInfo);
                AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(Const.TrackType.AD_REQUEST_SUCCESS_TYPE, adTrackInfo);
            }
        });
        CommonSDKUtil.apiLog(adTrackInfo, "request_result", "success", "");
        // C2S-mode tracking is kept so later win or loss notices can attach the reason or second
        // price.
        if (adParam.isPriceC2SMode()) {
            mBiddingAdTrackInfoMap.put(adUnit, adTrackInfo);
        }
        LogUtil.iP(mPlacementId, TAG, () -> "onAdLoaded adUnit\uff1a" + (adUnit != null ? adUnit.toString() : "")
                + ",isFromHB:" + adTrackInfo.isFromHB() + ",mHasReturnResult\uff1a" + mHasReturnResult);
        // Header bidders wait for each other: callbackHBResult runs once successes plus failures
        // reach mHBSize. With 3 bidders, the second success does nothing and the third result,
        // success or failure, triggers it.
        if (adTrackInfo.isFromHB()) {//竞价广告源
            mHBSuccessMap.put(adUnit, new Pair<>(adParam, adNativeBeanList));
            mBiddingAdTrackInfoMap.put(adUnit, adTrackInfo);
            if (mHBSuccessMap.size() + mHBFailList.size() >= mHBSize) {//所有Bidding请求都加载完成
                callbackHBResult();
            }
        } else {//非HB返回逻辑,走权重，不等竞价
            // The first waterfall success goes straight to the caller without waiting for bidding;
            // later successes only fill the cache.
            if (!mHasReturnResult) {
                onLoadedCallbackToDeveloper(adParam, adUnit, adNativeBeanList,false,adTrackInfo.getCurrentHierarchy());
            }
            // If a winning bid was held back for comparison and nothing else is in flight, it is
            // settled now against the cache.
            onWallterfallEndCallback();
        }

    }

    /**
     * 缓存广告直接回调
     *
     * @param adParam
     * @param adUnit
     * @param adNativeBeanList
     */
    private void onCacheAdLoaded(AdParam.Base adParam, AdPlacement.AdUnit adUnit, List<AdNativeBean> adNativeBeanList, int currentHierarchy) {
        // Runs on the UI thread and is not synchronized. It mirrors the success path, but writes
        // no cache and records no status, since the ad is already cached.
        if (adParam.isPriceC2SMode()) {
            mC2sBiddingSuccessList.add(adUnit);
        }
        removeAdUnitFromPool(adUnit);
        LogUtil.iP(mPlacementId, TAG, () -> "onCacheAdLoaded: adProviderType:" + adUnit.getAdProviderType()
                + ",unitId:" + adUnit.getUnitId() + ",adList:"
                + (adNativeBeanList != null ? (Object) Integer.valueOf(adNativeBeanList.size()) : ""));
        // Only the first result reaches the caller; later cache hits in the same tier are only
        // taken out of the pool.
        if (!mHasReturnResult) {
            onLoadedCallbackToDeveloper(adParam, adUnit, adNativeBeanList,true,currentHierarchy);
        }
        onWallterfallEndCallback();
    }

    /**
     * Entry from LoadListener.onFail; the unit comes from the helper, which is never null on that
     * path.
     */
    private synchronized void onAdError(BaseHelper baseHelper, AdError errorMessage) {
        onAdError(baseHelper, baseHelper.getAdUnit(), errorMessage, null);
    }

    private synchronized void onAdError(final BaseHelper baseHelper, final AdPlacement.AdUnit adUnit, final AdError errorMessage) {
         onAdError(baseHelper, adUnit, errorMessage, null);
    }

    private synchronized void onAdError(final BaseHelper baseHelper, final AdPlacement.AdUnit adUnit, final AdError errorMessage, final AdParam.Base tempParam) {
        // The unit leaves the requesting pool even when its error is ignored below, so tier
        // completion still counts it.
        removeAdUnitFromPool(adUnit);
        // Worked out before posting. A helper whose unit already loaded successfully is kept,
        // because its ad went to the cache; any other helper is destroyed on the UI thread.
        final boolean loadedBefore = baseHelper != null && baseHelper.getTrackingInfo() != null
                && baseHelper.getTrackingInfo().getAdUnitId() != null
                && isAdUnitReturnSuccessResult(baseHelper.getTrackingInfo().getAdUnitId());
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseHelper != null && !loadedBefore) {
                    baseHelper.destroy();
                }
            }
        });
        AdTrackInfo adTrackInfo = null;
        boolean isFromHB = false;
        if (baseHelper != null) {
            adTrackInfo = baseHelper.getTrackingInfo();
            if (adTrackInfo == null) {
                return;
            }
            isFromHB = adTrackInfo.isFromHB();
            String adUnitIdFromTrackInfo = baseHelper.getTrackingInfo().getAdUnitId();
            // A unit that already returned, including one marked failed by setStatusToFail, is not
            // counted again.
            if (isAdUnitReturnResult(adUnitIdFromTrackInfo)) {
                return;
            }
            // Stores the failure time per unit id in AdSourceRequestFailManager.
            AdSourceRequestFailManager.getInstance().putAdSourceRequestFailTime(adUnitIdFromTrackInfo, System.currentTimeMillis());
            boolean unitTimeOut = false;
            Long loadTime = mAdUnitLoadTimeMap.get(adUnitIdFromTrackInfo);
            // Same timer handling as onAdLoaded: status 1 is set only when no per-unit timer was
            // found in the map.
            Runnable runnable = mAdUnitOverTimeRunnableMap.get(adUnitIdFromTrackInfo);
            if (runnable != null) {
                ThreadHelper.removeWorkHandleThread(runnable);
                mAdUnitOverTimeRunnableMap.remove(adUnitIdFromTrackInfo);
                unitTimeOut = true;
            }
            if (!unitTimeOut) {
                adTrackInfo.setLoadStatus(1);
            }
            // Recorded as returned but not successful; a later success for this unit then only
            // clears its fail count.
            recordAdUnitReturnStatus(adUnitIdFromTrackInfo, adTrackInfo, true, false);
            CommonSDKUtil.apiLog(adTrackInfo, "request_result", "fail", errorMessage.printStackTrace());
            adTrackInfo.setAdError(errorMessage);
            final AdTrackInfo finalAdTrackInfo = adTrackInfo;
            ThreadHelper.postWorkThread(new Runnable() {
                @Override
                public void run() {//广告源加载失败保存
                    AdFailManager.getInstance(mApplicationContext).saveForAdSourceRequestFail(finalAdTrackInfo.getFormat(), finalAdTrackInfo.getPlacementId(), finalAdTrackInfo.getAdUnitId());
                    TrackingInfoUtil.fillTrackingInfoInHandleAfterAdSourceRequestFail(JalnoRenAd.getInstance().getContext(), finalAdTrackInfo);
                    AdTrackManager.getInstance(mApplicationContext).addAdTrackInfoForError(Const.TrackType.AD_REQUEST_FAIL_TYPE, finalAdTrackInfo);
                }
            });
        } else {
            // Without a helper, as when the param or provider was missing, a bare tracking record
            // is built from the unit so the failure is still counted.
            CommonSDKUtil.printAdErrorSimple(mPlacementId, adUnit, "request_result", "fail",errorMessage.printStackTrace());
            adTrackInfo = new AdTrackInfo();
            adTrackInfo.setPlacementId(adUnit.getPlacementId());
            if (mAdPlacement != null) {
                adTrackInfo.setFormat(mAdPlacement.getFormat());
            }
            adTrackInfo.setAdUnitId(adUnit.getUnitId());
            adTrackInfo.setAdProviderType(adUnit.getAdProviderType() != null ? adUnit.getAdProviderType().name() : "");
            BaseAdProvider adProvider = AdProviderLoader.loadAdProvider(mApplicationContext, adUnit.getAdProviderType());
            if (adProvider != null) {
                adTrackInfo.setAdVersion(adProvider.getVersion());
            }
            adTrackInfo.setAdError(errorMessage);
            final AdTrackInfo finalAdTrackInfo1 = adTrackInfo;
            ThreadHelper.postWorkThread(new Runnable() {
                @Override
                public void run() {//广告源加载失败保存
                    AdFailManager.getInstance(mApplicationContext).saveForAdSourceRequestFail(finalAdTrackInfo1.getFormat(), finalAdTrackInfo1.getPlacementId(), finalAdTrackInfo1.getAdUnitId());
                    TrackingInfoUtil.fillTrackingInfoInHandleAfterAdSourceRequestFail(mApplicationContext, finalAdTrackInfo1);
                    AdTrackManager.getInstance(mApplicationContext).addAdTrackInfoForError(Const.TrackType.AD_REQUEST_FAIL_TYPE, finalAdTrackInfo1);
                }
            });

        }
        // Units in C2S price mode keep their tracking for later win or loss notices, whether the
        // failure came with or without a helper.
        if (AdParam.isPriceC2SMode(typeParameterClass, adUnit.getAdProviderType(), adUnit.getHybridType())) {
            mBiddingAdTrackInfoMap.put(adUnit, adTrackInfo);//立即加入等待统计信息
        }
        // A failed header bidder counts toward mHBSize the same as a success, so one failure can
        // complete the round.
        if (isFromHB) {
            mHBFailList.add(adUnit);
            mBiddingAdTrackInfoMap.put(adUnit, adTrackInfo);//立即加入等待统计信息
            if (mHBSuccessMap.size() + mHBFailList.size() >= mHBSize) {//所有Bidding请求都加载完成
                callbackHBResult();
            }
        } else {
            // A waterfall failure opens the next tier only when nothing is left in flight. Without
            // a placement, a tier size of 0 and an interval of 2000 ms are used.
            if (mRequestingList.isEmpty()) {//请求完成本层级全部的广告源，要启动下一层了
                LogUtil.iP(mPlacementId, "SDK", () -> "onAdError addNextHierarchyAdUnitToPool");
                addNextHierarchyAdUnitToPool(mAdPlacement != null ? mAdPlacement.getHierarchyLimit() : 0,
                        mAdPlacement != null ? mAdPlacement.getHierarchyIntervalMs() : 2000);
            }
        }
    }

    /**
     * 在主线程中把加载成功的结果回调给调用方
     *
     * @param adParam
     * @param adUnit
     * @param adObjectType
     * @param adNativeBeanList
     */
    public void onDevelopLoaded(final AdParam.Base adParam, final AdPlacement.AdUnit adUnit, final AdProviderType adObjectType, final List<AdNativeBean> adNativeBeanList) {
        // The listener is captured now, so a listener set after this call does not receive this
        // result.
        final com.ralbetec.jalnoren.ad.strategy.common.LoadListener loadListener = mCallbackListener;
        //统一切换到主线程执行，确保调用loadListener.onLoad方法的线程是固定的
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onLoad(adParam, adUnit, adNativeBeanList);
                }
            }
        });
    }

    /**
     * Same as onDevelopLoaded: the listener is captured at call time and the failure is delivered
     * on the UI thread.
     */
    public void onDevelopLoadFail(final AdError errorMessage) {
        final com.ralbetec.jalnoren.ad.strategy.common.LoadListener loadListener = mCallbackListener;
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onFail(errorMessage);
                }
            }
        });
    }

    /**
     * 广告位加载成功，上报统计并回调给调用方
     *
     * @param adParam
     * @param adUnit
     * @param adNativeBeanList
     * @param isCache 是否来自缓存
     * @param level   当前层级
     */
    private void onLoadedCallbackToDeveloper(AdParam.Base adParam, AdPlacement.AdUnit adUnit, List<AdNativeBean> adNativeBeanList,boolean isCache,int level) {
        if (adParam == null) {
            LogUtil.iP(mPlacementId, TAG, () -> "onLoadedCallbackToDeveloper param == null");
            return;
        }
        // Flags are set first, so other successes, the total timeout and bidding onFinished all
        // see that a result has already returned.
        mHasReturnResult = true;
        mIsResultSuccess = true;
        if (mTotalOverTimeRunnable != null) {
            ThreadHelper.removeWorkHandleThread(mTotalOverTimeRunnable);
        }
        // Placement-level fill time since startToRequestAd; for example, a start at 1000 ms and a
        // success at 2500 ms give 1500 ms.
        long loadTime = System.currentTimeMillis() - mStartLoadTime;
        AdTrackInfo adTrackInfo = TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, mAdPlacement, adParam.getAdProviderType(), mAdUnitString, level, mIsRefresh, adParam.getHybridType(), adUnit);
        adTrackInfo.setLoad(true);
        adTrackInfo.setFillTime(loadTime);
        // Results served from the cache are tagged with reason 17 in tracking.
        if (isCache) {
            adTrackInfo.setReason(17);
        }
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                AdFailManager.getInstance(mApplicationContext).resetPlacementRequestFail(adTrackInfo.getPlacementId());
                TrackingInfoUtil.fillTrackingInfoInHandleAfterPlacementRequestFail(JalnoRenAd.getInstance().getContext(), adTrackInfo);
                AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(Const.TrackType.AD_WATERFALL_LOAD_SUCCESS_TYPE, adTrackInfo);
            }
        });
        // The placement's BaseAdManager for this scene is told a load succeeded.
        BaseAdManager baseAdManager = AdPlacementManager.getInstance().getAdManager(mPlacementId, this.mScene);
        if (baseAdManager != null) {
            baseAdManager.setLoaded();
        }
        LogUtil.iP(mPlacementId, "SDK", () -> "onDevelopLoaded adUnit:" + (adUnit != null ? adUnit.toString() : "")
                + ",hasCancelReturnResult:" + hasCancelReturnResult + ",baseAdManager:" + this);
        // notifyCancelReturnResult suppresses only the listener call; tracking and unregistering
        // still happen.
        if (!hasCancelReturnResult) {
            onDevelopLoaded(adParam, adUnit, adParam.getAdProviderType(), adNativeBeanList);
        }
        removeFormatCallback();
        removeRequestMediation();
    }

    /**
     * 竞价和瀑布流都结束后，从广告位管理中移除本次请求
     */
    private void removeRequestMediation() {
        // Logs every flag that the unregister condition below depends on.
        LogUtil.iP(mPlacementId, TAG, () -> "isFinishBidding:" + isFinishBidding + ",isFinishC2sBidding:" + isFinishC2sBidding
                + ",mHasReturnResult:" + mHasReturnResult + ",mIsResultSuccess:" + mIsResultSuccess + ",mHasShow:" + mHasShow
                + ",baseAdManager:" + AdPlacementManager.getInstance().getAdManager(mPlacementId, mScene)
                + ",BaseMediationManager:" + this);

        // Unregisters only when both kinds of bidding have finished and a result has returned, and
        // either the result was a failure or the successful ad has been shown. A success not yet
        // shown keeps the manager registered.
        if ((isFinishBidding && isFinishC2sBidding) && mHasReturnResult
                && (mIsResultSuccess && mHasShow //成功的情况下，广告展示过了
                || !mIsResultSuccess)) {//失败的情况下
            BaseAdManager baseAdManager = AdPlacementManager.getInstance().getAdManager(mPlacementId, mScene);
            if (baseAdManager != null) {
                baseAdManager.removeMediationManager(mRequestId);
            }
        }
    }

    /**
     * 瀑布流失败时的处理
     * @param totalTimeErrorCallback 是否是总超时或销毁触发
     * @param isDestroyCallback 是否是销毁触发，销毁时不回调调用方
     */
    private void onWallterfallErrorCallback(boolean totalTimeErrorCallback, boolean isDestroyCallback) {
        // On total timeout or destroy, any comparison with bidding is skipped and the failure is
        // reported; on destroy it is not sent to the listener.
        if (totalTimeErrorCallback) {
            onErrorCallbackToDeveloper(isDestroyCallback);
        } else {
            int waterCallbackResult = 0;
            if (isFinishBidding && isFinishC2sBidding) {//竞价已经结束
                // A winning bid held back for comparison is all that is left. It is delivered
                // unless its price is below the placement's bidding floor.
                if (mNeedCompareWithBidding && mBiddingAdUnit != null) {
                    mNeedCompareWithBidding = false;
                    LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "onWallterfallErrorCallback user bidding:" + mBiddingAdUnit.toString());
                    Pair<AdParam.Base, List<AdNativeBean>> adParamAdObjectListPair = mHBSuccessMap.get(mBiddingAdUnit);
                    if (adParamAdObjectListPair != null && adParamAdObjectListPair.first != null && adParamAdObjectListPair.second != null) {
                        float biddingPrice = mBiddingAdUnit.getPrice();
                        // Floor check: a bid of 1.5 against a floor of 2.0 gets a floor-price loss
                        // and its cache is cleared. waterCallbackResult stays 0, so the caller
                        // gets the error.
                        boolean biddingFloorPriceLimit = mAdPlacement != null && biddingPrice < mAdPlacement.getBiddingFloorPrice();
                        if (biddingFloorPriceLimit) {
                            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingSuccessResultWithOutCompareFloor fail,price:" + biddingPrice
                                    + ",biddingFloorPrice:" + mAdPlacement.getBiddingFloorPrice());
                            sendBiddingLossResult(mBiddingAdUnit, AdProviderType.OWN, mAdPlacement.getBiddingFloorPrice(), AdBiddingResult.LOSS_REASON_FLOOR_PRICE);
                            //清除广告缓存
                            cleanBiddingCache();
                            //清除竞价信息
                            mBiddingAdUnit = null;
                        } else {
                            onLoadedCallbackToDeveloper(adParamAdObjectListPair.first, mBiddingAdUnit, adParamAdObjectListPair.second,false,0);
                            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingSuccessResultWithOutCompareFloor success,price:" + biddingPrice
                                    + ",biddingFloorPrice:" + mAdPlacement.getBiddingFloorPrice());
                            sendBiddingSuccessResult(mBiddingAdUnit, biddingPrice, 0);
                            waterCallbackResult = 1;
                        }
                    }
                }
            } else {
                // Bidding is still running, so the failure is put off. onFinished sees
                // isWaterfallErrorWaitBiddding and then delivers the best bid or the error.
                isWaterfallErrorWaitBiddding = true;
                waterCallbackResult = 1;
            }
            //c2s竞价失败
            if (mC2sBiddingList == null || mC2sBiddingList.isEmpty()) {
            } else {
                // The waterfall has failed outright, so every C2S unit gets a no-ad loss against
                // the placement's own price of 0.
                for (AdPlacement.AdUnit c2sAdUnit : mC2sBiddingList) {
                    if (c2sAdUnit == null) {
                        continue;
                    }
                    sendBiddingLossResult(c2sAdUnit, AdProviderType.OWN, 0, AdBiddingResult.LOSS_REASON_NO_AD);
                }
            }

            // 0 means no bid was delivered and no bidding is pending, so the caller gets the
            // failure.
            if (waterCallbackResult == 0) {
                onErrorCallbackToDeveloper();
            }
        }

    }

    /**
     * 瀑布流请求全部结束后，与等待中的竞价结果进行比较
     */
    private void onWallterfallEndCallback() {
        // Runs only when a bid is waiting for comparison, nothing is in flight, and a bid unit is
        // recorded; the flag is cleared even when the cache is empty.
        if (mNeedCompareWithBidding && mRequestingList.isEmpty() && mBiddingAdUnit != null) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "onWallterfallEndCallback");
            AdCacheBean adCacheBean = AdCacheManager.getInstance().getCache(mPlacementId, mScene);
            if (adCacheBean != null) {
                sendBiddingResultWhenWallterfallOver(adCacheBean);
            }
            mNeedCompareWithBidding = false;
        }
    }

    /**
     * 展示时根据展示的广告回调竞价结果
     * @param adCacheBean
     */
    private void onWallterfallShowCallback(AdCacheBean adCacheBean) {
        if (adCacheBean == null) {
            return;
        }
        // Three cases: a bid waiting for comparison, header bidders that succeeded, or neither, in
        // which case only the C2S units are settled.
        if (mNeedCompareWithBidding) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "onWallterfallShowCallback mNeedCompareWithBidding ");
            sendBiddingResultWhenWallterfallOver(adCacheBean);
            mNeedCompareWithBidding = false;
            // The show-time price notice and the show-after-win tracking happen at most once per
            // request.
            if (mBiddingAdUnit != null && !isBiddingShowCallback) {//如果已经触发过广告展示竞价回调，则不再回调
                isBiddingShowCallback = true;
                if (adCacheBean.getBaseHelper() != null &&
                        adCacheBean.getBaseHelper().getAdUnit() != null) {
                    float showPrice = adCacheBean.getBaseHelper().getAdUnit().getPrice();
                    // The winning bidder is told the price of the ad actually shown, which may
                    // belong to another unit.
                    sendBiddingPrice(mBiddingAdUnit, showPrice);
                    // If a different unit is shown, show-after-win is tracked for that waterfall
                    // unit, but only when it was marked a winner; otherwise the bidder's own
                    // tracking is used.
                    if (!mBiddingAdUnit.equals(adCacheBean.getBaseHelper().getAdUnit())) {
                        sendShowAfterWinCountForWaterfall(adCacheBean.getBaseHelper().getAdUnit()
                                ,adCacheBean.getBaseHelper().getTrackingInfo());
                    } else {
                        AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_SHOW_AFTER_WIN_TYPE, mBiddingAdTrackInfoMap.get(mBiddingAdUnit));
                    }
                }
            }

        } else if (!mHBSuccessMap.isEmpty()) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "onWallterfallShowCallback !mHBSuccessMap.isEmpty()");
            //排序后取价格最高的竞价广告源
            List<AdPlacement.AdUnit> adUnits = new ArrayList<>();
            adUnits.addAll(mHBSuccessMap.keySet());
            // Uses AdUnit's natural order; element 0 is taken as the top bid.
            Collections.sort(adUnits);
            AdPlacement.AdUnit adUnit = adUnits.get(0);
            if (adUnit != null && adCacheBean.getBaseHelper() != null) {
                AdPlacement.AdUnit cacheAdUnit = adCacheBean.getBaseHelper().getAdUnit();
                if (cacheAdUnit != null) {
                    float currentPrice = cacheAdUnit.getPrice();
                    // The shown ad is the top bidder: it gets a win with the cached second price,
                    // and the entry from getCacheFromPlacementId with true gets a waterfall loss
                    // with reason 1.
                    if (adCacheBean.getBaseHelper().getAdUnit().equals(adUnit)) {
                        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "onWallterfallShowCallback sendBiddingSuccessResult");
                        float secondPrice = adCacheBean.getSecondPrice();
                        sendBiddingSuccessResult(adCacheBean.getBaseHelper().getAdUnit(), currentPrice, secondPrice);
                        sendBiddingPrice(adCacheBean.getBaseHelper().getAdUnit(), currentPrice);
                        AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_SHOW_AFTER_WIN_TYPE, mBiddingAdTrackInfoMap.get(adCacheBean.getBaseHelper().getAdUnit()));
                        AdCacheBean secondAdCacheBean = AdCacheManager.getInstance().getCacheFromPlacementId(mPlacementId, true, mScene);
                        if (secondAdCacheBean != null && secondAdCacheBean.getBaseHelper() != null &&
                                secondAdCacheBean.getBaseHelper().getAdUnit() != null &&
                                secondAdCacheBean.getBaseHelper().getTrackingInfo() != null) {
                            sendWaterFallLossResult(secondAdCacheBean.getBaseHelper().getAdUnit(), 1, secondAdCacheBean.getBaseHelper().getTrackingInfo());
                        }
                    } else {
                        // A waterfall unit is shown: the top bidder loses on price to it, and the
                        // shown unit is marked the waterfall winner before its show-after-win is
                        // tracked.
                        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "onWallterfallShowCallback sendBiddingLossResult");
                        sendBiddingLossResult(adUnit, adCacheBean.getBaseHelper().getAdUnit().getAdProviderType(), currentPrice, AdBiddingResult.LOSS_REASON_PRICE);
                        sendWaterFallSuccessResult(cacheAdUnit,adCacheBean.getBaseHelper().getTrackingInfo());
                        sendShowAfterWinCountForWaterfall(adCacheBean.getBaseHelper().getAdUnit(), adCacheBean.getBaseHelper().getTrackingInfo());
                    }
                }
            }
        } else {
            // No header bidder succeeded, so the C2S units are settled against the shown unit's
            // price.
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "onWallterfallShowCallback mHBSuccessMap.isEmpty()");
            AdPlacement.AdUnit cacheAdUnit = null;
            if (adCacheBean.getBaseHelper() != null &&
                    adCacheBean.getBaseHelper().getAdUnit() != null) {
                cacheAdUnit = adCacheBean.getBaseHelper().getAdUnit();
            }
            List<AdPlacement.AdUnit> c2sList = mC2sBiddingList;
            if (c2sList != null && !c2sList.isEmpty() && cacheAdUnit != null) {
                float currentPrice = cacheAdUnit.getPrice();
                float secondPrice = adCacheBean.getSecondPrice();
                for (AdPlacement.AdUnit unit : c2sList) {
                    if (unit == null) {
                        continue;
                    }
                    if (unit.equals(cacheAdUnit)) {
                        sendBiddingSuccessResult(unit, currentPrice, secondPrice);
                        continue;
                    }
                    // C2S units that loaded lose on price, and those that never loaded lose as
                    // no-ad.
                    if (mC2sBiddingSuccessList.contains(unit)) {//已经加载成功的C2S广告源
                        sendBiddingLossResult(unit, unit.getAdProviderType(), currentPrice, AdBiddingResult.LOSS_REASON_PRICE);
                    } else {
                        sendBiddingLossResult(unit, unit.getAdProviderType(), currentPrice, AdBiddingResult.LOSS_REASON_NO_AD);
                    }
                }
            }
        }
    }

    /**
     * 所有竞价广告源返回结果后，回调竞价结果
     */
    private void callbackHBResult(){
        // Synchronized and guarded by mBiddingResultEnter, so bidder callbacks, the wait timer and
        // finishC2sBidding make at most one active pass. The flag is cleared whenever the round is
        // not final, so a later trigger can run again.
        synchronized (this) {
            if (mBiddingResultEnter) {
                LogUtil.iP(mPlacementId, TAG, () -> "callbackHBResult  \u62e6\u622a\u3002\u3002\u3002 ");
                return;
            }
            LogUtil.iP(mPlacementId, TAG, () -> "callbackHBResult");
            mBiddingResultEnter = true;

            //竞价成功的数量
            int successSize = mHBSuccessMap.size();
            //竞价失败的数量
            int failSize = mHBFailList.size();
            LogUtil.e(mPlacementId, () -> "callbackHBResult__successSize \uff1a" + successSize + "_" + mHBSuccessMap.size()
                    + ",failedSize \uff1a" + failSize + "_" + mHBFailList.size());
            // No bidder has answered yet, as when the wait timer fires first. The round finishes
            // only if C2S bidding is done; otherwise the flag is cleared to wait.
            if(successSize<=0&&failSize<=0){
                LogUtil.e(mPlacementId, () -> "callbackHBResult__isFinishC2sBidding :" + isFinishC2sBidding);
                if(mBiddingCallback != null && isFinishC2sBidding) {
                    mBiddingCallback.onFinished(mRequestId);

                }else{
                    mBiddingResultEnter = false;
                }
                return;
            }
            List<AdPlacement.AdUnit> successBiddingList = new ArrayList<>();
            List<AdPlacement.AdUnit> failBiddingList = new ArrayList<>();
            int size = 0;
            if (mC2sBiddingList != null) {
                size = mC2sBiddingList.size();
            }
            // The result lists are copied while the lock is held, so bidders returning meanwhile
            // do not change this pass.
            synchronized (this) {
                if (successSize > 0) {
                    successBiddingList.addAll(mHBSuccessMap.keySet());
                }
                if (mC2sBiddingList != null && !mC2sBiddingList.isEmpty()) {
                    size = mC2sBiddingList.size();
                    // C2S units join the successes, so one sorted list goes to onSuccess with the
                    // highest bid first.
                    successBiddingList.addAll(mC2sBiddingList);
                }
                if (failSize > 0) {
                    failBiddingList.addAll(mHBFailList);
                }
            }

            if (null != mBiddingCallback) {
                if (successBiddingList.size() > 0) {
                    Collections.sort(successBiddingList);
                    mBiddingCallback.onSuccess(mRequestId, successBiddingList);
                }
                if (failBiddingList.size() > 0) {
                    mBiddingCallback.onFailed(mRequestId, failBiddingList);
                }
                final int c2sSize = size;
                LogUtil.e(mPlacementId, () -> "callbackHBResult__successObjectList \uff1a" + successBiddingList.size()
                        + "_\u5176\u4e2d\u8be2\u4ef7\u6210\u529f\uff1a" + c2sSize + ",failObjectList \uff1a" + failBiddingList.size()
                        + ",mHBSize :" + mHBSize + "isFinishC2sBidding :" + isFinishC2sBidding);
                //竞价广告源都已返回结果（不计C2S广告源）
                boolean hasReturnLast = successBiddingList.size() + failBiddingList.size() - size >= mHBSize;
                if (hasReturnLast&&isFinishC2sBidding) {
                    mBiddingCallback.onFinished(mRequestId);
                }else {
                    if (hasReturnLast) {
                        // Header bidding is complete but C2S is not. isFinishBidding is recorded
                        // so that finishC2sBidding can finish the round later.
                        isFinishBidding = true;
                    }
                    mBiddingResultEnter = false;
                }
            }else{
                mBiddingResultEnter=false;
            }
        }
    }

    /**
     * Per-unit request state. isReturnResult becomes true once the unit is settled by success,
     * failure or timeout marking, and loadSuccess is set only by a successful load.
     */
    class RequestStatus {
        boolean isReturnResult;
        boolean loadSuccess;
        AdTrackInfo mAdTrackInfo;

        RequestStatus(AdTrackInfo adTrackInfo, boolean isReturnResult, boolean loadSuccess) {
            mAdTrackInfo = adTrackInfo;
            this.isReturnResult = isReturnResult;
            this.loadSuccess = loadSuccess;
        }

    }

    /**
     * 发送竞价显示的价格
     * @param adUnit
     * @param price
     */
    private void sendBiddingPrice(AdPlacement.AdUnit adUnit, float price) {
        // Needs the param saved under the unit's load key; without it only a log line is written.
        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingPrice:adUnit:" + adUnit + " price:" + price);
        AdParam.Base param = null;
        if (adUnit != null) {
            param = mLoadAdParamMap.get(adUnit.getKeyForLoad());
        }

        if (param != null) {
            JalnoRenAd.getInstance().sendBiddingPrice(mApplicationContext, param, price);
        } else {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingPrice:param is null");
        }
    }

    /**
     * 请求Header Bidding数据
     *
     * @param adPlacement
     * @param headAdUnitList
     * @param normalAdUnitList
     */
    protected void startToRequestHBAd(AdPlacement adPlacement, final List<AdPlacement.AdUnit> headAdUnitList, final List<AdPlacement.AdUnit> normalAdUnitList) {
        // Marks header bidding as running and clears the results of any earlier round, including
        // ads cached by earlier bidders.
        isFinishBidding=false;
        cleanBiddingCache();
        mHBSuccessMap.clear();
        mHBFailList.clear();
        mBiddingList = headAdUnitList;
        // The count that successes plus failures must reach before callbackHBResult runs.
        mHBSize = headAdUnitList.size();
        // The callback holds this round's success and failure lists, which onFinished uses to find
        // bidders that never answered.
        mBiddingCallback = new IBiddingCallback() {
            final List<AdPlacement.AdUnit> mSuccessBiddingList = new ArrayList<>();
            final List<AdPlacement.AdUnit> mFailBiddingList = new ArrayList<>();

            // Set by handleHeadBiddingAdSource in onSuccess, using its 0 to 3 codes; it stays 0 if
            // no success arrives.
            int mCompareResult = 0;

            @Override
            public void onFailed(String requestId, List<AdPlacement.AdUnit> biddingAdList) {
                LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd onFailed begin");
                // Each failed bidder gets a no-ad loss; the list is kept so onFinished does not
                // also send it a timeout loss.
                if (biddingAdList != null && !biddingAdList.isEmpty()) {
                    mFailBiddingList.addAll(biddingAdList);
                    for (int i = 0; i < biddingAdList.size(); i++) {
                        AdPlacement.AdUnit adUnit = biddingAdList.get(i);
                        sendBiddingLossResult(adUnit, null, 0, AdBiddingResult.LOSS_REASON_NO_AD);
                    }
                }
                LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd onFailed end");
            }

            @Override
            public void onFinished(String requestId) {
                LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd onFinished begin");
                //没有返回结果的竞价广告源
                List<AdPlacement.AdUnit> notReturnResultAdList = new ArrayList<>();
                notReturnResultAdList.addAll(mBiddingList);
                notReturnResultAdList.removeAll(mSuccessBiddingList);
                notReturnResultAdList.removeAll(mFailBiddingList);
                for (int i = 0; i < notReturnResultAdList.size(); i++) {
                    AdPlacement.AdUnit adUnit = notReturnResultAdList.get(i);
                    sendBiddingLossResult(adUnit, null, 0, AdBiddingResult.LOSS_REASON_TIMEOUT);
                }
                isFinishBidding=true;
                // The bid already won against the waterfall and is delivered if no result has
                // returned. A C2S-mode winner is left to the waterfall path, and that return also
                // skips removeRequestMediation.
                if (mCompareResult == 1) {
                    AdPlacement.AdUnit momAdUnit = mSuccessBiddingList.get(0);
                    if(momAdUnit!=null) {
                        if(AdParam.isPriceC2SMode(typeParameterClass
                                , momAdUnit.getAdProviderType()
                                , momAdUnit.getHybridType())){
                            return;
                        }
                        Pair<AdParam.Base, List<AdNativeBean>> adObjectListPair = mHBSuccessMap.get(momAdUnit);
                        if(adObjectListPair!=null) {
                            LogUtil.iP(mPlacementId, "SDK", () -> "startToRequestHBAd mCompareResult == 1 onLoadedCallbackToDeveloper");
                            if (!mHasReturnResult) {
                                onLoadedCallbackToDeveloper(adObjectListPair.first, momAdUnit, adObjectListPair.second,false,0);
                            }
                        }
                    }
                } else if (normalAdUnitList.isEmpty() || isWaterfallErrorWaitBiddding) {
                    // Reached when there are no waterfall units or the waterfall failed and was
                    // waiting here. The best bid is delivered if one succeeded; otherwise the
                    // caller gets the error.
                    LogUtil.iP(mPlacementId, "SDK", () -> "startToRequestHBAd onFinished isWaterfallErrorWaitBiddding:"
                            + isWaterfallErrorWaitBiddding);

                    if (isWaterfallErrorWaitBiddding) {
                        isWaterfallErrorWaitBiddding = false;
                    }
                    if (!mSuccessBiddingList.isEmpty()) {
                        AdPlacement.AdUnit momAdUnit = mSuccessBiddingList.get(0);
                        if (momAdUnit != null) {
                            if (AdParam.isPriceC2SMode(typeParameterClass
                                    , momAdUnit.getAdProviderType()
                                    , momAdUnit.getHybridType())) {
                                return;
                            }
                            Pair<AdParam.Base, List<AdNativeBean>> adObjectListPair = mHBSuccessMap.get(momAdUnit);
                            if(adObjectListPair!=null) {
                                LogUtil.iP(mPlacementId, "SDK", () -> "startToRequestHBAd normalList.isEmpty onLoadedCallbackToDeveloper");
                                if (!mHasReturnResult) {
                                    onLoadedCallbackToDeveloper(adObjectListPair.first, momAdUnit, adObjectListPair.second,false,0);
                                }
                            }
                        } else {
                            LogUtil.iP(mPlacementId, "SDK", () -> "startToRequestHBAd normalList.isEmpty onErrorCallbackToDeveloper");
                            onErrorCallbackToDeveloper();
                        }
                    } else {
                        LogUtil.iP(mPlacementId, "SDK", () -> "startToRequestHBAd normalList.isEmpty onErrorCallbackToDeveloper");
                        onErrorCallbackToDeveloper();
                    }
                }
                // Unregisters only if the bidding and result conditions in removeRequestMediation
                // now hold.
                removeRequestMediation();
                LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd onFinished end");
            }

            @Override
            public void onSuccess(String requestId, List<AdPlacement.AdUnit> biddingAdList) {
                LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd onSuccess begin");
                if (biddingAdList != null && !biddingAdList.isEmpty()) {//竞价成功
                    mSuccessBiddingList.addAll(biddingAdList);
                    float secondPrice = 0;
                    // callbackHBResult sorted the list, so element 0 is the top bid, and every
                    // other bidder loses on price to it.
                    AdPlacement.AdUnit momAdUnit = biddingAdList.get(0);//列表已排序，第一个是价格最高的
                    if (biddingAdList.size() > 1) {
                        AdPlacement.AdUnit secondUnit = biddingAdList.get(1);
                        // The second price is the next bid. For [3.0, 2.2, 1.0] it is 2.2, and the
                        // two lower bidders get losses at 3.0.
                        secondPrice = secondUnit.getPrice();
                        for (int i = 1; i < biddingAdList.size(); i++) {
                            AdPlacement.AdUnit adUnit = biddingAdList.get(i);
                            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd onSuccess sendBiddingLossResult adUnit\uff1a" + adUnit);
                            sendBiddingLossResult(adUnit, momAdUnit.getAdProviderType(), momAdUnit.getPrice(), AdBiddingResult.LOSS_REASON_PRICE);
                        }
                    }
                    // handleHeadBiddingAdSource compares the top bid with the waterfall and may
                    // already send its win or loss notice.
                    LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd onSuccess handleHeadBiddingAdSource highPriceAdUnit :" + momAdUnit);
                    //与瀑布流的结果进行比较
                    mCompareResult = handleHeadBiddingAdSource(momAdUnit, secondPrice);
                }
                LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd onSuccess end");
            }
        };
        // With zero bidders, neither the wait timer nor any request is posted.
        if (mHBSize != 0) {
            //等待竞价结果的超时
            ThreadHelper.postWorkThread(new Runnable() {
                // Wait timer: once mHBWaitingToReqeustTime has passed, callbackHBResult runs with
                // whatever bidders have answered, so slow bidders count as not returned.
                @Override
                public void run() {
                    synchronized (BaseMediationManager.this) {
                        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd mHBWaitingToReqeustTime begin");
                        mIsWaitingTimerUp = true;
                        callbackHBResult();
                    }

                }
            }, mHBWaitingToReqeustTime);

            //向竞价广告源发起请求
            ThreadHelper.postWorkThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd startAdRequest begin");
                    // Bidding requests pass true, so they skip the cache and always load through
                    // the provider.
                    for (AdPlacement.AdUnit adUnit : headAdUnitList) {
                        startAdRequest(adUnit, true);
                    }
                    LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "startToRequestHBAd startAdRequest end");
                }
            });

        }
    }

    /**
     * 按价模式下，按价格下降的位置对广告源进行分层
     *
     * @param adPlacement
     */
    private void setHierarchyLimitList(AdPlacement adPlacement) {
        // In price mode, units are grouped into tiers where the price drops. For prices
        // [5,5,3,3,3,1] the list becomes [2,3,1]; an equal or higher price stays in the current
        // group.
        if (mIsModePrice) {
            List<AdPlacement.AdUnit> adUnitList = adPlacement.getAdUnitList();
            if (adUnitList == null) {
                return;
            }
            int hierarchyCount = 0;
            float lastPrice = 0;
            for (AdPlacement.AdUnit unit : adUnitList) {
                float price = unit.getPrice();
                if (price < lastPrice) {
                    mHierarchyLimitList.add(hierarchyCount);
                    hierarchyCount = 0;
                }
                hierarchyCount++;
                lastPrice = price;
            }
            // The last open group is always added, since no later price drop closes it.
            if (hierarchyCount != 0) {
                mHierarchyLimitList.add(hierarchyCount);
            }
        }
    }

    /**
     * 添加下一层广告源进行请求
     *
     * @param hierarchyLimit 层级限制的广告源个数
     */
    private synchronized void addNextHierarchyAdUnitToPool(int hierarchyLimit, long waitTime) {
        //总超时之后不再继续加载剩余的广告
        if (mHasTotalTimeout) {
            return;
        }
        // The previous tier's timer is removed before advancing, so it cannot open another tier.
        removeHierarchyOverTimeRunnable(mCurrentHierarchyLevel);
        mCurrentHierarchyLevel++;
        if (mIsModePrice) {
            // Price mode uses the group size for this tier. Tier 1 is position 0, which the
            // position > 0 check skips, so it keeps the passed limit; with [2,3,1], tiers 2 and 3
            // get 3 and 1.
            int position = mCurrentHierarchyLevel - 1;
            if (mHierarchyLimitList.size() > position && position > 0) {
                hierarchyLimit = mHierarchyLimitList.get(position);
            }
        }
        // The tier timer opens the next tier if this one is still undecided after waitTime; a
        // non-positive wait arms no timer.
        final Runnable hierarchyOverTimeRunnable = hierarchyOvertimeLoad(mCurrentHierarchyLevel, waitTime, hierarchyLimit);
        if (hierarchyOverTimeRunnable != null) {
            mHierarchyOverTimeRunnableMap.put(mCurrentHierarchyLevel, hierarchyOverTimeRunnable);
        }

        final int finalHierarchyLimit = hierarchyLimit;
        // Tier selection runs on a work thread under the manager lock, serialised with the load
        // callbacks and timers.
        ThreadHelper.postWorkThread(new Runnable() {
            private String addNextRequestingLog() {
                return "addAdSourceToRequestingPool:start to request: waiting size:" + mRequestWaitingList.size() +
                        "; requesting size:" +
                        mRequestingList.size();
            }

            private String addNextHasReturnedLog() {
                return "addAdSourceToRequestingPool(Has been returned):start to request: waiting size:" + mRequestWaitingList.size() +
                        "; requesting size:" +
                        mRequestingList.size();
            }

            private String addNextErrorLog() {
                return "addAdSourceToRequestingPool onWallterfallErrorCallback";
            }

            @Override
            public void run() {
                synchronized (BaseMediationManager.this) {
                    // Once a result has returned, no new tier starts. Only a queued C2S unit
                    // priced above the cached ad is requested, one per pass; for example, with a
                    // cached price of 2.0, a waiting 3.0 unit is requested and a 1.5 one is not.
                    if (mHasReturnResult) {//已经返回了结果，只继续请求价格高于缓存的C2S广告源
                        float currentPrice = 0;
                        try {
                            mHierarchyOverTimeRunnableMap.remove(hierarchyOverTimeRunnable);
                            LogUtil.iP(mPlacementId, "SDK", () -> addNextHasReturnedLog());
                            if(mRequestWaitingList != null&&mRequestWaitingList.size()>0&&mC2sBiddingList!=null&&mC2sBiddingList.size()>0) {
                                AdCacheBean adCacheBean = AdCacheManager.getInstance().getCache(mPlacementId, mScene);
                                float cachePrice = 0;
                                if (adCacheBean != null &&
                                        adCacheBean.getBaseHelper() != null &&
                                        adCacheBean.getBaseHelper().getAdUnit() != null) {
                                    cachePrice = adCacheBean.getBaseHelper().getAdUnit().getPrice();
                                }
                                for (AdPlacement.AdUnit c2sAdUnit : mC2sBiddingList) {
                                    if(c2sAdUnit==null){
                                        continue;
                                    }
                                    if(!mRequestWaitingList.contains(c2sAdUnit)){
                                        continue;
                                    }
                                    if (c2sAdUnit.getPrice() > cachePrice) {//是否能替换原广告
                                        mRequestWaitingList.remove(c2sAdUnit);
                                        startAdRequest(c2sAdUnit);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The same check runs again after a fresh cache read, and this pass can
                        // also start at most one unit.
                        if(mRequestWaitingList.size()>0&&mC2sBiddingList.size()>0) {
                            AdCacheBean adCacheBean = AdCacheManager.getInstance().getCache(mPlacementId, mScene);

                            if (adCacheBean != null &&
                                    adCacheBean.getBaseHelper() != null &&
                                    adCacheBean.getBaseHelper().getAdUnit() != null) {
                                currentPrice = adCacheBean.getBaseHelper().getAdUnit().getPrice();
                            }
                            for (AdPlacement.AdUnit c2sAdUnit : mC2sBiddingList) {
                                if (c2sAdUnit == null) {
                                    continue;
                                }
                                if (!mRequestWaitingList.contains(c2sAdUnit)) {
                                    continue;
                                }
                                if (c2sAdUnit.getPrice() > currentPrice) {//是否能替换原广告
                                    mRequestWaitingList.remove(c2sAdUnit);
                                    startAdRequest(c2sAdUnit);
                                    break;
                                }
                            }
                        }
                    } else if (hasFinishAllRequest()) {//所有广告源都请求完了
                        // Nothing is waiting or in flight and no result has returned, so the
                        // waterfall has failed; onWallterfallErrorCallback decides whether bidding
                        // can still win.
                        LogUtil.iP(mPlacementId, "SDK", () -> addNextErrorLog());
                        mHierarchyOverTimeRunnableMap.remove(hierarchyOverTimeRunnable);
                        onWallterfallErrorCallback(false, false);
                    } else {
                        List<AdPlacement.AdUnit> nextHolderList = new ArrayList<>();
                        try {
                            synchronized (mRequestWaitingList) {
                                // Takes up to finalHierarchyLimit units from the front of the
                                // price-ordered queue. A limit of 2 with 5 waiting moves 2, and a
                                // limit of 0 moves none.
                                nextHolderList.addAll(mRequestWaitingList.subList(0, Math.min(finalHierarchyLimit, mRequestWaitingList.size())));
                            }
                            mRequestWaitingList.removeAll(nextHolderList);
                            // Units move from waiting to requesting before any request starts, so
                            // completion checks count them.
                            mRequestingList.addAll(nextHolderList);//添加到请求列表当中
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LogUtil.iP(mPlacementId, "SDK", () -> addNextRequestingLog());
                        // With caching enabled, units that have loaded cache entries are served
                        // first, and how many uncached ones start is limited.
                        if (mAdPlacement != null && mAdPlacement.isEnableCache()) {
                            startAdRequestWithCache(nextHolderList);
                        } else {
                            for (AdPlacement.AdUnit adUnit : nextHolderList) {
                                startAdRequest(adUnit);
                            }
                        }
                    }
                }
            }
        });
    }

    private void startAdRequestWithCache(List<AdPlacement.AdUnit> adUnitList) {
        List<AdPlacement.AdUnit> cacheList = new ArrayList<>();
        List<AdPlacement.AdUnit> noCacheList = new ArrayList<>();
        List<AdCacheBean> adCacheBeanList = new ArrayList<>();
        // Splits the tier into units with a loaded cache entry and units without one.
        for (AdPlacement.AdUnit adUnit : adUnitList) {
            AdCacheBean cacheBean = AdCacheManager.getInstance().queryCacheIfExist(mPlacementId, adUnit, mScene);
            if (cacheBean != null && cacheBean.isLoaded(mPlacementId)) {
                cacheList.add(adUnit);
                adCacheBeanList.add(cacheBean);
            } else {
                noCacheList.add(adUnit);
            }
        }
        LogUtil.iP(mPlacementId, TAG, () -> getCacheLog(cacheList, noCacheList, adCacheBeanList));
        // With no cache hits, every unit in the tier is requested.
        if (cacheList.isEmpty()) {
            for (AdPlacement.AdUnit adUnit : adUnitList) {
                startAdRequest(adUnit);
            }
        } else {
            //有缓存命中时，先回调缓存的广告源
            for (AdPlacement.AdUnit adUnit : cacheList) {
                // For these units, startAdRequest finds the same loaded entry and answers from the
                // cache.
                startAdRequest(adUnit);
            }
            //允许时，再请求一个没有缓存的广告源
            if (mAdPlacement != null && !mAdPlacement.isDisableRequestWhenHasCache()) {
                // At most one uncached unit, the first in tier order, is requested alongside the
                // hits, unless isDisableRequestWhenHasCache is set.
                for (AdPlacement.AdUnit adUnit : noCacheList) {
                    startAdRequest(adUnit);
                    break;
                }
            }
        }
    }

    @NonNull
    private String getCacheLog(List<AdPlacement.AdUnit> cacheList, List<AdPlacement.AdUnit> noCacheList, List<AdCacheBean> adCacheBeanList) {
        // Builds a log line with cache counts per provider; any exception while describing the
        // cache is printed and the shorter line is returned.
        String log = "PlacementId:" + mPlacementId + " " + JalnoRenAd.getInstance().getAdConfig().getPlacementDesc(mPlacementId) +
                ",startAdRequestWithCache cacheList:" + cacheList.size() +
                ",noCacheList:" + noCacheList.size();
        try {
            if (!cacheList.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("    cacheList:");
                for (AdCacheBean cacheBean : adCacheBeanList) {
                    stringBuilder.append(cacheBean.getParam().getAdProviderType());
                    if (cacheBean.getAdObjectList() != null) {
                        stringBuilder.append(",list:");
                        stringBuilder.append(cacheBean.getAdObjectList().size());
                        stringBuilder.append(";");
                    } else {
                        stringBuilder.append(";");
                    }
                }
                log = log + stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return log;
    }

    /**
     * 通过广告源配置，生成加载参数
     *
     * @param adParam
     * @param adUnit
     * @return
     */
    private AdParam.Base getParamFromAdUnit(AdParam.Base adParam, AdPlacement.AdUnit adUnit) {
        if (adParam == null) {
            return null;
        }
        try {
            //参数内容添加
            AdParam.Base param = (AdParam.Base) adParam.clone();
            param.setAdProviderType(adUnit.getAdProviderType());
            param.setAppId(adUnit.getAppId());
            param.setAdUnitId(adUnit.getUnitId());
            param.setTriggerType(adUnit.getTriggerType());
            //模板id
            List<String> temlateIdList = new ArrayList<>();
            // Template ids are split on commas: "a,b" gives [a, b], and an empty string gives an
            // empty list.
            if (!TextUtils.isEmpty(adUnit.adTemplateIDs)) {
                String[] temlateIdArr = adUnit.adTemplateIDs.split(",");
                if (temlateIdArr != null && temlateIdArr.length > 0) {
                    for (String temlateId : temlateIdArr) {
                        temlateIdList.add(temlateId);
                    }
                }
            }
            param.setTemplateIdList(temlateIdList);

            param.setPlacementId(mPlacementId);
            param.setAppKey(adUnit.getAppKey());
            param.setHybridType(adUnit.getHybridType());
            // The whole unit is serialised to JSON and stored as the param's own data.
            param.setOwnData(JsonUtil.toJson(adUnit));
            AdParam.copyParamForReferenceType(adParam, param);
            // Each new param gets its own synchronized dest list; startAdRequest may later replace
            // it with a cached param's list.
            param.setDestParamList(Collections.synchronizedList(new ArrayList<AdParam.Base>()));
            param.setParentParam(adParam.getParentParam());
            //设置竞价底价
            param.setReservePrice(adUnit.getPrice());
            return param;
        } catch (Exception e) {
            LogUtil.eP(mPlacementId, () -> "getParamFromAdUnit:" + e.getMessage());
            return null;
        }
    }

    /**
     * 层级超时后，开始请求下一层级
     *
     * @param level
     * @param time
     * @param hierarchyLimit
     */
    private Runnable hierarchyOvertimeLoad(final Integer level, long time, final int hierarchyLimit) {
        // A non-positive interval arms no tier timer, so the next tier opens only when results
        // empty the requesting list.
        if (time <= 0) {
            return null;
        }
        final Runnable timeRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (BaseMediationManager.this) {
                    // A timer that fires after the total timeout does nothing, not even removing
                    // itself from the map.
                    if (mHasTotalTimeout) {//增加总超时判断
                        return;
                    }
                    removeHierarchyOverTimeRunnable(level);
                    // The timer removes its own entry first, then stops if the caller already has
                    // its result.
                    if (mHasReturnResult) {
                        return;
                    }
                    LogUtil.iP(mPlacementId, "SDK", () -> "addAdSourceToRequestingPool from hierarchyOvertimeLoad");
                    // The next tier uses the same tier size and interval, and arms its own timer
                    // in turn.
                    addNextHierarchyAdUnitToPool(hierarchyLimit, time);//时间到啦，到下一层级
                }
            }
        };
        ThreadHelper.postWorkHandleThread(timeRunnable, time);
        return timeRunnable;
    }

    /**
     * 广告源的加载超时设置
     *
     * @param adUnit
     * @param time
     */
    private Runnable networkAdUnitOvertimeLoad(final AdPlacement.AdUnit adUnit, long time) {
        // A non-positive unit timeout arms nothing, and the unit is then waited on only through
        // its tier timer and the total timeout.
        if (time <= 0) {
            return null;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (BaseMediationManager.this) {
                    if (mHasTotalTimeout) {//增加总超时判断
                        return;
                    }
                    // The unit leaves the timer map and the requesting pool, but its status stays
                    // pending, so a late result is still processed.
                    Runnable adUnitOverTimeRunnable = mAdUnitOverTimeRunnableMap.get(adUnit.unitId);
                    if(adUnitOverTimeRunnable!=null) {
                        ThreadHelper.removeWorkHandleThread(adUnitOverTimeRunnable);
                    }
                    mAdUnitOverTimeRunnableMap.remove(adUnit.unitId);
                    removeAdUnitFromPool(adUnit);
                    // If this unit was the last one in flight, the next tier opens at once instead
                    // of waiting for the tier timer.
                    if (mRequestingList.isEmpty()) {
                        LogUtil.iP(mPlacementId, "SDK", () -> "addAdSourceToRequestingPool from networkAdOvertimeLoad");
                        addNextHierarchyAdUnitToPool(mAdPlacement != null ? mAdPlacement.getHierarchyLimit() : 0,
                                mAdPlacement != null ? mAdPlacement.getHierarchyIntervalMs() : 2000);
                    }
                }
            }

        };
        ThreadHelper.postWorkHandleThread(runnable, time);
        return runnable;
    }

    /**
     * 移除当前层级的超时Runnable
     * @param level
     */
    private void removeHierarchyOverTimeRunnable(int level) {
        // Both the scheduled task and the map entry are removed, so a second call for the same
        // level does nothing.
        Runnable futureRunnable = mHierarchyOverTimeRunnableMap.get(level);
        if (futureRunnable != null) {
            ThreadHelper.removeWorkHandleThread(futureRunnable);
            mHierarchyOverTimeRunnableMap.remove(level);
        }
    }

    /**
     * 竞价成功之后，与瀑布流的结果进行比较
     *
     * @param highPriceAdUnit
     * @param secondPrice
     * @return 0：已经展示过 1：竞价胜出 2：竞价失败 3：等待瀑布流结束再比较
     */
    private int handleHeadBiddingAdSource(AdPlacement.AdUnit highPriceAdUnit, float secondPrice) {
        int compareResult = 0;
        // The top bid is recorded as the candidate that later comparisons use; the floor-price
        // loss below resets it.
        mBiddingAdUnit = highPriceAdUnit;
        // Once an ad has been shown, the bid is too late: it gets a timeout loss, its cache is
        // cleared, and 0 is returned.
        if (mHasShow) {
            LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource mHasShow\uff1a" + mHasShow);
            sendBiddingLossResult(highPriceAdUnit, null, 0, AdBiddingResult.LOSS_REASON_TIMEOUT);
            cleanBiddingCache();
            return compareResult;
        }
        LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource mHasReturnResult\uff1a" + mHasReturnResult);
        AdPlacement.AdUnit highestAdUnitInWallterfall = null;
        float currentPrice;
        // A result has already returned, so the bid is compared with the ad the cache currently
        // ranks first.
        if (mHasReturnResult) {
            AdCacheBean adCacheBean = AdCacheManager.getInstance().getCache(mPlacementId, mScene);
            if (adCacheBean != null &&
                    adCacheBean.getBaseHelper() != null &&
                    adCacheBean.getBaseHelper().getAdUnit() != null) {
                // The cache ranks the bid's own ad first. It wins with code 1 if nothing is in
                // flight, or waits with code 3 while waterfall units are still loading.
                if (highPriceAdUnit.equals(adCacheBean.getBaseHelper().getAdUnit())) {
                    currentPrice = highPriceAdUnit.getPrice();
                    secondPrice = adCacheBean.getSecondPrice();
                    if (mRequestingList.isEmpty()) {//瀑布流已经结束
                        LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource mHasReturnResult true has adcache hasFinishAllRequest is true compareResult 1");
                        compareResult = 1;
                    } else {//瀑布流未结束，可能继续加载
                        LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource mHasReturnResult true has adcache hasFinishAllRequest is false compareResult 3");
                        compareResult = 3;
                    }
                } else {//缓存中是瀑布流的广告源
                    // A waterfall ad is ranked first, so the bid loses on price to that unit (code
                    // 2).
                    highestAdUnitInWallterfall = adCacheBean.getBaseHelper().getAdUnit();
                    currentPrice = adCacheBean.getBaseHelper().getAdUnit().getPrice();
                    LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource mHasReturnResult true has adcache compareResult 2");
                    compareResult = 2;
                }
            } else {//没有缓存
                LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource mHasReturnResult true do not has adcache compareResult 2");
                // No cached ad at all: the bid gets code 2 and loses with a price of 0.
                currentPrice = 0;
                compareResult = 2;
            }

        } else {//主流程仍在加载，获取请求中价格最高的广告源
            // The waterfall is still loading, so the bid is compared with the highest price in
            // flight. A bid of 3.0 against [2.0, 3.5] waits (code 3); against [2.0, 2.5] it wins
            // with a second price of 2.5.
            AdPlacement.AdUnit highestRequestingAdUnit = null;
            if (mRequestingList.size() > 0) {
                List<AdPlacement.AdUnit> list = new ArrayList<>();
                synchronized (mRequestingList) {
                    list.addAll(mRequestingList);
                }
                for (AdPlacement.AdUnit adUnit : list) {
                    if (highestRequestingAdUnit == null || highestRequestingAdUnit.getPrice() < adUnit.getPrice()) {
                        highestRequestingAdUnit = adUnit;
                    }
                }
            }
            final AdPlacement.AdUnit highestForLog = highestRequestingAdUnit;
            if (highestRequestingAdUnit != null) {
                LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource highestAdUnitInWallterfall:" + highestForLog);
            }
            if (highestRequestingAdUnit == null || highPriceAdUnit.getPrice() >= highestRequestingAdUnit.getPrice()) {//竞价成功，但是需要走底价限制
                currentPrice = highPriceAdUnit.getPrice();
                if (highestRequestingAdUnit != null) {
                    secondPrice = highestRequestingAdUnit.getPrice();
                }
                LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource mHasReturnResult false > highestAdUnit Price compareResult 1");
                compareResult = 1;
            } else {//低于请求中的最高价，等待瀑布流结果
                currentPrice = highestRequestingAdUnit.getPrice();
                LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource mHasReturnResult false < highestAdUnit Price adcache compareResult 3");
                compareResult = 3;
            }
        }
        // A win still has to clear the placement floor. A price of 1.0 against a floor of 1.5
        // sends a floor-price loss, clears the bid cache and returns 2.
        if (compareResult == 1) {
            LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource success");
            final float price = currentPrice;
            boolean biddingFloorPriceLimit = mAdPlacement != null && price < mAdPlacement.getBiddingFloorPrice();
            if (biddingFloorPriceLimit) {
                LogUtil.iP(mPlacementId, "Bidding", () -> "sendBiddingSuccessResultWithOutCompareFloor fail,price:" + price
                        + ",biddingFloorPrice:" + mAdPlacement.getBiddingFloorPrice());
                sendBiddingLossResult(highPriceAdUnit, AdProviderType.OWN, mAdPlacement.getBiddingFloorPrice(), AdBiddingResult.LOSS_REASON_FLOOR_PRICE);
            } else {
                LogUtil.iP(mPlacementId, "Bidding", () -> "sendBiddingSuccessResultWithOutCompareFloor success,price:" + price
                        + ",biddingFloorPrice:" + mAdPlacement.getBiddingFloorPrice());
                sendBiddingSuccessResult(highPriceAdUnit, price, secondPrice);
            }
            // Whether or not the floor check passed, the entry from getCacheFromPlacementId with
            // true gets a waterfall loss with reason 1.
            AdCacheBean secondSdkAdCacheBean = AdCacheManager.getInstance().getCacheFromPlacementId(mPlacementId, true, mScene);
            if (secondSdkAdCacheBean != null && secondSdkAdCacheBean.getBaseHelper() != null &&
                    secondSdkAdCacheBean.getBaseHelper().getAdUnit() != null &&
                    secondSdkAdCacheBean.getBaseHelper().getTrackingInfo() != null) {
                sendWaterFallLossResult(secondSdkAdCacheBean.getBaseHelper().getAdUnit(), 1, secondSdkAdCacheBean.getBaseHelper().getTrackingInfo());
            }
            if (biddingFloorPriceLimit) {
                cleanBiddingCache();
                mBiddingAdUnit = null;
                return 2;
            }
        } else if (compareResult == 2) {
            LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource fail");
            sendBiddingLossResult(highPriceAdUnit, highestAdUnitInWallterfall != null ? highestAdUnitInWallterfall.getAdProviderType() : null, currentPrice, AdBiddingResult.LOSS_REASON_PRICE);
        } else if (compareResult == 3) {
            LogUtil.iP(mPlacementId, "Bidding", () -> "handleHeadBiddingAdSource unkown current adUnit:" + highPriceAdUnit);
            // Code 3 leaves the decision to onWallterfallEndCallback or onWallterfallShowCallback
            // through mNeedCompareWithBidding.
            mNeedCompareWithBidding = true;
        }
        return compareResult;
    }

    /**
     * 竞拍清除缓存
     */
    private void cleanBiddingCache(){
        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "cleanBiddingCache");
        // Force-removes each bidder's cached ad by unit id and hybrid type, so a lost or stale bid
        // cannot be shown.
        if(mBiddingList!=null&&!mBiddingList.isEmpty()) {
            for (AdPlacement.AdUnit adUnit : mBiddingList) {
                if (adUnit != null && !TextUtils.isEmpty(adUnit.getUnitId())) {
                    AdCacheManager.getInstance().removeCacheForce(mPlacementId, mScene
                            , adUnit.getUnitId(), adUnit.getHybridType());
                }
            }
        }
    }

    /**
     * 瀑布流结束后回调竞价结果
     */
    private void sendBiddingResultWhenWallterfallOver(AdCacheBean adCacheBean) {
        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingResultWhenWallterfallOver");
        if(adCacheBean!=null) {
            // Settles the held-back bid against the entry the cache now ranks first, then settles
            // the C2S units against the same entry.
            if (mBiddingAdUnit != null) {
                int compareResult = 0;
                float currentPrice = 0;
                float secondPrice = 0;
                AdPlacement.AdUnit highestAdUnitInWallterfall = null;
                if (adCacheBean.getBaseHelper() != null &&
                        adCacheBean.getBaseHelper().getAdUnit() != null &&
                        mBiddingAdUnit.equals(adCacheBean.getBaseHelper().getAdUnit())) {
                    // The bid's own ad is ranked first, so it wins at its own price, with the
                    // entry's second price.
                    compareResult = 1;
                    currentPrice = mBiddingAdUnit.getPrice();
                    secondPrice = adCacheBean.getSecondPrice();
                } else {
                    if (adCacheBean.getBaseHelper() != null &&
                            adCacheBean.getBaseHelper().getAdUnit() != null) {
                        highestAdUnitInWallterfall = adCacheBean.getBaseHelper().getAdUnit();
                        currentPrice = adCacheBean.getBaseHelper().getAdUnit().getPrice();
                    }
                    compareResult = 2;
                }
                if (compareResult == 1) {
                    // Even a cached winner must reach the placement floor; below it, the bid gets
                    // a floor-price loss instead.
                    boolean biddingFloorPriceLimit = mAdPlacement != null && currentPrice < mAdPlacement.getBiddingFloorPrice();
                    if (biddingFloorPriceLimit) {
                        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingResultWhenWallterfallOver biddingFloorPriceLimit");
                        sendBiddingLossResult(mBiddingAdUnit, AdProviderType.OWN, mAdPlacement.getBiddingFloorPrice(), AdBiddingResult.LOSS_REASON_FLOOR_PRICE);
                        sendWaterFallSuccessResult(highestAdUnitInWallterfall,adCacheBean.getBaseHelper().getTrackingInfo());
                    } else {
                        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingResultWhenWallterfallOver success");
                        sendBiddingSuccessResult(mBiddingAdUnit, currentPrice, secondPrice);
                        AdCacheBean secondSdkAdCacheBean = AdCacheManager.getInstance().getCacheFromPlacementId(mPlacementId, true, mScene);
                        if (secondSdkAdCacheBean != null && secondSdkAdCacheBean.getBaseHelper() != null &&
                                secondSdkAdCacheBean.getBaseHelper().getAdUnit() != null &&
                                secondSdkAdCacheBean.getBaseHelper().getTrackingInfo() != null) {
                            sendWaterFallLossResult(secondSdkAdCacheBean.getBaseHelper().getAdUnit(), 1, secondSdkAdCacheBean.getBaseHelper().getTrackingInfo());
                        }
                    }
                } else if (compareResult == 2) {
                    LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingResultWhenWallterfallOver fail");
                    // A waterfall ad is ranked first, so the bid loses on price to it and that
                    // waterfall unit is marked the winner.
                    sendBiddingLossResult(mBiddingAdUnit, highestAdUnitInWallterfall != null ? highestAdUnitInWallterfall.getAdProviderType() : null, currentPrice, AdBiddingResult.LOSS_REASON_PRICE);
                    sendWaterFallSuccessResult(highestAdUnitInWallterfall,adCacheBean.getBaseHelper().getTrackingInfo());
                }
            }
            // C2S units are settled only when the cache entry has a unit; otherwise the method
            // returns here.
            if (mC2sBiddingList == null || mC2sBiddingList.isEmpty()) {
            } else {
                AdPlacement.AdUnit highestAdUnitInWallterfall = null;
                float currentPrice = 0;
                float secondPrice = 0;
                if (adCacheBean.getBaseHelper() != null &&
                        adCacheBean.getBaseHelper().getAdUnit() != null) {
                    highestAdUnitInWallterfall = adCacheBean.getBaseHelper().getAdUnit();
                } else {
                    return;
                }
                currentPrice = highestAdUnitInWallterfall.getPrice();
                AdPlacement.AdUnit finalHighestAdUnitInWallterfall = highestAdUnitInWallterfall;
                float finalCurrentPrice = currentPrice;
                secondPrice = adCacheBean.getSecondPrice();
                float finalSecondPrice = secondPrice;
                for (AdPlacement.AdUnit adUnit : mC2sBiddingList) {
                    if (adUnit == null) {
                        continue;
                    }
                    // The C2S unit that is ranked first wins at its own price; the others lose on
                    // price if they loaded and as no-ad if they did not.
                    if (adUnit.equals(finalHighestAdUnitInWallterfall)) {
                        sendBiddingSuccessResult(adUnit, finalCurrentPrice, finalSecondPrice);
                        continue;
                    }
                    //已经加载成功的C2S广告源
                    if (mC2sBiddingSuccessList.contains(adUnit)) {
                        sendBiddingLossResult(adUnit, adUnit.getAdProviderType(), finalCurrentPrice, AdBiddingResult.LOSS_REASON_PRICE);
                    } else {
                        sendBiddingLossResult(adUnit, adUnit.getAdProviderType(), finalCurrentPrice, AdBiddingResult.LOSS_REASON_NO_AD);
                    }
                }

            }
        }
    }

    /**
     * 竞价广告成功胜利事件
     * @param unit
     * @param price
     * @param secondPrice
     */
    private void sendBiddingSuccessResult(AdPlacement.AdUnit unit, float price, float secondPrice) {
        // Nothing is sent for a null unit, a unit whose bidding type is not 2, or a unit that was
        // already notified. One flag per unit covers all four notice kinds.
        if (unit == null) {
            return;
        }
        if (unit.getBiddingType() != 2) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingSuccessResult is not biddingType: " + unit);
            return;
        }
        if (unit.isHasSendBiddingResult()) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingSuccessResult isHasSendBiddingResult: " + unit);
            return;
        }
        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingSuccessResult:adUnit" + unit + " price:" + price);
        AdBiddingResult adBiddingResult = new AdBiddingResult();
        adBiddingResult.setWin(true);
        adBiddingResult.setPrice(price);
        adBiddingResult.setSecondPrice(secondPrice);
        // The notice goes to the param saved under the unit's load key. Without it the flag stays
        // unset, so a later call can still notify.
        AdParam.Base param = mLoadAdParamMap.get(unit.getKeyForLoad());
        if (param != null) {
            JalnoRenAd.getInstance().setBiddingResult(mApplicationContext, param, adBiddingResult);
            AdTrackInfo adTrackInfo = mBiddingAdTrackInfoMap.get(unit);
            if (adTrackInfo != null) {
                adTrackInfo.setSecondPrice(secondPrice);
            }
            // The win is tracked with the second price set on the bidder's tracking info when that
            // info exists.
            AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WIN_TYPE, adTrackInfo);
            unit.setHasSendBiddingResult(true);
        } else {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingSuccessResult:param is null");
        }
    }

    /**
     * 竞价广告失败事件
     * @param unit
     * @param winAdProviderType
     * @param winPrice
     * @param lossReason
     */
    private void sendBiddingLossResult(AdPlacement.AdUnit unit, AdProviderType winAdProviderType, float winPrice, int lossReason) {
        // Uses the same guards as the win notice, so a unit gets either a win or a loss notice,
        // never both.
        if (unit == null) {
            return;
        }
        if (unit.getBiddingType() != 2) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingLossResult is not biddingType: " + unit);
            return;
        }
        if (unit.isHasSendBiddingResult()) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingLossResult isHasSendBiddingResult: " + unit);
            return;
        }
        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingLossResult:adUnit:" + unit + " winAdProviderType:"
                + (winAdProviderType == null ? "" : (Object) winAdProviderType) + " winPrice:" + winPrice
                + ",lossReason:" + AdBiddingResult.getLossReson(lossReason));
        AdBiddingResult adBiddingResult = new AdBiddingResult();
        adBiddingResult.setWin(false);
        adBiddingResult.setPrice(winPrice);
        adBiddingResult.setLossReason(lossReason);
        adBiddingResult.setWinAdProviderType(winAdProviderType);
        AdParam.Base param = mLoadAdParamMap.get(unit.getKeyForLoad());
        if (param != null) {
            JalnoRenAd.getInstance().setBiddingResult(mApplicationContext, param, adBiddingResult);
            AdTrackInfo adTrackInfo = mBiddingAdTrackInfoMap.get(unit);
            if (adTrackInfo != null) {
                adTrackInfo.setLossReason(lossReason);
            }
            // Loss tracking is recorded only for reasons 1, 4, 5, 6 and 7, or for reason 3 when
            // the param is in C2S price mode; every other reason only notifies the provider.
            if (lossReason == 1 ||
                    lossReason == 4 ||
                    lossReason == 5 ||
                    lossReason == 6 ||
                    lossReason == 7 ||
                    (lossReason == 3 && param.isPriceC2SMode())) {
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_LOSS_TYPE, adTrackInfo);
            }
            unit.setHasSendBiddingResult(true);
        } else {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendBiddingLossResult:param is null");
        }
    }

    /**
     * 竞价胜出时，瀑布流广告源的失败事件
     * @param unit
     * @param lossReason
     */
    private void sendWaterFallLossResult(AdPlacement.AdUnit unit, int lossReason, AdTrackInfo adTrackInfo) {
        // Unlike sendBiddingLossResult, this sends no bidding result to the provider; it only tags
        // the tracking, records it, and sets the sent flag.
        if (unit == null) {
            return;
        }
        if (unit.getBiddingType() != 2) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendWaterFallLossResult is not biddingType: " + unit);
            return;
        }
        if (unit.isHasSendBiddingResult()) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendWaterFallLossResult isHasSendBiddingResult: " + unit);
            return;
        }
        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendWaterFallLossResult:adUnit:" + unit + ",lossReason:" + AdBiddingResult.getLossReson(lossReason));
        AdParam.Base param = mLoadAdParamMap.get(unit.getKeyForLoad());
        if (param != null) {
            if (adTrackInfo != null) {
                adTrackInfo.setLossReason(lossReason);
            }
            if (lossReason == 1 ||
                    lossReason == 4 ||
                    lossReason == 5 ||
                    lossReason == 6 ||
                    lossReason == 7 ||
                    (lossReason == 3 && param.isPriceC2SMode())) {
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_LOSS_TYPE, adTrackInfo);
            }
            unit.setHasSendBiddingResult(true);
        } else {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendWaterFallLossResult:param is null");
        }
    }

    /**
     * 瀑布流广告源胜出事件
     * @param unit
     */
    private void sendWaterFallSuccessResult(AdPlacement.AdUnit unit, AdTrackInfo adTrackInfo) {
        if (unit == null) {
            return;
        }
        if (unit.getBiddingType() != 2) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendWaterFallSuccessResult is not biddingType: " + unit);
            return;
        }
        if (unit.isHasSendBiddingResult()) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendWaterFallSuccessResult isHasSendBiddingResult: " + unit);
            return;
        }
        // The tracking is marked as a win before the param check, so
        // sendShowAfterWinCountForWaterfall sees the mark even if no param is found.
        if(adTrackInfo!=null) {
            adTrackInfo.setWin(true);
        }
        LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendWaterFallSuccessResult:adUnit" + unit);
        AdParam.Base param = mLoadAdParamMap.get(unit.getKeyForLoad());
        if (param != null) {
            AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WIN_TYPE, adTrackInfo);
            unit.setHasSendBiddingResult(true);
        } else {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendWaterFallSuccessResult:param is null");
        }
    }

    /**
     * 胜出的瀑布流广告源展示后的事件
     * @param unit
     */
    private void sendShowAfterWinCountForWaterfall(AdPlacement.AdUnit unit,AdTrackInfo adTrackInfo) {
        // Show-after-win is tracked only for tracking info that sendWaterFallSuccessResult marked
        // as a win.
        if(adTrackInfo!=null&&adTrackInfo.isWin()) {
            LogUtil.iP(mPlacementId, TAG_BIDDING, () -> "sendShowAfterWinCountForWaterfall:adUnit:" + unit);
            AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_SHOW_AFTER_WIN_TYPE, adTrackInfo);
        }
    }

    /**
     * 获取所有加载过的参数
     *
     * @return
     */
    public List<AdParam.Base> getLoadParamList() {
        // Returns the live list, not a copy, and destroy clears it after use.
        return mLoadParamList;
    }

    public BaseAdManager getBaseAdManager() {
        return mBaseAdManager;
    }

    public boolean hasFinishLoad() {
        // True once a result has returned, or when nothing is waiting and no per-unit timer is
        // pending. Units in flight without a timer do not keep it false.
        return mHasReturnResult || (mRequestWaitingList.size() == 0 && mAdUnitOverTimeRunnableMap.size() == 0);
    }

    /**
     * 广告位加载失败，回调给调用方
     */
    private void onErrorCallbackToDeveloper() {
        onErrorCallbackToDeveloper(false);
    }

    /**
     * 广告位加载失败，上报统计并回调给调用方
     *
     * @param isDestroyCallback 是否是销毁触发，销毁时不回调调用方
     */
    private void onErrorCallbackToDeveloper(final boolean isDestroyCallback) {
        LogUtil.iP(mPlacementId, TAG, () -> "onErrorCallbackToDeveloper,BaseMediationManager:" + this);
        // Flags are set first, so the other terminal paths see that a result has returned and do
        // not report again.
        mHasReturnResult = true;
        mIsResultSuccess = false;
        if (mTotalOverTimeRunnable != null) {
            ThreadHelper.removeWorkHandleThread(mTotalOverTimeRunnable);
        }
        AdTrackInfo adTrackInfo = TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, mAdPlacement,
                null, mAdUnitString, mCurrentHierarchyLevel, mIsRefresh, 0, null);
        // The failure reports mLoadError, which holds the error most recently copied in by the
        // failure paths, or the default 501 when none was.
        adTrackInfo.setAdError(mLoadError);
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                AdFailManager.getInstance(mApplicationContext).saveForPlacementRequestFail(adTrackInfo.getFormat(), adTrackInfo.getPlacementId());
                TrackingInfoUtil.fillTrackingInfoInHandleAfterPlacementRequestFail(mApplicationContext, adTrackInfo);
                //广告销毁，也进行总失败结果上报
                AdTrackManager.getInstance(mApplicationContext).addAdTrackInfoForError(Const.TrackType.AD_WATERFALL_LOAD_FAIL_TYPE, adTrackInfo);
            }
        });
        // The listener is skipped both when the Manager cancelled the callback and when destroy
        // triggered the failure.
        if (!hasCancelReturnResult && !isDestroyCallback) {
            onDevelopLoadFail(mLoadError);
        }
        removeFormatCallback();
        removeRequestMediation();
    }

    /**
     * 不回调用户，但是会走广告的事件内容
     */
    public void notifyCancelReturnResult() {
        LogUtil.iP(mPlacementId, TAG, () -> "notifyCancelReturnResult");
        // From this point on, both final callbacks skip the listener but still track and
        // unregister.
        hasCancelReturnResult = true;
    }

    /**
     * 判断是否已经完成全部请求
     *
     * @return
     */
    private synchronized boolean hasFinishAllRequest() {
        // Synchronized, so the waiting and requesting sizes are read together with respect to tier
        // selection and the callbacks.
        boolean hasFinishAllRequest = mRequestWaitingList.size() == 0 && mRequestingList.size() == 0;
        LogUtil.iP(mPlacementId, TAG, () -> "hasFinishAllRequest:hierarchyLimit: "
                + (mAdPlacement != null ? mAdPlacement.getHierarchyLimit() : 0)
                + ",requestWaitingPool: " + mRequestWaitingList.size() + ",requestingPool: "
                + mRequestingList.size() + ",hasFinishAllRequest: " + hasFinishAllRequest);
        return hasFinishAllRequest;
    }

    /**
     * 从请求中列表移除
     *
     * @param adUnit
     */
    private synchronized void removeAdUnitFromPool(AdPlacement.AdUnit adUnit) {
        // Also takes the manager lock, so callers on other threads see the removal before they
        // make their completion checks.
        mRequestingList.remove(adUnit);
    }

    /**
     * onSuccess receives the bids sorted highest first, onFailed receives the bidders that failed,
     * and onFinished ends the round.
     */
    public interface IBiddingCallback {
        void onSuccess(final String requestId, List<AdPlacement.AdUnit> adUnitList);

        void onFailed(final String requestId, List<AdPlacement.AdUnit> adUnitList);

        void onFinished(final String requestId);
    }

    /**
     * Binds one provider helper to its load result. The private constructor means only
     * handleLoadAd creates instances, one per request.
     */
    public class LoadListener {
        BaseHelper baseHelper;

        private LoadListener(BaseHelper baseHelper) {
            this.baseHelper = baseHelper;
        }

        /**
         * Routes the provider's success into the synchronized onAdLoaded together with the helper
         * that made the request.
         */
        public void onLoad(AdParam.Base adParamToday, List<AdNativeBean> adNativeBeanList) {
            onAdLoaded(adParamToday, baseHelper, adNativeBeanList);
        }

        /**
         * Routes the provider's failure into onAdError; the unit is taken from the bound helper.
         */
        public void onFail(AdError errorMessage) {
            onAdError(baseHelper, errorMessage);
        }
    }
}
