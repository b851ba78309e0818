/*
 * Mirrors one row of user_audio for one album on one day. Every field can be set, but only play
 * time and play count can be read back, as a long and an int that match the table's integer
 * columns; the album and image fields are write-only here.
 */
package com.ralbetec.jalnoren.android.sharjah.entry;

/**
 * 一天里一个音频专辑的播放（user_audio表一行）
 */
public class UserAudioEntry {
    private int createDay;
    private int albumID;
    private String albumName;
    private String subTitle;
    private String img;
    private long playTime;
    private int playCount;

    public void setCreateDay(int createDay) {
        this.createDay = createDay;
    }

    public void setAlbumID(int albumID) {
        this.albumID = albumID;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
}
