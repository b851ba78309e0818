/*
 * Routable provider contract for analytics: lifecycle hooks for pause and resume, plus three ways
 * to record an event: by source, by one key/value pair, or with a numeric value.
 */
package com.ralbetec.jalnoren.android.analysis;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * <p>埋点分析服务提供</p>
 */

public interface AnalysisService extends IProvider {

    void onResume(Context context);

    void onPause(Context context);

    void trackEvent(Context context, String eventId, String from);

    void trackEventWithParam(Context context, String eventId, String key, String value);

    void trackEventWithValue(Context context, String eventId, String key, String value, int eventValue);

}
