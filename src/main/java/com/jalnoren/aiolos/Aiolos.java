package com.jalnoren.aiolos;

import android.content.Context;
import android.os.SystemClock;

import com.jalnoren.aiolos.data.CacheStore;
import com.ralbetec.android.base.ModuleManager;

import java.util.Map;

/**
 * App-side facade of the Aiolos statistics SDK: activity lifecycle hooks (device init and active
 * time), events, tracks, page activations, and the cached device init info.
 */
public class Aiolos {

    private static volatile Aiolos instance;

    private boolean created;
    private long resumeElapsed;
    private long foregroundMillis;
    private String currentActivity = "";

    public static Aiolos getInstance() {
        if (instance == null) {
            synchronized (Aiolos.class) {
                if (instance == null) {
                    instance = new Aiolos();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return ModuleManager.getAppContext();
    }

    /**
     * Called for every created activity; only the first call of a run starts the SDK.
     */
    public void onCreate() {
        if (created) {
            return;
        }
        created = true;
    }

    public boolean isCreated() {
        return created;
    }

    public void onStart(String activityName) {
        currentActivity = activityName == null ? "" : activityName;
    }

    public void onResume() {
        resumeElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * Adds the time since the last onResume to the foreground time of this run.
     */
    public void onPause() {
        if (resumeElapsed > 0) {
            foregroundMillis += SystemClock.elapsedRealtime() - resumeElapsed;
            resumeElapsed = 0;
        }
    }

    public long getForegroundMillis() {
        return foregroundMillis;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The device init data the server returned for this device, or "" before the first init report.
     */
    public String getDeviceInitInfo() {
        return CacheStore.getInstance().getInitData();
    }

    public void eventPot(String eventId) {
    }

    public void eventPot(String eventId, String label) {
    }

    public void eventPot(String eventId, String attributeName, String attributeValue) {
    }

    public void calculateEvent(String eventId, int value) {
    }

    public void calculateEvent(String eventId, String attributeName, String attributeValue, int value) {
    }

    public void startTrack(String trackId, Map<String, ?> map) {
    }

    public void viewActivating(String screenName, String viewName) {
    }
}
