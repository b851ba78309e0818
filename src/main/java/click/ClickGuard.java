package click;

import android.os.SystemClock;

/**
 * Drops repeated clicks and key presses: a call within the interval of the last accepted one is
 * "fast" (blocked); an accepted call starts a new interval. One clock is shared by all callers.
 */
public class ClickGuard {
    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClickWithin(DEFAULT_INTERVAL);
    }

    public static boolean isFastClick(long interval) {
        return isFastClickWithin(interval);
    }

    public static boolean isFastDoubleClick() {
        return isFastClickWithin(DEFAULT_INTERVAL);
    }

    public static boolean isBlocked() {
        return isFastClickWithin(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastClickWithin(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
