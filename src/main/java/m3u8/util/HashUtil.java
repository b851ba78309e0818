/*
 * The same text always gives the same name; a null text is hashed as the string null.
 */
package m3u8.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Names cache folders after an address: the hex MD5 of the text.
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return CryptoUtils.bytesToHex(digest.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // If the digest fails, the hex of String.hashCode is used instead.
            return Integer.toHexString(String.valueOf(text).hashCode());
        }
    }
}
