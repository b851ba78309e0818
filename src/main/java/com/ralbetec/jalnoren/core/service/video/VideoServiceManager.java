/*
 * Shared instance with one job: opening the database that holds VideoCacheBean.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.ralbetec.android.db.DatabaseManager;

/**
 * The video service's start-up on the older home screen.
 */
public final class VideoServiceManager {
    private static final VideoServiceManager INSTANCE = new VideoServiceManager();

    private VideoServiceManager() {
    }

    public static VideoServiceManager getInstance() {
        return INSTANCE;
    }

    /** Opens the app database that holds the video service's records (cache, watch records). */
    public void initDatabase() {
        // Only the VideoCacheBean class is passed; no record is written here.
        DatabaseManager.getInstance().database(VideoCacheBean.class);
    }
}
