/*
 * Fixes the header's encryption to AES and fetches its XXTEA and secret keys from ProjectConfig by
 * the product ID each subclass returns.
 */
package com.ralbetec.jalnoren.network.header;

import androidx.annotation.Keep;

import encrypt.EncryptType;

import app.identity.ProjectConfig;

@Keep
public abstract class BaseNestedProductHeader extends BaseHeader {

    @Override
    public abstract String getProductID();

    @Override
    public final EncryptType getEncryptType() {
        return EncryptType.AES;
    }

    @Override
    public final String getXXteaKey() {
        // Declared final, so subclasses cannot change this lookup, while getSecretKey below can
        // still be overridden.
        return ProjectConfig.getXxteaKeyFor(getProductID());
    }

    @Override
    public String getSecretKey() {
        return ProjectConfig.getSecretKeyFor(getProductID());
    }

    private void demo() {
    }

}
