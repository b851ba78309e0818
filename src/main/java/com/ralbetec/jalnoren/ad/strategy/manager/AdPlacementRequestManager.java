/*
 * Loads the ad placement configuration and hands it to a listener. The sources are tried in order:
 * a fresh network response, then the copy saved in shared preferences, then an encrypted config
 * bundled in assets. getAds reads the stored copy on a worker thread and then decides on the UI
 * thread. A secondary process or a zero timeout answers at once. Otherwise a timer starts and
 * NetManager is asked for fresh data, and the timer, a network failure or a network success
 * delivers the first result. A fresh config that arrives after that goes to overTimeSuccess.
 * Loaded configs are indexed by placement id in a shared map, and observers are run after a
 * network update.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IThirdAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacementResponse;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.ConvertUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.EncryptUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.FileUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.ProcessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.server.NetManager;

import app.download4.Md5Hasher;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Singleton whose shared state is the placement index and the observer list. Both are concurrent
 * collections, so other threads can read them while getAds refills them.
 */
public class AdPlacementRequestManager {
    private static AdPlacementRequestManager mInstance;
    private Context mContext;
    /**
     * Key under which the whole config JSON is kept in preferences. getAdAllPlacementFromSP reads
     * it and saveAllPlacementToSP writes it.
     */
    private final String SP_ALL_PLACEMENT_KEY = "ALL_PLACEMENT_KEY";
    private static final String TAG = "Config";
    /**
     * Placement id to placement index. saveAllPlacemenToMemroy rebuilds it from scratch each time
     * a config is read from preferences, from assets or from the network.
     */
    private ConcurrentHashMap<String, AdPlacement> adPlacementHashMap = new ConcurrentHashMap<>();
    /**
     * Callbacks run by notifyObservers after a network config is indexed. Copy-on-write lets that
     * loop run while other threads add or remove entries.
     */
    private CopyOnWriteArrayList<Runnable> mPlacementObserver = new CopyOnWriteArrayList<>();

    private AdPlacementRequestManager(Context context) {
        mContext = context;
    }

