/*
 * Gives each reward video placement one load manager, registered in AdPlacementManager under its
 * placement id and name. It builds RewardVideoMediationManager instances for the base class
 * through createFormatMediationManager and routes show to the current one. Unlike the native
 * manager, show needs only an Activity and the event listener.
 */
package com.ralbetec.jalnoren.ad.strategy.type.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * 描述：加载管理
 */
public class RewardVideoAdLoadManager extends BaseAdManager<AdParam.RewardVideo> {
    public static RewardVideoAdLoadManager getInstance(Context context, String placementId, String placementName) {
        BaseAdManager manager = AdPlacementManager.getInstance().getAdManager(placementId, placementName);
        // A manager of another format registered under the same id and name is replaced by a new
        // reward video manager, so the cast below always succeeds.
        if (manager == null || !(manager instanceof RewardVideoAdLoadManager)) {
            manager = new RewardVideoAdLoadManager(context, placementId, placementName);
            AdPlacementManager.getInstance().addAdManager(placementId, placementName, manager);
        }
        return (RewardVideoAdLoadManager) manager;
    }

    private RewardVideoAdLoadManager(Context context, String placementId, String placementName) {
        super(context, placementId, placementName);
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        // A new mediation manager is built per LoadParams and wired to that request's listener.
        RewardVideoMediationManager mediationManager = new RewardVideoMediationManager(loadParams.getContext());
        mediationManager.setCallbackListener(loadParams.getListener());
        return mediationManager;
    }

    /**
     * 展示广告
     */
    public boolean show(Activity activity, final RewardVideoAdEventListener adEventListener) {
        // With no mediation manager nothing can be shown, so false is returned without logging.
        if (mMediaionManager == null) {
            return false;
        }
        boolean isShow = ((RewardVideoMediationManager) mMediaionManager).show(activity, adEventListener);
        if (isShow) {
            // The manager is reported to the base class only after a successful show.
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return isShow;
    }
}
