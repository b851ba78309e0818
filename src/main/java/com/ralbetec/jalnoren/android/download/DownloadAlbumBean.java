/*
 * Holds one downloaded album's metadata as a row of the xUtils table DownloadAlbum, with each
 * field mapped to a column of the same name. Instances carry no logic of their own, and every
 * value is read or written through plain accessors that perform no checks. Other code obtains
 * stored rows through the download module, for example through
 * DownloadManager.getVideoDownloadAlbumBean.
 */
package com.ralbetec.jalnoren.android.download;

import androidx.annotation.Keep;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DownloadAlbum")
@Keep
public class DownloadAlbumBean {
    /**
     * This is the primary key column of the row and is kept separate from albumId. No other
     * uniqueness rule is declared on the remaining columns.
     */
    @Column(isId = true, name = "id")
    private int id;
    @Column(name = "albumId")
    private int albumId;
    @Column(name = "albumName")
    private String albumName;
    @Column(name = "albumSubTitle")
    private String albumSubTitle;
    @Column(name = "albumDescribe")
    private String albumDescribe;
    /**
     * language, sysTag and bundleType start as empty strings, so a newly constructed bean holds
     * non-null values there. The other String fields start as null until they are set.
     */
    @Column(name = "language")
    private String language = "";
    @Column(name = "sysTag")
    private String sysTag = "";
    @Column(name = "albumNumber")
    private int albumNumber;
    @Column(name = "albumImage")
    private String albumImage;
    @Column(name = "bundleType")
    private String bundleType = "";
    @Column(name = "albumFileLength")
    private long albumFileLength;
    /**
     * This column holds an enum value, and how the ContentType is written to and read from the
     * table is left to the ORM's column converters.
     */
    @Column(name = "albumType")
    private DownloadInfo.ContentType albumType;
    @Column(name = "albumSource")
    private String albumSource;
    @Column(name = "updateTime")
    private long updateTime;
    @Column(name = "albumPriceInfo")
    private String albumPriceInfo;
    /**
     * price and vipPrice are stored as doubles, apart from the free-form albumPriceInfo text.
     */
    @Column(name = "price")
    private double price;
    @Column(name = "vipPrice")
    private double vipPrice;

    public String getAlbumDescribe() {
        return albumDescribe;
    }

    public long getAlbumFileLength() {
        return albumFileLength;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getAlbumNumber() {
        return albumNumber;
    }

    public String getAlbumPriceInfo() {
        return albumPriceInfo;
    }

    public String getAlbumSource() {
        return albumSource;
    }

    public String getAlbumSubTitle() {
        return albumSubTitle;
    }

    public DownloadInfo.ContentType getAlbumType() {
        return albumType;
    }

    public String getBundleType() {
        return bundleType;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public double getPrice() {
        return price;
    }

    public String getSysTag() {
        return sysTag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setAlbumDescribe(String albumDescribe) {
        this.albumDescribe = albumDescribe;
    }

    public void setAlbumFileLength(long albumFileLength) {
        this.albumFileLength = albumFileLength;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumNumber(int albumNumber) {
        this.albumNumber = albumNumber;
    }

    public void setAlbumPriceInfo(String albumPriceInfo) {
        this.albumPriceInfo = albumPriceInfo;
    }

    public void setAlbumSource(String albumSource) {
        this.albumSource = albumSource;
    }

    public void setAlbumSubTitle(String albumSubTitle) {
        this.albumSubTitle = albumSubTitle;
    }

    public void setAlbumType(DownloadInfo.ContentType albumType) {
        this.albumType = albumType;
    }

    public void setBundleType(String bundleType) {
        this.bundleType = bundleType;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Setters store values exactly as given with no validation. Passing null here replaces the
     * empty-string default, and the same holds for setSysTag and setBundleType.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSysTag(String sysTag) {
        this.sysTag = sysTag;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }
}
