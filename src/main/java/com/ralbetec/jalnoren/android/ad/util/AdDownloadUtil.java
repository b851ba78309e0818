/*
 * Reads and updates ad download records in the local AdDownloadBean table and prunes downloaded
 * video files. Lookups go by type and download URL, and updates go by download id.
 * deleteVideoMoreThan3 keeps the last three type-1 rows in cursor order: it deletes the files of
 * the earlier rows, then removes their table rows by download time.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralbetec.jalnoren.android.ad.bean.AdDownloadBean;
import com.ralbetec.jalnoren.android.ad.db.AdDatabase;

import java.io.File;

public class AdDownloadUtil {

    //通过广告库URL查询对应的广告下载Bean
    public static AdDownloadBean queryAdDownloadBean(Context context, int type, String downloadUrl) {
        AdDownloadBean adDownloadBean = null;
        Cursor cursor = null;
        try {
            String[] args = {String.valueOf(type), downloadUrl};
            // Matches on both type and URL; the URL is passed as a LIKE pattern, so any '%' or '_'
            // it contains acts as a wildcard.
            cursor = AdDatabase.getInstance(context.getApplicationContext()).query(AdDownloadBean.class, "type like ? and downloadUrl like ?", args);
            // With several matches the last row in cursor order is returned; no match, or an
            // exception, gives null.
            if (cursor != null && cursor.moveToLast()) {
                adDownloadBean = new AdDownloadBean();
                adDownloadBean.setDownloadId(cursor.getLong(cursor.getColumnIndex("downloadId")));
                adDownloadBean.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                adDownloadBean.setPath(cursor.getString(cursor.getColumnIndex("path")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adDownloadBean;
    }

    //更新对应的广告下载Bean
    public static void updateAdDownloadBean(Context context, long downloadId, ContentValues contentValues) {
        String[] args = {String.valueOf(downloadId)};
        // Writes only the columns the caller put into contentValues, on every row with that
        // download id.
        AdDatabase.getInstance(context.getApplicationContext()).update(AdDownloadBean.class, contentValues, "downloadId like ?", args);
    }

    /**
     * Prunes type-1 rows, leaving the last three in cursor order; with fewer than four rows
     * nothing is deleted.
     */
    public static void deleteVideoMoreThan3(Context context) {
        long deleteTime= 0L;
        Cursor cursor = null;
        try {
            String[] args = {String.valueOf(1)};
            cursor = AdDatabase.getInstance(context.getApplicationContext()).query(AdDownloadBean.class, "type like ?", args);
            if (cursor != null) {
                // Position count-4 is the newest row to remove; with 5 rows it is position 1, so
                // positions 1 and 0 are removed and positions 2 to 4 are kept.
                int numberLastNumber=cursor.getCount()-4;
                //设置游标到倒数第四条，保留最新的三条
                if (numberLastNumber>=0&&cursor.moveToPosition(numberLastNumber)){
                    do{
                        // The cutoff is the downloadTime of the first visited row, the one at
                        // count-4; if that value is 0, the next earlier row's time is tried.
                        if (0L==deleteTime){
                            deleteTime=cursor.getLong(cursor.getColumnIndex("downloadTime"));
                        }
                        String path = cursor.getString(cursor.getColumnIndex("path"));
                        // Rows with an empty path have no file to delete but still fall under the
                        // time cutoff below.
                        if (!TextUtils.isEmpty(path)) {
                            // 查询到所有的Vidio文件
                            File file=new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }while (cursor.moveToPrevious());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Rows are removed by time, not by position, so every type-1 row with downloadTime at or
        // before the cutoff goes, including rows the loop did not visit.
        if (0L!=deleteTime){
            String[] args = {String.valueOf(1), String.valueOf(deleteTime)};
            AdDatabase.getInstance(context.getApplicationContext()).delete(AdDownloadBean.class, "type like ? and downloadTime <= ?", args);
        }
    }
}
