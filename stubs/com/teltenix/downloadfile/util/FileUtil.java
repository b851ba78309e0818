package com.teltenix.downloadfile.util;

import java.io.File;

/**
 * Stand-in for the ad SDK's file helpers (not in the tree).
 */
public class FileUtil {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** A new empty file at the path (its directory made as needed), or null when it cannot be made. */
    public static File createNewFile(String path) {
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return null;
            }
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
