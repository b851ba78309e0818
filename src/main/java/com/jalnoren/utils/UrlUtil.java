/*
 * Builds the OTT addresses by appending a path to the app's base URL, e.g. the base followed by
 * "ott/album"; the base must end with "/".
 */
package com.jalnoren.utils;

import config.AppConfig;

/**
 * 接口地址：资源与接口都在应用的服务地址（设置 network_base_url）下
 */
public class UrlUtil {

    public static String getUrl4ResourceUrl() {
        return AppConfig.getInstance().getBaseUrl();
    }

    public static String getOTTAlbums() {
        return getUrl4ResourceUrl() + "ott/album";
    }

    public static String getOTTVideoList() {
        return getUrl4ResourceUrl() + "ott/videoList";
    }
}
