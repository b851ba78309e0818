/*
 * Per-ad view and click counters keyed by fill, place, ad, material and fill company IDs.
 * AdConfigRequest.request posts a list of them as the JSON body of the count report. AdDatabase
 * makes one table whose INTEGER columns match these fields.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告展示/点击次数（表 AdVisitInfoBean），上报后清空
 */
public class AdVisitInfoBean {

    /**
     * Every public int field becomes an INTEGER column of the same name, so renaming or adding a
     * field changes the table schema.
     */
    public int adFillID;
    public int placeID;
    public int adID;
    public int materielID;
    public int viewCount;
    public int clickCount;
    public int fillCompanyID;

    public int getAdFillID() {
        return adFillID;
    }

    public void setAdFillID(int adFillID) {
        this.adFillID = adFillID;
    }

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public int getAdID() {
        return adID;
    }

    public void setAdID(int adID) {
        this.adID = adID;
    }

    public int getMaterielID() {
        return materielID;
    }

    public void setMaterielID(int materielID) {
        this.materielID = materielID;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }
}
