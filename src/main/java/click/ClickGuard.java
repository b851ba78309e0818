package click;

import app.utils.ClickThrottle;

/**
 * The click and key guard under the name most callers import: it hands on to
 * {@link ClickThrottle}, so every caller shares ClickThrottle's clocks (isFastClick's 300 ms one,
 * and the one that isRepeatWithin checks against a given interval).
 */
public class ClickGuard {

    public static boolean isFastClick() {
        return ClickThrottle.isFastClick();
    }

    public static boolean isFastClick(long interval) {
        return ClickThrottle.isRepeatWithin((int) interval);
    }

    public static boolean isFastClickWithin(long interval) {
        return ClickThrottle.isRepeatWithin((int) interval);
    }

    public static boolean isFastDoubleClick() {
        return ClickThrottle.isFastClick();
    }

    public static boolean isBlocked() {
        return ClickThrottle.isFastClick();
    }
}
