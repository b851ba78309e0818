/*
 * Patch-format video ad that follows the same load and show flow as the splash ad, with a
 * VideoPatchAdLoadManager and a BVideoPatchListener. load(Context) stores the context, checks
 * context, placement, param and listener, then calls loadAd with a LoadListener that posts onLoad
 * and onFail to the UI thread; no countdown is started. show routes to showInMainThread, which
 * checks limits, stores the container in the param, and wires a VideoPatchAdEventListener that
 * forwards show, render failure, close, click and skip while recording tracking and material
 * events. Missing inputs fail with code 401, a refused show with 313, and a missing manager with
 * 316.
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
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.material.MaterialHelper;
import com.ralbetec.android.ad.ui.library.bean.MaterialInfoBean;
import com.ralbetec.jalnoren.ad.strategy.common.Const;
import com.ralbetec.jalnoren.ad.strategy.type.videopatch.VideoPatchAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.videopatch.VideoPatchAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.List;

/**
 * 贴片广告
 *
 */
public class BVideoPatch extends BBaseAd<VideoPatchAdLoadManager, AdParam.VideoPatch> implements IBaseAd {
    /**
     * Read by every posted callback when it runs; null is tolerated, but load will not start
     * without it.
     */
    private BVideoPatchListener mListener;

    /**
     * The base class closes first, then the manager; with no manager, only an error is logged.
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
        // The context is stored before the internal load, whose first check reads the held context
        // reference.
        setContext(context);
        load(false);
    }


    /**
     * 设置 listener 监听广告的各种状态
     *
     * @param listener listener
     */
    public void setListener(BVideoPatchListener listener) {
        // The log carries this ad and the new listener as a VideoPatchListenerLogRunnable, not as
        // a string.
        LogUtil.iP(mPlacementId, "SDK", new VideoPatchListenerLogRunnable(this, listener));
        this.mListener = listener;
    }

    /**
     * Base-class factory hook that supplies the patch manager for this placement and callback.
     */
    @Override
    protected VideoPatchAdLoadManager getAdLoadManager(Context context, String placementId, String callback) {
        return VideoPatchAdLoadManager.getInstance(context, placementId, callback);
    }

