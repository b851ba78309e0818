/*
 * Hashes a string with MD5 and returns the digest as lowercase hex. Any 16-byte digest gives 32
 * characters.
 */
package app.download4;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
    private static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            // %02x treats a negative byte as unsigned, so -1 becomes "ff" and 10 becomes "0a", and
            // every byte gives two digits.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] result = digest.digest(s.getBytes());
            return toHex(result);
        } catch (NoSuchAlgorithmException e) {
            // MD5 support is required of every Java platform, so this path is only reached on a
            // broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
