/*
 * Deletes depth-first: children go before their folder, since a folder must be empty to be
 * removed.
 */
package m3u8.util;

import java.io.File;

public class FileUtil2 {

    /**
     * Deletes a file, or a folder with everything in it; false when something stays.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            // Nothing to delete counts as success.
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
