/*
 * Carries the settings of a single ad entry as plain data: string codes and arguments, int timings
 * and switches, and a nested list of PlaceAdInfoBean entries. Each accessor reads or writes one
 * field directly, with no validation, no defaults beyond Java's (0 for ints, null for strings and
 * the list) and no cross-field checks. Any rule linking fields, such as a delay against an
 * interval, has to live in the code that consumes the bean. Instances are grouped in a list by
 * AdConfigBean.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable with no declared serialVersionUID, the class gets a JVM-computed one from its
 * shape, so adding, removing or retyping a field makes previously serialized instances fail to
 * deserialize.
 */
public class AdBean implements Serializable {

    private String AdCode;
    private int AdType;
    /**
     * SupportNetList is held as one String rather than a list; splitting or matching it is left to
     * callers.
     */
    private String SupportNetList;
    /**
     * Duration, DelayDuration and IntervalDuration are bare ints whose units are not fixed here,
     * and nothing stops a negative value.
     */
    private int Duration;
    private int DelayDuration;
    private int IntervalDuration;
    private String AdDes;
    /**
     * Arg1 to Arg3 are untyped string slots with no meaning assigned in this class.
     */
    private String Arg1;
    private String Arg2;
    private String Arg3;
    private int Animation;
    private int AnimationDuration;
    private int ShowType;
    private int FirstShowInterval;
    private int SkipOverTime;
    /**
     * Flags such as PicIsSkip, IsOpenVoice, VideoIsSkip and IsShowMore are ints, so any value is
     * accepted; which values mean on or off is decided by the code reading them.
     */
    private int PicIsSkip;


    private int VideoShowDurantion;
    private int IsOpenVoice;
    private int VideoIsSkip;
    private int VideoSkipInterval;
    private int IsShowMore;
    private String ShowMoreTitle;
    private int AdInfoShowType;
    /**
     * Unset, the list stays null rather than empty, so callers iterating it must check for null
     * first.
     */
    private List<PlaceAdInfoBean> PlaceAdInfoList;

    public String getAdCode() {
        return AdCode;
    }

    public void setAdCode(String adCode) {
        AdCode = adCode;
    }

    public int getAdType() {
        return AdType;
    }

    public void setAdType(int adType) {
        AdType = adType;
    }

    public String getSupportNetList() {
        return SupportNetList;
    }

    public void setSupportNetList(String supportNetList) {
        SupportNetList = supportNetList;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public int getDelayDuration() {
        return DelayDuration;
    }

    public void setDelayDuration(int delayDuration) {
        DelayDuration = delayDuration;
    }

    public int getIntervalDuration() {
        return IntervalDuration;
    }

    public void setIntervalDuration(int intervalDuration) {
        IntervalDuration = intervalDuration;
    }

    public String getAdDes() {
        return AdDes;
    }

    public void setAdDes(String adDes) {
        AdDes = adDes;
    }

    public String getArg1() {
        return Arg1;
    }

    public void setArg1(String arg1) {
        Arg1 = arg1;
    }

    public String getArg2() {
        return Arg2;
    }

    public void setArg2(String arg2) {
        Arg2 = arg2;
    }

    public String getArg3() {
        return Arg3;
    }

    public void setArg3(String arg3) {
        Arg3 = arg3;
    }

    public int getAnimation() {
        return Animation;
    }

    public void setAnimation(int animation) {
        Animation = animation;
    }

    public int getAnimationDuration() {
        return AnimationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        AnimationDuration = animationDuration;
    }

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public int getFirstShowInterval() {
        return FirstShowInterval;
    }

    public void setFirstShowInterval(int firstShowInterval) {
        FirstShowInterval = firstShowInterval;
    }

    public int getSkipOverTime() {
        return SkipOverTime;
    }

    public void setSkipOverTime(int skipOverTime) {
        SkipOverTime = skipOverTime;
    }

    public int getPicIsSkip() {
        return PicIsSkip;
    }

    public void setPicIsSkip(int picIsSkip) {
        PicIsSkip = picIsSkip;
    }

    public int getVideoShowDurantion() {
        return VideoShowDurantion;
    }

    public void setVideoShowDurantion(int videoShowDurantion) {
        VideoShowDurantion = videoShowDurantion;
    }

    public int getIsOpenVoice() {
        return IsOpenVoice;
    }

    public void setIsOpenVoice(int isOpenVoice) {
        IsOpenVoice = isOpenVoice;
    }

    public int getVideoIsSkip() {
        return VideoIsSkip;
    }

    public void setVideoIsSkip(int videoIsSkip) {
        VideoIsSkip = videoIsSkip;
    }

    public int getVideoSkipInterval() {
        return VideoSkipInterval;
    }

    public void setVideoSkipInterval(int videoSkipInterval) {
        VideoSkipInterval = videoSkipInterval;
    }

    public int getIsShowMore() {
        return IsShowMore;
    }

    public void setIsShowMore(int isShowMore) {
        IsShowMore = isShowMore;
    }

    public String getShowMoreTitle() {
        return ShowMoreTitle;
    }

    public void setShowMoreTitle(String showMoreTitle) {
        ShowMoreTitle = showMoreTitle;
    }

    public int getAdInfoShowType() {
        return AdInfoShowType;
    }

    public void setAdInfoShowType(int adInfoShowType) {
        AdInfoShowType = adInfoShowType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by this
     * bean and by anyone else holding it.
     */
    public List<PlaceAdInfoBean> getPlaceAdInfoList() {
        return PlaceAdInfoList;
    }

    /**
     * Keeps the caller's list reference as given, so later edits to that list by the caller show
     * up here.
     */
    public void setPlaceAdInfoList(List<PlaceAdInfoBean> placeAdInfoList) {
        PlaceAdInfoList = placeAdInfoList;
    }
}
