/*
 * Record of one cached video, extending DBSupport. It holds the video and album ids, name, image,
 * type, sequence number, definition, server play length, local cache path and file length, the
 * time it was added, a copied flag, two source flags each with an id string, and an album bean.
 * Apart from the eight-argument constructor it has only plain getters and setters, and nothing
 * ties one field to another.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheAlbumBean;
import com.ralbetec.android.db.crud.DBSupport;

/**
 * 视频缓存对象
 */

public class VideoCacheBean extends DBSupport{
    /**
     * The app store (DBSupport) keeps each non-static field as a column named after it. Renaming or
     * retyping a field therefore changes the stored schema and what existing rows map to.
     */
    private int albumId ;//所属专辑id
    private int videoId ;//视频id
    private String videoName;//视频名字
    private String videoImg;//视频图片url
    private int videoType ;//视频类型
    /**
     * Not a constructor parameter, so it stays 0 until setNo is called.
     */
    private int no;//视频的序号
    /**
     * 360 unless set or loaded: the column default of the older store, which this store lacks.
     */
    private String videoDefinition = "360";//视频清晰度
    /**
     * Kept as the string the server sent, separate from the long videoFileLength; neither is
     * derived from the other.
     */
    private String videoPlayLen ;//从服务器端获取的视频长度
    private String videoCachePath ;//视频缓存路径
    private long videoFileLength ;//视频长度
    private long date ;//添加数据库的日期
    /**
     * The flag and the id below it are set independently: setting the flag true does not require
     * an id, and clearing it keeps any id.
     */
    private boolean isYouku ;//是否是优酷缓存
    private String youkuId ;//优酷id
    private boolean isMango ;//是否是芒果缓存
    private String mangoId ;//芒果id
    /**
     * Starts false and is not a constructor parameter, so new records begin as not copied.
     */
    private boolean isCopied ;//是否复制过了
    /**
     * Nothing keeps this bean in step with albumId: setAlbumId leaves it unchanged, and
     * setVideoCacheAlbumBean leaves albumId unchanged.
     */
    private VideoCacheAlbumBean videoCacheAlbumBean;

    public VideoCacheBean() {
    }

    /** A cached video file of the play screen, added at date. */
    public VideoCacheBean(int videoId, String videoName, String videoImg, int videoType, String videoDefinition,
                          String videoCachePath, long videoFileLength, long date) {
        // albumId, no, videoPlayLen, the source flags and ids, isCopied and the album bean are not
        // parameters and keep their defaults.
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoImg = videoImg;
        this.videoType = videoType;
        // Replaces the "360" initializer with the argument, so passing null leaves videoDefinition
        // null rather than "360".
        this.videoDefinition = videoDefinition;
        this.videoCachePath = videoCachePath;
        this.videoFileLength = videoFileLength;
        this.date = date;
    }

    public VideoCacheAlbumBean getVideoCacheAlbumBean() {
        return videoCacheAlbumBean;
    }

    public void setVideoCacheAlbumBean(VideoCacheAlbumBean videoCacheAlbumBean) {
        this.videoCacheAlbumBean = videoCacheAlbumBean;
    }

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

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoPlayLen() {
        return videoPlayLen;
    }

    public void setVideoPlayLen(String videoPlayLen) {
        this.videoPlayLen = videoPlayLen;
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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isYouku() {
        return isYouku;
    }

    public void setYouku(boolean youku) {
        isYouku = youku;
    }

    public String getYoukuId() {
        return youkuId;
    }

    public void setYoukuId(String youkuId) {
        this.youkuId = youkuId;
    }

    public boolean isMango() {
        return isMango;
    }

    public void setMango(boolean mango) {
        isMango = mango;
    }

    public String getMangoId() {
        return mangoId;
    }

    public void setMangoId(String mangoId) {
        this.mangoId = mangoId;
    }

    public boolean isCopied() {
        return isCopied;
    }

    public void setCopied(boolean copied) {
        isCopied = copied;
    }
}
