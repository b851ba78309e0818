package com.rallerel.imgo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.android.base.ModuleManager;

/**
 * Stand-in for the player SDK base library's settings (not in the tree): values the host app keeps
 * in the SDK's preferences file, read with the caller's default.
 */
public class PreferencesUtil {
    private static final String NAME = "imgo_preferences";

    private static SharedPreferences prefs() {
        return ModuleManager.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }
}
