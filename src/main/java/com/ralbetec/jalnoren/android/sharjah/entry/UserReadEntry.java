/*
 * Extends the shared behavior read record with three extras set only through setters: played
 * seconds as text, completion state as text and an int count.
 */
package com.ralbetec.jalnoren.android.sharjah.entry;

import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;

/**
 * 阅读信息：页面停留秒数之外另记播放秒数、完成状态（"0"、"1/3"、"2/3"、"1"）和浏览次数
 */
public class UserReadEntry extends UserBehaviorEntry.Read {
    private String readSecond;
    private String state;
    private int scrollCount;

    public void setReadSecond(String readSecond) {
        this.readSecond = readSecond;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setScrollCount(int scrollCount) {
        this.scrollCount = scrollCount;
    }
}
