/*
 * Holds a BVideoPatch, passed to LogUtil.e as a LogRunnable when its load cannot proceed.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * 视频贴片
 *
 */
public final class VideoPatchLogRunnable implements LogUtil.LogRunnable {
    public final BVideoPatch patch;

    public VideoPatchLogRunnable(BVideoPatch bVideoPatch) {
        this.patch = bVideoPatch;
    }
}
