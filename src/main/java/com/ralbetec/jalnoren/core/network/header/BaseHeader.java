/*
 * Overrides only the encryption type, asking EncryptHelper with this header on every call; the
 * other header fields come from subclasses and the network base class.
 */
package com.ralbetec.jalnoren.core.network.header;

import com.ralbetec.jalnoren.network.EncryptHelper;

import encrypt.EncryptType;

/**
 * Request header of an SDK (ads, config, analytics): product id, keys and extra fields come from
 * the subclass, the encryption type from the app's network settings.
 */
public abstract class BaseHeader extends com.ralbetec.jalnoren.network.header.BaseHeader {

    @Override
    public EncryptType getEncryptType() {
        return EncryptHelper.getEncryptType(this);
    }
}
