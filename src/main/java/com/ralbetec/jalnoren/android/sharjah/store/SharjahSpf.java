/*
 * Reads and writes string and int values in the private sharjah_spf preferences file, which is
 * looked up from the app context on every call, so no handle is cached.
 */
package com.ralbetec.jalnoren.android.sharjah.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.android.base.ModuleManager;

/**
 * The analytics SDK's preferences (submit token, stored device init), in the application context.
 */
public class SharjahSpf {
    private static final SharjahSpf INSTANCE = new SharjahSpf();

    public static SharjahSpf getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return ModuleManager.getAppContext().getSharedPreferences("sharjah_spf", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value, but a process death before the write can lose it.
        sp().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
