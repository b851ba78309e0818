/*
 * Stores and queries RecordViewBean play-history rows identified by album ID, type and audio
 * language. saveRecord is the main write path. It looks up the row for the same album, type and
 * language and keeps whichever row has the later playTime. It also copies the audio reference
 * price out of the record's JSON data, then trims that type to a cap. saveVideoRecord converts a
 * VideoRecordBean into a type-1 record before handing it to saveRecord. Most methods catch their
 * own exceptions, so failures show up as a null result or a skipped write rather than a throw.
 */
package app.playrecord;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.log2.Logger;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;
import com.ralbetec.jalnoren.base.record.Data;

import java.util.List;

/**
 * 播放记录数据库帮助类，负责本地播放记录的增删改查操作
 * 包括智能去重、数量限制和按专辑删除等核心功能
 *
 * <p>核心功能：
 * <ul>
 *   <li>记录数限制 - 超过40条记录时，保存后删除最旧的一条记录</li>
 *   <li>智能去重 - 同语言下只保留时间最新的一条记录</li>
 *   <li>按专辑删除 - 删除指定专辑、类型和语言的记录</li>
 * </ul>
 *
 */
public class RecordDbHelper {

    /**
     * 删除指定的播放记录
     *
     * @param record 要删除的记录对象
     */
    public static void deleteRecord(RecordViewBean record) {
        try {
            // Removes only this one row; deleteRecordsByAlbumAndLang clears every row for an album
            // and language.
            record.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据专辑ID、类型和音频语言删除播放记录
     */
    public static void deleteRecordsByAlbumAndLang(String albumId, int type, String lang) {
        try {
            // An empty or null lang deletes rows stored with either an empty or a NULL lang; type
            // is passed as text because the selection arguments are strings.
            if (TextUtils.isEmpty(lang)) {
                DatabaseManager.getInstance().deleteAll(
                        RecordViewBean.class,
                        "albumID = ? and type = ? and (lang = '' or lang is null)",
                        albumId, type + "");
            } else {
                DatabaseManager.getInstance().deleteAll(
                        RecordViewBean.class,
                        "albumID = ? and type = ? and lang = ?",
                        albumId, type + "", lang == null ? "" : lang);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询同一专辑下最近播放的一条记录
     */
    public static RecordViewBean findLatestByAlbum(String albumId, int type) {
        try {
            Logger.logVerbose("RecordViewDBHelper->播放记录中同专辑id最近的一条>>>开始 ");
            // Language is ignored here, so the newest row across all languages of the album is
            // returned.
            RecordViewBean recordViewBean = DatabaseManager
                    .where("albumID = ? and type = ?", albumId, type + "")
                    .order("playTime desc")
                    .findFirst(RecordViewBean.class);
            Logger.logVerbose("RecordViewDBHelper->播放记录中同专辑id最近的一条>>>结束 : " + recordViewBean);
            return recordViewBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据语言查找对应的播放记录
     *
     * @param topicID 专辑/主题ID
     * @param type    记录类型
     * @param lang    音频语言
     * @return 匹配的播放记录
     */
    public static RecordViewBean findByAlbumTypeLang(String topicID, int type, String lang) {
        try {
            Logger.logVerbose("RecordViewDBHelper->根据语言查找对应播放记录>>>开始 : " + lang);
            RecordViewBean record;

            // Same empty-language rule as deleteRecordsByAlbumAndLang; findLast returns the last
            // matching row when more than one exists.
            if (TextUtils.isEmpty(lang)) {
                record = DatabaseManager.where("albumID = ? and type = ? and  (lang = '' or lang is null)", topicID, type + "")
                        .findLast(RecordViewBean.class);
            } else {
                record = DatabaseManager.where("albumID = ? and type = ? and lang = ?", topicID, type + "", lang)
                        .findLast(RecordViewBean.class);
            }

            Logger.logVerbose("RecordViewDBHelper->根据语言查找对应播放记录>>>结束 : " + record);
            return record;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询指定类型的所有播放记录，按播放时间降序排序
     */
    public static List<RecordViewBean> findAllByType(int type) {
        try {
            // trimRecordsByType and AlbumWatchTimeDbHelper.findLatestRecord rely on the
            // playTime-descending order: the first row is the newest and the last is the oldest.
            return DatabaseManager.where("type = ?", type + "")
                    .order("playTime desc")
                    .find(RecordViewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存播放记录，智能去重
     * 根据专辑ID和语言判断是否重复，保留时间最新的记录
     *
     * @param record 要保存的记录
     */
    public static void saveRecord(RecordViewBean record) {
        try {
            // The lookup happens before any change so that the incoming record can be compared
            // with the stored one.
            RecordViewBean existingRecord = findByAlbumTypeLang(record.getAlbumID(), record.getType(), record.getLang());

            if (record.getData() != null) {
                // The audio reference price is read out of the data JSON and copied onto its own
                // field before saving.
                Data data = GsonUtils.fromJson(record.getData(), Data.class);
                if (data != null) {
                    record.setAudioRefPrice(data.getAudioRefPrice());
                }
            }

            if (existingRecord != null) {
                // Example: with a stored playTime of 1000, an incoming 1005 replaces the stored
                // row, while an incoming 990 or 1000 leaves it in place and the new record is
                // dropped.
                if (record.getPlayTime() > existingRecord.getPlayTime()) {
                    deleteRecord(existingRecord);
                    record.save();
                }
            } else {
                record.save();
            }

            // Trimming runs even when nothing was saved.
            trimRecordsByType(record.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存视频播放记录，自动填充相关信息
     */
    public static void saveVideoRecord(VideoRecordBean videoRecord, @Nullable PlayPosition position) {
        // Type 1 marks video records, and RecordFacade and RecordOperations query with the same
        // value. The bean's millisecond date is stored in seconds, so 5500 becomes 5. With no
        // position the data is an empty string; otherwise it is JSON built from 0 and the
        // position.
        RecordViewBean record = new RecordViewBean(
                1,
                videoRecord.getTopicId() + "",
                videoRecord.getVideoId() + "",
                (int) (videoRecord.getDate() / 1000),
                videoRecord.getAlbumName(),
                videoRecord.getAlbumImage(),
                videoRecord.getVideoName(),
                videoRecord.getVideoImg(),
                videoRecord.getNo(),
                videoRecord.getMediaCount(),
                videoRecord.getSortType(),
                videoRecord.getPublishType(),
                videoRecord.getPrice(),
                videoRecord.getVipPrice(),
                videoRecord.getPriceInfoJson(),
                videoRecord.getChargeType(),
                videoRecord.getLanguage(),
                position == null ? "" : Data.create(0, position.getPosition()).toJson());

        saveRecord(record);
    }

    /**
     * 按类型限制记录数量，超出时删除最旧的记录
     *
     * @param type 记录类型
     */
    private static void trimRecordsByType(int type) {
        try {
            List<RecordViewBean> records = findAllByType(type);
            // Only one row is removed per call, so 41 rows drop to 40; because each save adds at
            // most one row, a single deletion holds the count at the cap. The removed row is the
            // last in playTime-descending order, which is the oldest.
            if (records != null && records.size() > 40) {
                records.get(records.size() - 1).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
