package com.cyvenor.irouting.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the HTTP-DNS routing library's network state holder (not in the tree): the current
 * network type ("wifi", "mobile", "ethernet", "none") and the carrier code that the library sends
 * with each query and report.
 */
public class NetworkManager {
    private static NetworkManager sInstance;

    public String NETWORK_TYPE_STR = "none";
    public String SP_TYPE_STR = "";

    public static synchronized NetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    /** Reads the active network and the SIM carrier again. */
    public void update(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            NETWORK_TYPE_STR = "none";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            NETWORK_TYPE_STR = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            NETWORK_TYPE_STR = "ethernet";
        } else {
            NETWORK_TYPE_STR = "mobile";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        SP_TYPE_STR = operator == null ? "" : operator;
    }

    @Override
    public String toString() {
        return "NETWORK_TYPE_STR: " + NETWORK_TYPE_STR + ", SP_TYPE_STR: " + SP_TYPE_STR;
    }
}
