/*
 * Holds a float price and an AdPlacement.AdUnit for a LogRunnable; it carries the same data as
 * UnitPriceTask, but its constructor takes the arguments in reverse order.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class PriceUnitTask implements LogRunnable {
    public final float price;
    public final AdPlacement.AdUnit unit;
    public PriceUnitTask(float price, AdPlacement.AdUnit unit) {
        this.price = price;
        this.unit = unit;
    }
}
