/*
 * Single access point to the Sharjah SQLite database, fetched from AnalysisDatabaseHelper on every
 * call and skipped whenever that returns null. Behaviour entries are stored as Gson JSON plus a
 * few plain columns, read back oldest first in batches of at most 1000 with their row ids
 * restored, and deleted by those ids after upload. Writes, counts and the batch query all lock on
 * the singleton, so they never interleave, and a single-thread executor runs queued deletions off
 * the caller's thread in submission order. Failures are printed and become no-ops or a zero
 * result.
 */
package com.ralbetec.android.analysis.sharjah.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.analysis.sharjah.SchemaSql;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.db.interfaces.QueryResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import storage.AnalysisDatabaseHelper;

/**
 * 行为统计数据库（sharjah.db）的读写：用户行为暂存、观看专辑、过期与无效数据清理
 */
public class SharjahDBManager {
    //一次读取上报的最大条数
    private static final int SUBSECTION_LIMIT = 1000;
    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms.
     */
    private static final long SEVEN_DAYS = 7L * 24 * 3600 * 1000;

    /**
     * One Gson instance serves both insert and query, so writing and parsing follow the same
     * rules.
     */
    private final Gson gson = new Gson();
    /**
     * A single worker thread runs queued deletions one at a time, in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SharjahDBManager() {
    }

    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, giving lazy, thread-safe
         * creation without explicit locking.
         */
        private static final SharjahDBManager INSTANCE = new SharjahDBManager();
    }

    public static SharjahDBManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SQLiteDatabase db() {
        // Fetched on every call; a null database turns each method into a no-op or zero result.
        return AnalysisDatabaseHelper.getDatabase();
    }

    /**
     * 事务写入用户行为
     */
    public synchronized void insertTransactionForUserBehaviorInfo(List<UserBehaviorEntry> entries) {
        SQLiteDatabase db = db();
        if (db == null || entries == null || entries.isEmpty()) {
            return;
        }
        // One transaction for the whole list: every row is committed, or, if any insert throws,
        // none are.
        db.beginTransaction();
        try {
            for (UserBehaviorEntry entry : entries) {
                if (entry == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("session_id", entry.getSessionID());
                values.put("event_code", entry.getEventCode());
                values.put("create_date", entry.getCreateDate());
                values.put("data", gson.toJson(entry));
                // The JSON above is built without the id, which is transient; the row id returned
                // here is stored afterwards, -1 if the insert failed.
                entry.setId(db.insert(SchemaSql.TABLE_USER_BEHAVIOR, null, values));
            }
            // Reached only when no insert threw; endTransaction then commits, otherwise it rolls
            // back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 事务删除已上报的用户行为（按行id）
     */
    public synchronized void deleteTransactionForUserBehaviorInfo(List<UserBehaviorEntry> entries) {
        SQLiteDatabase db = db();
        if (db == null || entries == null || entries.isEmpty()) {
            return;
        }
        db.beginTransaction();
        try {
            for (UserBehaviorEntry entry : entries) {
                // Entries never stored, or whose insert returned -1, have no positive id and are
                // skipped.
                if (entry != null && entry.getId() > 0) {
                    db.delete(SchemaSql.TABLE_USER_BEHAVIOR, "id = ?", new String[]{String.valueOf(entry.getId())});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void asynDeleteTransactionForUserBehaviorInfo(final List<UserBehaviorEntry> entries) {
        // The list is copied now, so the caller may change or clear its own list before the
        // background delete runs; a null list throws here, on the caller's thread.
        final List<UserBehaviorEntry> copy = new ArrayList<>(entries);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread and takes the same lock as the synchronous methods,
                // so it waits for any insert or query in progress.
                deleteTransactionForUserBehaviorInfo(copy);
            }
        });
    }

    /**
     * 读取一段（最多1000条，按创建时间升序）用户行为
     */
    public void getUserBehaviorEntryListForSubsection(QueryResultListener<UserBehaviorEntry> listener) {
        // The listener always gets a list, empty when the database is missing or the query fails.
        List<UserBehaviorEntry> list = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db != null) {
            Cursor cursor = null;
            try {
                // Only the query and parsing hold the lock, so the listener below runs unlocked
                // and may call back into this manager.
                synchronized (this) {
                    cursor = db.query(SchemaSql.TABLE_USER_BEHAVIOR, new String[]{"id", "data"}, null, null,
                            null, null, "create_date asc", String.valueOf(SUBSECTION_LIMIT));
                    while (cursor.moveToNext()) {
                        // Rows that parse to null are left out; malformed JSON throws, ending the
                        // loop so the listener gets only the rows read before it.
                        UserBehaviorEntry entry = gson.fromJson(cursor.getString(1), UserBehaviorEntry.class);
                        if (entry != null) {
                            // The row id is restored after parsing because the transient id is not
                            // in the JSON.
                            entry.setId(cursor.getLong(0));
                            list.add(entry);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (listener != null) {
            listener.onQueryResult(list);
        }
    }

    /**
     * 所有待上报表的总行数
     */
    public synchronized int queryDBAllTableRecord() {
        // The user_video table is not counted.
        return count(SchemaSql.TABLE_USER_BEHAVIOR) + count(SchemaSql.TABLE_PAGE_INFOS)
                + count(SchemaSql.TABLE_USER_PATH) + count(SchemaSql.TABLE_DEVELOPMENT_HISTORY);
    }

    private int count(String table) {
        SQLiteDatabase db = db();
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            // The table name is concatenated, not bound; the only callers pass SchemaSql
            // constants.
            cursor = db.rawQuery("select count(*) from " + table, null);
            // An empty result or an error counts as 0, so one failing table does not hide the
            // other tables' counts.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除七天前的待上报数据
     */
    public synchronized void deleteUserReportEntryOutsideSevenDay() {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        // One cutoff for all four tables, e.g. at now = 1,000,000,000,000 ms, rows created before
        // 999,395,200,000 are removed.
        String[] args = {String.valueOf(System.currentTimeMillis() - SEVEN_DAYS)};
        // Not in a transaction: if one delete throws, tables already purged stay purged and the
        // later ones are left as they are.
        try {
            db.delete(SchemaSql.TABLE_USER_BEHAVIOR, "create_date < ?", args);
            db.delete(SchemaSql.TABLE_PAGE_INFOS, "create_date < ?", args);
            db.delete(SchemaSql.TABLE_USER_PATH, "create_date < ?", args);
            db.delete(SchemaSql.TABLE_DEVELOPMENT_HISTORY, "create_date < ?", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除无效的用户行为（无会话id或无内容），返回删除条数
     */
    public synchronized int deleteInvalidBehaviorData() {
        SQLiteDatabase db = db();
        if (db == null) {
            return 0;
        }
        try {
            // Null and "" count as invalid for both session_id and data.
            return db.delete(SchemaSql.TABLE_USER_BEHAVIOR,
                    "session_id is null or session_id = '' or data is null or data = ''", null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 删除某实体对应表的数据；where 为空时删除整表
     */
    public synchronized int deleteInfo(Class<?> clazz, String where, String... whereArgs) {
        SQLiteDatabase db = db();
        // Any class other than UserBehaviorEntry returns 0, since only the user_behavior table is
        // mapped.
        if (db == null || clazz != UserBehaviorEntry.class) {
            return 0;
        }
        try {
            // An empty where becomes null, which deletes every row; empty whereArgs become null so
            // no arguments are bound.
            return db.delete(SchemaSql.TABLE_USER_BEHAVIOR, TextUtils.isEmpty(where) ? null : where,
                    whereArgs == null || whereArgs.length == 0 ? null : whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 记录观看过的专辑，同一专辑只保留最新一条
     */
    public synchronized void saveUserVideoEntry(int albumId, String albumName, String albumDescribe, String albumImage) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("album_id", albumId);
        values.put("album_name", albumName);
        values.put("album_describe", albumDescribe);
        values.put("album_image", albumImage);
        values.put("update_date", System.currentTimeMillis());
        try {
            // album_id is the primary key, so CONFLICT_REPLACE swaps the old row for the new one
            // and refreshes update_date.
            db.insertWithOnConflict(SchemaSql.TABLE_USER_VIDEO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
