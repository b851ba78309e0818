/*
 * Keeps one loader per placement and position pair for full-screen video ads and shows the video
 * once it has loaded. getInstance reuses the manager registered in AdPlacementManager, or creates
 * and registers a new one, so repeat calls share state. createFormatMediationManager builds a
 * FullVideoMediationManager wired to the caller's listener. show hands off to the mediation
 * manager held in mMediaionManager.
 */
package com.ralbetec.jalnoren.ad.strategy.type.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

public class FullVideoAdLoadManager extends BaseAdManager<AdParam.FullVideo> {

    private FullVideoAdLoadManager(Context context, String adPlacementName, String adPositionName) {
        super(context, adPlacementName, adPositionName);
    }

    public static FullVideoAdLoadManager getInstance(Context context, String adPlacementName, String adPositionName) {
        BaseAdManager adLoadManager = AdPlacementManager.getInstance().getAdManager(adPlacementName, adPositionName);
        // A manager of another format under the same names fails instanceof and is replaced in the
        // registry.
        if (adLoadManager == null || !(adLoadManager instanceof FullVideoAdLoadManager)) {
            adLoadManager = new FullVideoAdLoadManager(context, adPlacementName, adPositionName);
            AdPlacementManager.getInstance().addAdManager(adPlacementName, adPositionName, adLoadManager);
        }
        return (FullVideoAdLoadManager) adLoadManager;

    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        // A fresh mediation manager is built on every call, using the context from loadParams.
        BaseMediationManager adMediationManager = new FullVideoMediationManager(loadParams.getContext());
        adMediationManager.setCallbackListener(loadParams.getListener());
        return adMediationManager;
    }

    public boolean show(Activity activity, FullVideoAdEventListener fullVideoAdEventListener) {
        // Returns false before any load has produced a mediation manager.
        if (mMediaionManager == null) return false;
        boolean isShown = ((FullVideoMediationManager) mMediaionManager).show(activity, fullVideoAdEventListener);
        // Only a successful show is passed to setMediaionManagerAfterShow.
        if (isShown) {
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return isShown;

    }
}
