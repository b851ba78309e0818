/*
 * Public entry point for play history. It fixes the record type to 1 for video records and
 * forwards to RecordOperations or RecordDbHelper. saveVideoRecord returns at once because the
 * write runs in the background, while the lookups run on the calling thread.
 */
package app.playrecord;

import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 播放记录模块统一入口门面类
 * 提供播放记录操作的对外接口，简化调用方的使用
 *
 * <p>功能：
 * <ul>
 *   <li>播放记录的保存、删除和查询</li>
 * </ul>
 *
 * <p>使用示例：
 * <pre>
 * // 保存视频播放记录
 * RecordFacade.saveVideoRecord(videoRecordBean, position);
 * </pre>
 *
 */
public class RecordFacade {

    /**
     * 删除选中的播放记录
     */
    public static Observable<Boolean> deleteSelectedRecords(List<RecordViewBean> records) {
        // Passing true restricts deletion to records whose selected flag is set.
        return RecordOperations.deleteRecords(records, true);
    }

    /**
     * 根据专辑ID获取最近一条播放记录
     */
    public static RecordViewBean getLatestRecordByAlbum(String albumId) {
        // Returns the newest row for the album across all languages.
        return RecordDbHelper.findLatestByAlbum(albumId, 1);
    }

    /**
     * 根据专辑ID和音频语言获取播放记录
     */
    public static RecordViewBean getRecordByAlbumAndLang(String albumId, String lang) {
        return RecordDbHelper.findByAlbumTypeLang(albumId, 1, lang);
    }

    /**
     * 获取最近的播放记录列表
     */
    public static List<RecordViewBean> getRecentRecords() {
        return RecordOperations.getRecentRecords();
    }

    /**
     * 保存视频播放记录
     */
    public static void saveVideoRecord(VideoRecordBean videoRecord, PlayPosition position) {
        RecordOperations.saveVideoRecord(videoRecord, position);
    }
}
