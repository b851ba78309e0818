/*
 * Shows a splash ad by loading and rendering a native feed ad through a native helper that
 * subclasses supply, and turns that helper's load, render and view events into splash callbacks.
 * load, or getBiddingPrice for client-side bidding, builds the native helper and converts the
 * splash parameters into native ones. When a load succeeds, the view is added at once if the
 * parameters ask to show after loading; otherwise a later show call adds it. addSplashView renders
 * the ad, settles the countdown duration, adds the skip view and may post a show timeout. The view
 * listener, the timeout runnable and destroyAd share flags that record whether show, render
 * failure and close have been reported, and the run-when-not-invoked wrappers check those flags.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.ISplashNativeViewListener;
import com.ralbetec.jalnoren.ad.core.NativeListenerBinder;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses only supply the native helper through getNativeHelper; every other splash operation
 * is passed to that helper or handled here.
 */
public abstract class BaseNativeSplashHelper extends BaseSplashHelper {

    //信息流广告Helper
    protected BaseNativeHelper mHelper;
    //启动页广告位参数
    private AdParam.Native mNativeParam;

    //标记广告源是否发起竞价
    private boolean mC2SBidding = false;

    /**
     * Set once onAdShow has reported the show. destroyAd reports close on its own only when this
     * is true, so an ad that never appeared gets no close from there. It is reset at each load.
     */
    private volatile boolean mShowInvokedCallback = false;

    public BaseNativeSplashHelper(Context context) {
        super(context);
    }

