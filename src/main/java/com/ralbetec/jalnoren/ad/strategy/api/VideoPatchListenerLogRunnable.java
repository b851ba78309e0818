/*
 * Holds the patch ad and the listener being set, so BVideoPatch.setListener can pass both to
 * LogUtil as a LogRunnable; both fields are fixed when it is built.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * 视频贴片
 *
 */
public final class VideoPatchListenerLogRunnable implements LogUtil.LogRunnable {
    public final BVideoPatchListener listener;
    public final BVideoPatch patch;

    public VideoPatchListenerLogRunnable(BVideoPatch bVideoPatch, BVideoPatchListener bVideoPatchListener) {
        this.patch = bVideoPatch;
        this.listener = bVideoPatchListener;
    }
}
