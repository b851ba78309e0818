/*
 * Collects device and app descriptors. Cheap values such as model, OS release, package name and
 * screen size are read once and kept in static fields. Identifiers (Android ID, IMEI, MAC address,
 * serial) are loaded from PersistCache on each call and re-read from the system only when their
 * last fetch is more than ten minutes old. Those re-reads go through DeviceHooks, which keeps its
 * own in-memory and persisted copies under the same keys, so an expired entry still returns the
 * stored identifier when the hook already holds one. markFetchTime and isFetchExpired share one
 * timestamp key per identifier, and the synchronized getters run one at a time on the class lock.
 */
package app.identity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.log2.LanguageUtils;
import app.log2.PersistCache;
import app.platform.PlatformManager;

public class DeviceInfo {

    /**
     * Filled lazily by the getters below and kept for the life of the process. An empty value
     * counts as unset, so a getter whose source yields "" or null tries again on the next call.
     */
    private static String deviceId;
    private static String deviceName;
    private static String deviceUniqueId;
    private static String deviceModel;//设备型号
    private static String screenType;
    private static String packageName;//包名
    private static String osVersion; //操作系统版本
    private static int[] screenSize;

    private static String bluetoothName;//蓝牙名称
    /**
     * These start as "" and are overwritten from PersistCache on every call of their synchronized
     * getter, so they only mirror the last value returned.
     */
    private static String macAddress = "";//mac 地址
    private static String imei = "";//本程序app的imei
    private static String androidId = "";//android ID
    private static String serial = "";//serial

