package com.cyvenor.data.aphone.core.constants;

/**
 * Stand-in for the player SDK's statistics event names (not in the tree): the HLS download
 * result and progress events the P2P library reports.
 */
public class EventContants {
    public static class EventType {
        public static final String EVENT_HLS_DLRS = "hls_dlrs";
        public static final String EVENT_HLS_DLPROC = "hls_dlproc";
    }
}
