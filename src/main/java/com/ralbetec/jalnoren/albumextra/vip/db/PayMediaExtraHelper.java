/*
 * Reads and upserts PayMediaExtraBean rows through DatabaseManager, with albumID plus type as the
 * lookup key. put first calls get, then either update or save, so the bean's key must be set
 * before put. Every failure prints a stack trace and returns quietly. get returns null both when
 * there is no row and when the lookup throws.
 */
package com.ralbetec.jalnoren.albumextra.vip.db;

import android.content.ContentValues;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.IDatabase;
import com.ralbetec.jalnoren.albumextra.vip.db.pojo.PayMediaExtraBean;

/**
 * Keeps one PayMediaExtraBean row per albumID and type. Errors are printed and swallowed.
 */
public class PayMediaExtraHelper {

    public static PayMediaExtraBean get(String albumID, int type) {
        try {
            // type is passed as text because the where arguments are strings.
            return DatabaseManager.where("albumID = ? and type = ?", albumID, "" + type)
                    .findLast(PayMediaExtraBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inserts the bean, or rewrites the stored row of its albumID and type.
     */
    public static void put(PayMediaExtraBean bean) {
        try {
            // get swallows its own errors, so a failed lookup reads as "no row" and leads to save.
            if (get(bean.getAlbumID(), bean.getType()) != null) {
                update(bean);
            } else {
                bean.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the stored row of the bean's albumID and type; inserts nothing when there is none.
     */
    public static void update(PayMediaExtraBean bean) {
        try {
            ContentValues values = new ContentValues();
            values.put("mediaID", bean.getMediaID());
            values.put("refPrice", bean.getRefPrice());
            values.put("publishType", bean.getPublishType());
            values.put("albumPrice", bean.getAlbumPrice());
            IDatabase database = DatabaseManager.getInstance().getIDatabaseForClass(PayMediaExtraBean.class);
            // albumID and type are left out of values because they only pick the rows; every row
            // with that key gets the four columns.
            database.updateAll(PayMediaExtraBean.class, values, "albumID = ? and type = ?",
                    bean.getAlbumID(), "" + bean.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
