/*
 * Serializable holder for one play address and its attributes, set and read through plain
 * accessors that do no checking.
 */
package com.ralbetec.android.business1.playmodepolicy.bean.video;

import java.io.Serializable;

/**
 * The play address of a video as the play-URL API sends it.
 */
public class VideoUrlBean implements Serializable {
    private String playUrl;
    /**
     * fileType and standardType share their names with fields in VideoCacheBean, but the bean does
     * no conversion between them.
     */
    private int fileType;
    private int standardType;
    private int bitType;
    private int level;
    private String lang;
    private int cloudId;
    /**
     * canRetry is an int rather than a boolean, and the bean gives its values no meaning.
     */
    private int canRetry;
    /**
     * fileSize is a long, so sizes past the int limit fit.
     */
    private long fileSize;
    /**
     * duration, headDuration and endDuration are ints with no unit stated. Nothing here checks
     * that head and end fit inside duration.
     */
    private int duration;
    private int headDuration;
    private int endDuration;
    /**
     * sdkKey and sdkSecret come with the address; BrareRexBean's parent carries an app key and
     * secret as well.
     */
    private String sdkKey;
    private String sdkSecret;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getStandardType() {
        return standardType;
    }

    public void setStandardType(int standardType) {
        this.standardType = standardType;
    }

    public int getBitType() {
        return bitType;
    }

    public void setBitType(int bitType) {
        this.bitType = bitType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getCloudId() {
        return cloudId;
    }

    public void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }

    public int getCanRetry() {
        return canRetry;
    }

    public void setCanRetry(int canRetry) {
        this.canRetry = canRetry;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getHeadDuration() {
        return headDuration;
    }

    public void setHeadDuration(int headDuration) {
        this.headDuration = headDuration;
    }

    public int getEndDuration() {
        return endDuration;
    }

    public void setEndDuration(int endDuration) {
        this.endDuration = endDuration;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getSdkSecret() {
        return sdkSecret;
    }

    public void setSdkSecret(String sdkSecret) {
        this.sdkSecret = sdkSecret;
    }

}
