/*
 * Two static checks. hasCertificates scans the top asset folder for certificate file names. verify
 * splits the address's auth_key into four parts, rebuilds the signed text from the address path
 * and the key, and compares its MD5 hex with the fourth part.
 */
package com.ralbetec.jalnoren.base.play;

import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.jalnoren.core.AppContext;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks on play addresses: whether the app ships certificates for the player's secure
 * connections, and whether an address carries the CDN's signature for the policy's auth key
 * (auth_key=timestamp-rand-uid-md5(path-timestamp-rand-uid-key)).
 */
public final class UrlAuthUtils {

    private UrlAuthUtils() {
    }

    /** Whether certificate files (.cer, .crt, .pem) are among the app's assets. */
    public static boolean hasCertificates() {
        if (AppContext.getContext() == null) {
            return false;
        }
        try {
            // Lists only the asset root, so certificates in subfolders are not seen. A listing
            // error counts as none found.
            String[] files = AppContext.getContext().getAssets().list("");
            if (files != null) {
                for (String file : files) {
                    if (file.endsWith(".cer") || file.endsWith(".crt") || file.endsWith(".pem")) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /** True when the policy has no auth key, or the address's signature matches it. */
    public static boolean verify(String url, String authKey) {
        // An empty key turns the check off, so every address passes, even an empty one.
        if (TextUtils.isEmpty(authKey)) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String auth = uri.getQueryParameter("auth_key");
        if (auth == null) {
            return false;
        }
        // Exactly four dash-separated parts are required; a uid containing a dash gives five parts
        // and fails.
        String[] parts = auth.split("-");
        if (parts.length != 4) {
            return false;
        }
        // Example: with path /v/a.mp4, auth_key 1700-r1-0-h and key k, the signed text is
        // /v/a.mp4-1700-r1-0-k, and its MD5 must equal h.
        String signed = uri.getPath() + "-" + parts[0] + "-" + parts[1] + "-" + parts[2] + "-" + authKey;
        // Compared ignoring case, so an upper-case hex signature also matches.
        return parts[3].equalsIgnoreCase(md5(signed));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so a digest whose first byte is 0 still gives 32 hex
            // digits; signum 1 keeps the number positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
