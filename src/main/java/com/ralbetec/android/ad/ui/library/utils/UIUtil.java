/*
 * Grades the device into performance levels 9 to 13 and decides from them whether memory use
 * should be limited. getPhoneLevel grades by total RAM, core count and, in the middle bands, the
 * top CPU frequency, while getRunningPhoneLevel grades by this process's heap limit. Each caches
 * its result in a static field where 0 means not computed yet, and needLimitMemoryUsage combines
 * both levels with an API-level check.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.IntDef;

import com.ralbetec.android.base.ModuleManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.log2.Logger;

public class UIUtil {
    public static final String TAG = "UIUtil";

    private static int mMainThreadTid;
    /**
     * 手机性能定义等级
     * 9-10-11-12-13 低端 -- 极高端
     * 需要限制内存 - 不需要限制内存
     */
    private static int phoneLevel = 0;
    //手机运行内存级别
    private static int runningPhoneLevel = 0;
    /**
     * Sizes in bytes, with -1 meaning not read yet; getPhoneLevel reads totalMem once and reuses
     * it on later calls.
     */
    private static long availMem = -1;
    private static long totalMem = -1;

    /**
     * 获取手机性能等级（总内存、CPU数量）
     */
    public static int getPhoneLevel() {
        // A computed level is always 9 or more, so 0 marks the first call; later calls skip the
        // system queries and return the cached level.
        if (0 != phoneLevel) {
            return phoneLevel;
        } else {
            try {
                if (-1 == totalMem) {
                    totalMem = getTotalMemory(ModuleManager.getAppContext());
                }
                // Checks run in order: 4 or fewer cores is low whatever the RAM, then RAM under
                // 2.2 GiB (about 2.36e9 bytes, compared as a double) is low.
                int cpuNum = Runtime.getRuntime().availableProcessors();

                if (cpuNum <= 4) {
                    phoneLevel = PhoneLevel.LEVEL_LOW;
                } else if (totalMem < 2.2 * 1024 * 1024 * 1024) {
                    phoneLevel = PhoneLevel.LEVEL_LOW;
                } else if (cpuNum < 8) {
                    // Five to seven cores: 4 GiB RAM with a top frequency of 1,800,000 kHz is low,
                    // 6 GiB is normal, and 8 GiB or more is middle.
                    if (totalMem < 5L * 1024 * 1024 * 1024 && DeviceInfo.getCPUMaxFreqKHz() < 1900000) {
                        phoneLevel = PhoneLevel.LEVEL_LOW;
                    } else if (totalMem <= 7L * 1024 * 1024 * 1024) {
                        phoneLevel = PhoneLevel.LEVEL_NORMAL;
                    } else if (totalMem < 9L * 1024 * 1024 * 1024) {
                        phoneLevel = PhoneLevel.LEVEL_MIDDLE;
                    } else {
                        phoneLevel = PhoneLevel.LEVEL_MIDDLE;
                    }
                } else {
                    // Eight or more cores shift the bands up: 6 GiB is middle, 8 GiB high and 12
                    // GiB max, unless RAM is under 5 GiB and the top frequency is below 1.9 GHz.
                    if (totalMem < 5L * 1024 * 1024 * 1024 && DeviceInfo.getCPUMaxFreqKHz() < 1900000) {
                        phoneLevel = PhoneLevel.LEVEL_LOW;
                    } else if (totalMem < 7L * 1024 * 1024 * 1024) {
                        phoneLevel = PhoneLevel.LEVEL_MIDDLE;
                    } else if (totalMem < 9L * 1024 * 1024 * 1024) {
                        phoneLevel = PhoneLevel.LEVEL_HIGHT;
                    } else {
                        phoneLevel = PhoneLevel.LEVEL_MAX;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If reading memory or frequency throws, the device is taken as high end, so this
                // level alone does not trigger memory limits.
                phoneLevel = PhoneLevel.LEVEL_HIGHT;
            }
        }
        Logger.logDebug(TAG, "phoneLevel:" + phoneLevel);
        return phoneLevel;
    }

    //判断手机运行内存性能等级
    public static int getRunningPhoneLevel() {
        if (0 != runningPhoneLevel) {
            return runningPhoneLevel;
        } else {
            try {
                // Heap limit in MiB, e.g. a 256 MiB limit falls in the 200 to 299 band and gives
                // high, 512 gives max and 128 gives low.
                int maxMemory = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
                if (maxMemory < 130) {
                    runningPhoneLevel = PhoneLevel.LEVEL_LOW;
                } else if (maxMemory < 150) {
                    runningPhoneLevel = PhoneLevel.LEVEL_NORMAL;
                } else if (maxMemory < 200) {
                    runningPhoneLevel = PhoneLevel.LEVEL_MIDDLE;
                } else if (maxMemory < 300) {
                    runningPhoneLevel = PhoneLevel.LEVEL_HIGHT;
                } else {
                    runningPhoneLevel = PhoneLevel.LEVEL_MAX;
                }
            } catch (Exception e) {
                e.printStackTrace();
                runningPhoneLevel = PhoneLevel.LEVEL_MIDDLE;
            }
        }
        Logger.logDebug(TAG, "runningPhoneLevel:" + runningPhoneLevel);
        return runningPhoneLevel;
    }

    /**
     * PhoneLevel int来优化常量值选取 别的类引用赋值的时候 Android Lint 会给提示
     */
    @IntDef({
            PhoneLevel.LEVEL_LOW, PhoneLevel.LEVEL_NORMAL,
            PhoneLevel.LEVEL_MIDDLE, PhoneLevel.LEVEL_HIGHT,
            PhoneLevel.LEVEL_MAX
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneLevel {
        // Values rise from 9 to 13 with device strength, and callers compare them numerically, so
        // their order matters.
        int LEVEL_LOW = 9;//低端手机 需要限制
        int LEVEL_NORMAL = 10;//中低端 可不用限制内存
        int LEVEL_MIDDLE = 11;//中端 不用限制内存
        int LEVEL_HIGHT = 12;//高端 不用限制内存
        int LEVEL_MAX = 13;//极高端 不用限制内存
    }


    /**
     * @return the total mem
     */
    public static long getTotalMemory(Context context) {
        // Total device RAM in bytes as reported by ActivityManager.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * 根据手机等级判断是否需要限制内存使用
     */
    public static boolean needLimitMemoryUsage() {
        // Since 9 is the lowest level, <= LEVEL_LOW means exactly low; limits also apply on any
        // device below API 24 whatever its levels.
        return getRunningPhoneLevel() <= PhoneLevel.LEVEL_LOW || getPhoneLevel() <= PhoneLevel.LEVEL_LOW || Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }


    public static Resources getResources() {
        return ModuleManager.getAppContext().getResources();
    }
}
