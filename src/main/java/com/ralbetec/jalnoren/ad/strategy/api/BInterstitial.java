/*
 * Wraps an interstitial load manager for one placement and relays its results to the app's
 * BInterstitialListener. The app calls setListener and load(Context) first: load checks that the
 * stored context, placement, param and listener are all present, then starts a request whose
 * callbacks are reposted to the UI thread. show moves to the main thread, checks the show limits
 * and passes the manager a fresh event listener that forwards click, show, close and render-fail
 * events and records tracking for each. mShowing becomes true on a successful show and false on
 * close or render failure. A close can trigger a delayed preload of the next ad.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;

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
import com.ralbetec.jalnoren.ad.strategy.type.interstitial.InterstitialAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.interstitial.InterstitialAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.List;

/**
 * 插屏 api
 */
public class BInterstitial extends BBaseAd<InterstitialAdLoadManager, AdParam.Interstitial> implements IBaseAd {

    /**
     * Receives every load and show callback. Callbacks read this field when they fire, so a
     * listener replaced through setListener gets all later events. While it is null, load reports
     * failure instead of requesting.
     */
    private BInterstitialListener mListener;

    /**
     * Called only through show, on the main thread. Returns true only when the load manager
     * accepted the show; every false path writes one "impression fail" log.
     */
    private boolean showInMainThread(final Activity activity) {
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "start", this);
        {
            // Limit check from the base class, given the listener. On false the method returns at
            // once, and any listener notification for that case is left to the check.
            boolean meetCondition = checkMeetShowLimit(activity, mListener);
            if (!meetCondition) {
                CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "fail", this);
                return false;
            }
        }
        // A new listener is built for each show call, so its tracking record and material bean
        // belong to this single impression.
        InterstitialAdEventListener adEventListener = new InterstitialAdEventListener() {
            // Set by onShow or onRenderFail; onClick and onClose log and track with whatever value
            // is here, which is null if neither has run yet.
            AdTrackInfo mAdTrackingInfo = null;
            MaterialInfoBean mMaterialInfoBean;

            @Override
            public void onClick(BAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onClick(adInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "click", "success", "");
                TrackingInfoUtil.fillTrackingInfoInClick(mAdTrackingInfo, adInfo);
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_CLICK_TYPE, mAdTrackingInfo);
                if (null != mMaterialInfoBean) {
                    mMaterialInfoBean.sendClick();
                }
            }

            @Override
            public void onClose(BAdInfo adInfo) {
                mShowing = false;
                if (mListener != null) {
                    mListener.onClose(adInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "close", "success", "");
                // Only a close the user made adds the manual-close track records; both the plain
                // and the waterfall type are added for the same record.
                if (adInfo.isManualClose()) {
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                }
                // With preload-next enabled, load(true) runs on the UI thread 500 ms after the
                // close. It reuses the stored context, placement and param, and the BAdInfo
                // delivered on load is marked as a preload.
                if (mParam != null && mParam.isPreLoadNext()) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BInterstitial.this.load(true);
                        }
                    }, 500L);
                }
            }

            @Override
            public void onRenderFail(BAdInfo adInfo, AdError error) {
                mShowing = false;
                // Flags the error as a render error so the listener can tell a failed show from a
                // failed load.
                if (error != null) {
                    error.setRenderError(true);
                }
                if (mListener != null) {
                    mListener.onFail(error);
                }
                mAdTrackingInfo = getAdTrackInfo(adInfo);
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "fail", error != null ? error.toString() : "");
                // Post-failure handling and attaching the error need a resolved tracking record;
                // without one, only the log line is written.
                if (mAdTrackingInfo != null) {
                    mAdTrackingInfo.setAdError(error);
                    handleAfterShowFail(mAdTrackingInfo, adInfo);
                }
            }

            @Override
            public void onShow(final BAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onShow(adInfo);
                }
                // Derived only when still unset, so a record obtained earlier in this listener is
                // kept.
                if (mAdTrackingInfo == null) {
                    mAdTrackingInfo = getAdTrackInfo(adInfo);
                }
                AdPlacement.AdUnit adUnit = null;
                if (null != adInfo) {
                    adUnit = adInfo.getAdUnit();
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "success", "");
                final AdPlacement.AdUnit finalAdUnit = adUnit;
                // Post-show handling goes through runShowWhenHasNotCallback. load clears the
                // show-has-callback flag before each request.
                runShowWhenHasNotCallback(new Runnable() {
                    @Override
                    public void run() {
                        handleAfterShow(mAdTrackingInfo, finalAdUnit, adInfo);
                    }
                });
                // The bean found for this ad gets the exposure now and is kept so that onClick can
                // send the matching click.
                mMaterialInfoBean = MaterialHelper.getMaterialInfoBean(adInfo);
                if (null != mMaterialInfoBean) {
                    mMaterialInfoBean.sendExposure();
                }
            }
        };
        boolean hasShown = false;
        if (mAdLoadManager != null) {
            LogUtil.iP_debug(mPlacementId, new InterstitialEventRunnable(this, adEventListener));
            // mShowing is set only when the manager reports that it showed the ad.
            hasShown = mAdLoadManager.show(activity, adEventListener);
            if (!hasShown) {
                if (mListener != null) {
                    // A refused show reports "313" and a missing manager reports "316", both
                    // flagged as render errors. Nothing is sent when there is no listener.
                    AdError error = ErrorCode.getErrorCode("313");
                    if (error != null) {
                        error.setRenderError(true);
                    }
                    mListener.onFail(error);
                }
            } else {
                mShowing = true;
            }
        } else {
            if (mListener != null) {
                AdError error = ErrorCode.getErrorCode("316");
                if (error != null) {
                    error.setRenderError(true);
                }
                mListener.onFail(error);
            }
        }
        if (!hasShown) {
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "fail", this);
        }
        return hasShown;
    }

    private String closeMessage() {
        return "close " + this;
    }

    private static String closeNullManagerMessage() {
        return "close mAdLoadManager is null";
    }

    /**
     * Logs, runs the base-class close, then closes the manager. With no manager, only the base
     * close runs and an error log is written.
     */
    @Override
    public void close(Context context) {
        LogUtil.iP(mPlacementId, "SDK", new InterstitialRunnable(this));
        super.close(context);
        if (mAdLoadManager == null) {
            LogUtil.eP(mPlacementId, "SDK", OwnLogRunnable.INSTANCE);
            return;
        }
        mAdLoadManager.close(context);
    }

    /**
     * 加载一条广告
     */
    public void load(final Context context) {
        setContext(context);
        load(false);
    }

    public void setListener(BInterstitialListener listener) {
        LogUtil.iP(mPlacementId, "SDK", new InterstitialListenerRunnable(this, listener));
        this.mListener = listener;
    }

    /**
     * Factory used by the base class. It returns the InterstitialAdLoadManager instance for this
     * context, placement id and format.
     */
    @Override
    protected InterstitialAdLoadManager getAdLoadManager(Context context, String placementId, String adFormat) {
        return InterstitialAdLoadManager.getInstance(context, placementId, adFormat);
    }

    private String loadMessage() {
        return "context:" + mContextSoftReference + ",adPlacement:" + mAdPlacement + ",param:" + mParam + ",mListener:" + mListener + "," + this;
    }

    private String loadAdIdentityMessage() {
        return "BInterstitial loadAd mAdLoadManager:" + System.identityHashCode(mAdLoadManager);
    }

    private String loadAdMessage() {
        return "BInterstitial loadAd mAdLoadManager:" + mAdLoadManager + ",mContextSoftReference:" + mContextSoftReference;
    }

    /**
     * preLoadNext is passed to the manager and copied onto the BAdInfo given to onLoad.
     */
    private void load(final boolean preLoadNext) {
        // Clears the previous failure reason, so one recorded by failToAppStatReason belongs to
        // this request.
        cleanAppStatFailReason();
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "request", "start", preLoadNext, this);
        // If any required state is missing, "401" is posted to the UI thread and no request is
        // made. When the listener itself is null, nobody receives it.
        if (mContextSoftReference == null
                || mContextSoftReference.get() == null
                || mAdPlacement == null
                || mParam == null
                || mListener == null) {
            LogUtil.e(new InterstitialRunnable(this));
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

        // The manager may call back from any thread, so each result is reposted to the UI thread,
        // and the listener is read again there.
        final LoadListener adEventListener = new LoadListener() {
            @Override
            public void onLoad(AdParam.Base param, final AdPlacement.AdUnit adUnit, List<AdNativeBean> adInfos) {
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // The interstitial result carries only the ad unit; the manager's ad
                            // list is not passed on.
                            BAdInfo info = new BAdInfo(adUnit);
                            info.setPreLoad(preLoadNext);
                            mListener.onLoad(info);
                        }
                    }
                });
            }

            @Override
            public void onFail(final AdError error) {
                // The manager records the failure before failToAppStatReason stores it and the
                // listener is told.
                if (mAdLoadManager != null) {
                    mAdLoadManager.setLoadFail(error);
                }
                failToAppStatReason(error);
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFail(error);
                        }
                    }
                });
            }

            @Override
            public void onAutoRefreshLoad() {

            }

        };
        if (mAdLoadManager != null && mContextSoftReference != null) {
            LogUtil.iP_debug(mPlacementId, new InterstitialRunnable(this));
            // Resets the show-callback flag that onShow's runShowWhenHasNotCallback depends on,
            // before the new request starts.
            setShowHasCallback(false);
            mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam, adEventListener, preLoadNext);
        } else {
            LogUtil.e(new InterstitialRunnable(this));
        }
    }

    private String setListenerMessage(BInterstitialListener listener) {
        return "setListener " + (listener != null ? listener.toString() : "") + "," + this;
    }

    private String showAdEventListenerMessage(InterstitialAdEventListener adEventListener) {
        return "BInterstitial show adEventListener:" + System.identityHashCode(adEventListener) + " mAdLoadManager:" + System.identityHashCode(mAdLoadManager);
    }

    /**
     * Runs showInMainThread through the base class's swichToMainThread and returns its result.
     */
    public boolean show(final Activity activity) {
        return swichToMainThread(() -> showInMainThread(activity));
    }
}
