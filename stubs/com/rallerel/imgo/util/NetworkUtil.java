package com.rallerel.imgo.util;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;

/**
 * Stand-in for the player SDK base library's network checks (not in the tree): whether a network
 * is connected, and whether it is Wi-Fi, as the app's NetworkUtils answers them.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(ModuleManager.getAppContext());
    }

    public static boolean isWifiActive() {
        return NetworkUtils.isWifiConnected(ModuleManager.getAppContext());
    }
}
