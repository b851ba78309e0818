/*
 * Thin helpers that read and write single values in a private SharedPreferences file chosen by
 * name.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps in a named SharedPreferences file.
 */
public final class SPUtil {

    private SPUtil() {
    }

    private static SharedPreferences sp(Context context, String name) {
        // Going through the application context means any context, even an activity, opens the
        // same app-wide file in private mode.
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return sp(context, name).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp(context, name).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return sp(context, name).getString(key, defValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        sp(context, name).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String name, String key, int value) {
        sp(context, name).edit().putInt(key, value).apply();
    }
}
