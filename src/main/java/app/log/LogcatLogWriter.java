/*
 * Maps java.util.logging levels onto Android Logcat priorities, writing every message under one
 * fixed tag and dropping OFF.
 */
package app.log;

import android.util.Log;

import java.util.logging.Level;

public class LogcatLogWriter implements LogWriter {
    @Override
    public void log(Level level, String log) {
        if (level == Level.SEVERE) {
            Log.e("[LiveEventBus]", log);
        } else if (level == Level.WARNING) {
            Log.w("[LiveEventBus]", log);
        } else if (level == Level.INFO) {
            Log.i("[LiveEventBus]", log);
        } else if (level == Level.CONFIG) {
            Log.d("[LiveEventBus]", log);
        } else if (level == Level.OFF) {
            // do nothing
        } else {
            // Any other level, such as FINE or ALL, is written at verbose priority.
            Log.v("[LiveEventBus]", log);
        }
    }
}
