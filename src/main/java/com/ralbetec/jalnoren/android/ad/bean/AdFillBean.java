/*
 * Describes one way to fill an ad placement: placement, company and config ids, style, keys, size,
 * weight, level, distinct counts, display flags, a duration, a placement type and a list of
 * AdInfoBean entries. Most fields are public and also have getters and setters over the same
 * field; only adInfo is private. clone gives a shallow copy, so a copy and its original share one
 * adInfo list.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import java.util.List;

/**
 * 广告填充实体类
 */
public class AdFillBean implements Cloneable {

    /**
     * On a new instance the numeric fields are 0 and the String fields are null; nothing here
     * checks them.
     */
    public int adFillID;
    public int placeID;
    public int fillCompanyID;
    public int fillConfigID;
    public int fillStyle;
    public String fillKey;
    public String fillPlaceID;
    public String fillPackage;
    public int fillProvideType;
    public String fillSize;
    public String fillConfig;
    public int fillAdType;
    public int fillWeightValue;
    public String fillNet;
    public String fillUpdateMd5;
    public int fillLevel;
    public int fillViewDistinct;
    public int fillClickDistinct;
    /**
     * Flag-like fields such as isRepairCount, closeIsShow and isShowAdIco are ints, not booleans,
     * so they hold whatever number is set.
     */
    public int isRepairCount;
    public int closeIsShow;
    public int isShowAdIco;
    /**
     * Stored as given, with no unit conversion in this class.
     */
    public int fillUseDuration;

    public int placeType;

    /**
     * Private and reached only through getAdInfo and setAdInfo; the getter returns the list
     * itself, so changes made through it affect this bean.
     */
    private List<AdInfoBean> adInfo;

    public int getFillUseDuration() {
        return fillUseDuration;
    }

    public void setFillUseDuration(int fillUseDuration) {
        this.fillUseDuration = fillUseDuration;
    }

    public int getPlaceType() {
        return placeType;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }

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

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }

    public int getFillConfigID() {
        return fillConfigID;
    }

    public void setFillConfigID(int fillConfigID) {
        this.fillConfigID = fillConfigID;
    }

    public int getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(int fillStyle) {
        this.fillStyle = fillStyle;
    }

    public String getFillKey() {
        return fillKey;
    }

    public void setFillKey(String fillKey) {
        this.fillKey = fillKey;
    }

    public String getFillPlaceID() {
        return fillPlaceID;
    }

    public void setFillPlaceID(String fillPlaceID) {
        this.fillPlaceID = fillPlaceID;
    }

    public String getFillPackage() {
        return fillPackage;
    }

    public void setFillPackage(String fillPackage) {
        this.fillPackage = fillPackage;
    }

    public int getFillProvideType() {
        return fillProvideType;
    }

    public void setFillProvideType(int fillProvideType) {
        this.fillProvideType = fillProvideType;
    }

    public String getFillSize() {
        return fillSize;
    }

    public void setFillSize(String fillSize) {
        this.fillSize = fillSize;
    }

    public String getFillConfig() {
        return fillConfig;
    }

    public void setFillConfig(String fillConfig) {
        this.fillConfig = fillConfig;
    }

    public int getFillAdType() {
        return fillAdType;
    }

    public void setFillAdType(int fillAdType) {
        this.fillAdType = fillAdType;
    }

    public int getFillWeightValue() {
        return fillWeightValue;
    }

    public void setFillWeightValue(int fillWeightValue) {
        this.fillWeightValue = fillWeightValue;
    }

    public String getFillNet() {
        return fillNet;
    }

    public void setFillNet(String fillNet) {
        this.fillNet = fillNet;
    }

    public String getFillUpdateMd5() {
        return fillUpdateMd5;
    }

    public void setFillUpdateMd5(String fillUpdateMd5) {
        this.fillUpdateMd5 = fillUpdateMd5;
    }

    public int getFillLevel() {
        return fillLevel;
    }

    public void setFillLevel(int fillLevel) {
        this.fillLevel = fillLevel;
    }

    public int getIsRepairCount() {
        return isRepairCount;
    }

    public void setIsRepairCount(int isRepairCount) {
        this.isRepairCount = isRepairCount;
    }

    public int getFillViewDistinct() {
        return fillViewDistinct;
    }

    public void setFillViewDistinct(int fillViewDistinct) {
        this.fillViewDistinct = fillViewDistinct;
    }

    public int getFillClickDistinct() {
        return fillClickDistinct;
    }

    public void setFillClickDistinct(int fillClickDistinct) {
        this.fillClickDistinct = fillClickDistinct;
    }

    public int getCloseIsShow() {
        return closeIsShow;
    }

    public void setCloseIsShow(int closeIsShow) {
        this.closeIsShow = closeIsShow;
    }

    public int getIsShowAdIco() {
        return isShowAdIco;
    }

    public void setIsShowAdIco(int isShowAdIco) {
        this.isShowAdIco = isShowAdIco;
    }

    public List<AdInfoBean> getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(List<AdInfoBean> adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * super.clone copies each field value, so primitives and String references are duplicated but
     * adInfo points to the same list. After copy = (AdFillBean) orig.clone(), adding to
     * copy.getAdInfo() also changes orig.getAdInfo(), while copy.setAdInfo(newList) leaves orig
     * alone.
     */
    @Override
    public Object clone() {
        AdFillBean fill = null;
        try {
            fill = (AdFillBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // The return type is Object, so callers cast the result to AdFillBean.
        return fill;
    }
}
