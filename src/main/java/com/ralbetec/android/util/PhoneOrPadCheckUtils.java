/*
 * Counts the device as a pad when the screen size class, taken by masking screenLayout with
 * SCREENLAYOUT_SIZE_MASK, is LARGE or above.
 */
package com.ralbetec.android.util;

import android.content.res.Configuration;

/**
 * Tells a pad (large screen) from a phone.
 */
public final class PhoneOrPadCheckUtils {

    private PhoneOrPadCheckUtils() {
    }

    public static boolean isPad() {
        int layout = Utils.getApp().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
