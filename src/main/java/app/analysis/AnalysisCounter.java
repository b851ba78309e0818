/*
 * Keeps local play counters in the database, one row per album or video id plus language, and
 * returns the count after each play. Each method finds the last matching row and increments it, or
 * saves a new row starting at 1. Any exception is printed and 1 is returned. One shared instance
 * comes from getInstance.
 */
package app.analysis;

import android.text.TextUtils;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.base.bean.AnalysisVideoAlbumBean;
import com.ralbetec.jalnoren.base.bean.AnalysisVideoBean;

public class AnalysisCounter {

    /**
     * 节目集播放次数自增
     */
    public int increaseAlbumCount(String albumId, String lang) {
        // A null or empty language is stored as "zh", so calls with and without a language hit the
        // same row.
        if (TextUtils.isEmpty(lang)) lang = "zh";
        try {
            AnalysisVideoAlbumBean bean = DatabaseManager.where("albumId = ? and lang = ?", albumId, lang).findLast(AnalysisVideoAlbumBean.class);
            if (bean != null) {
                bean.setCount(bean.getCount() + 1);
                bean.save();
            } else {
                bean = new AnalysisVideoAlbumBean(albumId, lang, 1);
                bean.save();
            }
            return bean.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 视频播放次数自增，创建时间不同时才计数
     *
     * @param number 播放创建时间
     */
    public int increaseVideoCount(String videoId, String lang, long number) {
        if (TextUtils.isEmpty(lang)) lang = "zh";
        try {
            AnalysisVideoBean bean = DatabaseManager.where("videoId = ? and lang = ?", videoId, lang).findLast(AnalysisVideoBean.class);
            if (bean != null) {
                // The video count rises only when createDate differs from the stored one. For
                // example, with a stored count of 3 at date 100, a call with 100 returns 3, while
                // a call with 200 returns 4 and stores 200.
                if (number != bean.getCreateDate()) {
                    bean.setCount(bean.getCount() + 1);
                    bean.setCreateDate(number);
                    bean.save();
                }
            } else {
                bean = new AnalysisVideoBean(videoId, lang, 1, number);
                bean.save();
            }
            return bean.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * The holder class creates INSTANCE lazily on the first getInstance call, and JVM class
     * loading ensures only one instance exists across threads.
     */
    private static class SingletonHolder {
        static final AnalysisCounter INSTANCE = new AnalysisCounter();
    }

    public static AnalysisCounter getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
