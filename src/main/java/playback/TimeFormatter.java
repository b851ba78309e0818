/*
 * Splits the clamped time into whole hours, minutes and seconds; leftover milliseconds are
 * dropped.
 */
package playback;

import java.util.Locale;

/**
 * Formats a play time given in milliseconds as the player shows it: "mm:ss", or "h:mm:ss" from one
 * hour on. Negative times show as "00:00".
 */
public class TimeFormatter {

    public static String format(long millis) {
        long totalSeconds = Math.max(0L, millis) / 1000L;
        long hours = totalSeconds / 3600L;
        // Example: 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as "1:02:05";
        // 65,000 ms gives "01:05".
        long minutes = totalSeconds / 60L % 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
