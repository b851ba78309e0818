/*
 * Keeps strings in the private preferences file "aiolos_strings", apart from SpUtils' "aiolos_sp",
 * so the same key in both holds two separate values. Both methods use the SDK's context: without
 * it, reads return the default and writes are dropped.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;

import com.jalnoren.aiolos.Aiolos;

/**
 * String values the SDK keeps across runs (device identifiers read once).
 */
public class StringPrefs {
    private static final String NAME = "aiolos_strings";

    public static String getString(String key, String defValue) {
        Context context = Aiolos.getInstance().getContext();
        return context == null ? defValue : context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        Context context = Aiolos.getInstance().getContext();
        if (context != null) {
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
