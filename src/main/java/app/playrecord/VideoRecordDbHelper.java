/*
 * Keeps per-video watch records keyed by topic ID, video ID and language. saveOrUpdateRecord
 * normalises the language, then either updates the matching row in place or inserts a new one. It
 * then caps the table at 60 rows by removing the oldest by date. Matching uses SQL ifnull, so rows
 * stored with a NULL language and rows with an empty one are treated alike.
 */
package app.playrecord;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;

import java.util.List;

/**
 * 视频播放记录数据库帮助类，提供视频记录的保存、查询和更新功能
 */
public class VideoRecordDbHelper {

    /**
     * 根据专辑ID、视频ID和语言查找观看记录
     */
    public static VideoRecordBean findByTopicVideoLang(int topicId, int videoId, String language) {
        try {
            // ifnull maps a stored NULL language to an empty string, so passing "" finds rows
            // saved without a language.
            return DatabaseManager.where("topicId = ? and videoId = ? and ifnull(language, '') = ?", topicId + "", videoId + "", language)
                    .findLast(VideoRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取最近观看的记录（按日期降序，最多30条）
     */
    public static List<VideoRecordBean> findRecentRecords() {
        try {
            // Returns rows newest first by date, capped at 30; null on failure.
            return DatabaseManager.order("date desc").limit(30).find(VideoRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存或更新视频观看记录
     * 如果记录已存在则更新，否则新建
     *
     * @param videoRecord     视频记录对象
     * @param clearPriceInfo  更新已有记录时是否同时更新价格信息
     */
    public static void saveOrUpdateRecord(VideoRecordBean videoRecord, boolean clearPriceInfo) {
        try {
            String language = videoRecord.getLanguage();
            // A null or empty language becomes "" to match the ifnull form used in the queries.
            if (TextUtils.isEmpty(language)) {
                language = "";
            }
            VideoRecordBean existingRecord = findByTopicVideoLang(videoRecord.getTopicId(), videoRecord.getVideoId(), language);

            if (existingRecord != null) {
                // Only the listed columns are written; topicId, videoId and language are left
                // alone because they identify the row.
                ContentValues values = new ContentValues();
                values.put("albumName", videoRecord.getAlbumName());
                values.put("videoName", videoRecord.getVideoName());
                values.put("albumImage", videoRecord.getAlbumImage());
                // date is set to the current time in milliseconds rather than taken from the bean,
                // so an updated record moves to the front of the recent list.
                values.put("date", System.currentTimeMillis());
                values.put("no", videoRecord.getNo());
                values.put("sortType", videoRecord.getSortType());
                values.put("mediaCount", videoRecord.getMediaCount());
                values.put("clientTag", videoRecord.getClientTag());
                values.put("isWatchComplete", videoRecord.isWatchComplete());

                // Price fields are overwritten only when the flag is true; otherwise the stored
                // prices are kept.
                if (clearPriceInfo) {
                    values.put("price", videoRecord.getPrice());
                    values.put("vipPrice", videoRecord.getVipPrice());
                    values.put("priceInfoJson", videoRecord.getPriceInfoJson());
                    values.put("chargeType", videoRecord.getChargeType());
                }

                values.put("publishType", videoRecord.getPublishType());
                // The update uses the same three-part key as the lookup, so every row sharing that
                // key is updated, not only the one found.
                DatabaseManager.getInstance().getIDatabaseForClass(VideoRecordBean.class).updateAll(
                        VideoRecordBean.class,
                        values,
                        "topicId = ? and videoId = ? and ifnull(language, '') = ? ",
                        videoRecord.getTopicId() + "",
                        videoRecord.getVideoId() + "",
                        language);
            } else {
                // A new record is inserted with the fields as set on the bean, including its own
                // date.
                videoRecord.save();
            }

            trimRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 限制最近播放的视频总数，超过60条时删除最久远的记录
     */
    private static void trimRecords() {
        try {
            List<VideoRecordBean> records = DatabaseManager.order("date desc").find(VideoRecordBean.class);
            // One row, the last in date-descending order and so the oldest, is removed per call;
            // since each save adds at most one row, this holds the table at 60.
            if (records.size() > 60) {
                records.get(records.size() - 1).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存视频观看记录（同时更新价格信息）
     */
    public static void saveRecord(VideoRecordBean videoRecord) {
        // Passing true means existing rows also get their price fields refreshed.
        saveOrUpdateRecord(videoRecord, true);
    }
}
