/*
 * Aggregates report events in memory and hands them out in batches instead of one call per event.
 * reportSystem drops beans that lack a main key value, an init map or an added action. countEvent
 * then keys each bean by assembleCacheKey, builds a ReportEventValue from its event name and init
 * map on first sight, and increments a counter named by the bean's added action. Whenever any
 * activity stops, flushEvents passes every pending event to SharjahAssistHelper.eventPot and
 * empties the map.
 */
package app.config.report;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.config.library.bean.report.IReportBean;
import com.ralbetec.android.config.library.bean.report.ReportEventValue;
import com.ralbetec.android.config.library.bean.report.wrap.ConfigClickReport;
import com.ralbetec.android.config.library.bean.report.wrap.ConfigShowReport;
import com.ralbetec.android.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据预聚合实现
 */
public class ReportAggregator implements ReportSink, Application.ActivityLifecycleCallbacks {

    private ConcurrentHashMap<String, ReportEventValue> pendingEvents;

    /**
     * Flushing depends on this registration; when Utils.getApp() returns null, no activity stop is
     * seen and counts accumulate without being sent.
     */
    public ReportAggregator() {
        pendingEvents = new ConcurrentHashMap<>();
        Application application = Utils.getApp();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    private void countEvent(IReportBean bean) {
        // Counts are stored as decimal strings inside the event's own params map: the first hit
        // for an action writes "1", and the next reads "1" and writes "2". Sharing the lock with
        // flushEvents keeps create-then-increment atomic and stops a count landing between posting
        // and clear, where it would be lost.
        synchronized (this) {
            String key = bean.assembleCacheKey();
            // 根据缓存key 组装事件
            if (pendingEvents.get(key) == null) {
                ReportEventValue eventValue = ReportEventValue.build(bean.getEventName(),  bean.getInitEventMap());
                pendingEvents.put(key, eventValue);
            }
            // 追加事件累加值
            Map<String, String> params = pendingEvents.get(key).getEventParams();
            String value = params.get(bean.getAddedAction());
            if (TextUtils.isEmpty(value)) {
                params.put(bean.getAddedAction(), "1");
            } else {
                int count = Integer.parseInt(value);
                params.put(bean.getAddedAction(), String.valueOf(count + 1));
            }
        }
    }

    private void flushEvents() {
        // Clearing after the loop under the same lock means each aggregated event is posted once
        // per flush, and counting restarts from 1 afterwards.
        synchronized (this) {
            if (pendingEvents.isEmpty()) {
                return;
            }
            // 上报聚合事件
            for (Map.Entry<String, ReportEventValue> eventEntry : pendingEvents.entrySet()) {
                if (eventEntry == null) {
                    continue;
                }
                ReportEventValue eventParams = eventEntry.getValue();
                if (eventParams == null) {
                    continue;
                }
                SharjahAssistHelper.eventPot(eventParams.getEventName(),  eventParams.getEventParams());
            }
            // 清理
            pendingEvents.clear();
        }
    }

    @Override
    public void reportSystem(IReportBean bean) {
        if (bean == null) {
            return;
        }
        // A bean that fails any of these checks is dropped without being counted.
        if (TextUtils.isEmpty(bean.getMainKeyValue())) {
            return;
        }
        if (bean.getInitEventMap() == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getAddedAction())) {
            return;
        }
        countEvent(bean);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Activity 停止时，强制刷新缓存上报
        flushEvents();
    }

    @Override
    public void reportSystemConfigByClick(String configType) {
        reportSystem(new ConfigClickReport(configType));
    }

    @Override
    public void reportSystemConfigByShow(String configType) {
        reportSystem(new ConfigShowReport(configType));
    }
}
