/*
 * Static entry point for the ad strategy layer. It initialises the core SDK and its managers, then
 * fetches placement configuration through AdPlacementRequestManager. Each fetched configuration is
 * turned into per-placement BPlacementConfig maps that reach a BAdConfigsListener on the UI
 * thread. A successful fetch is post-processed in a fixed order: the WEMEDIA provider receives its
 * placement id list, CSJ units receive a primeRit and third-party units may be stripped, and
 * server config codes are copied into GlobalParam, MaterialHelper and shared preferences, all
 * before available placements are computed. Listener runnables are kept in arrays so that a
 * delayed worker task can withdraw them from the UI queue. init hands the application and config
 * to JalnoRenAd, whose context and config most other methods read.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.IThirdAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.IWeMediaProvider;
import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.bean.ConfigSettingInfo;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.AdProviderLoader;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.ProcessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BBaseAd;
import com.ralbetec.jalnoren.ad.strategy.common.Const;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementRequestManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdStatManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdShowIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.material.MaterialHelper;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;
import com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, and every method is static, so all state lives in the singletons it calls
 * (JalnoRenAd, AdPlacementRequestManager, AdStatManager, AdTrackManager and others).
 */
public class JalnoRenAdStrategy {
    public JalnoRenAdStrategy() {
    }

    /**
     * Shorthand for the three-argument getAds with the SUB_PS_LOAD_WAIT strategy. Both overloads
     * and init are static synchronized, so they share the class lock and never run at the same
     * time.
     */
    public static synchronized void getAds(Context context, BAdConfigsListener adConfigsListener) {
        getAds(context, AdPlacementRequestManager.GetAdsStrategy.SUB_PS_LOAD_WAIT, adConfigsListener);
    }

    /**
     * Builds a snapshot of how often a cached placement may still be shown. A placement missing
     * from the cache gets a default BPlacementConfig, and a missing impression record counts as
     * zero shows so far.
     */
    public static BPlacementConfig getBPlacementConfig(String placementId) {
        AdPlacement adPlacement = AdPlacementRequestManager.getInstance(JalnoRenAd.getInstance().getContext())
                .getAdPlacementInCache(placementId);
        if (adPlacement == null) {
            return new BPlacementConfig();
        }
        PlacementImpressionBean impressionBean = AdLimitManager.getInstance(JalnoRenAd.getInstance().getContext())
                .getPlacementImpressionInfo(placementId);
        int capsByDay = adPlacement.getCapsByDay();
        int capsByHour = adPlacement.getCapsByHour();
        int showIntervalLimitMs = adPlacement.getShowIntervalLimitMs();
        // These counts are compared against the caps below; without an impression record, the full
        // cap is still available.
        int dayShowCount = impressionBean != null ? impressionBean.dayShowCount : 0;
        int hourShowCount = impressionBean != null ? impressionBean.hourShowCount : 0;
        BPlacementConfig config = new BPlacementConfig(adPlacement);
        // 0 表示不限制
        if (capsByDay != 0) {
            // The remainder is clamped at zero. With capsByDay 5 and dayShowCount 3 this gives 2;
            // with dayShowCount 7 it gives 0, not -2.
            config.canShowTimesByDay = capsByDay > dayShowCount ? capsByDay - dayShowCount : 0;
        }
        if (capsByHour != 0) {
            config.canShowTimesByHour = capsByHour > hourShowCount ? capsByHour - hourShowCount : 0;
        }
        if (showIntervalLimitMs != 0) {
            // The remaining wait comes from AdShowIntervalManager, which tracks the last show time
            // for this placement against showIntervalLimitMs.
            config.canShowByShowInterval = AdShowIntervalManager.getInstance()
                    .getRestShowInterval(JalnoRenAd.getInstance().getContext(), placementId, showIntervalLimitMs);
        }
        return config;
    }

