/*
 * Static helpers for SDK run state: a count of days between stored timestamps cached per process,
 * a process start time, locale and channel checks, an application meta-data flag, and window and
 * threshold values that switch to fixed small numbers in debug mode.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosConfig;

import java.util.Calendar;
import java.util.Locale;

public class OperationDays {

    /**
     * -1 can also come back from computeOperationDays, for a null context or a clock that went
     * backwards; in that case getOperationDaysText computes again on the next call.
     */
    public static int operationDays = -1; // -1 代表未初始化

    /**
     * Reads the previous timestamp and overwrites it with now before deciding, so each computation
     * counts from the one before. The very first one returns 0.
     */
    private static int computeOperationDays(Context context) {
        if (context == null) {
            return -1;
        }
        long lastTime = SpUtils.getLong(context, "operation_days_time", 0L);
        long nowTime = System.currentTimeMillis();
        SpUtils.putLong(context, "operation_days_time", nowTime);
        if (lastTime == 0){
            return 0;
        }
        if (nowTime < lastTime) { // 异常情况
            return -1;
        }
        // For example, a previous time on day 1 at 10:00 and now on day 3 at 09:00 give 2 from
        // countDaysBetween, so this returns 3.
        return countDaysBetween(lastTime, nowTime) + 1;
    }

    public static String getOperationDaysText(Context context) {
        if (operationDays != -1) {
            return operationDays + ""; // 无须重复计算
        } else {
            operationDays = computeOperationDays(context);
            return operationDays + "";
        }
    }

    /**
     * Stays 0 until markStartTime runs; before that, getElapsedSinceStart returns the current
     * epoch milliseconds.
     */
    private static long startTime;

    public static long getElapsedSinceStart() {
        return System.currentTimeMillis() - startTime;
    }

    public static boolean isTargetChannel() {
        // Both the channel code and the channel type must match.
        return TextUtils.equals("60", AiolosConfig.channelCode)
                && TextUtils.equals("3", AiolosConfig.channelType);
    }

    public static boolean isNonChineseLocale() {
        String lang = Locale.getDefault().getLanguage();
        Logger.info("lang = = " + lang);
        // True for every language other than "zh".
        return !TextUtils.equals(lang, "zh");
    }

    public static void markStartTime() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public static boolean hasAdSdkMetaData(Context context) {
        if (context == null){
            return false;
        }
        try {
            // True only when the application meta-data integer under this key equals 1. A missing
            // meta-data bundle throws, which is caught, and the method returns false.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int value = appInfo.metaData.getInt("BABYBUSADSDK");
            if (1 == value){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts whole 24-hour periods, then steps the end date back that many days plus one and
     * compares day-of-month with the start. For example, day 1 at 10:00 to day 3 at 09:00 is 47
     * hours, so 1; stepping back lands on day 1, which matches, giving 2. Two times on the same
     * day give 0.
     */
    public static int countDaysBetween(long timeA, long timeB) {
        Calendar startDataCalendar = Calendar.getInstance();
        startDataCalendar.setTimeInMillis(timeA);
        Calendar endDataCalendar = Calendar.getInstance();
        endDataCalendar.setTimeInMillis(timeB);
        int difflong = (int) ((timeB - timeA) / (1000 * 60 * 60 * 24));
        endDataCalendar.add(Calendar.DATE, -difflong);  //生成整天数
        endDataCalendar.add(Calendar.DATE, -1);    //生成当天
        int day = startDataCalendar.get(Calendar.DATE);
        int day1 = endDataCalendar.get(Calendar.DATE);
        if (day == day1) {
            difflong++; //同一天按一天算
        }
        return difflong;
    }

    public static long getCheckWindow() {
        // Debug mode returns a fixed 180 in place of the configured window.
        if (AiolosConfig.getInstance().isDebug()) return 180;
        return AiolosConfig.checkWindow;
    }

    public static long getThreshold() {
        // Debug mode returns a fixed 10; otherwise the target-channel threshold applies when
        // isTargetChannel is true.
        if (AiolosConfig.getInstance().isDebug()) return 10;
        return isTargetChannel() ?
                AiolosConfig.targetThreshold : AiolosConfig.defaultThreshold;
    }

}
