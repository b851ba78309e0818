/*
 * Reads and writes the SDK's values in the private preferences file "aiolos_sp". Every call looks
 * the file up through sp(), which falls back to the SDK's application context. With no context at
 * all, getters return the given default and writers store nothing. Writes use apply, so a value
 * can be read back at once and reaches disk in the background. A key must be read with the getter
 * of the type it was stored with.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.aiolos.Aiolos;

/**
 * The SDK's preferences. Calls without a context use the SDK's application context.
 */
public class SpUtils {
    private static final String NAME = "aiolos_sp";

    private static SharedPreferences sp(Context context) {
        // A null context means Aiolos.getInstance().getContext() is used, and that may be null
        // too.
        Context ctx = context != null ? context : Aiolos.getInstance().getContext();
        return ctx == null ? null : ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = sp(context);
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = sp(context);
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = sp(context);
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    /**
     * The overloads without a context pass null and so use the SDK's context.
     */
    public static long getLong(String key, long defValue) {
        return getLong(null, key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = sp(context);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = sp(context);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = sp(context);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = sp(context);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static void putLong(String key, long value) {
        putLong(null, key, value);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = sp(context);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static void putString(String key, String value) {
        putString(null, key, value);
    }

    /**
     * Stores a boolean, int, long or string by its type; other values as their text.
     */
    public static void put(Context context, String key, Object value) {
        // Types are checked in the order Boolean, Integer, Long; e.g. a Float 1.5 is stored as the
        // string "1.5" and must be read back with getString.
        if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(context, key, (Long) value);
        } else {
            // A null value reaches putString as null, which removes the key in SharedPreferences.
            putString(context, key, value == null ? null : String.valueOf(value));
        }
    }

    /**
     * Always uses the SDK's own context; nothing happens when that is null.
     */
    public static void remove(String key) {
        SharedPreferences sp = sp(null);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
