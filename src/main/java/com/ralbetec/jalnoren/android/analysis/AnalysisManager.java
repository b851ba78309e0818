/*
 * Process-wide singleton that forwards each custom event to SharjahAssistHelper and can log it
 * when logging is switched on.
 */
package com.ralbetec.jalnoren.android.analysis;

import android.content.Context;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;

import java.util.HashMap;
import java.util.Map;

import app.log2.Logger;

/**
 * <p>应用自己的埋点：分析服务上报的每个事件也交给自有的行为统计，开发者页面可打开它的日志</p>
 */
public class AnalysisManager {
    private static final AnalysisManager INSTANCE = new AnalysisManager();

    /**
     * Declared volatile so that a toggle made on one thread is seen by trackEvent running on
     * another.
     */
    private volatile boolean logEnabled;

    private AnalysisManager() {
    }

    public static AnalysisManager getInstance() {
        return INSTANCE;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /**
     * params may be null; a non-zero eventValue goes along under "value".
     */
    public void trackEvent(Context context, String eventId, Map<String, String> params, int eventValue) {
        // Copies params so that adding "value" never changes the caller's map. A null map becomes
        // an empty one.
        Map<String, String> args = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        // A zero eventValue cannot be told apart from no value, so it is left out.
        if (eventValue != 0) {
            args.put("value", String.valueOf(eventValue));
        }
        SharjahAssistHelper.customReport(eventId, args);
        if (logEnabled) {
            // Logs the final map after "value" was added, which is exactly what was reported.
            Logger.logDebug("AnalysisManager", "eventId:" + eventId + " args:" + args);
        }
    }
}
