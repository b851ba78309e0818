package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * Full-video part of a placement's configValue; the format carries no settings yet.
 */
public class AdFillFullVideoBean {
}
