/*
 * Stores ints in the file that PreferenceManager uses as the default preferences, named after the
 * package, so values kept here can also be read from there.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values a screen keeps between starts, in the app's default preferences.
 */
public class SpUtils {

    private final SharedPreferences preferences;

    public SpUtils(Context context) {
        // Builds the default file name from the package name rather than asking PreferenceManager.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // apply writes in the background, so a write during shutdown may not reach disk.
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
