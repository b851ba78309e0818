/*
 * Couples a BaseMediationManager with one AdPlacement.AdUnit as public final fields of a
 * LogRunnable. Both references are stored unchecked and cannot be reassigned after construction.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class MediationUnitTask implements LogRunnable {
    public final BaseMediationManager manager;
    public final AdPlacement.AdUnit unit;
    public MediationUnitTask(BaseMediationManager manager, AdPlacement.AdUnit unit) {
        this.manager = manager;
        this.unit = unit;
    }
}
