/*
 * Drives one banner placement through load, show and close. load stores the context and asks the
 * shared BannerAdLoadManager to fetch an ad, with a LoadListener that relays results to the app's
 * BBannerListener on the UI thread. show runs on the main thread, checks the show limits and hands
 * the manager a BannerAdEventListener that relays show, render-fail, close and click events while
 * sending tracking reports. The events share mAdTrackingInfo, taken at show time and reused by
 * click and close reports, along with isLoadForRefresh and mShowHasCallback, which decide when
 * post-show reporting runs. The listener must be set before load, and load must come before show.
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
import com.ralbetec.jalnoren.ad.strategy.base.BBaseAd;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.material.MaterialHelper;
import com.ralbetec.android.ad.ui.library.bean.MaterialInfoBean;
import com.ralbetec.jalnoren.ad.strategy.common.Const;
import com.ralbetec.jalnoren.ad.strategy.type.banner.BannerAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.banner.BannerAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.List;

/**
 * BBanner API类
 * ＠description BBanner API类
 * 设计思路：这个任务主要读取PlacementId进行广告加载和展示
 * 操作步骤：1、根据PlacementId读取对应的广告
 * 2、加载AD 3、展示广告
 **/
public class BBanner extends BBaseAd<BannerAdLoadManager, AdParam.Banner> implements IBaseAd {
    /**
     * 广告事件接口
     */
    private BBannerListener mListener;

    /**
     * 广告跟踪信息
     */
    private AdTrackInfo mAdTrackingInfo = null;

    /**
     * 是否来自于轮询加载
     */
    private boolean isLoadForRefresh;



    /**
     * Returns the load manager from BannerAdLoadManager.getInstance, keyed by context, placement
     * id and strategy version.
     */
    @Override
    protected BannerAdLoadManager getAdLoadManager(Context ctx, String placementId, String strategyVersion) {
        return BannerAdLoadManager.getInstance(ctx, placementId, strategyVersion);
    }

    /**
     * 预加载
     *
     * @param ctx 上下文
     */
    public void load(Context ctx) {
        // Stores the context and then starts a non-preload request. preload true is used only for
        // the automatic reload after a close.
        setContext(ctx);
        load(false);
    }

