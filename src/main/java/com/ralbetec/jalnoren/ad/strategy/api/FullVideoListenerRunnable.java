/*
 * Carries a BFullVideo together with its BFullVideoListener as a LogUtil.LogRunnable; both
 * references are stored unchanged and cannot be reassigned afterwards.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class FullVideoListenerRunnable implements LogUtil.LogRunnable {
    public final BFullVideo fullVideo;
    public final BFullVideoListener listener;

    public FullVideoListenerRunnable(BFullVideo fullVideo, BFullVideoListener listener) {
        this.fullVideo = fullVideo;
        this.listener = listener;
    }
}
