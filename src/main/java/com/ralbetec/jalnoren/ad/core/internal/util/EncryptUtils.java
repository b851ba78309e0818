/*
 * Provides an MD5 hex digest of text and Base64-plus-AES decryption, each giving an empty or null
 * value instead of throwing.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes and the AES form of the ad config.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * The MD5 of the text as upper-case hex; empty for a null text.
     */
    public static String encryptMD5ToString(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so each byte gives
                // exactly two hex digits, e.g. -1 becomes FF; the 16-byte digest gives 32
                // characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Decodes Base64 data and decrypts it with AES in the given transformation; null when that
     * fails.
     */
    public static byte[] decryptBase64AES(byte[] data, byte[] key, String transformation, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // A null iv initialises without an IvParameterSpec, as a transformation that needs
            // none expects.
            if (iv == null) {
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            }
            // Base64 decoding comes first; bad Base64, a wrong key length or bad padding all land
            // in the catch and give null.
            return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        } catch (Exception e) {
            LogUtil.e(() -> "decryptBase64AES", e);
            return null;
        }
    }
}
