/*
 * Keeps two running-time counters, lastTotalTime and currentTotalTime, in the AdSettingBean table.
 * Each setter deletes every row and then inserts one, so after any setter the table holds a single
 * row with both values. The getters read only the first row. They return 0 when there is no row,
 * the cursor is null or the read throws. setCurrentTotalTime first reads the stored lastTotalTime
 * so that the rewrite keeps it, while setLastTotalTime always resets the current counter to 0.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralbetec.jalnoren.android.ad.db.AdDatabase;
import com.ralbetec.jalnoren.android.ad.bean.AdSettingBean;

public class SettingUtil {

    /**
     * 获取上次的累计时长
     */
    public static int getLastTotalTime(Context context) {
        Cursor cursor = null;
        try {
            AdDatabase database = AdDatabase.getInstance(context.getApplicationContext());
            // With null selection every row comes back, but only the first is read; the setters
            // keep at most one row, so that row is the whole state.
            cursor = database.query(AdSettingBean.class, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("lastTotalTime"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when nothing was read, for example before any setter has run, so a missing row
        // counts as 0.
        return 0;
    }

    /**
     * 设置上次的累计时长，同时清空当前累计时长
     */
    public static void setLastTotalTime(Context context, int lastTotalTime) {
        AdDatabase database = AdDatabase.getInstance(context.getApplicationContext());
        // A null where-clause deletes all rows, which keeps the single-row rule before the insert
        // below.
        database.delete(AdSettingBean.class, null, null);
        ContentValues values = new ContentValues();
        values.put("lastTotalTime", lastTotalTime);
        // Rolling the current total into the last total starts the new period at 0.
        values.put("currentTotalTime", 0);
        database.insert(AdSettingBean.class, values);
    }

    /**
     * 获取当前的累计时长
     */
    public static int getCurrentTotalTime(Context context) {
        Cursor cursor = null;
        try {
            AdDatabase database = AdDatabase.getInstance(context.getApplicationContext());
            cursor = database.query(AdSettingBean.class, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("currentTotalTime"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 设置当前的累计时长
     */
    public static void setCurrentTotalTime(Context context, int currentTotalTime) {
        AdDatabase database = AdDatabase.getInstance(context.getApplicationContext());
        Cursor cursor = null;
        int lastTotalTime = 0;
        try {
            // Reads the stored lastTotalTime so it survives the delete-and-insert below; if there
            // is no row or the read fails, it stays 0 and 0 is written.
            cursor = database.query(AdSettingBean.class, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                lastTotalTime = cursor.getInt(cursor.getColumnIndex("lastTotalTime"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // For example, with a stored row (last 30, current 5), calling this with 12 leaves one row
        // (last 30, current 12).
        database.delete(AdSettingBean.class, null, null);
        ContentValues values = new ContentValues();
        values.put("lastTotalTime", lastTotalTime);
        values.put("currentTotalTime", currentTotalTime);
        database.insert(AdSettingBean.class, values);
    }
}
