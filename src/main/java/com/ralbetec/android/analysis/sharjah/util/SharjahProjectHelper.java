/*
 * Supplies the project ID, business product ID, page report version, secret key and xxtea key.
 * Each is read lazily from the application's manifest meta-data, under a key name taken from a
 * string resource, and kept in a static field. loadMetaData caches raw values in a shared map, so
 * PackageManager is queried at most once for each key that resolves. Numeric getters treat 0 as
 * not yet loaded, the string getters fall back to "Official", and the setters overwrite the static
 * fields directly.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.analysis.sharjah.R;
import com.ralbetec.android.base.ModuleManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>项目相关的辅助类
 */
public class SharjahProjectHelper {

    /**
     * 项目ID
     */
    private static int sProjectID;

    /**
     * 业务产品ID
     */
    private static int sBusinessProductID;

    /**
     * 页面上报版本号
     */
    private static int pageReportVersion;

    /**
     * 项目秘钥
     */
    private static String sSecretKey = "";

    /**
     * xxtea密钥
     */
    private static String sXxteaKey = "";

    /**
     * meta-data 值缓存
     */
    private final static Map<String, Object> META_DATA_CACHE = new ConcurrentHashMap<>();

    /**
     * Returns the raw meta-data value, null when the Bundle exists but lacks the key, and "" when
     * there is no meta-data Bundle or the lookup throws.
     */
    public static Object getMeta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                return metaData.get(name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static int getPageReportVersion() {
        if (pageReportVersion != 0) {
            return pageReportVersion;
        }

        String specialChar = ModuleManager.getAppContext().getString(R.string.sharjah_page_report_version);
        Object value = loadMetaData(ModuleManager.getAppContext(), specialChar);
        try {
            // String.valueOf turns a missing value into "null" and a failed lookup into "".
            // Neither parses, so both leave 0, while a meta-data Integer 12 becomes "12" and then
            // 12.
            pageReportVersion = Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            pageReportVersion = 0;
        }
        return pageReportVersion;
    }

    public static long getProductID() {
        if (sBusinessProductID != 0) {
            return sBusinessProductID;
        }

        String specialChar = ModuleManager.getAppContext().getString(R.string.sharjah_business_product_id);
        Object value = loadMetaData(ModuleManager.getAppContext(), specialChar);

        try {
            // A value outside the int range also fails to parse here and gives 0.
            sBusinessProductID = Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            sBusinessProductID = 0;
        }
        return sBusinessProductID;
    }

    public static long getProjectID() {
        // Because 0 means not loaded, a configured 0 is looked up again on every call, though
        // later lookups are served from META_DATA_CACHE.
        if (sProjectID != 0) {
            return sProjectID;
        }

        String specialChar = ModuleManager.getAppContext().getString(R.string.sharjah_project_id);
        Object value = loadMetaData(ModuleManager.getAppContext(), specialChar);
        try {
            sProjectID = Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            sProjectID = 0;
        }
        return sProjectID;
    }

    public static String getSecretKey() {
        if (TextUtils.isEmpty(sSecretKey)) {
            String sharjah_secret_key = ModuleManager.getAppContext().getString(R.string.sharjah_secret_key);
            Object value = loadMetaData(ModuleManager.getAppContext(), sharjah_secret_key);
            // A null meta-data value becomes the string "null" here, and the check below maps it
            // to "Official". Since "null" is not empty, it is not looked up again on later calls.
            sSecretKey = String.valueOf(value);
        }
        if ("null".equals(sSecretKey) || TextUtils.isEmpty(sSecretKey)) {
            return "Official";
        }
        return sSecretKey;
    }

    public static String getXxteaKey() {
        if (TextUtils.isEmpty(sXxteaKey)) {
            String sharjah_xxtea_key = ModuleManager.getAppContext().getString(R.string.sharjah_xxtea_key);
            Object value = loadMetaData(ModuleManager.getAppContext(), sharjah_xxtea_key);
            sXxteaKey = String.valueOf(value);
        }
        if ("null".equals(sXxteaKey) || TextUtils.isEmpty(sXxteaKey)) {
            return "Official";
        }
        return sXxteaKey;
    }

    public static Object loadMetaData(Context context, String key) {
        // The lock-free read serves keys that are already cached. The synchronized re-check makes
        // threads asking for an uncached key query PackageManager one at a time, and the rest
        // reuse the value the first one stores.
        Object o = META_DATA_CACHE.get(key);
        //双检查锁
        if (o != null) {
            return o;
        }
        synchronized (META_DATA_CACHE) {
            o = META_DATA_CACHE.get(key);
            if (o == null) {
                o = getMeta(context, key);
                // A null result, meaning the key is absent, is not cached and is queried again
                // next time. The "" returned on failure is cached and never retried.
                if (o != null) {
                    META_DATA_CACHE.put(key, o);
                } else {
                    Log.e("SharjahProjectHelper", "************** can not find value for " + key);
                }
            }
            return o;
        }
    }

    /**
     * A nonzero ID skips the meta-data lookup in getProjectID, and setting 0 brings the lookup
     * back.
     */
    public static void setProjectID(int projectID) {
        sProjectID = projectID;
    }

    public static void setProductID(int productID) {
        sBusinessProductID = productID;
    }

    /**
     * An empty or null key makes getSecretKey read meta-data again on its next call.
     */
    public static void setSecretKey(String key) {
        sSecretKey = key;
    }

    public static void setXxteaKey(String xxteaKey) {
        sXxteaKey = xxteaKey;
    }
}
