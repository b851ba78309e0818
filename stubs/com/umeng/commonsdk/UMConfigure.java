// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no registry serves: a plain stand-in for
// an outside analytics service. It only keeps the settings the app passes; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean processEvent;
    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    /**
     * Only the fact that init ran is kept, whereas Umeng's init uses the key and channel to
     * register the app.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static boolean isInit(Context context) {
        return initialized;
    }
}
