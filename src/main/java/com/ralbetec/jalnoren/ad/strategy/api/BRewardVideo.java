/*
 * Drives loading and showing of a rewarded video ad for one placement on top of BBaseAd. BBaseAd
 * owns the placement, parameters, context reference and the RewardVideoAdLoadManager used here.
 * load(Context) records the context, checks that placement, parameters and a listener are present,
 * and asks the manager to load. It relays success or failure to BRewardVideoListener on the UI
 * thread. show runs on the main thread, checks show limits and hands the manager a per-show event
 * listener. That listener forwards playback events to the caller while reporting logs, tracking
 * records and material stats; when the parameters ask for preloading, a close schedules a fresh
 * load marked as a preload.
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
import com.ralbetec.jalnoren.ad.strategy.type.rewardvideo.RewardVideoAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.rewardvideo.RewardVideoAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.List;

/**
 * Set the listener before calling load: without one the request stops at the precondition check.
 */
public class BRewardVideo extends BBaseAd<RewardVideoAdLoadManager, AdParam.RewardVideo> implements IBaseAd {
    /**
     * Read when each callback runs rather than captured, so replacing it through setListener also
     * redirects callbacks already posted but not yet run.
     */
    private BRewardVideoListener mListener;

    /**
     * The base close runs first. The manager is closed only if one exists; otherwise an error is
     * logged and nothing else happens.
     */
    @Override
    public void close(Context context) {
        LogUtil.iP(mPlacementId, "SDK", new RewardVideoRunnable(this));
        super.close(context);
        if (mAdLoadManager == null) {
            LogUtil.eP(mPlacementId, "SDK", OwnLogRunnable.INSTANCE);
            return;
        }
        mAdLoadManager.close(context);
    }


    /**
     * Public entry point; preLoad false marks the result as requested by the caller rather than as
     * a follow-up load after a close.
     */
    public void load(Context context) {
        setContext(context);
        load(false);
    }

    /**
     * Factory hook for the base class, which supplies the context and both placement ids.
     */
    @Override
    protected RewardVideoAdLoadManager getAdLoadManager(Context context, String placementId, String adPlacementId) {
        return RewardVideoAdLoadManager.getInstance(context, placementId, adPlacementId);
    }

