package com.cyvenor.downloader.dir;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Stand-in for the player SDK downloader's storage helper (not in the tree): whether a download
 * directory can be written (it is created when missing) and how many bytes are free there.
 */
public class DownloadDirManager {
    private static DownloadDirManager sInstance;

    public static synchronized DownloadDirManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadDirManager();
        }
        return sInstance;
    }

    /** The checks work on paths alone and need no context. */
    public void initialize(Context context) {
    }

    public boolean isDirectoryWritable(String dir) {
        File file = new File(dir);
        if (!file.exists() && !file.mkdirs()) {
            return false;
        }
        return file.isDirectory() && file.canWrite();
    }

    /** Free bytes in the directory's file system, or 0 when it cannot be read. */
    public long getAvailableSize(String dir) {
        try {
            StatFs stat = new StatFs(dir);
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
