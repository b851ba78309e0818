/*
 * Keeps one settings record in a private SQLite table behind this content provider: an activity
 * count, last and top activity names, an exit time and a filter flag. The static helpers read the
 * record through the content resolver, change one part of it, delete every row and insert the
 * rebuilt record. The provider side opens the database in onCreate, empties it there, and then
 * serves query, insert and delete from the shared db handle without looking at selections. The
 * content URI is the application package name plus a fixed authority suffix and the table name.
 */
package com.ralbetec.android.modulebase.library.helper;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.bean.SettingProviderBean;

public class SettingProvider extends ContentProvider {

    /**
     * Names both the SQLite table and the last path segment of the content URI.
     */
    private static final String TABLE_NAME = "setting";
    private static final String DATABASE_NAME = "SettingProviderDb";
    /**
     * A stored database with a lower version goes through onUpgrade when opened.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Opened in onCreate and shared by query, insert and delete, which all assume that open
     * succeeded.
     */
    private SQLiteDatabase db;

    /**
     * Reads only the first row and copies each column that is present into a new bean. Returns
     * null when there is no row, the cursor is null or the query throws, and closes the cursor in
     * every case.
     */
    @Nullable
    public static SettingProviderBean getSettingProviderBean(Context context) {
        SettingProviderBean settingProviderBean = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(getUri(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                settingProviderBean = new SettingProviderBean();
                int index;
                // An index of -1 means the column is absent, so that field keeps whatever the new
                // bean holds.
                if ((index = cursor.getColumnIndex("activityExistCount")) != -1) {
                    settingProviderBean.setActivityExistCount(cursor.getInt(index));
                }

                if ((index = cursor.getColumnIndex("lastActivity")) != -1) {
                    settingProviderBean.setLastActivity(cursor.getString(index));
                }

                if ((index = cursor.getColumnIndex("topActivity")) != -1) {
                    settingProviderBean.setTopActivity(cursor.getString(index));
                }

                if ((index = cursor.getColumnIndex("outTime")) != -1) {
                    settingProviderBean.setOutTime(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("blueFilter")) != -1) {
                    settingProviderBean.setBlueFilter(cursor.getInt(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return settingProviderBean;
    }

    /**
     * Records an activity entering or leaving by adjusting the count, replacing the last activity,
     * replacing the top activity only when the new one is non-empty, and stamping outTime when the
     * count reaches zero.
     */
    public static void setSettingProviderBeanByActivity(Context context, boolean enterActivity, String lastActivity, String topActivity) {
        //表中只保留一条记录，更新前先删除旧记录
        SettingProviderBean settingProviderBean = getSettingProviderBean(context);
        if (settingProviderBean != null) {
            context.getContentResolver().delete(getUri(), null, null);
        } else {
            settingProviderBean = new SettingProviderBean();
            // topActivity is NOT NULL in the schema, so a fresh bean needs a value before it is
            // inserted.
            settingProviderBean.setTopActivity("");
        }

        if (enterActivity) {
            // Counts up by one, falling back to 1 if the sum is below 1: 2 becomes 3, while a sum
            // that has wrapped negative gives 1.
            settingProviderBean.setActivityExistCount(settingProviderBean.getActivityExistCount() + 1 >= 1 ? settingProviderBean.getActivityExistCount() + 1 : 1);
        } else {
            // Counts down but never below zero: 1 becomes 0, and a count already at 0 stays 0.
            settingProviderBean.setActivityExistCount(settingProviderBean.getActivityExistCount() - 1 >= 0 ? settingProviderBean.getActivityExistCount() - 1 : 0);
        }

        // A null or empty name is stored as an empty string because lastActivity is NOT NULL.
        settingProviderBean.setLastActivity(TextUtils.isEmpty(lastActivity) ? "" : lastActivity);
        if (!TextUtils.isEmpty(topActivity)) {
            settingProviderBean.setTopActivity(topActivity);
        }

        // Zero means no activity remains; for example, leaving the only open one takes the count
        // from 1 to 0 and stamps the epoch milliseconds. Otherwise the earlier outTime is carried
        // over.
        if (settingProviderBean.getActivityExistCount() == 0) {
            settingProviderBean.setOutTime(String.valueOf(System.currentTimeMillis()));
        }

        // Every column except outTime is NOT NULL, so each must carry a value or the row is not
        // written.
        ContentValues contentValues = new ContentValues();
        contentValues.put("activityExistCount", settingProviderBean.getActivityExistCount());
        contentValues.put("lastActivity", settingProviderBean.getLastActivity());
        contentValues.put("topActivity", settingProviderBean.getTopActivity());
        contentValues.put("outTime", settingProviderBean.getOutTime());
        contentValues.put("blueFilter", settingProviderBean.getBlueFilter());
        try {
            context.getContentResolver().insert(getUri(), contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the filter flag to 1 when ischange is true and 0 otherwise, and keeps the other fields
     * of the current record.
     */
    public static void setSettingProviderBeanByBlueFilter(Context context, boolean ischange) {
        //表中只保留一条记录，更新前先删除旧记录
        SettingProviderBean settingProviderBean = getSettingProviderBean(context);
        if (settingProviderBean != null) {
            context.getContentResolver().delete(getUri(), null, null);
        } else {
            // Both text columns are NOT NULL, so a fresh bean gets empty strings before it is
            // written.
            settingProviderBean = new SettingProviderBean();
            settingProviderBean.setLastActivity("");
            settingProviderBean.setTopActivity("");
        }

        if (ischange) {
            settingProviderBean.setBlueFilter(1);
        } else {
            settingProviderBean.setBlueFilter(0);
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("activityExistCount", settingProviderBean.getActivityExistCount());
        contentValues.put("lastActivity", settingProviderBean.getLastActivity());
        contentValues.put("topActivity", settingProviderBean.getTopActivity());
        contentValues.put("outTime", settingProviderBean.getOutTime());
        contentValues.put("blueFilter", settingProviderBean.getBlueFilter());
        try {
            context.getContentResolver().insert(getUri(), contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps outTime with the current epoch milliseconds and rewrites the record with its other
     * fields unchanged.
     */
    public static void setSettingProviderBeanByOutTime(Context context) {
        //表中只保留一条记录，更新前先删除旧记录
        SettingProviderBean settingProviderBean = getSettingProviderBean(context);
        if (settingProviderBean != null) {
            context.getContentResolver().delete(getUri(), null, null);
        } else {
            settingProviderBean = new SettingProviderBean();
            settingProviderBean.setLastActivity("");
            settingProviderBean.setTopActivity("");
        }

        settingProviderBean.setOutTime(String.valueOf(System.currentTimeMillis()));

        ContentValues contentValues = new ContentValues();
        contentValues.put("activityExistCount", settingProviderBean.getActivityExistCount());
        contentValues.put("lastActivity", settingProviderBean.getLastActivity());
        contentValues.put("topActivity", settingProviderBean.getTopActivity());
        contentValues.put("outTime", settingProviderBean.getOutTime());
        contentValues.put("blueFilter", settingProviderBean.getBlueFilter());
        try {
            context.getContentResolver().insert(getUri(), contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the URI and selection and removes every row, returning how many were removed, or 0
     * if the delete throws.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count = 0;
        try {
            count = db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and that value then
        // becomes the id in the returned URI.
        long rowId = db.insert(TABLE_NAME, "", values);
        return ContentUris.withAppendedId(getUri(), rowId);
    }

    /**
     * Opens or creates the database and then empties the table, so each new provider instance
     * starts with no record. Returns true only when that delete succeeds.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        /**
         * 创建或打开一个可读写的数据库
         */
        db = dbHelper.getWritableDatabase();
        boolean flag = false;
        if (db != null) {
            try {
                db.delete(TABLE_NAME, null, null);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Acquires a client for the settings URI; the caller owns it and must release it.
     */
    private static ContentProviderClient getContentProviderClient(Context context) {
        return context.getContentResolver().acquireContentProviderClient(getUri());
    }

    /**
     * The authority is taken from the package name of ModuleManager's application context, not
     * from any context a caller passes in.
     */
    private static Uri getUri() {
        return Uri.parse("content://" + ModuleManager.getAppContext().getPackageName() + ".provider.SettingProvider" + "/" + TABLE_NAME);//Uri.parse() 就是用来解析一个类型为 String 的 URI 并返回一个 Uri 对象
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Projection, selection and sort order are ignored, so the cursor holds all columns of
        // every row, and the caller must close it.
        return db.query(TABLE_NAME, null, null,
                null, null, null, null);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Reports no rows changed; the static setters replace the record with a delete and an
        // insert instead.
        return 0;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id autoincrements, so each rewrite of the record gets a new id.
            String sql = " CREATE TABLE " + TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + " activityExistCount INTEGER NOT NULL, "
                    + " lastActivity TEXT NOT NULL, "
                    + " topActivity TEXT NOT NULL, "
                    + " outTime TEXT, "
                    + " blueFilter INTEGER NOT NULL);";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The table is dropped rather than migrated, so an upgrade loses the stored record
            // before onCreate rebuilds the schema.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
