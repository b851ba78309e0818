/*
 * Static I/O helpers for closing cursors and Closeables (logging any Throwable instead of
 * propagating it), deleting files and directories recursively, and reading a whole stream as bytes
 * or text, or a fixed-length slice after a skip. None of the read methods closes the input stream;
 * that stays the caller's job.
 */
package util;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtils {

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                AppLogger.debugWithThrowable(e.getMessage(), e);
            }
        }

    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                AppLogger.debugWithThrowable(e.getMessage(), e);
            }
        }

    }

    /**
     * Returns true when the file is null or already absent. Children are deleted first because
     * File.delete fails on a non-empty directory. Results of the child deletes are ignored; only
     * the final delete of the top entry decides the return value.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else {
                File[] children = file.listFiles();
                if (children != null) {
                    int count = children.length;

                    for (int i = 0; i < count; ++i) {
                        deleteRecursively(children[i]);
                    }
                }

                return file.delete();
            }
        } else {
            return true;
        }
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        // Wraps the stream in a BufferedInputStream unless it already is one, then copies
        // 1024-byte chunks into memory until read returns -1, so the whole stream must fit in
        // memory.
        Object buffered = in instanceof BufferedInputStream ? (BufferedInputStream) in
                : new BufferedInputStream(in);
        ByteArrayOutputStream out = null;

        byte[] result;
        try {
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            while (true) {
                int read = ((InputStream) buffered).read(buffer);
                if (read == -1) {
                    result = out.toByteArray();
                    break;
                }

                out.write(buffer, 0, read);
            }
        } finally {
            closeQuietly(out);
        }

        return result;
    }

    public static byte[] readFixedBytes(InputStream in, long skipCount, int length) throws IOException {
        if (skipCount > 0L) {
            // skip may move fewer bytes than asked, so it loops, stopping early once skip returns
            // 0 or less, for example at end of stream.
            while (skipCount > 0L) {
                long skipped = in.skip(skipCount);
                if (skipped <= 0L) {
                    break;
                }

                skipCount -= skipped;
            }
        }

        byte[] bytes = new byte[length];

        // Each read result is cast to byte. At end of stream read returns -1, which becomes the
        // byte 0xFF, so a short stream yields trailing 0xFF bytes rather than an exception.
        for (int i = 0; i < length; ++i) {
            bytes[i] = (byte) in.read();
        }

        return bytes;
    }

    public static String readString(InputStream in, String charset) throws IOException {
        // A null or empty charset falls back to UTF-8.
        String charsetName = TextUtils.isEmpty(charset) ? "UTF-8" : charset;
        Object buffered = in instanceof BufferedInputStream ? (BufferedInputStream) in
                : new BufferedInputStream(in);
        InputStreamReader reader = new InputStreamReader((InputStream) buffered, charsetName);
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[1024];

        while (true) {
            int read = reader.read(buffer);
            if (read < 0) {
                return builder.toString();
            }

            builder.append(buffer, 0, read);
        }
    }

}
