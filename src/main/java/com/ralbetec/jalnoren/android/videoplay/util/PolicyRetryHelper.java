/*
 * Keeps one flag: whether a failed play may move on to another policy.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

/**
 * The older OTT play screen's policy retry state, handed to its play controller; the screen's
 * playback callback decides which policy a failed play switches to.
 */
public class PolicyRetryHelper {

    /**
     * Starts true, so switching is allowed until an answer says otherwise.
     */
    private boolean serverCanRetry = true;

    /**
     * The play address answer's CanRetry (0: no retry, 1: retry), as PlayModePolicy reads it.
     */
    public void setServerCanRetry(boolean serverCanRetry) {
        this.serverCanRetry = serverCanRetry;
    }

    /**
     * Only the server's flag decides; no count of tries is kept here.
     */
    public boolean canSwitchPolicy() {
        return serverCanRetry;
    }
}
