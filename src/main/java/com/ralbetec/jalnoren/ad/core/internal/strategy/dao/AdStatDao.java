/*
 * Stores AdStatBean records in the SQLite table ad_stat, one row per id, with the whole bean
 * serialized to JSON in the content column. insertOrUpdate caps the table by wiping it once it
 * reaches MAX_SIZE rows, then updates the row with the same id or inserts a new one. queryAll
 * parses every stored JSON string back into beans. All public data methods synchronize on the DAO
 * object, so the nested calls to clean and exists from insertOrUpdate re-enter the same lock.
 * delete and insertOrUpdate report failures as -1 instead of throwing.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdStatBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDao;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdStatDao extends BaseDao {

    private static AdStatDao instance;
    /**
     * Row count at which insertOrUpdate clears the whole table before writing; for example, with
     * 20 rows stored, the next write empties the table and leaves only the new row.
     */
    private int MAX_SIZE = 20;

    public AdStatDao(BaseDBHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Returns the first instance created; the dbHelper passed on later calls is ignored.
     */
    public static AdStatDao getInstance(BaseDBHelper dbHelper) {
        if (instance == null) {
            instance = new AdStatDao(dbHelper);
        }

        return instance;
    }

    public synchronized int delete(AdStatBean adStatBean) {
        try {
            if (getWritableDatabase() == null || adStatBean == null) {
                return -1;
            }
            // Deletes by id and returns the number of rows removed, or -1 when the database or
            // bean is null or the delete throws.
            return getWritableDatabase().delete(Table.TABLE_NAME, Table.ID + "=?", new String[] { adStatBean.id });
        } catch (Throwable e) {
            return -1;
        }
    }

    public synchronized void clean() {
        try {
            if (getWritableDatabase() == null) {
                return;
            }
            getWritableDatabase().delete(Table.TABLE_NAME, null, null);
        } catch (Throwable e) {
        }
    }

    public synchronized boolean exists(String uid) {
        boolean result = false;
        Cursor cursor = null;

        try {
            // True as soon as any row with this id exists; errors are printed and count as not
            // found.
            cursor = getReadableDatabase().rawQuery("SELECT " + Table.ID + " FROM " + Table.TABLE_NAME + " WHERE " + Table.ID + "=?", new String[] { uid });
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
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
        return result;
    }

    public synchronized long insertOrUpdate(AdStatBean dailyReportBean) {
        if (getWritableDatabase() == null) {
            return -1;
        }
        Cursor cursor = null;
        try {
            //数量大于限定值，先清空，再插入
            cursor = getReadableDatabase().rawQuery("SELECT * FROM " + Table.TABLE_NAME, null);
            // The count comes from the size of a full SELECT; if that query fails, the catch below
            // lets the write go ahead without trimming.
            int totalCount = cursor.getCount();
            if (totalCount >= MAX_SIZE) {
                clean();
            }
        } catch (Throwable e) {

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore) {}
            }
        }

        try {
            ContentValues values = new ContentValues();
            values.put(Table.ID, dailyReportBean.id);
            // The id is kept both in its own column, which is used for lookup, and inside the
            // JSON.
            values.put(Table.REQUEST_CONTENT, JsonUtil.toJson(dailyReportBean));

            // Returns the number of rows updated when the id is already stored, otherwise the new
            // row id.
            if (exists(dailyReportBean.id)) {
                return getWritableDatabase().update(Table.TABLE_NAME, values, Table.ID + " = ?", new String[] { dailyReportBean.id });
            } else {
                return getWritableDatabase().insert(Table.TABLE_NAME, null, values);
            }
        } catch (Throwable e) {
            return -1;
        }
    }

    public synchronized List<AdStatBean> queryAll() {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("SELECT * FROM " + Table.TABLE_NAME, null);
            // Returns null rather than an empty list when the table is empty or the query fails;
            // rows whose content is empty or parses to null are skipped.
            if (cursor != null && cursor.getCount() > 0) {
                List<AdStatBean> list = new ArrayList<AdStatBean>();
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(Table.ID));
                    String content = cursor.getString(cursor.getColumnIndex(Table.REQUEST_CONTENT));
                    if (!TextUtils.isEmpty(content)) {
                        AdStatBean s = JsonUtil.fromJson(content, new TypeToken<AdStatBean>() {}.getType());
                        if (s != null) {
                            // The id column overrides whatever id was stored in the JSON.
                            s.id = id;
                            list.add(s);
                        }
                    }
                }
                return list;
            }
        } catch (Exception e) {
            LogUtil.e(()->"AdStatDao", e);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Throwable e) {
            LogUtil.e(()->"AdStatDao", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static class Table {
        public static final String TABLE_NAME = "ad_stat";
        public static final String ID = "id";
        public static final String REQUEST_CONTENT = "content";

        /**
         * There is no key or unique constraint on id, so one row per id relies on insertOrUpdate
         * checking exists first.
         */
        public static final String TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + "(" + ID + " TEXT, " + REQUEST_CONTENT + " TEXT )";
    }
}