    /**
     * Returns the placements already known locally, without waiting for a network result. The
     * ignored-placement map passed to the listener is always an empty TreeMap. A null context
     * makes the call a no-op, and the listener is never called.
     */
    public static void getLastAds(final Context context, final BAdConfigsListener adConfigsListener) {
        if (context == null) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        // A one-slot array lets the worker task publish the runnable it builds later, so the
        // delayed cleanup task below can find and withdraw it.
        final Runnable[] postRunnable = new Runnable[1];
        LogUtil.i("Test", () -> "getLastAds before postWorkThread");
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("Test", () -> "getLastAds after postWorkThread");
                final Map<Integer, BPlacementConfig> bPlacementConfigMap = new HashMap<>();
                // The bundled assets are read only when the in-memory map is empty and reading
                // shared preferences also returns null.
                if (AdPlacementRequestManager.getInstance(applicationContext).getAdPlacementHashMap().isEmpty()
                        && AdPlacementRequestManager.getInstance(applicationContext).getAdAllPlacementFromSP() == null) {
                    AdPlacementRequestManager.getInstance(applicationContext).getAdAllPlacementFromAssets();
                }
                ConcurrentHashMap<String, AdPlacement> adPlacementHashMap = AdPlacementRequestManager.getInstance(context).getAdPlacementHashMap();
                if (adPlacementHashMap != null && !adPlacementHashMap.isEmpty()) {
                    for (String s : adPlacementHashMap.keySet()) {
                        if (!TextUtils.isEmpty(s) && adPlacementHashMap.get(s) != null) {
                            try {
                                // Keys become Integer ids, so "1001" maps to 1001. A key such as
                                // "abc" throws NumberFormatException, which is caught, and that
                                // placement is left out of the map.
                                bPlacementConfigMap.put(Integer.parseInt(s), new BPlacementConfig(adPlacementHashMap.get(s)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                LogUtil.i("Test", () -> "getLastAds getAdAllPlacement over");
                postRunnable[0] = new Runnable() {
                    public void run() {
                        if (adConfigsListener != null) {
                            LogUtil.i("Test", () -> "getLastAds adConfigsListener success");
                            adConfigsListener.success(bPlacementConfigMap, new TreeMap<>());
                        } else {
                            LogUtil.i("SDK", () -> "getLastAds BAdConfigsListener adConfigsListener is null");
                        }

                    }
                };
                LogUtil.i("Test", () -> "getLastAds postUiThread before");
                // Posting at the front of the queue makes the listener run ahead of UI work that
                // is already pending.
                ThreadHelper.postAtFrontOfQueueUiThread(postRunnable[0]);
            }
        });


        // The reference holds only the same array the worker task fills; the cleanup task reads it
        // through get() and checks for null.
        final SoftReference<Runnable[]> softReference = new SoftReference<>(postRunnable);
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                Runnable[] runnables = softReference.get();
                // If the worker task has not built the runnable yet after 15000 ms, the slot is
                // still null and nothing is removed.
                if (runnables != null && runnables[0] != null) {
                    ThreadHelper.removeUiThread(runnables[0]);
                }
            }
        }, 15000);
    }

