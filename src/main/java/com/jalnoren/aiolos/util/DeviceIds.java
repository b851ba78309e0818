/*
 * Reads, persists and hands out device identifiers (MAC, Android ID, serial, IMEI and IDs supplied
 * through AiolosConfig) along with screen and memory facts. Most getters check StringPrefs first,
 * fall back to a live read or an AiolosConfig value, and write back only non-empty results, so a
 * value once found is reused on later launches. The live MAC, Android ID and serial reads check
 * AiolosConfig permission flags first. They keep a per-process static cache in which "IS_ALREADY"
 * marks a lookup that came back empty, so an empty lookup is not repeated in that process.
 * getDeviceFingerprint stores the placeholders "null" and "-1" for a missing MAC and IMEI, and the
 * other getters react to those.
 */
package com.jalnoren.aiolos.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnoren.aiolos.AiolosConfig;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class DeviceIds {
    /**
     * In these caches, empty means not read yet; "IS_ALREADY" means a read was made and found
     * nothing.
     */
    private static String macCache = "";
    private static String androidIdCache = "";
    private static String serialCache = "";

    /**
     * A value saved under "m" always wins. Hardware is read only when prefs are empty, and only a
     * non-empty result is saved. The "null" placeholder stored by getDeviceFingerprint counts as
     * non-empty, so it is returned as is.
     */
    public static String getMacCached(Context context) {
        String macAddress = StringPrefs.getString("m", "");
        if (TextUtils.isEmpty(macAddress)) {
            try {
                macAddress = readMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    StringPrefs.putString("m", macAddress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return macAddress;

    }

    /**
     * Tries the header key first, then getMacCached. If the result is still empty or is the "null"
     * placeholder, it reads the hardware again. Any usable value ends up stored under the header
     * key, so later calls stop at the first lookup.
     */
    public static String getHeaderMacAddress(Context context) {
        String macAddress = StringPrefs.getString("aiolos_m_header", "");
        if (TextUtils.isEmpty(macAddress)){
            macAddress = getMacCached(context);
        }

        if (TextUtils.isEmpty(macAddress) || TextUtils.equals("null", macAddress)){
            try {
                macAddress = readMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    StringPrefs.putString("aiolos_m_header", macAddress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            StringPrefs.putString("aiolos_m_header", macAddress);
        }
        return macAddress;
    }

    public static void setAppSetId(String appSetId) {
        StringPrefs.putString("app_set_id", appSetId);
    }

    public static void setOaid(Context context, String oaid) {
        StringPrefs.putString("oaid", oaid);
    }

    public static void setAaid(Context context, String appSetId) {
        StringPrefs.putString("aaid", appSetId);
    }

    public static void setVaid(Context context, String vaid) {
        StringPrefs.putString("vaid", vaid);
    }

    /**
     * Returns the saved value, or copies AiolosConfig's value into prefs when that value is
     * non-empty. getVaid and getAaid work the same way with their own keys.
     */
    public static String getOaid(Context context) {
        String oAID = StringPrefs.getString("oaid", "");
        if (TextUtils.isEmpty(oAID)) {
            oAID = AiolosConfig.getInstance().getOaid();
            if (!TextUtils.isEmpty(oAID)) {
                StringPrefs.putString("oaid", oAID);
            }
        }

        return oAID;
    }

    public static String getVaid(Context context) {
        String vAID = StringPrefs.getString("vaid", "");
        if (TextUtils.isEmpty(vAID)) {
            vAID = AiolosConfig.getInstance().getVaid();
            if (!TextUtils.isEmpty(vAID)) {
                StringPrefs.putString("vaid", vAID);
            }
        }

        return vAID;
    }

    public static String getAaid(Context context) {
        String aAID = StringPrefs.getString("aaid", "");
        if (TextUtils.isEmpty(aAID)) {
            aAID = AiolosConfig.getInstance().getAaid();
            if (!TextUtils.isEmpty(aAID)) {
                StringPrefs.putString("aaid", aAID);
            }
        }

        return aAID;
    }

    /**
     * Reads prefs only and makes no live IMEI read. The "-1" placeholder written by
     * getDeviceFingerprint is turned back into an empty string.
     */
    public static String getImei(Context context) {
        String imei = StringPrefs.getString("i", "");
        if ("-1".equals(imei)){
            imei = "";
        }
        return imei;
    }

    public static String getBrandModel() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    /**
     * 由 IMEI、MAC 地址、品牌与机型拼接成的设备指纹
     *
     * @param context 上下文对象
     * @return 指纹
     */
    public static String getDeviceFingerprint(Context context) {
        String brandModel = getBrandModel();
        String macAddress = getMacCached(context);
        String imei = getImei(context);

        // Storing the placeholders means later calls never see empty values. For example, with no
        // MAC, no IMEI, brand "abc" and model "X 1", the result is "-1_null_abc_X1".
        if (TextUtils.isEmpty(macAddress)){
            macAddress = "null";
            StringPrefs.putString("m", macAddress);
        }
        if (TextUtils.isEmpty(imei)){
            imei = "-1";
            StringPrefs.putString("i", imei);
        }
        // Only spaces are removed, and only from the brand and model part.
        brandModel = brandModel.replace(" ", "");
        return imei + "_" + macAddress + "_" + brandModel;
    }

    public static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        // Removing the four dashes leaves 32 hex characters.
        uuid = uuid.replace("-", "");
        return uuid;
    }

    public static String getLocaleTag() {
        // Gives, for example, "en-US". With an empty country it gives "en-".
        return Locale.getDefault().getLanguage() + '-' + Locale.getDefault().getCountry();
    }

    /**
     * Real metrics include system decorations. The longer and shorter sides are stored as strings,
     * so orientation does not matter: 1080x2340 stores "2340" and "1080".
     */
    public static void initScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int height, width;
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getRealMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        AiolosConfig.maxScreenSide = Math.max(width, height) + "";
        AiolosConfig.minScreenSide = Math.min(width, height) + "";

    }

    public static String getScreenSizeType(Context context) {
        // Returns "2" for a large or bigger screen layout and "1" otherwise.
        String tabletAvailable = "2";
        if (!isLargeScreen(context)) {
            tabletAvailable = "1";
        }
        return tabletAvailable;
    }

    public static String getAppSetId() {
        return StringPrefs.getString("app_set_id", "");
    }

    public static float getUsedMemory() {
        float maxMemory = (float) (Runtime.getRuntime().maxMemory());
        float totalMemory = (float) (Runtime.getRuntime().totalMemory());
        float freeMemory = (float) (Runtime.getRuntime().freeMemory());
        // Heap still obtainable: unused room up to maxMemory plus free space inside the current
        // heap. For example, max 256 MB, total 100 MB and free 20 MB give 176 MB, returned in
        // bytes.
        float FreeMemory = maxMemory - totalMemory + freeMemory;
        if (AiolosConfig.logEnabled) {
            Logger.info("【内存信息】:maxMemory " + maxMemory / (1024 * 1024) + " totalMemory " + totalMemory / (1024 * 1024) + " freeMemory " + freeMemory / (1024 * 1024) + " FreeMemory " + FreeMemory / (1024 * 1024));
        }
        return FreeMemory;
    }

    private static boolean isLargeScreen(Context context) {
        // Masks out the size bits, so both LARGE and XLARGE count as large.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String readAndroidIdFromSystem(Context context) {
        Logger.info("===getAndroidId===");
        String androidId = "";
        try {
            // Goes through the proxy's cache. An exception is logged, and null is returned as "".
            androidId = LancetProxies.getSettingsStringProxy(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    public static String getAndroidId(Context context) {
        // Checks in this order: permission flag, process cache or sentinel, prefs, then the system
        // read. An empty system result sets the sentinel, so later calls in this process return ""
        // at once.
        if (!AiolosConfig.getInstance().isAllowToCollectAndroidId()) {
            return "";
        }
        if (!TextUtils.isEmpty(androidIdCache)) {
            if (TextUtils.equals("IS_ALREADY", androidIdCache)) {
                return "";
            }
            return androidIdCache;
        }
        androidIdCache = StringPrefs.getString("android_id", "");
        try {
            if (TextUtils.isEmpty(androidIdCache)) {
                androidIdCache = readAndroidIdFromSystem(context);
                if (!TextUtils.isEmpty(androidIdCache)) {
                    StringPrefs.putString("android_id", androidIdCache);
                } else {
                    androidIdCache = "IS_ALREADY";
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidIdCache;
    }


    /**
     * Prefs first, then getSerial. Empty results are not saved, so the next call tries getSerial
     * again, which its own sentinel may short-circuit.
     */
    public static String getSerialId(Context context) {
        String serial = StringPrefs.getString("serial_id", "");
        if (TextUtils.isEmpty(serial)) {
            try {
                serial = getSerial(context);
                if (!TextUtils.isEmpty(serial)) {
                    StringPrefs.putString("serial_id", serial);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return serial;
    }

    /**
     * From Q on it always returns "" with no read. On O and later it uses the proxied
     * Build.getSerial only when READ_PHONE_STATE is granted, and otherwise falls back to
     * Build.SERIAL.
     */
    @SuppressLint("MissingPermission")
    public static String getSerial(Context context) {
        if (!AiolosConfig.getInstance().isAllowToCollectSerial()) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return "";
        }
        if (!TextUtils.isEmpty(serialCache)) {
            if (TextUtils.equals("IS_ALREADY", serialCache)) {
                return "";
            }
            return serialCache;
        }
        Logger.info("===getSerial===");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    serialCache = LancetProxies.getSerialProxy();
                } else {
                    serialCache = Build.SERIAL;
                }
            } else {
                serialCache = Build.SERIAL;
            }
            // "unknown" is treated the same as no value and sets the sentinel.
            if (TextUtils.equals("unknown", serialCache) || TextUtils.isEmpty(serialCache)) {
                serialCache = "IS_ALREADY";
                return "";
            }
            return serialCache;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which also sets the sentinel.
        serialCache = "IS_ALREADY";
        return "";
    }

    /**
     * Scans the interfaces for "wlan0" and formats its address as uppercase hex pairs joined by
     * colons, for example bytes 0x0A and 0xFB give "0A:FB". A SocketException from listing
     * interfaces goes to the caller.
     */
    public static String readMacAddress() throws SocketException {
        if (!AiolosConfig.getInstance().isAllowToCollectMac()) {
            return "";
        }
        if (!TextUtils.isEmpty(macCache)) {
            if (TextUtils.equals("IS_ALREADY", macCache)){
                return "";
            }
            return macCache;
        }
        Logger.info("===getMacAddress===");
        Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
        while (nis.hasMoreElements()) {
            NetworkInterface networkInterface = nis.nextElement();
            if ("wlan0".equals(networkInterface.getName())) {
                byte[] macByte = LancetProxies.getHardwareAddressProxy(networkInterface);
                if (macByte != null && macByte.length != 0) {
                    StringBuilder res = new StringBuilder();
                    byte[] bytes = macByte;
                    int length = macByte.length;

                    for (int i = 0; i < length; ++i) {
                        byte b = bytes[i];
                        res.append(String.format("%02X:", b));
                    }

                    // Removes the colon left after the last pair.
                    if (res.length() > 0) {
                        res.deleteCharAt(res.length() - 1);
                    }
                    macCache = res.toString();
                }
            }
        }

        if (!TextUtils.isEmpty(macCache)) {
            return macCache;
        }

        // No usable address was found, so the sentinel blocks another scan in this process.
        macCache = "IS_ALREADY";
        return "";
    }



}
