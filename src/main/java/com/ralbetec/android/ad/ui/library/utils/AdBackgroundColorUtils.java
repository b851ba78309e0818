/*
 * Returns one fixed drawable resource for the splash background on every call.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.Context;

import com.ralbetec.android.ad.ui.library.R;

/**
 * 闪屏广告的本地背景
 */
public class AdBackgroundColorUtils {

    public static int getSplashBackgroundResource(Context context) {
        return R.drawable.splash_main_bg;
    }
}
