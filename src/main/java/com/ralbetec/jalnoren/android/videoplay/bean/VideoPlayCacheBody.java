/*
 * Three ints are fixed at construction and have no getters. Two bodies give different keys
 * whenever album, sort or page differs.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * The part of an album page request that tells cache entries apart: album, sort and page. Its JSON
 * form ends the cache key.
 */
public class VideoPlayCacheBody extends BaseBean {
    private int albumId;
    private int sortType;
    private int pageIndex;

    public VideoPlayCacheBody(int albumId, int sortType, int pageIndex) {
        this.albumId = albumId;
        this.sortType = sortType;
        this.pageIndex = pageIndex;
    }
}
