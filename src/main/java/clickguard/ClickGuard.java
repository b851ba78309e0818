/*
 * Times clicks with elapsedRealtime, which changes to the wall clock do not move, and keeps one
 * clock for all callers behind the class lock.
 */
package clickguard;

import android.os.SystemClock;

/**
 * Drops repeated clicks: a click that comes within the guard interval of the last accepted one
 * counts as fast.
 */
public class ClickGuard {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the last accepted click was less than 500 ms ago; otherwise this click is accepted
     * and its time kept.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click has been accepted yet, so the first click always
        // passes. If a click was accepted at 10000, one at 10400 is fast and leaves the clock
        // alone.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
