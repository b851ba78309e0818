/*
 * Keeps per-ad view and click tallies in the local AdVisitInfoBean table and uploads them in
 * batches. The view and click entry points first check the ad's date window, then read the
 * matching row and either insert a fresh row or increment one column. A click also triggers
 * postAdCount, which snapshots every row and sends them through AdConfigRequest on the RxJava io
 * scheduler. On a successful response the snapshot is subtracted from the table, so taps recorded
 * while the request was in flight are kept for the next upload. The static postAdCountDisposable
 * is shared between calls and stops a second upload from starting while one is still active.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralbetec.jalnoren.android.ad.bean.AdConfigBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdVisitInfoBean;
import com.ralbetec.jalnoren.android.ad.db.AdDatabase;
import com.ralbetec.jalnoren.android.ad.mvp.AdConfigRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: Ad统计RxUtil
 */
public class AdCountUtil {
    /**
     * Holds the subscription of the upload in flight; it is set in onSubscribe and set back to
     * null in onError or onComplete, and a non-null, undisposed value makes postAdCount return
     * without sending.
     */
    private static Disposable postAdCountDisposable;

    //View统计，用来改变该次查询的view数量
    public static void postAdViewCount(Context context, AdInfoBean fillAdInfo) {
        //先拿到当前时间
        long currentTime = System.currentTimeMillis();
        //开始时间为0或当前时间在有效期内才统计
        if ((0 == fillAdInfo.getStartDate())
                || ((currentTime >= fillAdInfo.getStartDate()) && (currentTime < fillAdInfo.getEndDate()))) {
            // Reached only when startDate is 0 or the current time lies in the half-open range
            // [startDate, endDate); with start 1000 and end 2000 a view at 1500 counts, but one at
            // exactly 2000 does not.
            AdVisitInfoBean adVisitInfoBean = AdCountUtil.queryAdVisitInfoBean(context, fillAdInfo);
            //查询不到就插入新的
            if (null == adVisitInfoBean) {
                // A new row starts at viewCount 1 and clickCount 0.
                AdCountUtil.insertAdVisitInfoBean(context, fillAdInfo, "view");
            } else {
                // The increment is computed from the row just read, so the read and this update
                // must use the same key set.
                AdCountUtil.updateAdVisitInfoBean(context, fillAdInfo, "view", adVisitInfoBean);
            }
        }
    }

    //Click统计，用来改变该次查询的click数量
    public static void postAdClickCount(Context context, AdInfoBean fillAdInfo) {
        //先拿到当前时间
        long currentTime = System.currentTimeMillis();
        //开始时间为0或当前时间在有效期内才统计
        if ((0 == fillAdInfo.getStartDate())
                || ((currentTime >= fillAdInfo.getStartDate()) && (currentTime < fillAdInfo.getEndDate()))) {
            // Same date window as postAdViewCount: startDate 0, or start <= now < end.
            AdVisitInfoBean adVisitInfoBean = AdCountUtil.queryAdVisitInfoBean(context, fillAdInfo);
            //查询不到就插入新的
            if (null == adVisitInfoBean) {
                AdCountUtil.insertAdVisitInfoBean(context, fillAdInfo, "click");
            } else {
                AdCountUtil.updateAdVisitInfoBean(context, fillAdInfo, "click", adVisitInfoBean);
            }
            // Only clicks trigger an upload; views pile up locally until the next click calls
            // this.
            AdCountUtil.postAdCount(context);
        }
    }

