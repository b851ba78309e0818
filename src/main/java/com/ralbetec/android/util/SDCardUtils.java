/*
 * Picks the app's cache and files dirs on external storage when it is mounted, falling back to
 * internal ones, and reads free space with StatFs. getSDAvailSize measures where getBaseFilePath
 * points, while getFreeSpace measures the whole external or data root.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * App storage roots and free space: external storage when mounted, else the internal one.
 */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's cache dir, external when mounted. */
    public static String getBaseCachePath(Context context) {
        // getExternalCacheDir can still return null while storage reads as mounted, hence the
        // second null check.
        File dir = isExternalMounted() ? context.getExternalCacheDir() : null;
        if (dir == null) dir = context.getCacheDir();
        return dir.getAbsolutePath();
    }

    /** The app's files dir, external when mounted. */
    public static String getBaseFilePath(Context context) {
        File dir = isExternalMounted() ? context.getExternalFilesDir(null) : null;
        if (dir == null) dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }

    /** Bytes available where the app stores its files. */
    public static long getSDAvailSize() {
        try {
            return new StatFs(getBaseFilePath(Utils.getApp())).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Free space of the storage root, readable (e.g. "1.500GB"). */
    public static String getFreeSpace() {
        File root = isExternalMounted() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        try {
            return ConvertUtils.byte2FitMemorySize(new StatFs(root.getPath()).getAvailableBytes());
        } catch (Exception e) {
            // A failure is still shown as 0 bytes in the same format, so callers always get the
            // usual size text.
            return ConvertUtils.byte2FitMemorySize(0);
        }
    }
}
