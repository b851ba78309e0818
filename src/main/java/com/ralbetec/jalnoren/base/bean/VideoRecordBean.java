/*
 * Describes one watched video as a DBSupport subclass. Instances order themselves by the date
 * timestamp through compareTo, so sorting a list puts the oldest playback first. Objects are built
 * with the implicit no-argument constructor and filled through setters, none of which validates
 * its value. position and isSelected carry @Column(ignore = true), marking them for the database
 * layer to skip. Every other field, prices and charge mode included, is plain state beside them.
 */
package com.ralbetec.jalnoren.base.bean;

import androidx.annotation.NonNull;

import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.crud.DBSupport;

public class VideoRecordBean extends DBSupport implements Comparable<VideoRecordBean> {

    private String videoName;
    private String videoImg;
    /**
     * Play length held as a String, so it must be parsed before it can be summed or compared as a
     * number.
     */
    private String videoPlayLen;
    private String videoToken;
    private int videoId;
    private int topicId;
    private int videoType;
    private String albumName;
    /**
     * Set independently of topicId; nothing in this class keeps the two consistent.
     */
    private int topicIdForCollection;
    // 播放记录时间戳
    private long date;
    // 语言
    private String language;

    private String albumImage;

    // 视频付费模式
    private int chargeType;

    // 出版类型
    private int publishType;

    // 排序类型
    private int sortType;

    // 价格信息
    private String priceInfoJson;

    // 原价
    private double price;

    // VIP会员价
    private double vipPrice;

    /**
     * Defaults to false; its accessors are named isWatchComplete and setWatchComplete, not after
     * the field.
     */
    private boolean isWatchComplete;


    // 视频合集的数量
    private int mediaCount;

    // 客户端标记
    private String clientTag;

    private int columnId;

    /**
     * Skipped for storage by the annotation; held as a String with no conversion or check.
     */
    @Column(ignore = true)
    private String position;

    // 序号
    private int no;

    /**
     * Selection flag, skipped for storage like position; its setter returns void, unlike the
     * chaining one in RecordViewBean.
     */
    @Column(ignore = true)
    private boolean isSelected;

    // 按播放记录时间戳升序排列
    @Override
    public int compareTo(@NonNull VideoRecordBean o) {
        // Uses explicit branches rather than returning (int) (this.date - o.date). That
        // subtraction of two longs can overflow, and the cast can flip the sign. For example,
        // dates 1000 and 500 give 1, 500 and 1000 give -1, and equal dates give 0. Only date is
        // compared, so two different videos with the same timestamp compare equal, and a TreeSet
        // would keep just one. A null argument throws NullPointerException at o.date.
        if (this.date > o.date) {
            return 1;
        } else if (this.date < o.date) {
            return -1;
        }
        return 0;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getChargeType() {
        return chargeType;
    }

    public String getClientTag() {
        return clientTag;
    }

    public int getColumnId() {
        return columnId;
    }

    public long getDate() {
        return date;
    }

    public String getLanguage() {
        return language;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public int getNo() {
        return no;
    }

    public String getPosition() {
        return position;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceInfoJson() {
        return priceInfoJson;
    }

    public int getPublishType() {
        return publishType;
    }

    public int getSortType() {
        return sortType;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getTopicIdForCollection() {
        return topicIdForCollection;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPlayLen() {
        return videoPlayLen;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public int getVideoType() {
        return videoType;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isWatchComplete() {
        return isWatchComplete;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setClientTag(String clientTag) {
        this.clientTag = clientTag;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceInfoJson(String priceInfoJson) {
        this.priceInfoJson = priceInfoJson;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicIdForCollection(int topicIdForCollection) {
        this.topicIdForCollection = topicIdForCollection;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPlayLen(String videoPlayLen) {
        this.videoPlayLen = videoPlayLen;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public void setWatchComplete(boolean watchComplete) {
        isWatchComplete = watchComplete;
    }
}
