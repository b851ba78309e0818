/*
 * Maps each choice to the EncryptType of the encrypt package.
 */
package com.ralbetec.jalnoren.core.encrypt;

import encrypt.EncryptType;

/**
 * How request and response bodies are encrypted: not at all, or with XXTEA. key(..) records the
 * key that goes with the choice, so the choice and its key travel together.
 */
public enum EncryptTypeEnum {
    NONE(EncryptType.NONE),
    XXTEA(EncryptType.XXTEA);

    private final EncryptType type;
    /**
     * Stored on the enum constant itself, so every user of that constant shares it. The last
     * key(..) call wins, and volatile makes the new key visible to other threads.
     */
    private volatile String key;

    EncryptTypeEnum(EncryptType type) {
        this.type = type;
    }

    public EncryptTypeEnum key(String key) {
        this.key = key;
        return this;
    }

    public String getKey() {
        return key;
    }

    public EncryptType getType() {
        return type;
    }
}
