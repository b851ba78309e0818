/*
 * Fields filled from JSON by Gson by name; a missing key leaves its field at 0.
 */
package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * Interstitial part of a placement's configValue (JSON). Times are in seconds, flags are 0/1.
 */
public class AdFillInterstitialBean {
    public int firstTime;
    public int isFullViewClick;
    public int showTime;
    public int closeType;
}
