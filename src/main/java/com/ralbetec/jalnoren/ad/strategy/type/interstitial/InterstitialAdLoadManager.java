/*
 * Manages an interstitial ad placement. getInstance returns the manager registered for a placement
 * id and filter pair, and creates and registers a new one when none is registered.
 * createFormatMediationManager builds an InterstitialMediationManager that is wired to the load
 * listener and back to this manager. show hands display to the held mediation manager, and it
 * passes that manager to setMediaionManagerAfterShow only when display succeeds.
 */
package com.ralbetec.jalnoren.ad.strategy.type.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * 插屏广告加载管理类
 */
public class InterstitialAdLoadManager extends BaseAdManager<AdParam.Interstitial> {
    public static InterstitialAdLoadManager getInstance(Context context, String placementId, String filter) {
        BaseAdManager manager = AdPlacementManager.getInstance().getAdManager(placementId, filter);
        // A manager of another type under the same key is replaced and re-registered, so the cast
        // on return cannot fail.
        if (manager == null || !(manager instanceof InterstitialAdLoadManager)) {
            manager = new InterstitialAdLoadManager(context, placementId, filter);
            AdPlacementManager.getInstance().addAdManager(placementId, filter, manager);
        }
        return (InterstitialAdLoadManager) manager;
    }

    private InterstitialAdLoadManager(Context context, String placementId, String filter) {
        super(context, placementId, filter);
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        InterstitialMediationManager interstitialMediationManager = new InterstitialMediationManager(loadParams.getContext());
        interstitialMediationManager.setCallbackListener(loadParams.getListener());
        // The back-reference links the new mediation manager to this placement manager.
        interstitialMediationManager.setBaseAdManager(this);
        LogUtil.iP_debug(mPlacementId, () -> "InterstitialAdLoadManager new interstitialMediationManager:"
                + System.identityHashCode(interstitialMediationManager));
        return interstitialMediationManager;
    }

    public boolean show(Activity activity, InterstitialAdEventListener adEventListener) {
        // With no mediation manager held there is nothing to display, so false is returned and the
        // after-show step is skipped.
        if (mMediaionManager == null) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mMediaionGroupManager is null");
            return false;
        }
        boolean showStatus = ((InterstitialMediationManager) mMediaionManager).show(activity, adEventListener);
        if (showStatus) {
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return showStatus;
    }
}
