/*
 * Holds an AdPlacement.AdUnit and a float price for a LogRunnable; PriceUnitTask carries the same
 * pair, with its constructor taking the price first.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class UnitPriceTask implements LogRunnable {
    public final AdPlacement.AdUnit unit;
    public final float price;
    public UnitPriceTask(AdPlacement.AdUnit unit, float price) {
        this.unit = unit;
        this.price = price;
    }
}
