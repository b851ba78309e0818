/*
 * Implemented by code that reacts to the app returning to the foreground or exiting; both methods
 * receive a time value.
 */
package com.jalnoren.aiolos.interfaces;

/**
 * App foreground changes: a return to the foreground after currentMillis in the background (isEnd
 * when the stay ended the session), and the app's exit.
 */
public interface ForegroundListener {
    void onPreForeground(boolean isEnd, long currentMillis);

    void onExit(long exitTime);
}
