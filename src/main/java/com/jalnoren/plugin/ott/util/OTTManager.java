/*
 * Builds one OTTService proxy through ApiManager on the first request, using double-checked
 * locking, and returns that same proxy afterwards.
 */
package com.jalnoren.plugin.ott.util;

import com.jalnoren.utils.downloadutils.ApiManager;

public class OTTManager {
    private static OTTService instance;

    public static OTTService get() {
        if (instance == null) {
            synchronized (OTTManager.class) {
                if (instance == null) {
                    instance = ApiManager.get().create(OTTService.class);
                }
            }
        }
        return instance;
    }

}
