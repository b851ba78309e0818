package com.cyvenor.downloader.util;

import config.AppConfig;

/**
 * Stand-in for the player SDK downloader's address book (not in the tree). The SDK's own download
 * API host is not available; the first download address is the app's configured base URL (setting
 * "network_base_url"), so a run points it at a server of its choosing.
 */
public class PublicUtil {

    public static String getFirstDownloadUrl() {
        return AppConfig.getInstance().getBaseUrl();
    }
}
