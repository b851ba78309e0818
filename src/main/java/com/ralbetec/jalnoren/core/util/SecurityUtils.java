/*
 * Returns ProjectConfig's XXTEA key, read on every call.
 */
package com.ralbetec.jalnoren.core.util;

import app.identity.ProjectConfig;

/**
 * The app's XXTEA key, as ProjectConfig holds it.
 */
public class SecurityUtils {

    private SecurityUtils() {
    }

    public static String getXxtKey() {
        return ProjectConfig.getXxteaKey();
    }
}
