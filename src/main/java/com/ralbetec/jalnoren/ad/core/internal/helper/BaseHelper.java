/*
 * Base class for provider-specific ad helpers: it resets per-load state, runs the common pre-show
 * checks, and turns provider events into calls on the caller's listener and the global
 * AllAdListener. Each callbackXxx method rejects a null param, reads the provider type and unit id
 * on the calling thread, then passes a runnable to ThreadHelper.postUiThread. That runnable logs
 * the event and calls the per-request listener, then AllAdListener for request, load, show, click
 * and failure events. Both maps are read and written only inside those runnables: mRequestMap
 * times a request until its load or failure, and mBAdInfoMap keeps the BAdInfo built on load for
 * later show, click and close callbacks. load() must run before each new load so the two run-once
 * flags start cleared.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调用各代理商sdk的API辅助基类，统一分发广告回调
 */
@Keep
public abstract class BaseHelper {

    /**
     * Log tag passed to every LogUtil call in this class, next to mPlacementId.
     */
    protected static final String TAG = "Core";
    /**
     * Holds the application context taken in the constructor rather than the passed one, so a
     * helper that outlives an Activity does not keep it. isScreenOn reads the power service
     * through it.
     */
    protected Context mContext;
    /**
     * Passed to every LogUtil and StackTraceUtil call to tag output. It stays null until
     * setPlacementId is called, and the logging calls receive whatever value it has.
     */
    private String mPlacementId;
    /**
     * Start time in epoch milliseconds per request, keyed by the param object.
     * onRequestInAllListener puts it, onLoadInAllListener removes it and reports the difference,
     * and both fail paths remove it unused. For example, a request at 1000 and a load at 1350
     * report 350; a load with no entry reports 0.
     */
    private Map<AdParam.Base, Long> mRequestMap = new HashMap<>();
    /**
     * Last BAdInfo built by a load callback for each param, found by the param's equals/hashCode.
     * A second load for an equal param replaces the entry. Nothing in this class removes entries,
     * so they remain for the helper's lifetime.
     */
    private Map<AdParam.Base, BAdInfo> mBAdInfoMap = new HashMap<>();
    /**
     * Ad unit passed to each new BAdInfo and to every AllAdListener call. It is null until
     * setAdUnit, and BAdInfo objects built before then carry null.
     */
    private AdPlacement.AdUnit mAdUnit;
    /**
     * Only stored and returned here; no callback in this class reads it.
     */
    private AdTrackInfo mTrackingInfo;
    /**
     * Plain flag set through setRefresh and read through isRefresh; nothing else in this class
     * branches on it.
     */
    private boolean isRefresh;
    /**
     * Records whether the close callback already ran for the current load. It is volatile so a
     * write from a provider thread is seen on other threads. load() clears it and
     * runWhenCloseNotInvokedCallback sets it; it is protected, so subclasses may also set it
     * directly when they report a close themselves.
     */
    protected volatile boolean mCloseInvokedCallback = false;
    /**
     * 已经收到showInvoke
     */
    private volatile boolean mShowInvokedCallback = false;

    /**
     * Calls getApplicationContext at once, so a null context throws here and not later.
     */
    public BaseHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Called by destroy(); each subclass releases its provider objects here.
     */
    protected abstract void destroyAd();

    /**
     * 在加载之前摧毁原有对象
     */
    protected void destroyAdBeforeLoad() {

    }

    /**
     * 加载广告
     *
     * @param adParam 聚合参数
     */
    protected void load(AdParam.Base adParam) {
        // Both run-once flags are cleared before the destroy hook, so a close or show forced for
        // the previous ad cannot block the same forced callback for the ad about to load. An
        // override of load that does not call super keeps the old flag values.
        mCloseInvokedCallback = false;
        mShowInvokedCallback = false;
        // Hook for subclasses to drop the previous provider object before a new load; the default
        // does nothing.
        destroyAdBeforeLoad();
    }

