/*
 * Wraps one BFullVideo as a LogUtil.LogRunnable; the reference is final once the constructor runs.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class FullVideoRunnable implements LogUtil.LogRunnable {
    public final BFullVideo fullVideo;

    public FullVideoRunnable(BFullVideo fullVideo) {
        this.fullVideo = fullVideo;
    }
}
