/*
 * Data model of integer flags and a background color string. isMixture and isPay turn two of the
 * raw ints into booleans.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.mvp.BaseModel;

public class DataValue extends BaseModel {

    /**
     * A plain int, and no method here checks its range.
     */
    private int Type;

    private int IsMixture;//是否为混合资源
    /**
     * Kept as a string, and nothing here parses it as a color.
     */
    private String bgColor;
    private int IsPay;//是否为付费资源

    private int IsRedHint4First; // 提示红点
    /**
     * Start and end are separate ints, and no method here compares them or checks that start comes
     * first.
     */
    private int RegionStart_RedHint; // 红点起效日期
    private int RegionEnd_RedHint; // 红点失效日期
    private int VerID_RedHint; // 红点的对应版本号的版本号

    public String getBgColor() {
        return bgColor;
    }

    public int getIsMixture() {
        return IsMixture;
    }

    public int getIsPay() {
        return IsPay;
    }

    public int getIsRedHint4First() {
        return IsRedHint4First;
    }

    public int getRegionEnd_RedHint() {
        return RegionEnd_RedHint;
    }

    public int getRegionStart_RedHint() {
        return RegionStart_RedHint;
    }

    public int getType() {
        return Type;
    }

    public int getVerID_RedHint() {
        return VerID_RedHint;
    }

    /**
     * True only for exactly 1, so 0, 2 or -1 all read as false. getIsMixture still returns the raw
     * value.
     */
    public boolean isMixture() {
        return IsMixture == 1;
    }

    /**
     * Uses the same rule as isMixture: only 1 counts as paid, and any other value reads as false.
     */
    public boolean isPay() {
        return IsPay == 1;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setIsMixture(int isMixture) {
        IsMixture = isMixture;
    }

    public void setIsPay(int isPay) {
        IsPay = isPay;
    }

    public void setIsRedHint4First(int isRedHint4First) {
        IsRedHint4First = isRedHint4First;
    }

    public void setRegionEnd_RedHint(int regionEnd_RedHint) {
        RegionEnd_RedHint = regionEnd_RedHint;
    }

    public void setRegionStart_RedHint(int regionStart_RedHint) {
        RegionStart_RedHint = regionStart_RedHint;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setVerID_RedHint(int verID_RedHint) {
        VerID_RedHint = verID_RedHint;
    }
}