    /**
     * isPreload is false from the public load and true from the delayed reload after close; it is
     * passed to loadAd and set on each BAdInfo.
     */
    private void load(boolean isPreload) {
        cleanAppStatFailReason();
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                "request", "start", isPreload, this);
        // Any missing piece aborts; if the listener is the one missing, the posted code-401
        // failure does nothing.
        if (mContextSoftReference == null || mContextSoftReference.get() == null
                || mAdPlacement == null || mParam == null
                || mListener == null) {
            LogUtil.e(new VideoPatchLogRunnable(this));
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

        // This plain LoadListener has no timeout path, so a slow load ends only in onLoad or
        // onFail.
        LoadListener loadListener = new LoadListener() {
            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> adList) {
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // Only the chosen ad unit reaches the listener, inside a BAdInfo.
                            BAdInfo baseAdInfo = new BAdInfo(adUnit);
                            baseAdInfo.setPreLoad(isPreload);
                            mListener.onLoad(baseAdInfo);
                        }
                    }
                });
            }

            @Override
            public void onFail(AdError adError) {
                // The failure is recorded on the manager and as the failure reason before the UI
                // post, with or without a listener.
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

            // Auto-refresh loads are ignored for this format.
            @Override
            public void onAutoRefreshLoad() {

            }

        };

        if (mAdLoadManager != null) {
            // The show-callback flag is cleared before each request so a previous show's state
            // does not carry over.
            setShowHasCallback(false);
            mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam, loadListener, isPreload);
        } else {
            // With no manager, only a log is written and the listener gets nothing.
            LogUtil.e(new VideoPatchLogRunnable(this));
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
        return swichToMainThread(() -> showInMainThread(activity, container));
    }

    private boolean showInMainThread(Activity activity, ViewGroup container) {
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                "impression", "start", this);

        // A failed limit check writes an impression-fail log and returns false.
        if (!checkMeetShowLimit(activity, container, mListener)) {
            // 检查不合法
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                    "impression", "fail", this);
            return false;
        }

        // The container goes into the param before the manager's show is called, so param holds
        // the view the ad is placed in.
        mParam.setContainer(container);

        VideoPatchAdEventListener splashAdEventListener = new VideoPatchAdEventListener() {

            AdTrackInfo mAdTrackingInfo;
            MaterialInfoBean mMaterialInfoBean;

            @Override
            public void onShow(BAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onShow(adInfo);
                }
                // Tracking info is recomputed on every onShow call.
                mAdTrackingInfo = getAdTrackInfo(adInfo);
                AdPlacement.AdUnit adUnit = (adInfo != null)
                        ? adInfo.getAdUnit()
                        : null;
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "success", "");
                // handleAfterShow runs only through runShowWhenHasNotCallback.
                runShowWhenHasNotCallback(new Runnable() {
                    @Override
                    public void run() {
                        handleAfterShow(mAdTrackingInfo, adUnit, adInfo);
                    }
                });
                // Exposure is sent only when material info exists for this ad.
                mMaterialInfoBean = MaterialHelper.getMaterialInfoBean(adInfo);
                if (mMaterialInfoBean != null) {
                    mMaterialInfoBean.sendExposure();
                }
            }

            @Override
            public void onRenderFail(BAdInfo adInfo, AdError adError) {
                // mShowing is cleared before the listener is told.
                mShowing = false;

                // The render-error flag lets the listener tell this failure from a load failure.
                if (adError != null) {
                    adError.setRenderError(true);
                }
                if (mListener != null) {
                    mListener.onFail(adError);
                }
                // After the impression-fail log, the error is stored and follow-up runs only when
                // tracking info exists.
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

                // With preLoadNext set, load(true) is posted 500 ms after close with the same
                // inputs.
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
                // The click is filled into the onShow tracking info, then queued as AD_CLICK_TYPE.
                TrackingInfoUtil.fillTrackingInfoInClick(mAdTrackingInfo, adInfo);
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_CLICK_TYPE, mAdTrackingInfo);
                if (mMaterialInfoBean != null) {
                    mMaterialInfoBean.sendClick();
                }
            }

            @Override
            public void onSkip(BAdInfo bAdInfo) {
                if (mListener != null) {
                    mListener.onSkip(bAdInfo);
                }
                // A skip is queued as both a manual close and a waterfall manual close.
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
            }
        };
        // Stays false unless the manager's show succeeds; only a success sets mShowing.
        boolean isShow = false;
        if (mAdLoadManager != null) {
            isShow = mAdLoadManager.show(activity, container, splashAdEventListener);
            if (!isShow) {
                if (mListener != null) {
                    // The manager refused the show: code 313, flagged as a render error.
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
                // No manager exists: code 316, flagged as a render error.
                AdError adError = ErrorCode.getErrorCode("316");
                if (adError != null) {
                    adError.setRenderError(true);
                }
                mListener.onFail(adError);
            }
        }

        // One impression-fail log covers both failure branches.
        if (!isShow) {
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                    "impression", "fail", this);
        }
        return isShow;
    }

    private String closeLogMessage() {
        return "close " + BVideoPatch.this;
    }

    private static String closeNullManagerLogMessage() {
        return "close mAdLoadManager is null";
    }

    private String loadContextLogMessage() {
        return "context:" + mContextSoftReference +
                ",adPlacement:" + mAdPlacement +
                ",param:" + mParam +
                ",mListener:" + mListener + "," + BVideoPatch.this;
    }

    private String loadAdLogMessage() {
        return "BVideoPatch loadAd"
                + " mAdLoadManager:" + mAdLoadManager
                + ",mContextSoftReference:" + mContextSoftReference;
    }

    private String setListenerLogMessage(BVideoPatchListener listener) {
        return "setListener " + ((listener != null) ? listener.toString() : "") + "," + BVideoPatch.this;
    }
}
