package com.cyvenor.data.aphone.api;

import com.rallerel.imgo.util.LogUtil;

import java.util.Map;

/**
 * Stand-in for the player SDK's statistics reporter (not in the tree). Its report server is not
 * available; each event and its fields go to the SDK log.
 */
public class PlayerStatisticReporter {
    private static final String TAG = "PlayerStatistic";
    private static PlayerStatisticReporter sInstance;

    public static synchronized PlayerStatisticReporter getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerStatisticReporter();
        }
        return sInstance;
    }

    /** Whether an unsent event is kept for a later retry: nothing is sent, so nothing is kept. */
    public PlayerStatisticReporter setNotNetworkCache(boolean notNetworkCache) {
        return this;
    }

    public void onEvent(String eventType, Map<String, String> fields, Object extra) {
        LogUtil.i(TAG, eventType + " " + fields);
    }
}
