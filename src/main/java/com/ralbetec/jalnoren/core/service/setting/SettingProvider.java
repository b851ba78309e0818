/*
 * Keeps app settings in one SQLite table and serves that table through a content provider.
 * onCreate opens the database through the nested SettingDbHelper, and the query, insert and delete
 * overrides then act on the whole setting table whatever URI or selection they receive.
 * loadSettings is the reading side: it acquires a client for the same URI, copies
 * activityExistCount and blueFilter of the first row into a SettingInfo, and closes the cursor and
 * the client in every case.
 */
package com.ralbetec.jalnoren.core.service.setting;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralbetec.jalnoren.core.AppHolder;

public class SettingProvider extends ContentProvider {

    private SQLiteDatabase database;

    public SettingProvider(){

    }

    private static Uri getSettingUri() {
        return Uri.parse("content://" + AppHolder.getContext().getPackageName() + ".provider.SettingProvider/setting");
    }

    private static ContentProviderClient acquireClient(Context context) {
        return context.getContentResolver().
                acquireContentProviderClient(getSettingUri());
    }

    /**
     * Returns null when no provider answers the URI, or when the query fails or gives no row; rows
     * after the first are ignored. If a column is missing, getColumnIndex gives -1 and getInt then
     * throws. The exception is only printed, so a SettingInfo whose later fields were never set is
     * returned.
     */
    public static SettingInfo loadSettings(Context context) {
        ContentProviderClient client = acquireClient(context);
        if (client == null) return null;

        Cursor cursor = null;
        SettingInfo oreReadSetting = null;
        try {
            cursor = client.query(getSettingUri(), null,
                    null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                oreReadSetting = new SettingInfo();
                int activityExistCountIndex = cursor.getColumnIndex("activityExistCount");
                int blueFilterIndex = cursor.getColumnIndex("blueFilter");
                oreReadSetting.setActivityExistCount(cursor.getInt(activityExistCountIndex));
                oreReadSetting.setBlueFilter(cursor.getInt(blueFilterIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // ContentProviderClient.close exists from API 24; older releases free the client with
            // release.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.close();
            } else {
                client.release();
            }
        }

        return oreReadSetting;
    }

    @Override
    public boolean onCreate() {
        // provider 启动
        Context context = getContext();
        // 创建一个数据库帮助类对象
        SettingDbHelper helper = new SettingDbHelper(context);
        // 获取一个用于操作数据库的实例
        database = helper.getWritableDatabase();
        return (database != null);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Ignores the uri, projection, selection, arguments and sort order, and always returns
        // every column of every row.
        return database.query(SettingDbHelper.TABLE_SETTING, null, null, null, null, null, null);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        long rowID = database.insert(SettingDbHelper.TABLE_SETTING, "", contentValues);
        // SQLiteDatabase.insert returns -1 when the insert fails, for example when
        // activityExistCount or blueFilter is missing and breaks NOT NULL, so the URI then ends in
        // /-1.
        return ContentUris.withAppendedId(getSettingUri(), rowID);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count = 0;
        try {
            // The null where clause deletes every row; if the delete throws, 0 is returned.
            count = database.delete(SettingDbHelper.TABLE_SETTING, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    private static class SettingDbHelper extends SQLiteOpenHelper {
        //定义数据库相关信息 包括 数据库名称，数据库版本，数据表名称，数据表字段

        private static final String DATABASE_NAME = "SettingProviderDb";  //数据库名称
        private static final int DATABASE_VERSION = 1;  //数据库版本
        private static final String TABLE_SETTING = "setting";  //数据表名称
        //数据表字段
        private static final String SettingTable_create = " CREATE TABLE "
                + TABLE_SETTING + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
                + " activityExistCount INTEGER NOT NULL" + ", "
                + " blueFilter INTEGER NOT NULL" + ");";

        SettingDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SettingTable_create);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Raising DATABASE_VERSION makes this run on existing databases, which drops every
            // stored setting before the table is rebuilt.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTING);
            onCreate(db);
        }
    }
}
