/*
 * Built only through build, which copies the starting params; getEventParams returns that copy,
 * which callers can add counts to.
 */
package com.ralbetec.android.config.library.bean.report;

import java.util.HashMap;
import java.util.Map;

/**
 * An event waiting to be reported, with its params and the action counts added to them.
 */
public class ReportEventValue {
    private String eventName;
    private Map<String, String> eventParams;

    public static ReportEventValue build(String eventName, Map<String, String> initEventMap) {
        ReportEventValue value = new ReportEventValue();
        value.eventName = eventName;
        // Copying keeps later counts out of the caller's map; a null map throws
        // NullPointerException here.
        value.eventParams = new HashMap<>(initEventMap);
        return value;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getEventParams() {
        return eventParams;
    }
}
