/*
 * Null-tolerant checks on character sequences: null counts as empty, two nulls are equal, and a
 * null never equals a non-null.
 */
package com.ralbetec.android.util;

/**
 * Null-safe string comparisons.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        if (a == null || b == null || a.length() != b.length()) return false;
        // Two Strings are compared with String.equals. Mixed types, such as a StringBuilder
        // against a String, are compared char by char after the length check.
        if (a instanceof String && b instanceof String) return a.equals(b);
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) return false;
        }
        return true;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
