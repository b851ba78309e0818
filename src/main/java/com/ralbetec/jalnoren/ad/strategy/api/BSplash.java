/*
 * Splash-format ad that checks its inputs, hands loading and showing to a SplashAdLoadManager held
 * by the base class, and relays each result to a BSplashListener. load(Context) stores the context
 * and runs the private load, which builds a SplashLoadListener, starts its countdown when a
 * positive timeout is set, and calls loadAd. show routes to showInMainThread, which checks show
 * limits and wires a SplashAdEventListener that forwards events and records tracking and material
 * exposure and clicks. mListener, mShowing and the inherited placement, param, context and manager
 * fields are shared across these paths. A listener must be set before load, or the load stops with
 * code 401.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.own.OwnLogRunnable;
import com.ralbetec.jalnoren.ad.strategy.base.BBaseAd;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.material.MaterialHelper;
import com.ralbetec.android.ad.ui.library.bean.MaterialInfoBean;
import com.ralbetec.jalnoren.ad.strategy.common.Const;
import com.ralbetec.jalnoren.ad.strategy.type.splash.SplashAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.splash.SplashAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.type.splash.SplashLoadListener;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.List;

/**
 * 开屏广告
 *
 */
public class BSplash extends BBaseAd<SplashAdLoadManager, AdParam.Splash> implements IBaseAd {
    /**
     * Target of every load and show callback; each callback checks it for null, but the private
     * load refuses to start while it is null.
     */
    private BSplashListener mListener;

    /**
     * The base class closes first, then the load manager; with no manager, only an error is
     * logged.
     */
    @Override
    public void close(Context context) {
        LogUtil.iP(mPlacementId, "SDK", this::closeLogMessage);
        super.close(context);
        if (mAdLoadManager != null) {
            mAdLoadManager.close(context);
        } else {
            LogUtil.eP(mPlacementId, "SDK", OwnLogRunnable.INSTANCE);
        }
    }

    /**
     * 广告信息获取
     *
     * @param context Context
     */
    public void load(Context context) {
        // The context is stored before the internal load runs, because that load's first check
        // reads the held context reference.
        setContext(context);
        load(false);
    }


    /**
     * 设置 listener 监听广告的各种状态
     *
     * @param listener listener
     */
    public void setListener(BSplashListener listener) {
        LogUtil.iP(mPlacementId, "SDK", () -> setListenerLogMessage(listener));
        // Callbacks already posted read this field when they run, so a listener swapped in
        // mid-load receives those pending results.
        this.mListener = listener;
    }

    /**
     * Base-class factory hook that supplies the splash manager for this placement and callback.
     */
    @Override
    protected SplashAdLoadManager getAdLoadManager(Context context, String placementId, String callback) {
        return SplashAdLoadManager.getInstance(context, placementId, callback);
    }

