/*
 * Records one ad event as public ints plus a URL, and fields can be written directly or through
 * setters with the same result.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告记录类。
 *
 */
public class AdRecordBean {

    //广告类型
    public int type;
    // 广告位ID
    public int placeId;
    //渠道平台ID
    public int platform;
    //渠道对应URL
    public String recordUrl;
    // 广告是否被展示
    public int isShow;
    // 广告是否被点击
    public int isClick;
    //广告被展示的时间
    public int recordTime;

    /**
     * Leaves every int at 0 and recordUrl null, for callers that fill the fields in afterwards.
     */
    public AdRecordBean() {
    }

    /**
     * Sets six of the seven fields. recordTime is not a parameter, so it stays 0 until
     * setRecordTime or a direct write.
     */
    public AdRecordBean(int type, int placeId, int platform, String recordUrl, int isShow, int isClick) {
        this.type = type;
        this.placeId = placeId;
        this.platform = platform;
        this.recordUrl = recordUrl;
        this.isShow = isShow;
        this.isClick = isClick;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    /**
     * isShow and isClick are ints, not booleans, so values other than 0 and 1 are kept as given.
     */
    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }
}
