/*
 * Reads device facts through the app context from ModuleManager: the IMEI from the telephony
 * service, the navigation bar from system resources, and the model from DeviceInfo.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.ralbetec.android.base.ModuleManager;

import app.identity.DeviceInfo;

/**
 * Device facts for the developer screen and the old base screen.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The IMEI, or "" where the device has none or the app may not read it.
     */
    public static String getImei() {
        // Any exception, such as a missing phone-state permission, returns "" instead of reaching
        // the caller.
        try {
            TelephonyManager tm = (TelephonyManager) ModuleManager.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether the device shows an on-screen navigation bar: the system's own setting where it
     * has one, else a device without a hardware back key.
     */
    public static boolean hasNavigationBar() {
        Resources resources = ModuleManager.getAppContext().getResources();
        // getIdentifier returns 0 when the system defines no such resource, which sends the check
        // to the back-key test.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        }
        // A device with no hardware back key is assumed to need an on-screen bar.
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /**
     * The device model, as the app's device info reports it.
     */
    public static String getDeviceModel() {
        return DeviceInfo.getDeviceModel();
    }
}
