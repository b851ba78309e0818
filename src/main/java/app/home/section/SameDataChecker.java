/*
 * Lazily created process-wide singleton that keeps one string. Double-checked locking on the
 * volatile field gives every caller the same instance.
 */
package app.home.section;

import android.text.TextUtils;

/**
 * Remembers the item source of the last section row bound, so a row bound again with the same
 * source can skip rendering.
 */
public class SameDataChecker {
    private static volatile SameDataChecker instance;
    private String lastSource;

    public static SameDataChecker getInstance() {
        if (instance == null) {
            synchronized (SameDataChecker.class) {
                if (instance == null) {
                    instance = new SameDataChecker();
                }
            }
        }
        return instance;
    }

    /**
     * True when source equals the one seen by the previous call; source becomes the new last one.
     */
    public synchronized boolean isSameData(String source) {
        // An empty or null source never matches but still replaces lastSource: calls with "a",
        // "a", "", "a" return false, true, false, false.
        boolean same = !TextUtils.isEmpty(source) && TextUtils.equals(source, lastSource);
        lastSource = source;
        return same;
    }
}
