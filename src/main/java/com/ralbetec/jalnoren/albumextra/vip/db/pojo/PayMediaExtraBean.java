/*
 * Holds the extra data kept for one paid media item: a type code, the album and media IDs, a
 * reference price, a publish type and the album price. Extending DBSupport links it to the
 * database layer, but this class only stores values and checks none of them, so null IDs or
 * negative prices are kept exactly as given.
 */
package com.ralbetec.jalnoren.albumextra.vip.db.pojo;

import com.ralbetec.android.db.crud.DBSupport;

/**
 * 保存付费音视频辅助信息
 */
public class PayMediaExtraBean extends DBSupport {

    private int type;
    private String albumID;
    private String mediaID;
    private double refPrice;
    private int publishType;
    private double albumPrice;

    /**
     * The only constructor sets all six fields at once, so no instance exists with some fields
     * left at their defaults.
     */
    public PayMediaExtraBean(int type, String albumID, String mediaID, double refPrice, int publishType, double albumPrice) {
        this.type = type;
        this.albumID = albumID;
        this.mediaID = mediaID;
        this.refPrice = refPrice;
        this.publishType = publishType;
        this.albumPrice = albumPrice;
    }

    public String getAlbumID() {
        return albumID;
    }

    public double getAlbumPrice() {
        return albumPrice;
    }

    public String getMediaID() {
        return mediaID;
    }

    public int getPublishType() {
        return publishType;
    }

    public double getRefPrice() {
        return refPrice;
    }

    public int getType() {
        return type;
    }

    /**
     * Each setter returns this so updates can be chained; for example
     * bean.setRefPrice(3.0).setType(1) changes two fields in one expression.
     */
    public PayMediaExtraBean setAlbumID(String albumID) {
        this.albumID = albumID;
        return this;
    }

    public PayMediaExtraBean setAlbumPrice(double albumPrice) {
        this.albumPrice = albumPrice;
        return this;
    }

    public PayMediaExtraBean setMediaID(String mediaID) {
        this.mediaID = mediaID;
        return this;
    }

    public PayMediaExtraBean setPublishType(int publishType) {
        this.publishType = publishType;
        return this;
    }

    public PayMediaExtraBean setRefPrice(double refPrice) {
        this.refPrice = refPrice;
        return this;
    }

    public PayMediaExtraBean setType(int type) {
        this.type = type;
        return this;
    }
}
