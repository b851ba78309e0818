/*
 * Hashes text with MD5 into lowercase hex, either in full or as its middle sixteen characters, and
 * never throws.
 */
package com.jalnoren.aiolos.crypto;

import java.security.MessageDigest;

/**
 * MD5 hex digests; length 16 gives the middle 16 characters of the 32-character digest.
 */
public class Md5Util {

    public static String md5(String text, int length) {
        try {
            // String.valueOf turns a null text into "null", so null hashes like that word.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            String full = hex.toString();
            // For a 32-char digest, indexes 8 to 23 are kept; any other length returns all 32.
            return length == 16 ? full.substring(8, 24) : full;
        } catch (Exception e) {
            // Any failure gives an empty string rather than an exception.
            return "";
        }
    }
}
