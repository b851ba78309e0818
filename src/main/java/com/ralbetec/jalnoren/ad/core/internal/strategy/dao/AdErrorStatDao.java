/*
 * Records error keys in the ad_error_stat table and checks for them. Both methods are synchronized
 * on the one shared instance, and both give up quietly when the helper yields no database.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDao;

/**
 * Error messages already reported, by their key (code and hash of the message), so each is sent
 * once.
 */
public class AdErrorStatDao extends BaseDao {
    private static AdErrorStatDao instance;

    public AdErrorStatDao(BaseDBHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * The first call's helper is kept; later calls return that same instance whatever helper they
     * pass.
     */
    public static synchronized AdErrorStatDao getInstance(BaseDBHelper dbHelper) {
        if (instance == null) {
            instance = new AdErrorStatDao(dbHelper);
        }
        return instance;
    }

    public synchronized boolean exists(String key) {
        if (getReadableDatabase() == null) {
            return false;
        }
        try (Cursor cursor = getReadableDatabase().query(Table.TABLE_NAME, new String[]{Table.KEY},
                Table.KEY + " = ?", new String[]{key}, null, null, null)) {
            // Any row with the key counts; a query failure is reported as not found.
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public synchronized long insert(String key, String message) {
        if (getWritableDatabase() == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(Table.KEY, key);
        values.put(Table.MESSAGE, message);
        values.put(Table.TIME, System.currentTimeMillis());
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does for a
        // key already present; the time is wall-clock milliseconds.
        return getWritableDatabase().insert(Table.TABLE_NAME, null, values);
    }

    public static class Table {
        public static final String TABLE_NAME = "ad_error_stat";
        public static final String KEY = "errorKey";
        public static final String MESSAGE = "message";
        public static final String TIME = "time";

        /**
         * errorKey is the primary key, so each key can have only one row.
         */
        public static final String TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY
                + " TEXT PRIMARY KEY, " + MESSAGE + " TEXT, " + TIME + " integer )";
    }
}
