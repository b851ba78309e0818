/*
 * Process-wide SQLiteOpenHelper for the ad database file, created lazily and read through a
 * generic table query that returns null instead of throwing.
 */
package com.ralbetec.jalnoren.ad.apibase.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDatabaseHelper extends SQLiteOpenHelper {

    public static String DATABASE_NAME = "advertisement.db";
    public static final String DATABASE_NAME2 = "advertisement2.db";
    private static final int DATABASE_VERSION = 19;
     /**
      * volatile so the double-checked lock in getDefault publishes a fully built helper to other
      * threads.
      */
     private static  volatile AdDatabaseHelper instance = null;

     public static AdDatabaseHelper getDefault(Context mContext) {
         if (instance == null) {
             synchronized (AdDatabaseHelper.class) {
                 if (instance == null) {
                     instance = new AdDatabaseHelper(mContext);
                 }
             }
         }
         return instance;
     }

     /**
      * Opens DATABASE_NAME2 at version 19 and keeps only the application context, so the singleton
      * does not hold onto an Activity.
      */
     private AdDatabaseHelper(Context mContext) {
         super(mContext.getApplicationContext(), DATABASE_NAME2, null,
                 DATABASE_VERSION);
     }

     @Override
     public void onCreate(SQLiteDatabase db) {

     }

     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

     }

     /**
      * Selects all columns of the rows matching whereClause, where null matches every row; on any
      * error it prints the trace and returns null, and the caller owns closing the returned
      * Cursor.
      */
     public Cursor query(String tableName, String whereClause, String[] whereArgs) {
         try {
             SQLiteDatabase database = getReadableDatabase();
             return database.query(tableName, null, whereClause, whereArgs, null, null, null);
         } catch (Exception ex) {
             ex.printStackTrace();
         }
         return null;
     }
 }
