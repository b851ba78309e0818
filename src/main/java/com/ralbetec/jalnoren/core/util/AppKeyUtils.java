/*
 * Passes the product id and the two keys straight through from ProjectConfig, reading them on
 * every call and keeping nothing here.
 */
package com.ralbetec.jalnoren.core.util;

import app.identity.ProjectConfig;

/**
 * Product id and keys of this app for request headers and body encryption; they are the project's
 * own, as ProjectConfig holds them.
 */
public class AppKeyUtils {

    private AppKeyUtils() {
    }

    public static long getProductId() {
        return ProjectConfig.getProductId();
    }

    public static String getSecretKey() {
        return ProjectConfig.getSecretKey();
    }

    public static String getXxteaKey() {
        return ProjectConfig.getXxteaKey();
    }
}
