/*
 * Turns the device into a header code: a TV by UI mode first, else a pad or phone by screen size
 * class.
 */
package com.ralbetec.jalnoren.core.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Kind of device as a code: "1" phone, "2" pad, "3" TV, as the request headers name them.
 */
public class DeviceTypeUtil {

    public static final String PHONE = "1";
    public static final String PAD = "2";
    public static final String TV = "3";

    private DeviceTypeUtil() {
    }

    public static String getDeviceType(Context context) {
        if (context == null) {
            // With no context there is nothing to inspect, so a phone is assumed.
            return PHONE;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Checked before screen size, so a TV with a large screen still reports "3", not "2".
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return TV;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // LARGE and XLARGE size classes count as a pad; a tablet reporting XLARGE (4) is ≥ LARGE
        // (3) and gives "2".
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? PAD : PHONE;
    }
}
