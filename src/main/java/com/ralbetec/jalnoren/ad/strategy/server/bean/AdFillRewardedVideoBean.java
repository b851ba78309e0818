package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * Rewarded-video part of a placement's configValue; the format carries no settings yet.
 */
public class AdFillRewardedVideoBean {
}
