/*
 * Declares the interstitial callbacks on top of BaseAdEventListener: shown, render failed with an
 * AdError, clicked and closed, each carrying the ad's BAdInfo.
 */
package com.ralbetec.jalnoren.ad.strategy.type.interstitial;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

/**
 * Events of one shown interstitial ad, handed from the mediation manager to the ad object.
 */
public interface InterstitialAdEventListener extends BaseAdEventListener {
    void onShow(BAdInfo adInfo);

    void onRenderFail(BAdInfo adInfo, AdError adError);

    void onClick(BAdInfo adInfo);

    void onClose(BAdInfo adInfo);
}
