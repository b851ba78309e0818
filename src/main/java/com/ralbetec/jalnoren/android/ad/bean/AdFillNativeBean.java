/*
 * Native fill settings with public fields and accessors. isConfirm counts as on only when it is 1;
 * showPlaceID is a string id and switchType an int code.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 原生广告投放配置
 */
public class AdFillNativeBean {

    // 1：下载前确认
    public int isConfirm;
    // 展示的位置
    public String showPlaceID;
    // 切换方式
    public int switchType;

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getShowPlaceID() {
        return showPlaceID;
    }

    public void setShowPlaceID(String showPlaceID) {
        this.showPlaceID = showPlaceID;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }
}
