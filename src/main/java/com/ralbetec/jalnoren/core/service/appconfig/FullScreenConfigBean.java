/*
 * Holds two ints for full-screen display, an auto-show flag and an interval time, both plain
 * values with no range check.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * 全屏广告配置
 */
public class FullScreenConfigBean  extends BaseBean {
    //是否自动展示全屏广告
    private int IsAutoFullScreen;
    /**
     * The unit of the interval is not fixed in this class; 0, the default when unset, is stored
     * like any other value.
     */
    private int FullScreenIntervalTime;

    public int getIsAutoFullScreen() {
        return IsAutoFullScreen;
    }

    public void setIsAutoFullScreen(int isAutoFullScreen) {
        IsAutoFullScreen = isAutoFullScreen;
    }

    public int getFullScreenIntervalTime() {
        return FullScreenIntervalTime;
    }

    public void setFullScreenIntervalTime(int fullScreenIntervalTime) {
        FullScreenIntervalTime = fullScreenIntervalTime;
    }
}
