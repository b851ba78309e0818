/*
 * One lazily created instance carries the SDK's run state: whether it has started, the session id,
 * and the elapsed-time marks of the last pause and resume. onCreate starts the analytics managers
 * once, and from then on onPause and onResume turn foreground and background stretches into
 * reports. onPause also flushes cached counts, events and tracks, and the event, track and page
 * methods all check created first.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.os.SystemClock;

import com.jalnoren.aiolos.analytics.CrashReporter;
import com.jalnoren.aiolos.analytics.DeviceIdManager;
import com.jalnoren.aiolos.analytics.DeviceInfoBuilder;
import com.jalnoren.aiolos.analytics.EventManager;
import com.jalnoren.aiolos.analytics.InitManager;
import com.jalnoren.aiolos.analytics.FlowTracker;
import com.jalnoren.aiolos.analytics.PageTracker;
import com.jalnoren.aiolos.analytics.SwitchManager;
import com.jalnoren.aiolos.interfaces.ForegroundListener;
import com.jalnoren.aiolos.data.CacheStore;
import com.ralbetec.android.base.ModuleManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * App-side facade of the Aiolos statistics SDK: activity lifecycle hooks (device init and active
 * time), events, tracks, page activations, and the cached device init info; it also holds the
 * application context and the session id of this run.
 */
public class Aiolos {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile Aiolos instance;

    //离开页面超过30分钟后回来，结束上一个页面路径并开始新的会话
    private static final long SESSION_END_MILLIS = 30 * 60 * 1000L;

    /**
     * Set once by onCreate and never cleared; it gates every reporting method.
     */
    private boolean created;
    private ForegroundListener pageListener;
    /**
     * Both marks come from elapsedRealtime; a 0 means no pending pause or no open foreground
     * stretch, and onResume and onPause use that to skip a measurement.
     */
    private long pauseElapsed;
    private long resumeElapsed;
    private long foregroundMillis;
    private String currentActivity = "";
    /**
     * A new random id for each process run; renewSession replaces it after a long stay in the
     * background.
     */
    private String sessionId = UUID.randomUUID().toString();

    public static Aiolos getInstance() {
        if (instance == null) {
            synchronized (Aiolos.class) {
                if (instance == null) {
                    instance = new Aiolos();
                }
            }
        }
        return instance;
    }

    public static Aiolos getSessionHolder() {
        return getInstance();
    }

