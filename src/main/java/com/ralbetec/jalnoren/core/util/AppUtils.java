/*
 * Gives the ad rules the device kind code, taken unchanged from DeviceTypeUtil.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;

/**
 * App-level checks for the ad rules.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * "1" phone, "2" pad, "3" TV; see {@link DeviceTypeUtil}.
     */
    public static String checkPhoneType(Context context) {
        return DeviceTypeUtil.getDeviceType(context);
    }
}
