/*
 * Connects the interstitial mediation layer to JalnoRenAd. loadAd creates a fresh
 * InterstitialListener for each load and passes it to loadInterstitial. That listener sends load
 * results and request failures to the LoadListener. It sends render failures, shows, clicks and
 * closes to an InterstitialAdEventListener, which it holds only after setAdEventListener. The
 * protected show fetches the listener registered for the ad, attaches the caller's event listener,
 * then calls showInterstitial, so display events reach the caller only once that attach has
 * happened. close, destroy and isLoaded forward directly to JalnoRenAd.
 */
package com.ralbetec.jalnoren.ad.strategy.type.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

import java.util.List;

/**
 * @Desc: 中介-插屏广告管理类
 */
public class InterstitialMediationManager extends BaseMediationManager<AdParam.Interstitial> {
    public InterstitialMediationManager(Context context) {
        super(AdParam.Interstitial.class, context);
    }

    @Override
    public void loadAd(Context context, final AdParam.Base param, final LoadListener loadListener) {
        super.loadAd(context, param, loadListener);
        LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager loadAd InterstitialMediationManager:"
                + System.identityHashCode(this));
        // mAdEventListener starts null in each new listener, so any show, click, close or
        // render-fail event that arrives before setAdEventListener is dropped.
        IAdListener.InterstitialListener interstitialListener = new IAdListener.InterstitialListener() {
            private InterstitialAdEventListener mAdEventListener;//ad接口层action回调接口

            @Override
            public void onRequest(AdProviderType providerType) {
            }

            @Override
            public void onRequestFail(AdProviderType providerType, int errorCode, String errorMessage) {
                // The provider code is wrapped under category "501" as a string, so errorCode 3
                // becomes getErrorCode("501", "3", errorMessage).
                if (loadListener != null)
                    loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(errorCode), errorMessage));
            }

            @Override
            public void onLoad(AdProviderType providerType, BAdInfo bAdInfo) {
                LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager onLoad InterstitialMediationManager:"
                        + System.identityHashCode(InterstitialMediationManager.this) + ",mAdEventListener:"
                        + System.identityHashCode(mAdEventListener));
                if (loadListener != null) {
                    // The original request param is passed back together with the native beans
                    // that bAdInfo exposes for loading.
                    List<AdNativeBean> adNativeBeans = bAdInfo.getAdNativeBeanListForLoad();
                    loadListener.onLoad(param, adNativeBeans);
                }
            }

            @Override
            public void onRenderFail(AdProviderType providerType, BAdInfo bAdInfo, int errorCode, String errorMessage) {
                // Render failures are reported under category "312" with the provider code turned
                // into a string.
                if (mAdEventListener != null)
                    mAdEventListener.onRenderFail(bAdInfo, ErrorCode.getErrorCode("312", String.valueOf(errorCode), errorMessage));
            }

            @Override
            public void onShow(AdProviderType providerType, BAdInfo bAdInfo) {
                LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager onShow InterstitialMediationManager:"
                        + System.identityHashCode(InterstitialMediationManager.this) + ",mAdEventListener:"
                        + System.identityHashCode(mAdEventListener));
                if (mAdEventListener != null)
                    mAdEventListener.onShow(bAdInfo);
            }

            @Override
            public void onClick(AdProviderType providerType, BAdInfo bAdInfo) {
                if (mAdEventListener != null)
                    mAdEventListener.onClick(bAdInfo);
            }

            @Override
            public void onClose(AdProviderType providerType, BAdInfo bAdInfo) {
                LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager onClose InterstitialMediationManager:"
                        + System.identityHashCode(InterstitialMediationManager.this) + ",mAdEventListener:"
                        + System.identityHashCode(mAdEventListener));
                if (mAdEventListener != null)
                    mAdEventListener.onClose(bAdInfo);
            }

            // Neither onFail nor onFailAll reports anything here; onRequestFail is the only path
            // that sends a load failure to loadListener.
            @Override
            public void onFail(AdProviderType providerType, int errorCode, String errorMessage) {
            }

            @Override
            public void onFailAll(int errorCode, String errorMessage) {
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                // The cast throws ClassCastException if a BaseAdEventListener of another type is
                // passed. Each call replaces the previous listener, so later events go to the most
                // recent one.
                mAdEventListener = (InterstitialAdEventListener) adEventListener;
                StackTraceUtil.printStack(mPlacementId);
                LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager setAdEventListener InterstitialMediationManager:"
                        + System.identityHashCode(InterstitialMediationManager.this) + ",mAdEventListener:"
                        + System.identityHashCode(mAdEventListener) + ",interstitialListener:"
                        + System.identityHashCode(this));
            }
        };
        LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager loadAd interstitialListener:"
                + System.identityHashCode(interstitialListener));
        JalnoRenAd.getInstance().loadInterstitial(context, (AdParam.Interstitial) param, interstitialListener);
    }

    @Override
    protected void close(Context context, AdParam.Interstitial ad) {
        JalnoRenAd.getInstance().closeInterstitial(context, ad);
    }

    @Override
    public void destroy(Context context, AdParam.Interstitial ad) {
        JalnoRenAd.getInstance().destroyInterstitial(context, ad);
    }

    @Override
    protected boolean isLoaded(AdParam.Interstitial ad) {
        // Uses the stored mApplicationContext, because this check receives no context of its own.
        return JalnoRenAd.getInstance().isInterstitialLoaded(mApplicationContext, ad);
    }

    @Override
    protected boolean show(Activity activity, AdParam.Interstitial ad, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        IAdListener.InterstitialListener interstitialListener = JalnoRenAd.getInstance().getInterstitialListener(activity, ad);
        LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager show InterstitialMediationManager "
                + System.identityHashCode(this) + ",adEventListener:" + System.identityHashCode(adEventListener)
                + ",interstitialListener:" + System.identityHashCode(interstitialListener));
        // If the SDK has no listener for this ad, or the caller passed none, nothing is attached.
        // showInterstitial still runs, and events then go to whatever listener was set earlier, or
        // nowhere.
        if (interstitialListener != null && adEventListener != null) {
            interstitialListener.setAdEventListener(adEventListener);
        }
        return JalnoRenAd.getInstance().showInterstitial(activity, ad, adEventListener, adNativeBean);
    }

    /**
     * This typed entry point is called by InterstitialAdLoadManager.show and fixes the listener
     * type to InterstitialAdEventListener before handing over to the base show.
     */
    public boolean show(Activity activity, InterstitialAdEventListener adEventListener) {
        LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager show InterstitialMediationManager:"
                + System.identityHashCode(this) + ",mAdEventListener:" + System.identityHashCode(adEventListener));
        return super.show(activity, adEventListener);
    }
}
