/*
 * Reports the device's Android API level from Build.VERSION.SDK_INT.
 */
package com.ralbetec.android.util;

import android.os.Build;

/**
 * Device facts.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
