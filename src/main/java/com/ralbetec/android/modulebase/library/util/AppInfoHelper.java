/*
 * Keeps a process-wide cache built on PackageUtil lookups, covering two things: whether each of
 * seven known market apps is installed, and PackageInfo for other packages. The holder-class
 * singleton fills the market flags once while it is constructed. After that, callers keep both
 * maps current through the add and remove methods as packages change. Market queries answer from
 * the flags alone. The package getters consult the cache first and fall back to PackageManager,
 * storing only hits.
 */
package com.ralbetec.android.modulebase.library.util;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ralbetec.android.base.ModuleManager;

import io.reactivex.functions.Function;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存应用市场安装状态与应用包信息
 */
public class AppInfoHelper {

    public final static String MARKET_TENCENT = "com.tencent.android.qqdownloader";
    public final static String MARKET_360 = "com.qihoo.appstore";
    public final static String MARKET_BAIDU = "com.baidu.appsearch";
    public final static String MARKET_PP = "com.pp.assistant";
    public final static String MARKET_WANDOUJIA = "com.wandoujia.phoenix2";
    public final static String MARKET_SAMSUNG = "com.sec.android.app.samsungapps";
    public final static String MARKET_OPPO_OLD = "com.oppo.market";


    /**
     * Installed flag per market package. The keys are fixed by init, so later updates can only
     * flip existing entries.
     */
    private Map<String, Boolean> marketMap = new HashMap<String, Boolean>();
    /**
     * Cache of package info by name. Packages that are not installed are never stored here except
     * by initJalnorenPackage, and the getters treat a null entry as a miss.
     */
    private HashMap<String, PackageInfo> packageInfoHashMap = new HashMap<String, PackageInfo>();

    private AppInfoHelper() {
        init();
    }

    /**
     * Holder idiom: the JVM creates the instance, and so runs init, once, on the first getInstance
     * call.
     */
    private static class AppInfoHelperHolder {
        static final AppInfoHelper instance = new AppInfoHelper();
    }

    public static AppInfoHelper getInstance() {
        return AppInfoHelperHolder.instance;
    }

    private void init() {
        // No scheduler is set, so map runs on the subscribing thread inside subscribe and every
        // flag is filled before the constructor returns. The returned string is discarded.
        Observable.just(marketMap).map(new Function<Map<String, Boolean>, Object>() {
            @Override
            public Object apply(Map<String, Boolean> stringBooleanMap) throws Exception {
                {
                    marketMap.put(MARKET_TENCENT, (PackageUtil.getPackageInfo(MARKET_TENCENT) != null));
                    marketMap.put(MARKET_360, PackageUtil.getPackageInfo(MARKET_360) != null);
                    marketMap.put(MARKET_BAIDU, PackageUtil.getPackageInfo(MARKET_BAIDU) != null);
                    marketMap.put(MARKET_PP, PackageUtil.getPackageInfo(MARKET_PP) != null);
                    marketMap.put(MARKET_WANDOUJIA, PackageUtil.getPackageInfo(MARKET_WANDOUJIA) != null);
                    marketMap.put(MARKET_SAMSUNG, PackageUtil.getPackageInfo(MARKET_SAMSUNG) != null);
                    marketMap.put(MARKET_OPPO_OLD, PackageUtil.getPackageInfo(MARKET_OPPO_OLD) != null);
                }
                return "null";
            }
        }).subscribe();
    }

    public boolean hasOppoOld() {
        // The null check avoids unboxing a missing entry, so a market absent from the map reads as
        // not installed.
        return marketMap.get(MARKET_OPPO_OLD) == null ? false : marketMap.get(MARKET_OPPO_OLD);
    }

    public boolean hasSamsung() {
        return marketMap.get(MARKET_SAMSUNG) == null ? false : marketMap.get(MARKET_SAMSUNG);
    }

    /**
     * Caches info for each package listed by PackageUtil.getJalnorenLocalAppPackage that has no
     * cached entry yet. Entries already present are not re-queried.
     */
    private void initJalnorenPackage() {
        List<String> packList = PackageUtil.getJalnorenLocalAppPackage(ModuleManager.getAppContext());
        for (String packageName : packList) {
            PackageInfo pi = packageInfoHashMap.get(packageName);
            if (pi == null) {
                pi = PackageUtil.getPackageInfo(packageName);
                packageInfoHashMap.put(packageName, pi);
            }
        }
    }


