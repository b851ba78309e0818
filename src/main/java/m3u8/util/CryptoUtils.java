/*
 * Hex and AES helpers: hexToBytes turns a hex key into raw bytes, which encryptAes wraps as an AES
 * key to encrypt data, and bytesToHex turns bytes back into text.
 */
package m3u8.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static byte[] encryptAes(String keyHex, byte[] sources) throws Exception {
        // A null key skips encryption and returns the input array itself.
        if (keyHex == null) {
            return sources;
        }
        byte[] rawKey = hexToBytes(keyHex);
        SecretKeySpec keySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return cipher.doFinal(sources);
    }
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives 0 to 255, e.g. byte -1 becomes 255, printed FF, and byte 10 becomes a,
            // padded to 0A.
            int digital = bytes[i] & 0xff;
            String hex = Integer.toHexString(digital);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            md5str.append(hex.toUpperCase());
        }
        return md5str.toString();
    }
    public static byte[] hexToBytes(String hex) {
        if (hex.length() < 1) {
            return null;
        }
        // Odd-length input drops its last digit, and non-hex characters make parseInt throw; e.g.
        // "0aFf" gives 10 and 15*16+15 = 255, stored as byte -1.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
    public static byte[] encryptText(String key, String srcText) throws Exception {
        return encryptAes(key, srcText.getBytes());
    }
}
