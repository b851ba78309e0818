/*
 * One static lookup that passes straight to VideoRecordDao.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.ralbetec.jalnoren.base.bean.VideoRecordBean;

/**
 * Watch records as the older OTT play screen asks for them.
 */
public final class VideoRecordHelper {

    private VideoRecordHelper() {
    }

    /** The album's most recent watch record, or null. */
    public static VideoRecordBean getRecordByTopic(int topicId) {
        // Errors arrive here already turned into null by VideoRecordDao.
        return VideoRecordDao.query(topicId);
    }
}
