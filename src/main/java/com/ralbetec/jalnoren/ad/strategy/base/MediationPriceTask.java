/*
 * Holds a BaseMediationManager and a float price for a LogRunnable; the price is stored as given,
 * including zero, negative or NaN values.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class MediationPriceTask implements LogRunnable {
    public final BaseMediationManager manager;
    public final float price;
    public MediationPriceTask(BaseMediationManager manager, float price) {
        this.manager = manager;
        this.price = price;
    }
}
