/*
 * Equality that accepts nulls: two nulls are equal, and a null and a non-null never are.
 */
package com.ralbetec.android.util;

/**
 * Null-safe object helpers.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
