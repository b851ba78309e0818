/*
 * Reports true only when a connectivity service exists, an active network exists, that network is
 * connected, and it is of mobile type. Wi-Fi and every other type give false.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前是否为移动流量网络
 */
public class NetworkUtil {

    public static boolean isTrafficNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
