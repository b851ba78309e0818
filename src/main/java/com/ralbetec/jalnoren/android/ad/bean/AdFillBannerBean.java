/*
 * Banner fill settings as plain public fields with accessors. They hold integer flags and
 * durations, string actions and images for the close and promote controls, and a list of weighted
 * backgrounds.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import java.util.List;

/**
 * banner 投放配置
 */
public class AdFillBannerBean {

    // 1：下载前确认
    public int isConfirm;
    // 展示秒数
    public int showTime;
    // 总时长
    public int totalTime;
    // 间隔秒数
    public int intervalTime;
    // 出现方向
    public int showDirection;
    // 关闭时动作
    public String closedAction;
    /**
     * Image and text that go with closedAction; both are free strings and may be null.
     */
    public String closedImg;
    public String closedText;
    // 推广按钮动作
    public String promoteAction;
    /**
     * Image that goes with promoteAction; null until set.
     */
    public String promoteImg;
    // 背景
    public List<AdFillBannerBgBean> bgInfoList;

    /**
     * isConfirm is an int, so only 1 means confirm; any other value, including the unset 0, does
     * not.
     */
    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    /**
     * showTime, totalTime and intervalTime are independent ints; nothing here checks how they
     * relate.
     */
    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getShowDirection() {
        return showDirection;
    }

    public void setShowDirection(int showDirection) {
        this.showDirection = showDirection;
    }

    public String getClosedAction() {
        return closedAction;
    }

    public void setClosedAction(String closedAction) {
        this.closedAction = closedAction;
    }

    public String getClosedImg() {
        return closedImg;
    }

    public void setClosedImg(String closedImg) {
        this.closedImg = closedImg;
    }

    public String getClosedText() {
        return closedText;
    }

    public void setClosedText(String closedText) {
        this.closedText = closedText;
    }

    public String getPromoteAction() {
        return promoteAction;
    }

    public void setPromoteAction(String promoteAction) {
        this.promoteAction = promoteAction;
    }

    public String getPromoteImg() {
        return promoteImg;
    }

    public void setPromoteImg(String promoteImg) {
        this.promoteImg = promoteImg;
    }

    /**
     * Returns the stored list object itself; a null list means no backgrounds were set.
     */
    public List<AdFillBannerBgBean> getBgInfoList() {
        return bgInfoList;
    }

    public void setBgInfoList(List<AdFillBannerBgBean> bgInfoList) {
        this.bgInfoList = bgInfoList;
    }
}
