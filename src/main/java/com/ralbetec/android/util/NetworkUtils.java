/*
 * Reads the active network from ConnectivityManager and sorts it into a NetworkType. getNetState
 * maps that type one-to-one onto its own enum, and getNetworkCategory maps it onto a one-digit
 * string code. Every query starts from getActiveNetworkInfo, so a null context, a missing service
 * or no active network all read as not connected. isMobilePhoneFlow uses the Utils.getApp()
 * context instead of taking one.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state of the device.
 */
public final class NetworkUtils {

    /**
     * Mirrors NetworkType value for value; getNetState is the only place in this class that
     * converts between them.
     */
    public enum NetState {
        NET_NO, NET_2G, NET_3G, NET_4G, NET_5G, NET_WIFI, NET_ETHER, NET_UNKNOWN
    }

    public enum NetworkType {
        NETWORK_NO, NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_5G, NETWORK_WIFI, NETWORK_ETHER, NETWORK_UNKNOWN
    }

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connected network of another type, such as mobile or ethernet, answers false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when the app is connected through the mobile network (data that costs the user). */
    public static boolean isMobilePhoneFlow() {
        NetworkInfo info = getActiveNetworkInfo(Utils.getApp());
        // Only the active network is checked, so wifi or ethernet answers false even when mobile
        // data is also on.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * NETWORK_UNKNOWN is the only type without a case here, and it maps to NET_UNKNOWN.
     */
    public static NetState getNetState(Context context) {
        switch (getNetworkType(context)) {
            case NETWORK_NO: return NetState.NET_NO;
            case NETWORK_WIFI: return NetState.NET_WIFI;
            case NETWORK_ETHER: return NetState.NET_ETHER;
            case NETWORK_2G: return NetState.NET_2G;
            case NETWORK_3G: return NetState.NET_3G;
            case NETWORK_4G: return NetState.NET_4G;
            case NETWORK_5G: return NetState.NET_5G;
            default: return NetState.NET_UNKNOWN;
        }
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is present but not connected, such as one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) return NetworkType.NETWORK_NO;
        // The transport type is tested first because the subtype below only has meaning for mobile
        // networks.
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) return NetworkType.NETWORK_ETHER;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetworkType.NETWORK_WIFI;
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return NetworkType.NETWORK_UNKNOWN;
        // The subtype names the radio technology. For example, LTE gives 4G and HSPAP gives 3G,
        // and any value not listed falls to UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * The network as a code: "0" none, "1" wifi, "2".."5" mobile 2G..5G, "6" ethernet or other.
     */
    public static String getNetworkCategory(Context context) {
        // Ethernet and unknown both map to "6", so this code can't tell them apart; a connected
        // LTE network gives NETWORK_4G and so "4".
        switch (getNetworkType(context)) {
            case NETWORK_NO: return "0";
            case NETWORK_WIFI: return "1";
            case NETWORK_2G: return "2";
            case NETWORK_3G: return "3";
            case NETWORK_4G: return "4";
            case NETWORK_5G: return "5";
            default: return "6";
        }
    }
}
