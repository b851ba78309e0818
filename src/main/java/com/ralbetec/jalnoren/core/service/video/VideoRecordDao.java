/*
 * Reads the newest watch record of an album from the app database, and writes each record to both
 * VideoRecordDbHelper and RecordFacade.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;

import app.playrecord.RecordFacade;
import app.playrecord.VideoRecordDbHelper;

/**
 * Watch records of the older play screens, kept where the current play screen keeps them: the
 * video records and the recent-plays list.
 */
public final class VideoRecordDao {

    private VideoRecordDao() {
    }

    /** The album's most recent watch record, or null. */
    public static VideoRecordBean query(int topicId) {
        try {
            // Sorting by date descending makes findFirst return the newest row; a database error
            // is printed and becomes null.
            return DatabaseManager.where("topicId = ?", String.valueOf(topicId)).order("date desc")
                    .findFirst(VideoRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void save(VideoRecordBean record) {
        VideoRecordDbHelper.saveRecord(record);
        // Both stores get the same record, the VideoRecordDbHelper one first.
        RecordFacade.saveVideoRecord(record, null);
    }
}
