/*
 * Carries the ad object and the cached placement found for a requested id, handed to LogUtil when
 * setAdPlacementId runs; placement may be null.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class AdPlacementIdLog implements LogUtil.LogRunnable {
    public final BBaseAd ad;
    public final AdPlacement placement;

    public AdPlacementIdLog(BBaseAd ad, AdPlacement placement) {
        this.ad = ad;
        this.placement = placement;
    }
}
