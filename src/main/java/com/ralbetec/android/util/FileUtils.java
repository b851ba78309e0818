/*
 * File helpers over java.io.File that report failure as false, -1, null or an empty list instead
 * of throwing. getFileByPath turns a null or empty path into a null File, which each path overload
 * passes on and each File method then rejects. delete and deleteAllInDir call each other to remove
 * whole trees, and getLength calls itself to add up a tree's size.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File operations that answer with a flag instead of throwing.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /** Makes sure the file exists, creating it and its parent dirs when needed. */
    public static boolean createOrExistsFile(String filePath) {
        File file = getFileByPath(filePath);
        if (file == null) return false;
        // An existing path counts as success only when it is a file; a dir of that name answers
        // false.
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        // Parent dirs are made first because createNewFile fails when the parent is missing.
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(String filePath) {
        return delete(getFileByPath(filePath));
    }

    /** Deletes a file, or a dir with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null) return false;
        // Something already gone counts as deleted, so repeated calls stay true.
        if (!file.exists()) return true;
        // A dir must be emptied first because File.delete fails on a non-empty dir. At the first
        // child that can't be deleted the loop stops, leaves the rest in place and answers false.
        if (file.isDirectory() && !deleteAllInDir(file)) return false;
        return file.delete();
    }

    public static boolean deleteAllInDir(String dirPath) {
        return deleteAllInDir(getFileByPath(dirPath));
    }

    private static boolean deleteAllInDir(File dir) {
        if (dir == null) return false;
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        // listFiles gives null on an I/O error; that case is treated like an empty dir.
        if (files != null) {
            for (File f : files) {
                if (!delete(f)) return false;
            }
        }
        return true;
    }

    /** The files and dirs directly in the dir; empty when it is no dir. */
    public static List<File> listFilesInDir(String dirPath) {
        List<File> list = new ArrayList<>();
        File dir = getFileByPath(dirPath);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) list.add(f);
        }
        return list;
    }

    /** The size of a file, or of all a dir holds; -1 when it does not exist. */
    public static long getLength(File file) {
        // -1 tells a missing file from an empty one, whose length is 0. For example, a dir holding
        // a 3-byte file and a sub-dir with a 5-byte file gives 8.
        if (!isFileExists(file)) return -1;
        if (file.isFile()) return file.length();
        long len = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                len += f.isDirectory() ? getLength(f) : f.length();
            }
        }
        return len;
    }

    /** Renames the file in its dir; false when the name is taken or empty. */
    public static boolean rename(File file, String newName) {
        if (!isFileExists(file) || TextUtils.isEmpty(newName)) return false;
        // Renaming to the same name succeeds without touching the disk.
        if (newName.equals(file.getName())) return true;
        File newFile = new File(file.getParent(), newName);
        // An existing file of the new name is never replaced; otherwise renameTo's own result
        // decides.
        return !newFile.exists() && file.renameTo(newFile);
    }

    /** Copies a file to the destination, replacing it. */
    public static boolean copy(File src, File dest) {
        if (!isFile(src) || dest == null) return false;
        // Copying a file onto itself would truncate it when the output opens, so that case answers
        // false first.
        if (src.equals(dest)) return false;
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Uri file2Uri(Context context, File file) {
        return UriUtils.file2Uri(context, file);
    }
}
