/*
 * Reports the stored first-entry flag from the deep-link preferences, defaulting to false when it
 * was never written.
 */
package app.home.column;

import app.log2.PersistCache;

public class DeepLinkHelper {

    public static boolean isFirstEnter() {
        return PersistCache.getNamed("DeepLinkSP").getBoolean("isFirstEnter", false);
    }
}
