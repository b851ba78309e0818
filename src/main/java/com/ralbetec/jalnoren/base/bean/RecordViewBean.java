/*
 * Holds one playback record as a plain data object that extends DBSupport, so besides its own
 * accessors it carries whatever that base class provides. Most values arrive together through the
 * eighteen-argument constructor, whose parameters follow the field order. audioRefPrice and
 * isSelected are not constructor parameters. They are filled in afterwards through setters that
 * return this, so those calls can be chained onto the new object. No method derives or checks
 * anything: each getter returns its field as stored.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.crud.DBSupport;

/**
 * 播放记录
 */
public class RecordViewBean extends DBSupport {

    private int type;//类型

    private String albumID;//专辑ID

    private String itemID;//专辑中某一单集ID

    private int playTime;

    private String albumName;

    private String albumCoverUrl;

    private String itemName;

    private String  itemCoverUrl;

    private int playCount;

    private int totalCount;

    private int sortType;

    private int publishType;

    private double price;

    private double vipPrice;

    private String priceInfo;

    private int chargeType;

    private String lang;

    @Column(ignore = true)
    private boolean isSelected;

    /**
     * Not set by the constructor, so a freshly built record reads 0.0 here until setAudioRefPrice
     * is called.
     */
    private double audioRefPrice;

    /**
     * Free-form string taken as the last constructor argument; no method here parses or checks its
     * content.
     */
    private String data;

    /**
     * Copies every argument into the field of the same name without checks, so null strings and
     * zero or negative numbers are stored as given. The long runs of same-typed parameters mean
     * that swapping two neighbours, such as playCount and totalCount, still compiles and silently
     * stores each value in the other field.
     */
    public RecordViewBean(
            int type, String albumID, String itemID,
            int playTime, String albumName, String albumCoverUrl,
            String itemName, String itemCoverUrl, int playCount,
            int totalCount, int sortType, int publishType,
            double price, double vipPrice,
            String priceInfo, int chargeType, String lang,
            String data) {
        this.type = type;
        this.albumID = albumID;
        this.itemID = itemID;
        this.playTime = playTime;
        this.albumName = albumName;
        this.albumCoverUrl = albumCoverUrl;
        this.itemName = itemName;
        this.itemCoverUrl = itemCoverUrl;
        this.playCount = playCount;
        this.totalCount = totalCount;
        this.sortType = sortType;
        this.publishType = publishType;
        this.price = price;
        this.vipPrice = vipPrice;
        this.priceInfo = priceInfo;
        this.chargeType = chargeType;
        this.lang = lang;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAlbumCoverUrl() {
        return albumCoverUrl;
    }

    public void setAlbumCoverUrl(String albumCoverUrl) {
        this.albumCoverUrl = albumCoverUrl;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getItemCoverUrl() {
        return itemCoverUrl;
    }

    public void setItemCoverUrl(String itemCoverUrl) {
        this.itemCoverUrl = itemCoverUrl;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns this so selection can be set inline on a new record, as in new
     * RecordViewBean(...).setSelected(true).
     */
    public RecordViewBean setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public double getPrice() {
        return price;
    }

    public double getAudioRefPrice() {
        return audioRefPrice;
    }

    /**
     * Returns this because the constructor has no audioRefPrice parameter, letting the value be
     * chained right after construction.
     */
    public RecordViewBean setAudioRefPrice(double audioRefPrice) {
        this.audioRefPrice = audioRefPrice;
        return this;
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

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only type, both IDs, playTime, the two names and lang. Records that differ only
        // in prices, counts, cover URLs, priceInfo, chargeType, data or selection therefore log
        // identically.
        return "RecordViewBean{" +
                "type=" + type +
                ", albumID='" + albumID + '\'' +
                ", itemID='" + itemID + '\'' +
                ", playTime=" + playTime +
                ", albumName='" + albumName + '\'' +
                ", itemName='" + itemName + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
