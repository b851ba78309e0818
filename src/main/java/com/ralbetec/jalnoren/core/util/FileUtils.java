/*
 * Checks and deletes files and directory trees. Each delete reports true when nothing is left at
 * the path, including when nothing was there.
 */
package com.ralbetec.jalnoren.core.util;

import java.io.File;

/**
 * File checks and deletes for downloads, caches and the developer screen.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file or a whole directory; true when nothing is left at the path.
     */
    public static boolean delete(String path) {
        // A null path counts as success.
        return path == null || deleteDir(new File(path));
    }

    public static boolean deleteFile(File file) {
        // Returns false for a directory, since only a plain file is deleted here; a null or
        // missing file gives true.
        return file == null || !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * Deletes the directory with everything in it; a plain file is deleted too.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        // listFiles returns null for a plain file, so the loop is skipped and the file itself is
        // deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteDir(child)) {
                    // Stops at the first child that will not go, leaving the remaining children
                    // and the directory in place.
                    return false;
                }
            }
        }
        // Runs last because File.delete fails on a directory that still has entries.
        return dir.delete();
    }
}
