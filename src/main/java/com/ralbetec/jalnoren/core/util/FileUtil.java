package com.ralbetec.jalnoren.core.util;

import java.io.File;

/**
 * Readies a downloaded file for another app (the system installer): it and its folders become
 * readable to others.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static void prepareFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        while (file != null && file.exists()) {
            file.setReadable(true, false);
            file = file.getParentFile();
        }
    }
}
