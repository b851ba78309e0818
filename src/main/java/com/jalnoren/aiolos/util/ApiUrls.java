/*
 * Builds each statistics address from the app's base URL, then "Aiolos/", then an endpoint name,
 * e.g. the base followed by "Aiolos/Init".
 */
package com.jalnoren.aiolos.util;

import config.AppConfig;

/**
 * Addresses of the statistics server, under the app's request host setting.
 */
public class ApiUrls {

    /**
     * The base URL is read on every call and joined with no slash added, so it must end with "/".
     */
    private static String url(String path) {
        return AppConfig.getInstance().getBaseUrl() + "Aiolos/" + path;
    }

    public static String getInitUrl() {
        return url("Init");
    }

    public static String getDeviceUrl() {
        return url("Device");
    }

    public static String getLoginUrl() {
        return url("Login");
    }

    public static String getPushTokenUrl() {
        return url("PushToken");
    }

    public static String getUserTagUrl() {
        return url("UserTag");
    }

    public static String getCrashUrl() {
        return url("Crash");
    }
}
