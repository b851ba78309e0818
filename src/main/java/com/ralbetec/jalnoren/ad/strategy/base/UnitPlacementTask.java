/*
 * Holds an AdPlacement.AdUnit and an AdPlacement for a LogRunnable, both fixed at construction;
 * nothing here checks that the unit belongs to that placement.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class UnitPlacementTask implements LogRunnable {
    public final AdPlacement.AdUnit unit;
    public final AdPlacement placement;
    public UnitPlacementTask(AdPlacement.AdUnit unit, AdPlacement placement) {
        this.unit = unit;
        this.placement = placement;
    }
}
