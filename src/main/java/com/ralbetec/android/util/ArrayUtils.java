/*
 * Null-safe array checks; contains compares with ObjectUtils.equals, so a null value is found when
 * the array holds a null element.
 */
package com.ralbetec.android.util;

/**
 * Null-safe array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean contains(Object[] array, Object value) {
        if (array == null) return false;
        for (Object o : array) {
            if (ObjectUtils.equals(o, value)) return true;
        }
        return false;
    }
}