    private void load(boolean preLoad) {
        // Clears any fail reason kept from an earlier attempt before this one starts.
        cleanAppStatFailReason();
        CommonSDKUtil.apiLog(mPlacementId,AdFormat.getFormatName(mAdPlacement),"request","start",preLoad,this);
        // The request ends with error "401", posted to the UI thread, if the context is missing
        // (including one the soft reference has released), or the placement, parameters or
        // listener is. When the listener itself is missing, the posted task finds it null and
        // nobody is notified.
        if (mContextSoftReference == null || mContextSoftReference.get() == null || mAdPlacement == null || mParam == null || mListener == null) {
            LogUtil.e(new RewardVideoRunnable(this));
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
        // Built per request, so the preLoad flag of this particular call reaches onLoad.
        LoadListener loadListener = new LoadListener() {
            // Only the ad unit is used. It is wrapped in BAdInfo with the preLoad flag so the
            // caller can tell a preload from its own request.
            @Override
            public void onLoad(final AdParam.Base param, final AdPlacement.AdUnit adUnit, List<AdNativeBean> nativeBeanList) {
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            BAdInfo info = new BAdInfo(adUnit);
                            info.setPreLoad(preLoad);
                            mListener.onLoad(info);
                        }
                    }
                });
            }

            @Override
            public void onFail(final AdError adError) {
                // The manager and app-stat bookkeeping happen at once on the calling thread; only
                // the listener callback is posted to the UI thread.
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
            public void onAutoRefreshLoad() {

            }
        };
        // Without a manager the request ends after a log entry, and the listener receives no
        // callback.
        if (mAdLoadManager != null) {
            mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam, loadListener,preLoad);
        } else {
            LogUtil.e(new RewardVideoRunnable(this));
        }

    }

    /**
     * Logs the change first, then swaps the listener used by all later callbacks.
     */
    public void setListener(BRewardVideoListener listener) {
        LogUtil.iP(mPlacementId, "SDK",new RewardVideoListenerRunnable(this,listener));
        this.mListener = listener;
    }


    /**
     * The actual work is done by showInMainThread, reached on the main thread through
     * swichToMainThread.
     */
    public boolean show(final Activity activity) {
        return swichToMainThread(() -> showInMainThread(activity));
    }


    private boolean showInMainThread(Activity activity) {
        CommonSDKUtil.apiLog(mPlacementId,AdFormat.getFormatName(mAdPlacement),"impression","start",this);
        // When checkMeetShowLimit reports the limits unmet, the show is logged as failed and
        // nothing is handed to the manager.
        if (!checkMeetShowLimit(activity,mListener)) {
            // 不满足展示条件
            CommonSDKUtil.apiLog(mPlacementId,AdFormat.getFormatName(mAdPlacement),"impression","fail",this);
            return false;
        }
        // A new event listener is created per show, so its tracking info and material bean belong
        // to that single playback.
        RewardVideoAdEventListener eventListener = new RewardVideoAdEventListener() {
            // Stays null until the first onShow, so a click or close reported before a show passes
            // null to the logging and tracking calls.
            private AdTrackInfo mAdTrackingInfo = null;
            private MaterialInfoBean mMaterialInfoBean;
            @Override
            public void onClick(BAdInfo info) {

                if (mListener != null) {
                    mListener.onClick(info);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo,"click","success","");
                TrackingInfoUtil.fillTrackingInfoInClick(mAdTrackingInfo,info);
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_CLICK_TYPE, mAdTrackingInfo);
                if (mMaterialInfoBean!=null){
                    mMaterialInfoBean.sendClick();
                }
            }

            @Override
            public void onClose(BAdInfo info) {
                // Cleared before the caller's onClose runs, so isShowing already reports false
                // there and in the delayed reload check below.
                mShowing = false;
                if (mListener != null) {
                    mListener.onClose(info);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo,"close","success","");
                // A manual close is recorded twice: once under the manual close type and once
                // under its waterfall variant.
                if (info.isManualClose()) {
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                }
                // The reload waits 33 ms and is dropped if another show has started meanwhile.
                // load(true) then marks the resulting BAdInfo as a preload.
                if (mParam != null && mParam.isPreLoadNext()) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isShowing()) {
                                BRewardVideo.this.load(true);
                            }
                        }
                    }, 33);
                }
            }

            @Override
            public void onReward(BAdInfo info) {
                if (mListener != null) {
                    mListener.onReward(info);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo,"reward","success","");

            }

            @Override
            public void onSkip(BAdInfo info) {
                if (mListener != null) {
                    mListener.onSkip(info);
                }
                // A skip is recorded with the same two manual close types as a manual close,
                // without checking isManualClose.
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE, mAdTrackingInfo);

            }

            @Override
            public void onShow(BAdInfo info) {
                if (mListener != null) {
                    mListener.onShow(info);
                }
                // Created on the first onShow only; later onShow calls reuse it.
                if(mAdTrackingInfo==null){
                    mAdTrackingInfo = getAdTrackInfo(info);
                }
                // A null info passes a null ad unit to handleAfterShow instead of throwing here.
                final AdPlacement.AdUnit adUnit = info != null ? info.getAdUnit() : null;
                CommonSDKUtil.apiLog(mAdTrackingInfo,"impression","success","");
                runShowWhenHasNotCallback(new Runnable() {
                    @Override
                    public void run() {
                        handleAfterShow(mAdTrackingInfo, adUnit, info);
                    }
                });
                //上报素材的曝光次数
                mMaterialInfoBean = MaterialHelper.getMaterialInfoBean(info);
                if (mMaterialInfoBean != null) {
                    mMaterialInfoBean.sendExposure();
                }
            }

            @Override
            public void onRenderFail(BAdInfo info, AdError adError) {
                // The render-error flag lets the caller tell this failure from a load failure.
                // Unlike onShow, the tracking info is rebuilt from info here, replacing any
                // earlier value.
                mShowing = false;
                if (adError != null) {
                    adError.setRenderError(true);
                }
                if (mListener != null) {
                    mListener.onFail(adError);
                }
                mAdTrackingInfo = getAdTrackInfo(info);
                CommonSDKUtil.apiLog(mAdTrackingInfo,"impression","fail",adError != null ? adError.toString() : "");
                // handleAfterShowFail runs only when tracking info could be built.
                if (mAdTrackingInfo != null) {
                    mAdTrackingInfo.setAdError(adError);
                    handleAfterShowFail(mAdTrackingInfo, info);
                }
            }

            @Override
            public void onVideoComplete(BAdInfo info) {
                if (mListener != null) {
                    mListener.onVideoComplete(info);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo,"video_complete","success","");
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_REWARD_VIDEO_COMPLETE_TYPE, mAdTrackingInfo);
            }

            @Override
            public void onVideoCached(BAdInfo info) {
                if (mListener != null) {
                    mListener.onVideoCached(info);
                }
            }
        };

        // Stays false on every failure path, and that also triggers the failure log at the end.
        boolean isOpen = false;
        if (mAdLoadManager != null) {
            // Reset on every show, before the manager is asked to open the ad.
            setShowHasCallback(false);
            // A false return means the ad could not open. The caller then gets error "313",
            // flagged as a render error and delivered directly on the main thread rather than
            // posted.
            isOpen = mAdLoadManager.show(activity, eventListener);
            if (!isOpen) {
                if (mListener != null) {
                    AdError adError = ErrorCode.getErrorCode("313");
                    if (adError != null) {
                        adError.setRenderError(true);
                    }
                    mListener.onFail(adError);
                }
            } else {
                // Marked as showing only once the manager reports the ad open; onClose and
                // onRenderFail clear it again.
                mShowing = true;
            }
        } else {
            if (mListener != null) {
                // With no manager the failure uses code "316", also flagged as a render error.
                AdError adError = ErrorCode.getErrorCode("316");
                if (adError != null) {
                    adError.setRenderError(true);
                }
                mListener.onFail(adError);
            }
        }
        if(!isOpen){
            CommonSDKUtil.apiLog(mPlacementId,AdFormat.getFormatName(mAdPlacement),"impression","fail",this);
        }
        return isOpen;
    }


    private String closeLogMessage() {
        return "close " + BRewardVideo.this;
    }

    private static String closeNullManagerMessage() {
        return "close mAdLoadManager is null";
    }

    private String loadLogMessage() {
        // Concatenates each field through its toString, so absent values appear as "null".
        return "context:" + mContextSoftReference + ",adPlacement:" + mAdPlacement + ",param:" + mParam + ",mListener:" + mListener + "," + BRewardVideo.this;
    }

    private String loadAdManagerMessage() {
        return "BRewardVideo loadAd mAdLoadManager:" + mAdLoadManager + ",mContextSoftReference:" + mContextSoftReference;
    }

    private String setListenerLogMessage(BRewardVideoListener listener) {
        // A null listener prints as an empty string rather than "null".
        return "setListener " + (listener != null ? listener.toString() : "") + "," + BRewardVideo.this;
    }
}
