/*
 * Keeps one row per session in user_active and turns finished sessions into activity durations. A
 * session start inserts a row with start and end set to now, and each refresh moves the end time
 * forward. An upload reads every session other than the current one, passes its span in seconds to
 * InitManager and deletes those rows. The current session's row stays until a later session
 * uploads it.
 */
package com.ralbetec.jalnoren.android.sharjah.logic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnoren.aiolos.analytics.InitManager;
import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;
import com.ralbetec.jalnoren.android.sharjah.db.DatabaseHelper;
import com.ralbetec.jalnoren.android.sharjah.entry.UserActiveEntry;

/**
 * 用户活跃统计：每个会话在user_active表记开始与最近活跃时间；上报时把各会话的活跃秒数交给Aiolos的活跃上报，
 * 设备初始化也由Aiolos完成
 */
public class UserActiveAnalyticsLogic extends BaseLogic {

    /**
     * 为当前会话记一条活跃记录，已有时保留原开始时间
     */
    @Override
    public void createNewSessionMethod(boolean flag) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        if (db == null) {
            return;
        }
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("SessionID", SharjahSDK.getInstance().getCurrentSessionId());
        values.put("StartTime", now);
        values.put("EndTime", now);
        // CONFLICT_IGNORE leaves an existing row untouched, so a second call in the same session
        // keeps the first start time; the flag is not read.
        db.insertWithOnConflict("user_active", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 当前会话的最近活跃时间记为现在
     */
    @Override
    public void updateSessionDataMethod() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("EndTime", System.currentTimeMillis());
        // Changes no row when the current session has none yet.
        db.update("user_active", values, "SessionID = ?", new String[]{SharjahSDK.getInstance().getCurrentSessionId()});
    }

    /**
     * 已结束的会话（非当前会话）交出活跃秒数后删除
     */
    @Override
    public void uploadRecodeInfo(int partnerId) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        if (db == null) {
            return;
        }
        String current = SharjahSDK.getInstance().getCurrentSessionId();
        Cursor cursor = db.query("user_active", null, "SessionID != ?", new String[]{current}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Whole seconds by integer division; for example start 1000 and end 62500 give 61.
                long seconds = (cursor.getLong(cursor.getColumnIndexOrThrow("EndTime"))
                        - cursor.getLong(cursor.getColumnIndexOrThrow("StartTime"))) / 1000;
                InitManager.getInstance().onActiveDuration(seconds);
            }
        } finally {
            cursor.close();
        }
        // Uses the same filter as the read above, so the sessions just reported are the ones
        // removed.
        db.delete("user_active", "SessionID != ?", new String[]{current});
    }

    @Override
    public void coerceUploadReport() {
        updateSessionDataMethod();
        // The refresh stamps the current session, and the upload that follows still skips it
        // because it is current.
        uploadRecodeInfo(2);
    }

    /**
     * 退出时记下当前会话的活跃时间
     */
    public void forceExitInsertDB() {
        updateSessionDataMethod();
    }

    /**
     * 会话记录就绪后做设备初始化（Aiolos只做一次）
     */
    public void initDevice(UserActiveEntry entry) {
        if (entry != null) {
            InitManager.getInstance().startInit();
        }
    }
}
