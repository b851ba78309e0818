/*
 * Supplies the header settings for privacy HTML requests. The product id, secret key and cipher
 * key are read from ProjectConfig, and EncryptHelper resolves the encrypt type from this header
 * itself. Both parameter hooks leave the header map unchanged.
 */
package com.ralbetec.android.privacy.library.network.head;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.EncryptHelper;

import encrypt.EncryptType;

import app.identity.ProjectConfig;

import java.util.Map;

@Keep
public class PrivacyHtmlXXTeaHeader extends BaseHeader {
    /**
     * Public constant holding a prefix followed by this class's fully qualified name.
     */
    public static final String XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.android.privacy.library.network.head.PrivacyHtmlXXTeaHeader";
    @Override
    public String getProductID() {
        // Whatever ProjectConfig returns is rendered as text through String.valueOf.
        return String.valueOf(ProjectConfig.getProductId());
    }

    @Override
    public String getSecretKey() {
        return ProjectConfig.getSecretKey();
    }

    @Override
    public EncryptType getEncryptType() {
        // Passes this instance back, so the encrypt type depends on what EncryptHelper reads from
        // this header.
        return EncryptHelper.getEncryptType(this);
    }

    @Override
    public String getXXteaKey() {
        return ProjectConfig.getXxteaKey();
    }

    public void headerInject(Map<String, String> headerParams) {

    }

    @Override
    public void appendOrEditParam(Map<String, String> headerParams) {
    }
}
