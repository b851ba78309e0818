/*
 * Names the apps a house ad may open through an open provider, and maps the ad's openApp text to
 * one of them.
 */
package com.ralbetec.jalnoren.ad.core;

import androidx.annotation.Keep;

/**
 * The third-party apps a house ad can open through an open provider (an app-opening SDK).
 */
@Keep
public enum AdOpenProviderType {
    JD("jd");

    private final String name;

    AdOpenProviderType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The type a house ad's "openApp" field names, or null when it names none.
     */
    public static AdOpenProviderType getAdOpenProviderType(String openApp) {
        for (AdOpenProviderType type : values()) {
            // Matches either the lower-case name or the constant's own name, ignoring case, so
            // "jd", "JD" and "Jd" all give JD. A null openApp matches nothing, so the method
            // returns null.
            if (type.name.equalsIgnoreCase(openApp) || type.name().equalsIgnoreCase(openApp)) {
                return type;
            }
        }
        return null;
    }
}
