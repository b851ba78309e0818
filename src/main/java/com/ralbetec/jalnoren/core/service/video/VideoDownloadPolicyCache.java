/*
 * Stores one download policy per video by replacing older ones.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoItemDownloadPolicyBean;

/**
 * The download policy of each video a download was started for, kept in the app database until
 * the download needs it; one per video.
 */
public final class VideoDownloadPolicyCache {

    private VideoDownloadPolicyCache() {
    }

    public static void save(VideoItemDownloadPolicyBean policy) {
        // Deleting first means the save below leaves a single row: saving a policy for video 42
        // twice still ends with one row for 42.
        DatabaseManager.getInstance().deleteAll(VideoItemDownloadPolicyBean.class, "videoId = ?",
                String.valueOf(policy.getVideoId()));
        policy.save();
    }
}