    /**
     * The context passed on the first call is the one kept. Context arguments on later calls are
     * ignored.
     */
    public static synchronized AdPlacementRequestManager getInstance(Context context) {
        //保证异步处理安全操作
        if (mInstance == null) {
            synchronized (AdPlacementRequestManager.class) {
                if (mInstance == null) {
                    mInstance = new AdPlacementRequestManager(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * 直接获取广告请求
     */
    public void getAds(PlacementLoadListener listener, IThirdAnalyticsEventRecorder iEventRecorder) {

        // Defaults to SUB_PS_LOAD_WAIT. A secondary process that finds nothing stored therefore
        // waits and reads once more before it falls back to assets.
        getAds(GetAdsStrategy.SUB_PS_LOAD_WAIT, listener, iEventRecorder);

    }

    /**
     * @param getAdsStrategy           获取广告的策略
     */
    public void getAds(final GetAdsStrategy getAdsStrategy, final PlacementLoadListener strategyloadListener, final IThirdAnalyticsEventRecorder thirdAnalyticsEventRecorder) {

        // Disk reads run off the UI thread. The decision then moves to the UI thread, so the
        // CountDownTimer is created on a thread with a Looper.
        ThreadHelper.postWorkThread(new Runnable() {

            // These codes only choose which analytics event success logs.
            final int SUCCESS_NEWEST_CACHE = 1;
            final int SUCCESS_LAST_CACHE = 2;
            final int SUCCESS_LOCAL_CACHE = 3;

            // Starts as local cache and becomes SUCCESS_LAST_CACHE when preferences held data. The
            // network success callback sets SUCCESS_NEWEST_CACHE, and success reads the field
            // whenever it is called.
            int status = SUCCESS_LOCAL_CACHE;

            @Override
            public void run() {
                AdAllPlacement adAllPlacement = AdPlacementRequestManager.getInstance(mContext).getAdAllPlacementFromSP();

                //非主进程没有获取到配置，可能是首次启动，主进程生成配置需要一定时间，等待5秒后再次读取
                if (adAllPlacement == null && !ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {

                    // With SUB_PS_LOAD_IMMEDIATE_LOCAL this wait is skipped and the assets copy is
                    // used right away.
                    if (getAdsStrategy == GetAdsStrategy.SUB_PS_LOAD_WAIT) {
                        try {
                            LogUtil.e(() -> "非主进程，未获取到配置。可能是首次启动，与主进程同时启动造成，线程延迟5秒后再次读取");
                            // Blocks this worker thread for 5000 ms. An interrupt only ends the
                            // wait early, and the second read still happens.
                            Thread.sleep(5000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        adAllPlacement = AdPlacementRequestManager.getInstance(mContext).getAdAllPlacementFromSP();
                    }

                }

                if (adAllPlacement == null) {
                    // The assets fallback also applies in the main process when preferences are
                    // empty.
                    adAllPlacement = AdPlacementRequestManager.getInstance(mContext).getAdAllPlacementFromAssets();

                    // This only assigns the value status already starts with, so an assets config
                    // whose platform id is 0 is still reported as local cache.
                    if (adAllPlacement != null && adAllPlacement.getTrafficPlatFormID() != 0) {
                        status = SUCCESS_LOCAL_CACHE;
                    }
                } else {
                    status = SUCCESS_LAST_CACHE;
                }

                // Effectively-final copy so the nested anonymous classes can capture it.
                AdAllPlacement finalOldStrategy = adAllPlacement;

                ThreadHelper.postUiThread(new Runnable() {
                    // Set by success or fail when they hand a result to the listener. Both deliver
                    // only while it is false. It also decides whether a later network config goes
                    // to overTimeSuccess and whether onSpUpdated fires.
                    private volatile boolean hasReturnResult = false;  // 是否已经向监听者返回过结果


                    @Override
                    public void run() {
                        //非主进程，直接根据已读取的配置返回结果，不走网络请求。
                        if (!ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
                            if (finalOldStrategy != null) {
                                //非主进程有返回。
                                LogUtil.i(TAG, () -> "!ProcessUtils.isMainProcess() success");
                                success(finalOldStrategy, status);

                            } else {
                                //非主进程没有返回，则此次放弃该类型的广告，等待主进程生成配置项目和资源。
                                LogUtil.i(TAG, () -> "!ProcessUtils.isMainProcess() fail");
                                fail();
                            }
                            return;
                        }

                        // Milliseconds to wait for the network before answering with the old
                        // config.
                        long requestAdConfigTimeout = JalnoRenAd.getInstance().getAdConfig().getRequestAdConfigTimeout();

                        // The interval equals the total time, so onTick does no work and onFinish
                        // fires once. Example: with a timeout of 3000 and a network reply after
                        // 5000, the old config is delivered at 3000 and the fresh one later
                        // through overTimeSuccess.
                        CountDownTimer timer = new CountDownTimer(requestAdConfigTimeout, requestAdConfigTimeout) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                LogUtil.i(TAG, () -> "Timer onFinish，use old strategy");
                                success(finalOldStrategy, status);
                            }
                        };

                        //有旧配置则先返回，其后继续请求
                        if (finalOldStrategy != null) {
                            // A zero timeout answers with the old config immediately, and no
                            // network request is made for this call.
                            if (requestAdConfigTimeout == 0) {
                                success(finalOldStrategy, status);
                                return;
                            }

                            LogUtil.i(TAG, () -> "getAds，start timer");
                            // Without an old config no timer starts, so the listener waits for the
                            // network outcome alone.
                            timer.start();
                        }

                        // When offline, the old config is delivered if there is one; otherwise
                        // fail is called.
                        if (NetworkUtils.isNetActive()) {

                            //埋点：请求广告配置
                            if (thirdAnalyticsEventRecorder != null) {
                                thirdAnalyticsEventRecorder.logEvent("AD_REQUEST_0B9302022AA");
                            }

                            NetManager.getInstance().getAds(thirdAnalyticsEventRecorder, new NetManager.IGetPlacesCallback() {
                                @Override
                                public void onFail(String msg) {
                                    LogUtil.i(TAG, () -> "getAds onFail" + msg);

                                    if (thirdAnalyticsEventRecorder != null) {
                                        thirdAnalyticsEventRecorder.logEvent("AD_REQUEST_FAIL_0B9302022AC");
                                    }

                                    //如果timer有配置值，不再继续执行超时任务，以老配置进行
                                    if (finalOldStrategy != null) {
                                        // The cancel is posted to the UI thread, where the timer
                                        // was started. The success call that follows is dropped if
                                        // the timer already delivered a result.
                                        ThreadHelper.postUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.i(TAG, () -> "getAds onFail，cancel timer");
                                                if (timer != null) {
                                                    timer.cancel();
                                                }
                                            }
                                        });

                                        success(finalOldStrategy, status);
                                    } else {
                                        fail();
                                    }
                                }

                                @Override
                                public void onSuccess(AdPlacementResponse httpResult) {
                                    LogUtil.i(TAG, () -> "getAds onSuccess");

                                    AdAllPlacement result = null;
                                    // A missing body or a missing data object is logged as a
                                    // failure. result stays null, and the old config is used
                                    // below.
                                    if (httpResult == null || httpResult.getData() == null) {
                                        if (thirdAnalyticsEventRecorder != null) {
                                            thirdAnalyticsEventRecorder.logEvent("AD_REQUEST_FAIL_0B9302022AC");
                                        }
                                    } else {
                                        //埋点：网络请求成功
                                        if (thirdAnalyticsEventRecorder != null) {
                                            thirdAnalyticsEventRecorder.logEvent("AD_REQUEST_SUCCESS_0B9302022AB");
                                        }

                                        // Set before success reads it, so analytics reports the
                                        // newest cache.
                                        status = SUCCESS_NEWEST_CACHE;
                                        result = httpResult.getData();

                                        // Normalising comes before indexing and notifying, so
                                        // observers see the derived unit fields.
                                        handleAllPlacement(result);

                                        saveAllPlacemenToMemroy(result);
                                        notifyObservers();

                                        AdAllPlacement finalResult = result;


                                        //延迟1秒后异步保存到 sp
                                        ThreadHelper.postWorkThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            saveAllPlacementToSP(mContext, finalResult);
                                                                            if (hasReturnResult) {
                                                                                if (strategyloadListener != null) {
                                                                                    strategyloadListener.onSpUpdated();
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                , 1000);
                                    }

                                    // With an old config the timer was started and must be
                                    // stopped, whatever the network returned.
                                    if (finalOldStrategy != null) {
                                        ThreadHelper.postUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.i(TAG, () -> "getAds onSuccess，cancel timer");
                                                if (timer != null) {
                                                    timer.cancel();
                                                }
                                            }
                                        });

                                        //如果已经用旧配置返回过结果，则通过 overTimeSuccess 通知新配置
                                        if (hasReturnResult) {
                                            if (strategyloadListener != null && result != null) {
                                                strategyloadListener.overTimeSuccess(result);
                                            }

                                            return;
                                        }
                                    }

                                    //还没有返回结果，优先使用从服务器获取的最新配置
                                    if (result != null) {
                                        success(result, status);
                                    } else {

                                        //服务器获取的配置异常，使用本地或者sp的配置
                                        if (finalOldStrategy != null) {
                                            success(finalOldStrategy, status);
                                        } else {
                                            //服务器、本地和sp都没有配置，宣告失败
                                            fail();
                                        }
                                    }
                                }
                            });
                        } else {
                            if (finalOldStrategy != null) {
                                ThreadHelper.postUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.i(TAG, () -> "getAds onFail，net is not connected");
                                        if (timer != null) {
                                            timer.cancel();
                                        }
                                    }
                                });
                                success(finalOldStrategy, status);
                            } else {
                                fail();
                            }
                        }

                    }

                    // Logs the no-cache event only in the main process. It then passes the
                    // listener the error for code "400", unless a result was already delivered.
                    private void fail() {

                        if (ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
                            //埋点：最终没有广告缓存
                            if (thirdAnalyticsEventRecorder != null) {
                                thirdAnalyticsEventRecorder.logEvent("AD_NONE_CACHE_0B9302022AG");
                            }
                        }

                        ThreadHelper.postWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                if (strategyloadListener != null && !hasReturnResult) {
                                    hasReturnResult = true;
                                    strategyloadListener.fail(ErrorCode.getErrorCode("400"));
                                }
                            }
                        });
                    }

                    // The status argument picks the analytics event in the main process only. A
                    // null result is never delivered and leaves hasReturnResult unset.
                    private void success(AdAllPlacement result, int status) {

                        if (ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
                            if (thirdAnalyticsEventRecorder != null) {
                                if (status == SUCCESS_NEWEST_CACHE) {
                                    //使用：网络拿到的最新缓存
                                    thirdAnalyticsEventRecorder.logEvent("AD_NEWEST_CACHE_0B9302022AD");
                                } else if (status == SUCCESS_LAST_CACHE) {
                                    //使用：上一次的缓存（网络获取后存在SP里的）
                                    thirdAnalyticsEventRecorder.logEvent("AD_LAST_CACHE_0B9302022AE");
                                } else if (status == SUCCESS_LOCAL_CACHE) {
                                    //使用：本地的兜底缓存
                                    thirdAnalyticsEventRecorder.logEvent("AD_LOCAL_CACHE_0B9302022AF");
                                }
                            }
                        }

                        ThreadHelper.postWorkThread(new Runnable() {
                            @Override
                            public void run() {

                                if (strategyloadListener != null && result != null && !hasReturnResult) {
                                    hasReturnResult = true;
                                    strategyloadListener.success(result);
                                }
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * Reads the bundled file, decrypts it and parses its "data" object into a config. An empty
     * file, a decryption error or a JSON error returns null, and exceptions are printed but not
     * rethrown. A parsed config is also normalised and replaces the in-memory index.
     */
    public AdAllPlacement getAdAllPlacementFromAssets() {
        AdAllPlacement result = null;
        try {
            String configStr = FileUtil.readStringFromAssets(mContext, "AdsConfig_Oversea.json");
            String processedStr;
            if (!TextUtils.isEmpty(configStr)) {
                // The file text is Base64-decoded and then decrypted with AES/ECB/PKCS5Padding and
                // no IV. The bytes become a String in the platform default charset.
                processedStr = new String(EncryptUtils.decryptBase64AES(configStr.getBytes(), "AES_KEY_PLACEHOLDER".getBytes(), "AES/ECB/PKCS5Padding", null));

                LogUtil.e(TAG, () -> "local config:" + processedStr);
            } else {
                processedStr = null;
            }

            if (!TextUtils.isEmpty(processedStr)) {
                JSONObject jsonObject = new JSONObject(processedStr);

                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    result = JsonUtil.fromJson(data.toString(), new TypeToken<AdAllPlacement>() {
                    }.getType());
                    handleAllPlacement(result);
                    saveAllPlacemenToMemroy(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * adAllPlacement must not be null, because getPlaces is called on it directly. The platform id
     * is copied to every placement and the placement id to every unit. Provider type comes from
     * the advertiser id, and hybrid type from the provider, the placement format and the style id.
     */
    public void handleAllPlacement(AdAllPlacement adAllPlacement) {
        List<AdPlacement> adPlacements = adAllPlacement.getPlaces();
        if (adPlacements == null || adPlacements.isEmpty()) {
            return;
        }
        //遍历广告位
        for (AdPlacement adPlacement : adPlacements) {
            adPlacement.setTrafficPlatFormID(adAllPlacement.getTrafficPlatFormID());
            if (adPlacement.getAdUnitList() == null || adPlacement.getAdUnitList().isEmpty()) {
                continue;
            }
            for (AdPlacement.AdUnit adUnit : adPlacement.getAdUnitList()) {
                adUnit.setPlacementId(adPlacement.getPlacementId());
                adUnit.setAdProviderType(ConvertUtil.convertAdVertiserIdToAdProviderType(adUnit.getAdVertiserID()));
                adUnit.setHybridType(ConvertUtil.convertStyleIdToHybridType(adUnit.getAdProviderType(), adPlacement.getFormat(), adUnit.getStyleID()));
                // Only OWN and WEMEDIA units get a generated five-character unit id, the first
                // five hex chars of an MD5, and a cache time of 1440. Other providers keep the
                // unit id and cache time they arrived with.
                if (AdProviderType.OWN == adUnit.getAdProviderType()) {
                    List<AdPlacement.AdUnit.AdOwnData> adOwnDataList = adUnit.getAdOwnDataList();

                    // Hashing the JSON of the own-data list gives the same id on each load while
                    // the list is unchanged. An empty or null list hashes a random UUID, so the id
                    // differs on every load.
                    adUnit.setUnitId((adOwnDataList == null || adOwnDataList.isEmpty()) ? Md5Hasher.md5(UUID.randomUUID().toString()).substring(0, 5) : Md5Hasher.md5(JsonUtil.toJson(adOwnDataList)).substring(0, 5));
                    adUnit.setCacheTime(1440);
                } else if (AdProviderType.WEMEDIA == adUnit.getAdProviderType()) {
                    //根据哈希值标记唯一性
                    adUnit.setUnitId(Md5Hasher.md5(adUnit.toString()).substring(0, 5));
                    // WEMEDIA ids come from the unit's toString, so they stay stable only while
                    // that string does.
                    adUnit.setCacheTime(1440);
                }
            }
        }
    }

    /**
     * Clearing first stops entries of an earlier config from surviving. A null or empty places
     * list leaves the map empty. Null placements and empty ids are skipped, and a duplicate id
     * keeps the later placement.
     */
    private void saveAllPlacemenToMemroy(AdAllPlacement adAllPlacement) {
        //缓存到内存中
        adPlacementHashMap.clear();

        List<AdPlacement> adPlacements = adAllPlacement.getPlaces();
        if (adPlacements == null || adPlacements.isEmpty()) {
            return;
        }
        for (AdPlacement adPlacement : adPlacements) {
            if (adPlacement != null && !TextUtils.isEmpty(adPlacement.getPlacementId())) {
                adPlacementHashMap.put(adPlacement.getPlacementId(), adPlacement);
            }
        }
    }


    /**
     * Null is ignored. An observer that is equal to one already held is not added a second time.
     */
    public void addObserver(Runnable observer) {
        if (observer == null) {
            return;
        }
        if (!mPlacementObserver.contains(observer)) {
            mPlacementObserver.add(observer);
        }
    }

    /**
     * Null is ignored, and removing an observer that was never added has no effect.
     */
    public void deleteObserver(Runnable observer) {
        if (observer == null) {
            return;
        }
        mPlacementObserver.remove(observer);
    }

    /**
     * Runs each observer synchronously on the caller's thread, in the order they were added.
     */
    public void notifyObservers() {
        for (Runnable runnable : mPlacementObserver) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }


    /**
     * Returns null when nothing is stored or parsing throws. A parsed config replaces the
     * in-memory index but is not passed through handleAllPlacement here.
     */
    public AdAllPlacement getAdAllPlacementFromSP() {
        AdAllPlacement result = null;
        try {
            String data = SPUtil.getString(mContext, "babybusadsdk", SP_ALL_PLACEMENT_KEY, "");
            if (!TextUtils.isEmpty(data)) {
                result = JsonUtil.fromJson(data, new TypeToken<AdAllPlacement>() {
                }.getType());
                saveAllPlacemenToMemroy(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stores the whole config as JSON under the fixed key. Exceptions are printed and not
     * rethrown.
     */
    public void saveAllPlacementToSP(Context context, AdAllPlacement adAllPlacement) {
        try {
            SPUtil.putString(context, "babybusadsdk", SP_ALL_PLACEMENT_KEY, JsonUtil.toJson(adAllPlacement));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the live shared map itself, so callers see later rebuilds and can change its
     * contents.
     */
    public ConcurrentHashMap<String, AdPlacement> getAdPlacementHashMap() {
        return adPlacementHashMap;
    }

    public AdPlacement getAdPlacementInCache(String placementID) {
        return adPlacementHashMap.get(placementID);
    }

    /**
     * Clears only the in-memory index; the copy in preferences stays.
     */
    public void clearAdPlacement() {
        adPlacementHashMap.clear();
    }

    /**
     * Chooses what a secondary process does when preferences hold no config.
     */
    public enum GetAdsStrategy {
        SUB_PS_LOAD_WAIT, //非主进程未获取到配置时，先睡眠等待5s，错开和主进程启动时间，再次尝试获取一次
        SUB_PS_LOAD_IMMEDIATE_LOCAL //非主进程未获取到配置时，不等待，直接使用本地广告配置
    }

    /**
     * Builds two TreeMaps keyed by the placement id parsed as an int, so both iterate in ascending
     * numeric order. Example: ids "12", "3" and "x" give keys 3 and 12, and "x" is skipped. A null
     * config or an empty places list gives two empty maps.
     */
    public Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>> getAvailablePlacementIdList(AdAllPlacement adAllPlacement) {
        Map<Integer, BPlacementConfig> placementsMap = new TreeMap<>();

        Map<Integer, AdPlacement> adPlacementMap = new TreeMap<>();

        Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>> pair = new Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>>(placementsMap, adPlacementMap);

        if (adAllPlacement == null) {
            return pair;
        }

        List<AdPlacement> adPlacements = adAllPlacement.getPlaces();

        if (adPlacements == null || adPlacements.isEmpty()) {
            return pair;
        }

        for (AdPlacement adPlacement : adPlacements) {

            if (adPlacement == null || TextUtils.isEmpty(adPlacement.getPlacementId())) {
                continue;
            }
            String placement = adPlacement.getPlacementId();

            try {
                // The id is parsed before each put. An id that fails to parse therefore leaves
                // both maps without that placement, while a throw from the BPlacementConfig
                // constructor stops the second put.
                placementsMap.put(Integer.parseInt(placement), new BPlacementConfig(adPlacement));
                adPlacementMap.put(Integer.parseInt(placement), adPlacement);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pair;
    }

    /**
     * 获取广告结果回调
     */
    public interface PlacementLoadListener {

        /**
         * Receives the config chosen by getAds on a worker thread. hasReturnResult guards this
         * call, and fail shares the same flag.
         */
        void success(AdAllPlacement result);

        /**
         * Called on a worker thread when no config is available from the network, preferences or
         * assets.
         */
        void fail(AdError code);

        /**
         * Called after the delayed preferences write, and only when a result had already been
         * delivered.
         */
        void onSpUpdated();

        /**
         * 已返回过结果后，又获取到最新配置
         *
         * @param result 最新配置
         */
        void overTimeSuccess(AdAllPlacement result);
    }
}
