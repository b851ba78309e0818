/*
 * Base for the public ad objects of each format: it binds a placement configuration to a
 * format-specific load manager and forwards lifecycle calls to it. A placement, set directly or
 * looked up by id in AdPlacementRequestManager's cache, is deduplicated and sorted;
 * getAdLoadManager then builds the manager, and an observer refreshes mAdPlacement whenever that
 * cache changes. Before a show, the checkMeetShowLimit overloads validate activity, container and
 * load state and report the first failure through the listener. After a show, handleAfterShow or
 * handleAfterShowFail record tracking and fail-limit data on a worker thread, while
 * mShowHasCallback and mFailAppStatReason hold per-show state.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.own.OwnLogRunnable;
import com.ralbetec.jalnoren.ad.strategy.api.BBaseListener;
import com.ralbetec.jalnoren.ad.strategy.api.CodeRunnable;
import com.ralbetec.jalnoren.ad.strategy.api.StatConst;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;
import com.ralbetec.jalnoren.ad.strategy.common.Const;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.manager.AdCacheManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementRequestManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdStatManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * T is the format's load manager and K the developer parameter type; mAdLoadManager stays null
 * until setAdPlacement receives a non-null placement, and until then the delegating methods return
 * false or null, or do nothing.
 */
public abstract class BBaseAd<T extends BaseAdManager, K extends AdParam.Base> {
    protected static final String TAG = "SDK";
    /**
     * Set by setContext, which falls back to the SDK context on null, and cleared by destroy; a
     * soft reference lets the context be reclaimed under memory pressure.
     */
    protected SoftReference<Context> mContextSoftReference;
    /**
     * Rebuilt by getAdLoadManager on each non-null setAdPlacement; every delegating method checks
     * it for null first.
     */
    protected T mAdLoadManager;
    /**
     * Replaced by MyRunnable on each cache change, and set to null there when the cache no longer
     * holds the current id.
     */
    protected AdPlacement mAdPlacement;
    protected K mParam;
    /**
     * 当前广告位，如果改变，那么当前类会被重复使用，需要特别处理
     */
    protected String mPlacementId;
    /**
     * Copied from the param in setParam and passed to getAdLoadManager and to the tracking cache
     * lookup, so setParam has to run before setAdPlacement for the scene to reach the manager.
     */
    protected String mScene;

    /**
     * The observer currently registered with AdPlacementRequestManager; addObserver removes the
     * previous one first, so at most one per instance is registered through it.
     */
    protected Runnable mPlacementObserver;
    /**
     * 保证show的回调只执行一次
     */
    protected volatile boolean mShowHasCallback = false;
    /**
     * 标记view是否已经显示上
     */
    protected volatile boolean mShowing = false;
    /**
     * 上次show失败原因，用于app统计show失败埋点
     */
    protected String mFailAppStatReason;