    /**
     * 添加显示界面
     *
     */
    private void addSplashView(String placementId, Activity activity, ViewGroup container,AdNativeBean adNativeBean) {
        LogUtil.iP_debug(placementId, () -> "BaseNativeSplashHelper addSplashView:" + System.identityHashCode(mListener) + ",param:" + System.identityHashCode(mParam) + ",helper:" + System.identityHashCode(this));
        // Rendering needs both the native helper and the converted native parameters. Without them
        // no view is shown, but the duration, skip view and show timeout below are still set up.
        if (mHelper != null) {
            if (mNativeParam != null) {
                // Cleared before every render so the show timeout and the listener below can
                // report again for this display.
                mShowOrRenderFailInvokedCallback = false;
                // The parameter duration is raised to the native slot's duration when that is
                // larger, e.g. 3 and 5 give 5, before the ad-versus-parameter choice below.
                mParam.setTimeOut(Math.max(mParam.getTimeOut(), mNativeParam.getTimeOut()));
                mHelper.show(activity, mNativeParam, container, adNativeBean, new ArrayList<>(), new ISplashNativeViewListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.iP_debug(placementId, () -> "BaseNativeSplashHelper addSplashView onAdShow:" + System.identityHashCode(mListener) + ",param:" + System.identityHashCode(mParam) + ",helper:" + System.identityHashCode(BaseNativeSplashHelper.this));
                        // Reported through the guard shared with the show timeout. The flag set
                        // afterwards lets destroyAd report close for an ad that was shown.
                        runWhenShowOrRenderFailNotInvokedCallback(() -> callbackSplashShow(mParam, mListener,adNativeBean));
                        mShowInvokedCallback = true;
                    }

                    @Override
                    public void onAdRenderFail(int code, String message) {
                        // A timeout from the native view is reported only through the guard, like
                        // the local show timeout, while any other render error is always reported.
                        // In both cases the flag is set afterwards.
                        if (code == CoreErrorCode.showTimeout) {
                            runWhenShowOrRenderFailNotInvokedCallback(()->{
                                LogUtil.iP(getPlacementId(), () -> "BaseNativeSplashHelper addSplashView onAdRenderFail");
                                callbackRenderFail(mParam, mListener,code,message,adNativeBean);
                            });
                        } else {
                            LogUtil.iP(getPlacementId(), () -> "BaseNativeSplashHelper addSplashView onAdRenderFail");
                            callbackRenderFail(mParam, mListener,code,message,adNativeBean);
                        }
                        mShowOrRenderFailInvokedCallback=true;
                    }

                    @Override
                    public void onSkip() {
                        // Skipping and the countdown running out both end the splash, so each
                        // reports its own event and then close.
                        callbackSplashSkip(mParam, mListener);
                        callbackSplashClose(mParam, mListener);
                    }

                    @Override
                    public void onTimeOver() {
                        callbackSplashTimeOver(mParam, mListener);
                        callbackSplashClose(mParam, mListener);
                    }

                    @Override
                    public void onAdClick() {
                        callbackSplashClick(mParam, mListener);
                    }

                    @Override
                    public void onAdClose() {
                        // Close goes through the same close guard that destroyAd uses. Then the
                        // countdown is destroyed and the skip view is detached from the
                        // parameters.
                        runWhenCloseNotInvokedCallback(()-> {
                            callbackSplashClose(mParam, mListener);
                            if (mCountDownManager != null) {
                                mCountDownManager.destroy();
                            }
                            if (mParam != null) {
                                mParam.setSkipView(null);
                            }
                        });
                    }

                    @Override
                    public void onEventCallBack(int event) {

                    }

                });
            }
        }
        // Worked example: an ad duration of 15 and a parameter of 5 give 15 for an OWN or WEMEDIA
        // ad and 5 for any other provider. An ad duration of 0 and a parameter of 5 give 5.
        final int timeOut;
        // 广告时长为0时用参数时长，参数时长为0时用广告时长；都不为0时自有/自媒体广告取较大值，其余取较小值
        if (mTimeOut == 0) {
            timeOut = mParam.getTimeOut();
        } else if (mParam.getTimeOut() == 0) {
            timeOut = mTimeOut;
        } else {
            final AdProviderType adProviderType = adNativeBean.getAdProviderType();
            if (AdProviderType.OWN.equals(adProviderType) || AdProviderType.WEMEDIA.equals(adProviderType)) {
                timeOut = Math.max(mTimeOut, mParam.getTimeOut());
            } else {
                timeOut = Math.min(mTimeOut, mParam.getTimeOut());
            }
        }

        mParam.setTimeOut(timeOut);

        addSkipView(container, mParam, mListener);

        // 限制广告展示超时情况
        postShowTimeout(adNativeBean);
    }

    /**
     * 构建Helper
     *
     * @param context
     * @param param
     */
    private void buildHelper(Context context, AdParam.Base param) {
        // An earlier helper, e.g. one from a previous load or bid, is destroyed before it is
        // replaced, so only one native helper is held.
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = getNativeHelper(context);
        // The native helper is linked back to this splash helper and gets the same placement id
        // and ad unit.
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        // mNativeParam is rebuilt from the base parameters on each build. load and addSplashView
        // both use it.
        mNativeParam = AdBusinessUtils.convertBaseToNative(param);
    }

    /**
     * 获取信息流广告Helper
     *
     * @return
     */
    public abstract BaseNativeHelper getNativeHelper(Context context);

    /**
     * Kept so that destroyAd and destroyAdBeforeLoad can remove the posted timeout.
     */
    private Runnable mShowTimeoutRunnable;

    /**
     * 根据预拉策略不同，进行渲染失败处理
     *
     */
    private void postShowTimeout(AdNativeBean adNativeBean) {
        // Reports a render failure, with an error taken from the splash container, through the
        // guard shared with onAdShow and onAdRenderFail.
        mShowTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                runWhenShowOrRenderFailNotInvokedCallback(() -> {
                    LogUtil.iP(getPlacementId(), () -> "BaseNativeSplashHelper ShowTimeout");
                    callbackRenderFail(mParam, mListener, getShowError(mBaseSplashContainerSoftReference), "", adNativeBean);
                });
            }
        };
        // Posted only when the splash is shown later through show(). The delay is the larger of
        // the show timeout and the duration, e.g. 3 and 5 give 5.
        if (!mParam.isShowAfterLoaded()) {
            ThreadHelper.postUiThread(mShowTimeoutRunnable, mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut());
        }
    }

    /**
     * Duration supplied by the ad itself. 0 means none, and addSplashView then uses the parameter
     * duration.
     */
    private int mTimeOut;

    public void setTimeOutFromAd(int timeOut) {
        mTimeOut = timeOut;
    }

    @Override
    public void close(Context context, boolean isCloseAll) {
        // The native helper is closed before the base splash close runs.
        if (mHelper != null) {
            mHelper.close();
        }
        super.close(context, isCloseAll);
    }

    @Override
    protected void destroyAd() {
        super.destroyAd();
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = null;
        // The pending show timeout is removed so it cannot report a render failure after
        // destruction.
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
        // If close was already reported, the listener is just dropped. Otherwise close is reported
        // here, but only for an ad that was shown, and then the listener is dropped.
        if (mCloseInvokedCallback) {
            mListener = null;
        } else {
            runWhenCloseNotInvokedCallback(() -> {
                if (mParam != null && mShowInvokedCallback) {
                    callbackSplashClose(mParam, mListener);
                    if (mCountDownManager != null) {
                        mCountDownManager.destroy();
                    }
                    if (mParam != null) {
                        mParam.setSkipView(null);
                    }
                }
                mListener = null;
            });
        }
    }

    @Override
    protected void destroyAdBeforeLoad() {
        // Before a load, only the show timeout is cancelled; the native helper is not touched.
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
    }

    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam c2sGetPriceParam) {
        final AdParam.Base param = c2sGetPriceParam.getParam();
        final Context context = c2sGetPriceParam.getContext();
        // The flag makes the following load reuse the helper built here instead of building
        // another, so the bid and the loaded ad come from the same helper.
        mC2SBidding = true;
        buildHelper(context, param);
        if (mHelper != null) {
            return mHelper.getBiddingPrice(c2sGetPriceParam);
        }
        return super.getBiddingPrice(c2sGetPriceParam);
    }

    @Override
    public void load(Context context, AdParam.Splash param, IAdListener.SplashListener listener) {
        super.load(context, param, listener);
        final String adUnitId = param.getAdUnitId();
        final ViewGroup container = param.getContainer();
        // Showing right after load needs the container up front. Otherwise the container arrives
        // later with show, so only the ad unit id is checked.
        if (param.isShowAfterLoaded()) {
            if (TextUtils.isEmpty(adUnitId) || container == null) {
                callbackRequestFail(param, listener, CoreErrorCode.adIdOrContainerIsNull);
                return;
            }
        } else {
            if (TextUtils.isEmpty(adUnitId)) {
                callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
                return;
            }
        }

        // Reset for each load so destroyAd does not report close for an ad shown in an earlier
        // load.
        mShowInvokedCallback = false;
        // 有竞价的情况下不重复初始化helper
        if (!mC2SBidding) {
            buildHelper(context, param);
        }
        // When bidding set the flag, mHelper is the one built in getBiddingPrice.
        mHelper.load(context, mNativeParam, new IAdListener.NativeListener() {
            @Override
            public int getAdFormat() {
                return 1;//广告样式
            }

            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo adInfo) {
                List<AdNativeBean> adNativeBeanList = adInfo.getAdNativeBeanListForLoad();
                // A load with a null or empty bean list is reported as a no-fill request failure.
                if (adNativeBeanList == null || adNativeBeanList.size() == 0) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                } else {
                    // For WEMEDIA ads, a nonzero audio time on the first bean becomes the ad
                    // duration that addSplashView weighs against the parameter duration.
                    if (adProviderType == AdProviderType.WEMEDIA) {
                        AdNativeContentBean adNativeContentBean = adNativeBeanList.get(0).getContent();
                        if (adNativeContentBean != null && adNativeContentBean.getAudioTime() != 0) {
                            setTimeOutFromAd(adNativeContentBean.getAudioTime());
                        }
                    }
                    callbackSplashLoad(param, listener, adNativeBeanList);
                    if (param.isShowAfterLoaded() && mHelper != null) {
                        // Show-after-load renders the first bean at once, in the current activity,
                        // with the container checked above.
                        addSplashView(mNativeParam.getPlacementId(), UIUtil.getCurrentActivity(), container, adNativeBeanList.get(0));
                    }
                }
            }

            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onFail(AdProviderType adProviderType, int errorCode, String errorMsg) {

            }

            @Override
            public void onFailAll(int errorCode, String errorMsg) {
                // The final failure goes straight to the splash listener, while per-provider
                // onFail calls are ignored.
                if (listener != null) {
                    listener.onFailAll(errorCode, errorMsg);
                }
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMsg) {
                callbackRequestFail(param, listener, errorCode, errorMsg);
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo adInfo) {

            }

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo adInfo) {

            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo adInfo) {

            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo adInfo, int errorCode, String errorMsg) {
                // A render failure from the load path is passed on with the bean carried by the ad
                // info.
                callbackRenderFail(param, listener, errorCode, errorMsg, adInfo.getAdNativeBean());
            }

            @Override
            public void setAdEventListener(BaseAdEventListener baseAdEventListener) {
                NativeListenerBinder.bind(this, baseAdEventListener);
            }
        });
        LogUtil.iP_debug(param.getPlacementId(), () -> "BaseNativeSplashHelper load:" + System.identityHashCode(mListener) + ",param:" + System.identityHashCode(mParam) + ",helper:" + System.identityHashCode(this));
    }

    @Override
    public void pause() {
        super.pause();
        if (mHelper != null) {
            mHelper.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mHelper != null) {
            mHelper.resume();
        }
    }

    @Override
    public void setBiddingPrice(float price) {
        if (mHelper != null) {
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult bidResult) {
        if (mHelper != null) {
            mHelper.setBiddingResult(bidResult);
        }
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        // Returns false without adding a view when the show limit check against this container
        // fails.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean)) return false;
        if(adNativeBean == null) {
            // With no bean given, the first bean loaded by the native helper is shown if there is
            // one.
            if (mHelper != null && mHelper.getAdNativeBeanList() != null && !mHelper.getAdNativeBeanList().isEmpty()) {
                adNativeBean = mHelper.getAdNativeBeanList().get(0);
            }
        }
        // Cleared so that close can be reported again for this display.
        mCloseInvokedCallback = false;
        addSplashView(mParam.getPlacementId(), activity, container, adNativeBean);
        return true;
    }

    @Override
    public boolean isLoaded() {
        // False until a native helper has been built and reports a loaded ad.
        return mHelper != null && mHelper.isLoaded();
    }

    @Override
    public void pauseNoDelivery() {
        // Only the base splash state is paused; unlike pause(), the native helper is not paused.
        super.pause();
    }

    @Override
    public void resumeNoDelivery() {
        super.resume();
    }
}