    /**
     * isPreload is false from the public load and true from the delayed reload after close; it
     * goes to the manager and onto each BAdInfo, so the listener can tell the two apart.
     */
    private void load(boolean isPreload) {
        // Clears any earlier failure reason so a fresh request does not report a stale one;
        // failToAppStatReason sets it again on failure.
        cleanAppStatFailReason();
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                "request", "start", isPreload, this);
        // A missing context (or one already cleared), placement, param or listener aborts the
        // request. When the listener is the missing piece, the posted failure finds it null and
        // does nothing.
        if (mContextSoftReference == null || mContextSoftReference.get() == null
                || mAdPlacement == null || mParam == null
                || mListener == null) {
            LogUtil.e(() -> loadContextLogMessage());
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFail(ErrorCode.getErrorCode("401"));
                    }
                }
            });
            return;
        }

        // Manager callbacks may come from any thread, so each one posts to the UI thread before it
        // touches mListener.
        SplashLoadListener loadListener = new SplashLoadListener() {
            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> adNativeBeans) {
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // Only the chosen ad unit reaches the listener, wrapped in BAdInfo;
                            // the native bean list is not passed on.
                            BAdInfo baseAdInfo = new BAdInfo(adUnit);
                            baseAdInfo.setPreLoad(isPreload);
                            mListener.onLoad(baseAdInfo);
                        }
                    }
                });
            }

            @Override
            public void onFail(AdError adError) {
                // The manager's failure state and the failure reason are recorded right away,
                // before the UI post, even when no listener is set.
                if (mAdLoadManager != null) {
                    mAdLoadManager.setLoadFail(adError);
                }
                failToAppStatReason(adError);

                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFail(adError);
                        }
                    }
                });
            }

            @Override
            public void onTimeout(String message) {
                // A timeout reaches the listener as the error for code 301, and the manager then
                // sends the timeout message on.
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFail(ErrorCode.getErrorCode("301"));
                        }
                    }
                });
                if (mAdLoadManager != null) {
                    mAdLoadManager.sendRequestTimeoutAgent(message);
                }
            }
        };
        // The countdown starts only for a positive timeout; for example, getLoadTimeOut() of 3000
        // calls startCountDown(3000), while 0 starts no timer.
        if (mParam.getLoadTimeOut() > 0) {
            loadListener.startCountDown(mParam.getLoadTimeOut());
        }

        if (mAdLoadManager != null) {
            // The show-callback flag is cleared on every request, before loadAd, so state from a
            // previous show does not carry into this load.
            setShowHasCallback(false);
            mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam, loadListener, isPreload);
        } else {
            // With no manager, only a log is written; this path sends the listener no callback.
            LogUtil.e(() -> loadAdLogMessage());
        }
    }

    /**
     * 显示广告
     *
     * @param activity  activity
     * @param container 容器
     * @return isShow
     */
    public boolean show(Activity activity, ViewGroup container) {
        // The boolean from showInMainThread is what show returns.
        return swichToMainThread(() -> showInMainThread(activity, container));
    }

    private boolean showInMainThread(Activity activity, ViewGroup container) {
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                "impression", "start", this);

        // The limit check also receives the listener; on failure, only an impression-fail log is
        // written here.
        if (!checkMeetShowLimit(activity, container, mListener)) {
            // 检查不合法
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                    "impression", "fail", this);
            return false;
        }

        // A new event listener is made for each show; its two fields keep the tracking info and
        // material of that impression for the later callbacks.
        SplashAdEventListener splashAdEventListener = new SplashAdEventListener() {

            AdTrackInfo mAdTrackingInfo;
            MaterialInfoBean mMaterialInfoBean;

            @Override
            public void onShow(BAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onShow(adInfo);
                }

                // Tracking info is computed only on the first onShow of this listener and reused
                // after that.
                if (mAdTrackingInfo == null) {
                    mAdTrackingInfo = getAdTrackInfo(adInfo);
                }
                AdPlacement.AdUnit adUnit = (adInfo != null)
                        ? adInfo.getAdUnit()
                        : null;
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "success", "");
                // handleAfterShow is wrapped, so it runs only through runShowWhenHasNotCallback.
                runShowWhenHasNotCallback(new Runnable() {
                    @Override
                    public void run() {
                        handleAfterShow(mAdTrackingInfo, adUnit, adInfo);
                    }
                });
                // Material info is looked up from the shown ad; exposure is sent only when one is
                // found.
                mMaterialInfoBean = MaterialHelper.getMaterialInfoBean(adInfo);
                if (mMaterialInfoBean != null) {
                    mMaterialInfoBean.sendExposure();
                }
            }

            @Override
            public void onRenderFail(BAdInfo adInfo, AdError adError) {
                // mShowing is cleared before the listener hears of the failure.
                mShowing = false;

                if (adError != null) {
                    // The error is flagged as a render error so the listener can tell a show
                    // failure from a load failure.
                    adError.setRenderError(true);
                }
                if (mListener != null) {
                    mListener.onFail(adError);
                }
                // The tracking info is replaced from this ad info; the error is stored and
                // handleAfterShowFail runs only when that info is non-null.
                mAdTrackingInfo = getAdTrackInfo(adInfo);
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression",
                        "fail", (adError != null) ? adError.toString() : "");
                if (mAdTrackingInfo != null) {
                    mAdTrackingInfo.setAdError(adError);
                    handleAfterShowFail(mAdTrackingInfo, adInfo);
                }
            }

            @Override
            public void onClose(BAdInfo adInfo) {
                mShowing = false;
                if (mListener != null) {
                    mListener.onClose(adInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "close", "success", "");

                // With preLoadNext set, a preload load(true) is posted to the UI thread 500 ms
                // after close and reuses the same context, placement, param and listener.
                if (mParam != null && mParam.isPreLoadNext()) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            load(true);
                        }
                    }, 500L);
                }
            }

            @Override
            public void onClick(BAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onClick(adInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "click", "success", "");
                // Click details are filled into the tracking info taken in onShow, then queued
                // under AD_CLICK_TYPE.
                TrackingInfoUtil.fillTrackingInfoInClick(mAdTrackingInfo, adInfo);
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_CLICK_TYPE, mAdTrackingInfo);
                if (mMaterialInfoBean != null) {
                    mMaterialInfoBean.sendClick();
                }
            }

            @Override
            public void onTimeOver(BAdInfo bAdInfo) {
                if (mListener != null) {
                    mListener.onTimeOver(bAdInfo);
                }
            }

            @Override
            public void onSkip(BAdInfo bAdInfo) {
                if (mListener != null) {
                    mListener.onSkip(bAdInfo);
                }
                // A skip is queued under two track types, manual close and waterfall manual close,
                // both with the same tracking info.
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
            }

        };
        LogUtil.iP_debug(mPlacementId, () -> showInMainThreadLogMessage(splashAdEventListener));
        // isShow stays false unless the manager reports a successful show; only then is mShowing
        // set.
        boolean isShow = false;
        if (mAdLoadManager != null) {
            isShow = mAdLoadManager.show(activity, container, splashAdEventListener);
            if (!isShow) {
                if (mListener != null) {
                    // If the manager exists but its show returns false, the listener gets code
                    // 313, flagged as a render error.
                    AdError adError = ErrorCode.getErrorCode("313");
                    if (adError != null) {
                        adError.setRenderError(true);
                    }
                    mListener.onFail(adError);
                }
            } else {
                mShowing = true;
            }
        } else {
            if (mListener != null) {
                // If there is no manager at all, the listener gets code 316, flagged as a render
                // error.
                AdError adError = ErrorCode.getErrorCode("316");
                if (adError != null) {
                    adError.setRenderError(true);
                }
                mListener.onFail(adError);
            }
        }

        // One impression-fail log covers both failure branches above.
        if (!isShow) {
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                    "impression", "fail", this);
        }
        return isShow;
    }

    /**
     * These builders are handed to LogUtil as callbacks instead of prebuilt strings.
     */
    private String closeLogMessage() {
        return "close " + BSplash.this;
    }

    private static String closeNullManagerLogMessage() {
        return "close mAdLoadManager is null";
    }

    private String loadContextLogMessage() {
        return "context:" + mContextSoftReference +
                ",adPlacement:" + mAdPlacement +
                ",param:" + mParam +
                ",mListener:" + mListener + "," + BSplash.this;
    }

    private String loadAdLogMessage() {
        return "BSplash loadAd"
                + " mAdLoadManager:" + mAdLoadManager
                + ",mContextSoftReference:" + mContextSoftReference;
    }

    private String setListenerLogMessage(BSplashListener listener) {
        return "setListener " + ((listener != null) ? listener.toString() : "") + "," + BSplash.this;
    }

    private static String showInMainThreadLogMessage(SplashAdEventListener splashAdEventListener) {
        return "BSplash show SplashAdEventListener " + System.identityHashCode(splashAdEventListener);
    }
}
