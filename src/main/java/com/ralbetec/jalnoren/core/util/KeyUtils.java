/*
 * Returns ProjectConfig's XXTEA key, read on every call.
 */
package com.ralbetec.jalnoren.core.util;

import app.identity.ProjectConfig;

/**
 * The key that request bodies are encrypted with, as ProjectConfig holds it.
 */
public class KeyUtils {

    private KeyUtils() {
    }

    public static String getKey() {
        return ProjectConfig.getXxteaKey();
    }
}
