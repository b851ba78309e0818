/*
 * Plain holder of two version strings with getters and setters and no checks, so either may be
 * null. The combined privacy-and-permission dialog prefers latestPrivacyVer and falls back to
 * displayPrivacyVer when it records which version was shown.
 */
package com.ralbetec.android.privacy.library.bean;

import androidx.annotation.Keep;

/**
 * A protocol's read state as stored in files/privacy: the latest version known and the version
 * the user was shown.
 */
@Keep
public class LocalPrivacyInfo {
    private String latestPrivacyVer;
    private String displayPrivacyVer;

    public String getLatestPrivacyVer() {
        return latestPrivacyVer;
    }

    public void setLatestPrivacyVer(String latestPrivacyVer) {
        this.latestPrivacyVer = latestPrivacyVer;
    }

    public String getDisplayPrivacyVer() {
        return displayPrivacyVer;
    }

    public void setDisplayPrivacyVer(String displayPrivacyVer) {
        this.displayPrivacyVer = displayPrivacyVer;
    }
}
