/*
 * Pairs a name with the value that follows it. recordAction or logEvent stores the name in one
 * static slot, and the next recordLabel or logColumnName reports that name with a single attribute
 * and clears the slot. logError bypasses the slot and reports at once.
 */
package com.ralbetec.jalnoren.base.stats;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Event statistics of the older column screens. An action (or event) is named first and sent
 * with the label (or column name) that follows it; errors are sent at once.
 */
public class StatsLogger {
    private static String pendingEvent;

    public static void recordAction(String action) {
        pendingEvent = action;
    }

    public static void recordLabel(String label) {
        reportPending("Label", label);
    }

    public static void logEvent(String event) {
        pendingEvent = event;
    }

    public static void logColumnName(String columnName) {
        reportPending("ColumnName", columnName);
    }

    public static void logError(String message) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("ErrorMsg", message);
        SharjahAssistHelper.customReport("错误日志", attributes);
    }

    private static void reportPending(String key, String value) {
        // With no stored name the value is dropped, so a second label after one action reports
        // nothing.
        if (pendingEvent == null) return;
        Map<String, String> attributes = new HashMap<>();
        attributes.put(key, value);
        SharjahAssistHelper.customReport(pendingEvent, attributes);
        pendingEvent = null;
    }
}
