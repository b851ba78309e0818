/*
 * Connects the banner format to JalnoRenAd. loadAd starts a banner load with a
 * BannerMediationListener, which turns provider callbacks into LoadListener results and ad events.
 * show, close, destroy and isLoaded pass their work on to the matching JalnoRenAd banner calls.
 * The ViewGroup given to the public show is kept in mContainer and copied into the AdParam.Banner
 * just before showing. close, destroy and the load listener's onClose all clear it, so a container
 * is held only while its banner is in use.
 */
package com.ralbetec.jalnoren.ad.strategy.type.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.own.OwnLogRunnable;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

import java.util.List;

public class BannerMediationManager extends BaseMediationManager<AdParam.Banner> {

    /**
     * Set by the public show, and cleared on close, on destroy, or when the provider reports
     * onClose.
     */
    private ViewGroup mContainer;

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        super.loadAd(context, param, loadListener);
        // The anonymous subclass also clears mContainer on onClose, so a banner closed by the
        // provider drops the view reference too.
        IAdListener.BannerListener listener = new BannerMediationListener(param, loadListener) {
            @Override
            public void onClose(AdProviderType providerType, BAdInfo adInfo) {
                super.onClose(providerType, adInfo);
                BannerMediationManager.this.mContainer = null;
            }
        };
        JalnoRenAd.getInstance().loadBanner(context, (AdParam.Banner) param, listener);
    }

    @Override
    protected void close(Context context, AdParam.Banner bannerParam) {
        JalnoRenAd.getInstance().closeBanner(context, bannerParam);
        if (bannerParam != null) {
            // Clearing the param's container as well keeps a later show from reusing the old view
            // through the param.
            bannerParam.setContainer(null);
        }
        this.mContainer = null;
    }

    public BannerMediationManager(Context context) {
        super(AdParam.Banner.class, context);
    }

    @Override
    public void destroy(Context context, AdParam.Banner bannerParam) {
        JalnoRenAd.getInstance().destroyBanner(context, bannerParam);
        if (bannerParam != null) {
            bannerParam.setContainer(null);
        }
        this.mContainer = null;
    }

    @Override
    protected boolean isLoaded(AdParam.Banner bannerParam) {
        return JalnoRenAd.getInstance().isBannerLoaded(mApplicationContext, bannerParam);
    }

    @Override
    protected boolean show(Activity activity, AdParam.Banner bannerParam, BaseAdEventListener listener, AdNativeBean bAdInfo) {
        // Only a non-WEMEDIA ad needs a container here. A WEMEDIA ad, or a null bAdInfo, goes on
        // to showBanner even when mContainer is null. For example, a WEMEDIA ad with no container
        // is shown using whatever container the param already holds.
        if (mContainer == null && bAdInfo != null && !AdProviderType.WEMEDIA.equals(bAdInfo.getAdProviderType())) {
            LogUtil.eP(mPlacementId, "SDK", OwnLogRunnable.INSTANCE);
            return false;
        }
        // Copies the stored container into the param so that showBanner receives it.
        if (bannerParam != null && mContainer != null) {
            bannerParam.setContainer(mContainer);
        }
        // Attaches the caller's event listener to the banner listener JalnoRenAd holds for this
        // param. This is how show, click, close and render-fail events reach the caller.
        IAdListener.BaseListener bannerListener = JalnoRenAd.getInstance().getBannerListener(bannerParam);
        if (bannerListener != null && listener != null) {
            bannerListener.setAdEventListener(listener);
        }
        return JalnoRenAd.getInstance().showBanner(activity, bannerParam, listener, bAdInfo);
    }

    public boolean show(Activity activity, ViewGroup container, BannerAdEventListener listener) {
        // Stored before the base show runs, so the protected show can find the container.
        mContainer = container;
        return super.show(activity, listener);
    }

    /**
     * Routes provider callbacks to two places. Load results and request failures go to the
     * LoadListener. Show, click, close and render-fail events go to the BannerAdEventListener set
     * through setAdEventListener. Any callback with no target set is dropped.
     */
    static class BannerMediationListener implements IAdListener.BannerListener {
        private BaseMediationManager<AdParam.Banner>.LoadListener loadListener;
        private BannerAdEventListener mAdEventListener;
        private AdParam.Base param;

        public BannerMediationListener(AdParam.Base param, BaseMediationManager<AdParam.Banner>.LoadListener loadListener) {
            this.param = param;
            this.loadListener = loadListener;
        }

        @Override
        public void setAdEventListener(BaseAdEventListener adEventListener) {
            // The cast needs a BannerAdEventListener; any other BaseAdEventListener type throws a
            // ClassCastException here.
            mAdEventListener = (BannerAdEventListener) adEventListener;
        }

        @Override
        public void onRequest(AdProviderType providerType) {
        }

        @Override
        public void onLoad(AdProviderType providerType, BAdInfo adInfo) {
            if (loadListener != null) {
                // When adInfo is null, nothing is reported to the load listener, neither success
                // nor failure.
                if (adInfo != null) {
                    List<AdNativeBean> adList = adInfo.getAdNativeBeanListForLoad();
                    // Reports the ads from getAdNativeBeanListForLoad together with the param this
                    // load was started for.
                    loadListener.onLoad(param, adList);
                }
            }
        }

        @Override
        public void onShow(AdProviderType providerType, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onShow(adInfo);
            }
        }

        @Override
        public void onClose(AdProviderType providerType, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onClose(adInfo);
            }
        }

        @Override
        public void onClick(AdProviderType providerType, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onClick(adInfo);
            }
        }

        @Override
        public void onRequestFail(AdProviderType provider, int errorCode, String message) {
            if (loadListener != null) {
                // Puts the provider's numeric code and message under the fixed code "501" through
                // ErrorCode.getErrorCode, and ends the load as a failure.
                loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(errorCode), message));
            }
        }

        @Override
        public void onFail(AdProviderType provider, int errorCode, String message) {
        }

        @Override
        public void onFailAll(int errorCode, String message) {
        }

        @Override
        public void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int errorCode, String message) {
            if (mAdEventListener != null) {
                // Render failures go to the event listener rather than the load listener, under
                // the fixed code "312" plus the provider's code and message.
                mAdEventListener.onRenderFail(adInfo, ErrorCode.getErrorCode("312", String.valueOf(errorCode), message));
            }
        }
    }
}
