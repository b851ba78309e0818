/*
 * Encrypts or decrypts a body with an explicit type, or with the type AppContextUtils currently
 * holds. Both directions go through CryptoUtils with the type's numeric code. A failure gives back
 * the input text, so the caller cannot tell a refused call from NONE.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;

import com.ralbetec.jalnoren.core.encrypt.EncryptTypeEnum;

import java.io.IOException;

import app.identity.CryptoUtils;

/**
 * Encrypts and decrypts request and response bodies with the chosen type and key, through the
 * app's own cipher. NONE passes text through; when the cipher refuses (no key), the text comes
 * back unchanged, as the cipher itself does for input it cannot decrypt.
 */
public class EncryptUtils {

    private EncryptUtils() {
    }

    public static String encrypt(EncryptTypeEnum type, String key, String text) {
        // A null type is treated like NONE, so the text goes out as plain text.
        if (type == null || type == EncryptTypeEnum.NONE) {
            return text;
        }
        try {
            return CryptoUtils.encrypt(type.getType(), key, text);
        } catch (IOException e) {
            // The unencrypted text is returned, so the request still goes out rather than failing.
            return text;
        }
    }

    public static String decrypt(EncryptTypeEnum type, String key, String text) {
        if (type == null || type == EncryptTypeEnum.NONE) {
            return text;
        }
        try {
            return CryptoUtils.decrypt(type.getType(), key, text);
        } catch (IOException e) {
            return text;
        }
    }

    /**
     * Uses the encryption type that AppContextUtils holds.
     */
    public static String encrypt(Context context, String key, String text) {
        // Reads the type at call time, so a change from the developer screen applies to the next
        // body.
        return encrypt(AppContextUtils.getInstance().getEncryptKey(), key, text);
    }

    public static String decrypt(Context context, String key, String text) {
        return decrypt(AppContextUtils.getInstance().getEncryptKey(), key, text);
    }
}
