/*
 * Holds one media item linked to a recommendation: album id, media id, and two int flags for
 * full-screen and small-screen display. Fields are stored and returned as they are.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.wemediarecomm4mediaplaypage;

import com.ralbetec.android.mvp.BaseModel;

/**
 * 关联媒体实体
 */
public class RefMedia extends BaseModel {
    /**
     * 专辑ID
     */
    private int albumID;

    /**
     * 全屏模式下是否展示
     */
    private int isFullScreenShow;

    /**
     * 小屏模式下是否展示
     */
    private int isSmallScreenShow;

    /**
     * 关联媒体ID
     */
    private int mediaID;

    public int getAlbumID() {
        return albumID;
    }

    /**
     * Returned as a raw int; unlike isParentCheck4Info in the recommendation config, no mapping to
     * a boolean is done here.
     */
    public int getIsFullScreenShow() {
        return isFullScreenShow;
    }

    public int getIsSmallScreenShow() {
        return isSmallScreenShow;
    }

    public int getMediaID() {
        return mediaID;
    }

    public void setAlbumID(int albumID) {
        this.albumID = albumID;
    }

    public void setIsFullScreenShow(int isFullScreenShow) {
        this.isFullScreenShow = isFullScreenShow;
    }

    public void setIsSmallScreenShow(int isSmallScreenShow) {
        this.isSmallScreenShow = isSmallScreenShow;
    }

    public void setMediaID(int mediaID) {
        this.mediaID = mediaID;
    }
}
