/*
 * Holds a total play time with a date string, a type, a topicId and album display fields, as a
 * DBSupport subclass. It has no constructor of its own, so it is created empty through Java's
 * default one and filled field by field. Its accessors store and return values unchanged.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.db.crud.DBSupport;

public class VideoAlbumWatchTimeBean extends DBSupport {

    /**
     * 0表示专辑单集，1表示合集单集
     */
    private int type;
    /**
     * A long, so it can hold totals beyond the int range used by playTime in RecordViewBean;
     * nothing here fixes its unit.
     */
    private long playTotalTime;
    /**
     * Kept as a String, so any format is accepted unchecked, and sorting by it orders text rather
     * than time.
     */
    private String date;
    // 单集对应的topicID
    private int topicId;
    private String albumCoverUrl;
    private String albumName;
    private String lang;

    public String getAlbumCoverUrl() {
        return albumCoverUrl;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getDate() {
        return date;
    }

    public String getLang() {
        return lang;
    }

    public long getPlayTotalTime() {
        return playTotalTime;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public void setAlbumCoverUrl(String albumCoverUrl) {
        this.albumCoverUrl = albumCoverUrl;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPlayTotalTime(long playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Omits type, so an album single and a collection single with otherwise equal values print
        // the same.
        return "VideoAlbumWatchTimeBean{" +
                "playTotalTime=" + playTotalTime +
                ", date='" + date + '\'' +
                ", topicId=" + topicId +
                ", albumCoverUrl='" + albumCoverUrl + '\'' +
                ", albumName='" + albumName + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
