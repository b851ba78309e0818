/*
 * Mutable record of a video id, a language, a count and a creation time, extending DBSupport. No
 * setter validates its input, so null ids and negative counts are stored as given.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.db.crud.DBSupport;

public class AnalysisVideoBean extends DBSupport {

    private String videoId;
    private String lang;
    private int count;
    /**
     * Stored as a long. Nothing here checks or converts its unit.
     */
    private long createDate;

    public AnalysisVideoBean(String videoId, String lang, int count, long createDate) {
        this.videoId = videoId;
        this.lang = lang;
        this.count = count;
        this.createDate = createDate;
    }

    public int getCount() {
        return count;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getLang() {
        return lang;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
