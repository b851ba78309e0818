/*
 * Writes and reads whole text files as UTF-8, using FileUtils to make or check the file first;
 * failures come back as false or null instead of exceptions.
 */
package com.ralbetec.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Whole-file text reads and writes (UTF-8).
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /** Writes the text over the file, creating it first; false on failure. */
    public static boolean writeFileFromString(String filePath, String content) {
        // The file and its parent dirs are created first; opening with append false then truncates
        // it, so the old text is gone once the stream opens.
        if (content == null || !FileUtils.createOrExistsFile(filePath)) return false;
        try (OutputStream out = new FileOutputStream(filePath, false)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readFile2String(String filePath) {
        return readFile2String(FileUtils.getFileByPath(filePath));
    }

    /** The file's text, or null when it can't be read. */
    public static String readFile2String(File file) {
        // A null file, a missing path or a dir returns null before any read.
        if (!FileUtils.isFile(file)) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
