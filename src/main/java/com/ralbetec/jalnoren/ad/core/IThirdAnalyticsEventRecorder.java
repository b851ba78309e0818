/*
 * Takes only an event id; JalnoRenAd returns it from the AdConfig, and null before init.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * The host's recorder for the config-fetch events (start, success, failure) of the strategy layer.
 */
public interface IThirdAnalyticsEventRecorder {
    void logEvent(String eventId);
}
