/*
 * A single static check on the platform version.
 */
package com.ralbetec.jalnoren.base.config;

import android.os.Build;

/**
 * Which player setup the play screens use. Devices before Android 7.0 don't take the app's own
 * trust settings for their connections, so there the player is set up with its certificates
 * (the certificate player); later devices use the plain player.
 */
public class PlayerConfig {

    public static boolean useCertificatePlayer() {
        // True only below API 24 (Android 7.0, N). For example, API 23 gets the certificate
        // player, while API 24 and later get the plain one.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }
}
