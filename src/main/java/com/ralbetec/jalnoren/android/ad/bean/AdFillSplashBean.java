/*
 * Splash and wake-up fill settings as public int fields with accessors. isConfirm and isSkip are
 * on only at 1, so an unset bean (all 0) neither confirms nor shows skip. showTime and arouseTime
 * are plain ints.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 闪屏/唤醒广告投放配置
 */
public class AdFillSplashBean {

    // 1：下载前确认
    public int isConfirm;
    // 1：显示跳过
    public int isSkip;
    // 展示秒数
    public int showTime;
    // 唤醒间隔
    public int arouseTime;

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public int getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(int isSkip) {
        this.isSkip = isSkip;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getArouseTime() {
        return arouseTime;
    }

    public void setArouseTime(int arouseTime) {
        this.arouseTime = arouseTime;
    }
}
