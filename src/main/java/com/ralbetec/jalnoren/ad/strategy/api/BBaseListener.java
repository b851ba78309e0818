/*
 * The four info callbacks each get the BAdInfo of the ad concerned; onFail gets only the AdError,
 * with no ad info.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * Callbacks every ad object (B*) reports to the app; each type's listener adds its own events.
 */
public interface BBaseListener {
    void onLoad(BAdInfo adInfo);

    void onShow(BAdInfo adInfo);

    void onClick(BAdInfo adInfo);

    void onClose(BAdInfo adInfo);

    void onFail(AdError adError);
}
