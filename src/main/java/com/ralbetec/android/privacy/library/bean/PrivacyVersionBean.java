/*
 * Holds one version string, updateVer; there is no setter or constructor argument, so it stays
 * null unless something outside these methods writes the field.
 */
package com.ralbetec.android.privacy.library.bean;

import androidx.annotation.Keep;

/**
 * Answer of OAuthApi/ProductPrivacyVer: the privacy policy's current version.
 */
@Keep
public class PrivacyVersionBean {
    private String updateVer;

    public String getUpdateVer() {
        return updateVer;
    }
}
