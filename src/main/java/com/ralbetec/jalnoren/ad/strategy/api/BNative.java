/*
 * Wraps a native-ad load manager for one placement and relays its results to the app's
 * BNativeListener. load checks the stored context, placement, param and listener, and also refuses
 * while an ad is showing. On success it hands the listener a BAdInfo holding a copy of the loaded
 * ad beans. show moves to the main thread, checks the show limits and renders a chosen
 * AdNativeBean into a ViewGroup through the manager. It passes a per-show event listener that
 * forwards events and records tracking. The tracking record is a field shared by the event
 * listener and the manual-close overload of close. mShowing blocks new loads from a successful
 * show until a close or render failure.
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
import com.ralbetec.jalnoren.ad.strategy.type.native_.NativeAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.native_.NativeAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生API
 */
public class BNative extends BBaseAd<NativeAdLoadManager, AdParam.Native> implements IBaseAd {

    /**
     * Read when each callback fires. While it is null, load reports failure instead of requesting.
     */
    private BNativeListener mListener;
    /**
     * Shared across shows: it is written by the onShow or onRenderFail of the latest event
     * listener. It is read by that listener's click and close handling and by close(Context,
     * boolean). It stays null until one of those has run.
     */
    private AdTrackInfo mAdTrackingInfo = null;

