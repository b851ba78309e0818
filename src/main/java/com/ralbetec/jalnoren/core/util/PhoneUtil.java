/*
 * Singles out TVs, by DeviceTypeUtil's code, for screens that skip status bar colouring.
 */
package com.ralbetec.jalnoren.core.util;

import com.ralbetec.android.base.ModuleManager;

/**
 * Devices the screens treat apart.
 */
public class PhoneUtil {

    private PhoneUtil() {
    }

    /** A TV: it shows no status bar, so there is none to colour. */
    public static boolean isSpecialDevice() {
        // Uses ModuleManager's app context, so it needs no caller context.
        return DeviceTypeUtil.TV.equals(DeviceTypeUtil.getDeviceType(ModuleManager.getAppContext()));
    }
}
