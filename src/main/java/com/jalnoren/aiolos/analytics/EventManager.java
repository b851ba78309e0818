/*
 * Queues analytics events in memory, appends each one as a JSON line to a cache file, and reads
 * that file back for the caller. init must run first: it stores the Context, opens the file, and
 * resets the aggregator and timer maps. Plain events are built and flushed here; EventTimer builds
 * timed events through addEvent, and the end methods here then flush them. Counted events stay in
 * EventAggregator until flushCalculate moves them into the queue for the next flushEvents.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.pojo.EventBean;
import com.jalnoren.aiolos.pojo.EventCalculateBean;
import com.jalnoren.aiolos.util.DeviceIds;
import com.jalnoren.aiolos.util.FileUtils2;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.util.TimeUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    private Context context;
    private File cacheFile;
    /**
     * Pending beans not yet written. The copy-on-write list lets flushEvents walk a snapshot while
     * other threads add to it.
     */
    private CopyOnWriteArrayList<EventBean> eventList;
    private String cacheFileName = "event.cache";

    private EventManager() {
    }

    private void initCache() {
        if (eventList == null) {
            eventList = new CopyOnWriteArrayList<EventBean>();
        }

        try { cacheFile = FileUtils2.getOrCreateFile(context, cacheFileName); } catch (IOException e) { throw sneakyThrow(e); }
    }

    public void init(Context ctx, String olsid, String channel) {
        // Must be set before initCache, which opens the cache file through this context.
        this.context = ctx;
        initCache();
        EventAggregator.getInstance().initMap();
        EventTimer.getInstance().initMap(ctx);
    }

    // 用户行为打点
    public void logEvent(String eventId) {
        // Plain events use type "0", the current time in milliseconds as value, and "0" as extra.
        // The flush right after addEvent writes this bean along with anything else still queued.
        EventBean bean = new EventBean();
        bean.setEventid(eventId);
        bean.setEventSessionid(Aiolos.getInstance().getSessionId());
        bean.setEventType("0");
        bean.setEventValue("" + TimeUtils2.currentTimeMillis());
        bean.setEventExtra("0");
        bean.setAppversion(AiolosConfig.appVersion);
        addEvent(bean);
        // An exception from the write is only logged. Beans not yet written stay queued for the
        // next flush.
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 计数打点
    public synchronized void logCalculate(String eventId, int value) {
        EventAggregator.getInstance().recordEvent(eventId, value);
    }

    // 带参数的计数打点
    public synchronized void logCalculateWithArgs(String eventId, String eventArg1, String eventArg2, int value) {
        EventAggregator.getInstance().recordEventWithArgs(eventId, eventArg1, eventArg2, value);
    }

    // 开始计时
    public void startTiming(String eventId, boolean isOnResume) {
        EventTimer.getInstance().startTiming(eventId, isOnResume);
    }

    // 开始计时
    public void startTimingWithArgs(String eventId, String arg1, String arg2, boolean running) {
        EventTimer.getInstance().startTimingWithArgs(eventId, arg1, arg2, running);
    }

    // 结束计时
    public void endEvent(String eventId) {
        // Ends the first timing whose key starts with eventId, so it can also end a timing started
        // with arguments. The finished bean is then flushed.
        Logger.info("endEvent:[eventid:" + eventId + "]");
        EventTimer.getInstance().endTimingByPrefix(eventId);
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 结束计时
    public void endEventWithArg(String eventId, String arg1) {
        Logger.info("endEvent:[eventid:" + eventId + "],[arg1:" + arg1 + "]");
        EventTimer.getInstance().endTimingByPrefixArgs(eventId, arg1);
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 结束计时
    public void endEventWithArgs(String eventId, String arg1, String arg2) {
        // Delegates to endEventActionWithArgs, which matches the exact key eventId+arg1+arg2 and
        // flushes.
        Logger.info("endEvent:[eventid:" + eventId + "],[arg1:" + arg1 + "],[arg2:" + arg2 + "],");
        endEventActionWithArgs(eventId, arg1, arg2);
    }

    // 结束计时
    public void endEventAction(String eventId) {
        // Unlike endEvent, this ends only the timing stored under exactly this key, such as one
        // started by startTiming with the same id.
        Logger.info("endEventAction:[eventid:" + eventId + "]");
        EventTimer.getInstance().endActionByKey(eventId);
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 结束计时
    public void endEventActionWithArg(String eventId, String arg1) {
        Logger.info("endEventAction:[eventid:" + eventId + "],[arg1:" + arg1 + "]");
        EventTimer.getInstance().endActionByKeyArg(eventId, arg1);
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 结束计时
    public void endEventActionWithArgs(String eventId, String arg1, String arg2) {
        Logger.info("endEventAction:[eventid:" + eventId + "],[arg1:" + arg1 + "],[arg2:" + arg2 + "],");
        EventTimer.getInstance().endTimingByKeyArgs(eventId, arg1, arg2);
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 带有两个参数的打点
    public void logEventWithArgs(String eventId, String arg1, String arg2) {
        EventBean bean = new EventBean();
        bean.setEventid(eventId);

        bean.setEventSessionid(Aiolos.getInstance().getSessionId());

        bean.setEventType("0");

        bean.setEventValue("" + TimeUtils2.currentTimeMillis());

        bean.setEventExtra("0");
        bean.setEventArg1(arg1);
        bean.setEventArg2(arg2);
        bean.setAppversion(AiolosConfig.appVersion);

        addEvent(bean);
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // [落地]加入历史事件队列
    public void addEvent(EventBean bean) {
        // Null beans are dropped. So is every bean while init has not yet created the queue.
        if (bean != null) {
            if (eventList != null) {
                eventList.add(bean);
            }
        }
    }

    // [落地]刷新事件缓存
    public void flushEvents() {
        try {
            if (eventList != null && eventList.size() > 0) {
                // The for-each walks a snapshot of the copy-on-write list, so removing inside the
                // loop does not disturb the iteration.
                for (EventBean eventBean : eventList) {
                    JSONObject jObj = new JSONObject();
                    jObj.put("eid", eventBean.getEventid());
                    jObj.put("eud", eventBean.getEventSessionid());
                    jObj.put("etp", eventBean.getEventType());
                    jObj.put("eva", eventBean.getEventValue());
                    jObj.put("eex", eventBean.getEventExtra());
                    jObj.put("ea1", eventBean.getEventArg1());
                    jObj.put("ea2", eventBean.getEventArg2());
                    jObj.put("ave", eventBean.getAppversion());
                    String traceString = jObj.toString();
                    FileUtils2.appendLine(cacheFile, traceString, true);
                    // Each bean is removed only after it has been appended, so beans added meanwhile stay queued.
                    eventList.remove(eventBean);
                }
            }
        } catch (Throwable t) {
            // Any failure stops the loop: beans already appended have been removed, the rest stay
            // queued, and the error is rethrown unchecked.
            throw sneakyThrow(t);
        }
    }

    // [落地]刷新计数事件缓存
    public synchronized void flushCalculate() {
        // Each aggregated bean is added to the event queue and the aggregator is cleared. The
        // counts are written by the next flushEvents, not here. eventList must already exist from
        // init.
        Map<String, EventCalculateBean> eventMap = EventAggregator.getInstance().getEventMap();
        if (eventMap != null && eventMap.size() > 0) {
            Iterator<Map.Entry<String, EventCalculateBean>> it = eventMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, EventCalculateBean> eventCalculate = it.next();
                eventList.add(eventCalculate.getValue());
            }
            EventAggregator.getInstance().clearEvents();
        }
    }

    // 缓存文件超过清理阈值时清空并返回null；可用空间不足1MB时也返回null
    public List<String> loadCachedEvents() {
        if (cacheFile != null) {
            long cacheFileSize = cacheFile.length() / (1024 * 1024);
            float useSize = DeviceIds.getUsedMemory() / (float) (1024 * 1024);
            int clearSize = AiolosConfig.getConfig().getClearEventDataSize();
            // Example: a clear size of 5 gives a limit of 5 * 1024 * 1024 = 5242880 bytes. The
            // 1024L makes the product a long, so large settings do not overflow int.
            if (cacheFile.length() >= (clearSize * 1024L * 1024)) {
                deleteCacheFile();
                return null;
            } else if (useSize - cacheFileSize < 1) {
                return null;
            }
        }
        try { return FileUtils2.readValidLines(cacheFile); } catch (IOException e) { throw sneakyThrow(e); }
    }


    public void deleteCacheFile() {
        try { FileUtils2.clearFile(cacheFile); } catch (IOException e) { throw sneakyThrow(e); }
    }

    public void addElapsedTime(long time) {
        EventTimer.getInstance().addElapsedTime(time);
    }

    public static synchronized EventManager getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        deleteCacheFile();
    }

    public List<String> getCachedEvents() {
        return loadCachedEvents();
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave without a throws clause. Callers write
        // "throw sneakyThrow(e)" so the compiler sees the branch end, although this method always
        // throws itself.
        throw (T) thrown;
    }
}
