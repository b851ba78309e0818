/*
 * Lets the SDK send ad events to the host's analytics by id, with an optional label or attribute
 * pair. JalnoRenAd hands it out from the AdConfig, and returns null before init.
 */
package com.ralbetec.jalnoren.ad.core;

import java.util.Map;

/**
 * The host's analytics, through which the SDK records ad events.
 */
public interface IAnalyticsEventRecorder {
    void recordEvent(String eventId);

    void recordEvent(String eventId, String label);

    void recordEvent(String eventId, String attributeName, String attributeValue);

    void calculateEvent(String eventId);

    void calculateEvent(String eventId, String label);

    void calculateEvent(String eventId, String attributeName, String attributeValue);

    void startTrack(String eventId, Map<String, String> map);
}