    /**
     * Requests the full placement configuration with the given strategy and reports the result on
     * the UI thread. Request, success and failure statistics are recorded only in the main
     * process. A null context returns at once, with no callback.
     */
    public static synchronized void getAds(final Context context, AdPlacementRequestManager.GetAdsStrategy getAdsStrategy, final BAdConfigsListener
            adConfigsListener) {
        if (context == null) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();

        IThirdAnalyticsEventRecorder listenAdEvent = JalnoRenAd.getInstance().getThirdAnalyticsEventRecorder();
        // 0: 开始请求, 1: 成功, 2: 失败
        if (ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
            AdStatManager.getInstance().addAdTrackingInfoFromGetAds(AdStatManager.STATUS_GETADS_REQUEST);
        }
        // Slot 0 holds the success runnable and slot 1 the failure runnable, so the 30-second
        // cleanup task can withdraw whichever one is still queued.
        final Runnable[] postRunnable = new Runnable[2];
        AdPlacementRequestManager.getInstance(applicationContext).getAds(getAdsStrategy, new AdPlacementRequestManager.PlacementLoadListener() {
            public void success(AdAllPlacement adAllPlacement) {
                Map<Integer, BPlacementConfig> bPlacementConfigMap;
                Map<Integer, AdPlacement> ignoreConfigMap;

                // The server's batch send interval is applied before this request's success
                // statistic is queued.
                AdStatManager.getInstance().setBatchSendInterval(adAllPlacement.getBatchSendInterval());
                if (ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
                    AdStatManager.getInstance().addAdTrackingInfoFromGetAds(AdStatManager.STATUS_GETADS_REQUEST_SUCCESS);
                }
                // print sorts the placement list and each unit list in place. In debug builds, the
                // steps below therefore see placements ordered by numeric id.
                if (LogUtil.isDebug()) {
                    JalnoRenAdStrategy.print(adAllPlacement);
                }
                // Order matters here: handleAdAllPlacement rewrites unit lists, setting primeRit
                // and possibly removing third-party units, and only then does
                // getAvailablePlacementIdList split the placements into available and ignored.
                JalnoRenAdStrategy.handleWeMedia(applicationContext, adAllPlacement);
                JalnoRenAdStrategy.handleAdAllPlacement(applicationContext, adAllPlacement);
                JalnoRenAdStrategy.setGlobalParam(applicationContext, adAllPlacement);
                Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>> pair = AdPlacementRequestManager.getInstance(applicationContext).getAvailablePlacementIdList(adAllPlacement);
                bPlacementConfigMap = pair.first;
                ignoreConfigMap = pair.second;
                postRunnable[0] = new Runnable() {
                    @Override
                    public void run() {
                        if (adConfigsListener != null) {
                            AdConfig adConfig = JalnoRenAd.getInstance().getAdConfig();
                            // The ignored placements reach the listener only when
                            // AdConfig.isDebug() is true; otherwise the listener gets an empty
                            // TreeMap.
                            adConfigsListener.success(bPlacementConfigMap, adConfig.isDebug() ? ignoreConfigMap : new TreeMap());
                        } else {
                            LogUtil.i("SDK", () -> "getAds success BAdConfigsListener adConfigsListener is null");
                        }

                    }
                };
                ThreadHelper.postUiThread(postRunnable[0]);
            }

            public void fail(final AdError e) {
                if (ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
                    AdStatManager.getInstance().addAdTrackingInfoFromGetAds(AdStatManager.STATUS_GETADS_REQUEST_FAIL);
                }
                postRunnable[1] = new Runnable() {
                    public void run() {
                        if (adConfigsListener != null) {
                            adConfigsListener.onFail(e);
                        } else {
                            LogUtil.i("SDK", () -> "getAds fail BAdConfigsListener adConfigsListener is null");
                        }

                    }
                };
                ThreadHelper.postUiThread(postRunnable[1]);
            }

            // Does nothing, so the listener receives no callback for this event.
            public void overTimeSuccess(AdAllPlacement adAllPlacement) {
            }

            @Override
            public void onSpUpdated() {
                // The shared-preferences update is forwarded on the UI thread, like the other
                // listener callbacks.
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adConfigsListener != null) {
                            adConfigsListener.onSpUpdated();
                        }
                    }
                });
            }
        }, listenAdEvent);
        // After 30000 ms, a worker task removes any success or failure runnable it finds in the
        // array from the UI queue. A slot that is still null at that moment is skipped.
        final SoftReference<Runnable[]> softReference = new SoftReference<>(postRunnable);
        ThreadHelper.postWorkThread(new Runnable() {
            public void run() {
                if (softReference != null && softReference.get() != null) {
                    if (softReference.get()[0] != null) {
                        ThreadHelper.removeUiThread(softReference.get()[0]);
                    }
                    if (softReference.get()[1] != null) {
                        ThreadHelper.removeUiThread(softReference.get()[1]);
                    }
                }

            }
        }, 30000);
    }


    /**
     * Post-processes each fetched placement in place. For every non-null placement, a
     * waterfall-init tracking record is added. Each CSJ unit gets a primeRit, and when AdConfig
     * limits third-party ads, units whose provider is neither WEMEDIA nor OWN are removed. The
     * whole loop shares one try block, so an exception stops the remaining placements from being
     * processed.
     */
    private static void handleAdAllPlacement(Context context, AdAllPlacement adAllPlacement) {
        if (adAllPlacement != null) {
            if (adAllPlacement.getPlaces() != null) {
                try {
                    boolean isLimitThirdAd = false;

                    AdConfig config = JalnoRenAd.getInstance().getAdConfig();
                    if (null != config && config.isLimitThirdAd()) {
                        isLimitThirdAd = true;
                    }

                    for (AdPlacement adPlacement : adAllPlacement.getPlaces()) {
                        if (adPlacement != null) {
                            AdTrackInfo adTrackInfo = new AdTrackInfo();
                            adTrackInfo.setPlacementId(adPlacement.getPlacementId());
                            TrackingInfoUtil.setPlacementDataWithAdPlacement(adTrackInfo, adPlacement);
                            AdTrackManager.getInstance(context).addAdTrackInfo(Const.TrackType.AD_WATERFALL_INIT_TYPE, adTrackInfo);
                        }

                        List<AdPlacement.AdUnit> adUnitList = null;
                        if (null != adPlacement) {
                            adUnitList = adPlacement.getAdUnitList();
                        }
                        // The map is keyed by hybridType as a string and is built fresh for each
                        // placement. Non-bidding units claim the key first, so they win over
                        // bidding units (biddingType 2).
                        if (adUnitList != null && !adUnitList.isEmpty()) {
                            // 穿山甲：非 bidding 单元优先作为同类型的 primeRit，其次才是 bidding 单元（biddingType == 2）
                            Map<String, String> map = new HashMap<>();
                            // Example: units (CSJ, hybrid 1, non-bidding, id A) and (CSJ, hybrid
                            // 1, bidding, id B) both get primeRit A. If only bidding units B and C
                            // of hybrid 1 exist, the second pass gives both primeRit B.
                            for (AdPlacement.AdUnit adUnit : adUnitList) {
                                if (adUnit.getAdProviderType() == AdProviderType.CSJ && adUnit.getBiddingType() != 2) {
                                    if (TextUtils.isEmpty(map.get("" + adUnit.getHybridType()))) {
                                        map.put("" + adUnit.getHybridType(), adUnit.getUnitId());
                                    }
                                    adUnit.setPrimeRit(map.get("" + adUnit.getHybridType()));
                                }
                            }

                            for (AdPlacement.AdUnit adUnit : adUnitList) {
                                if (adUnit.getAdProviderType() == AdProviderType.CSJ && adUnit.getBiddingType() == 2) {
                                    if (TextUtils.isEmpty(map.get("" + adUnit.getHybridType()))) {
                                        map.put("" + adUnit.getHybridType(), adUnit.getUnitId());
                                    }
                                    adUnit.setPrimeRit(map.get("" + adUnit.getHybridType()));
                                }
                            }

                            if (isLimitThirdAd) {
                                // Matching units are collected during the iteration and removed in
                                // a single removeAll call afterwards, so the list is not changed
                                // while the iterator is walking it. Null units and units with a
                                // null provider are kept.
                                Iterator<AdPlacement.AdUnit> it = adUnitList.iterator();
                                List<AdPlacement.AdUnit> deleteList = new ArrayList<>();
                                while (it.hasNext()) {
                                    AdPlacement.AdUnit temp = it.next();
                                    if (temp != null && temp.getAdProviderType() != null
                                            && !AdProviderType.WEMEDIA.equals(temp.getAdProviderType())
                                            && !AdProviderType.OWN.equals(temp.getAdProviderType())) {
                                        deleteList.add(temp);
                                    }
                                }
                                if (!deleteList.isEmpty()) {
                                    adUnitList.removeAll(deleteList);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects the ids of placements that contain WEMEDIA units and hands them to the WEMEDIA
     * provider via setRequestList. It does nothing when no such provider loads. Any exception,
     * including a null places list, is caught and logged.
     */
    private static void handleWeMedia(Context context, AdAllPlacement adAllPlacement) {
        try {
            IWeMediaProvider iWeMediaProvider = getWeMediaProvider(context);
            if (iWeMediaProvider != null) {
                Iterator<AdPlacement> placementIterator = adAllPlacement.getPlaces().iterator();
                ArrayList<Integer> weMediaIdList = new ArrayList<>();

                while (placementIterator.hasNext()) {
                    AdPlacement adPlacement = placementIterator.next();
                    getWeMediaId(weMediaIdList, adPlacement);
                }
                iWeMediaProvider.setRequestList(weMediaIdList);
            }

        } catch (Exception e) {
            LogUtil.e(() -> "BaybusAdStrategy handleWeMedia", e);
        }
    }

    /**
     * Returns null when AdProviderLoader yields no provider or one that does not implement
     * IWeMediaProvider. Every WEMEDIA helper in this class checks for that null.
     */
    private static IWeMediaProvider getWeMediaProvider(Context context) {
        BaseAdProvider provider = AdProviderLoader.loadAdProvider(context, AdProviderType.WEMEDIA);
        return provider instanceof IWeMediaProvider ? (IWeMediaProvider) provider : null;
    }

    /**
     * Adds the placement id once for each WEMEDIA unit, so a placement with two such units appears
     * twice in the list. Ids that are not numeric are skipped via the caught
     * NumberFormatException.
     */
    private static void getWeMediaId(List<Integer> providerIdList, AdPlacement adPlacement) {
        if (adPlacement != null && adPlacement.getAdUnitList() != null && !adPlacement.getAdUnitList().isEmpty()) {
            Iterator<AdPlacement.AdUnit> unitIterator = adPlacement.getAdUnitList().iterator();
            while (unitIterator.hasNext()) {
                AdPlacement.AdUnit adUnit = unitIterator.next();
                if (adUnit != null && adUnit.getAdProviderType() != null
                        && adUnit.getAdProviderType() == AdProviderType.WEMEDIA) {
                    try {
                        providerIdList.add(Integer.valueOf(adPlacement.getPlacementId()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Reports an exposure of the given app to the WEMEDIA provider; without the provider the call
     * is a no-op.
     */
    public static void weMediaShow(String appId) {
        IWeMediaProvider iWeMediaProvider = getWeMediaProvider(JalnoRenAd.getInstance().getContext());
        if (iWeMediaProvider != null) {
            iWeMediaProvider.exposureApp(appId);
        }

    }

    /**
     * Forwards a click to the WEMEDIA provider, which reports through the callback; without the
     * provider, the callback is never invoked.
     */
    public static void weMediaClick(String appId, AdNativeContentBean.IWeMediaClickCallback callback) {
        IWeMediaProvider iWeMediaProvider = getWeMediaProvider(JalnoRenAd.getInstance().getContext());
        if (iWeMediaProvider != null) {
            iWeMediaProvider.clickApp(appId, callback);
        }
    }

    /**
     * Thin wrappers over DownloadDao. A null context returns an empty list, null or -1, or does
     * nothing, depending on the method's return type.
     */
    public static List<AdDownloadBean> queryAllDownloadBean(Context context) {
        if (context == null) {
            return new ArrayList<AdDownloadBean>();
        }
        return DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAll();
    }

    public static AdDownloadBean queryAdDownloadBean(Context context, int placementId, String adID, String url) {
        if (context == null) {
            return null;
        }
        return DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAdDownloadBean(placementId, adID, url);
    }

    public static void updateAdDownloadBean(Context context, long adID, ContentValues values) {
        if (context == null) {
            return;
        }
        DownloadDao.getInstance(BaseDBHelper.getInstance(context)).updateAdDownloadBean(adID, values);
    }

    /**
     * Returns -1 for a null context; otherwise it returns whatever DownloadDao.insert returns.
     */
    public static long insertDownloadBean(Context context, int placementId, String adID, long downloadAdID, String logoPath, String resourcePath, SystemDownloadBean systemDownloadBean) {
        if (context == null) {
            return -1;
        }
        return DownloadDao.getInstance(BaseDBHelper.getInstance(context)).insert(placementId, adID, downloadAdID, logoPath, resourcePath, systemDownloadBean);
    }

    public static void deleteDownloadBean(Context context, int placementId, long adID) {
        if (context == null) {
            return;
        }
        DownloadDao.getInstance(BaseDBHelper.getInstance(context)).delete(placementId, adID);
    }

    @Deprecated
    private static void deteleOldDatabase(final Context context) {
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    context.deleteDatabase("advertisement.db");
                    context.deleteDatabase("advertisement2.db");
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks the SDK as in background, moves the WEMEDIA provider to background only if it has a
     * request in flight, and flushes statistics (main process only).
     */
    public static void onBackground() {
        JalnoRenAd.getInstance().getAdConfig().setInBackground(true);
        IWeMediaProvider iWeMediaProvider = JalnoRenAdStrategy.getWeMediaProvider(JalnoRenAd.getInstance().getContext());
        if (iWeMediaProvider != null && iWeMediaProvider.isHasRequest()) {
            iWeMediaProvider.intoBackground();
        }
        sendDataOnBackground(JalnoRenAd.getInstance().getContext());

    }

    public static void onForeground() {
        JalnoRenAd.getInstance().getAdConfig().setInBackground(false);
    }

    /**
     * Flushes all pending statistics with no completion callback, and only from the main process.
     */
    public static void sendDataOnBackground(Context context) {
        if (ProcessUtils.isMainProcess(context)) {
            AdStatManager.getInstance().sendAllWhenExit(context, null);
        }
    }

    /**
     * Flushes statistics on exit and calls sendDataCallback once the work is done. Outside the
     * main process the callback runs immediately and nothing is sent.
     */
    public static void sendDataWhenExit(Context context, final ISendDataCallback sendDataCallback) {
        if (!ProcessUtils.isMainProcess(context)) {
            if (sendDataCallback != null) {
                sendDataCallback.onFinish();
            }
            return;
        }
        IWeMediaProvider iWeMediaProvider = getWeMediaProvider(JalnoRenAd.getInstance().getContext());
        if (iWeMediaProvider != null && iWeMediaProvider.isHasRequest()) {
            // Counts completions from the WEMEDIA exit and the statistics flush. Whichever
            // finishes second brings the count to 2 and fires the callback, in either order.
            final int[] isFinishCount = new int[1];
            iWeMediaProvider.exit(new Runnable() {
                public void run() {
                    ++isFinishCount[0];
                    if (isFinishCount[0] == 2 && sendDataCallback != null) {
                        sendDataCallback.onFinish();
                    }
                }
            });
            AdStatManager.getInstance().sendAllWhenExit(context, new ISendDataCallback() {
                public void onFinish() {
                    ++isFinishCount[0];
                    if (isFinishCount[0] == 2 && sendDataCallback != null) {
                        sendDataCallback.onFinish();
                    }
                }
            });
        } else {
            // Without an active WEMEDIA request, only the statistics flush is awaited, so the
            // caller's callback is passed straight through.
            AdStatManager.getInstance().sendAllWhenExit(context, sendDataCallback);
        }
    }

    /**
     * Initialises the SDK. Exceptions and Errors are logged and never rethrown, so a failed init
     * is silent to the caller; a null adConfig ends up there as a logged NullPointerException.
     */
    public static synchronized void init(Application application, AdConfig adConfig) {
        try {
            // In demo mode, ModuleManager is set up before JalnoRenAd is initialised.
            if (adConfig.isDemoMode()) {
                ModuleManager.init(application);
            }
            JalnoRenAd.getInstance().init(application, adConfig);
            // The product id and any demo header are set on AdHeader right after JalnoRenAd is
            // initialised.
            AdHeader.setProductID(adConfig.getProductId());
            if (!TextUtils.isEmpty(adConfig.getHeadInDemoMode())) {
                AdHeader.addDemoHeader(adConfig.getHeadInDemoMode());
            }
            // Creating the database helper and the limit and fail managers is moved off the
            // calling thread. The managers are created only in the main process.
            ThreadHelper.postWorkThread(new Runnable() {
                public void run() {
                    try {
                        BaseDBHelper.getInstance(application);
                        if (ProcessUtils.isMainProcess(application)) {
                            AdLimitManager.getInstance(application);
                            AdFailManager.getInstance(application);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
            if (ProcessUtils.isMainProcess(application)) {
                // 7000 ms after init, the main process clears data that AdLimitManager and
                // AdFailManager no longer need.
                ThreadHelper.postWorkThread(new Runnable() {
                    public void run() {
                        AdLimitManager.getInstance(application).cleanUseLessData();
                        AdFailManager.getInstance(application).cleanUseLessData();
                    }
                }, 7000);
                // Only the main process sends queued statistics at startup.
                AdStatManager.getInstance().sendAll(application, true, 10000, null, null, true);
            }
            NetApi.get();

        } catch (Exception e) {
            LogUtil.e(() -> "BaybusAdStrategy init", e);
        } catch (Error e) {
            LogUtil.e(() -> "BaybusAdStrategy init", e);
        }
    }

    /**
     * Opens a provider's self-test activity by loading its class by name, with
     * FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can start it. CSJ and GDT first show a
     * toast; if loading the class or starting the activity throws, a second toast is shown
     * instead. Other provider types only get a toast, and null arguments do nothing.
     */
    public static void startAdTools(final Context context, final AdProviderType adProviderType) {
        if (adProviderType != null && context != null) {
            if (adProviderType == AdProviderType.CSJ) {
                try {
                    ThreadHelper.postUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "需要初始化穿山甲SDK后才能进入", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Class clazz = context.getClassLoader().loadClass("com.bytedance.tools.ui.ToolsActivity");
                    Intent intent = new Intent(context, clazz);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ThreadHelper.postUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "未接入穿山甲自测工具，仅debug版本支持", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else if (adProviderType == AdProviderType.GDT) {
                try {
                    ThreadHelper.postUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "需要初始化广点通SDK后才能进入", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Class clazz = context.getClassLoader().loadClass("com.qq.e.union.tools.ToolsActivity");
                    Intent intent = new Intent(context, clazz);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ThreadHelper.postUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "未接入广点通自测工具，仅debug版本支持", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {
                ThreadHelper.postUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, (adProviderType != null ? adProviderType.getName() : "") + " 没有自测工具", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Records two tracking events for one placement, the allowed and the actual exposure time,
     * reusing one AdTrackInfo. Seconds become milliseconds in the fill-time field; multiplying by
     * 1000L keeps the product in long, so 3,000,000 seconds gives 3,000,000,000 ms instead of
     * overflowing int.
     */
    public static void AppStatAdShowTimeAccumulated(int placementId, int secondAllowedTime2Show, int secondActualTime2Show) {
        AdTrackInfo trackInfo = new AdTrackInfo();
        trackInfo.setPlacementId(Integer.toString(placementId));
        Application applicationContext = JalnoRenAd.getInstance().getContext();
        AdPlacement adPlacement = AdPlacementRequestManager.getInstance(applicationContext)
                .getAdPlacementInCache(Integer.toString(placementId));
        // When the placement is not in the cache, the record carries only the placement id.
        if (adPlacement != null) {
            TrackingInfoUtil.setPlacementDataWithAdPlacement(trackInfo, adPlacement);
        }

        // 广告允许曝光时长（秒）
        trackInfo.setFillTime(secondAllowedTime2Show * 1000L);
        AdTrackManager.getInstance(applicationContext).addAdTrackInfo(Const.TrackType.APP_AD_BANNER_ALLOWED_TIME, trackInfo);
        LogUtil.iP(Integer.toString(placementId),
                () -> "AppStat: 记录广告允许曝光时长: " + secondAllowedTime2Show + " 秒。");

        // 广告实际曝光时长（秒）
        trackInfo.setFillTime(secondActualTime2Show * 1000L);
        AdTrackManager.getInstance(applicationContext).addAdTrackInfo(Const.TrackType.APP_AD_BANNER_SHOWN_TIME, trackInfo);
        LogUtil.iP(Integer.toString(placementId),
                () -> "AppStat: 记录广告实际曝光时长: " + secondActualTime2Show + " 秒。");
    }

    /**
     * Always records that the ad scene was reached, then records either a shown event or an
     * unshown event. The unshown event carries showFailReason's string form when a reason is
     * given.
     */
    public static void AppStatEntryAdScene(int placementId, boolean isShow, StatConst.ShowFailReason showFailReason) {
        AdTrackInfo trackInfo = new AdTrackInfo();
        trackInfo.setPlacementId(Integer.toString(placementId));
        Application applicationContext = JalnoRenAd.getInstance().getContext();
        AdPlacement adPlacement = AdPlacementRequestManager.getInstance(applicationContext).getAdPlacementInCache(Integer.toString(placementId));
        if (adPlacement != null) {
            TrackingInfoUtil.setPlacementDataWithAdPlacement(trackInfo, adPlacement);
        }

        // 触发广告场景
        AdTrackManager.getInstance(applicationContext).addAdTrackInfo(Const.TrackType.APP_AD_SHOW_SCENE_REACHED, trackInfo);
        LogUtil.iP(Integer.toString(placementId), () -> "AppStat: 触发记录广告允许展示时机");

        if (isShow) {
            // 触发广告成功
            AdTrackManager.getInstance(applicationContext).addAdTrackInfo(Const.TrackType.APP_AD_SHOW_SCENE_SHOWED, trackInfo);
            LogUtil.iP(Integer.toString(placementId), () -> "AppStat: 触发记录广告成功展示");
        } else {
            // 触发广告失败
            if (showFailReason != null) {
                trackInfo.setAppStatShowSceneReason(showFailReason.toString());
            }
            AdTrackManager.getInstance(applicationContext).addAdTrackInfo(Const.TrackType.APP_AD_SHOW_SCENE_UNSHOWN, trackInfo);
            LogUtil.iP(Integer.toString(placementId), () -> "AppStat: 触发记录广告展示失败：" + showFailReason);
        }
    }

    /**
     * 根据广告失败获取失败原因，没有失败原因时返回 null
     */
    @Nullable
    public static StatConst.ShowFailReason getAdFailAppStatReason(
            @NonNull BBaseAd<?, ?> baseAd) {
        // Delegates to StatConst.showFailReasonFromString; a null reason from the ad
        // short-circuits to null without calling it.
        String reasonString = baseAd.getLastFailAppStatReason();
        if (reasonString == null) {
            return null;
        }
        return StatConst.showFailReasonFromString(reasonString);
    }

    /**
     * Passes the application context, not the caller's context, on to JalnoRenAd. A null context
     * is ignored.
     */
    public static void updatePersonalData(Context context, boolean personalized) {
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        JalnoRenAd.getInstance().updatePersonalData(applicationContext, personalized);

    }

    public static void updateLimitThirdAd(boolean limitThirdAd) {
        JalnoRenAd.getInstance().updateLimitThirdAd(limitThirdAd);
    }

    public static String getVersion() {
        return JalnoRenAd.getInstance().getVersion();
    }

    // 工具方法仅供内部使用
    private static void setGlobalParam(Context context, AdAllPlacement adAllPlacement) {


        // Applies server config entries whose code and value are both non-empty. Each value must
        // parse as a JSON object, and any failure is caught for that entry alone, so the remaining
        // entries still apply. Codes not listed in the switch are ignored.
        if (null == adAllPlacement) {
            return;
        }
        List<ConfigSettingInfo> configInfos = adAllPlacement.getConfigInfos();
        if (configInfos == null) {
            return;
        }
        try {
            Iterator<ConfigSettingInfo> it = configInfos.iterator();
            while (it.hasNext()) {
                ConfigSettingInfo info = it.next();
                String code = info.getConfigCode();
                String value = info.getConfigValue();
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(value)) {
                    try {
                        JSONObject object = new JSONObject(value);
                        switch (code) {
                            case "MaterialCollect":
                                // optBoolean and optInt fall back to false and 0 for missing keys;
                                // for example, {"enable":true} sets rate 0.
                                boolean enable = object.optBoolean("enable");
                                int rate = object.optInt("rate");
                                MaterialHelper.setEnable(enable);
                                MaterialHelper.setRate(rate);
                                break;
                            case "PddUrl":
                                String link = object.optString("link");
                                if (!TextUtils.isEmpty(link)) {
                                    GlobalParam.pdd_url = link;
                                }
                                break;
                            case "CsjDisableMultiProcess":
                                int isMultiProcess = object.optInt("isMultiProcess");
                                // Only 1 disables multi-process support; 0, any other number or a
                                // missing key sets the flag to false.
                                if (isMultiProcess == 1) {
                                    GlobalParam.csj_disable_supportMultiProcess = true;
                                } else {
                                    GlobalParam.csj_disable_supportMultiProcess = false;
                                }
                                break;
                            case "ThreadPoolOptimize":
                                int maximumPoolSize = object.optInt("maximumPoolSize");
                                int keepAliveTime = object.optInt("keepAliveTime");
                                // These two values are written to shared preferences rather than
                                // applied to any in-memory object here.
                                SPUtil.putInt(context, "babybusadsdk", "maximumPoolSize", maximumPoolSize);
                                SPUtil.putInt(context, "babybusadsdk", "keepAliveTime", keepAliveTime);
                                break;
                            case "BANNER_DISABLE_RETRY":
                                boolean disbale = object.optBoolean("disable");
                                int cooldown = object.optInt("cooldown");
                                GlobalParam.bannerDisableRetry = disbale;
                                GlobalParam.bannerRetryCooldown = cooldown;
                                break;
                            case "INTERSTITIAL_RETRY_NUMBER":
                                int number = object.optInt("number");
                                GlobalParam.interstitialRetryNumber = number;
                                break;
                            case "BannerIntervalByDisableAutoRefresh":
                                boolean disableEnable = object.optBoolean("enable");
                                int disableMinute = object.optInt("minute");
                                GlobalParam.bannerInvalidEnable = disableEnable;
                                GlobalParam.bannerInvalidMinute = disableMinute;
                                break;
                            case "ErrorInfo_Filter":
                                // The list is replaced before the array is read. If "regex_array"
                                // is missing, getJSONArray throws and the filters stay empty.
                                GlobalParam.errorInfoRegexFilters = new ArrayList<>();
                                JSONArray array = object.getJSONArray("regex_array");
                                for (int i = 0; i < array.length(); i++) {
                                    GlobalParam.errorInfoRegexFilters.add(array.getString(i));
                                }
                                break;
                            case "adblocksettings":
                                // Entries are added to the existing map; keys absent from this
                                // payload keep their earlier values.
                                Iterator<String> keys = object.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String value1 = object.getString(key);
                                    GlobalParam.adxApiAdblockSettings.put(key, value1);
                                }
                                break;
                            default:
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Debug-only logging. It sorts placements by numeric id, where a pair involving a non-numeric
     * id compares as equal. It then sorts each unit list in place and logs the placement as
     * formatted JSON. Placements with no units are not logged.
     */
    private static void print(AdAllPlacement adAllPlacement) {
        if (adAllPlacement != null && adAllPlacement.getPlaces() != null) {
            try {
                Collections.sort(adAllPlacement.getPlaces(), new Comparator<AdPlacement>() {
                    public int compare(AdPlacement o1, AdPlacement o2) {
                        try {
                            int code1 = Integer.parseInt(o1.getPlacementId());
                            int code2 = Integer.parseInt(o2.getPlacementId());
                            return code1 - code2;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                });

                for (AdPlacement adPlacement : adAllPlacement.getPlaces()) {
                    if (adPlacement == null) {
                        continue;
                    }
                    final List<AdPlacement.AdUnit> adUnitList = adPlacement.getAdUnitList();
                    if (adUnitList != null && !adUnitList.isEmpty()) {
                        // bidding 单元（biddingType == 2）排在前面，其余按价格从高到低
                        Collections.sort(adUnitList, new Comparator<AdPlacement.AdUnit>() {
                            public int compare(AdPlacement.AdUnit o1, AdPlacement.AdUnit o2) {
                                if (o1 != null && o2 != null) {
                                    if (o1.getBiddingType() == 2 && o2.getBiddingType() == 2) {
                                        // Prices are scaled by 1000 and truncated to int. For 2.25
                                        // against 1.5 this gives 750, so the higher price sorts
                                        // first; prices closer than 0.001 can compare as equal.
                                        return (int) ((o2.getPrice() * 1000.0F) - (o1.getPrice() * 1000.0F));
                                    } else if (o1.getBiddingType() == 2) {
                                        return -1;
                                    } else {
                                        return o2.getBiddingType() == 2 ? 0 : (int) ((o2.getPrice() * 1000.0F) - (o1.getPrice() * 1000.0F));
                                    }
                                } else {
                                    return 0;
                                }
                            }
                        });
                        LogUtil.iP(adPlacement.getPlacementId(), "Config",
                                () -> "getAds:\n" + JsonUtil.getJsonFormatString(adPlacement.toJson().toString()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
