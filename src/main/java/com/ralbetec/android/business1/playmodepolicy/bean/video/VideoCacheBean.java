/*
 * Database row for one cached video, saved through DBSupport. Each field is a persisted column
 * read and written through plain accessors. albumId ties the row to its VideoCacheAlbumBean, whose
 * lookup selects videos by that value alone.
 */
package com.ralbetec.android.business1.playmodepolicy.bean.video;

import com.ralbetec.android.db.crud.DBSupport;

/**
 * A video kept in the play cache (table videocachebean): which video of which album in which language, where its
 * file is, its definition, length, type and price terms, and the policy it was fetched with.
 */
public class VideoCacheBean extends DBSupport {
    /**
     * This must equal the album row's albumId, because the album finds its videos with "albumId =
     * ?"; a mismatched value hides the video from that album.
     */
    private int albumId;
    private int videoId;
    private String videoName;
    private String videoImg;
    private int videoType;
    private int no;
    /**
     * One video can have a row per language. The album lookup filters only on albumId, so it
     * returns every language's row together.
     */
    private String language;
    private String videoDefinition;
    private String videoCachePath;
    /**
     * A long, so lengths above the int limit of 2,147,483,647 fit; the album's albumFileLength is
     * likewise a long.
     */
    private long videoFileLength;
    /**
     * Stored separately from videoCachePath, and the bean never ties it to the isM3u8 flag.
     */
    private String m3u8Path;
    private int fileType;
    private int duration;
    private int standardType;
    private int publishType;
    /**
     * Kept as a String, while the album and video ids are ints.
     */
    private String policyId;
    private String sysTag;
    /**
     * price and vipPrice are doubles copied in by callers, and nothing here compares or rounds
     * them.
     */
    private double price;
    private double vipPrice;
    /**
     * date and orderDate are longs, and the bean gives them no unit or meaning.
     */
    private long date;
    private long orderDate;
    /**
     * The four flags default to false. Their setters drop the "is" prefix, so bean tooling sees
     * properties such as copied and youku.
     */
    private boolean isCopied;
    private boolean isYouku;
    private boolean isMango;
    private boolean isM3u8;
    private String mangoId;
    private String mgOfflineContentId;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public void setVideoCachePath(String videoCachePath) {
        this.videoCachePath = videoCachePath;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public String getM3u8Path() {
        return m3u8Path;
    }

    public void setM3u8Path(String m3u8Path) {
        this.m3u8Path = m3u8Path;
    }

    /**
     * fileType, standardType and publishType are int codes that are not interpreted here;
     * VideoDetailBean carries fields with the same names.
     */
    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStandardType() {
        return standardType;
    }

    public void setStandardType(int standardType) {
        this.standardType = standardType;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public boolean isCopied() {
        return isCopied;
    }

    public void setCopied(boolean isCopied) {
        this.isCopied = isCopied;
    }

    public boolean isYouku() {
        return isYouku;
    }

    public void setYouku(boolean isYouku) {
        this.isYouku = isYouku;
    }

    public boolean isMango() {
        return isMango;
    }

    public void setMango(boolean isMango) {
        this.isMango = isMango;
    }

    public boolean isM3u8() {
        return isM3u8;
    }

    public void setM3u8(boolean isM3u8) {
        this.isM3u8 = isM3u8;
    }

    public String getMangoId() {
        return mangoId;
    }

    public void setMangoId(String mangoId) {
        this.mangoId = mangoId;
    }

    public String getMgOfflineContentId() {
        return mgOfflineContentId;
    }

    public void setMgOfflineContentId(String mgOfflineContentId) {
        this.mgOfflineContentId = mgOfflineContentId;
    }

}
