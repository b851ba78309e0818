/*
 * Hands out one video-patch load manager per placement and scene, registered in
 * AdPlacementManager, and plugs a new VideoPatchMediationManager into the base load flow for each
 * load. show() forwards the container and listener to the current mediation manager. On success it
 * passes that manager to setMediaionManagerAfterShow.
 */
package com.ralbetec.jalnoren.ad.strategy.type.videopatch;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * 视频贴片广告加载管理类
 */
public class VideoPatchAdLoadManager extends BaseAdManager<AdParam.VideoPatch> {

    /**
     * The manager registered for this placement and scene, or a new one registered in its place
     * when none exists or it is of another format.
     */
    public static VideoPatchAdLoadManager getInstance(Context context, String placementId, String scene) {
        // If a manager of another format is registered under the same placement and scene, a new
        // video-patch manager is created and registered through addAdManager.
        BaseAdManager manager = AdPlacementManager.getInstance().getAdManager(placementId, scene);
        if (manager == null || !(manager instanceof VideoPatchAdLoadManager)) {
            manager = new VideoPatchAdLoadManager(context, placementId, scene);
            AdPlacementManager.getInstance().addAdManager(placementId, scene, manager);
        }
        // The cast holds on both paths: the found manager passed the instanceof check, or it was
        // just created.
        return (VideoPatchAdLoadManager) manager;
    }

    private VideoPatchAdLoadManager(Context context, String placementId, String scene) {
        super(context, placementId, scene);
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        // Each load gets a new mediation manager wired to that load's listener and back to this
        // manager.
        VideoPatchMediationManager mediationManager = new VideoPatchMediationManager(loadParams.getContext());
        mediationManager.setCallbackListener(loadParams.getListener());
        mediationManager.setBaseAdManager(this);
        return mediationManager;
    }

    public boolean show(Activity activity, ViewGroup container, VideoPatchAdEventListener listener) {
        // No load has produced a mediation manager yet, so there is nothing to show.
        if (mMediaionManager == null) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mMediaionGroupManager is null");
            return false;
        }
        boolean result = ((VideoPatchMediationManager) mMediaionManager).show(activity, container, listener);
        if (result) {
            // Only a successful show hands the manager on; a failed show leaves mMediaionManager
            // as it was.
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return result;
    }
}