    public Context getContext() {
        return ModuleManager.getAppContext();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Starts a new session (a return to the app after a long stay in the background).
     */
    public void renewSession() {
        sessionId = UUID.randomUUID().toString();
    }

    /**
     * Called for every created activity; only the first call of a run starts the SDK (app version,
     * event cache).
     */
    public void onCreate() {
        // When the context is null, the method returns without setting created, so the next
        // created activity tries again.
        if (created || getContext() == null) {
            return;
        }
        // Marked before the managers start, so a later activity never runs the start sequence a
        // second time.
        created = true;
        Context context = getContext();
        try {
            // If the version lookup throws, appVersion keeps its earlier value and the start goes
            // on.
            AiolosConfig.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventManager.getInstance().init(context, getSessionId(), AiolosConfig.channel);
        FlowTracker.getInstance().init(context, getSessionId(), context.getPackageName());
        SwitchManager.getInstance().init(context, context.getPackageName(), AiolosConfig.channel);
        SwitchManager.getInstance().refreshSwitches();
        PageTracker.getInstance().init(context, context.getPackageName(), AiolosConfig.channel);
        // The only place pageListener is set, so onResume reports no background time before the
        // SDK has started.
        pageListener = PageTracker.getInstance().createForegroundListener();
        //设备ID、设备信息，然后初始化报道或设备报道
        DeviceIdManager.getInstance().attach(context);
        DeviceIdManager.getInstance().init();
        DeviceInfoBuilder.getInstance().init(context, null, null);
        CrashReporter.getInstance().setContext(context);
        InitManager.getInstance().attach(context);
        InitManager.getInstance().startInit();
    }

    public boolean isCreated() {
        return created;
    }

    public void onStart(String activityName) {
        // A null name is stored as an empty string, so getCurrentActivity never returns null.
        currentActivity = activityName == null ? "" : activityName;
    }

    /**
     * The time since the last pause counts as background time of the page path; after 30 minutes
     * the path ends and a new session starts.
     */
    public void onResume() {
        resumeElapsed = SystemClock.elapsedRealtime();
        // pauseElapsed > 0 skips the first resume of a run, which has no pause before it. For a
        // pause at 1,000,000 ms and a resume at 2,900,000 ms, background is 1,900,000 ms, which
        // reaches 1,800,000, so a new session id is made and 1900 seconds are reported.
        if (pageListener != null && pauseElapsed > 0) {
            long background = resumeElapsed - pauseElapsed;
            boolean sessionEnd = background >= SESSION_END_MILLIS;
            pageListener.onPreForeground(sessionEnd, background);
            if (sessionEnd) {
                renewSession();
                InitManager.getInstance().reportOnTimer(true, background / 1000);
            }
        }
        // Cleared so a second resume with no pause between does not count the same background time
        // again.
        pauseElapsed = 0;
    }

    /**
     * Adds the time since the last onResume to the foreground time of this run.
     */
    public void onPause() {
        pauseElapsed = SystemClock.elapsedRealtime();
        // For a resume at 5,000 ms and a pause at 66,999 ms, the stretch is 61,999 ms, added in
        // full to foregroundMillis but reported as 61 seconds after integer division.
        if (resumeElapsed > 0) {
            long stretch = pauseElapsed - resumeElapsed;
            foregroundMillis += stretch;
            resumeElapsed = 0;
            // foregroundMillis grows even before the SDK has started; only the report waits for
            // created.
            if (created) {
                //本次在前台的时长（秒）计入会话并上报
                InitManager.getInstance().onActiveDuration(stretch / 1000);
            }
        }
        if (created) {
            //计数事件落地到事件缓存
            try {
                // A throwing flush is printed and swallowed so pause handling still finishes, but
                // the flushes after it in this block are skipped that time.
                EventManager.getInstance().flushCalculate();
                EventManager.getInstance().flushEvents();
                FlowTracker.getInstance().flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long getForegroundMillis() {
        return foregroundMillis;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The device init data the server returned for this device, or "" before the first init report.
     */
    public String getDeviceInitInfo() {
        return CacheStore.getInstance().getInitData();
    }

    /**
     * Events are dropped until the SDK has started (first activity created).
     */
    public void eventPot(String eventId) {
        // A null eventId is dropped as well.
        if (created && eventId != null) {
            EventManager.getInstance().logEvent(eventId);
        }
    }

    public void eventPot(String eventId, String label) {
        if (created && eventId != null) {
            // The label is passed in the attribute-name slot, with a null attribute value.
            EventManager.getInstance().logEventWithArgs(eventId, label, null);
        }
    }

    public void eventPot(String eventId, String attributeName, String attributeValue) {
        if (created && eventId != null) {
            EventManager.getInstance().logEventWithArgs(eventId, attributeName, attributeValue);
        }
    }

    public void calculateEvent(String eventId, int value) {
        if (created && eventId != null) {
            // The same created and null checks apply as in eventPot.
            EventManager.getInstance().logCalculate(eventId, value);
        }
    }

    public void calculateEvent(String eventId, String attributeName, String attributeValue, int value) {
        if (created && eventId != null) {
            EventManager.getInstance().logCalculateWithArgs(eventId, attributeName, attributeValue, value);
        }
    }

    /**
     * Adds a flow track from source (arg1, arg2) to the aims in the map ("tcs" carries the cs value);
     * tracks are written to the track cache on pause.
     */
    public void startTrack(String arg1, String arg2, Map<String, ?> map) {
        if (!created) {
            return;
        }
        // Copies the map into strings in insertion order: null values become "", the rest go
        // through String.valueOf, and a null map gives empty aims.
        Map<String, String> aims = new LinkedHashMap<>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                aims.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        FlowTracker.getInstance().addTrackWithAims(arg1, arg2, aims);
    }

    public void viewActivating(String screenName, String viewName) {
        if (created) {
            // Dropped before the SDK has started, like the event calls.
            PageTracker.getInstance().onViewActivating(screenName, viewName);
        }
    }
}
