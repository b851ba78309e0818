// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves: a plain stand-in for
// an outside analytics service. Events are handed to no server; the members are the ones the app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    /**
     * Page starts and ends record nothing here, whereas Umeng's agent times each page between the
     * two calls.
     */
    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
