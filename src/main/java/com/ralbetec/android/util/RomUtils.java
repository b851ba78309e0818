/*
 * Finds the maker by looking for any of the given lowercase names inside Build.MANUFACTURER or
 * Build.BRAND, so sub-brands such as honor and redmi count for their groups.
 */
package com.ralbetec.android.util;

import android.os.Build;

/**
 * The device maker, from the build's manufacturer and brand.
 */
public final class RomUtils {

    private RomUtils() {
    }

    private static boolean is(String... names) {
        // Null fields become "", so the contains checks below never run on null.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) return true;
        }
        return false;
    }

    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }
}
