/*
 * Stores and looks up show and click flags per ad record, keyed by type, place id, platform and
 * record URL. Each insert stamps the current time in recordTime, and deleteAdRecordBeanWith24hours
 * removes records whose stamp is at least 24 hours old.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralbetec.jalnoren.android.ad.bean.AdRecordBean;
import com.ralbetec.jalnoren.android.ad.db.AdDatabase;

public class AdRecordUtil {

    //查询对应的广告记录Bean
    public static AdRecordBean queryAdRecordBean(Context context, int type, int placeID, int platform, String url) {
        Cursor cursor = null;
        AdRecordBean adRecordBean=null;
        try {
            String[] args = {
                    String.valueOf(type),
                    String.valueOf(placeID),
                    String.valueOf(platform),
                    String.valueOf(url)
            };
            // A null url becomes the string "null" through String.valueOf, and a URL containing
            // '%' or '_' is matched as a LIKE pattern.
            cursor = AdDatabase.getInstance(context.getApplicationContext()).query(AdRecordBean.class, "type like ? and placeId like ? and platform like ? and recordUrl like ?", args);
            // Only isShow and isClick are filled from the last matching row; no match, or an
            // exception, returns null.
            if (cursor!=null&&cursor.moveToLast()) {
                adRecordBean=new AdRecordBean();
                adRecordBean.setIsShow(cursor.getInt(cursor.getColumnIndex("isShow")));
                adRecordBean.setIsClick(cursor.getInt(cursor.getColumnIndex("isClick")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adRecordBean;
    }
    //插入广告记录Bean
    public static void insertAdRecordBean(Context context,AdRecordBean adRecordBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", adRecordBean.getType());
        contentValues.put("placeId", adRecordBean.getPlaceId());
        contentValues.put("platform", adRecordBean.getPlatform());
        contentValues.put("recordUrl", adRecordBean.getRecordUrl());
        contentValues.put("isShow", adRecordBean.getIsShow());
        contentValues.put("isClick", adRecordBean.getIsClick());
        // recordTime is what the 24-hour cleanup compares against, so it is set here rather than
        // taken from the bean.
        contentValues.put("recordTime", System.currentTimeMillis());
        AdDatabase.getInstance(context.getApplicationContext())
                .insert(AdRecordBean.class, contentValues);
    }
    //删除24小时之前的广告记录
    public static void deleteAdRecordBeanWith24hours(Context context) {
        // 1000*60*60*24 is 86,400,000 ms, which fits in an int; rows stamped at or before now
        // minus one day are deleted.
        String[] args = {String.valueOf(System.currentTimeMillis()-1000*60*60*24)};
       AdDatabase.getInstance(context.getApplicationContext()).delete(AdRecordBean.class, "recordTime <= ?", args);
    }

}
