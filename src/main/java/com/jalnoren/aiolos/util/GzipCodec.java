/*
 * Gzips a string's bytes and returns them as Base64 text, or null for empty input or an I/O
 * failure.
 */
package com.jalnoren.aiolos.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class GzipCodec {

    public static String compressToBase64(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            ByteArrayOutputStream arr = new ByteArrayOutputStream();
            GZIPOutputStream zip = new GZIPOutputStream(arr);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            zip.write(input.getBytes());
            // Closing first writes the gzip trailer; reading the buffer before this would give a
            // truncated stream.
            zip.close();
            byte[] mbyte = arr.toByteArray();
            arr.flush();
            arr.close();
            // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline.
            return Base64.encodeToString(mbyte, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
