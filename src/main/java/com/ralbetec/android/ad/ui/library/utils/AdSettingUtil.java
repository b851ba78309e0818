/*
 * Keeps the two usage-time totals in the private ad_setting preferences file, always opened
 * through the application context. Both writers are synchronized read-modify-write steps, so
 * concurrent calls in this process do not lose an addition.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.android.ad.ui.library.bean.AdSettingBean;

/**
 * 用户使用时长的保存：currentTotalTime 累加本次启动以来每段前台时长，
 * 启动时 setLastTotalTime 把它并入 lastTotalTime 并清零。单位秒。
 */
public class AdSettingUtil {
    private static final String SP_NAME = "ad_setting";
    private static final String KEY_LAST = "lastTotalTime";
    private static final String KEY_CURRENT = "currentTotalTime";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static AdSettingBean getAdSettingBean(Context context) {
        if (context == null) {
            // A null context gives null rather than a bean of zeros.
            return null;
        }
        SharedPreferences sp = sp(context);
        return new AdSettingBean(sp.getInt(KEY_LAST, 0), sp.getInt(KEY_CURRENT, 0));
    }

    /**
     * 将实际使用总时长保存为上次的累计时长，同时清空当前累计时长
     */
    public static synchronized void setLastTotalTime(Context context) {
        SharedPreferences sp = sp(context);
        // Example: last 300 and current 120 become last 420 and current 0.
        int total = sp.getInt(KEY_LAST, 0) + sp.getInt(KEY_CURRENT, 0);
        sp.edit().putInt(KEY_LAST, total).putInt(KEY_CURRENT, 0).apply();
    }

    /**
     * 当前累计时长加上一段前台时长
     */
    public static synchronized void setCurrentTotalTime(Context context, int time) {
        // Zero or negative durations are dropped, so this call never lowers the stored total.
        if (time <= 0) {
            return;
        }
        SharedPreferences sp = sp(context);
        sp.edit().putInt(KEY_CURRENT, sp.getInt(KEY_CURRENT, 0) + time).apply();
    }
}
