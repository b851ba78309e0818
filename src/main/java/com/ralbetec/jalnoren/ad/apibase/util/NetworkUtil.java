/*
 * Collects network facts about the device for ad reporting. It produces a dotted IPv4 string, a
 * numeric connection type mapped from NetworkUtils.NetState, and a numeric carrier code read from
 * the subscriber ID or, failing that, the SIM operator. The two carrier methods follow the same
 * steps and differ only in whether codes 2 and 3 are swapped. All methods are static and keep no
 * state, and both carrier lookups return 0 without READ_PHONE_STATE.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.PermissionUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
    /**
     * Uses the Wi-Fi connection's own address only when Wi-Fi is enabled and that address is
     * nonzero. Otherwise it falls back to scanning the network interfaces, which can return null.
     */
    public static String getIpAddress(Context context){
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()){
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A zero address means Wi-Fi is on but has no IP, so this case also falls through to
            // the interface scan.
            if (wifiInfo.getIpAddress() != 0){
                return intToIp(wifiInfo.getIpAddress());
            }
        }
        return getIpAddress();
    }

    public static int getNetworkType(Context context){
        // 无网络: 0，未识别: 1，2G: 2，3G: 3，4G: 4，5G: 5，wifi: 100，有线网: 101
        int netType = 1;

        // Any NetState not matched below, such as an unrecognised one, leaves the result at 1.
        NetworkUtils.NetState netState = NetworkUtils.getNetState(context.getApplicationContext());
        if (netState == NetworkUtils.NetState.NET_NO){
            return 0;
        } else if (netState == NetworkUtils.NetState.NET_2G) {
            return 2;
        } else if (netState == NetworkUtils.NetState.NET_3G) {
            return 3;
        } else if (netState == NetworkUtils.NetState.NET_4G) {
            return 4;
        } else if (netState == NetworkUtils.NetState.NET_5G) {
            return 5;
        } else if (netState == NetworkUtils.NetState.NET_WIFI) {
            return 100;
        } else if (netState == NetworkUtils.NetState.NET_ETHER) {
            return 101;
        }

        return netType;
    }

    /**
     * 运营商
     * @return 1:中国移动 2:中国电信 3:中国联通 99:其他
     */
    public static int getProvider(Context context){
        // Returns 0 when the permission is missing, when the SIM is not ready, when the operator
        // is null, or when an exception is thrown before any code is assigned.
        int provider = 0;
        try {
            if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
                return 0;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The subscriber ID comes through NetworkUtilProxy rather than straight from
            // TelephonyManager.
            String providersName = NetworkUtilProxy.getSubscriberId(telephonyManager);
            // With no subscriber ID, the SIM operator is compared by exact equality. For example,
            // "46002" gives 1, "46001" gives 3, "46003" gives 2, and an unlisted value such as
            // "46011" gives 99.
            if (providersName == null){
                int simState = telephonyManager.getSimState();
                if (android.telephony.TelephonyManager.SIM_STATE_READY != simState) {
                    return 0;
                }
                String operator = telephonyManager.getSimOperator();
                if(null == operator) {
                    return 0;
                }
                if (TextUtils.equals("46000", operator) || TextUtils.equals("46002", operator) || TextUtils.equals("46007", operator)){
                    provider = 1;
                }else {
                    if (TextUtils.equals("46001", operator)){
                        provider = 3;
                    }else if (TextUtils.equals("46003", operator)){
                        provider = 2;
                    }else {
                        provider = 99;
                    }
                }
                return provider;
            }
            String IMSI = providersName;
            // The subscriber ID path matches on prefixes, not equality. An ID starting "46003"
            // therefore gives 2 here, whatever digits follow.
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")){
                provider = 1;
            }else if (IMSI.startsWith("46001")){
                provider = 3;
            }else if (IMSI.startsWith("46003")){
                provider = 2;
            }else {
                provider = 99;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return provider;
    }

    /**
     * Follows the same flow as getProvider but swaps codes: "46001" gives 2 and "46003" gives 3.
     * ReportUtil relies on this order to fill __CA__ (1, 2, 3, 99).
     */
    public static int getProvider2(Context context){
        int provider = 0;
        try {
            if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
                return 0;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String providersName = NetworkUtilProxy.getSubscriberId(telephonyManager);
            if (providersName == null){
                int simState = telephonyManager.getSimState();
                if (android.telephony.TelephonyManager.SIM_STATE_READY != simState) {
                    return 0;
                }
                String operator = telephonyManager.getSimOperator();
                if(null == operator) {
                    return 0;
                }
                if (TextUtils.equals("46000", operator) || TextUtils.equals("46002", operator) || TextUtils.equals("46007", operator)){
                    provider =1;
                }else {
                    if (TextUtils.equals("46001", operator)){
                        provider = 2;
                    }else if (TextUtils.equals("46003", operator)){
                        provider = 3;
                    }else {
                        provider = 99;
                    }
                }
                return provider;
            }
            String IMSI = providersName;
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")){
                provider = 1;//中国移动
            }else if (IMSI.startsWith("46001")){
                provider = 2;//中国联通
            }else if (IMSI.startsWith("46003")){
                provider = 3;//中国电信
            }else {
                provider = 99;//其他
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return provider;
    }

    /**
     * Walks every interface in enumeration order and returns the first address that is neither
     * loopback nor link-local. That address may be IPv6, since getHostAddress formats whatever
     * type it finds. Returns null when none qualifies or when a SocketException is thrown.
     */
    private static String getIpAddress(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();){
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();enumIpAddr.hasMoreElements();){
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()){
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }catch (SocketException e){
            e.printStackTrace();
        }
        return null;
    }

    private static String intToIp(int i){
        return (i & 0xff) + "."
                +((i>>8)&0xff)+"."
                +((i>>16)&0xff)+"."
                +((i>>24) & 0xff);
    }
}
