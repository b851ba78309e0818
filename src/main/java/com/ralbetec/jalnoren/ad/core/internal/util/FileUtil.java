/*
 * Reads a whole asset file into a string.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files the SDK reads.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * The asset's text, or null when the app has no such asset.
     */
    public static String readStringFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads in 4 KiB chunks until the stream ends at -1, collecting raw bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding as UTF-8 only once all bytes are in keeps a multi-byte character split
            // across two chunks whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error part way through also gives null.
            return null;
        }
    }
}
