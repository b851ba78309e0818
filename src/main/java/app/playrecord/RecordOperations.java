/*
 * Business layer over RecordDbHelper. It turns a list of play records into per-album, per-language
 * deletions, moves video record saves onto the RxJava io scheduler, and lists recent type-1
 * records.
 */
package app.playrecord;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.base.bean.DeleteBody;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;

import io.reactivex.functions.Function;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * 播放记录操作门面类，提供保存、删除、查询等业务操作
 * 封装了RecordDbHelper的具体实现
 */
public class RecordOperations {

    /**
     * 删除指定的播放记录
     */
    public static Observable<Boolean> deleteRecords(List<RecordViewBean> records, boolean onlySelected) {
        // Null or empty input emits false without touching the database.
        if (records == null || records.size() <= 0) {
            return Observable.just(false);
        }

        List<DeleteBody> deleteBodies = new ArrayList<>();
        for (RecordViewBean record : records) {
            // With onlySelected false, every record is queued; with true, only records whose
            // selected flag is set are queued.
            if (onlySelected) {
                if (record.isSelected()) {
                    // deleteTime is playTime plus one; only album ID, type and lang are used by
                    // the deletion below.
                    deleteBodies.add(new DeleteBody()
                            .setType(record.getType())
                            .setLang(record.getLang())
                            .setPlayTime(record.getPlayTime())
                            .setDeleteTime(record.getPlayTime() + 1)
                            .setAlbumID(record.getAlbumID() + ""));
                }
            } else {
                deleteBodies.add(new DeleteBody()
                        .setType(record.getType())
                        .setLang(record.getLang())
                        .setPlayTime(record.getPlayTime())
                        .setDeleteTime(record.getPlayTime() + 1)
                        .setAlbumID(record.getAlbumID() + ""));
            }
        }

        if (deleteBodies.size() > 0) {
            for (DeleteBody deleteBody : deleteBodies) {
                // Each body deletes all rows for its album, type and lang, so two records sharing
                // those values cause one effective delete. These deletes run synchronously on the
                // caller's thread before the Observable is returned.
                RecordDbHelper.deleteRecordsByAlbumAndLang(deleteBody.getAlbumID(), deleteBody.getType(), deleteBody.getLang());
            }
            // Every path, including one that deletes rows, emits false.
            return Observable.just(false);
        }

        return Observable.just(false);
    }

    /**
     * 保存视频记录
     * 使用RxJava异步执行
     * @param videoRecord 视频记录对象
     * @param position    播放位置信息
     */
    public static void saveVideoRecord(VideoRecordBean videoRecord, @Nullable PlayPosition position) {
        // Observable.just(true) only triggers the map step; the database write happens inside map
        // on an io thread, so the caller never waits.
        Observable.just(true)
                .map(new Function<Boolean, Object>() {
                    @Override
                    public Object apply(Boolean aBoolean) throws Exception {
                        RecordDbHelper.saveVideoRecord(videoRecord, position);
                        return aBoolean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    public static List<RecordViewBean> getRecentRecords() {
        // Type 1 is the video record type, and the rows come back newest playTime first.
        return RecordDbHelper.findAllByType(1);
    }
}
