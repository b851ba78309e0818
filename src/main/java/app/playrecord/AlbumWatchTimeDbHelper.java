/*
 * Keeps a per-day running total of watch time for each topic and audio language, stored as
 * VideoAlbumWatchTimeBean rows keyed by topicId, lang and a yyyy-MM-dd date string.
 * accumulatePlayTime looks up today's row through findByTopicLangDate, adds the new duration and
 * saves it asynchronously. deleteExpiredRecords prunes old days, and findMostWatchedTopic sums the
 * remaining days per topic and language to pick the leader. Both date windows come from the shared
 * dayOffset, and one shared formatter produces the date strings. The single instance is reached
 * through getInstance and is created lazily by the holder class.
 */
package app.playrecord;

import android.text.TextUtils;

import app.log2.Logger;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.IDatabase;
import com.ralbetec.android.db.crud.callback.ISaveCallback;
import com.ralbetec.android.db.crud.callback.IUpdateOrDeleteCallback;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.bean.VideoAlbumWatchTimeBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 专辑观看时长统计数据库帮助类
 * 负责按天统计每个专辑的累计观看时长
 *
 */
public class AlbumWatchTimeDbHelper {

    /**
     * 保留时长（天数）
     */
    private int dayOffset;

    /**
     * 日期格式化工具
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * Private, so the only instance is the one built by InstanceHolder.
     */
    private AlbumWatchTimeDbHelper() {
        // The yyyy-MM-dd pattern matches the text that SQLite's DATE() returns, so the SQL date
        // comparisons order days correctly as plain strings; Locale.US keeps the digits ASCII.
        this.simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The value -8 feeds both windows: the delete condition becomes date < DATE('now', '-7
        // days'), while findMostWatchedTopic keeps date >= DATE('now', '-8 days').
        this.dayOffset = -8;
    }

    /**
     * 删除间隔7天的所有数据
     */
    public void deleteExpiredRecords() {
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.DAY_OF_MONTH, dayOffset);
        simpleDateFormat.format(rightNow.getTime());

        // Deletion only runs when a database is registered for the bean class; otherwise nothing
        // happens.
        IDatabase database = DatabaseManager.getInstance().getIDatabaseForClass(VideoAlbumWatchTimeBean.class);
        if (database != null) {
            // With dayOffset -8, the offset written into the SQL is -7, so rows dated eight or
            // more days back are removed; the callback only logs the count.
            database.deleteAllAsync(VideoAlbumWatchTimeBean.class,
                    "date < DATE('now', '" + (dayOffset + 1) + " days')"
            ).registerCallbackAndExecute(new IUpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    Logger.logVerbose("VideoAlbumWatchTimeDbHelper->删除距离当前超过7天的所有数据->onFinish>>> : " + rowsAffected);
                }
            });
        }
    }

    /**
     * 根据专辑ID、语言和日期查找对应的观看时长记录
     */
    public VideoAlbumWatchTimeBean findByTopicLangDate(String topicId, String lang, String date) {

        try {
            // An empty or null lang matches rows whose lang is either empty or NULL, so records
            // saved without a language are found either way.
            if (TextUtils.isEmpty(lang)) {
                return DatabaseManager.where("topicId = ? and  (lang = '' or lang is null) and date = ?", topicId, date)
                        .findLast(VideoAlbumWatchTimeBean.class);
            } else {
                return DatabaseManager.where("topicId = ? and lang = ? and date = ?", topicId, lang, date)
                        .findLast(VideoAlbumWatchTimeBean.class);
            }
        } catch (Exception e) {
            // Any query failure is reported as null, which accumulatePlayTime treats the same as
            // no record.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 累加专辑观看时长
     * 如果当天已有记录则累加，否则新建记录
     *
     * @param topicId         专辑/主题ID
     * @param albumCoverUrl   专辑封面
     * @param albumName       专辑名称
     * @param lang            音频语言
     * @param dPlayTime       本次播放时长
     */
    public void accumulatePlayTime(int topicId, String albumCoverUrl, String albumName, String lang, int dPlayTime) {
        Date now = new Date();
        String dayDate = simpleDateFormat.format(now);
        // topicId is turned into text for the query; a null result means today has no row yet for
        // this topic and language.
        VideoAlbumWatchTimeBean timeBean = findByTopicLangDate(topicId + "", lang, dayDate);
        // Cover, name and date are set only on a new row; an existing row keeps its stored cover
        // and name.
        if (timeBean == null) {
            timeBean = new VideoAlbumWatchTimeBean();
            timeBean.setTopicId(topicId);
            timeBean.setLang(lang);
            timeBean.setAlbumCoverUrl(albumCoverUrl);
            timeBean.setAlbumName(albumName);
            timeBean.setDate(dayDate);
        }

        // 累计后观看时长
        long accumulatedPlayTime = timeBean.getPlayTotalTime() + dPlayTime;
        timeBean.setPlayTotalTime(accumulatedPlayTime);
        
        // The save runs asynchronously, so a call made before it finishes can still read the old
        // total.
        timeBean.saveAsync().registerCallbackAndExecute(new ISaveCallback() {
            @Override
            public void onFinish(boolean success) {
                Logger.logVerbose("VideoAlbumWatchTimeDbHelper->累加专辑当天时长->onFinish>>> : " + success + "，topicId：" + topicId + "，albumName: " + albumName + ",累计后时长: " + accumulatedPlayTime + ",日期: " + dayDate);
            }
        });
    }

    /**
     * 获取最近访问的一个专辑
     *
     * @return 最近的播放记录
     */
    public RecordViewBean findLatestRecord() {
        // The recent list is sorted by playTime descending, so index 0 is the most recently played
        // type-1 record; the result is null when the list is empty or null.
        List<RecordViewBean> records = RecordFacade.getRecentRecords();
        if (CollectionUtils.isNotEmpty(records)) {
            return records.get(0);
        }
        return null;
    }

    /**
     * 统计近7天内浏览时间最长的专辑
     */
    public VideoAlbumWatchTimeBean findMostWatchedTopic() {
        VideoAlbumWatchTimeBean maxTimeBean = null;
        try {
            // 查询 topicId 和 lang 分组，并按 topicId 对 SUM(playTotalTime) 降序排序，再按日期降序排序
            maxTimeBean = DatabaseManager.where("date >= DATE('now', '" + dayOffset + " days')")
                    .groupBy("topicId,lang")
                    .order("SUM(playTotalTime) desc,date desc")
                    .findFirst(VideoAlbumWatchTimeBean.class);

            Logger.logVerbose("VideoAlbumWatchTimeDbHelper->查询7天内浏览时长最长的专辑id>>> : " + (maxTimeBean == null ? 0 : maxTimeBean.getTopicId()));
        } catch (Exception e) {
            // On failure the method returns null.
            e.printStackTrace();
        }
        return maxTimeBean;
    }

    public static AlbumWatchTimeDbHelper getInstance() {
        // The holder class is initialised on the first call, so the instance is built once, on
        // demand.
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private static final AlbumWatchTimeDbHelper INSTANCE = new AlbumWatchTimeDbHelper();

        static AlbumWatchTimeDbHelper getInstance() {
            return INSTANCE;
        }
    }
}
