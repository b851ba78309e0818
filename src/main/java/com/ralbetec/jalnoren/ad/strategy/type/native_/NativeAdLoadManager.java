/*
 * Gives each native placement one load manager, stored in the AdPlacementManager registry under
 * its placement id and name. Loading and showing are routed to a NativeMediationManager. The base
 * class obtains mediation managers through createFormatMediationManager. show casts the current
 * one back to NativeMediationManager and passes it the caller's container and bean.
 */
package com.ralbetec.jalnoren.ad.strategy.type.native_;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * 描述：加载管理
 */
public class NativeAdLoadManager extends BaseAdManager<AdParam.Native> {
    public static NativeAdLoadManager getInstance(Context context, String placementId, String placementName) {
        // A manager of another format registered under the same id and name is replaced rather
        // than reused, so the cast below always succeeds.
        BaseAdManager manager = AdPlacementManager.getInstance().getAdManager(placementId, placementName);
        if (manager == null || !(manager instanceof NativeAdLoadManager)) {
            manager = new NativeAdLoadManager(context, placementId, placementName);
            AdPlacementManager.getInstance().addAdManager(placementId, placementName, manager);
        }
        return (NativeAdLoadManager) manager;
    }

    private NativeAdLoadManager(Context context, String placementId, String placementName) {
        super(context, placementId, placementName);
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        // Each call builds a new mediation manager whose callback listener is the one carried in
        // the LoadParams.
        NativeMediationManager mediationManager = new NativeMediationManager(loadParams.getContext());
        mediationManager.setCallbackListener(loadParams.getListener());
        return mediationManager;
    }

    /**
     * 展示广告
     */
    public boolean show(Activity activity, NativeAdEventListener adEventListener, ViewGroup containerView, AdNativeBean adNativeBean) {
        // With no mediation manager there is nothing to show, so the miss is logged and false is
        // returned.
        if (mMediaionManager == null) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mMediaionGroupManager is null");
            return false;
        }
        // The cast relies on mMediaionManager being a NativeMediationManager, the type
        // createFormatMediationManager above produces.
        boolean isShow = ((NativeMediationManager) mMediaionManager).show(activity, adEventListener, containerView, adNativeBean);
        if (isShow) {
            // Only a successful show is handed to setMediaionManagerAfterShow; on false the
            // current manager is left as it is.
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return isShow;
    }
}
