/*
 * Keeps local view and click counters for ads in the AdAnalyseBean table and uploads them. A view
 * always inserts a new row with viewCount 1. A click looks up the last row matching the ad's eight
 * identifying fields and adds 1 to its clickCount, or inserts a row with clickCount 1 when none
 * matches. postAdAnalyse reads all rows and uploads them on the io scheduler. After a successful
 * upload it deletes only the rows whose _id is at most the largest id it read. A static Disposable
 * stops a second upload from starting while one is running.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.ArrayMap;

import com.ralbetec.jalnoren.android.ad.db.AdDatabase;
import com.ralbetec.jalnoren.android.ad.bean.AdAnalyseBean;
import com.ralbetec.jalnoren.android.ad.bean.AdConfigBean;
import com.ralbetec.jalnoren.android.ad.mvp.AdConfigRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 *     desc   : 广告数据分析、统计上传工具类
 * </pre>
 */
public class AdAnalyseUtil {

    /**
     * Set when an upload subscribes and cleared after it errors or completes; while it is set and
     * not disposed, postAdAnalyse returns without uploading.
     */
    private static Disposable postAdAnalyseDisposable;

    /**
     * 广告展示
     */
    public static void postAdViewCount(Context context, AdAnalyseBean adAnalyseBean) {
        // Views are never merged, so each view becomes its own row with viewCount 1 and clickCount
        // 0.
        insertAdAnalyseBean(context, adAnalyseBean, "view");
    }

    /**
     * 广告点击
     */
    public static void postAdClickCount(Context context, AdAnalyseBean adAnalyseBean) {
        // The returned map always holds exactly one entry, so the loop runs once: key 0 means no
        // matching row was found. For example, a match with _id 7 and clickCount 2 becomes
        // clickCount 3.
        Map<Integer, AdAnalyseBean> adAnalyseBeanMap = queryAdAnalyseBean(context, adAnalyseBean);
        Set<Integer> adAnalyseIds = adAnalyseBeanMap.keySet();
        for (Integer id : adAnalyseIds) {
            if (0 == id) {
                insertAdAnalyseBean(context, adAnalyseBean, "click");
            } else {
                updateAdAnalyseBean(context, id, adAnalyseBeanMap.get(id), "click");
            }
        }
    }

