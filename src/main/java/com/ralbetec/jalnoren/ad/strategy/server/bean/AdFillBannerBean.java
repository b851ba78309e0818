/*
 * Plain fields filled by Gson from the config JSON by name. Absent keys keep Java defaults: 0 for
 * numbers and null for lists.
 */
package com.ralbetec.jalnoren.ad.strategy.server.bean;

import java.util.List;

/**
 * Banner part of a placement's configValue (JSON). Times are in seconds, flags are 0/1.
 */
public class AdFillBannerBean {
    public int showDirection;
    public int width;
    public int height;
    public int dislikeButton;
    public int closeAction;
    /**
     * Null when the key is absent, so readers must check it before iterating.
     */
    public List<AdFillBannerBgBean> bgId;
    public float showDelayTime;
    public int clickButtonType;
    public int clickButtonShow;
    public int nativeClickAvailableView;
    public int nativeClickAction;
    public int closeButtonSize;
    public int isShowCloseButtonForNormal;
    public int isShowCloseButtonForNative;
    public int showTime;
    public int highPriceAutoRefresh;
    public float highPrice;
    public int midPriceAutoRefresh;
    public float midPrice;

    public static class AdFillBannerBgBean {
        public int color;
        public int weight;
    }
}
