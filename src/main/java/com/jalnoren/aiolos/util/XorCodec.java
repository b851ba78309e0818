/*
 * Reversibly masks strings by XOR-ing each char with a fixed constant and marking the result with
 * a "::::" prefix. Encoding an already-marked string returns it unchanged, and decode passes
 * unmarked strings through. A separate check tests whether a timestamp falls inside a window taken
 * from DateUtil's config.
 */
package com.jalnoren.aiolos.util;

import android.text.TextUtils;

public class XorCodec {
    public static boolean isWithinRetentionWindow(long timestamp) {
        // The lower bound is the threshold minus seven days (604,800,000 ms). Both bounds are
        // exclusive.
        long lower = DateUtil.getConfig().getThreshold() - 7 * 24 * 60 * 60 * 1000L;
        long upper = DateUtil.getConfig().getEndTime();
        return lower < timestamp && timestamp < upper;
    }

    public static String encode(String input) {
        try {
            if (TextUtils.isEmpty(input)) {
                return input;
            }
            // An already-marked string is returned unchanged, so encoding twice gives the same
            // result as encoding once.
            if (input.startsWith("::::")) {
                return input;
            }
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // XOR undoes itself, so decode applies the same step. Only the low 8 bits of each
                // char change.
                chars[i] ^= 0x99;
            }
            return "::::" + String.valueOf(chars);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return input;
    }

    public static String decode(String input) {
        try {
            if (TextUtils.isEmpty(input)) {
                return input;
            }
            if (!input.startsWith("::::")) {
                return input;
            }
            // The pattern has no regex metacharacters, so replaceFirst simply removes the leading
            // marker.
            char[] chars = input.replaceFirst("::::", "").toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= 0x99;
            }
            return String.valueOf(chars);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return input;
    }
}