    /**
     * 查询是否存在与该广告对应的广告数据分析
     *
     * @param adAnalyseBean 含有广告数据分析的源数据
     */
    public static Map<Integer, AdAnalyseBean> queryAdAnalyseBean(final Context context, AdAnalyseBean adAnalyseBean) {
        AdAnalyseBean myAdAnalyseBean = null;
        int id = 0;
        Cursor cursor = null;
        try {
            // Every field is compared with LIKE, which in SQLite ignores ASCII case and treats any
            // % or _ inside the values as wildcards; numbers are passed as strings.
            cursor = AdDatabase.getInstance(context.getApplicationContext()).query(
                    AdAnalyseBean.class, "placeID like ? and PlaceName like ? and fillCompanyID like ? "
                            + "and fillAdType like ? and Brand like ? and Title like ? and DescribeInfo like ? "
                            + "and ImageUrl like ?",
                    new String[]{
                            String.valueOf(adAnalyseBean.getPlaceID()),
                            adAnalyseBean.getPlaceName(),
                            String.valueOf(adAnalyseBean.getFillCompanyID()),
                            String.valueOf(adAnalyseBean.getFillAdType()),
                            adAnalyseBean.getBrand(),
                            adAnalyseBean.getTitle(),
                            adAnalyseBean.getDescribeInfo(),
                            adAnalyseBean.getImageUrl()
                    }
            );

            // Takes the last row the cursor returns, so when several rows match, only that one is
            // read.
            if (cursor != null && cursor.moveToLast()) {
                myAdAnalyseBean = new AdAnalyseBean();
                // id stays 0 when nothing matches or the query throws, and the map is then {0:
                // null}.
                id = cursor.getInt(cursor.getColumnIndex("_id"));

                myAdAnalyseBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                myAdAnalyseBean.setPlaceName(cursor.getString(cursor.getColumnIndex("PlaceName")));
                myAdAnalyseBean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
                myAdAnalyseBean.setFillAdType(cursor.getInt(cursor.getColumnIndex("fillAdType")));
                myAdAnalyseBean.setBrand(cursor.getString(cursor.getColumnIndex("Brand")));
                myAdAnalyseBean.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                myAdAnalyseBean.setDescribeInfo(cursor.getString(cursor.getColumnIndex("DescribeInfo")));
                myAdAnalyseBean.setImageUrl(cursor.getString(cursor.getColumnIndex("ImageUrl")));
                myAdAnalyseBean.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                myAdAnalyseBean.setClickCount(cursor.getInt(cursor.getColumnIndex("clickCount")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Map<Integer, AdAnalyseBean> hashMap = new ArrayMap<>();
        hashMap.put(id, myAdAnalyseBean);
        return hashMap;
    }

    /**
     * 提交广告数据分析
     *
     * @param type 提交类型
     */
    public static void insertAdAnalyseBean(Context context, AdAnalyseBean adAnalyseBean, String type) {
        // The row stores the same eight fields that queryAdAnalyseBean and updateAdAnalyseBean
        // match on, so later clicks can find it.
        ContentValues values = new ContentValues();
        values.put("placeID", adAnalyseBean.getPlaceID());
        values.put("PlaceName", adAnalyseBean.getPlaceName());
        values.put("fillCompanyID", adAnalyseBean.getFillCompanyID());
        values.put("fillAdType", adAnalyseBean.getFillAdType());
        values.put("Brand", adAnalyseBean.getBrand());
        values.put("Title", adAnalyseBean.getTitle());
        values.put("DescribeInfo", adAnalyseBean.getDescribeInfo());
        values.put("ImageUrl", adAnalyseBean.getImageUrl());

        // Any type other than "view" is counted as a click.
        if ("view".equals(type)) {
            // 广告展示
            values.put("viewCount", 1);
            values.put("clickCount", 0);
        } else {
            // 广告点击
            values.put("viewCount", 0);
            values.put("clickCount", 1);
        }

        // CreateDate is stored as epoch milliseconds and read back with getLong when uploading.
        values.put("CreateDate", System.currentTimeMillis());

        AdDatabase.getInstance(context.getApplicationContext()).insert(AdAnalyseBean.class, values);
    }

    /**
     * 更新广告数据分析
     *
     * @param id            广告数据分析数据库Id
     * @param adAnalyseBean 广告数据分析
     */
    public static void updateAdAnalyseBean(Context context, int id, AdAnalyseBean adAnalyseBean, String type) {
        // Only one counter column is written. Its new value is computed in Java from the count
        // read earlier, for example viewCount 4 becomes 5, rather than being incremented inside
        // SQL.
        ContentValues values = new ContentValues();
        if ("view".equals(type)) {
            // 广告展示
            values.put("viewCount", adAnalyseBean.getViewCount() + 1);
        } else {
            // 广告点击
            values.put("clickCount", adAnalyseBean.getClickCount() + 1);
        }

        // The row is matched by its _id and again by all eight identifying fields.
        AdDatabase.getInstance(context.getApplicationContext()).update(
                AdAnalyseBean.class, values, "_id like ? and placeID like ? and PlaceName like ? and fillCompanyID "
                        + "like ? and fillAdType like ? and Brand like ? and Title like ? and DescribeInfo like ? "
                        + "and ImageUrl like ?",
                new String[]{
                        String.valueOf(id),
                        String.valueOf(adAnalyseBean.getPlaceID()),
                        adAnalyseBean.getPlaceName(),
                        String.valueOf(adAnalyseBean.getFillCompanyID()),
                        String.valueOf(adAnalyseBean.getFillAdType()),
                        adAnalyseBean.getBrand(),
                        adAnalyseBean.getTitle(),
                        adAnalyseBean.getDescribeInfo(),
                        adAnalyseBean.getImageUrl()
                }
        );
    }

    /**
     * 上传广告分析数据
     */
    public static void postAdAnalyse(Context context) {
        List<AdAnalyseBean> adAnalyseBeanList = new ArrayList<>();
        // Tracks the largest _id read, which later bounds the delete after a successful upload.
        int maxId = 0;
        final AdDatabase adDatabaseHelper = AdDatabase.getInstance(context.getApplicationContext());
        Cursor cursor = null;
        try {
            cursor = adDatabaseHelper.query(AdAnalyseBean.class, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdAnalyseBean adAnalyseBean = new AdAnalyseBean();
                    adAnalyseBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                    adAnalyseBean.setPlaceName(cursor.getString(cursor.getColumnIndex("PlaceName")));
                    adAnalyseBean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
                    adAnalyseBean.setFillAdType(cursor.getInt(cursor.getColumnIndex("fillAdType")));
                    adAnalyseBean.setBrand(cursor.getString(cursor.getColumnIndex("Brand")));
                    adAnalyseBean.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                    adAnalyseBean.setDescribeInfo(cursor.getString(cursor.getColumnIndex("DescribeInfo")));
                    adAnalyseBean.setImageUrl(cursor.getString(cursor.getColumnIndex("ImageUrl")));
                    adAnalyseBean.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                    adAnalyseBean.setClickCount(cursor.getInt(cursor.getColumnIndex("clickCount")));
                    adAnalyseBean.setCreateDate(cursor.getLong(cursor.getColumnIndex("CreateDate")));
                    adAnalyseBeanList.add(adAnalyseBean);
                    maxId = Math.max(maxId, cursor.getInt(cursor.getColumnIndex("_id")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // When there are no rows, it only logs and makes no request.
        if (adAnalyseBeanList.isEmpty()) {
            AdLog.i("AdTest", "广告分析数据为空: ");
            AdLog.i("AdTest", "1、位置管理未开启提交查看数据");
            AdLog.i("AdTest", "2、无广告分析数据");
            AdLog.i("AdTest", "------------------------------------------------------------");
            return;
        }

        // An upload is still running, so the rows just read are dropped here and will be read
        // again on a later call.
        if (postAdAnalyseDisposable != null && !postAdAnalyseDisposable.isDisposed()) {
            return;
        }

        // The bound is fixed before subscribing, so the success callback deletes only rows that
        // were part of this upload's read, not rows added later with higher ids.
        final String lastUploadedId = String.valueOf(maxId);
        // Subscription, unsubscription and callbacks all run on the io scheduler, so the delete in
        // onNext runs off the calling thread.
        new AdConfigRequest().uploadAdAnalyse(adAnalyseBeanList)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<AdConfigBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AdLog.e("BbAd", "postAdAnalyse_onSubscribe: ");
                        postAdAnalyseDisposable = d;
                    }

                    @Override
                    public void onNext(AdConfigBean adConfigBean) {
                        AdLog.i("AdTest", "广告分析数据上传成功");
                        AdLog.i("AdTest", "------------------------------------------------------------");
                        AdLog.e("BbAd", "postAdAnalyse_onNext: ");
                        // 清空已上传的数据
                        adDatabaseHelper.delete(AdAnalyseBean.class, "_id <= ?", new String[]{lastUploadedId});
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdLog.i("AdTest", "广告分析数据上传失败");
                        AdLog.i("AdTest", "------------------------------------------------------------");
                        AdLog.e("BbAd", "postAdAnalyse_onError: " + e.getMessage());

                        e.printStackTrace();
                        // On failure no rows are deleted, and clearing the disposable lets the
                        // next call try the same rows again.
                        if (postAdAnalyseDisposable != null && !postAdAnalyseDisposable.isDisposed()) {
                            postAdAnalyseDisposable.dispose();
                            postAdAnalyseDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        AdLog.e("BbAd", "postAdAnalyse_onComplete: ");

                        // Clearing the disposable after completion lets the next postAdAnalyse
                        // call start a new upload.
                        if (postAdAnalyseDisposable != null && !postAdAnalyseDisposable.isDisposed()) {
                            postAdAnalyseDisposable.dispose();
                            postAdAnalyseDisposable = null;
                        }
                    }
                });
    }

}
