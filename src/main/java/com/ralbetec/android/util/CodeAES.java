/*
 * Decrypts text with a key through CryptoUtils using EncryptType.AES; when the decryption throws
 * an IOException, the input comes back unchanged, so that exception never reaches callers.
 */
package com.ralbetec.android.util;

import java.io.IOException;

import app.identity.CryptoUtils;
import encrypt.EncryptType;

/**
 * AES text decoding of the server protocol, by the app's own CryptoUtils.
 */
public final class CodeAES {

    private CodeAES() {
    }

    /** The plain text, or the input unchanged when it can't be decoded. */
    public static String decode(String text, String key) {
        try {
            return CryptoUtils.decrypt(EncryptType.AES, key, text);
        } catch (IOException e) {
            return text;
        }
    }
}
