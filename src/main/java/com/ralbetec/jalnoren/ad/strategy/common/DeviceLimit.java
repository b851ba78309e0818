/*
 * Rates the device from level 1 to 5 using CPU core count, total RAM, tablet screen size and
 * maximum CPU frequency, and reports those figures rounded to one decimal. getPhoneLevel computes
 * the level once and caches it, along with the memory total and a condition number saying which
 * rule decided it, so getCondition returns -1 until getPhoneLevel has run.
 */
package com.ralbetec.jalnoren.ad.strategy.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.android.ad.ui.library.utils.DeviceInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceLimit {

    /**
     * Cached level; -1 means not yet computed, and nothing in the class resets it, so it is fixed
     * for the life of the process.
     */
    private static int phoneLevel = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneLevel {
        /**
         * 低端机
         */
        int LEVEL_LOW = 1;

        /**
         * 长尾低端机
         */
        int LEVEL_NORMAL = 2;

        /**
         * 中端机
         */
        int LEVEL_MIDDLE = 3;

        /**
         * 次旗舰
         */
        int LEVEL_HIGHT = 4;

        /**
         * 旗舰机
         */
        int LEVEL_MAX = 5;
    }

    //按核数、内存和主频计算手机级别
    public static int getPhoneLevel() {

        if (phoneLevel != -1) {
            return phoneLevel;
        }

        try {
            // A failed read caches 0, which sends any device with more than four cores to level 1,
            // condition 2.
            if (totalMem == -1) {
                totalMem = getTotalMemory(JalnoRenAd.getInstance().getContext());
            }

            int coreNum = 0;
            try {
                coreNum = Runtime.getRuntime().availableProcessors();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (coreNum <= 4) {
                phoneLevel = 1;
                condition = 1;
            } else if (totalMem < 2.2 * 1024 * 1024 * 1024) {
                phoneLevel = 1;
                condition = 2;
            } else if (!isTablet() && totalMem < 3.2 * 1024 * 1024 * 1024) {
                phoneLevel = 1;
                condition = 3;
            } else if (coreNum < 8) {
                // The frequency is compared with 1,900,000 in the units getCPUMaxFreqKHz returns:
                // 4 GiB at 1,800,000 gives level 1, while 4 GiB at 2,000,000 gives level 2.
                if (totalMem < 5L * 1024 * 1024 * 1024 && DeviceInfo.getCPUMaxFreqKHz() < 1.9 * 1000000) {
                    phoneLevel = 1;
                    condition = 4;
                } else if (totalMem <= 7L * 1024 * 1024 * 1024) {
                    phoneLevel = 2;
                    condition = 1;
                } else if (totalMem < 9L * 1024 * 1024 * 1024) {
                    phoneLevel = 3;
                    condition = 1;
                } else {
                    phoneLevel = 3;
                    condition = 2;
                }
            } else {
                // For eight or more cores, after the same low-end test, under 7 GiB is level 3,
                // under 9 GiB level 4, and anything larger level 5.
                if (totalMem < 5L * 1024 * 1024 * 1024 && DeviceInfo.getCPUMaxFreqKHz() < 1.9 * 1000000) {
                    phoneLevel = 1;
                    condition = 5;
                } else if (totalMem < 7L * 1024 * 1024 * 1024) {
                    phoneLevel = 3;
                    condition = 3;
                } else if (totalMem < 9L * 1024 * 1024 * 1024) {
                    phoneLevel = 4;
                    condition = 1;
                } else {
                    phoneLevel = 5;
                    condition = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception falls back to level 4, condition 2, and that level is cached like a
            // computed result.
            phoneLevel = 4;
            condition = 2;
        }
        return phoneLevel;
    }

    //统计总内存
    public static float getFormatTotalMemory() {
        float totalMemory = 1000;
        try {
            ActivityManager am = (ActivityManager) JalnoRenAd.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            //内存单位转化为GB
            totalMemory = Math.round(mi.totalMem * 1.0f / (1024 * 1024 * 1024) * 10);
            totalMemory /= 10f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalMemory;
    }

    //统计总内存
    public static long getTotalMemory(Context context) {
        // Returns 0, not -1, on failure, so the cache in getPhoneLevel treats the memory as
        // already read.
        long totalmem = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            totalmem = mi.totalMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalmem;
    }


    //统计cpu核数
    public static int getProcessCount() {
        int coreNum = 1000;
        try {
            coreNum = Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coreNum;
    }

    //统计cpu主频
    public static float getFormatCPUFreq() {
        float cpuFreq = 1000;
        try {
            long freq = DeviceInfo.getCPUMaxFreqKHz();
            // A reading of 2,840,000 becomes 28.4, rounds to 28, then becomes 2.8 after the
            // division below; 1000 is returned if the read throws.
            cpuFreq = Math.round(freq * 1.0f / (1000 * 1000) * 10);
            cpuFreq /= 10f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuFreq;
    }

    private static long totalMem = -1;


    /**
     * Records which rule decided the level; for example, level 1 with condition 3 is the rule for
     * phones under 3.2 GiB.
     */
    private static int condition = -1;

    public static int getCondition() {
        return condition;
    }


    /**
     * True for the large and xlarge screen-size buckets.
     */
    public static boolean isTablet() {
        return (JalnoRenAd.getInstance().getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
