/*
 * Records which fill ids each ad place has already used today, under a key of the current date, an
 * underscore and the fill config MD5. Inserts check for an existing record first, so the same
 * place, key and fill id is stored once. checkAdFillRecordBean, run once per start, deletes a
 * place's records from other days or configs when no record exists for the current key.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralbetec.jalnoren.android.ad.bean.AdFillRecordBean;
import com.ralbetec.jalnoren.android.ad.db.AdDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述: 每个广告位智能填充一次，该类用来验证记录
 */
public class AdFillRecordUtil {

    /**
     * 启动一次检视一次是否该广告位是否需要清理记录
     */
    public static void checkAdFillRecordBean(Context context,int placeID,String advFillConfigMD5){
        Cursor cursor = null;
        boolean isFound=false;
        // The key changes when either the day or the config MD5 changes, so a new day or a new
        // config starts an empty set of records.
        String timeStampMd5=timeToDate()+"_"+advFillConfigMD5;
        try {
            String[] args = {
                    String.valueOf(placeID),
                    timeStampMd5
            };
            cursor = AdDatabase.getInstance(context.getApplicationContext()).query(AdFillRecordBean.class, "placeId like ? and timeStampMd5 like ?", args);
            if (cursor!=null&&cursor.moveToFirst()) {
                isFound=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!isFound){
            // The delete keeps rows whose key equals the current one and removes all other keys
            // for this place; it runs only when no row has the current key.
            deleteAdFillRecordBean(context,placeID,timeStampMd5);
        }
    }
    //通过广告库bean查询对应的广告填充记录Bean,默认为false，未找到为true
    public static boolean queryAdFillRecordBean(Context context, int placeID,String advFillConfigMD5,int fillId) {
        Cursor cursor = null;
        boolean isFound=false;
        try {
            String[] args = {
                    String.valueOf(placeID),
                    timeToDate()+"_"+advFillConfigMD5,
                    String.valueOf(fillId)
            };
            // All three values must match; the date part comes from the device's current local
            // date.
            cursor = AdDatabase.getInstance(context.getApplicationContext()).query(AdFillRecordBean.class, "placeId like ? and timeStampMd5 like ? and fillId like ?", args);
            if (cursor!=null&&cursor.moveToFirst()) {
                isFound=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result is inverted: true means no record exists yet, which is the case
        // insertAdFillRecordBean inserts on.
        return !isFound;
    }
    //记录不存在时插入广告填充记录Bean
    public static void insertAdFillRecordBean(Context context, int placeID,String advFillConfigMD5,int fillId) {
        //数据不存在才插
        if (queryAdFillRecordBean(context,placeID,advFillConfigMD5,fillId)){
            // The date is read again here, so an insert made just after midnight can use a
            // different key from the check just before it.
            ContentValues contentValues = new ContentValues();
            contentValues.put("placeId", placeID);
            contentValues.put("timeStampMd5", timeToDate()+"_"+advFillConfigMD5);
            contentValues.put("fillId", fillId);
            AdDatabase.getInstance(context.getApplicationContext())
                    .insert(AdFillRecordBean.class, contentValues);
        }

    }
    //通过广告库bean将对应的广告填充记录Bean删除
    public static void deleteAdFillRecordBean(Context context, int placeID,String timeStampMd5) {
        String[] args = {
                String.valueOf(placeID),
                timeStampMd5
        };
        // Uses "<>" on the key, so it deletes every record of this place except those with the
        // given key.
        AdDatabase.getInstance(context.getApplicationContext())
                .delete(AdFillRecordBean.class,"placeId like ? and timeStampMd5 <> ?", args);
    }
    //将时间戳转化为年月日
    private static String timeToDate(){
    // Produces a key part such as "2020-01-31" in the default time zone; a new formatter is made
    // on each call.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
    return simpleDateFormat.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
}
}
