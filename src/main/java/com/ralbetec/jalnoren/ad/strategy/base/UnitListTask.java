/*
 * Pairs one AdPlacement.AdUnit with a raw list for a LogRunnable; the list reference is kept as
 * passed, so later changes to it stay visible.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

import java.util.List;

public final class UnitListTask implements LogRunnable {
    public final AdPlacement.AdUnit unit;
    public final List units;
    public UnitListTask(AdPlacement.AdUnit unit, List units) {
        this.unit = unit;
        this.units = units;
    }
}
