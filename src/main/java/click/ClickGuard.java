/*
 * Every method is static: four click checks hand on to ClickThrottle, and isBlocked keeps its own
 * 300 ms clock under the class lock.
 */
package click;

import app.utils.ClickThrottle;

/**
 * The click and key guard under the name most callers import. Clicks hand on to
 * {@link ClickThrottle} (its 300 ms click clock, and the clock that isRepeatWithin checks against a
 * given interval). isBlocked keeps a clock of its own, so an animation started right after an
 * accepted click is not blocked by that same click.
 */
public class ClickGuard {
    private static final long BLOCK_INTERVAL = 300L;
    private static long lastBlockTime;

    public static boolean isFastClick() {
        return ClickThrottle.isFastClick();
    }

    public static boolean isFastClick(long interval) {
        // The interval is narrowed to int before it is handed on; isFastClick(long) and
        // isFastClickWithin give the same answer.
        return ClickThrottle.isRepeatWithin((int) interval);
    }

    public static boolean isFastClickWithin(long interval) {
        return ClickThrottle.isRepeatWithin((int) interval);
    }

    /**
     * Runs the same check as isFastClick().
     */
    public static boolean isFastDoubleClick() {
        return ClickThrottle.isFastClick();
    }

    /**
     * True within 300 ms of the last call that was let through; a blocked call does not move the
     * clock.
     */
    public static synchronized boolean isBlocked() {
        long now = System.currentTimeMillis();
        long timeDiff = now - lastBlockTime;
        // With lastBlockTime at 1000, a call at 1200 is blocked, while one at 1350 passes (350 is
        // not below 300) and restarts the clock at 1350. A wall clock set back gives a negative
        // difference, which also lets the call through.
        if (0L < timeDiff && timeDiff < BLOCK_INTERVAL) {
            return true;
        }
        lastBlockTime = now;
        return false;
    }
}
