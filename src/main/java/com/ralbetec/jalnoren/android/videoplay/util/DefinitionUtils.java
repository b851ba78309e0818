/*
 * Maps a definition key to one of three thresholds by its parsed height.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

/**
 * The download speed (KB/s) below which a definition (its picture height, "540", "720", "1080")
 * stalls: about the stream's bitrate.
 */
public final class DefinitionUtils {

    private DefinitionUtils() {
    }

    public static double getMinSpeed(String definitionKey) {
        int height;
        try {
            height = Integer.parseInt(definitionKey);
        } catch (NumberFormatException e) {
            height = 0;
        }
        // For example, "1440" gives 500, "720" gives 250 and "540" gives 125.
        if (height >= 1080) {
            return 500;
        }
        if (height >= 720) {
            return 250;
        }
        return 125;
    }
}
