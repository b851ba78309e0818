package com.ralbetec.jalnoren.ad.strategy.manager;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;

/**
 * Log entry for a cached ad that is not (or no longer) usable.
 */
public final class CacheBeanLogRunnable implements LogUtil.LogRunnable {
    public final AdCacheBean cacheBean;

    public CacheBeanLogRunnable(AdCacheBean cacheBean) {
        this.cacheBean = cacheBean;
    }
}