    //通过广告库bean查询对应的广告访问次数Bean
    public static AdVisitInfoBean queryAdVisitInfoBean(Context context, AdInfoBean fillAdInfo) {
        AdVisitInfoBean adVisitInfoBean = null;
        Cursor cursor = null;
        // The key is five values: adFillID, placeID, adID, materielID and fillCompanyID, in the
        // same order as the placeholders in the selection below.
        String[] args = {
                String.valueOf(fillAdInfo.getAdFillID()),
                String.valueOf(fillAdInfo.getPlaceID()),
                String.valueOf(fillAdInfo.getAdid()),
                String.valueOf(fillAdInfo.getMaterielID()),
                String.valueOf(fillAdInfo.getFillCompanyID())
        };
        try {
            // The numeric keys hold only digits and an optional minus sign, so each LIKE condition
            // matches only the same value, as an equality test would.
            cursor = AdDatabase.getInstance(context.getApplicationContext()).query(AdVisitInfoBean.class, "adFillID like ? and placeID like ? and adID like ? and materielID like ? and fillCompanyID like ?", args);
            // If several rows share the key, the last one the cursor returns is used; an empty
            // result leaves the method returning null.
            if (cursor != null && cursor.moveToLast()) {
                adVisitInfoBean = new AdVisitInfoBean();
                adVisitInfoBean.setAdFillID(cursor.getInt(cursor.getColumnIndex("adFillID")));
                adVisitInfoBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                adVisitInfoBean.setAdID(cursor.getInt(cursor.getColumnIndex("adID")));
                adVisitInfoBean.setMaterielID(cursor.getInt(cursor.getColumnIndex("materielID")));
                adVisitInfoBean.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                adVisitInfoBean.setClickCount(cursor.getInt(cursor.getColumnIndex("clickCount")));
                adVisitInfoBean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
            }
        } catch (Exception e) {
            // Any failure while reading is printed and swallowed, so callers see null and insert a
            // new row.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adVisitInfoBean;
    }

    //插入AdVisitInfoBean
    public static void insertAdVisitInfoBean(Context context, AdInfoBean adInfoBean, String type) {
        // Builds a full row from the ad's key fields; the type string only decides which counter
        // starts at 1.
        ContentValues contentValues = new ContentValues();
        contentValues.put("adFillID", adInfoBean.getAdFillID());
        contentValues.put("placeID", adInfoBean.getPlaceID());
        contentValues.put("adID", adInfoBean.getAdid());
        contentValues.put("materielID", adInfoBean.getMaterielID());
        // Any type other than "view" counts as a click.
        if ("view".equals(type)) {
            contentValues.put("viewCount", 1);
            contentValues.put("clickCount", 0);
        } else {
            contentValues.put("viewCount", 0);
            contentValues.put("clickCount", 1);
        }
        contentValues.put("fillCompanyID", adInfoBean.getFillCompanyID());
        AdDatabase.getInstance(context.getApplicationContext())
                .insert(AdVisitInfoBean.class, contentValues);
    }

    //更新AdVisitInfoBean
    public static void updateAdVisitInfoBean(Context context, AdInfoBean adInfoBean, String type, AdVisitInfoBean adVisitInfoBean) {
        ContentValues contentValues = new ContentValues();
        // Only the chosen column is written, so the other counter keeps its stored value; a
        // viewCount of 4 becomes 5.
        if ("view".equals(type)) {
            contentValues.put("viewCount", adVisitInfoBean.getViewCount() + 1);
        } else {
            contentValues.put("clickCount", adVisitInfoBean.getClickCount() + 1);
        }
        String[] args = {String.valueOf(adInfoBean.getAdFillID()),
                String.valueOf(adInfoBean.getPlaceID()),
                String.valueOf(adInfoBean.getAdid()),
                String.valueOf(adInfoBean.getMaterielID()),
                String.valueOf(adInfoBean.getFillCompanyID())};
        // Uses the same five-part key and selection as queryAdVisitInfoBean, so it updates every
        // row that the query could have returned.
        AdDatabase.getInstance(context.getApplicationContext())
                .update(AdVisitInfoBean.class, contentValues, "adFillID like ? and placeID like ? and adID like ? and materielID like ? and fillCompanyID like ?", args);
    }

    //把本地统计记录全部上报
    public static void postAdCount(final Context context) {
        //执行查询
        final List<AdVisitInfoBean> adVisitInfoBeanList = new ArrayList<AdVisitInfoBean>();
        // Parallel to adVisitInfoBeanList: entry i holds the selection arguments for bean i, which
        // removeUploadedCounts uses to find that row again.
        final List<String[]> uploadedKeys = new ArrayList<String[]>();
        final AdDatabase adDatabase = AdDatabase.getInstance(context.getApplicationContext());
        Cursor cursor = null;
        try {
            // A null selection reads the whole table, so every stored tally is sent in a single
            // request.
            cursor = adDatabase.query(AdVisitInfoBean.class, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdVisitInfoBean adVisitInfoBean = new AdVisitInfoBean();
                    adVisitInfoBean.setAdFillID(cursor.getInt(cursor.getColumnIndex("adFillID")));
                    adVisitInfoBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                    adVisitInfoBean.setAdID(cursor.getInt(cursor.getColumnIndex("adID")));
                    adVisitInfoBean.setMaterielID(cursor.getInt(cursor.getColumnIndex("materielID")));
                    adVisitInfoBean.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                    adVisitInfoBean.setClickCount(cursor.getInt(cursor.getColumnIndex("clickCount")));
                    adVisitInfoBean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
                    adVisitInfoBeanList.add(adVisitInfoBean);
                    uploadedKeys.add(new String[]{
                            String.valueOf(cursor.getInt(cursor.getColumnIndex("adFillID"))),
                            String.valueOf(cursor.getInt(cursor.getColumnIndex("placeID"))),
                            String.valueOf(cursor.getInt(cursor.getColumnIndex("adID"))),
                            String.valueOf(cursor.getInt(cursor.getColumnIndex("materielID"))),
                            String.valueOf(cursor.getInt(cursor.getColumnIndex("fillCompanyID")))});
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        //判断最终是否为空，为空就不做任何统计操作
        if (!adVisitInfoBeanList.isEmpty()) {
            // This guard runs after the table read, so a call made during an active upload does
            // that read for nothing and sends nothing.
            if (postAdCountDisposable != null && !postAdCountDisposable.isDisposed()) {
                return;
            }
            // Subscription, disposal and the callbacks all run on the io scheduler, so
            // removeUploadedCounts does its database work off the calling thread.
            new AdConfigRequest()
                    .request(adVisitInfoBeanList)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Observer<AdConfigBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            AdLog.e("BbAd","postAdCount_onSubscribe: ");
                            // Storing the handle here is what makes the guard above skip later
                            // calls until this request ends.
                            postAdCountDisposable = d;
                        }

                        @Override
                        public void onNext(AdConfigBean adConfigBean) {
                            //请求成功后把本地记录删除
                            AdLog.e("BbAd","postAdCount_onNext: ");
                            // A successful response removes the reported counts so they are
                            // not reported again.
                            removeUploadedCounts(adDatabase, adVisitInfoBeanList, uploadedKeys);
                        }

                        @Override
                        public void onError(Throwable e) {
                            //请求失败，不做处理
                            AdLog.e("BbAd","postAdCount_onError: "+e.getMessage());
                            e.printStackTrace();
                            // Clearing the field lets the next click start a new upload; the local
                            // rows are left as they are, so they are sent again.
                            if (null != postAdCountDisposable && !postAdCountDisposable.isDisposed()) {
                                postAdCountDisposable.isDisposed();
                                postAdCountDisposable = null;
                            }
                        }

                        @Override
                        public void onComplete() {
                            AdLog.e("BbAd","postAdCount_onComplete: ");
                            // On completion the field is likewise cleared, so a later postAdCount
                            // can send again.
                            if (null != postAdCountDisposable && !postAdCountDisposable.isDisposed()) {
                                postAdCountDisposable.isDisposed();
                                postAdCountDisposable = null;
                            }
                        }
                    });
        }
    }

