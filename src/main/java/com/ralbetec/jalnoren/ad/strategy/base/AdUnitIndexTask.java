/*
 * Holds an AdPlacement.AdUnit and an integer index as public final fields of a LogRunnable, both
 * set once in the constructor.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class AdUnitIndexTask implements LogRunnable {
    public final AdPlacement.AdUnit unit;
    public final int index;
    public AdUnitIndexTask(AdPlacement.AdUnit unit, int index) {
        this.unit = unit;
        this.index = index;
    }
}
