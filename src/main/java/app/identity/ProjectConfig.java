/*
 * Reads the app's project, product and channel identifiers and its secret and XXTEA keys from
 * manifest meta-data, whose key names come from string resources. When the signature module is
 * present, it supplies the two keys instead. Raw meta-data values pass through getCachedMetaValue,
 * which fills a shared concurrent map per key, and each getter then keeps its parsed result in its
 * own static field. The methods ending in For choose between the platform project configured for a
 * channel and this app's own values, returning strings for request headers.
 */
package app.identity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.android.base.CoreModules;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.network.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config3.DeviceInfoProvider;
import app.log2.Logger;
import app.platform.PlatformConfig;

public class ProjectConfig {
    /**
     * For the three int caches and the channel code, zero or an empty string means not loaded yet,
     * so the getter repeats its lookup on the next call.
     */
    private static int projectIdCache;
    private static int productIdCache;
    private static int channelIdCache;
    private static String channelCodeCache = "";
    private static String secretKeyCache = "";
    private static String xxteaKeyCache = "";
    /**
     * Holds raw meta-data values by key name; ConcurrentHashMap refuses null values, so keys
     * absent from the manifest are never stored here.
     */
    private static final Map<String, Object> metaDataCache = new ConcurrentHashMap<>();

    public static long getProductId() {
        if (productIdCache == 0) {
            String metaKey = ModuleManager.getAppContext().getString(R.string.business_product_id);
            Object cachedMetaValue = getCachedMetaValue(ModuleManager.getAppContext(), metaKey);
            try {
                // A missing key yields null, which String.valueOf turns into "null". parseInt then
                // throws, and 0 is returned with the cache still 0, so the next call parses again.
                productIdCache = Integer.parseInt(String.valueOf(cachedMetaValue));
            } catch (NumberFormatException e) {
                productIdCache = 0;
                return 0;
            }
        }
        return productIdCache;
    }

    public static String getSecretKey() {
        // With the signature module present, its package version replaces the cache on every call.
        // If it returns empty, the previous cache is returned, and meta-data is never consulted on
        // this path.
        DeviceInfoProvider signatureModule = CoreModules.getSignatureModule();
        if (null != signatureModule) {
            String packageVersion = signatureModule.getPackageVersion(ModuleManager.getAppContext());
            if (!TextUtils.isEmpty(packageVersion)) {
                secretKeyCache = packageVersion;
            }
        } else if (TextUtils.isEmpty(secretKeyCache)) {
            String metaKey = ModuleManager.getAppContext().getString(R.string.business_secret_key);
            Object cachedMetaValue = getCachedMetaValue(ModuleManager.getAppContext(), metaKey);
            secretKeyCache = String.valueOf(cachedMetaValue);
        }
        return ("null".equals(secretKeyCache) || TextUtils.isEmpty(secretKeyCache)) ? "" : secretKeyCache;
    }

    public static String getSecretKeyFor(String channel) {
        // A channel that is a platform project takes its key from PlatformConfig; any other
        // channel falls back to the app-wide key.
        return isPlatformProject(channel) ? PlatformConfig.Projects.get(channel).getSecretKey() : getSecretKey();
    }

    public static String getXxteaKey() {
        DeviceInfoProvider signatureModule = CoreModules.getSignatureModule();
        if (null != signatureModule) {
            // Resolves in the same order as getSecretKey: the signature module first, and
            // meta-data only when the module is absent.
            String xxteaKey = signatureModule.getXxteaKey(ModuleManager.getAppContext());
            if (!TextUtils.isEmpty(xxteaKey)) {
                xxteaKeyCache = xxteaKey;
            }
        } else if (TextUtils.isEmpty(xxteaKeyCache)) {
            String metaKey = ModuleManager.getAppContext().getString(R.string.business_xxtea_key);
            Object cachedMetaValue = getCachedMetaValue(ModuleManager.getAppContext(), metaKey);
            xxteaKeyCache = String.valueOf(cachedMetaValue);
        }
        return ("null".equals(xxteaKeyCache) || TextUtils.isEmpty(xxteaKeyCache)) ? "" : xxteaKeyCache;
    }

    public static String getXxteaKeyFor(String channel) {
        return isPlatformProject(channel) ? PlatformConfig.Projects.get(channel).getXxteaKey() : getXxteaKey();
    }

