/*
 * Read-only holder of a downloaded app's version and its three compliance links. It has getters
 * only and no setters, so any field may read as null.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.Keep;

/**
 * The compliance data of an app a native ad downloads, as a network reports it: the app's version
 * and the links to its permissions, privacy policy and function description.
 */
@Keep
public class AdNativeAppInfo {
    private String version;
    private String permissionUrl;
    private String privacyUrl;
    private String functionDescUrl;

    public String getVersion() {
        return version;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }
}
