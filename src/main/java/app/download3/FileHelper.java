/*
 * Abstracts deleting and renaming files, each reporting success as a boolean.
 */
package app.download3;

import java.io.File;

public interface FileHelper {

    boolean deleteFile(File file);

    boolean renameFile(File src, File dst);
}
