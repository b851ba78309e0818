package com.rallerel.imgo.util;

import android.os.Build;

import com.ralbetec.android.base.ModuleManager;

import app.identity.DeviceInfo;

/**
 * Stand-in for the player SDK base library's device facts (not in the tree): the device id
 * (ANDROID_ID) and the install id, as the app's DeviceInfo keeps them, and the user agent the
 * SDK's requests send.
 */
public class AppBaseInfoUtil {

    public static String getDeviceId() {
        return DeviceInfo.getAndroidId(ModuleManager.getAppContext());
    }

    public static String getUUId() {
        return DeviceInfo.getUuid();
    }

    public static String getUA() {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }
}
