/*
 * Database row for a cached album, saved through DBSupport. Plain accessors hold its persisted
 * fields, the video list is kept out of the table, and the album's cached videos are queried by
 * albumId on demand.
 */
package com.ralbetec.android.business1.playmodepolicy.bean.video;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.crud.DBSupport;
import java.util.List;

/**
 * An album in the play cache (table videocachealbumbean): its name, image, language, price terms, and how many of
 * its videos are cached with how many bytes.
 */
public class VideoCacheAlbumBean extends DBSupport {
    /**
     * This value is the key that VideoCacheBean rows must share for the lookup at the end of this
     * class to find them.
     */
    private int albumId;
    private String albumName;
    private String albumImage;
    private String albumDescribe;
    private String albumSource;
    private String language;
    private String sysTag;
    private double price;
    private double vipPrice;
    /**
     * The count is set by callers, and nothing here recounts it from the cached videos.
     */
    private int albumNumber;
    /**
     * Total bytes are held in a long because a sum of video lengths can pass the int limit of
     * 2,147,483,647.
     */
    private long albumFileLength;
    private long updateTime;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public String getAlbumDescribe() {
        return albumDescribe;
    }

    public void setAlbumDescribe(String albumDescribe) {
        this.albumDescribe = albumDescribe;
    }

    public String getAlbumSource() {
        return albumSource;
    }

    public void setAlbumSource(String albumSource) {
        this.albumSource = albumSource;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSysTag() {
        return sysTag;
    }

    public void setSysTag(String sysTag) {
        this.sysTag = sysTag;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getAlbumNumber() {
        return albumNumber;
    }

    public void setAlbumNumber(int albumNumber) {
        this.albumNumber = albumNumber;
    }

    public long getAlbumFileLength() {
        return albumFileLength;
    }

    public void setAlbumFileLength(long albumFileLength) {
        this.albumFileLength = albumFileLength;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Column(ignore = true) leaves this list out of the stored columns, so it is not saved with
     * the row and holds only what setVideoCacheBeanList put there.
     */
    @Column(ignore = true)
    private List<VideoCacheBean> videoCacheBeanList;

    public void setVideoCacheBeanList(List<VideoCacheBean> videoCacheBeanList) {
        this.videoCacheBeanList = videoCacheBeanList;
    }

    /** The album's cached videos in every language. */
    public List<VideoCacheBean> getVideoCacheBeanListByMultipleLang() {
        // Runs a fresh query on each call instead of using the field above. For album 42 the where
        // clause "albumId = ?" binds "42" and returns matching VideoCacheBean rows of every
        // language.
        return DatabaseManager.where("albumId = ?", String.valueOf(albumId)).find(VideoCacheBean.class);
    }

}
