/*
 * One shared SQLiteOpenHelper per process, created lazily; onCreate runs the three daos' create
 * statements when the database is first created.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.AdErrorStatDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.AdStatDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;

/**
 * The ad SDK's own SQLite database: downloads (ad_download), statistics batches (ad_stat) and
 * error messages already reported (ad_error_stat).
 */
public class BaseDBHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "jalnoren_ad.db";
    private static final int DB_VERSION = 1;
    private static volatile BaseDBHelper sInstance;

    private BaseDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked locking on the volatile field builds the helper once; the context of the
     * first call decides, and later contexts are ignored.
     */
    public static BaseDBHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BaseDBHelper.class) {
                if (sInstance == null) {
                    // The application context is kept, so the singleton holds no reference to an
                    // activity.
                    sInstance = new BaseDBHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DownloadDao.Table.TABLE_CREATE_SQL);
        db.execSQL(AdStatDao.Table.TABLE_CREATE_SQL);
        db.execSQL(AdErrorStatDao.Table.TABLE_CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the create statements again instead of migrating; for ad_error_stat, IF NOT EXISTS
        // leaves the table and its rows as they are.
        onCreate(db);
    }
}
