/*
 * Wraps a full-screen video ad placement for callers: load(Context) stores the context and asks
 * the manager from getAdLoadManager for an ad, and show(Activity) passes a new event listener for
 * each show to that manager. Load results and playback events such as show, skip, video cached,
 * click and close reach the listener set by setListener. Load callbacks are posted to the UI
 * thread. That listener must be set before load, otherwise the request fails with error 401.
 * mShowing tracks whether a show is active, and a close can schedule a delayed preload.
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
import com.ralbetec.jalnoren.ad.strategy.base.BBaseAd;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.material.MaterialHelper;
import com.ralbetec.android.ad.ui.library.bean.MaterialInfoBean;
import com.ralbetec.jalnoren.ad.strategy.common.Const;
import com.ralbetec.jalnoren.ad.strategy.type.fullvideo.FullVideoAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.fullvideo.FullVideoAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.List;

/**
 * 全屏视频广告的Facade
 */


public class BFullVideo
        extends BBaseAd<FullVideoAdLoadManager, AdParam.FullVideo>
        implements IBaseAd {
    /**
     * Target of every callback; while it is null, load(boolean) rejects requests with error 401.
     */
    private BFullVideoListener mListener;

    /**
     * 切换到主线程展示广告
     *
     * @param activity
     */
    public boolean show(final Activity activity) {
        // The outcome of showInMainThread is returned through swichToMainThread.
        return swichToMainThread(() -> showInMainThread(activity));
    }


    @Override
    protected FullVideoAdLoadManager getAdLoadManager(Context context, String placementId, String extKey) {
        // The manager comes from FullVideoAdLoadManager.getInstance, keyed by context, placement
        // id and extKey.
        return FullVideoAdLoadManager.getInstance(context, placementId, extKey);
    }

    //region action show
    private boolean showInMainThread(Activity activity) {
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "start", this);
        // If checkMeetShowLimit fails, the show ends here with an impression-fail log, and no
        // event listener is created.
        if (!checkMeetShowLimit(activity, mListener)) {
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "fail", this);
            return false;
        }

        boolean success = false;
        // A new listener is built for each show, so its tracking record and material bean never
        // carry over between shows.
        FullVideoAdEventListener eventListener = new FullVideoAdEventListener() {

            // Set by onRenderFail, or lazily by onShow, and then shared by onClick and onClose; it
            // stays null until one of those runs.
            AdTrackInfo mAdTrackingInfo;
            MaterialInfoBean mMaterialInfoBean;

            {
                mAdTrackingInfo = null;
            }

            @Override
            public void onClick(BAdInfo bAdInfo) {
                if (null != mListener) {
                    mListener.onClick(bAdInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "click", "success", "");
                // Click details are added to the shared record before it is queued as
                // AD_CLICK_TYPE.
                TrackingInfoUtil.fillTrackingInfoInClick(mAdTrackingInfo, bAdInfo);
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_CLICK_TYPE, mAdTrackingInfo);
                if (null != mMaterialInfoBean) {
                    mMaterialInfoBean.sendClick();
                }
            }

            @Override
            public void onRenderFail(BAdInfo bAdInfo, AdError adError) {
                // A render failure clears mShowing and flags the error as a render error before
                // forwarding it to the caller.
                mShowing = false;
                if (adError != null) {
                    adError.setRenderError(true);
                }
                if (null != mListener) {
                    mListener.onFail(adError);
                }
                AdTrackInfo adTrackInfo = getAdTrackInfo(bAdInfo);
                // The record is kept for later callbacks. Failure handling and the error
                // attachment only happen when a record exists.
                mAdTrackingInfo = adTrackInfo;
                CommonSDKUtil.apiLog(adTrackInfo, "impression", "fail", adError != null ? adError.toString() : "");

                if (null != mAdTrackingInfo) {
                    mAdTrackingInfo.setAdError(adError);
                    handleAfterShowFail(mAdTrackingInfo, bAdInfo);
                }
            }

            @Override
            public void onShow(BAdInfo bAdInfo) {
                if (null != mListener) {
                    mListener.onShow(bAdInfo);
                }
                // Reuses the record from onRenderFail when there is one, instead of building a
                // second one.
                if (null == mAdTrackingInfo) {
                    mAdTrackingInfo = getAdTrackInfo(bAdInfo);
                }
                AdPlacement.AdUnit adUnit = bAdInfo != null ? bAdInfo.getAdUnit() : null;
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "success", "");

                // handleAfterShow is gated by runShowWhenHasNotCallback; here the related flag is
                // reset in load rather than in show.
                runShowWhenHasNotCallback(new Runnable() {
                    @Override
                    public void run() {
                        handleAfterShow(mAdTrackingInfo, adUnit, bAdInfo);
                    }
                });
                // Kept so onClick can report a material click after this exposure; clicks before
                // onShow send none.
                mMaterialInfoBean = MaterialHelper.getMaterialInfoBean(bAdInfo);
                if (null != mMaterialInfoBean) {
                    mMaterialInfoBean.sendExposure();
                }
            }

            @Override
            public void onSkip(BAdInfo bAdInfo) {
                // Skip and video-cached events are only forwarded to the caller and produce no
                // tracking records.
                if (null != mListener) {
                    mListener.onSkip(bAdInfo);
                }
            }

            @Override
            public void onVideoCached(BAdInfo bAdInfo) {
                if (null != mListener) {
                    mListener.onVideoCached(bAdInfo);
                }
            }

            @Override
            public void onClose(BAdInfo bAdInfo) {
                mShowing = false;
                if (null != mListener) {
                    mListener.onClose(bAdInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "close", "success", "");

                // 仅手动关闭时上报关闭统计
                if (bAdInfo.isManualClose()) {
                    // Both manual-close reports reuse the record built at show or render failure.
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                }

                //预加载下一个
                if (null != mParam && mParam.isPreLoadNext()) {
                    // The delayed load(true) marks its result with setPreLoad(true) when it
                    // reaches the caller's onLoad.
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //关闭后，延迟500毫秒去预加载下一个
                            load(true);
                        }
                    }, 500);
                }


            }
        };
        AdError error = null;
        if (null != mAdLoadManager) {
            // Unlike the floating banner, this show does not reset setShowHasCallback first; that
            // reset happens in load before loadAd.
            success = mAdLoadManager.show(activity, eventListener);
            // A false return keeps mShowing false and sends error 313, flagged as a render error,
            // to the listener.
            if (!success) {
                if (null != mListener) {
                    error = ErrorCode.getErrorCode("313");
                    if (null != error) {
                        error.setRenderError(true);
                    }
                    mListener.onFail(error);
                }
            } else {
                mShowing = true;
            }
        } else {
            if (null != mListener) {
                // With no manager, error 316 is sent instead, also flagged as a render error.
                error = ErrorCode.getErrorCode("316");
                if (null != error) {
                    error.setRenderError(true);
                }
                mListener.onFail(error);
            }
        }
        if (!success) {
            // This log is shared by both failure paths and is written even when no listener
            // exists.
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "fail", this);
        }
        return success;
    }

    //endregion
    //region action load
    public void load(final Context context) {
        // Stores the context and starts a non-preload request. Later preloads reuse that context
        // through mContextSoftReference.
        setContext(context);
        load(false);
    }

    private void load(final boolean preload) {

        // Clears any earlier fail reason, so only this attempt's failure is recorded by
        // failToAppStatReason.
        cleanAppStatFailReason();
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "request", "start", preload, this);
        // Any missing context, placement, parameter set or listener rejects the request, posting
        // error 401 to the UI thread.
        if ((null == mContextSoftReference || null == mContextSoftReference.get()) || null == mAdPlacement || null == mParam || null == mListener) {
            LogUtil.e(this::loadLogMessage);
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mListener) {
                        mListener.onFail(ErrorCode.getErrorCode("401"));
                    }
                }
            });
            return;
        }
        LoadListener loadListener = new LoadListener() {
            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> list) {
                // Success is posted to the UI thread as a BAdInfo built from the ad unit and
                // carrying the preload flag; the bean list is dropped.
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mListener) {
                            BAdInfo bAdInfo = new BAdInfo(adUnit);
                            bAdInfo.setPreLoad(preload);
                            mListener.onLoad(bAdInfo);
                        }
                    }
                });
            }

            @Override
            public void onFail(final AdError adError) {
                // The manager and the fail reason are updated before the caller hears of the
                // failure on the UI thread.
                if (null != mAdLoadManager) {
                    mAdLoadManager.setLoadFail(adError);
                }
                failToAppStatReason(adError);
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mListener) {
                            mListener.onFail(adError);
                        }
                    }
                });
            }

            @Override
            public void onAutoRefreshLoad() {
                //无需处理
            }

        };
        // The reference is checked again here as well as the manager. On either gap, only an error
        // is logged and no callback fires.
        if (null != mAdLoadManager && null != mContextSoftReference) {
            setShowHasCallback(false);
            mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam, loadListener, preload);
        } else {
            LogUtil.e(this::loadManagerMessage);
        }


    }
    //endregion

    private String loadLogMessage() {
        return "context:" + mContextSoftReference +
                ",adPlacement:" + mAdPlacement +
                ",param:" + mParam +
                ",mListener:" + mListener +
                "," + BFullVideo.this;
    }

    private String loadManagerMessage() {
        return "BFullVideo loadAd mAdLoadManager:" + mAdLoadManager +
                ",mContextSoftReference:" + mContextSoftReference;
    }

    public void setListener(BFullVideoListener _listener) {
        // A null argument is stored too, after which load fails with 401.
        LogUtil.iP(mPlacementId, "SDK", () -> setListenerMessage(_listener));
        mListener = _listener;
    }

    private String setListenerMessage(BFullVideoListener _listener) {
        return "setListener " + (_listener != null ? _listener.toString() : "") + "," + BFullVideo.this;
    }

}
