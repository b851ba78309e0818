/*
 * Callback for when the session's active time has been reported.
 */
package com.jalnoren.aiolos.interfaces;

/**
 * Told when the active time of the session has been reported.
 */
public interface ActiveTimeReporter {
    void reportActiveTime();
}
