/*
 * Forwards page lifecycle and events to AnalysisService. The service is looked up again on every
 * call, and each call becomes a no-op when the lookup gives null.
 */
package com.ralbetec.jalnoren.core.service.analysis;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.jalnoren.android.analysis.AnalysisService;

/**
 * The older core's entry to the app's analytics: pages and events go to the analysis service
 * (route /analysis/submit); without that service nothing is reported.
 */
public class AnalysisManager {
    private static final AnalysisManager INSTANCE = new AnalysisManager();

    private AnalysisManager() {
    }

    public static AnalysisManager getInstance() {
        return INSTANCE;
    }

    /**
     * There is no caching: a service that registers later is picked up on the next call, at the
     * cost of one router lookup for each event.
     */
    private AnalysisService service() {
        return ARouter.getInstance().navigation(AnalysisService.class);
    }

    /** A page comes to the front (from its onResume). */
    public void registerPage(Context page) {
        // registerPage and unregisterPage should be called in pairs from the same page so the
        // service sees matching resume and pause calls.
        AnalysisService service = service();
        if (service != null) {
            service.onResume(page);
        }
    }

    /** A page leaves the front (from its onPause). */
    public void unregisterPage(Context page) {
        AnalysisService service = service();
        if (service != null) {
            service.onPause(page);
        }
    }

    /** One event with one parameter, key to value; an empty event id is dropped by the service. */
    public void trackEvent(Context context, String eventId, String key, String value) {
        // The argument order is eventId, key, value. StatsManager.recordEvent takes key first, so
        // moving a call between the two classes means reordering its arguments.
        AnalysisService service = service();
        if (service != null) {
            service.trackEventWithParam(context, eventId, key, value);
        }
    }

    /** The same as trackEvent, under the name the table-screen dialogs use. */
    public void recordEvent(Context context, String eventId, String key, String value) {
        // This and onEvent only delegate, so a change to trackEvent reaches all three names.
        trackEvent(context, eventId, key, value);
    }

    /** The same as trackEvent, under the name the distance dialog uses. */
    public void onEvent(Context context, String eventId, String key, String value) {
        trackEvent(context, eventId, key, value);
    }
}
