/*
 * init ignores its context. It registers a fixed list of route-table class names by calling
 * LogisticsCenter's declared register(String) through reflection, one table at a time. A missing
 * register method stops start-up with an exception, while a table that fails on its own is only
 * logged.
 */
package startup;

import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

/**
 * Start of the process, run from Application.attachBaseContext before any component starts.
 * ARouter finds its route tables either by scanning the APK's dex files or through the register calls
 * that its build plugin writes into LogisticsCenter; this start makes those register calls itself, so
 * routes resolve wherever the app runs, dex or none, once ARouter.init has run.
 */
public class AppInitializer {
    /**
     * Fully qualified generated class names: a Root table for each module, plus a Providers table
     * for the modules that have one. A module added to routing needs its names added here as well.
     */
    static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$base",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$base",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$recommend",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$videoplay",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$videoplay",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$download",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$download",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$analysis",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$analysis",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$account",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$sharjah",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$sharjah",
    };

    public static void init(Context base) {
        registerRouteTables();
    }

    static void registerRouteTables() {
        Method register;
        try {
            // setAccessible lets the call through whatever the method's visibility.
            register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("this arouter-api has no LogisticsCenter.register", e);
        }
        for (String table : ROUTE_TABLES) {
            // Each table on its own, so one that fails to load does not keep the others out.
            try {
                // The method is static, so the target object is null.
                register.invoke(null, table);
            } catch (Exception e) {
                // Logging and going on means a failing table leaves only its own routes
                // unresolved.
                e.printStackTrace();
            }
        }
    }
}