    /**
     * Below M it uses Build.SERIAL directly. From M on it needs READ_PHONE_STATE (0 is
     * PERMISSION_GRANTED) and returns "" from Q on. With the permission it goes through
     * DeviceHooks.proxySerial from O, and uses Build.SERIAL on M and N. A missing permission or
     * any exception yields "".
     */
    private static String readSerial() {
        String serial = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Manifest.permission.READ_PHONE_STATE;
            int hasPermission = ModuleManager.getAppContext().checkCallingOrSelfPermission(permission);
            if (hasPermission == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    serial = "";
                } else {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            serial = DeviceHooks.proxySerial();
                        } else {
                            serial = Build.SERIAL;
                        }
                    } catch (Exception ex) {
                        serial = "";
                    }
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        return serial;
    }

    /**
     * Calls the static android.os.SystemProperties.get(key, default) by reflection with "" as the
     * default. A reflection failure also yields "", so callers cannot tell a missing property from
     * an error.
     */
    private static String readSystemProperty(String property) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            value = (String) clazz.getMethod("get", String.class, String.class)
                    .invoke(clazz, property, "");
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Returns ProjectConfig's version code as a string and caches it once it is non-empty.
     * getDeviceIdFor falls back to this for any id that is not a platform project.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ProjectConfig.getVersionCode() + "";
        }
        return deviceId;
    }

    public static String getDeviceIdFor(String pid) {
        if (ProjectConfig.isPlatformProject(pid)) {
            return PlatformManager.instance.getProject(pid).getDeviceId();
        }
        return getDeviceId();
    }

    /**
     * Same caching pattern as getDeviceId, but with the version name.
     */
    public static String getDeviceName() {
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = ProjectConfig.getVersionName();
        }
        return deviceName;
    }

    public static String getDeviceNameFor(String pid) {
        if (ProjectConfig.isPlatformProject(pid)) {
            return PlatformManager.instance.getProject(pid).getDeviceName();
        }
        return getDeviceName();
    }

    /**
     * Searches the Configuration's toString text for three markers. The configuration is fetched
     * again for each check and the result is not cached.
     */
    public static boolean isMultiWindow() {
        return ModuleManager.getAppContext().getResources().getConfiguration().toString().contains("hwMultiwindow-magic")
                || ModuleManager.getAppContext().getResources().getConfiguration().toString().contains("-magic-windows")
                || ModuleManager.getAppContext().getResources().getConfiguration().toString().contains("multi-landscape");
    }

    /**
     * 判断是否是大屏设备
     */
    public static boolean isLargeScreen() {
        WindowManager windowManager = (WindowManager) ModuleManager.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        double x, y;
        // Above Q it uses the current window bounds and the configuration's densityDpi, so a split
        // or resized window measures smaller than the full screen. Older levels read the default
        // display's pixel size with its physical xdpi and ydpi.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (windowManager.getCurrentWindowMetrics() == null) {
                return false;
            }
            Rect rect = windowManager.getCurrentWindowMetrics().getBounds();
            if (rect == null) {
                return false;
            }
            Configuration configuration = ModuleManager.getAppContext().getResources().getConfiguration();
            final int dpide = configuration.densityDpi;
            x = Math.pow(rect.width() / (double) dpide, 2);
            y = Math.pow(rect.height() / (double) dpide, 2);
        } else {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
            y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        }
        // Diagonal in inches. For example, 1920 by 1080 pixels at 240 dpi gives 8 and 4.5 inches,
        // sqrt(64 + 20.25) ≈ 9.18, which is at least 7.5, so the result is true.
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.5;
    }

    /**
     * A missing timestamp reads as -1, so the difference exceeds the 600000 ms window and the
     * first call on a fresh install counts as expired.
     */
    private static boolean isFetchExpired(String key) {
        PersistCache preference = PersistCache.getDefault();
        long lastFetchTime = preference.getLong(key, -1);
        long expiredTime = 10 * 60 * 1000;
        return System.currentTimeMillis() - lastFetchTime > expiredTime;
    }

    /**
     * 获取device Android ID
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getAndroidId(Context context) {
        // The stored value is loaded first so that an unexpired entry returns without any system
        // call. When the entry has expired, the fetch time is marked even if readAndroidId
        // returned "", so an empty result is kept for the next ten minutes.
        androidId = PersistCache.getDefault().getString("sp_key_head_android_id", "");
        if (isFetchExpired("sp_key_last_fetch_androidid_head_time")) {
            androidId = readAndroidId(context);
            markFetchTime("sp_key_last_fetch_androidid_head_time");
            PersistCache.getDefault().putString("sp_key_head_android_id", androidId);
        }
        return androidId;
    }

    @SuppressLint("HardwareIds")
    private static String readAndroidId(Context context) {
        String androidId = "";
        try {
            // Goes through the hook rather than Settings.Secure, so the DeviceHooks caches apply.
            // An empty or failing read leaves the result as "", and any exception is only printed.
            String androidIdTmp = DeviceHooks.proxySettingsString(ModuleManager.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidIdTmp)) {
                androidId = androidIdTmp;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        }
        return deviceModel;
    }

    /**
     * 获取蓝牙名称
     */
    public static String getBluetoothName() {
        // From API S on this returns "" without reading anything. Below S the name is cached only
        // once it is non-empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (TextUtils.isEmpty(bluetoothName)) {
                bluetoothName = DeviceHooks.proxySettingsString(ModuleManager.getAppContext().getContentResolver(), "bluetooth_name");
            }
            return bluetoothName;
        }
        return "";
    }

    /**
     * 获取屏幕类型
     */
    public static String getScreenType() {
        if (TextUtils.isEmpty(screenType)) {
            // "2" needs a configuration size class of LARGE or more and a measured diagonal of at
            // least 7.5 inches. A multi-window marker also forces "2" whatever this test gave;
            // otherwise the type is "1". It is computed once per process.
            if ((ModuleManager.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE && isLargeScreen()) {//如果为大屏设备，类型为2
                screenType = "2";
            } else {
                screenType = "1";
            }

            if (isMultiWindow()) {
                screenType = "2";
            }
        }
        return screenType;
    }


    /**
     * 获取本程序的imei
     */
    public static synchronized String getImei() {
        // The persisted value must be loaded before shouldFetchImei runs, because that check reads
        // this field. The IMEI is re-read when the window has expired, or when it is empty on a
        // pre-Q device with READ_PHONE_STATE granted.
        imei = PersistCache.getDefault().getString("sp_key_head_imei", "");
        if (isFetchExpired("sp_key_last_fetch_iemi_head_time") || shouldFetchImei()) {
            imei = readImei();
            markFetchTime("sp_key_last_fetch_iemi_head_time");
            PersistCache.getDefault().putString("sp_key_head_imei", imei);
        }
        return imei;
    }

    private static String readImei() {
        // API 21 and below skip the check here, though readImeiInternal checks the permission
        // itself. From API 22 through P the permission must be granted, and later levels get "".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            return readImeiInternal(true);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            int hasPermission = ModuleManager.getAppContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED)
                return readImeiInternal(true);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    private static String readImeiInternal(boolean isImei) {
        String result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        } else {
            String permission = Manifest.permission.READ_PHONE_STATE;
            int hasPermission = ModuleManager.getAppContext().checkCallingOrSelfPermission(permission);
            if (hasPermission != 0) {
                return "";
            }

            TelephonyManager telephonyManager = getTelephonyManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isImei) {
                    String m0 = DeviceHooks.proxyImei(telephonyManager, 0);
                    String m1 = DeviceHooks.proxyImei(telephonyManager, 1);
                    result = pickSmaller(m0, m1);
                } else {
                    String m0 = telephonyManager.getMeid(0);
                    String m1 = telephonyManager.getMeid(1);
                    result = pickSmaller(m0, m1);
                }
            } else {
                // Before O, the RIL property may hold comma-separated ids. With exactly two, the
                // smaller is taken; otherwise the first entry is used. For example, "111,222"
                // gives "111" and "333,222,111" gives "333".
                String deviceIds;

                if (isImei) {
                    deviceIds = readSystemProperty("ril.gsm.imei");
                } else {
                    deviceIds = readSystemProperty("ril.cdma.meid");
                }

                if (!TextUtils.isEmpty(deviceIds)) {
                    String[] list = deviceIds.split(",");
                    if (list.length == 2) {
                        return pickSmaller(list[0], list[1]);
                    } else {
                        return list[0];
                    }
                }

                String parameter = null;
                // When the property is empty, the single-id hook and the reflective
                // getDeviceId(int) (argument 1 for IMEI, 2 for MEID) both supply candidates. A
                // reflection failure leaves parameter null.
                deviceIds = DeviceHooks.proxyDeviceId(telephonyManager);
                try {
                    Class<?> clazz = telephonyManager.getClass();
                    Method method = clazz.getMethod("getDeviceId", int.class);
                    parameter = (String) method.invoke(telephonyManager, isImei ? 1 : 2);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // For IMEI, candidates shorter than 15 characters are dropped; for MEID, only
                // those exactly 14 characters long. So a 14-digit value is dropped in both modes,
                // and a 13-digit one only in IMEI mode.
                if (isImei) {
                    if (deviceIds != null && deviceIds.length() < 15) {
                        deviceIds = null;
                    }
                    if (parameter != null && parameter.length() < 15) {
                        parameter = null;
                    }
                } else {
                    if (deviceIds != null && deviceIds.length() == 14) {
                        deviceIds = null;
                    }
                    if (parameter != null && parameter.length() == 14) {
                        parameter = null;
                    }
                }
                result = pickSmaller(deviceIds, parameter);
            }
        }
        return result;
    }


    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) ModuleManager.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * @param v1
     * @param v2
     * @return 字典序较小的，如果只有一边是有效值，返回有效值，都是无效值返回""
     */
    private static String pickSmaller(String v1, String v2) {
        boolean v1Invalid = TextUtils.isEmpty(v1);
        boolean v2Invalid = TextUtils.isEmpty(v2);

        if (v1Invalid && v2Invalid) {
            return "";
        } else if (!v1Invalid && !v2Invalid) {
            // Equal values return v1. The comparison is character by character, so "9" and "10"
            // give "10".
            return v1.compareTo(v2) <= 0 ? v1 : v2;
        } else if (!v1Invalid) {
            return v1;
        } else {
            return v2;
        }
    }

    /**
     * 获取网络类型
     * 0:无网络  1:wifi 2:2G 3:3G 4:4G 5:5G 6:其他
     */
    public static String getNetworkTypeCode() {
        // Starts at "6", so ETHER and any value not listed below also report 6.
        String networkType = "6";

        switch (NetworkUtils.getNetworkType(ModuleManager.getAppContext())) {
            case NETWORK_NO:
                networkType = "0";
                break;
            case NETWORK_WIFI:
                networkType = "1";
                break;
            case NETWORK_2G:
                networkType = "2";
                break;
            case NETWORK_3G:
                networkType = "3";
                break;
            case NETWORK_4G:
                networkType = "4";
                break;
            case NETWORK_5G:
                networkType = "5";
                break;
            case NETWORK_ETHER:
                networkType = "6";
                break;
        }

        return networkType;
    }

    public static String getUniqueId() {
        if (TextUtils.isEmpty(deviceUniqueId)) {
            // Caches the SIM operator string from LanguageUtils. An empty result is fetched again
            // on the next call.
            deviceUniqueId = LanguageUtils.getSimOperator();
        }
        return deviceUniqueId;
    }

    public static synchronized String getMacAddress() {
        // Same load-then-refresh pattern as getAndroidId, under the MAC keys. When the entry has
        // expired the result may be the fixed "02:00:00:00:00:00", which is then stored and
        // returned for ten minutes.
        macAddress = PersistCache.getDefault().getString("sp_key_head_mac", "");
        if (isFetchExpired("sp_key_last_fetch_mac_head_time")) {
            macAddress = readMacAddress();
            markFetchTime("sp_key_last_fetch_mac_head_time");
            PersistCache.getDefault().putString("sp_key_head_mac", macAddress);
        }
        return macAddress;
    }

    private static String readMacFromInterfaces() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only an interface named wlan0 (case-insensitive) is used, and the first one with
                // a non-empty address wins.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;

                byte[] macBytes = DeviceHooks.proxyHardwareAddress(nif);
                if (macBytes == null || macBytes.length <= 0) {
                    continue;
                }

                // Each byte becomes two lowercase hex digits and a colon. For example, {0x0a,
                // 0xab} gives "0a:ab:", which becomes "0a:ab" once the last colon is deleted.
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("%02x:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no wlan0 with a non-empty address exists or listing the interfaces fails.
        // readMacAddress treats it as no result.
        return "02:00:00:00:00:00";
    }

    @SuppressLint("HardwareIds")
    private static String readWifiMac(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wi = wifiManager.getConnectionInfo();
                if (wi != null) {
                    // Returns whatever the hook yields, possibly null or "". Exceptions, a missing
                    // WifiManager or missing connection info fall back to the fixed address.
                    return DeviceHooks.proxyMacAddress(wi);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private static String readMacAddress() {
        // Without ACCESS_WIFI_STATE neither source is tried. Otherwise WifiInfo is asked first and
        // the wlan0 interface second, and null or the fixed address from either counts as a miss.
        boolean hasPermission = ModuleManager.getAppContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            String mac = readWifiMac(ModuleManager.getAppContext());
            if (mac != null && !"02:00:00:00:00:00".equals(mac)) {
                return mac;
            } else {
                mac = readMacFromInterfaces();
                if (mac != null && !"02:00:00:00:00:00".equals(mac)) {
                    return mac;
                }
            }
        }

        return "02:00:00:00:00:00";
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = ModuleManager.getAppContext().getPackageName();
        }
        return packageName;
    }

    public static String getPackageNameFor(String pid) {
        if (ProjectConfig.isPlatformProject(pid)) {
            return PlatformManager.instance.getProject(pid).getPackageName();
        }
        return getPackageName();
    }


    public static String getUuid() {
        // Kept in the separate "uid" store, not the default one. It is generated as 32 hex
        // characters with the dashes removed, and regenerated only when the stored value is empty.
        String uuid = PersistCache.getNamed("uid").getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            PersistCache.getNamed("uid").putString("uuid", uuid);
        }
        return uuid;
    }


    /**
     * Stores the current wall-clock time under key. isFetchExpired compares against it, so calling
     * this restarts that identifier's ten-minute window.
     */
    public static void markFetchTime(String key) {
        PersistCache preference = PersistCache.getDefault();
        preference.putLong(key, System.currentTimeMillis());
    }

    /**
     * 获取屏幕宽高
     */
    public static int[] getScreenSize() {
        // Filled once from the display metrics and then returned as the same array. Rotation is
        // not reflected, and a caller that writes into the array changes what every later caller
        // sees.
        if (screenSize == null) {
            screenSize = new int[2];
            DisplayMetrics dm = ModuleManager.getAppContext().getResources().getDisplayMetrics();
            screenSize[0] = dm.widthPixels;
            screenSize[1] = dm.heightPixels;
        }
        return screenSize;
    }

    public static synchronized String getSerial() {
        // Same load-then-refresh pattern as getAndroidId, using readSerial under the serial keys.
        serial = PersistCache.getDefault().getString("sp_key_head_serial", "");
        if (isFetchExpired("sp_key_last_fetch_serial_head_time")) {
            serial = readSerial();
            markFetchTime("sp_key_last_fetch_serial_head_time");
            PersistCache.getDefault().putString("sp_key_head_serial", serial);
        }

        return serial;
    }

    /**
     * Package-private so DeviceHooks.proxySerial can reach it. Build.getSerial exists from API O,
     * and the shown path reaches this only on O and later.
     */
    static String readBuildSerial() {
        return Build.getSerial();
    }

    public static int getScreenWidth() {
        // Index 0 holds the width and index 1 the height.
        int[] screenSize = DeviceInfo.getScreenSize();
        return screenSize[0];
    }

    public static int getScreenHeight() {
        int[] screenSize = DeviceInfo.getScreenSize();
        return screenSize[1];
    }

    /**
     * True only below Q, with READ_PHONE_STATE granted, and with the cached IMEI empty. It reads
     * the static field that getImei has just loaded.
     */
    private static boolean shouldFetchImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        }
        if (ModuleManager.getAppContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return TextUtils.isEmpty(imei);
    }
}
