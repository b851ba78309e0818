/*
 * Model of a record pairing an album with one item: ids, names, cover URLs, counts, prices,
 * language and a data string. All of it is set through one eighteen-argument constructor and
 * changed afterwards through per-field setters, and no method checks any value.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.mvp.BaseModel;

public class RecordServerBean extends BaseModel {
    private int type;
    private String albumID;
    private int publishType;
    private String albumName;
    private String albumCoverUrl;
    /**
     * The time and the counts are ints, with no unit or range enforced here.
     */
    private int playTime;
    private int totalCount;
    private String itemID;
    private String itemName;
    private String itemCoverUrl;
    private int sortType;
    private int playCount;
    /**
     * Prices are doubles, so an amount such as 0.1 is held as a binary approximation. price and
     * vipPrice are stored independently, with no check that one is lower.
     */
    private double price;
    private double vipPrice;
    private int chargeType;
    private String priceInfo;
    private String lang;
    /**
     * Carried as given, and nothing here parses it.
     */
    private String data;

    /**
     * The parameter order differs from the field order. itemID comes third and playTime fourth,
     * playCount comes before totalCount, sortType before publishType, and priceInfo before
     * chargeType. Many neighbours share a type, such as four ints in a row and two doubles, so a
     * swapped argument still compiles. For example, passing a total of 10 in the playCount slot
     * stores 10 as the play count. Check the list carefully when calling or changing it.
     */
    public RecordServerBean(int type, String albumID, String itemID, int playTime, String albumName, String albumCoverUrl, String itemName, String itemCoverUrl, int playCount, int totalCount, int sortType, int publishType, double price, double vipPrice, String priceInfo, int chargeType, String lang, String data) {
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

    public String getAlbumCoverUrl() {
        return albumCoverUrl;
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getChargeType() {
        return chargeType;
    }

    public String getData() {
        return data;
    }

    public String getItemCoverUrl() {
        return itemCoverUrl;
    }

    public String getItemID() {
        return itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLang() {
        return lang;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getPlayTime() {
        return playTime;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public int getPublishType() {
        return publishType;
    }

    public int getSortType() {
        return sortType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getType() {
        return type;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setAlbumCoverUrl(String albumCoverUrl) {
        this.albumCoverUrl = albumCoverUrl;
    }

    /**
     * Each setter replaces one field and leaves the others alone, so a partly updated record can
     * mix old and new album data.
     */
    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setItemCoverUrl(String itemCoverUrl) {
        this.itemCoverUrl = itemCoverUrl;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }
}
