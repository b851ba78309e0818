/*
 * Wraps an AdPlacement from the core bean package as a LogUtil.LogRunnable; the placement
 * reference is final once assigned.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class PlacementRunnable implements LogUtil.LogRunnable {
    public final AdPlacement placement;

    public PlacementRunnable(AdPlacement placement) {
        this.placement = placement;
    }
}
