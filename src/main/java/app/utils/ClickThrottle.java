/*
 * Debounces repeated actions by comparing the current time with the last accepted call. Two
 * separate static timestamps keep click checks and general interval checks from resetting each
 * other.
 */
package app.utils;

public class ClickThrottle {

    private static long lastClickTime;
    private static long lastCallTime;

    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        long timeDiff = currentClickTime - lastClickTime;
        // Only an accepted call updates lastClickTime; calls at 0, 200 and 350 ms return false,
        // true, false, since 350 is measured from 0.
        if ((0L < timeDiff) && (timeDiff < 300L)) {
            return true;
        }

        lastClickTime = currentClickTime;
        return false;
    }

    public static boolean isRepeatWithin(int intervalMs) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastCallTime;
        if ((0L < timeDiff) && (timeDiff < intervalMs)) {
            return true;
        }
        lastCallTime = currentTime;
        return false;
    }

}
