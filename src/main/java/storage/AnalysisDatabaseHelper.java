/*
 * Opens one SQLite database file through a lazily created singleton helper, built with the
 * application context from ApplicationHolder. getDatabase opens and caches a writable handle on
 * its first call and returns that same handle afterwards, or null if creating the helper or
 * opening the database failed. A new file gets the five SchemaSql statements. Any version increase
 * drops two tables and runs those five statements again.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.android.analysis.sharjah.SchemaSql;
import com.ralbetec.android.analysis.sharjah.util.ApplicationHolder;

public class AnalysisDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes existing installs run onUpgrade, which loses the rows of the two
     * dropped tables.
     */
    private static final int DATABASE_VERSION = 6;  //version6
    private static final String DATABASE_NAME = "sharjah.db";
    private static AnalysisDatabaseHelper instance;
    private static SQLiteDatabase database;

    /**
     * 获取可写数据库实例
     */
    public synchronized static SQLiteDatabase getDatabase() {
        if (database == null && getInstance()!=null) {
            try {
                // Exceptions are only printed, so the field stays null and the next call tries
                // again.
                database = getInstance().getWritableDatabase();
            } catch(Exception e){e.printStackTrace();}
        }
        return database;
    }

    private synchronized static AnalysisDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (AnalysisDatabaseHelper.class) {
                if (instance == null) {
                    try {
                        instance = new AnalysisDatabaseHelper();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase mSQLiteDatabase) {
        // Errors are printed and swallowed, so a failed statement leaves the schema partly created
        // without failing the open.
        try {
            if (mSQLiteDatabase != null) {
                mSQLiteDatabase.execSQL(SchemaSql.CREATE_SQL_1);
                mSQLiteDatabase.execSQL(SchemaSql.CREATE_SQL_2);
                mSQLiteDatabase.execSQL(SchemaSql.CREATE_SQL_3);
                mSQLiteDatabase.execSQL(SchemaSql.CREATE_SQL_4);
                mSQLiteDatabase.execSQL(SchemaSql.CREATE_SQL_5);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (db != null) {
                if (newVersion > oldVersion) {
                    // Only these two tables are dropped before all five statements run again.
                    db.execSQL("drop table if exists page_infos");
                    db.execSQL("drop table if exists user_behavior");
                    db.execSQL(SchemaSql.CREATE_SQL_1);
                    db.execSQL(SchemaSql.CREATE_SQL_2);
                    db.execSQL(SchemaSql.CREATE_SQL_3);
                    db.execSQL(SchemaSql.CREATE_SQL_4);
                    db.execSQL(SchemaSql.CREATE_SQL_5);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 私有构造方法, 传入参数
     */
    private AnalysisDatabaseHelper() {
        super(ApplicationHolder.getApplication().getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }
}
