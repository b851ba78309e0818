/*
 * Measures free storage through six different APIs and paths on an IO thread, then sends all
 * results in one debug report on the main thread. Each describe method returns a formatted size
 * string, or a "testN fail" message when it throws, so one failing measurement does not stop the
 * others. The package-private summary methods only forward to them. collectStorageInfo builds the
 * map with keys "test1," to "test6," (trailing comma included). reportDebugInfo copies that map,
 * adds DebugTag and sends it through customReport.
 */
package app.analysis;

import android.app.usage.StorageStatsManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.ConvertUtils;
import com.ralbetec.android.util.ResidueMemoryUtils;
import com.ralbetec.android.util.SDCardUtils;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StorageInfoReporter {

    /**
     * Multiplies free blocks by block size after widening to long. For example, 3,000,000 blocks
     * of 4096 bytes is about 12.3 billion, which would overflow an int. StatFs throws for a path
     * it cannot read, and callers catch that.
     */
    public static long getAvailableBytes2(String path) {
        StatFs stat = new StatFs(path);
        stat.restat(path);
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();

    }

    public static void reportDebugInfo(Map<String, String> reportMap) {
        // The map is copied so the caller's map is not modified. A null map gives a report
        // carrying only DebugTag.
        Map<String, String> tempMap = reportMap == null ? new HashMap<>() : new HashMap<>(reportMap);
        tempMap.put("DebugTag", "内存获取测试");
        SharjahAssistHelper.customReport("开发数据排查", tempMap);
    }

    public static void collectStorageInfo() {
        // 后台收集各方案的存储空间信息，回到主线程上报
        Observable
                .create(new ObservableOnSubscribe<Map<String, String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception
                    {
                        Map<String, String> tempMap = new HashMap<>();
                        tempMap.put("test1,", sdCardSummary());
                        tempMap.put("test2,", externalSummary());
                        tempMap.put("test3,", externalAvailableSummary());
                        tempMap.put("test4,", sdcardSummary());
                        tempMap.put("test5,", storageStatsSummary());
                        tempMap.put("test6,", dataPartitionSummary());
                        // Emits a single map built from all six measurements. The consumer then
                        // runs on the main thread.
                        emitter.onNext(tempMap);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onTerminateDetach()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> reportMap) throws Exception {
                        reportDebugInfo(reportMap);
                    }
                });
    }

    /** test1,
     * 内部总大小sdCardAvail
     * 内部可用sdCardFree
     * */
    private static String describeSdCard() {
        try {
            // Only the first value is passed through byte2FitMemorySize. The second is whatever
            // SDCardUtils.getFreeSpace returns.
            return String.format("%s,%s", ConvertUtils.byte2FitMemorySize(ResidueMemoryUtils.getSDAvailSize()), SDCardUtils.getFreeSpace());
        } catch (Exception e) {
            return String.format("test1 fail: %s", e.getMessage());
        }
    }

    /** test2,
     * 内部剩余空间：getFreeSpace()
     * 外部可用：getAvailableBlocks() * stat.getBlockSize()
     * 外部可用：getAvailableBytes2
     * */
    private static String describeExternalStorage() {
        try {
            String state = Environment.getExternalStorageState();
            long totalSize = 0;
            // When external storage is not mounted, the StatFs figure stays 0, while the
            // free-space and getAvailableBytes2 figures are still read from the same directory.
            // Output order is free space, StatFs available bytes, then getAvailableBytes2.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();//获取所有存储块的数量
                long availCount = sf.getAvailableBlocks();//获取可用存储区块块的数量
                totalSize = availCount * blockSize;
            }
            long getFreeSpace = Environment.getExternalStorageDirectory().getFreeSpace();

            long getAvailableBytes2 = getAvailableBytes2(Environment.getExternalStorageDirectory().getPath());
            return String.format("%s,%s,%s", ConvertUtils.byte2FitMemorySize(getFreeSpace),
                    ConvertUtils.byte2FitMemorySize(totalSize),
                    ConvertUtils.byte2FitMemorySize(getAvailableBytes2));
        } catch (Exception e) {
            return String.format("test2 fail: %s", e.getMessage());
        }
    }

    /** test3,
     * 内部可用getAvailableBytes
     * */
    private static String describeExternalAvailable() {
        try {
            // Uses StatFs.getAvailableBytes on the external storage directory, instead of
            // multiplying blocks by block size as in test2.
            return String.format("%s", ConvertUtils.byte2FitMemorySize(new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes()));
        } catch (Exception e) {
            return String.format("test3 fail: %s", e.getMessage());
        }
    }

    /** test4,
     * 内部可用getAvailableBytes
     * */
    private static String describeSdcard() {
        try {
            // Queries the fixed "/sdcard" path, for comparison with the external storage directory
            // used in test3.
            File file = new File("/sdcard");
            return String.format("%s", ConvertUtils.byte2FitMemorySize(new StatFs(file.getPath()).getAvailableBytes()));
        } catch (Exception e) {
            return String.format("test4 fail: %s", e.getMessage());
        }
    }

    /** test5,
     * 所有可用内存StorageStatsManager
     * */
    private static String describeStorageStats() {

        try {
            long free = 0;
            // Below Android 8.0 free stays 0. An IOException from getFreeBytes leaves -1, and any
            // other Throwable leaves 0. The value passed on was already divided down to megabytes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Build.VERSION_CODES.O 8.0
                StorageStatsManager statsManager = ModuleManager.getAppContext().getSystemService(StorageStatsManager.class);
                try {
                    // free in MB
                    free = statsManager.getFreeBytes(StorageManager.UUID_DEFAULT) / 1024 / 1024;//Android 8.0
                } catch (IOException e) {
                    free = -1;
                    try {
                        throw new RuntimeException(e);
                    } catch (Throwable ignored) {

                    }
                } catch (Throwable ex) {

                }
                return String.format("%s", ConvertUtils.byte2FitMemorySize(free));
            }
            return String.format("%s", ConvertUtils.byte2FitMemorySize(free));
        } catch (Exception e) {
            return String.format("test5 fail: %s", e.getMessage());
        }
    }

    /** test6,
     * 内部可用getAvailableBytes2("/data")
     * */
    private static String describeDataPartition() {
        try {
            // Reads the "/data" partition through the same block arithmetic as getAvailableBytes2.
            return String.format("%s", ConvertUtils.byte2FitMemorySize(getAvailableBytes2("/data")));
        } catch (Exception e) {
            return String.format("test6 fail: %s", e.getMessage());
        }
    }
    

    static String sdCardSummary() {
        return describeSdCard();
    }

    static String externalSummary() {
        return describeExternalStorage();
    }

    static String externalAvailableSummary() {
        return describeExternalAvailable();
    }

    static String sdcardSummary() {
        return describeSdcard();
    }

    static String storageStatsSummary() {
        return describeStorageStats();
    }

    static String dataPartitionSummary() {
        return describeDataPartition();
    }
}
