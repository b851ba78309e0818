/*
 * Static reads and writes of VideoCacheBean rows keyed by videoId.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.ralbetec.android.db.DatabaseManager;

/**
 * The play screen's records of cached video files, in the app database: the latest record of a
 * video is the one that counts.
 */
public final class VideoCacheDao {

    private VideoCacheDao() {
    }

    /** The latest cache record of the video, or null. */
    public static VideoCacheBean query(int videoId) {
        try {
            // Several rows may share a videoId; findLast picks one of them. Any database error is
            // printed and turned into null, the same result as no row.
            return DatabaseManager.where("videoId = ?", String.valueOf(videoId)).findLast(VideoCacheBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void save(VideoCacheBean bean) {
        bean.save();
    }

    /** The cached file was used again: its record is dated now, so it is kept longest. */
    public static void touch(VideoCacheBean bean) {
        // The date is set in milliseconds before saving, so the stored row carries the new time.
        bean.setDate(System.currentTimeMillis());
        bean.save();
    }
}
