/*
 * Opens one shared SQLite file for the SDK's six tables and answers two questions over it: how
 * many records still wait to be sent, and what the stored activity row of a session is. Callers
 * take the single instance from getInstance and the database from getDatabase, which opens it on
 * first need and keeps the handle. Every reader here checks that handle for null first, so a
 * failed open yields no extra count or no entry rather than an exception.
 */
package com.ralbetec.jalnoren.android.sharjah.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.jalnoren.android.sharjah.entry.UserActiveEntry;
import com.ralbetec.jalnoren.core.util.AppContextUtils;

/**
 * 旧版SDK的数据库：SharjahDBProvider提供的六张表；行为数据由当前版本的SharjahDBManager入库上报
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "sharjah_record.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Created on the first call to getInstance under the class lock, so concurrent first callers
     * share one helper.
     */
    private static DatabaseHelper instance;
    /**
     * Cached writable handle, null until an open succeeds.
     */
    private SQLiteDatabase database;

    private DatabaseHelper() {
        super(AppContextUtils.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created at version 1, and the if-not-exists clauses
        // make a repeated run harmless.
        db.execSQL("create table if not exists user_usage (CreateDay integer, UsageTime integer, StartupCount integer)");
        db.execSQL("create table if not exists user_video (PlayType integer, CreateDay integer, AlbumID integer, AlbumName text, SubTitle text, Img text, PlayTime integer, PlayCount integer)");
        db.execSQL("create table if not exists user_audio (CreateDay integer, AlbumID integer, AlbumName text, SubTitle text, Img text, PlayTime integer, PlayCount integer)");
        db.execSQL("create table if not exists user_distance (CreateDay integer, DisReCheckCount integer, DisReMaskCount integer)");
        db.execSQL("create table if not exists user_behavior (id integer primary key autoincrement, SessionID text, CreateDate integer, Data text)");
        // SessionID is the primary key, so each session has at most one activity row; the
        // conflict-ignoring insert in UserActiveAnalyticsLogic depends on this.
        db.execSQL("create table if not exists user_active (SessionID text primary key, StartTime integer, EndTime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 打开失败时返回null，下次调用再试
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            try {
                database = getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return database;
    }

    /**
     * 待上报的记录条数：行为库中的记录加上本库的用户行为与活跃记录
     */
    public long getDataCount() {
        // Starts from the other store's count and adds this file's rows only if it opened; for
        // example 5 there, 3 behavior rows and 2 active rows here give 10.
        long count = SharjahDBManager.getInstance().queryDBAllTableRecord();
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            count += android.database.DatabaseUtils.queryNumEntries(db, "user_behavior");
            count += android.database.DatabaseUtils.queryNumEntries(db, "user_active");
        }
        return count;
    }

    /**
     * 会话的活跃记录，没有时返回null
     */
    public UserActiveEntry getUserActiveEntry(String sessionId) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        // Matches on the primary key, so at most one row comes back and only the first is read.
        Cursor cursor = db.query("user_active", null, "SessionID = ?", new String[]{sessionId}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                UserActiveEntry entry = new UserActiveEntry();
                entry.setSessionID(cursor.getString(cursor.getColumnIndexOrThrow("SessionID")));
                entry.setStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("StartTime")));
                entry.setEndTime(cursor.getLong(cursor.getColumnIndexOrThrow("EndTime")));
                return entry;
            }
            return null;
        } finally {
            // Closed in finally so the cursor is released on both return paths and when a column
            // lookup throws.
            cursor.close();
        }
    }
}
