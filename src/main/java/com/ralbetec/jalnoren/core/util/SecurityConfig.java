/*
 * Passes the product id and keys straight through from ProjectConfig, reading them on every call.
 */
package com.ralbetec.jalnoren.core.util;

import app.identity.ProjectConfig;

/**
 * Product id and keys of this app, as ProjectConfig holds them.
 */
public class SecurityConfig {

    private SecurityConfig() {
    }

    public static long productId() {
        return ProjectConfig.getProductId();
    }

    public static String secretKey() {
        return ProjectConfig.getSecretKey();
    }

    public static String xxteaKey() {
        return ProjectConfig.getXxteaKey();
    }
}
