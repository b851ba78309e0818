/*
 * Fields filled from JSON by Gson by matching names; any key absent from the config leaves its
 * field at 0.
 */
package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * Splash part of a placement's configValue (JSON). Times are in seconds, flags are 0/1.
 */
public class AdFillSplashBean {
    public int arouseTime;
    public int isFullScreenClick;
    public int fillStyle;
    public int arouseTimeout;
    public int clickButtonType;
    public int showTime;
}
