/*
 * Encrypts and decrypts strings by choosing, from an EncryptType value, between XXTEA with Base64
 * text, an AES path handed to the signature module, and plain pass-through, and hashes text
 * through Md5Hasher. The decrypt and encrypt dispatchers route to the per-algorithm methods. The
 * XXTEA methods report only an empty key as an IOException; any cipher or encoding failure makes
 * them return their input unchanged.
 */
package app.identity;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.ralbetec.android.base.CoreModules;
import com.ralbetec.android.base.ModuleManager;

import java.io.IOException;

import encrypt.EncryptType;
import app.download4.Md5Hasher;
import app.crypto.XxteaCipher;

public class CryptoUtils {
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String decryptXxtea(String ciphertext, String key) throws IOException {
        // An empty or null key is rejected before any Base64 work, and every later failure is
        // silent.
        if (TextUtils.isEmpty(key)) {
            throw new IOException("decrypt XXTEA key is null");
        }

        try {
            // Text that fails the Base64 shape test, such as "ab-c", is returned as is, so plain
            // values pass straight through; a decode or decrypt error also falls through to
            // returning the input.
            if (isBase64(ciphertext)) {
                return new String(XxteaCipher.decrypt(Base64.decode(ciphertext, Base64.NO_WRAP), key.getBytes("UTF-8")), "UTF-8");
            }
        } catch (Exception e) {
        }
        return ciphertext;
    }

    public static String decrypt(EncryptType encryptType, String key, String ciphertext) throws IOException {
        switch (encryptType) {
            case XXTEA:
                return decryptXxtea(ciphertext, key);
            case AES:
                // This branch does not use the key argument; the AES key comes from the signature
                // module's metadata lookup on the app context.
                return decryptAes(ciphertext, CoreModules.getSignatureModule().getMetaData(ModuleManager.getAppContext(), ""));
            case NONE:
                return ciphertext;
            // Reached only for enum constants not listed above; a null encryptType throws at the
            // switch instead.
            default:
                return "";
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encryptXxtea(String plaintext, String key) throws IOException {
        if (TextUtils.isEmpty(key)) {
            throw new IOException("encrypt XXTEA key is null");
        }
        try {
            // NO_WRAP output has no line breaks, so it matches the shape that isBase64 accepts
            // when the text is fed back to decryptXxtea.
            return Base64.encodeToString(XxteaCipher.encrypt(plaintext.getBytes("UTF-8"), key.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return plaintext;
        }
    }

    public static String encrypt(EncryptType encryptType, String key, String plaintext) throws IOException {
        switch (encryptType) {
            case XXTEA:
                return encryptXxtea(plaintext, key);
            case AES:
                return encryptAes(plaintext, CoreModules.getSignatureModule().getMetaData(ModuleManager.getAppContext(), ""));
            case NONE:
                return plaintext;
            default:
                return "";
        }
    }

    private static boolean isBase64(String content) {
        if (content == null || content.trim().length() == 0)
            return false;
        // Padded Base64 always has a length that is a multiple of 4: "abcd" passes this step and
        // "abc" does not.
        if (content.length() % 4 != 0) {
            return false;
        }
        char[] charArray = content.toCharArray();
        for (char item : charArray) {
            // Only letters, digits, '+', '/' and '=' are accepted, so text in the URL-safe
            // alphabet with '-' or '_' fails the check.
            boolean result = (item >= 'a' && item <= 'z') || (item >= 'A' && item <= 'Z') || (item >= '0' && item <= '9') || item == '+' || item == '/' || item == '=';
            if (!result) {
                return false;
            }
        }
        return true;
    }

    public static String decryptAes(String ciphertext, String key) {
        return CoreModules.getSignatureModule().getSignedValue(ciphertext, key);
    }

    public static String encryptAes(String plainText, String key) {
        return CoreModules.getSignatureModule().getConfigString(plainText, key);
    }

    public static String hash(final String text) {
        return Md5Hasher.md5(text);
    }
}
