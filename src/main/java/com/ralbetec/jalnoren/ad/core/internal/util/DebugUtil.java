/*
 * Holds one public static field, selftAdGaid, that a tester may set; it is null until set.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

/**
 * Debug settings of the ad SDK: a GAID of the form "bb-..." that a tester sets here is sent in
 * the ad server's header instead of the device's.
 */
public final class DebugUtil {
    public static String selftAdGaid;

    private DebugUtil() {
    }
}
