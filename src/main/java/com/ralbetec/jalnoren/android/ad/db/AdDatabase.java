/*
 * Single SQLite database for the ad module, built by reflection. onCreate turns each listed bean
 * class into a table named after the class, with an autoincrement _id plus one column per instance
 * field. Callers get the one instance through getInstance and then run query, insert, update and
 * delete by passing the bean class, which maps to its table name. onUpgrade drops and recreates
 * every table, so all stored rows are lost whenever DB_VERSION rises.
 */
package com.ralbetec.jalnoren.android.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.jalnoren.android.ad.bean.AdAnalyseBean;
import com.ralbetec.jalnoren.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillRecordBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPlaceBean;
import com.ralbetec.jalnoren.android.ad.bean.AdRecordBean;
import com.ralbetec.jalnoren.android.ad.bean.AdSettingBean;
import com.ralbetec.jalnoren.android.ad.bean.AdVisitInfoBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 广告库：每个 Bean 一张表，表名为类名，列为 Bean 的字段。查询条件以 ? 传参。
 */
public class AdDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "bbad.db";
    /**
     * Raising this runs onUpgrade, which wipes all tables; a new bean field needs a bump, because
     * CREATE TABLE IF NOT EXISTS leaves an existing table unchanged.
     */
    private static final int DB_VERSION = 1;
    private static final Class<?>[] TABLES = {AdPlaceBean.class, AdFillBean.class, AdInfoBean.class,
            AdRecordBean.class, AdAnalyseBean.class, AdVisitInfoBean.class, AdFillRecordBean.class,
            AdSettingBean.class, AdDownloadBean.class, AdAppDownloadBean.class};

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built helper to other
     * threads.
     */
    private static volatile AdDatabase instance;

    public static AdDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDatabase.class) {
                if (instance == null) {
                    // The application context keeps the long-lived singleton from holding on to an
                    // Activity.
                    instance = new AdDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AdDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> table : TABLES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getSimpleName())
                    .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : table.getDeclaredFields()) {
                // Static constants and synthetic fields hold no row data, so they get no column.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                Class<?> t = field.getType();
                // int, long, boolean and short map to INTEGER, float and double to REAL, and
                // anything else (String, boxed types, lists) to TEXT; for example, AdSettingBean
                // yields _id INTEGER PRIMARY KEY AUTOINCREMENT plus lastTotalTime INTEGER and
                // currentTotalTime INTEGER.
                String type = t == int.class || t == long.class || t == boolean.class || t == short.class ? "INTEGER"
                        : t == float.class || t == double.class ? "REAL" : "TEXT";
                sql.append(", ").append(field.getName()).append(' ').append(type);
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table.getSimpleName());
        }
        onCreate(db);
    }

    public Cursor query(Class<?> table, String selection, String[] selectionArgs) {
        // Null columns select every column; the caller owns the returned Cursor and must close it.
        return getReadableDatabase().query(table.getSimpleName(), null, selection, selectionArgs, null, null, null);
    }

    public long insert(Class<?> table, ContentValues values) {
        return getWritableDatabase().insert(table.getSimpleName(), null, values);
    }

    public int update(Class<?> table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table.getSimpleName(), values, whereClause, whereArgs);
    }

    public int delete(Class<?> table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table.getSimpleName(), whereClause, whereArgs);
    }
}
