/*
 * Plain serializable holder for one ad placement's settings: seventeen int fields and five
 * strings. Each field has a matching getter and setter that stores or returns the value unchanged,
 * with no checks and no conversion.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that id, and previously serialized instances then fail to read back
 * with InvalidClassException.
 */
public class PlaceAdInfoBean implements Serializable {
    private int AdType;
    /**
     * Stored as given with no range check, so nothing here keeps it within 0 to 100 or any other
     * bound.
     */
    private int Showpercent;
    /**
     * The duration and interval ints carry no unit in this class, and no conversion happens on get
     * or set, so writers and readers must use the same unit.
     */
    private int Duration;
    private int DelayDuration;
    private int IntervalDuration;
    private String AdDes;
    /**
     * Arg1 to Arg3 are free string slots that are not parsed here; each reads null until it is
     * set.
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
     * The Is and IsSkip style fields are ints rather than booleans, so any value, not only 0 and
     * 1, is stored and read back unchanged. All of them read 0 when never set.
     */
    private int PicIsSkip;
    private int VideoShowDurantion;
    private int IsOpenVoice;
    private int VideoIsSkip;
    private int VideoSkipInterval;
    private int IsShowMore;
    private String ShowMoreTitle;
    /**
     * AdInfoShowType is separate from ShowType; the two are set and read independently, and
     * nothing links one to the other.
     */
    private int AdInfoShowType;

    public int getAdType() {
        return AdType;
    }

    public void setAdType(int AdType) {
        this.AdType = AdType;
    }

    public int getShowpercent() {
        return Showpercent;
    }

    public void setShowpercent(int Showpercent) {
        this.Showpercent = Showpercent;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public int getDelayDuration() {
        return DelayDuration;
    }

    public void setDelayDuration(int DelayDuration) {
        this.DelayDuration = DelayDuration;
    }

    public int getIntervalDuration() {
        return IntervalDuration;
    }

    public void setIntervalDuration(int IntervalDuration) {
        this.IntervalDuration = IntervalDuration;
    }

    public String getAdDes() {
        return AdDes;
    }

    public void setAdDes(String AdDes) {
        this.AdDes = AdDes;
    }

    public String getArg1() {
        return Arg1;
    }

    public void setArg1(String Arg1) {
        this.Arg1 = Arg1;
    }

    public String getArg2() {
        return Arg2;
    }

    public void setArg2(String Arg2) {
        this.Arg2 = Arg2;
    }

    public String getArg3() {
        return Arg3;
    }

    public void setArg3(String Arg3) {
        this.Arg3 = Arg3;
    }

    public int getAnimation() {
        return Animation;
    }

    public void setAnimation(int Animation) {
        this.Animation = Animation;
    }

    public int getAnimationDuration() {
        return AnimationDuration;
    }

    public void setAnimationDuration(int AnimationDuration) {
        this.AnimationDuration = AnimationDuration;
    }

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int ShowType) {
        this.ShowType = ShowType;
    }

    public int getFirstShowInterval() {
        return FirstShowInterval;
    }

    public void setFirstShowInterval(int FirstShowInterval) {
        this.FirstShowInterval = FirstShowInterval;
    }

    public int getSkipOverTime() {
        return SkipOverTime;
    }

    public void setSkipOverTime(int SkipOverTime) {
        this.SkipOverTime = SkipOverTime;
    }

    public int getPicIsSkip() {
        return PicIsSkip;
    }

    public void setPicIsSkip(int PicIsSkip) {
        this.PicIsSkip = PicIsSkip;
    }

    /**
     * The getter and setter keep the field's spelling VideoShowDurantion, so name-based bean tools
     * see the property as videoShowDurantion.
     */
    public int getVideoShowDurantion() {
        return VideoShowDurantion;
    }

    public void setVideoShowDurantion(int VideoShowDurantion) {
        this.VideoShowDurantion = VideoShowDurantion;
    }

    public int getIsOpenVoice() {
        return IsOpenVoice;
    }

    public void setIsOpenVoice(int IsOpenVoice) {
        this.IsOpenVoice = IsOpenVoice;
    }

    public int getVideoIsSkip() {
        return VideoIsSkip;
    }

    public void setVideoIsSkip(int VideoIsSkip) {
        this.VideoIsSkip = VideoIsSkip;
    }

    public int getVideoSkipInterval() {
        return VideoSkipInterval;
    }

    public void setVideoSkipInterval(int VideoSkipInterval) {
        this.VideoSkipInterval = VideoSkipInterval;
    }

    public int getIsShowMore() {
        return IsShowMore;
    }

    public void setIsShowMore(int IsShowMore) {
        this.IsShowMore = IsShowMore;
    }

    public String getShowMoreTitle() {
        return ShowMoreTitle;
    }

    public void setShowMoreTitle(String ShowMoreTitle) {
        this.ShowMoreTitle = ShowMoreTitle;
    }

    public int getAdInfoShowType() {
        return AdInfoShowType;
    }

    public void setAdInfoShowType(int AdInfoShowType) {
        this.AdInfoShowType = AdInfoShowType;
    }
}