    public static String getChannelCode() {
        if (TextUtils.isEmpty(channelCodeCache)) {
            String metaKey = ModuleManager.getAppContext().getString(R.string.ch_code);
            Object cachedMetaValue = getCachedMetaValue(ModuleManager.getAppContext(), metaKey);
            channelCodeCache = String.valueOf(cachedMetaValue);
        }
        // A missing code leaves "null" in the cache, which is not re-read. Both that and an empty
        // value are reported as "Official".
        return ("null".equals(channelCodeCache) || TextUtils.isEmpty(channelCodeCache)) ? "Official" : channelCodeCache;
    }

    public static String getChannelCodeFor(String channel) {
        return isPlatformProject(channel) ? PlatformConfig.Projects.get(channel).getChannelCode() : getChannelCode();
    }

    public static int getChannelId() {
        if (channelIdCache == 0) {
            // Uses the same lazy pattern as getProductId: a parse failure returns 0 and keeps the
            // cache at 0 for a retry.
            String metaKey = ModuleManager.getAppContext().getString(R.string.ch_id);
            Object cachedMetaValue = getCachedMetaValue(ModuleManager.getAppContext(), metaKey);
            try {
                channelIdCache = Integer.parseInt(String.valueOf(cachedMetaValue));
            } catch (NumberFormatException e) {
                channelIdCache = 0;
                return 0;
            }
        }
        return channelIdCache;
    }

    public static String getChannelIdFor(String channel) {
        // The platform project supplies its channel id as a string, so the app's own int id is
        // converted to match.
        return isPlatformProject(channel) ? PlatformConfig.Projects.get(channel).getChannelId() : String.valueOf(getChannelId());
    }

    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = ModuleManager.getAppContext().getPackageManager().getPackageInfo(ModuleManager.getAppContext().getPackageName(), 0);
            // A null PackageInfo gives 0, as does a package name that cannot be found.
            return packageInfo != null ? packageInfo.versionCode : versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName() {
        String str = "";
        try {
            PackageInfo packageInfo = ModuleManager.getAppContext().getPackageManager().getPackageInfo(ModuleManager.getAppContext().getPackageName(), 0);
            // A null PackageInfo returns null here, while a lookup failure returns the empty
            // string below, so callers can see two different empty results.
            return packageInfo == null ? null : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    private static Object readMetaData(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in.
            Bundle bundle = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                // Bundle.get returns null for an absent key, and getCachedMetaValue does not store
                // that null.
                return bundle.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A lookup failure yields "" rather than null. getCachedMetaValue stores that empty
            // string, so this key is not read again in the process.
            return "";
        }
        return "";
    }

    public static long getProjectId() {
        if (projectIdCache == 0) {
            String metaKey = ModuleManager.getAppContext().getString(R.string.base_project_id);
            Object cachedMetaValue = getCachedMetaValue(ModuleManager.getAppContext(), metaKey);
            try {
                projectIdCache = Integer.parseInt(String.valueOf(cachedMetaValue));
            } catch (NumberFormatException e) {
                projectIdCache = 0;
                return 0;
            }
        }
        return projectIdCache;
    }

    public static String getProjectIdFor(String channel) {
        if (isPlatformProject(channel)) {
            return PlatformConfig.Projects.get(channel).getProjectId();
        } else {
            return String.valueOf(getProjectId());
        }
    }

    /**
     * The lock-free get serves keys that are already cached. The synchronized block checks again,
     * so a caller that waited on the lock reuses a value another caller has just stored instead of
     * reading PackageManager again.
     */
    public static Object getCachedMetaValue(Context context, String key) {
        Object value = metaDataCache.get(key);
        if (value != null) {
            return value;
        }
        synchronized (metaDataCache) {
            value = metaDataCache.get(key);
            if (value == null) {
                value = readMetaData(context, key);
                if (value != null) {
                    metaDataCache.put(key, value);
                } else {
                    Logger.logDebug("bbnetwork", "ProjectHelper ************** can not find value for " + key);
                }
            }
        }
        return value;
    }

    public static boolean isPlatformProject(String channel) {
        return PlatformConfig.Projects.get(channel).isPlatformProject();
    }

    public static boolean isSpecialMode() {
        return PlatformConfig.SubProduct.isEnabled();
    }

    public static void setChannelCode(String channelCode) {
        // Overrides the cached code; an empty string makes getChannelCode reload it from meta-data
        // on its next call.
        ProjectConfig.channelCodeCache = channelCode;
    }
}
