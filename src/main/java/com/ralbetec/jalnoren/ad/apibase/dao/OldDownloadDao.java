/*
 * Reads ad download records from the AdDownloadBean table into AdDownloadBean objects. exists
 * checks for a database file named after the table, while queryAll goes through the shared
 * AdDatabaseHelper; both are static synchronized, so calls share one class lock and never run at
 * once.
 */
package com.ralbetec.jalnoren.ad.apibase.dao;

import android.content.Context;
import android.database.Cursor;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OldDownloadDao {



    /**
     * Returns true if Context.getDatabasePath resolves a file named by Table.TABLE_NAME that
     * exists; any failure gives false.
     */
    public synchronized static boolean exists(Context context) {
        try {
            return context.getDatabasePath(Table.TABLE_NAME).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds one bean per row in cursor order and never returns null: a null or empty cursor gives
     * an empty list, and any error stops reading, so the list holds only the rows read before it.
     * Errors are logged; an OutOfMemoryError only requests garbage collection.
     */
    public synchronized static List<AdDownloadBean> queryAll(final Context context) {
        List<AdDownloadBean> list = new ArrayList<AdDownloadBean>();
        Cursor cursor = null;
        try {
            // Null selection and arguments fetch every row; the helper returns null if opening or
            // querying failed.
            cursor = AdDatabaseHelper.getDefault(context).query(Table.TABLE_NAME, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AdDownloadBean bean = new AdDownloadBean();
                    // Columns are looked up by name from Table, so their position in the stored
                    // table does not matter.
                    int type = cursor.getInt(cursor.getColumnIndex(Table.TYPE));
                    String uniqueId = cursor.getString(cursor.getColumnIndex(Table.UNIQUE_ID));
                    long downloadId = cursor.getLong(cursor.getColumnIndex(Table.DOWNLOAD_ID));
                    String downloadUrl = cursor.getString(cursor.getColumnIndex(Table.DOWNLOAD_URL));
                    String path = cursor.getString(cursor.getColumnIndex(Table.PATH));
                    int state = cursor.getInt(cursor.getColumnIndex(Table.STATE));
                    long downloadTime = cursor.getLong(cursor.getColumnIndex(Table.DOWNLOAD_TIME));
                    String startDownloadUrl = cursor.getString(cursor.getColumnIndex(Table.START_DOWNLOAD_URL));
                    String downloadedUrl = cursor.getString(cursor.getColumnIndex(Table.DOWNLOADED_URL));
                    String startInstallUrl = cursor.getString(cursor.getColumnIndex(Table.START_INSTALL_URL));
                    String installedUrl = cursor.getString(cursor.getColumnIndex(Table.INSTALLED_URL));

                    bean.type = type;
                    bean.uniqueId = uniqueId;
                    bean.downloadId = downloadId;
                    bean.downloadUrl = downloadUrl;
                    bean.path = path;
                    bean.state = state;
                    bean.downloadTime = downloadTime;
                    bean.startDownloadUrl = startDownloadUrl;
                    bean.downloadedUrl = downloadedUrl;
                    bean.startInstallUrl = startInstallUrl;
                    bean.installedUrl = installedUrl;
                    list.add(bean);
                }
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e(() -> "DownloadDao", e);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Throwable e) {
            LogUtil.e(() -> "DownloadDao", e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }



    /**
     * These names must match the stored column names exactly, since queryAll looks each one up by
     * name.
     */
    public static class Table {
        public static final String TABLE_NAME = "AdDownloadBean";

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
    }
}
