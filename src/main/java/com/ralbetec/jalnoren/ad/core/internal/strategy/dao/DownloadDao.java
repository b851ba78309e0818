/*
 * Keeps a record per ad download in the SQLite table ad_download, keyed by an autoincrement _id.
 * Each record also carries a type, a uniqueId, a download id, the URL, the local file path, a
 * download time and four tracking URLs. Rows enter through either insert overload, are found again
 * by queryAdDownloadBean or listed by queryAll, and are changed by the two update methods, which
 * match either the download id or the _id. For type 1 rows, deleteVideoMoreThan3 first deletes
 * local files and then removes rows through delete. The insert, query and delete(int, long)
 * methods lock on the DAO object.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDao;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.database.sqlite.SQLiteException;

public class DownloadDao extends BaseDao {

    private static DownloadDao instance;

    public DownloadDao(BaseDBHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Returns the first instance created; dbHelper arguments on later calls are ignored.
     */
    public static DownloadDao getInstance(BaseDBHelper dbHelper) {
        if (instance == null) {
            instance = new DownloadDao(dbHelper);
        }

        return instance;
    }

    public void delete(int type, long endTime) {
        synchronized (this) {
            try {
                if (getWritableDatabase() == null) {
                    return;
                }
                // A like with no wildcard acts as an equality test here, so only rows of exactly
                // this type whose downloadTime is at or before endTime are removed; for example,
                // type 1 and endTime 1000 removes type-1 rows timed 1000 or earlier.
                String where = Table.TYPE + " like ? and " + Table.DOWNLOAD_TIME + " <= ?";

                String[] selectionArgs = { String.valueOf(type), String.valueOf(endTime) };

                // Errors, including a null database, are swallowed, so the caller cannot tell
                // whether anything was removed.
                getWritableDatabase().delete(Table.TABLE_NAME, where, selectionArgs);
            } catch (Throwable e) {
            }
        }
    }

    public void deleteVideoMoreThan3() {
        String where = Table.TYPE + " like ?";
        String[] selectionArgs = { String.valueOf(1) };
        Cursor cursor = null;
        long deleteTime = 0L;
        try {
            cursor = getReadableDatabase().query(Table.TABLE_NAME, null, where, selectionArgs, null, null, null);
            // With more than three type-1 rows, the walk starts at position count-4 and moves back
            // to position 0, so every row except the last three in cursor order is visited; for
            // example, with 5 rows it visits positions 1 and 0 and keeps 2, 3 and 4. With three or
            // fewer rows, nothing is visited.
            if (cursor != null && 3 < cursor.getCount() && cursor.moveToPosition(cursor.getCount() - 4)) {
                do {
                    //只需要查找最新的一个时间
                    if (0l == deleteTime) {
                        // Only the first visited row, at position count-4, supplies the cutoff
                        // that delete later applies to every type-1 row with a downloadTime at or
                        // before it.
                        deleteTime = cursor.getLong(cursor.getColumnIndex(Table.DOWNLOAD_TIME));
                    }
                    String localPath = cursor.getString(cursor.getColumnIndex(Table.PATH));
                    //删除本地视频
                    if (!TextUtils.isEmpty(localPath)) {
                        // Each visited row's local file is removed from disk before any database
                        // row is deleted; empty paths and files that do not exist are skipped.
                        File file = new File(localPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } while (cursor.moveToPrevious());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Rows are deleted only after the cursor is closed, and only when a cutoff was read; a
        // stored downloadTime of 0 looks the same as no cutoff and skips the row delete.
        if (0l != deleteTime) {
            delete(1, deleteTime);
        }
    }

    /**
     * Copies the bean's type, ids, URLs, path and download time into a new row and returns its
     * _id, or -1 for a null database, a null bean or a failed insert.
     */
    public synchronized long insert(AdDownloadBean adDownloadBean) {
        if (getWritableDatabase() == null || adDownloadBean == null) {
            return -1;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(Table.TYPE, adDownloadBean.type);
            values.put(Table.UNIQUE_ID, adDownloadBean.uniqueId);
            values.put(Table.DOWNLOAD_ID, adDownloadBean.downloadId);
            values.put(Table.DOWNLOAD_URL, adDownloadBean.downloadUrl);
            values.put(Table.PATH, adDownloadBean.path);
            values.put(Table.DOWNLOAD_TIME, adDownloadBean.downloadTime);
            values.put(Table.START_DOWNLOAD_URL, adDownloadBean.startDownloadUrl);
            values.put(Table.DOWNLOADED_URL, adDownloadBean.downloadedUrl);
            values.put(Table.START_INSTALL_URL, adDownloadBean.startInstallUrl);
            values.put(Table.INSTALLED_URL, adDownloadBean.installedUrl);

            return getWritableDatabase().insert(Table.TABLE_NAME, null, values);
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Builds the same row as the bean overload, but the download time comes from the clock at
     * insertion and the four tracking URLs come from systemDownloadBean, which must be non-null.
     */
    public synchronized long insert(int type, String uniqueId, long downloadId, String url, String path, SystemDownloadBean systemDownloadBean) {
        if (getWritableDatabase() == null || systemDownloadBean == null) {
            return -1;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(Table.TYPE, type);
            values.put(Table.UNIQUE_ID, uniqueId);
            values.put(Table.DOWNLOAD_ID, downloadId);
            values.put(Table.DOWNLOAD_URL, url);
            values.put(Table.PATH, path);
            values.put(Table.DOWNLOAD_TIME, System.currentTimeMillis());
            values.put(Table.START_DOWNLOAD_URL, systemDownloadBean.getStartDownloadUrl());
            values.put(Table.DOWNLOADED_URL, systemDownloadBean.getDownloadedUrl());
            values.put(Table.START_INSTALL_URL, systemDownloadBean.getStartInstallUrl());
            values.put(Table.INSTALLED_URL, systemDownloadBean.getInstalledUrl());

            return getWritableDatabase().insert(Table.TABLE_NAME, null, values);
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    public synchronized AdDownloadBean queryAdDownloadBean(int type, String uniqueId, String downloadUrl) {
        // Matches by type and uniqueId; when uniqueId is empty, it matches by type and download
        // URL instead, reusing the uniqueId argument slot for the URL.
        String where = Table.TYPE + " like ? and " + Table.UNIQUE_ID + " like ?";
        if (TextUtils.isEmpty(uniqueId)) {
            where = Table.TYPE + " like ? and " + Table.DOWNLOAD_URL + " like ?";
            uniqueId = downloadUrl;
        }

        String[] selectionArgs = { String.valueOf(type), uniqueId };

        AdDownloadBean adDownloadBean = null;

        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(Table.TABLE_NAME, null, where, selectionArgs, null, null, null);

            // If several rows match, the last one in cursor order is returned; null is returned
            // when none match or the query fails. The bean's type and downloadTime are left unset.
            if (cursor != null && cursor.moveToLast()) {
                adDownloadBean = new AdDownloadBean();
                adDownloadBean.uniqueId = cursor.getString(cursor.getColumnIndex(Table.UNIQUE_ID));
                adDownloadBean.downloadId = cursor.getLong(cursor.getColumnIndex(Table.DOWNLOAD_ID));
                adDownloadBean.downloadUrl = cursor.getString(cursor.getColumnIndex(Table.DOWNLOAD_URL));
                adDownloadBean.path = cursor.getString(cursor.getColumnIndex(Table.PATH));
                adDownloadBean.startDownloadUrl = cursor.getString(cursor.getColumnIndex(Table.START_DOWNLOAD_URL));
                adDownloadBean.downloadedUrl = cursor.getString(cursor.getColumnIndex(Table.DOWNLOADED_URL));
                adDownloadBean.startInstallUrl = cursor.getString(cursor.getColumnIndex(Table.START_INSTALL_URL));
                adDownloadBean.installedUrl = cursor.getString(cursor.getColumnIndex(Table.INSTALLED_URL));
                adDownloadBean.state = cursor.getInt(cursor.getColumnIndex(Table.STATE));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return adDownloadBean;
    }

    public synchronized List<AdDownloadBean> queryAll() {
        // Unlike the ad_stat queryAll, this returns an empty list rather than null; each bean gets
        // only its type, download id, path, downloadedUrl and startInstallUrl.
        List<AdDownloadBean> DownloadBeanList = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(Table.TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AdDownloadBean adDownloadBean = new AdDownloadBean();
                    int type = cursor.getInt(cursor.getColumnIndex(Table.TYPE));
                    long downloadId = cursor.getLong(cursor.getColumnIndex(Table.DOWNLOAD_ID));
                    String path = cursor.getString(cursor.getColumnIndex(Table.PATH));
                    String downloadedUrl = cursor.getString(cursor.getColumnIndex(Table.DOWNLOADED_URL));
                    String startInstallUrl = cursor.getString(cursor.getColumnIndex(Table.START_INSTALL_URL));
                    adDownloadBean.type = type;
                    adDownloadBean.downloadId = downloadId;
                    adDownloadBean.path = path;
                    adDownloadBean.downloadedUrl = downloadedUrl;
                    adDownloadBean.startInstallUrl = startInstallUrl;

                    DownloadBeanList.add(adDownloadBean);
                }

            }
        } catch (Exception e) {
            LogUtil.e(()->"DownloadDao", e);
        } catch (OutOfMemoryError oe) {
            // A failure in the middle of the read returns the beans collected so far; out of
            // memory also requests a garbage collection.
            System.gc();
        } catch (Throwable e) {
            LogUtil.e(()->"DownloadDao", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return DownloadBeanList;
    }

    public void updateAdDownloadBean(long downloadId, ContentValues values) {
        // Updates every row whose download id equals downloadId, using like as an equality test on
        // the number; only SQLite errors and a null database, which shows up as a
        // NullPointerException, are caught, and other exceptions propagate.
        String where = Table.DOWNLOAD_ID + " like ?";
        String[] selectionArgs = { String.valueOf(downloadId) };

        try {
            getWritableDatabase().update(Table.TABLE_NAME, values, where, selectionArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch(NullPointerException e) {
            LogUtil.e(()->"getWritableDatabase() returns null");
            e.printStackTrace();
        }
    }

    public void updateAdDownloadBeanWithPk(long pk, ContentValues values) {
        // Works like updateAdDownloadBean but matches the autoincrement _id, so at most one row
        // changes.
        String where = Table.ID + " like ?";
        String[] selectionArgs = { String.valueOf(pk) };

        try {
            getWritableDatabase().update(Table.TABLE_NAME, values, where, selectionArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch(NullPointerException e) {
            LogUtil.e(()->"getWritableDatabase() returns null");
            e.printStackTrace();
        }
    }

    public static class Table {
        public static final String TABLE_NAME = "ad_download";

        public static final String ID = "_id";
        public static final String TYPE = "type";
        public static final String UNIQUE_ID = "uniqueId";
        public static final String DOWNLOAD_ID = "downloadId";
        public static final String DOWNLOAD_URL = "downloadUrl";
        public static final String PATH = "path";
        public static final String STATE = "state";
        public static final String DOWNLOAD_TIME = "downloadTime";
        public static final String START_DOWNLOAD_URL = "startDownloadUrl";
        public static final String DOWNLOADED_URL = "downloadedUrl";
        public static final String START_INSTALL_URL = "startInstallUrl";
        public static final String INSTALLED_URL = "installedUrl";

        /**
         * _id is the only key; uniqueId, downloadId and downloadUrl have no unique constraint, so
         * repeated inserts create duplicate rows, which queryAdDownloadBean resolves by taking the
         * last match.
         */
        public static final String TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + ID + " integer primary key autoincrement not null, " + TYPE + " integer, "
            + UNIQUE_ID + " TEXT, " + DOWNLOAD_ID + " integer, " + DOWNLOAD_URL + " TEXT, " + PATH + " TEXT, " + STATE + " integer, " + DOWNLOAD_TIME
            + " integer, " + START_DOWNLOAD_URL + " TEXT, " + DOWNLOADED_URL + " TEXT, " + START_INSTALL_URL + " TEXT, " + INSTALLED_URL + " TEXT )";
    }
}
