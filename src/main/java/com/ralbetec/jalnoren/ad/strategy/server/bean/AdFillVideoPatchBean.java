/*
 * Fields filled from JSON by Gson by matching names; any key absent from the config leaves its
 * field at 0, which for the 0/1 flags means off.
 */
package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * Video-patch part of a placement's configValue (JSON). Times are in seconds, flags are 0/1.
 */
public class AdFillVideoPatchBean {
    public int firstTime;
    public int showScene;
    public int isFullViewClick;
    public int picShowTime;
    public int picIsSkip;
    public int videoShowTime;
    public int videoIsSkip;
    public int isSound;
    public int skipButtonTime;
}
