/*
 * Fields filled from JSON by Gson by matching names; a missing key leaves its field at 0.
 */
package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * Native (feed) part of a placement's configValue (JSON). Times are in seconds, flags are 0/1.
 */
public class AdFillNativeBean {
    public int showPlaceID;
    public int dislikeButton;
    public int firstTime;
    public int showTime;
    public int isFullViewClick;
}
