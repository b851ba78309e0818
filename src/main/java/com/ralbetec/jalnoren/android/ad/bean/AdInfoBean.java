/*
 * One stored ad as flat public fields with accessors. Int ids tie it to a placement, fill, fill
 * company and material; two longs bound when it runs; strings hold its config JSON and the URLs
 * for show and click reports.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 一条广告（表 AdInfoBean）
 */
public class AdInfoBean {

    /**
     * adid identifies the ad; the other ids are references held as plain ints, 0 until set.
     */
    public int adid;
    public int placeID;
    public int adFillID;
    public int fillCompanyID;
    public int materielID;
    /**
     * showType and showSecond are ints read as given; nothing here checks their range.
     */
    public int showType;
    // AdDetailBean 的 JSON
    public String adConfig;
    public long startDate;
    public long endDate;
    public int showSecond;
    // 2：下载应用
    public int invokType;
    // 展示上报
    public String viewUrl;
    // 点击上报
    public String clickUrl;

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public int getAdFillID() {
        return adFillID;
    }

    public void setAdFillID(int adFillID) {
        this.adFillID = adFillID;
    }

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }

    public int getMaterielID() {
        return materielID;
    }

    public void setMaterielID(int materielID) {
        this.materielID = materielID;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Returns the raw JSON text, which has to be parsed into AdDetailBean before its settings can
     * be read.
     */
    public String getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(String adConfig) {
        this.adConfig = adConfig;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getShowSecond() {
        return showSecond;
    }

    public void setShowSecond(int showSecond) {
        this.showSecond = showSecond;
    }

    /**
     * Only 2 means an app download; any other value, including the unset 0, is not one.
     */
    public int getInvokType() {
        return invokType;
    }

    public void setInvokType(int invokType) {
        this.invokType = invokType;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
