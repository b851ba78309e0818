/*
 * Reads the screen width and height in pixels from the context's display metrics. It also
 * classifies the device from the manufacturer and model strings.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.Context;
import android.os.Build;

/**
 * 屏幕尺寸与设备类型
 */
public class PhoneUtil {

    public static int getCurrentScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getCurrentScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 家教机（学习机）
     */
    public static boolean isTutoringMachine() {
        // Matching is a lowercase substring search, so any manufacturer or model containing
        // "study", "tutor" or "jiajiao" counts.
        String model = (Build.MANUFACTURER + " " + Build.MODEL).toLowerCase();
        return model.contains("tutor") || model.contains("jiajiao") || model.contains("study");
    }
}
