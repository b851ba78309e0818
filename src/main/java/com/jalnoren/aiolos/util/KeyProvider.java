/*
 * Reads the reply key from the SDK preferences on each call, so a newly stored key is used at
 * once.
 */
package com.jalnoren.aiolos.util;

/**
 * The key that encoded server replies are decoded with: the "aiolos_reply_key" setting, empty
 * (and so no decoding) until one is set.
 */
public class KeyProvider {

    public static String getKey() {
        return SpUtils.getString("aiolos_reply_key", "");
    }
}
