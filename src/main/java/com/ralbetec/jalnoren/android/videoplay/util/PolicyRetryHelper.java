package com.ralbetec.jalnoren.android.videoplay.util;

/**
 * The older OTT play screen's policy retry state, handed to its play controller; the screen's
 * playback callback decides which policy a failed play switches to.
 */
public class PolicyRetryHelper {
}
