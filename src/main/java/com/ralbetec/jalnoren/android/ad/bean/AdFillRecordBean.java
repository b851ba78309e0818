/*
 * Record of a fill already used by a placement. placeId and fillId are ints, while the day and the
 * config fingerprint are folded into the single string timeStampMd5.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 某天某广告位已用过的填充（表 AdFillRecordBean）
 */
public class AdFillRecordBean {

    public int placeId;
    // 日期_配置MD5
    public String timeStampMd5;
    public int fillId;

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public String getTimeStampMd5() {
        return timeStampMd5;
    }

    public void setTimeStampMd5(String timeStampMd5) {
        this.timeStampMd5 = timeStampMd5;
    }

    public int getFillId() {
        return fillId;
    }

    public void setFillId(int fillId) {
        this.fillId = fillId;
    }
}
