/*
 * Every message goes out at debug level, and the private constructor keeps the class from being
 * instantiated.
 */
package cachelog;

import app.log2.Logger;

/**
 * The video cache module's log, through the app's logger under the tag "BBCache".
 */
public final class AppLog {

    private AppLog() {
    }

    public static void log(String message) {
        Logger.logDebug("BBCache", message);
    }
}
