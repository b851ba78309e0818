/*
 * Reports connectivity and the network code using the caller's context, or else the application
 * context that init stored. It gives false and "0" while neither is present.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;

/**
 * Network state in the codes that configs and ad rules use: "0" none, "1" wifi, "2".."5" mobile
 * 2G..5G, "6" ethernet or other.
 */
public class NetworkUtils {

    /**
     * Set only by init; without it a null context gives no connection.
     */
    private static Context appContext;

    private NetworkUtils() {
    }

    /**
     * Keeps the application context for callers that have none.
     */
    public static void init(Context context) {
        // Must run before callers pass null context, or they get false and "0".
        appContext = context.getApplicationContext();
    }

    public static boolean isConnected(Context context) {
        Context c = context != null ? context : appContext;
        return c != null && com.ralbetec.android.util.NetworkUtils.isConnected(c);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static String getNetworkType(Context context) {
        Context c = context != null ? context : appContext;
        // The code itself comes from the library NetworkUtils; "0" here means no context at all.
        return c == null ? "0" : com.ralbetec.android.util.NetworkUtils.getNetworkCategory(c);
    }
}