    //从本地记录中减去已上报的次数
    private static void removeUploadedCounts(AdDatabase adDatabase, List<AdVisitInfoBean> uploaded, List<String[]> keys) {
        // Same five-key selection as the query and update methods; keys.get(i) fills its
        // placeholders for uploaded.get(i).
        String selection = "adFillID like ? and placeID like ? and adID like ? and materielID like ? and fillCompanyID like ?";
        // Each row is read fresh, because clicks or views may have been added while the request
        // was in flight.
        for (int i = 0; i < uploaded.size(); i++) {
            Cursor cursor = null;
            try {
                cursor = adDatabase.query(AdVisitInfoBean.class, selection, keys.get(i));
                if (cursor != null && cursor.moveToLast()) {
                    // Subtracts the uploaded snapshot from the current value; with 3 views sent
                    // and 5 now stored, 2 remain.
                    int viewLeft = cursor.getInt(cursor.getColumnIndex("viewCount")) - uploaded.get(i).getViewCount();
                    int clickLeft = cursor.getInt(cursor.getColumnIndex("clickCount")) - uploaded.get(i).getClickCount();
                    // The row goes only when both counters are used up; with views left 2 and
                    // clicks left 0 it is updated to 2 and 0 instead.
                    if (viewLeft <= 0 && clickLeft <= 0) {
                        adDatabase.delete(AdVisitInfoBean.class, selection, keys.get(i));
                    } else {
                        ContentValues contentValues = new ContentValues();
                        // Math.max clamps a negative remainder to 0, so a row with fewer counts
                        // than were sent never stores a negative tally.
                        contentValues.put("viewCount", Math.max(viewLeft, 0));
                        contentValues.put("clickCount", Math.max(clickLeft, 0));
                        adDatabase.update(AdVisitInfoBean.class, contentValues, selection, keys.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
