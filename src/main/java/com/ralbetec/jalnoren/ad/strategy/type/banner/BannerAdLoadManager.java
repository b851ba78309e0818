/*
 * Keeps one banner load manager per uuId and placementId pair, cached in AdPlacementManager.
 * getInstance reuses the cached manager only when it is a BannerAdLoadManager.
 * createFormatMediationManager supplies the BannerMediationManager that the base class works
 * through. show can succeed only after mMediaionManager has been set.
 */
package com.ralbetec.jalnoren.ad.strategy.type.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.own.OwnLogRunnable;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

public class BannerAdLoadManager extends BaseAdManager<AdParam.Banner> {

    public static BannerAdLoadManager getInstance(Context context, String uuId, String placementId) {
        BaseAdManager baseAdManager = AdPlacementManager.getInstance().getAdManager(uuId, placementId);
        // A manager of another format cached under the same keys is replaced here, because the
        // cast below needs a banner manager.
        if (baseAdManager == null || !(baseAdManager instanceof BannerAdLoadManager)) {
            baseAdManager = new BannerAdLoadManager(context, uuId, placementId);
            AdPlacementManager.getInstance().addAdManager(uuId, placementId, baseAdManager);
        }
        return (BannerAdLoadManager) baseAdManager;
    }


    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        BannerMediationManager bannerMediationManager = new BannerMediationManager(loadParams.getContext());
        // Mediation callbacks go to the listener carried in LoadParams.
        bannerMediationManager.setCallbackListener(loadParams.getListener());
        return bannerMediationManager;
    }

    public boolean show(Activity activity, ViewGroup container, BannerAdEventListener listener) {
        // With no mediation manager set, this logs the problem and reports false without trying to
        // show.
        if (mMediaionManager == null) {
            LogUtil.eP(mPlacementId, "SDK", OwnLogRunnable.INSTANCE);
            return false;
        }
        boolean result = ((BannerMediationManager) mMediaionManager).show(activity, container, listener);
        // The manager is passed to setMediaionManagerAfterShow only when the show succeeded.
        if (result) {
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return result;
    }

    /**
     * Private so that every instance comes through getInstance and is registered there.
     */
    private BannerAdLoadManager(Context context, String uuId, String placementId) {
        super(context, uuId, placementId);
    }
}