    /**
     * Called only through show, on the main thread. Returns true only when the manager rendered
     * the bean into the view group; every false path writes one "impression fail" log.
     */
    private boolean showInMainThread(
            final Activity activity,
            final ViewGroup viewGroup,
            final AdNativeBean openedAdNativeBean
    ) {
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "start", this);
        {
            // The limit check also receives the target view group and the bean to show. On false
            // the method returns without calling the manager.
            boolean meetCondition = checkMeetShowLimit(activity, viewGroup, openedAdNativeBean, mListener);
            if (!meetCondition) {
                CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "fail", this);
                return false;
            }
        }
        // Built for each show call; its material bean is per impression, but it writes tracking
        // into the instance field.
        NativeAdEventListener adEventListener = new NativeAdEventListener() {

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
                // Clearing mShowing lets load run again.
                mShowing = false;
                if (mListener != null) {
                    mListener.onClose(adInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "close", "success", "");
                // Only a close the user made adds the manual-close track records, both plain and
                // waterfall.
                if (adInfo.isManualClose()) {
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                }
                // With preload-next enabled, load(true) runs on the UI thread 500 ms after the
                // close. It reuses the stored context, placement and param.
                if (mParam != null && mParam.isPreLoadNext()) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BNative.this.load(true);
                        }
                    }, 500L);
                }
            }

            @Override
            public void onShow(BAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onShow(adInfo);
                }
                // Recomputed on every show, replacing the record of any earlier impression.
                // Post-show handling runs directly here, not through a show-callback check.
                mAdTrackingInfo = getAdTrackInfo(adInfo);
                AdPlacement.AdUnit adUnit = null;
                if (null != adInfo) {
                    adUnit = adInfo.getAdUnit();
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "success", "");
                handleAfterShow(mAdTrackingInfo, adUnit, adInfo);
                // The bean found for this ad gets the exposure now and is kept so that onClick can
                // send the matching click.
                mMaterialInfoBean = MaterialHelper.getMaterialInfoBean(adInfo);
                if (null != mMaterialInfoBean) {
                    mMaterialInfoBean.sendExposure();
                }
            }

            @Override
            public void onRenderFail(BAdInfo adInfo, AdError error) {
                mShowing = false;
                // Flags the error as a render error so the listener can tell a failed show from a
                // failed load. Clearing mShowing above re-enables load.
                if (error != null) {
                    error.setRenderError(true);
                }
                if (mListener != null) {
                    mListener.onFail(error);
                }
                mAdTrackingInfo = getAdTrackInfo(adInfo);
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "fail", error != null ? error.toString() : "");
                // Post-failure handling needs a resolved tracking record; without one, only the
                // log line is written.
                if (mAdTrackingInfo != null) {
                    mAdTrackingInfo.setAdError(error);
                    handleAfterShowFail(mAdTrackingInfo, adInfo);
                }
            }
        };
        boolean hasShown = false;
        if (mAdLoadManager != null) {
            // mShowing is set only when the manager reports that the bean was shown.
            hasShown = mAdLoadManager.show(activity, adEventListener, viewGroup, openedAdNativeBean);
            if (!hasShown) {
                if (mListener != null) {
                    // A refused show reports "313" and a missing manager reports "316", both
                    // flagged as render errors and sent only if a listener exists.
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

    private String closeBeanMessage() {
        return "close adNativeBean " + this;
    }

    private static String closeBeanNullManagerMessage() {
        return "close adNativeBean mAdLoadManager is null";
    }

    private String closeManualMessage(boolean isManual) {
        return "close " + this + ",isManualClose:" + isManual;
    }

    /**
     * Logs, runs the base-class close, then closes the manager. With no manager, only the base
     * close runs and an error log is written.
     */
    @Override
    public void close(Context context) {
        LogUtil.iP(mPlacementId, "SDK", new NativeRunnable(this));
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
        // Stores the context through the base class, then starts a normal request; the close path
        // is what requests with preLoadNext true.
        setContext(context);
        load(false);
    }

    public void setListener(BNativeListener listener) {
        LogUtil.iP(mPlacementId, "SDK", new NativeListenerRunnable(this, listener));
        this.mListener = listener;
    }

    /**
     * Factory used by the base class; it returns the NativeAdLoadManager instance for this
     * context, placement id and format.
     */
    @Override
    protected NativeAdLoadManager getAdLoadManager(Context context, String placementId, String adFormat) {
        return NativeAdLoadManager.getInstance(context, placementId, adFormat);
    }

    private String loadMessage() {
        return "context:" + mContextSoftReference + ",adPlacement:" + mAdPlacement + ",param:" + mParam + ",mListener:" + mListener + ", mShowing:" + mShowing + ", " + this;
    }

    private String loadAdMessage() {
        return "BNative loadAd mAdLoadManager:" + mAdLoadManager + ",mContextSoftReference:" + mContextSoftReference;
    }

    /**
     * Unlike the interstitial path, mShowing also blocks a request. After a successful show,
     * load(ctx) posts "401" to the listener until onClose or onRenderFail clears the flag.
     */
    private void load(final boolean preLoadNext) {
        // Clears the previous failure reason, so one stored by failToAppStatReason belongs to this
        // request.
        cleanAppStatFailReason();
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "request", "start", preLoadNext, this);
        if (mContextSoftReference == null
                || mContextSoftReference.get() == null
                || mAdPlacement == null
                || mParam == null
                || mListener == null
                || mShowing) {
            LogUtil.e(new NativeRunnable(this));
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
        // The manager may call back from any thread, so results are reposted to the UI thread, and
        // the listener is read again there.
        final LoadListener adEventListener = new LoadListener() {
            @Override
            public void onLoad(AdParam.Base param, final AdPlacement.AdUnit adUnit, List<AdNativeBean> adList) {
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // The listener gets its own list, so later changes to the manager's
                            // list do not reach it. A null result becomes an empty list. The beans
                            // themselves are shared.
                            List<AdNativeBean> adInfos = new ArrayList<>();
                            if (adList != null) {
                                adInfos.addAll(adList);
                            }
                            BAdInfo info = new BAdInfo(adUnit, adInfos);
                            info.setPreLoad(preLoadNext);
                            mListener.onLoad(info);
                        }
                    }
                });
            }

            @Override
            public void onFail(final AdError error) {
                // The manager records the failure before it is stored as the failure reason and
                // posted to the listener.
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
        if (mAdLoadManager != null) {
            mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam, adEventListener, preLoadNext);
        } else {
            LogUtil.e(new NativeRunnable(this));
        }
    }

    /**
     * Same sequence as close(Context), but the manager is given the single bean to close.
     */
    public void close(Context context, AdNativeBean adNativeBean) {
        LogUtil.iP(mPlacementId, "SDK", new NativeRunnable(this));
        super.close(context);
        if (mAdLoadManager == null) {
            LogUtil.eP(mPlacementId, "SDK", OwnLogRunnable.INSTANCE);
            return;
        }
        mAdLoadManager.close(context, adNativeBean);
    }

    /**
     * Manual-close records use the tracking info of the latest show in this instance, then the
     * normal close runs. The records are added before close, whether or not a manager exists.
     */
    public void close(Context context, boolean isManualClose) {
        LogUtil.iP(mPlacementId, "SDK", new NativeFlagRunnable(this, isManualClose));
        if (isManualClose) {
            AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
            AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
        }
        close(context);
    }

    private String setListenerMessage(BNativeListener listener) {
        return "setListener " + (listener != null ? listener.toString() : "") + "," + this;
    }

    /**
     * Returns the listener currently stored, which may be null.
     */
    public BNativeListener getListener() {
        return mListener;
    }

    public AdParam.Native getParam() {
        return mParam;
    }

    /**
     * Runs showInMainThread through the base class's swichToMainThread and returns its result. The
     * bean passed should come from a BAdInfo delivered to onLoad.
     */
    public boolean show(final Activity activity, final ViewGroup viewGroup, final AdNativeBean openedAdNativeBean) {
        return swichToMainThread(() -> showInMainThread(activity, viewGroup, openedAdNativeBean));
    }
}
