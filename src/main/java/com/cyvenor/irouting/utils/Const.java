/*
 * Shared settings and helpers: mutable tuning values, tag and type constants, and directory
 * lookups that return an empty string when storage or context is unavailable.
 */
package com.cyvenor.irouting.utils;

import android.content.Context;
import android.os.Environment;

import okhttp3.MediaType;

public class Const {
    /**
     * Must be set before getCacheDir can return anything but an empty string.
     */
    public static Context sContext = null;
    /**
     * Each is written as a count times 1000: 5000 and 600000.
     */
    public static int sTimerDelay = 5 * 1000;
    public static int sTimerPeroid = 600* 1000;
    public static int sPreDomainNum = 10;
    /**
     * Serves as SpeedTestPlugin's weight and as SpeedTestManager's repeat count per test, so a
     * change affects both.
     */
    public static int sSpeedTestPluginNum = 2;
    public  static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final short HTTP_GET_METHOD = 1;
    public static final short HTTP_POST_METHOD = 2;
    public static final short HTTPDNS_TYPE = 1;
    public static final short DEFAULT_TYPE = 2;
    public static final String HTTPDNS_TYPE_TAG = "httpdns";
    public static final String LOCAL_TYPE_TAG = "local";
    public static final String TAG = "#httpdns#";
    public static final String SPEED_TAG = "#httpdns#speed#";
    public static final String SCORE_TAG = "#httpdns#score#";
    public static final String NET_TAG = "#httpdns#net#";

    public static boolean isSDCardMounted() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    // 获取SD卡根目录
    public static String getSDCardBaseDir() {
        // Gives an empty string when external storage isn't mounted.
        if (isSDCardMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    //缓存路径，mnt/sdcard/Android/data/packagname/cache
    public static String getCacheDir() {
        // Gives an empty string when sContext is unset or there is no external cache; JniHttpdns
        // then falls back to the SD card root.
        if (sContext != null && sContext.getExternalCacheDir() != null) {
            return sContext.getExternalCacheDir().getAbsolutePath();
        }
        return "";
    }
}
