/*
 * Describes one ad placement as public fields with matching accessors, so reading or writing
 * either way has the same effect. Nothing here checks or derives values.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import java.util.List;

/**
 * 广告位类。
 *
 */
public class AdPlaceBean {

    /**
     * The class has only the implicit no-arg constructor, so every int starts at 0 and fillConfig,
     * fillUpdateMd5 and adFillInfo start null. Direct writes to these public fields bypass the
     * setters.
     */
    public int useDuration;
    public int placeID;
    public int productID;
    /**
     * isPostView is an int, not a boolean, so any integer is stored as given.
     */
    public int isPostView;
    public int placeType;
    public String fillConfig;
    public String fillUpdateMd5;
    /**
     * The list is held by reference, so getAdFillInfo returns null until something assigns it, and
     * changes to the list are seen by every holder.
     */
    public List<AdFillBean> adFillInfo;

    public int getUseDuration() {
        return useDuration;
    }

    public void setUseDuration(int useDuration) {
        this.useDuration = useDuration;
    }

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getIsPostView() {
        return isPostView;
    }

    public void setIsPostView(int isPostView) {
        this.isPostView = isPostView;
    }

    public int getPlaceType() {
        return placeType;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }

    public String getFillConfig() {
        return fillConfig;
    }

    public void setFillConfig(String fillConfig) {
        this.fillConfig = fillConfig;
    }

    public String getFillUpdateMd5() {
        return fillUpdateMd5;
    }

    public void setFillUpdateMd5(String fillUpdateMd5) {
        this.fillUpdateMd5 = fillUpdateMd5;
    }

    public List<AdFillBean> getAdFillInfo() {
        return adFillInfo;
    }

    public void setAdFillInfo(List<AdFillBean> adFillInfo) {
        this.adFillInfo = adFillInfo;
    }
}
