/*
 * Loads and shows splash ads for one placement and request id. getInstance reuses the
 * SplashAdLoadManager registered in AdPlacementManager or creates and registers a new one. loadAd
 * wraps the caller's SplashLoadListener in a LoadListener and hands the load to the base class,
 * which obtains a SplashMediationManager from createFormatMediationManager. The stored listener
 * lets onCreateRequestId pass on the generated request id, which SplashLoadListener reports on
 * timeout. sendRequestTimeoutAgent and show act on inherited mediation managers, looked up by
 * request id or taken as the current one.
 */
package com.ralbetec.jalnoren.ad.strategy.type.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

import java.util.List;

/**
 * @Description 开屏广告的实现类
 */
public class SplashAdLoadManager extends BaseAdManager<AdParam.Splash> {
    private SplashLoadListener mSplashLoadListener;


    /**
     * Returns the registered manager only when it is a SplashAdLoadManager; when none is
     * registered, or one of another type is, a new one is created and added under the same
     * placement and request id.
     */
    public static SplashAdLoadManager getInstance(Context context, String placementId, String reqId) {
        BaseAdManager baseAdManager = AdPlacementManager.getInstance().getAdManager(placementId, reqId);
        if (null == baseAdManager || !(baseAdManager instanceof SplashAdLoadManager)) {
            baseAdManager = new SplashAdLoadManager(context, placementId, reqId);
            AdPlacementManager.getInstance().addAdManager(placementId, reqId, baseAdManager);
        }
        return (SplashAdLoadManager) baseAdManager;
    }

    /**
     * Private, so instances come only from getInstance and are always registered.
     */
    private SplashAdLoadManager(Context context, String placementId, String reqId) {
        super(context, placementId, reqId);
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        // Each load gets a fresh mediation manager whose callbacks go to the LoadParams listener,
        // which is the wrapper built in loadAd.
        BaseMediationManager baseMediationManager = new SplashMediationManager(loadParams.getContext());
        baseMediationManager.setCallbackListener(loadParams.getListener());
        return baseMediationManager;
    }

    public void loadAd(Context context, AdPlacement adPlacement, AdParam.Splash splash, final SplashLoadListener splashLoadListener, boolean preload) {
        // Kept so onCreateRequestId can reach the most recent caller; a later loadAd overwrites
        // it.
        mSplashLoadListener = splashLoadListener;
        LoadParams<AdParam.Splash> loadParams = new LoadParams<>(context, adPlacement, splash, new LoadListener() {
            // Auto refresh has no meaning for splash ads, so it is ignored.
            public void onAutoRefreshLoad() {
            }

            public void onFail(AdError adError) {
                // Goes through onAdFail and onAdLoad rather than onFail and onLoad, so the
                // listener's timer cancel and once-only guard apply.
                splashLoadListener.onAdFail(adError);
            }

            public void onLoad(AdParam.Base base, AdPlacement.AdUnit adUnit, List<AdNativeBean> list) {
                splashLoadListener.onAdLoad(base, adUnit, list);
            }
        }, preload);
        // The base load gets the application context; the caller's context only travels inside
        // LoadParams, where createFormatMediationManager takes it.
        super.loadAd(mApplicationContext, loadParams);
    }

    @Override
    public void onCreateRequestId(String requestId) {
        if (mSplashLoadListener != null) {
            mSplashLoadListener.setRequestId(requestId);
        }
    }

    public void sendRequestTimeoutAgent(String requestId) {
        // A null or empty id does nothing.
        if (!TextUtils.isEmpty(requestId)) {
            // Fetched and then removed, so the timed-out entry leaves the history even when it is
            // not a splash manager; only a SplashMediationManager is told of the timeout and
            // released.
            BaseMediationManager baseMediationManager = this.mHistoryMediationManager.get(requestId);
            this.mHistoryMediationManager.remove(requestId);
            if (baseMediationManager != null && (baseMediationManager instanceof SplashMediationManager)) {
                ((SplashMediationManager) baseMediationManager).callbackTimeout();
                baseMediationManager.release();
            }
        }
    }

    public boolean show(Activity activity, ViewGroup viewGroup, SplashAdEventListener splashAdEventListener) {
        // With no current mediation manager there is nothing to show, so this logs and returns
        // false.
        if (this.mMediaionManager == null) {
            LogUtil.eP(this.mPlacementId, "SDK", () -> "show mMediaionGroupManager is null");
            return false;
        }

        // The cast relies on the current manager having come from createFormatMediationManager.
        boolean show = ((SplashMediationManager) this.mMediaionManager).show(activity, viewGroup, splashAdEventListener);
        if (show) {
            // Only a successful show hands the manager to setMediaionManagerAfterShow.
            setMediaionManagerAfterShow(this.mMediaionManager);
        }
        return show;
    }
}
