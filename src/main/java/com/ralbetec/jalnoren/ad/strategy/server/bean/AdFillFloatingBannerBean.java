/*
 * Fields filled by Gson by name; missing keys leave false and 0.
 */
package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * Floating-banner part of a placement's configValue (JSON). firstTime is in seconds.
 */
public class AdFillFloatingBannerBean {
    public boolean isShowOnMV;
    public int firstTime;
}
