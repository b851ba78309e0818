/*
 * Keeps one wrapper per preferences file name, so every getInstance call with the same name shares
 * one SharedPreferences, opened in private mode through the application from Utils.getApp. Writes
 * go through apply, which updates the in-memory values at once and writes to disk in the
 * background. Reads return the given default for a missing key.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences by name, one instance each.
 */
public final class SPUtil {

    private static final String DEFAULT_NAME = "SPUtil";
    /**
     * Only getInstance touches this map, and it is synchronized. Nothing is ever removed, so each
     * distinct name stays cached for the life of the process.
     */
    private static final Map<String, SPUtil> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtil(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static synchronized SPUtil getInstance(String name) {
        SPUtil instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new SPUtil(name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
