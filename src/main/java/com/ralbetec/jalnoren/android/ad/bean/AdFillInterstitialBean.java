/*
 * Holds the interstitial settings for an ad fill: timing values for total time, intervals, skip
 * timeout, picture and video show times and the skip button; int flags for confirm, preloading,
 * skipping, sound and hint; and strings for the show action, show text, hint info and hint image.
 * All fields are private behind getters and setters that store values as given, with no conversion
 * or range check.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告填充插屏参数实体类
 */

public class AdFillInterstitialBean {

    /**
     * Time values are plain ints that default to 0 on a new instance, so an unset field reads as
     * zero rather than as missing.
     */
    private int totalTime;
    private int firstIntervalTime;
    private int intervalTime;
    private int skipTimeout;
    /**
     * Flags are ints rather than booleans, so they can hold any number a caller sets.
     */
    private int isConfirm;
    /**
     * String fields stay null until set, and their getters return null until then.
     */
    private String showAction;
    private String showText;
    private int isPreloading;
    private int picShowTime;
    /**
     * picIsSkip and videoIsSkip are separate, so pictures and videos each carry their own skip
     * setting next to their own show time.
     */
    private int picIsSkip;
    private int videoShowTime;
    private int videoIsSkip;
    private int skipButtonTime;
    private int isSound;
    private int isShowHint;
    private String hintInfo;
    private String hintImg;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getFirstIntervalTime() {
        return firstIntervalTime;
    }

    public void setFirstIntervalTime(int firstIntervalTime) {
        this.firstIntervalTime = firstIntervalTime;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getSkipTimeout() {
        return skipTimeout;
    }

    public void setSkipTimeout(int skipTimeout) {
        this.skipTimeout = skipTimeout;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getShowAction() {
        return showAction;
    }

    public void setShowAction(String showAction) {
        this.showAction = showAction;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public int getIsPreloading() {
        return isPreloading;
    }

    public void setIsPreloading(int isPreloading) {
        this.isPreloading = isPreloading;
    }

    public int getPicShowTime() {
        return picShowTime;
    }

    public void setPicShowTime(int picShowTime) {
        this.picShowTime = picShowTime;
    }

    public int getPicIsSkip() {
        return picIsSkip;
    }

    public void setPicIsSkip(int picIsSkip) {
        this.picIsSkip = picIsSkip;
    }

    public int getVideoShowTime() {
        return videoShowTime;
    }

    public void setVideoShowTime(int videoShowTime) {
        this.videoShowTime = videoShowTime;
    }

    public int getVideoIsSkip() {
        return videoIsSkip;
    }

    public void setVideoIsSkip(int videoIsSkip) {
        this.videoIsSkip = videoIsSkip;
    }

    public int getSkipButtonTime() {
        return skipButtonTime;
    }

    public void setSkipButtonTime(int skipButtonTime) {
        this.skipButtonTime = skipButtonTime;
    }

    public int getIsSound() {
        return isSound;
    }

    public void setIsSound(int isSound) {
        this.isSound = isSound;
    }

    public int getIsShowHint() {
        return isShowHint;
    }

    public void setIsShowHint(int isShowHint) {
        this.isShowHint = isShowHint;
    }

    public String getHintInfo() {
        return hintInfo;
    }

    public void setHintInfo(String hintInfo) {
        this.hintInfo = hintInfo;
    }

    public String getHintImg() {
        return hintImg;
    }

    public void setHintImg(String hintImg) {
        this.hintImg = hintImg;
    }
}
