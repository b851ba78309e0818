/*
 * Stores one row per session in a private SQLite table, keyed by sessionID, holding its create
 * date, update flag and second counts. The helper is built lazily on the first call once the SDK
 * context exists. Before that, every method fails softly: insert reports failure, queries return
 * empty and writes do nothing. Writes for a known session replace the stored row. deleteExcept
 * clears all rows but the given session's after a report, so one live session can keep collecting
 * across reports.
 */
package com.jalnoren.aiolos.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.interfaces.BatchInsertCallback;
import com.jalnoren.aiolos.interfaces.InsertCallback;
import com.jalnoren.aiolos.pojo.UserActiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's database of session active times, one row per session, kept until reported.
 */
public class DatabaseManager2 {
    private static final String TABLE = "user_active";

    /**
     * Built eagerly. The database itself opens only on first use through db().
     */
    private static final DatabaseManager2 INSTANCE = new DatabaseManager2();

    private SQLiteOpenHelper helper;

    public static DatabaseManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized, so two threads cannot each build a helper. The helper is created once and
     * reused, and getWritableDatabase may create the file and run onCreate on its first call.
     */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = Aiolos.getInstance().getContext();
            if (context == null) {
                return null;
            }
            helper = new SQLiteOpenHelper(context, "aiolos_active.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // sessionID is the primary key, so CONFLICT_REPLACE below swaps an existing
                    // row for the new one instead of adding a second.
                    db.execSQL("CREATE TABLE " + TABLE + " (sessionID TEXT PRIMARY KEY, createDate INTEGER,"
                            + " isUpdate INTEGER, seconds INTEGER, totalSeconds INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * True once the database can be opened (the SDK has its context).
     */
    public boolean isReady() {
        // Only checks for a context; it does not open the database.
        return Aiolos.getInstance().getContext() != null;
    }

    private static ContentValues values(UserActiveBean bean) {
        ContentValues values = new ContentValues();
        values.put("sessionID", bean.getSessionID());
        values.put("createDate", bean.getCreateDate());
        values.put("isUpdate", bean.getIsUpdate());
        values.put("seconds", bean.getSeconds());
        values.put("totalSeconds", bean.getTotalSeconds());
        return values;
    }

    /**
     * A session already stored is replaced by its newer state.
     */
    public void insert(UserActiveBean bean, InsertCallback callback) {
        SQLiteDatabase db = db();
        // Short-circuit order matters: a null database or bean fails before any insert, and
        // insertWithOnConflict returns -1 when the write fails.
        if (db == null || bean == null || db.insertWithOnConflict(TABLE, null, values(bean), SQLiteDatabase.CONFLICT_REPLACE) < 0) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void batchInsert(List<UserActiveBean> beans, BatchInsertCallback callback) {
        SQLiteDatabase db = db();
        if (db == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        int count = 0;
        // One transaction for the whole list: rows commit together at endTransaction, and an
        // exception thrown midway rolls all of them back. beans itself must be non-null.
        db.beginTransaction();
        try {
            for (UserActiveBean bean : beans) {
                // Null beans and failed rows are skipped without failing the batch, so count can
                // be less than beans.size().
                if (bean != null && db.insertWithOnConflict(TABLE, null, values(bean), SQLiteDatabase.CONFLICT_REPLACE) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (callback != null) {
            // Called even when count is 0. The time is taken after commit.
            callback.onSuccess(count, System.currentTimeMillis());
        }
    }

    public void update(UserActiveBean bean) {
        SQLiteDatabase db = db();
        if (db != null && bean != null) {
            // Only changes an existing row. If sessionID matches nothing, no row is added.
            db.update(TABLE, values(bean), "sessionID = ?", new String[]{bean.getSessionID()});
        }
    }

    /**
     * Every stored session, oldest first.
     */
    public List<UserActiveBean> queryAll() {
        List<UserActiveBean> list = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db == null) {
            return list;
        }
        // Sorted by createDate ascending, and try-with-resources closes the cursor even if a
        // column lookup throws.
        try (Cursor cursor = db.query(TABLE, null, null, null, null, null, "createDate")) {
            while (cursor.moveToNext()) {
                UserActiveBean bean = new UserActiveBean();
                bean.setSessionID(cursor.getString(cursor.getColumnIndexOrThrow("sessionID")));
                bean.setCreateDate(cursor.getLong(cursor.getColumnIndexOrThrow("createDate")));
                bean.setIsUpdate(cursor.getInt(cursor.getColumnIndexOrThrow("isUpdate")));
                bean.setSeconds(cursor.getLong(cursor.getColumnIndexOrThrow("seconds")));
                bean.setTotalSeconds(cursor.getLong(cursor.getColumnIndexOrThrow("totalSeconds")));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Removes reported sessions other than the current one, which goes on collecting time.
     */
    public void deleteExcept(String sessionId) {
        SQLiteDatabase db = db();
        if (db != null) {
            // A null id becomes an empty string because bind arguments cannot be null, so every
            // row is then removed unless one has that exact id.
            db.delete(TABLE, "sessionID != ?", new String[]{sessionId == null ? "" : sessionId});
        }
    }
}
