/*
 * Gives table classes one shared way to open the SDK's database through a single helper, turning a
 * failure to open into a logged null so a DAO can skip its work instead of crashing.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base;

import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * A table's access to the SDK's database; a database that cannot be opened gives null.
 */
public abstract class BaseDao {
    private final BaseDBHelper mDbHelper;

    public BaseDao(BaseDBHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    protected SQLiteDatabase getWritableDatabase() {
        // Any runtime failure while opening is logged and swallowed, so every caller must check
        // for null before using the result.
        try {
            return mDbHelper.getWritableDatabase();
        } catch (RuntimeException e) {
            LogUtil.e(() -> "getWritableDatabase", e);
            return null;
        }
    }

    protected SQLiteDatabase getReadableDatabase() {
        try {
            return mDbHelper.getReadableDatabase();
        } catch (RuntimeException e) {
            LogUtil.e(() -> "getReadableDatabase", e);
            return null;
        }
    }
}