    private void load(final boolean preload) {
        // Clears any failure reason left from an earlier request before this one starts.
        cleanAppStatFailReason();
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "request", "start", preload, this);
        // All of context, placement, params and listener are required. Because a null listener
        // also fails this check, and the posted callback then finds no listener, that case is only
        // logged. Otherwise the app receives error "401" asynchronously on the UI thread.
        if (mContextSoftReference == null || mContextSoftReference.get() == null || mAdPlacement == null || mParam == null || mListener == null) {
            LogUtil.e(() -> getLoadParamsMessage());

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

        // Load results may arrive off the UI thread, so each callback posts to the UI thread
        // before it touches mListener.
        LoadListener loadListener = new LoadListener() {
            @Override
            public void onLoad(AdParam.Base adParam, final AdPlacement.AdUnit adUnit, List<AdNativeBean> dynamicList) {
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // The preload flag lets the app tell an automatic reload after a close
                            // from its own load call.
                            BAdInfo bAdInfo = new BAdInfo(adUnit);
                            bAdInfo.setPreLoad(preload);
                            mListener.onLoad(bAdInfo);
                        }
                    }
                });

            }

            @Override
            public void onAutoRefreshLoad() {
                // Flags the next onShow as coming from a refresh so that post-show reporting runs
                // again, even though mShowHasCallback is already true.
                isLoadForRefresh = true;
                LogUtil.i(() -> "BBanner onAutoRefreshLoad");
            }

            @Override
            public void onFail(final AdError adError) {
                // The manager records the failure before the app hears of it, and the failure
                // reason is stored for stats.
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

        };


        // The context was already checked above, so only a null manager stops the request here. It
        // is logged and no listener callback follows.
        if (mAdLoadManager == null || mContextSoftReference == null) {
            LogUtil.e(() -> getLoadAdMessage());
            return;
        }
        // Resets the flag so the first onShow after this load runs the post-show reporting.
        setShowHasCallback(false);
        mAdLoadManager.loadAd(mContextSoftReference.get(), mAdPlacement, mParam, loadListener, preload);
    }

    /**
     * The base-class close runs first. A null manager is only logged after that, so the base
     * cleanup still happens.
     */
    @Override
    public void close(Context ctx) {
        LogUtil.iP(mPlacementId, "SDK", () -> getCloseMessage());
        super.close(ctx);
        if (mAdLoadManager == null) {
            LogUtil.eP(mPlacementId, "SDK", () -> getCloseNullManagerMessage());
            return;
        }
        mAdLoadManager.close(ctx);

    }

    /**
     * A manual close sends two track reports using the tracking info captured at the last show,
     * and then performs the ordinary close.
     */
    public void close(Context ctx, final boolean isManualClose) {
        LogUtil.iP(mPlacementId, "SDK", () -> getCloseWithFlagMessage(isManualClose));
        if (isManualClose) {
            //主动关闭广告上报manualClose
            AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
            //主动上报关闭成功
            AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
        }
        close(ctx);
    }


    /**
     * Must be called before load, which fails without a listener.
     */
    public void setListener(final BBannerListener listener) {
        LogUtil.iP(mPlacementId, "SDK", () -> getSetListenerMessage(listener));
        mListener = listener;
    }

    /**
     * 展示广告
     *
     * @param container 承载广告的容器
     */
    public boolean show(final Activity activity, final ViewGroup container) {
        // Runs the show logic through the inherited swichToMainThread and returns the boolean it
        // yields for that call.
        return swichToMainThread(() -> showInMainThread(activity, container));

    }

    private boolean showInMainThread(final Activity activity, final ViewGroup container) {
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "start", this);
        // When the show limits are not met, a failed impression is logged and false is returned
        // without touching the manager.
        if (!checkMeetShowLimit(activity, container, mListener)) {
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "fail", BBanner.this);
            return false;
        }
        // The container is stored in the params before the manager renders into it.
        mParam.setContainer(container);

        boolean showSuccess = false;
        BannerAdEventListener mAdEventListener = new BannerAdEventListener() {
            // Captured in onShow so that onClick sends its click report for the same material.
            MaterialInfoBean mMaterialInfoBean;

            @Override
            public void onShow(BAdInfo bAdInfo) {
                if (mListener != null) {
                    mListener.onShow(bAdInfo);
                }
                mAdTrackingInfo = getAdTrackInfo(bAdInfo);
                AdPlacement.AdUnit tracking = bAdInfo != null ? bAdInfo.getAdUnit() : null;
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "success", "");
                LogUtil.i(() -> "BBanner onShow");
                // Post-show reporting runs once per load. For example, a second onShow of the same
                // loaded ad skips it, but after onAutoRefreshLoad the next onShow reports and
                // clears the refresh flag.
                if (!mShowHasCallback || isLoadForRefresh) {
                    mShowHasCallback = true;
                    isLoadForRefresh = false;
                    //这里来做广告上报
                    handleAfterShow(mAdTrackingInfo, tracking, bAdInfo);
                }
                // Exposure for the material is sent on every onShow, unlike the once-per-load
                // reporting above.
                mMaterialInfoBean = MaterialHelper.getMaterialInfoBean(bAdInfo);
                if (mMaterialInfoBean != null) {
                    mMaterialInfoBean.sendExposure();
                }
            }

            @Override
            public void onRenderFail(BAdInfo bAdInfo, AdError errorCode) {
                // Clears the showing state and marks the error as a render error, which separates
                // it from load failures carrying the same type.
                mShowing = false;
                //banner渲染失败时将isRenderError置为true
                if (errorCode != null) {
                    errorCode.setRenderError(true);
                }
                if (mListener != null) {
                    mListener.onFail(errorCode);
                }
                mAdTrackingInfo = getAdTrackInfo(bAdInfo);
                CommonSDKUtil.apiLog(mAdTrackingInfo, "impression", "fail", errorCode != null ? errorCode.toString() : "");

                // The show-failure report is sent only when tracking info could be built from the
                // ad info.
                if (mAdTrackingInfo != null) {
                    mAdTrackingInfo.setAdError(errorCode);
                    handleAfterShowFail(mAdTrackingInfo, bAdInfo);
                }
            }

            @Override
            public void onClose(BAdInfo bAdInfo) {
                // A manual close sends the same two track types as close(ctx, true).
                mShowing = false;
                if (mListener != null) {
                    mListener.onClose(bAdInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "close", "success", "");
                //主动关闭广告上报关闭动作
                if (bAdInfo.isManualClose()) {
                    //主动关闭广告上报manualClose
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                    //主动上报关闭成功
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE, mAdTrackingInfo);
                }
                // When the params ask to preload the next ad, load(true) is posted 500 ms after
                // the close. Its BAdInfo then reports preload true.
                if (mParam != null && mParam.isPreLoadNext()) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            load(true);
                        }
                    }, 500);
                }
            }

            @Override
            public void onClick(BAdInfo bAdInfo) {
                if (mListener != null) {
                    mListener.onClick(bAdInfo);
                }
                CommonSDKUtil.apiLog(mAdTrackingInfo, "click", "success", "");
                // Click details are filled into the tracking info taken at the last onShow before
                // the click is reported.
                TrackingInfoUtil.fillTrackingInfoInClick(mAdTrackingInfo, bAdInfo);
                //上报点击
                AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(Const.TrackType.AD_CLICK_TYPE, mAdTrackingInfo);

                if (mMaterialInfoBean != null) {
                    mMaterialInfoBean.sendClick();
                }
            }
        };

        // A false return from the manager gives error "313" and a null manager gives "316", both
        // flagged as render errors. mShowing becomes true only on success.
        if (mAdLoadManager != null) {
            showSuccess = mAdLoadManager.show(activity, container, mAdEventListener);
            if (!showSuccess) {
                if (mListener != null) {
                    AdError errorCode = ErrorCode.getErrorCode("313");
                    if (errorCode != null) {
                        errorCode.setRenderError(true);
                    }
                    mListener.onFail(errorCode);
                }
            } else {
                mShowing = true;
            }
        } else {
            if (mListener != null) {
                AdError errorCode = ErrorCode.getErrorCode("316");
                if (errorCode != null) {
                    errorCode.setRenderError(true);
                }
                mListener.onFail(errorCode);
            }
        }
        // A single failed-impression log covers both failure branches above.
        if (!showSuccess) {
            //广告展示失败上报
            CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "fail", BBanner.this);
        }
        return showSuccess;
    }


    /**
     * The message builders below are passed to LogUtil as lambdas and only assemble diagnostic
     * strings.
     */
    private String getCloseMessage() {
        return "close " + this;
    }

    private static String getCloseNullManagerMessage() {
        return "close mAdLoadManager is null";
    }

    private String getCloseWithFlagMessage(boolean isManualClose) {
        return "close " + this + ",isManualClose:" + isManualClose;
    }

    /**
     * Prints every value the load precondition checks, which shows which one was missing.
     */
    private String getLoadParamsMessage() {
        return "context:" + mContextSoftReference +
                ",adPlacement:" + mAdPlacement +
                ",param:" + mParam +
                ",mListener:" + mListener + "," + this;
    }

    private String getLoadAdMessage() {
        return "BBanner loadAd mAdLoadManager:"
                + mAdLoadManager + ",mContextSoftReference:" + mContextSoftReference;
    }

    private String getSetListenerMessage(BBannerListener listener) {
        return "setListener " + (listener != null ? listener.toString() : "") + "," + this;
    }


}
