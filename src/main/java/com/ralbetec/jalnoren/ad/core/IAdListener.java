/*
 * Declares the callbacks from helpers back to the caller, one interface per ad type, all built on
 * BaseListener for request and failure events. Show-time events go through the BaseAdEventListener
 * handed to setAdEventListener. AllAdListener stands apart: it is a global observer keyed by param
 * and ad unit rather than by network.
 */
package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

import java.util.List;

/**
 * The callbacks a provider's helper gives for each ad type.
 */
public interface IAdListener {

    /**
     * Events every ad type reports: request, failures, and the event listener of the show.
     */
    interface BaseListener {
        void onRequest(AdProviderType providerType);

        /**
         * A failed request of one network, with that network's code and message.
         */
        void onRequestFail(AdProviderType providerType, int code, String msg);

        void onFail(AdProviderType providerType, int code, String msg);

        /**
         * Has no network argument, so it concerns the placement as a whole rather than one
         * network's attempt.
         */
        void onFailAll(int code, String msg);

        /**
         * Unlike the request failures, it carries the BAdInfo of an ad that loaded but could not
         * be drawn.
         */
        void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int code, String msg);

        void setAdEventListener(BaseAdEventListener adEventListener);
    }

    interface SplashListener extends BaseListener {
        void onLoad(AdProviderType providerType, BAdInfo adInfo);

        void onShow(AdProviderType providerType, BAdInfo adInfo);

        void onClick(AdProviderType providerType, BAdInfo adInfo);

        void onClose(AdProviderType providerType, BAdInfo adInfo);

        void onSkip(AdProviderType providerType, BAdInfo adInfo);

        /**
         * Kept apart from onSkip, so a listener can tell the two splash endings apart.
         */
        void onTimeOver(AdProviderType providerType, BAdInfo adInfo);
    }

    interface BannerListener extends BaseListener {
        void onLoad(AdProviderType providerType, BAdInfo adInfo);

        void onShow(AdProviderType providerType, BAdInfo adInfo);

        void onClick(AdProviderType providerType, BAdInfo adInfo);

        void onClose(AdProviderType providerType, BAdInfo adInfo);
    }

    interface FloatingBannerListener extends BaseListener {
        void onLoad(AdProviderType providerType, BAdInfo adInfo);

        void onShow(AdProviderType providerType, BAdInfo adInfo);

        void onClick(AdProviderType providerType, BAdInfo adInfo);

        void onClose(AdProviderType providerType, BAdInfo adInfo);
    }

    interface InterstitialListener extends BaseListener {
        void onLoad(AdProviderType providerType, BAdInfo adInfo);

        void onShow(AdProviderType providerType, BAdInfo adInfo);

        void onClick(AdProviderType providerType, BAdInfo adInfo);

        void onClose(AdProviderType providerType, BAdInfo adInfo);
    }

    interface FullVideoListener extends BaseListener {
        /**
         * A full video's onLoad carries no BAdInfo; the ad info first arrives with onVideoCached.
         */
        void onLoad(AdProviderType providerType);

        void onVideoCached(AdProviderType providerType, BAdInfo adInfo);

        void onShow(AdProviderType providerType, BAdInfo adInfo);

        void onClick(AdProviderType providerType, BAdInfo adInfo);

        void onClose(AdProviderType providerType, BAdInfo adInfo);

        void onSkip(AdProviderType providerType, BAdInfo adInfo);
    }

    interface RewardVideoListener extends BaseListener {
        /**
         * As with full video, the reward video's load event has no BAdInfo; onVideoCached brings
         * it.
         */
        void onLoad(AdProviderType providerType);

        void onVideoCached(AdProviderType providerType, BAdInfo adInfo);

        void onShow(AdProviderType providerType, BAdInfo adInfo);

        void onClick(AdProviderType providerType, BAdInfo adInfo);

        void onClose(AdProviderType providerType, BAdInfo adInfo);

        void onSkip(AdProviderType providerType, BAdInfo adInfo);

        void onVideoComplete(AdProviderType providerType, BAdInfo adInfo);

        void onReward(AdProviderType providerType, BAdInfo adInfo);
    }

    interface NativeListener extends BaseListener {
        void onLoad(AdProviderType providerType, BAdInfo adInfo);

        void onShow(AdProviderType providerType, BAdInfo adInfo);

        void onClick(AdProviderType providerType, BAdInfo adInfo);

        void onClose(AdProviderType providerType, BAdInfo adInfo);

        /**
         * The ad format (AdFormat) the native ad is loaded for; a helper that loads native ads for
         * another format (banner, splash, video patch...) says which.
         */
        default int getAdFormat() {
            return AdFormat.NATIVE;
        }
    }

    interface NativeExpressListener extends BaseListener {
        /**
         * Express ads pass the network's own ad object as an Object instead of a BAdInfo, so a
         * listener needs that network's type to use it.
         */
        void onLoad(AdProviderType providerType, Object data);

        void onRenderSuccess(AdProviderType providerType, Object data);

        void onShow(AdProviderType providerType, Object data);

        void onClick(AdProviderType providerType, Object data);

        void onClose(AdProviderType providerType, Object data);
    }

    interface VideoPatchListener extends BaseListener {
        void onLoad(AdProviderType providerType, BAdInfo adInfo);

        void onShow(AdProviderType providerType, BAdInfo adInfo);

        void onClick(AdProviderType providerType, BAdInfo adInfo);

        void onClose(AdProviderType providerType, BAdInfo adInfo);

        void onSkip(AdProviderType providerType, BAdInfo adInfo);
    }

    /**
     * The result of a client-side bidding price query.
     */
    interface IBiddingListener extends BaseListener {
        /**
         * Its own event gets the BiddingResult: success with a price, or failure with a message.
         * JalnoRenAd.getBiddingPrice sends a failure here itself when no helper gives a price.
         */
        void onC2SBidResult(BiddingResult result);
    }

    /**
     * A listener for every ad of every placement, set once in AdConfig.
     */
    interface AllAdListener {
        /**
         * Unlike the per-type listeners, every event here is keyed by the param and ad unit, not
         * by the network type.
         */
        void onRequest(AdParam.Base param, AdPlacement.AdUnit adUnit);

        /**
         * The load event also carries the loaded beans and a requestInterval value.
         */
        void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> adList, long requestInterval);

        void onShow(AdParam.Base param, AdPlacement.AdUnit adUnit);

        void onClick(AdParam.Base param, AdPlacement.AdUnit adUnit);

        void onRequestFail(AdParam.Base param, AdPlacement.AdUnit adUnit, int code, String msg);

        void onRenderFail(AdParam.Base param, AdPlacement.AdUnit adUnit, int code, String msg);
    }
}
