/*
 * An immutable LogUtil.LogRunnable that carries both the unit and its placement. The constructor
 * checks nothing, so either field may be null.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * Log entry for a bidding unit whose price is below the placement's floor price.
 */
public final class AdUnitPlacementIdRunnable implements LogUtil.LogRunnable {
    public final AdPlacement.AdUnit adUnit;
    public final AdPlacement adPlacement;

    public AdUnitPlacementIdRunnable(AdPlacement.AdUnit adUnit, AdPlacement adPlacement) {
        this.adUnit = adUnit;
        this.adPlacement = adPlacement;
    }
}
