/*
 * Looks up AnalysisService through ARouter on each call and picks the service method according to
 * the key and count.
 */
package com.ralbetec.jalnoren.core.service.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.jalnoren.android.analysis.AnalysisService;

/**
 * Event statistics of the older play screen, handed to the app's analysis service (route
 * /analysis/submit); without that service nothing is reported. Each event may carry one
 * parameter, key to value; with no key the value goes as the event's label.
 */
public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    private StatsManager() {
    }

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    private AnalysisService service() {
        return ARouter.getInstance().navigation(AnalysisService.class);
    }

    /** One event (an error, a click). */
    public void recordEvent(Context context, String key, String eventId, String value) {
        // If the router gives no service, the event is dropped without any error.
        AnalysisService service = service();
        if (service == null) {
            return;
        }
        // Example: key "" with eventId "play_error" and value "timeout" calls trackEvent(context,
        // "play_error", "timeout"). With key "reason", it calls trackEventWithParam(context,
        // "play_error", "reason", "timeout").
        if (TextUtils.isEmpty(key)) {
            service.trackEvent(context, eventId, value);
        } else {
            service.trackEventWithParam(context, eventId, key, value);
        }
    }

    /** One event with a counted value (seconds played, seconds in full screen). */
    public void recordEventValue(Context context, String key, String eventId, String value, int count) {
        // This method does not check for an empty key. The key, the value and the count always go
        // to trackEventWithValue.
        AnalysisService service = service();
        if (service != null) {
            service.trackEventWithValue(context, eventId, key, value, count);
        }
    }
}
