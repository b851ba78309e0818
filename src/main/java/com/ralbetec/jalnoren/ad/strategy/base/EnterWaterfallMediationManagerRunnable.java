/*
 * An immutable LogUtil.LogRunnable that carries the load manager and the request id. Nothing is
 * formatted here, and neither value is checked for null.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * Log entry for a load entering the waterfall with its request id.
 */
public final class EnterWaterfallMediationManagerRunnable implements LogUtil.LogRunnable {
    public final BaseAdManager manager;
    public final String requestId;

    public EnterWaterfallMediationManagerRunnable(BaseAdManager manager, String requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }
}