    /**
     * Caches only when the package resolves, so calling this for a package that is not installed
     * yet stores nothing.
     */
    public void addAppInfo(String packageName) {
        PackageInfo pi = PackageUtil.getPackageInfo(packageName);
        if (pi != null) {
            packageInfoHashMap.put(packageName, pi);
        }
    }

    /**
     * Dropping the entry makes the next getter call query PackageManager again.
     */
    public void removeAppInfo(String packageName) {
        try {
            packageInfoHashMap.remove(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache-first lookup: a miss or a null entry queries PackageManager and stores the result only
     * if it is found, so an uninstalled package is re-queried on every call.
     */
    public PackageInfo getPackageInfoByCache(String packageName) {
        PackageInfo pi = packageInfoHashMap.get(packageName);
        if (pi == null) {
            pi = PackageUtil.getPackageInfo(packageName);
            if (pi != null) {
                packageInfoHashMap.put(packageName, pi);
            }
        }
        return pi;
    }

    /**
     * Uses the same lookup as getPackageInfoByCache, reduced to a boolean. Once cached, a package
     * reads as installed until removeAppInfo drops it, even if it has since been uninstalled.
     */
    public boolean isCheckPackageInstalled(String packageName) {
        PackageInfo pi = packageInfoHashMap.get(packageName);
        if (pi == null) {
            pi = PackageUtil.getPackageInfo(packageName);
            if (pi != null) {
                packageInfoHashMap.put(packageName, pi);
            }
        }
        return pi != null;
    }

    /**
     * 是否更新
     */
    public boolean isUpdate(String packageName, int versionCode) {
        // Reads only the cache, with no PackageManager fallback, so a package that was never
        // cached gives false. For example, cached versionCode 3 with argument 4 gives true.
        PackageInfo pi = packageInfoHashMap.get(packageName);
        return pi != null && pi.versionCode < versionCode;
    }

    /**
     * Returns false when the referring package string contains this market's package; otherwise
     * returns the cached installed flag. For example, a referPackage equal to MARKET_TENCENT gives
     * false even when that market is installed.
     */
    public boolean isCanTurnTencent(final String referPackage) {
        if (!TextUtils.isEmpty(referPackage) && referPackage.contains(MARKET_TENCENT)) {
            return false;
        }
        return marketMap.get(MARKET_TENCENT) == null ? false : marketMap.get(MARKET_TENCENT);
    }

    /**
     * Same rule as isCanTurnTencent, applied to MARKET_360.
     */
    public boolean isCanTurn360(String referPackage) {
        if (!TextUtils.isEmpty(referPackage) && referPackage.contains(MARKET_360)) {
            return false;
        }

        return marketMap.get(MARKET_360) == null ? false : marketMap.get(MARKET_360);
    }

    public boolean isCanTurnBaidu(String referPackage) {
        if (!TextUtils.isEmpty(referPackage) && referPackage.contains(MARKET_BAIDU)) {
            return false;
        }
        return marketMap.get(MARKET_BAIDU) == null ? false : marketMap.get(MARKET_BAIDU);
    }

    public boolean isCanTurnPP(String referPackage) {
        if (!TextUtils.isEmpty(referPackage) && referPackage.contains(MARKET_PP)) {
            return false;
        }
        return marketMap.get(MARKET_PP) == null ? false : marketMap.get(MARKET_PP);
    }

    public boolean isCanTurnWandoujia(String referPackage) {
        if (!TextUtils.isEmpty(referPackage) && referPackage.contains(MARKET_WANDOUJIA)) {
            return false;
        }
        return marketMap.get(MARKET_WANDOUJIA) == null ? false : marketMap.get(MARKET_WANDOUJIA);
    }

    /**
     * Only flips a market already tracked by init to true. An unknown package is ignored, so the
     * set of keys never grows.
     */
    public void addMarketPackage(String marketPackage) {
        if (marketMap.get(marketPackage) != null) {
            marketMap.put(marketPackage, true);
        }
    }

    /**
     * Mirror of addMarketPackage: marks a tracked market as not installed and ignores any other
     * package.
     */
    public void removeMarketPackage(String marketPackage) {
        if (marketMap.get(marketPackage) != null) {
            marketMap.put(marketPackage, false);
        }
    }
}