    /**
     * 如果广告关闭没有调用，则强制调用一次
     *
     * @param runnable 正对原来的关闭回调封装的runnable
     */
    public void runWhenCloseNotInvokedCallback(Runnable runnable) {
        // The flag is set before the runnable runs, so a nested call made from inside the runnable
        // finds it true and does nothing. A null runnable still sets the flag, which blocks later
        // forced closes until the next load().
        if (!mCloseInvokedCallback) {
            mCloseInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 如果展示没有调用回调，则强制调用一次
     *
     * @param runnable 正对原来的展示回调封装的runnable
     */
    protected void runWhenShowNotInvokedCallback(Runnable runnable) {
        // Same once-per-load guard as the close variant, using the show flag that load() clears. A
        // null runnable uses up the one call.
        if (!mShowInvokedCallback) {
            mShowInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 公共检测 展示限制
     *
     * @param activity    当前 activity
     * @param param       广告参数
     * @param listener    回调接口
     * @param adNativeBean 竞价相关bean
     * @return true 表示有限制，false 表示没有限制
     */
    protected boolean checkShowLimit(Activity activity, AdParam.Base param, IAdListener.BaseListener listener, AdNativeBean adNativeBean) {
        // Checks in a fixed order and stops at the first failure: null activity, destroyed
        // activity, then not loaded. Each failure is reported through callbackRenderFail with the
        // given bean, so the listener receives onRenderFail and onFail and the global listener
        // receives render-fail and request-fail. A return of true tells the caller not to show.
        if (activity == null) {
            callbackRenderFail(param, listener, CoreErrorCode.activityIsNull, "",adNativeBean);
            return true;
        } else if (activity.isDestroyed()) {
            // The error text is built from the code and the activity's local class name, so logs
            // show which screen was already destroyed.
            callbackRenderFail(param, listener, CoreErrorCode.activityIsDestroyed, CoreErrorCode.getErrorMessage(CoreErrorCode.activityIsDestroyed,
                    activity.getLocalClassName()),adNativeBean);
            return true;
        } else if (!isLoaded()) {
            // isLoaded is checked last; a live activity with an unloaded ad gives notAvailable.
            callbackRenderFail(param, listener, CoreErrorCode.notAvailable, "",adNativeBean);
            return true;
        }
        return false;
    }

    /**
     * 公共检测 原生广告展示限制
     *
     * @param param       广告参数
     * @param listener    回调接口
     * @return true 表示有限制，false 表示没有限制
     * @param container   广告容器
     * @param adNativeBean 竞价相关bean
     */
    protected boolean checkShowLimitForNative(AdParam.Base param, IAdListener.BaseListener listener, @Nullable ViewGroup container,AdNativeBean adNativeBean) {
        // A null container passes only when the bean's provider type is AdProviderType.WEMEDIA.
        // That branch just logs and falls through to return false without reaching the isLoaded
        // check. For example, container null, WEMEDIA bean, isLoaded false gives false, while
        // container null with a null bean gives containerIsNull and true.
        if (container == null) {
            // 微媒体的广告在部分场景下可能不需要返回容器，所以提供一种特殊情况。（可以通过 BAdInfo 中的 isBaseNativeViewMode 进行判断）
            if (adNativeBean!=null && adNativeBean.getAdProviderType() == AdProviderType.WEMEDIA){
                // Info log only; the method still returns false after this line.
                LogUtil.iP(mPlacementId,()->"checkShowLimitForNative maybe isBaseNativeViewMode=false, container=null");
            } else {
                // Covers a null bean and any provider other than WEMEDIA.
                callbackRenderFail(param, listener, CoreErrorCode.containerIsNull, "",adNativeBean);
                return true;
            }
        }  else if (!isLoaded()) {
            // Reached only when a container was given, because it sits in the else branch of the
            // container check.
            callbackRenderFail(param, listener, CoreErrorCode.notAvailable, "",adNativeBean);
            return true;
        }
        return false;
    }

    /**
     * 公共检测  展示限制
     *
     * @param activity    当前 activity
     * @param param       广告参数
     * @param listener    回调接口
     * @param container   广告容器
     * @param adNativeBean 竞价相关bean
     * @return true 表示有限制，false 表示没有限制
     */
    protected boolean checkShowLimitWithContainer(Activity activity, AdParam.Base param, IAdListener.BaseListener listener, @Nullable ViewGroup container,AdNativeBean adNativeBean) {
        // Combines the activity checks of checkShowLimit with the container rule of
        // checkShowLimitForNative. The order is: null activity, destroyed activity, null container
        // (with the WEMEDIA exception), not loaded. The WEMEDIA branch again skips isLoaded and
        // returns false.
        if (activity == null) {
            callbackRenderFail(param, listener, CoreErrorCode.activityIsNull, "",adNativeBean);
            return true;
        } else if (activity.isDestroyed()) {
            // Same destroyed-activity message as in checkShowLimit, carrying the activity's local
            // class name.
            callbackRenderFail(param, listener, CoreErrorCode.activityIsDestroyed, CoreErrorCode.getErrorMessage(CoreErrorCode.activityIsDestroyed,
                    activity.getLocalClassName()),adNativeBean);
            return true;
        } else if (container == null) {
            // 微媒体的广告在部分场景下可能不需要返回容器，所以提供一种特殊情况。（可以通过 BAdInfo 中的 isBaseNativeViewMode 进行判断）
            if (adNativeBean!=null && adNativeBean.getAdProviderType() == AdProviderType.WEMEDIA){
                // Logs and lets the show go ahead; isLoaded is not checked on this path.
                LogUtil.iP(mPlacementId,()->"checkShowLimitWithContainer maybe isBaseNativeViewMode=false, container=null");
            } else {
                callbackRenderFail(param, listener, CoreErrorCode.containerIsNull, "",adNativeBean);
                return true;
            }
        }  else if (!isLoaded()) {
            // Only reached with a live activity and a non-null container.
            callbackRenderFail(param, listener, CoreErrorCode.notAvailable, "",adNativeBean);
            return true;
        }
        return false;
    }

    /**
     * 广告是否已加载完成，未加载时展示检测会回调渲染失败
     */
    public abstract boolean isLoaded();

    /**
     * 屏幕状态  正常（锁屏、息屏、被遮挡）
     */
    protected int getShowError() {
        // Picks the failure code by nested ternary. A screen that is off gives screenOff. A screen
        // that is on gives inBackground when the global config says the app is in the background,
        // and showTimeout otherwise. If isScreenOn throws internally it returns true, so the
        // result is then inBackground or showTimeout.
        return  isScreenOn() ? JalnoRenAd.getInstance().getAdConfig().isInBackground() ? CoreErrorCode.inBackground : CoreErrorCode.showTimeout : CoreErrorCode.screenOff;
    }

    /**
     * 屏幕状态  正常（锁屏、息屏、被遮挡、不可见）
     */
    protected int getShowError(SoftReference<ViewGroup> viewGroupSoftReference) {
        // A container counts as visible only when the reference is non-null, its target is still
        // present and getVisibility() is VISIBLE. INVISIBLE, GONE, a cleared soft reference and a
        // null reference all give containerIsNotVisible before the screen state is checked.
        // Otherwise the result follows the same rule as getShowError().
        if (viewGroupSoftReference != null && viewGroupSoftReference.get() != null && viewGroupSoftReference.get().getVisibility() == View.VISIBLE){
            return isScreenOn() ?  JalnoRenAd.getInstance().getAdConfig().isInBackground() ? CoreErrorCode.inBackground : CoreErrorCode.showTimeout : CoreErrorCode.screenOff;
        } else{
            return CoreErrorCode.containerIsNotVisible;
        }
    }

    /**
     * 获取广告相关信息
     *
     * @param param 广告参数对象
     * @param nativeBean   广告实体类
     */
    private BAdInfo getBAdInfo(AdParam.Base param, AdNativeBean nativeBean) {
        // Returns the BAdInfo stored at load time for this param. If none is stored, it builds one
        // from the current ad unit but does not store it, so each later lookup gets a new object.
        // A non-null bean is written onto the returned object; when that object is the stored one,
        // later lookups for the same param see the bean too.
        BAdInfo bAdInfo = mBAdInfoMap.get(param);
        if (bAdInfo == null) {
            // Happens when an event arrives for a param with no load callback yet, such as a
            // render failure before load.
            bAdInfo = new BAdInfo(getAdUnit());
        }
        if (nativeBean != null) {
            // A null bean leaves any bean set earlier unchanged, so one-argument show and click
            // overloads keep the bean from a previous call.
            bAdInfo.setAdNativeBean(nativeBean);
        }
        return bAdInfo;
    }

    /**
     * Shorthand used by click, close, skip, cached and reward callbacks that carry no bean.
     */
    private BAdInfo getBAdInfo(AdParam.Base adParam) {
        return getBAdInfo(adParam, null);
    }

    /**
     * 判断设备屏幕是否亮屏，获取失败时默认返回 true
     */
    private boolean isScreenOn() {
        // Any exception, including a null service, is printed and treated as screen on.
        // getShowError therefore falls back to a background or timeout code rather than screenOff.
        try {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            return pm.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 透传给全局的广告监听AllAdListener，接入方无需自己的广告监听即可得到广告活动的结果
     */
    private void onClickInAllListener(AdParam.Base param) {
        // Sends the click to the global AllAdListener from JalnoRenAd's config with the current ad
        // unit; nothing happens when none is registered.
        IAdListener.AllAdListener allAdListener =
                JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (allAdListener != null) {
            allAdListener.onClick(param, getAdUnit());
        }
    }

    /**
     * 透传给全局的广告监听AllAdListener，接入方无需自己的广告监听即可得到广告活动的结果
     */
    private void onLoadInAllListener(AdParam.Base param, BAdInfo bAdInfo) {
        IAdListener.AllAdListener allAdListener =
                JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        // The interval defaults to 0 when no request time was recorded, for example when
        // callbackRequest was never called for this param. Removing the entry means a second load
        // for the same param also reports 0.
        long requestInterval = 0;
        if (mRequestMap.containsKey(param)) {
            // The subtraction uses the timestamp from onRequestInAllListener, so both sides are
            // System.currentTimeMillis values.
            requestInterval = System.currentTimeMillis() - mRequestMap.get(param);
            mRequestMap.remove(param);
        }
        if (allAdListener != null) {
            // The global listener receives the bean list inside the BAdInfo just built. For loads
            // that pass no list, that list is empty.
            allAdListener.onLoad(param, getAdUnit(), bAdInfo.getAdNativeList(), requestInterval);
        }
    }

    /**
     * 透传给全局的广告监听AllAdListener，接入方无需自己的广告监听即可得到广告活动的结果
     */
    private void onRenderFailInAllListener(AdParam.Base param, int code, String msg) {
        IAdListener.AllAdListener allAdListener =
                JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        // Drops the request time so a later load for an equal param does not report a gap measured
        // from this failed request. containsKey before remove changes nothing, because remove on a
        // missing key has no effect.
        if (mRequestMap.containsKey(param)) {
            mRequestMap.remove(param);
        }
        if (allAdListener != null) {
            // Render failures also reach onRequestFailInAllListener from callbackRenderFail; this
            // call reports only the render-fail side.
            allAdListener.onRenderFail(param, getAdUnit(), code, msg);
        }
    }

    /**
     * 透传给全局的广告监听AllAdListener，接入方无需自己的广告监听即可得到广告活动的结果
     */
    private void onRequestFailInAllListener(AdParam.Base param, int code, String msg) {
        IAdListener.AllAdListener allAdListener =
                JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        // Same cleanup as the render-fail path. Whichever of the two runs first removes the entry,
        // and the second finds nothing.
        if (mRequestMap.containsKey(param)) {
            mRequestMap.remove(param);
        }
        if (allAdListener != null) {
            // Receives the message as passed in, which can be null when callbackRequestFail was
            // given null.
            allAdListener.onRequestFail(param, getAdUnit(), code, msg);
        }
    }

    /**
     * 透传给全局的广告监听AllAdListener，接入方无需自己的广告监听即可得到广告活动的结果
     */
    private void onRequestInAllListener(AdParam.Base param) {
        IAdListener.AllAdListener allAdListener =
                JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (allAdListener != null) {
            allAdListener.onRequest(param, getAdUnit());
        }
        // The timestamp is taken after the global listener returns, so time spent in that listener
        // is not counted. A second request for an equal param before its load overwrites the first
        // start time.
        mRequestMap.put(param, System.currentTimeMillis());
    }

    /**
     * 透传给全局的广告监听AllAdListener，接入方无需自己的广告监听即可得到广告活动的结果
     */
    private void onShowInAllListener(AdParam.Base param) {
        IAdListener.AllAdListener allAdListener =
                JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (allAdListener != null) {
            allAdListener.onShow(param, getAdUnit());
        }
    }

    /**
     * 返回广告 unit
     */
    public AdPlacement.AdUnit getAdUnit() {
        // Read when each BAdInfo is built, so a unit set after a load is not seen by the BAdInfo
        // already stored.
        return mAdUnit;
    }

    public void setAdUnit(AdPlacement.AdUnit adUnit) {
        this.mAdUnit = adUnit;
    }

    /**
     * 返回当前的广告位id
     */
    public String getPlacementId() {
        // Also passed as the tag for log and stack-trace output.
        return mPlacementId;
    }

    public void setPlacementId(String placementId) {
        this.mPlacementId = placementId;
    }


    /**
     * 收费广告的竞价价格
     */
    public boolean getBiddingPrice(IC2sGetPriceParam c2sGetPriceParam) {
        // Default answer when a subclass does not override it: false, with the param ignored.
        return false;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * 设置投放结果
     */
    public void setBiddingResult(AdBiddingResult result) {

    }

    /**
     * 设置最终竞得价格
     */
    public void setBiddingPrice(float biddingPrice) {

    }

    /**
     * Lifecycle hooks that do nothing unless a subclass overrides them.
     */
    public void pause() {

    }

    public void resume() {

    }

    public void pauseNoDelivery() {

    }

    public void resumeNoDelivery() {

    }

    /**
     * Only calls destroyAd. It does not clear the maps or the run-once flags; the flags are
     * cleared by the next load().
     */
    public void destroy() {
        destroyAd();
    }

    public void setTrackingInfo(AdTrackInfo trackingInfo) {
        mTrackingInfo = trackingInfo;
    }

    public AdTrackInfo getTrackingInfo() {
        return mTrackingInfo;
    }

    /**
     * 广告开始请求的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackRequest(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener) {
        // The @NonNull annotation is not checked at run time, so a null param is caught here: the
        // stack is printed, an error is logged and no listener is called. Every callbackXxx method
        // starts with this same guard.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        // Read now, on the caller's thread, so the runnable uses the values the param held when
        // the event fired.
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        // getSimpleName of the runtime subclass, so the log names the concrete provider helper.
        final String helperName = getClass().getSimpleName();
        // Listener calls and map access happen inside this runnable, not inside the calling
        // method.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 开始请求了, Helper:" + helperName + ", param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // The per-request listener is told first. onRequestInAllListener then notifies
                    // the global listener and records the start time used to measure load
                    // duration.
                    listener.onRequest(providerType);
                }
                onRequestInAllListener(param);
            }
        });
    }

    /**
     * Banner 广告 点击 回调
     * @param param 广告参数对象
     * @param listener     监听接口
     */
    protected final void callbackBannerClick(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // Uses the BAdInfo stored at load time, so the click carries the bean list
                    // from the load callback.
                    BAdInfo bAdInfo = getBAdInfo(param);
                    listener.onClick(providerType, bAdInfo);
                }
                // Click events go to the global listener even when no per-request listener was
                // passed.
                onClickInAllListener(param);
            }
        });
    }

    /**
     * Banner 广告 关闭 回调
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected void callbackBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        // Banner close defaults to manualClose=false.
        callbackBannerClose(param, listener, false);
    }

    /**
     * Banner 广告 关闭 回调
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param  manualClose 是否手动关闭
     */
    protected void callbackBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, boolean manualClose) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () ->  providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param +
                                ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // The flag is written onto the stored BAdInfo, so it stays set on that object
                    // for any later callback that looks it up.
                    bAdInfo.setManualClose(manualClose);
                    listener.onClose(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Banner 广告 请求 回调
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        // Passes a new empty list, so the BAdInfo built on load never holds a null list.
        callbackBannerLoad(param, listener, new ArrayList<>());
    }

    /**
     * Banner 广告 请求 回调
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adList 广告列表
     */
    protected final void callbackBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                // A new BAdInfo replaces any earlier one for this param, dropping a bean set on it
                // by an earlier show or click. The global listener is told before the per-request
                // listener on load, the reverse of request, show and click.
                BAdInfo bAdInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, bAdInfo);
                onLoadInAllListener(param, bAdInfo);
                if (listener != null) {
                    listener.onLoad(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Banner 广告 展示 回调
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        // A null bean keeps whatever bean the stored BAdInfo already holds.
        callbackBannerShow(param, listener, null);
    }

    /**
     * Banner 广告 展示 回调
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param nativeBean  广告实体类
     */
    protected final void callbackBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, AdNativeBean nativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () ->  providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param +
                                ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // A non-null bean is stored on the BAdInfo before the listener sees it, so
                    // later click and close callbacks for this param carry the same bean.
                    BAdInfo bAdInfo = getBAdInfo(param, nativeBean);
                    listener.onShow(providerType, bAdInfo);
                }
                // Show events are reported globally; close events in this class never are.
                onShowInAllListener(param);
            }
        });
    }

    /**
     * FloatingBanner 悬浮广告 点击 回调
     *
     * @param param 广告参数对象
     * @param listener     监听接口
     */
    protected final void callbackFloatingBannerClick(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Same path as the banner click, with a FloatingBannerListener.
                    listener.onClick(providerType, bAdInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * FloatingBanner 悬浮广告 关闭回调
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public void callbackFloatingBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        // Floating banner close defaults to manualClose=true, unlike banner close.
        callbackFloatingBannerClose(param, listener, true);
    }

    /**
     * FloatingBanner 悬浮广告 关闭回调
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param  manualClose 是否手动关闭
     */
    public void callbackFloatingBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener, boolean manualClose) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Marks the stored BAdInfo, so the flag stays on it for any later lookup of
                    // the same param.
                    bAdInfo.setManualClose(manualClose);
                    listener.onClose(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * FloatingBanner 悬浮广告 请求 回调
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackFloatingBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        // An empty list stands in for providers that return no beans.
        callbackFloatingBannerLoad(param, listener, new ArrayList<>());
    }

    /**
     * FloatingBanner 悬浮广告 请求 回调
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adList 广告列表
     */
    protected final void callbackFloatingBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener,List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                // Replaces the stored BAdInfo and notifies the global listener before the
                // per-request one.
                BAdInfo bAdInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, bAdInfo);
                onLoadInAllListener(param, bAdInfo);
                if (listener != null) {
                    listener.onLoad(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * FloatingBanner 悬浮广告 展示 回调
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackFloatingBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        // Delegates with a null bean, leaving any bean already stored.
        callbackFloatingBannerShow(param, listener, null);
    }

    /**
     * FloatingBanner 悬浮广告 展示 回调
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param nativeBean  广告实体类
     */
    protected final void callbackFloatingBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener, AdNativeBean nativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // A non-null bean becomes part of the stored BAdInfo for later callbacks.
                    BAdInfo bAdInfo = getBAdInfo(param, nativeBean);
                    listener.onShow(providerType, bAdInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * FullVideo 插屏广告
     * 广告已经缓存完毕的回调，说明此时可以调用展示
     *
     * @param param 广告参数对象
     * @param listener     监听器
     */
    protected final void callbackFullVideoCached(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 视频已缓存, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // No global event is sent for cached; only the per-request listener hears of
                    // it.
                    BAdInfo bAdInfo = getBAdInfo(param);
                    listener.onVideoCached(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * FullVideo 插屏广告 点击的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackFullVideoClick(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // Uses the BAdInfo stored by callbackFullVideoLoad, whose bean list is empty.
                    BAdInfo bAdInfo = getBAdInfo(param);
                    listener.onClick(providerType, bAdInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * FullVideo 插屏广告 关闭了的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackFullVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        // Full-screen video close defaults to manualClose=false.
        callbackFullVideoClose(param, listener, false);
    }

    /**
     * FullVideo 插屏广告 关闭了的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param manualClose 是否手动关闭
     */
    protected final void callbackFullVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener, boolean manualClose) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Written onto the stored BAdInfo before the listener reads it.
                    bAdInfo.setManualClose(manualClose);
                    listener.onClose(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * FullVideo 插屏广告 请求回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackFullVideoLoad(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () ->  providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param +
                                ",listener:" + (listener == null ? "" : listener.toString()));
                // Stores a BAdInfo with an empty list, so later show, click and close callbacks
                // still find one. The listener gets only the provider type on load.
                BAdInfo bAdInfo = new BAdInfo(getAdUnit(), new ArrayList<>());
                mBAdInfoMap.put(param, bAdInfo);
                onLoadInAllListener(param, bAdInfo);
                if (listener != null) {
                    listener.onLoad(providerType);
                }
            }
        });
    }

    /**
     * FullVideo 插屏广告 展示回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackFullVideoShow(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // There is no bean overload, so the stored BAdInfo is passed as it is.
                    BAdInfo bAdInfo = getBAdInfo(param);
                    listener.onShow(providerType, bAdInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * FullVideo 插屏广告 跳过回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackFullVideoSkip(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Skip reaches only the per-request listener; the global listener gets no skip
                    // event.
                    listener.onSkip(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Interstitial 小视频插屏 点击的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackInterstitialClick(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Uses the stored BAdInfo; a click before any load gets a new unstored one
                    // from getAdUnit.
                    listener.onClick(providerType, bAdInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * Interstitial 小视频插屏 关闭回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public void callbackInterstitialClose(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        // Interstitial close defaults to manualClose=true.
        callbackInterstitialClose(param, listener, true);
    }

    /**
     * Interstitial 小视频插屏 关闭回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param  manualClose 是否手动关闭
     */
    public void callbackInterstitialClose(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener, boolean manualClose) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () ->  providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param +
                                ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Marks the stored BAdInfo before the listener reads it.
                    bAdInfo.setManualClose(manualClose);
                    listener.onClose(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Interstitial 小视频插屏 请求回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackInterstitialLoad(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        // An empty list makes sure the stored BAdInfo is never built with null.
        callbackInterstitialLoad(param, listener, new ArrayList<>());
    }

    /**
     * Interstitial 小视频插屏 请求回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adList 广告列表
     */
    protected final void callbackInterstitialLoad(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                BAdInfo bAdInfo = new BAdInfo(getAdUnit(), adList);
                // Replaces the stored BAdInfo; the global load event, with its measured interval,
                // goes before the listener call.
                mBAdInfoMap.put(param, bAdInfo);
                onLoadInAllListener(param, bAdInfo);
                if (listener != null) {
                    listener.onLoad(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Interstitial 小视频插屏 显示的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackInterstitialShow(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        // A null bean leaves the stored one unchanged.
        callbackInterstitialShow(param, listener, null);
    }

    /**
     * Interstitial 小视频插屏 显示的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param nativeBean  广告实体类
     */
    protected final void callbackInterstitialShow(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener, AdNativeBean nativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // A non-null bean is written to the stored BAdInfo and stays for later
                    // callbacks.
                    BAdInfo bAdInfo = getBAdInfo(param, nativeBean);
                    listener.onShow(providerType, bAdInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * Native 信息流广告 关闭回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public void callbackNativeClose(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener) {
        // Native close defaults to manualClose=false.
        callbackNativeClose(param, listener, false);
    }

    /**
     * Native 信息流广告 关闭回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param  manualClose 是否手动关闭
     */
    public void callbackNativeClose(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, boolean manualClose) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Flag set on the stored BAdInfo before the listener reads it.
                    bAdInfo.setManualClose(manualClose);
                    listener.onClose(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Native 信息流广告 点击回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackNativeClick(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener) {
        // A null bean keeps the stored BAdInfo's current bean.
        callbackNativeClick(param, listener, null);
    }

    /**
     * Native 信息流广告 点击回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adNativeBean  广告实体类
     */
    protected final void callbackNativeClick(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // A non-null bean is stored, so a click can name the exact ad out of a
                    // multi-ad load.
                    BAdInfo bAdInfo = getBAdInfo(param, adNativeBean);
                    listener.onClick(providerType, bAdInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * Native 信息流广告 请求 回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adList 广告列表
     */
    protected void callbackNativeLoad(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, @NonNull List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                // adList.size() is read inside the log lambda, so a null list, which the @NonNull
                // annotation does not prevent, would throw here before the BAdInfo is stored.
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, 请求到" + adList.size() + "个广告, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                // Unlike the other load methods this one is not final, so subclasses may override
                // it; the shown version stores the list and notifies the global listener before
                // the per-request one.
                BAdInfo bAdInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, bAdInfo);
                onLoadInAllListener(param, bAdInfo);
                if (listener != null) {
                    listener.onLoad(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Native 信息流广告 显示回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackNativeShow(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener) {
        // Delegates with a null bean, leaving the stored bean unchanged.
        callbackNativeShow(param, listener, null);
    }

    /**
     * Native 信息流广告 显示回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adNativeBean 广告实体类
     */
    protected final void callbackNativeShow(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // A non-null bean is stored for later native callbacks on this param.
                    BAdInfo bAdInfo = getBAdInfo(param, adNativeBean);
                    listener.onShow(providerType, bAdInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * Splash 开屏广告 点击 回调
     *
     * @param param 广告参数对象
     * @param listener     监听接口
     */
    protected final void callbackSplashClick(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // Uses the stored BAdInfo from callbackSplashLoad.
                    BAdInfo bAdInfo = getBAdInfo(param);
                    listener.onClick(providerType, bAdInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * Splash 开屏广告 关闭了的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public void callbackSplashClose(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        // Splash close defaults to manualClose=false.
        callbackSplashClose(param, listener, false);
    }

    /**
     * Splash 开屏广告 关闭了的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param  manualClose 是否手动关闭
     */
    public void callbackSplashClose(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, boolean manualClose) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Flag written onto the stored BAdInfo before the listener reads it.
                    bAdInfo.setManualClose(manualClose);
                    listener.onClose(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Splash 开屏广告 请求 回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackSplashLoad(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        // An empty list means splash loads that pass no beans still store a BAdInfo.
        callbackSplashLoad(param, listener, new ArrayList<>());
    }

    /**
     * Splash 开屏广告 请求 回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adList 广告列表
     */
    protected final void callbackSplashLoad(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                // Replaces the stored BAdInfo; the global load event goes first, then the
                // listener.
                BAdInfo bAdInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, bAdInfo);
                onLoadInAllListener(param, bAdInfo);
                if (listener != null) {
                    listener.onLoad(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Splash 开屏广告 显示回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackSplashShow(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        // A null bean leaves the stored one in place.
        callbackSplashShow(param, listener, null);
    }

    /**
     * Splash 开屏广告 显示回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adNativeBean 广告实体类
     */
    protected final void callbackSplashShow(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // A non-null bean is stored for later callbacks.
                    BAdInfo bAdInfo = getBAdInfo(param, adNativeBean);
                    listener.onShow(providerType, bAdInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * Splash 开屏广告 超时回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public final void callbackSplashTimeOver(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 超时了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Time-over reaches only the per-request listener; it is not a failure and
                    // does not touch mRequestMap.
                    listener.onTimeOver(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Splash 开屏广告 跳过回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public final void callbackSplashSkip(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 跳过了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Skip events are not reported globally.
                    listener.onSkip(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * VideoPatch 支持播放的视频插屏的点击回调
     *
     * @param param 广告参数对象
     * @param listener     监听接口
     */
    protected final void callbackVideoPatchClick(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Uses the stored BAdInfo from callbackVideoPatchLoad.
                    listener.onClick(providerType, bAdInfo);
                }
                onClickInAllListener(param);
            }
        });
    }


    /**
     * VideoPatch 支持播放的视频插屏的关闭回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public void callbackVideoPatchClose(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        // Video patch close defaults to manualClose=false.
        callbackVideoPatchClose(param, listener, false);
    }

    /**
     * VideoPatch 支持播放的视频插屏的关闭回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param manualClose 是否手动关闭
     */
    public void callbackVideoPatchClose(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener,boolean manualClose) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () ->  providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param +
                                ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Marks the stored BAdInfo before the listener reads it.
                    bAdInfo.setManualClose(manualClose);
                    listener.onClose(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * videoPatch 支持播放的视频插屏的请求回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackVideoPatchLoad(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        // An empty list keeps the stored BAdInfo non-null in its list.
        callbackVideoPatchLoad(param, listener, new ArrayList<>());
    }

    /**
     * videoPatch 支持播放的视频插屏的请求回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adList 广告列表
     */
    protected final void callbackVideoPatchLoad(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                // Replaces the stored BAdInfo and notifies the global listener before the
                // per-request one.
                BAdInfo bAdInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, bAdInfo);
                onLoadInAllListener(param, bAdInfo);
                if (listener != null) {
                    listener.onLoad(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * VideoPatch 支持播放的视频插屏的显示回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    protected final void callbackVideoPatchShow(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        // A null bean keeps the stored one.
        callbackVideoPatchShow(param, listener, null);
    }

    /**
     * VideoPatch 支持播放的视频插屏的显示回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adNativeBean 广告实体类
     */
    protected final void callbackVideoPatchShow(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // A non-null bean is stored for later callbacks on this param.
                    BAdInfo bAdInfo = getBAdInfo(param, adNativeBean);
                    listener.onShow(providerType, bAdInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * VideoPatch 支持播放的视频插屏的跳过回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public final void callbackVideoPatchSkip(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 跳过了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Reaches only the per-request listener.
                    listener.onSkip(providerType, bAdInfo);
                }
            }
        });
    }


    /**
     * 广告渲染失败的统一调用
     *
     * @param param 广告参数对象
     * @param listener     监听接口
     * @param errorCode    错误 CODE
     */
    protected final void callbackRenderFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener,
                                            int errorCode) {
        // An empty message is replaced by the message for errorCode in the full overload.
        callbackRenderFail(param,listener,errorCode,"",null);
    }


    /**
     * 广告渲染失败的统一调用
     *
     * @param param 广告参数对象
     * @param listener     监听接口
     * @param errorCode    错误 CODE
     * @param errorMsg     错误信息
     */
    protected final void callbackRenderFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener,
                                            int errorCode, String errorMsg) {
        // Passes no bean, so the stored BAdInfo keeps its current bean.
        callbackRenderFail(param,listener,errorCode,errorMsg,null);
    }


    /**
     * 广告渲染失败的统一调用
     *
     * @param param 广告参数对象
     * @param listener     监听接口
     * @param errorCode    错误 CODE
     * @param errorMsg     错误信息，为空时使用错误码对应的信息
     * @param adNativeBean 广告实体类
     */
    protected final void callbackRenderFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener,
                                            int errorCode, String errorMsg,AdNativeBean adNativeBean) {
        // A null or empty message falls back to the text for the code. For example, checkShowLimit
        // passes "" with notAvailable, so the listener gets getErrorMessage(notAvailable). The
        // value is computed before the null-param check and used inside the runnable.
        final String finalErrorMsg = TextUtils.isEmpty(errorMsg) ? CoreErrorCode.getErrorMessage(errorCode) : errorMsg;
        // The stack is printed on every render failure, before the param check, so logs show which
        // call path failed. A null param prints it a second time in the guard below.
        StackTraceUtil.printStack(getPlacementId());
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.eP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 广告渲染失败了," +
                        "错误码：" + errorCode + "," + "错误信息：" + finalErrorMsg +
                        ", param:" + param + ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param, adNativeBean);
                    // onRenderFail then onFail, both with a non-null message; null from
                    // getErrorMessage is sent as "".
                    listener.onRenderFail(providerType, bAdInfo, errorCode, finalErrorMsg == null ? "" : finalErrorMsg);
                    listener.onFail(providerType, errorCode, finalErrorMsg == null ? "" : finalErrorMsg);
                }
                // Render-fail and request-fail both go to the global listener. Whichever runs
                // first removes the request timestamp.
                onRenderFailInAllListener(param, errorCode, finalErrorMsg);
                onRequestFailInAllListener(param, errorCode, finalErrorMsg);
            }
        });
    }


    /**
     * 广告请求失败的统一调用，错误信息取错误码对应的信息
     *
     * @param param 广告参数对象
     * @param listener     监听接口
     * @param errorCode    错误 CODE
     */
    protected final void callbackRequestFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener,
                                              int errorCode) {
        // Uses the message for the code, unlike the render-fail overload, which passes "" and
        // resolves it later.
        callbackRequestFail(param, listener, errorCode, CoreErrorCode.getErrorMessage(errorCode));
    }


    /**
     * 广告请求失败的统一调用
     *
     * @param param 广告参数对象
     * @param listener     监听接口
     * @param errorCode    错误 CODE
     * @param errorMsg 错误信息
     */
    protected final void callbackRequestFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener,
                                              int errorCode, String errorMsg) {
        // An explicit errorMsg is used as given; an empty string is not replaced here, unlike in
        // callbackRenderFail.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.eP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求广告失败了," +
                        "错误码：" + errorCode + "," + "错误信息：" + errorMsg +
                        ", param:" + param + ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // The listener gets onRequestFail then onFail, with null sent as "". The
                    // global listener receives the raw value.
                    listener.onRequestFail(providerType, errorCode, errorMsg == null ? "" : errorMsg);
                    listener.onFail(providerType, errorCode, errorMsg == null ? "" : errorMsg);
                }
                // Removes any request timestamp for this param, so a later load reports 0.
                onRequestFailInAllListener(param, errorCode, errorMsg);
            }
        });
    }

    /**
     * Native 信息流广告 渲染回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param nativeExpressObject  广告实体类
     */
    protected final void callbackNativeExpressRenderSuccess(@NonNull AdParam.Base param,
                                                            @Nullable Object nativeExpressObject, @NonNull IAdListener.NativeExpressListener listener) {
        // Native-express callbacks pass the provider object unchanged and build no BAdInfo for the
        // listener.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 渲染成功, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // Render success has no global counterpart and does not touch either map.
                    listener.onRenderSuccess(providerType, nativeExpressObject);
                }
            }
        });
    }

    /**
     * Native 信息流广告 加载
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param nativeExpressObject  广告实体类
     */
    protected final void callbackNativeExpressLoad(@NonNull AdParam.Base param,
                                                   @Nullable Object nativeExpressObject, @NonNull IAdListener.NativeExpressListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                // A BAdInfo with an empty list is stored so the global load event and interval are
                // reported like other formats. The listener, though, receives the raw provider
                // object.
                BAdInfo bAdInfo = new BAdInfo(getAdUnit(), new ArrayList<>());
                mBAdInfoMap.put(param, bAdInfo);
                onLoadInAllListener(param, bAdInfo);
                if (listener != null) {
                    listener.onLoad(providerType, nativeExpressObject);
                }
            }
        });
    }

    /**
     * Native 信息流广告 展示回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param nativeExpressObject  广告实体类
     */
    protected final void callbackNativeExpressShow(@NonNull AdParam.Base param,
                                                   @Nullable Object nativeExpressObject, @NonNull IAdListener.NativeExpressListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // The listener gets the raw object; the global listener still records a show
                    // for the param.
                    listener.onShow(providerType, nativeExpressObject);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * Native 信息流广告 广告点击
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param nativeExpressObject  广告实体类
     */
    protected final void callbackNativeExpressClick(@NonNull AdParam.Base param,
                                                    @Nullable Object nativeExpressObject, @NonNull IAdListener.NativeExpressListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // Clicks are reported globally here too, with the current ad unit.
                    listener.onClick(providerType, nativeExpressObject);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * Native 信息流广告 关闭回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param nativeExpressObject  广告实体类
     */
    protected final void callbackNativeExpressClose(@NonNull AdParam.Base param,
                                                    @Nullable Object nativeExpressObject, @NonNull IAdListener.NativeExpressListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // Close only reaches the per-request listener and carries no manualClose flag.
                    listener.onClose(providerType, nativeExpressObject);
                }
            }
        });
    }

    /**
     * Tells the listener the reward video is cached, using the stored BAdInfo, or a new unstored
     * one if no load arrived. No global event is sent.
     */
    public final void callbackRewardVideoCached(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 视频已缓存, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    listener.onVideoCached(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * Reports a click to the listener with the stored BAdInfo, then to the global listener.
     */
    public final void callbackRewardVideoClick(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    listener.onClick(providerType, bAdInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * 激励视频关闭回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public void callbackRewardVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Reward video close defaults to manualClose=true.
        callbackRewardVideoClose(param, listener, true);
    }

    /**
     * 激励视频播放完成的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public final void callbackRewardVideoComplete(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 播放完成, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Completion reaches only the per-request listener.
                    listener.onVideoComplete(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * 激励视频关闭回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param  manualClose 是否手动关闭
     */
    public void callbackRewardVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener, boolean manualClose) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // The flag is set on the stored BAdInfo before onClose.
                    bAdInfo.setManualClose(manualClose);
                    listener.onClose(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * 激励视频请求的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public final void callbackRewardVideoLoad(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // An empty list means the stored BAdInfo never holds a null list.
        callbackRewardVideoLoad(param, listener, new ArrayList<>());
    }

    /**
     * 激励视频请求的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adList 广告列表
     */
    public final void callbackRewardVideoLoad(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                BAdInfo bAdInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, bAdInfo);
                onLoadInAllListener(param, bAdInfo);
                if (listener != null) {
                    // The list is stored in the BAdInfo and sent to the global listener, but the
                    // per-request listener gets only the provider type.
                    listener.onLoad(providerType);
                }
            }
        });
    }

    /**
     * 激励视频展示的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public final void callbackRewardVideoShow(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Delegates with a null bean, keeping the stored one.
        callbackRewardVideoShow(param, listener, null);
    }

    /**
     * 激励视频展示的回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     * @param adNativeBean 竞价实体类
     */
    public final void callbackRewardVideoShow(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    // A non-null bean is stored on the BAdInfo, so later reward, close and skip
                    // callbacks carry it.
                    BAdInfo bAdInfo = getBAdInfo(param, adNativeBean);
                    listener.onShow(providerType, bAdInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * 广告跳过回调
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public final void callbackRewardVideoSkip(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 播放跳过, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // Skip reaches only the per-request listener.
                    listener.onSkip(providerType, bAdInfo);
                }
            }
        });
    }

    /**
     * 回调广告奖励验证结果
     *
     * @param param 广告参数对象
     * @param listener 监听接口
     */
    public final void callbackRewardVideoVerify(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 激励授予, param:" + param +
                        ",listener:" + (listener == null ? "" : listener.toString()));
                if (listener != null) {
                    BAdInfo bAdInfo = getBAdInfo(param);
                    // The reward event carries the stored BAdInfo, including any bean set by an
                    // earlier show, and is not sent to the global listener.
                    listener.onReward(providerType, bAdInfo);
                }
            }
        });
    }
}
