/*
 * Sends each analytics call both to MobclickAgent and to AnalysisManager, after dropping any event
 * with an empty id. The route annotation lets ARouter hand this class out as the AnalysisService
 * registered at "/analysis/submit".
 */
package com.ralbetec.jalnoren.android.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>埋点分析服务实现</p>
 */
@Route(path = "/analysis/submit")
public class AnalysisServiceImpl implements AnalysisService {

    /**
     * Nothing to prepare, because the class keeps no state.
     */
    @Override
    public void init(final Context context) {

    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void trackEvent(Context context, String eventId, String from) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // The source goes to MobclickAgent as a plain label, but to AnalysisManager as a one-entry
        // map {from: "1"} with value 0.
        MobclickAgent.onEvent(context, eventId, from);
        Map<String, String> maps = new HashMap<>();
        maps.put(from, "1");
        AnalysisManager.getInstance().trackEvent(context, eventId, maps, 0);
    }

    @Override
    public void trackEventWithParam(Context context, String eventId, String key, String value) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // Unlike trackEventWithValue, an empty key or value drops the event from both sinks.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put(key, value);
        MobclickAgent.onEvent(context, eventId, maps);
        AnalysisManager.getInstance().trackEvent(context, eventId, maps, 0);
    }

    @Override
    public void trackEventWithValue(Context context, String eventId, String key, String value, int eventValue) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // An empty key or value still records the number. For example, key "" with eventValue 5
        // sends a null map and 5 to both sinks.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            MobclickAgent.onEventValue(context, eventId, null, eventValue);
            AnalysisManager.getInstance().trackEvent(context, eventId, null, eventValue);
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put(key, value);
        MobclickAgent.onEventValue(context, eventId, maps, eventValue);
        AnalysisManager.getInstance().trackEvent(context, eventId, maps, eventValue);
    }

}
