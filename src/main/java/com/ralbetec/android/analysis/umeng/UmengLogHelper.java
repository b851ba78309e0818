/*
 * Records analytics events for debugging: while the static developer flag is on, each event is
 * wrapped in an UmengLogBean, serialised with GsonUtils, sent to Logger under the tag "bb_umeng"
 * and appended to a text file in a cache directory. getBaseCachePath picks external or internal
 * cache storage based on mount state and free space, which comes from getPathAvailableMemorySize.
 * Separate helpers read a text file back and recursively delete a file or directory.
 */
package com.ralbetec.android.analysis.umeng;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.RequiresApi;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.GsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Map;

import app.log2.Logger;

/**
 * Describe：日志记录类
 */
public class UmengLogHelper {

    /**
     * Defaults to false, so nothing is logged until setDeveloper(true) is called.
     */
    private static boolean isDeveloper;

    private static volatile UmengLogHelper instance;

    /**
     * Double-checked locking on a volatile field gives one shared helper instance.
     */
    public static UmengLogHelper getDefault() {
        if (instance == null) {
            synchronized (UmengLogHelper.class) {
                if (instance == null) {
                    instance = new UmengLogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 创建目录及文件，并将日志追加写入文件
     */
    private void writeTxtToFile(String log) {
        // Checked again here so that a direct call still writes nothing when developer mode is
        // off.
        if (!isDeveloper) {
            return;
        }

        //创建目录
        File folder = new File(getBaseCachePath() + "umeng_log");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        //创建文件
        String filePath = getBaseCachePath() + "umeng_log/log.txt";

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // Seeking to the current length makes each write an append; "rwd" mode writes the
            // content synchronously to the storage device.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(log.getBytes());
            raf.close();
        } catch (Exception e) {
            // Write failures are only printed, so event reporting to the SDK is not affected.
            e.printStackTrace();
        }
    }

    /**
     * 删除文件或文件夹及其所有内容
     */
    public void deleteFile(String filePath) {
        // Children are deleted recursively before their directory, because only an empty directory
        // can be deleted; a path that does not exist is ignored.
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i].getAbsolutePath());
                }
            }
            file.delete();
        }
    }

    /**
     * 记录日志Obj
     */
    public void eventObjWriteToFile(Context context, String eventId, final Map<String, Object> paramsObj) {
        if (!isDeveloper) {
            return;
        }

        UmengLogBean umengLogBean = new UmengLogBean(eventId, paramsObj);
        // Each record ends with CRLF, so the file holds one JSON object per line.
        String log = GsonUtils.toJson(umengLogBean) + "\r\n";
        Logger.logDebug("bb_umeng", log);
        writeTxtToFile(log);
    }

    /**
     * 记录日志
     */
    public void eventWriteToFile(Context context, String eventId, Map<String, String> stringParams, int duration) {
        if (!isDeveloper) {
            return;
        }

        UmengLogBean umengLogBean = new UmengLogBean(eventId, stringParams, duration);
        String log = GsonUtils.toJson(umengLogBean) + "\r\n";
        Logger.logDebug("bb_umeng", log);
        writeTxtToFile(log);
    }

    /**
     * 获取经过检查的缓存目录
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public String getBaseCachePath() {
        // External cache is used only when it is mounted and has at least 5 * 1024 * 1024 =
        // 5,242,880 bytes free; for example, 3 MB free, or a null external directory (which
        // measures as 0), falls back to the internal cache directory.
        File baseFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseFile = ModuleManager.getAppContext().getExternalCacheDir();
            long pathMemorySize = getPathAvailableMemorySize(baseFile);
            if (pathMemorySize < 5 * 1024 * 1024) {
                baseFile = null;
            }
        }
        if (null == baseFile) {
            baseFile = ModuleManager.getAppContext().getCacheDir();
        }

        return baseFile.getAbsolutePath();
    }

    /**
     * 获取 file 所在目录的可用空间
     */
    public long getPathAvailableMemorySize(File file) {
        // Free space is the number of available blocks times the block size; for example, 1000
        // blocks of 4096 bytes give 4,096,000 bytes. A null file or any exception yields 0.
        long size = 0;
        try {
            if (null != file) {
                StatFs statFs = new StatFs(file.getPath());
                long blockSize = statFs.getBlockSize();
                size = statFs.getAvailableBlocks() * blockSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 根据文件路径读取文件里的内容
     */
    public String readTxtFile(String filePath) {
        // A directory, or a file that cannot be opened, yields an empty string.
        File file = new File(filePath);
        if (file.isDirectory()) {
            return "";
        }

        String result = "";
        try {
            InputStream is = new FileInputStream(filePath);
            InputStreamReader in = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(in);
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are rejoined with "\n", so CRLF records written above come back with LF
                // endings.
                result += line + "\n";
            }
            is.close();
        } catch (Exception e) {
            // 读取失败时返回已读到的内容
        }
        return result;
    }

    /**
     * 是否开发者模式
     */
    public void setDeveloper(boolean isDeveloper) {
        // Static assignment, so the latest call from any caller, including
        // UmengAnalysisImpl.initModule, wins.
        UmengLogHelper.isDeveloper = isDeveloper;
    }

}
