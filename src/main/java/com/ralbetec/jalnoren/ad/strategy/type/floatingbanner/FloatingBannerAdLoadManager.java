/*
 * Keeps one loader per placement and position pair for floating-banner ads, and shows the ad once
 * it has loaded. getInstance takes the manager registered in AdPlacementManager, or registers a
 * new one, so later calls with the same names share one object and its state.
 * createFormatMediationManager builds a FloatingBannerMediationManager wired to the caller's
 * listener. show hands off to the mediation manager held in mMediaionManager.
 */
package com.ralbetec.jalnoren.ad.strategy.type.floatingbanner;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

public class FloatingBannerAdLoadManager extends BaseAdManager<AdParam.FloatingBanner> {

    private FloatingBannerAdLoadManager(Context context, String adPlacementName, String adPositionName) {
        super(context, adPlacementName, adPositionName);
    }

    public static FloatingBannerAdLoadManager getInstance(Context context, String adPlacementName, String adPositionName) {
        BaseAdManager adLoadManager = AdPlacementManager.getInstance().getAdManager(adPlacementName, adPositionName);
        // The instanceof test also catches a manager of another ad format stored under the same
        // names, and that manager is overwritten in the registry by the new one.
        if (adLoadManager == null || !(adLoadManager instanceof FloatingBannerAdLoadManager)) {
            adLoadManager = new FloatingBannerAdLoadManager(context, adPlacementName, adPositionName);
            AdPlacementManager.getInstance().addAdManager(adPlacementName, adPositionName, adLoadManager);
        }
        return (FloatingBannerAdLoadManager) adLoadManager;

    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        // Each call builds a fresh mediation manager on the context taken from loadParams.
        BaseMediationManager adMediationManager = new FloatingBannerMediationManager(loadParams.getContext());
        adMediationManager.setCallbackListener(loadParams.getListener());
        return adMediationManager;
    }

    public boolean show(Activity activity, FloatingBannerAdEventListener adEventListener) {
        // Returns false when no load has yet produced a mediation manager.
        if (mMediaionManager == null) return false;
        boolean isShown = ((FloatingBannerMediationManager) mMediaionManager).show(activity, adEventListener);
        // Only a successful show reaches setMediaionManagerAfterShow; a failed one leaves it
        // untouched.
        if (isShown) {
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return isShown;
    }
}
