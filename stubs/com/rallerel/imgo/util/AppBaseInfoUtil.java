package com.rallerel.imgo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.ralbetec.android.base.ModuleManager;

import java.util.UUID;

/**
 * Stand-in for the player SDK base library's device facts (not in the tree): the device id
 * (ANDROID_ID), an install id made once and kept, and the user agent the SDK's requests send.
 */
public class AppBaseInfoUtil {
    private static final String PREFS = "imgo_preferences";
    private static final String KEY_UUID = "imgo_uuid";

    public static String getDeviceId() {
        Context context = ModuleManager.getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static synchronized String getUUId() {
        SharedPreferences prefs = ModuleManager.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static String getUA() {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }
}
