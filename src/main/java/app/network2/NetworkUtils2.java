/*
 * Classifies the device's current connection into the codes 0, 1 and 2, and answers whether the
 * mobile network or any network is connected, all through ConnectivityManager. getNetworkType
 * takes the caller's context, while the two connectivity checks and getCurrentNetworkType use the
 * application context from ModuleManager.
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralbetec.android.base.ModuleManager;

public class NetworkUtils2 {
    /**
     * 返回 0：无网络，1：WiFi，2：移动网络
     */
    public static int getNetworkType(Context context) {
        // Stays 0 unless the active network is WiFi or mobile.
        int networkType = 0;
        if (context == null) {
            return networkType;
        } else {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // With no active network the method returns 0 at once.
            if (networkInfo == null) {
                return networkType;
            } else {
                // Any other active type, such as Ethernet, also returns 0, the same as no network.
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    networkType = 1;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    // Reuses type for the mobile subtype, such as LTE or UMTS, which is compared
                    // against TelephonyManager constants below.
                    type = networkInfo.getSubtype();
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // 子类型的判断不影响结果，移动网络一律返回 2
                    if ((type != TelephonyManager.NETWORK_TYPE_LTE || telephonyManager.isNetworkRoaming()) && type != TelephonyManager.NETWORK_TYPE_UMTS && type != TelephonyManager.NETWORK_TYPE_HSDPA && (type != TelephonyManager.NETWORK_TYPE_EVDO_0 || telephonyManager.isNetworkRoaming()) && type != TelephonyManager.NETWORK_TYPE_GPRS && type != TelephonyManager.NETWORK_TYPE_EDGE && type == TelephonyManager.NETWORK_TYPE_CDMA) {
                        boolean roaming = telephonyManager.isNetworkRoaming();
                    }

                    networkType = 2;
                }

                return networkType;
            }
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // The context argument is not consulted; the application context supplies the service.
        // Only the mobile network is asked, so a device on WiFi alone yields false.
        ConnectivityManager connectivityManager = (ConnectivityManager) ModuleManager.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }

        return false;
    }

    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ModuleManager.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Returns true as soon as any listed network reports connected; an empty or null array
            // gives false.
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; ++i) {
                    if (allNetworkInfo[i].isConnected()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static int getCurrentNetworkType() {
        // getNetworkType returns only 0, 1 or 2, so these cases pass the value through unchanged
        // and the default maps anything else to 0.
        int networkType = getNetworkType(ModuleManager.getAppContext());
        switch (networkType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }
}