    /**
     * Builds {"adUnitList":[...]} from each unit's toJson; if a conversion throws, the trace is
     * printed and the object built so far is returned.
     */
    private static JSONObject adUnitListToJson(List<AdPlacement.AdUnit> adUnitList) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < adUnitList.size(); i++) {
                jsonArray.put(adUnitList.get(i).toJson());
            }
            jsonObject.put("adUnitList", jsonArray);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * MyRunnable holds this ad only weakly, so the registry does not keep it alive; removing the
     * earlier observer first keeps repeated setAdPlacement calls from stacking refreshes.
     */
    private void addObserver() {
        if (mPlacementObserver != null) {
            AdPlacementRequestManager.getInstance(getApplicationContext()).deleteObserver(mPlacementObserver);
            mPlacementObserver = null;
        }
        mPlacementObserver = new MyRunnable(this);
        AdPlacementRequestManager.getInstance(getApplicationContext()).addObserver(mPlacementObserver);
    }

    /**
     * Pretty-printed text of the unit list before and after deduplication.
     */
    private static String removeDuplicateLog(List originList, List newList) {
        return "removeDuplicate orginList:\n" +
                JsonUtil.getJsonFormatString(adUnitListToJson(originList).toString()) +
                "\nnewList:\n" +
                JsonUtil.getJsonFormatString(adUnitListToJson(newList).toString());
    }

    /**
     * Keeps the first occurrence of each unit in its original order, judged by AdUnit equals and
     * hashCode; for example [A, B, A, C] becomes [A, B, C]. A null list is ignored, and a diff is
     * logged only when the size changed.
     */
    private static void removeDuplicateWithOrder(String placementId, List<AdPlacement.AdUnit> adUnitList) {
        if (adUnitList == null) {
            return;
        }
        Set<AdPlacement.AdUnit> set = new HashSet<>();
        List<AdPlacement.AdUnit> newList = new ArrayList<>();
        for (AdPlacement.AdUnit unit : adUnitList) {
            // HashSet.add returns false for a unit already seen, so only first occurrences reach
            // newList.
            if (set.add(unit)) {
                newList.add(unit);
            }
        }
        if (adUnitList.size() != newList.size()) {
            LogUtil.eP(placementId, TAG, new UnitListDiffLog(adUnitList, newList));
        }
        // Rewriting the passed list in place, rather than returning newList, is what changes the
        // placement's own unit list.
        adUnitList.clear();
        adUnitList.addAll(newList);
    }

    /**
     * Checks run in order: null activity gives 508, destroyed activity gives 511 with the
     * activity's class name, and not loaded gives 507. The first failure is marked as a render
     * error, sent to the listener if there is one, and returns false; true means the show may go
     * ahead.
     */
    protected boolean checkMeetShowLimit(Activity activity, BBaseListener listener) {
        if (activity == null) {
            if (listener != null) {
                AdError error = ErrorCode.getErrorCode("508");
                error.setRenderError(true);
                listener.onFail(error);
            }
            LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
            return false;
        } else if (activity.isDestroyed()) {
            if (listener != null) {
                AdError error = ErrorCode.getErrorCode("511", activity.getLocalClassName());
                error.setRenderError(true);
                listener.onFail(error);
            }
            LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
            return false;
        }

        // Passes true, which the log labels isShowCall, so the manager can tell this show-time
        // query from the public isLoaded().
        if (!isLoaded(true)) {
            if (listener != null) {
                AdError error = ErrorCode.getErrorCode("507");
                error.setRenderError(true);
                listener.onFail(error);
            }
            LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
            return false;
        }
        return true;
    }

    /**
     * Logs state and delegates; does nothing before a placement has been set.
     */
    public void clearCache() {
        LogUtil.iP(mPlacementId, TAG, new AdStateLog(this));
        if (mAdLoadManager != null) {
            mAdLoadManager.clearCache();
        }
    }

    public void close(Context context) {
        LogUtil.iP(mPlacementId, TAG, new AdStateLog(this));
        // Only resets the showing flag; the manager and the observer are left as they are.
        mShowing = false;
    }

    /**
     * 销毁
     */
    @Deprecated
    public void destroy(Context context) {
        // Destroys the manager, unregisters the placement observer so MyRunnable stops firing, and
        // clears the showing flag and the context reference.
        LogUtil.iP(mPlacementId, TAG, new AdStateLog(this));
        if (mAdLoadManager != null) {
            LogUtil.iP(mPlacementId + "", TAG, new AdStateLog(this));
            mAdLoadManager.destroy(context);
        }
        if (mPlacementObserver != null) {
            AdPlacementRequestManager.getInstance(context).deleteObserver(mPlacementObserver);
            mPlacementObserver = null;
        }
        mShowing = false;
        mContextSoftReference = null;
    }

    /**
     * Maps a show error to a stat category: 303, 304 and 507 become LIMITED, 501 becomes
     * NOT_FILLED, and every other code becomes OTHER_CALLER_FAULT. For example, an unloaded ad
     * rejected by checkMeetShowLimit (507) gives LIMITED, while a destroyed activity (511) gives
     * OTHER_CALLER_FAULT. The value stays until cleanAppStatFailReason runs; error must be
     * non-null.
     */
    protected void failToAppStatReason(AdError error) {
        switch (error.getCode()) {
            case "303":
            case "304":
            case "507":
                mFailAppStatReason = StatConst.ShowFailReason.LIMITED.toString();
                break;
            case "501":
                mFailAppStatReason = StatConst.ShowFailReason.NOT_FILLED.toString();
                break;
            default:
                mFailAppStatReason = StatConst.ShowFailReason.OTHER_CALLER_FAULT.toString();
                break;
        }
    }

    /**
     * Looks up the cache entry by unit id, hybrid type and native bean, and returns null when the
     * info or its unit is missing or when any step from cache bean to helper to tracking info is
     * null.
     */
    protected AdTrackInfo getAdTrackInfo(BAdInfo bAdInfo) {
        AdCacheBean adCacheBean = null;
        if (bAdInfo != null && bAdInfo.getAdUnit() != null) {
            adCacheBean = getAdCacheBeanForTrack(bAdInfo.getAdUnit().unitId, bAdInfo.getAdUnit().getHybridType(), bAdInfo.getAdNativeBean());
        }
        if (adCacheBean == null || adCacheBean.getBaseHelper() == null || adCacheBean.getBaseHelper().getTrackingInfo() == null) {
            return null;
        }
        return adCacheBean.getBaseHelper().getTrackingInfo();
    }

    @Keep
    public BAdInfo getAvailableBAdInfo() {
        // Null before a placement has been set.
        return mAdLoadManager != null ? mAdLoadManager.getAvailableBAdInfo() : null;
    }

    protected void handleAfterShow(final AdTrackInfo trackInfo, AdPlacement.AdUnit adUnit, BAdInfo adInfo) {
        // Stays 0 unless every link to the native content is present and carries a non-zero
        // material id.
        int materialId = 0;
        if (adInfo != null && adInfo.getAdNativeBean() != null && adInfo.getAdNativeBean().getContent() != null && adInfo.getAdNativeBean().getContent().getMaterialId() != 0) {
            materialId = adInfo.getAdNativeBean().getContent().getMaterialId();
        }

        // A final copy is needed so the anonymous Runnable below can capture it.
        final int finalMaterialID = materialId;
        LogUtil.iP(mPlacementId, new CodeRunnable(finalMaterialID));
        if (trackInfo != null) {
            // Clickable items are registered synchronously, before the delayed worker task below
            // runs.
            AdStatManager.getInstance().addClickableItemsImmediatelyOnShow(trackInfo);
        }

        // 展示2秒后在工作线程中更新失败记录与追踪数据
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                if (trackInfo != null) {
                    // 展示成功后清除该广告源的展示失败记录
                    AdFailManager.getInstance(JalnoRenAd.getInstance().getContext()).resetSourceShowFail(trackInfo.getPlacementId(), trackInfo.getAdUnitId());

                    TrackingInfoUtil.fillTrackingInfoInHandleAfterAdSourceShow(JalnoRenAd.getInstance().getContext(), trackInfo, finalMaterialID);
                    TrackingInfoUtil.setSourceDataWhenShow(trackInfo, adUnit);
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_SHOW_TYPE, trackInfo);
                }
            }
        }, 2000);
    }

    /**
     * Mirrors handleAfterShow, but it posts without a delay, records a source show failure instead
     * of resetting one, and adds an error track record; with a null trackInfo only the material id
     * is computed.
     */
    protected void handleAfterShowFail(final AdTrackInfo trackInfo, BAdInfo adInfo) {
        int materialId = 0;
        if (adInfo != null && adInfo.getAdNativeBean() != null && adInfo.getAdNativeBean().getContent() != null && adInfo.getAdNativeBean().getContent().getMaterialId() != 0) {
            materialId = adInfo.getAdNativeBean().getContent().getMaterialId();
        }
        final int finalMaterialID = materialId;
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                if (trackInfo != null) {
                    // 记录该广告源的展示失败
                    AdFailManager.getInstance(JalnoRenAd.getInstance().getContext())
                            .saveForSourceShowFail(trackInfo.getFormat(), trackInfo.getPlacementId(), trackInfo.getAdUnitId());
                    TrackingInfoUtil.fillTrackingInfoInHandleAfterAdSourceShow(JalnoRenAd.getInstance().getContext(), trackInfo, finalMaterialID);
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfoForError(Const.TrackType.AD_SHOW_FAIL_TYPE, trackInfo);
                }
            }
        });
    }

    @Keep
    public boolean isLoaded() {
        // The public query passes false, unlike the show checks, which pass true.
        return isLoaded(false);
    }

    @Keep
    public boolean isLoading() {
        // False when there is no manager yet; the result is also written to the API log.
        boolean isLoading = mAdLoadManager != null ? mAdLoadManager.isLoading() : false;
        CommonSDKUtil.apiLog(mPlacementId,
                AdFormat.getFormatName(mAdPlacement),
                "is_loading",
                String.valueOf(isLoading),
                this);
        return isLoading;
    }

    @Keep
    public boolean isShowing() {
        // Returns the flag that close and destroy reset to false, after writing it to the API log.
        CommonSDKUtil.apiLog(mPlacementId,
                AdFormat.getFormatName(mAdPlacement),
                "is_showing",
                String.valueOf(mShowing),
                this);
        return mShowing;
    }

    @Keep
    public boolean isWeMediaSuccessAndOtherFail() {
        // The base implementation always reports false.
        return false;
    }

    /**
     * 暂停
     */
    public void pause(Activity activity) {
        // Delegates to the manager; does nothing before a placement has been set.
        LogUtil.iP(mPlacementId, TAG, new AdStateLog(this));
        if (mAdLoadManager != null) {
            mAdLoadManager.pause(activity);
        }
    }

    /**
     * 恢复
     */
    public void resume(Activity activity) {
        // Delegates to the manager; does nothing before a placement has been set.
        LogUtil.iP(mPlacementId, TAG, new AdStateLog(this));
        if (mAdLoadManager != null) {
            mAdLoadManager.resume(activity);
        }
    }

    /**
     * 仅在show尚未回调时执行一次runnable
     */
    protected void runShowWhenHasNotCallback(Runnable runnable) {
        // The flag is set before the null check, so even a null runnable uses up the single call;
        // setShowHasCallback(false) makes it run again.
        if (!mShowHasCallback) {
            mShowHasCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Deprecated
    @Keep
    public void setAdPlacement(AdPlacement adPlacement) {
        // A null placement leaves the current placement, id and manager unchanged, though the
        // observer is still re-registered below. If deduplication or sorting throws, the trace is
        // printed and the placement is still stored.
        if (adPlacement != null) {
            try {
                verifyAdPlacement(adPlacement);
                sortAdPlacement(adPlacement);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdPlacement = adPlacement;
            mPlacementId = adPlacement.getPlacementId();
            // A new manager is built with the scene from the last setParam call.
            mAdLoadManager = getAdLoadManager(getApplicationContext(), mPlacementId, mScene);
            LogUtil.iP(mPlacementId + "", TAG, new AdStateLog(this));
        }
        //加强维护，则每次关系变化都需要更新对应的内存缓存数据
        addObserver();
    }

    @Keep
    public void setAdPlacementId(int adPlacementId) {
        // The int id becomes the string cache key; an id missing from the cache yields null, which
        // setAdPlacement treats as no change.
        AdPlacement adPlacement = AdPlacementRequestManager.getInstance(getApplicationContext()).getAdPlacementInCache(String.valueOf(adPlacementId));
        LogUtil.iP(adPlacementId + "", TAG, new AdPlacementIdLog(this, adPlacement));
        setAdPlacement(adPlacement);
    }

    /**
     * 添加Context
     */
    public void setContext(Context context) {
        // A null context falls back to the SDK's global context.
        if (context != null) {
            mContextSoftReference = new SoftReference<>(context);
        } else {
            mContextSoftReference = new SoftReference<>(JalnoRenAd.getInstance().getContext());
        }
    }

    /**
     * 开发者关心的参数，如场景
     */
    @Keep
    public void setParam(K param) {
        // State is logged before the change. A null param clears mParam but keeps the previous
        // scene, because the scene is copied only from a non-null param.
        LogUtil.iP(mPlacementId, TAG, new AdStateLog(this));
        this.mParam = param;
        if (param != null) {
            this.mScene = param.getScene();
        }
    }

    /**
     * Subclasses return the format's load manager for the placement id and scene; setAdPlacement
     * calls it.
     */
    protected abstract T getAdLoadManager(Context context, String placementId, String scene);

    public Context getApplicationContext() {
        // Always the SDK's global context, not the one given to setContext.
        return JalnoRenAd.getInstance().getContext();
    }

    private boolean isLoaded(boolean showHasNotCallback) {
        // False when there is no manager yet; the result and the show flag are both logged.
        boolean isLoaded = mAdLoadManager != null ? mAdLoadManager.isLoaded(showHasNotCallback) : false;
        CommonSDKUtil.apiLog(mPlacementId,
                AdFormat.getFormatName(mAdPlacement),
                "is_loaded",
                "isLoaded:" + isLoaded + ",isShowCall:" + showHasNotCallback,
                this);
        return isLoaded;
    }

    protected void cleanAppStatFailReason() {
        // Resets the reason that getLastFailAppStatReason reports.
        mFailAppStatReason = null;
    }

    @Nullable
    public String getLastFailAppStatReason() {
        // Null until failToAppStatReason has run, and again after cleanAppStatFailReason.
        return mFailAppStatReason;
    }

    /**
     * Placement-cache observer. Being static, it keeps no implicit reference to the ad and reaches
     * it only through the weak reference. On each run it re-reads the placement for the ad's
     * current id, deduplicates and sorts it, and replaces mAdPlacement, even with null; the load
     * manager is not rebuilt here.
     */
    static class MyRunnable implements Runnable {
        WeakReference<BBaseAd> reference;

        public MyRunnable(BBaseAd adManager) {
            reference = new WeakReference<>(adManager);
        }

        @Override
        public void run() {
            // Once the ad has been garbage-collected, the notification is ignored.
            if (reference != null && reference.get() != null) {
                BBaseAd manager = reference.get();
                AdPlacement adPlacement = AdPlacementRequestManager.getInstance(manager.getApplicationContext()).getAdPlacementInCache(String.valueOf(manager.mPlacementId));
                if (adPlacement != null) {
                    try {
                        manager.verifyAdPlacement(adPlacement);
                        manager.sortAdPlacement(adPlacement);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                manager.mAdPlacement = adPlacement;
                LogUtil.iP(String.valueOf(manager.mPlacementId), TAG, new AdStateLog(manager));
            }
        }

        /**
         * Log text showing the refreshed placement.
         */
        private static String updateAdPlacementLog(BBaseAd baseAd) {
            return "update mAdPlacement:" + baseAd.mAdPlacement;
        }

    }

    protected void setShowHasCallback(boolean showHasCallback) {
        // Passing false rearms runShowWhenHasNotCallback for the next show.
        this.mShowHasCallback = showHasCallback;
    }

    /**
     * 按照出价从大到小排序，biddingType为2的广告单元排在前面
     */
    protected void sortAdPlacement(AdPlacement adPlacement) {
        // Sorts the unit list in place. When both units have biddingType 2, or neither has, prices
        // are compared after scaling by 1000 and truncating to int; for example, o1 = 1.0 and o2 =
        // 2.5 gives 2500 - 1000 = 1500, so o1 goes after o2. Prices that differ by less than
        // 0.001, such as 1.2345 and 1.2341 (difference 0.4), compare as equal. A pair with a null
        // unit also compares as equal.
        Collections.sort(adPlacement.getAdUnitList(), new Comparator<AdPlacement.AdUnit>() {
            @Override
            public int compare(AdPlacement.AdUnit o1, AdPlacement.AdUnit o2) {
                if (o1 != null && o2 != null) {
                    if (o1.getBiddingType() == 2 && o2.getBiddingType() == 2) {
                        return (int) (o2.getPrice() * 1000 - o1.getPrice() * 1000);
                    } else if (o1.getBiddingType() == 2) {
                        return -1;
                    } else if (o2.getBiddingType() == 2) {
                        return 0;
                    } else {
                        return (int) (o2.getPrice() * 1000 - o1.getPrice() * 1000);
                    }
                }
                return 0;
            }
        });
    }

    /**
     * 切换到主线程执行
     */
    protected boolean swichToMainThread(final RunnableForBoolean runnable) {
        // On the main thread the runnable's result is returned directly. Otherwise the work is
        // logged and posted to the UI thread, and false is returned at once, so the caller never
        // sees the posted run's result.
        if (ThreadHelper.isMainThread()) {
            return runnable.run();
        } else {
            LogUtil.eP(mPlacementId, TAG, OwnLogRunnable.INSTANCE);
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
            return false;
        }
    }

    /**
     * Work whose boolean result swichToMainThread returns when it runs synchronously.
     */
    public interface RunnableForBoolean {
        boolean run();
    }

    protected void verifyAdPlacement(AdPlacement adPlacement) {
        // The only check made here is deduplication, applied in place to the placement's own list;
        // adPlacement must be non-null.
        CopyOnWriteArrayList<AdPlacement.AdUnit> adUnitList = adPlacement.getAdUnitList();
        //下发的配置可能出现重复的广告单元，去重并保持原有顺序
        String placementId = adPlacement.getPlacementId();
        removeDuplicateWithOrder(placementId, adUnitList);
    }

    /**
     * Same sequence as the two-argument overload, with a null container check (509) added between
     * the destroyed-activity check and the load check.
     */
    protected boolean checkMeetShowLimit(Activity activity, ViewGroup container, BBaseListener listener) {
        if (activity == null) {
            if (listener != null) {
                AdError error = ErrorCode.getErrorCode("508");
                error.setRenderError(true);
                listener.onFail(error);
            }
            LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
            return false;
        } else if (activity.isDestroyed()) {
            if (listener != null) {
                AdError error = ErrorCode.getErrorCode("511", activity.getLocalClassName());
                error.setRenderError(true);
                listener.onFail(error);
            }
            LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
            return false;
        } else if (container == null) {
            if (listener != null) {
                AdError error = ErrorCode.getErrorCode("509");
                error.setRenderError(true);
                listener.onFail(error);
            }
            LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
            return false;
        }

        if (!isLoaded(true)) {
            if (listener != null) {
                AdError error = ErrorCode.getErrorCode("507");
                error.setRenderError(true);
                listener.onFail(error);
            }
            LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
            return false;
        }
        return true;
    }

    /**
     * Same checks as the container overload, except that a null container is accepted, and only
     * logged at info level, when the native bean's provider is WEMEDIA. A null bean with a null
     * container still fails with 509.
     */
    protected boolean checkMeetShowLimit(Activity activity, ViewGroup container, AdNativeBean adNativeBean, BBaseListener listener) {
        if (activity == null) {
            if (listener != null) {
                AdError error = ErrorCode.getErrorCode("508");
                error.setRenderError(true);
                listener.onFail(error);
            }
            LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
            return false;
        } else if (activity.isDestroyed()) {
            if (listener != null) {
                AdError error = ErrorCode.getErrorCode("511", activity.getLocalClassName());
                error.setRenderError(true);
                listener.onFail(error);
            }
            LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
            return false;
        } else if (container == null) {
            if (adNativeBean == null || adNativeBean.getAdProviderType() != AdProviderType.WEMEDIA) {
                //非WEMEDIA广告且container为空时视为错误，WEMEDIA广告允许container为空
                if (listener != null) {
                    AdError error = ErrorCode.getErrorCode("509");
                    error.setRenderError(true);
                    listener.onFail(error);
                }
                LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
                return false;
            } else {
                LogUtil.iP(mPlacementId, OwnLogRunnable.INSTANCE);
            }
        }

        if (!isLoaded(true)) {
            if (listener != null) {
                AdError error = ErrorCode.getErrorCode("507");
                error.setRenderError(true);
                listener.onFail(error);
            }
            LogUtil.eP(mPlacementId, OwnLogRunnable.INSTANCE);
            return false;
        }
        return true;
    }

    private AdCacheBean getAdCacheBeanForTrack(String unitId, int hybridType, AdNativeBean adNativeBean) {
        // The key combines the placement id, the scene from setParam, the unit id, the hybrid type
        // and the native bean.
        return AdCacheManager.getInstance().getTrackingInfoAndRemove(mPlacementId, mScene, unitId, hybridType, adNativeBean);
    }

    /**
     * The show-check message helpers below each return a fixed string.
     */
    private static String activityIsNullMessage() {
        return "activity is null";
    }

    private static String nativeViewModeContainerNullMessage() {
        return "maybe isBaseNativeViewMode=false, container=null";
    }

    private static String containerIsNullMessage2() {
        return "container is null";
    }

    private static String isLoadedFalseMessage3() {
        return "isLoaded is false";
    }

    private static String activityIsDestroyedMessage() {
        return "activity is destroyed";
    }

    private static String isLoadedFalseMessage() {
        return "isLoaded is false";
    }

    private static String activityIsNullMessage2() {
        return "activity is null";
    }

    private static String activityIsDestroyedMessage2() {
        return "activity is destroyed";
    }

    private static String containerIsNullMessage() {
        return "container is null";
    }

    private static String isLoadedFalseMessage2() {
        return "isLoaded is false";
    }

    private static String activityIsNullMessage3() {
        return "activity is null";
    }

    private static String activityIsDestroyedMessage3() {
        return "activity is destroyed";
    }

    /**
     * The instance log helpers below add this object's toString or its manager's to a fixed
     * prefix.
     */
    private String clearCacheLog() {
        return "clearCache," + this;
    }

    private String closeLog() {
        return "close," + this;
    }

    private String destroyLog() {
        return "destroy," + this;
    }

    private String destroyAdLoadManagerLog() {
        return "destroy mAdLoadManager:" + mAdLoadManager;
    }

    private static String handleAfterShowLog(int finalMaterialID) {
        return "handleAfterShow finalMaterialID ："+finalMaterialID;
    }

    private String pauseLog() {
        return "pause," + this;
    }

    private String resumeLog() {
        return "resume," + this;
    }

    private String setAdPlacementManagerLog() {
        return "setAdPlacementId mAdLoadManager:" + mAdLoadManager;
    }

    private String setAdPlacementIdLog(AdPlacement adPlacement) {
        return "setAdPlacementId adPlacement:" + adPlacement + "," + this;
    }

    private String setParamLog() {
        return "setParam:" + this;
    }

    private static String swichToMainThreadLog() {
        return "show not in mainThread，result is not precise";
    }
}
