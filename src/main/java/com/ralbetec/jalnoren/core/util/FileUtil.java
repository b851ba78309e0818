/*
 * Makes a downloaded file readable by every app so the system installer can open it.
 */
package com.ralbetec.jalnoren.core.util;

import java.io.File;

/**
 * Readies a downloaded file for another app (the system installer): others may read it.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static void prepareFile(String path) {
        File file = path == null ? null : new File(path);
        if (file != null && file.exists()) {
            // ownerOnly false makes the file readable by all, not just by this app; a null or
            // missing path does nothing.
            file.setReadable(true, false);
        }
    }
}
