/*
 * Wraps one preferences file for reading and writing strings. The file is chosen once in the
 * constructor and used by every get and put.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values in one preferences file; a null name uses the app's default preferences.
 */
public class SharedPreferencesHelper {

    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context, String name) {
        preferences = name == null
                ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns the given default when the key is absent.
     */
    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, while a get right after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }
}
