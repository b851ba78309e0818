/*
 * Keeps one last-accepted time per key in a SparseArray; the full check is synchronized, so two
 * threads can't both pass for the same key at once.
 */
package com.ralbetec.android.util;

import android.util.SparseArray;

/**
 * Drops repeated clicks: check answers false when the same key was let through less than the interval ago.
 */
public class DisableQuickClick {

    private static final long DEFAULT_INTERVAL = 1000L;
    private static final int DEFAULT_KEY = 0;

    private final SparseArray<Long> lastTimes = new SparseArray<>();

    public boolean check() {
        return check(DEFAULT_KEY, DEFAULT_INTERVAL);
    }

    public boolean check(int key) {
        return check(key, DEFAULT_INTERVAL);
    }

    public synchronized boolean check(int key, long interval) {
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(key);
        // The now >= last test lets a click through after the clock was set back, instead of
        // blocking until it catches up. For example, last 5000 and now 5600 with interval 1000
        // gives false, and 5000 stays stored.
        if (last != null && now - last < interval && now >= last) {
            return false;
        }
        lastTimes.put(key, now);
        return true;
    }
}
