/*
 * Reports events to Umeng's MobclickAgent through one shared instance, using the app context.
 */
package com.jalnoren.umeng;

import com.jalnoren.app.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计
 */
public class BBUmengAnalytics {

    private static final BBUmengAnalytics INSTANCE = new BBUmengAnalytics();

    public static BBUmengAnalytics get() {
        return INSTANCE;
    }

    /**
     * Sends one event carrying a single key and value.
     */
    public void sendEventWithMap(String eventId, String key, String value) {
        // A fresh map per call, so events never share attributes.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(App.get(), eventId, map);
    }
}
