/*
 * Tracks open timings in a map keyed either by event id or by the concatenation eventId + arg1 +
 * arg2 for timings started with arguments. A start call stores a TimedEvent holding the current
 * time. An end call finds a key by prefix or exact match, then computes duration as now minus
 * start minus accumulated time. It queues a type "10" EventBean through EventManager.addEvent and
 * removes the key. Writing to the cache file is left to the caller's flush. addElapsedTime grows
 * the accumulated time of every timing not flagged as running.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.pojo.EventBean;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.util.TimeUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 事件计时器，负责管理和跟踪事件的计时，支持开始、结束计时，以及累计时间的计算。
 * 通过Map存储每个事件的计时状态，支持事件的开始和结束时间戳记录，并将计时结果写入事件缓存中。
 */
public class EventTimer {
    /**
     * Created lazily by getTimingMap and replaced by initMap. It is a plain HashMap with no
     * locking of its own.
     */
    private Map<String, TimedEvent> timingMap;
    private static final EventTimer INSTANCE = new EventTimer();

    private EventTimer() {
    }

    /**
     * 获取EventTimer的单例实例
     *
     * @return EventTimer实例
     */
    public static synchronized EventTimer getInstance() {
        return INSTANCE;
    }

    /**
     * 获取事件计时Map
     *
     * @return 事件计时Map
     */
    public Map<String, TimedEvent> getTimingMap() {
        // The end methods read timingMap directly and do nothing while it is null; the start
        // methods create it here.
        if (timingMap == null) {
            timingMap = new HashMap<>();
        }
        return timingMap;
    }

    /**
     * 按完整key匹配结束计时
     *
     * @param eventID 事件ID
     */
    public void endActionByKey(String eventID) {
        // Returns without effect when no timing has been started or init has not run.
        if (timingMap != null && timingMap.size() > 0) {
            TimedEvent timedEvent = null;
            String key = "";
            // Scans every key for an exact match, so a timing started with arguments ends only
            // when eventID equals its full concatenated key.
            Iterator<String> Iterator = timingMap.keySet().iterator();
            while (Iterator.hasNext()) {
                key = Iterator.next();
                if (!TextUtils.isEmpty(key) && TextUtils.equals(key, eventID)) {
                    timedEvent = timingMap.get(key);
                    break;
                }
            }
            // When nothing matched, key holds the last key visited but goes unused because
            // timedEvent stays null. The removal happens after the loop, so the iterator is not
            // touched after the map changes.
            if (timedEvent != null) {
                finishTimingEvent(key, timedEvent);
            }
        }
    }

    /**
     * 初始化计时Map
     *
     * @param ctx 上下文
     */
    public void initMap(Context ctx) {
        // Replaces the map, so timings started before a repeated init are dropped without
        // producing an event.
        timingMap = new HashMap<String, TimedEvent>();
    }

    /**
     * 为计时事件累加额外时间（标记为running的事件除外）
     *
     * @param time 额外时间
     */
    public void addElapsedTime(long time) {
        if (timingMap != null && timingMap.size() > 0) {
            Iterator<Map.Entry<String, TimedEvent>> iter = timingMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, TimedEvent> entry = iter.next();
                TimedEvent event = entry.getValue();
                // Running timings skip this, so their duration covers the full wall time. Example:
                // a non-running timing that gets 2000 added twice ends with 4000 ms less duration.
                if (event.isRunning()) {
                    continue;
                }
                event.setAccumulatedTime(event.getAccumulatedTime() + time);
            }
        }
    }

    /**
     * 按事件ID加参数1的完整key匹配结束计时
     *
     * @param startKey 开始事件ID
     * @param arg1     带入参数
     */
    public void endActionByKeyArg(String startKey, String arg1) {
        if (timingMap != null && timingMap.size() > 0) {
            TimedEvent timedEvent = null;
            String key = "";
            Iterator<String> iterator = timingMap.keySet().iterator();
            while (iterator.hasNext()) {
                key = iterator.next();
                // The key must equal startKey + arg1 exactly. A timing from
                // startTimingWithArgs("p", "a", "") has key "pa" and matches
                // endActionByKeyArg("p", "a"). With arg2 null the key is "panull", and it does not
                // match.
                if (!TextUtils.isEmpty(key) && TextUtils.equals(key, startKey + arg1)) {
                    timedEvent = timingMap.get(key);
                    break;
                }
            }
            if (timedEvent != null) {
                finishTimingEvent(key, timedEvent);
            }
        }
    }

    /**
     * 开始计时
     *
     * @param eventId 事件ID
     * @param running 计时标记
     */
    public void startTiming(String eventId, boolean running) {
        long startTime = TimeUtils2.currentTimeMillis();
        TimedEvent timedEvent = new TimedEvent();
        timedEvent.setEventId(eventId);
        timedEvent.setStartTime(startTime);
        timedEvent.setRunning(running);
        // A second start with the same id replaces the earlier timing, which is lost without an
        // event.
        getTimingMap().put(eventId, timedEvent);
    }

    /**
     * 结束计时，将事件开始时间、时长等添加到事件缓存中
     *
     * @param key        计时Map的key
     * @param timedEvent 事件计时
     */
    private void finishTiming(String key, TimedEvent timedEvent) {
        // Example: start 1000, now 6000 and accumulated 2000 give a duration of 3000. The start
        // time becomes the event value and the duration the extra.
        timedEvent.setDuration(TimeUtils2.currentTimeMillis() - timedEvent.getStartTime() - timedEvent.getAccumulatedTime());
        EventBean eventBean = new EventBean();
        eventBean.setEventid(timedEvent.getEventId());
        eventBean.setEventSessionid(Aiolos.getInstance().getSessionId());
        // Type "10" sets these beans apart from the type "0" beans that EventManager builds.
        eventBean.setEventType("10");
        eventBean.setEventValue(timedEvent.getStartTime() + "");
        eventBean.setEventExtra(timedEvent.getDuration() + "");
        eventBean.setEventArg1(timedEvent.getArg1());
        eventBean.setEventArg2(timedEvent.getArg2());
        eventBean.setAppversion(AiolosConfig.appVersion);
        // Only queued here; the file write happens when EventManager flushes afterwards.
        EventManager.getInstance().addEvent(eventBean);
        getTimingMap().remove(key);
        Logger.info("endEvent:[eventid:" + timedEvent.getEventId() + "],[arg1:" + timedEvent.getArg1() + "],[arg2:" + timedEvent.getArg2() + "],[duration: + " + timedEvent.getDuration() + " +]");
    }

    /**
     * 结束计时，将事件开始时间、时长等添加到事件缓存中
     *
     * @param timedEvent 事件计时
     */
    private void finishTimingEvent(String timingKey, TimedEvent timedEvent) {
        // Builds the same bean as finishTiming and differs only in the log prefix. The exact-key
        // end methods use this one, the prefix ones use finishTiming.
        timedEvent.setDuration(TimeUtils2.currentTimeMillis() - timedEvent.getStartTime() - timedEvent.getAccumulatedTime());
        EventBean eventBean = new EventBean();
        eventBean.setEventid(timedEvent.getEventId());
        eventBean.setEventSessionid(Aiolos.getInstance().getSessionId());
        eventBean.setEventType("10");
        eventBean.setEventValue(timedEvent.getStartTime() + "");
        eventBean.setEventExtra(timedEvent.getDuration() + "");
        eventBean.setEventArg1(timedEvent.getArg1());
        eventBean.setEventArg2(timedEvent.getArg2());
        eventBean.setAppversion(AiolosConfig.appVersion);
        EventManager.getInstance().addEvent(eventBean);
        getTimingMap().remove(timingKey);
        Logger.info("endEventAction:[eventid:" + timedEvent.getEventId() + "],[arg1:" + timedEvent.getArg1() + "],[arg2:" + timedEvent.getArg2() + "],[duration: + " + timedEvent.getDuration() + " +]");
    }

    /**
     * 开始带参数的计时
     *
     * @param eventId 事件ID
     * @param arg1    参数1
     * @param arg2    参数2
     * @param running 是否运行
     */
    public void startTimingWithArgs(String eventId, String arg1, String arg2, boolean running) {
        long startTime = TimeUtils2.currentTimeMillis();
        TimedEvent timedEvent = new TimedEvent();
        timedEvent.setEventId(eventId);
        timedEvent.setStartTime(startTime);
        timedEvent.setArg1(arg1);
        timedEvent.setArg2(arg2);
        timedEvent.setRunning(running);
        // Null arguments concatenate as "null", and different splits can collide. For example,
        // ("ab", "c", "") and ("a", "bc", "") both give "abc", so the second start replaces the
        // first.
        getTimingMap().put(eventId + arg1 + arg2, timedEvent);
    }

    /**
     * 根据事件ID前缀匹配结束计时
     *
     * @param eventID 事件ID前缀
     */
    public void endTimingByPrefix(String eventID) {
        if (timingMap != null && timingMap.size() > 0) {
            TimedEvent timedEvent = null;
            String key = "";
            Iterator<String> Iterator = timingMap.keySet().iterator();
            while (Iterator.hasNext()) {
                key = Iterator.next();
                // Prefix match in HashMap iteration order: endTimingByPrefix("play") can end
                // "play" or "playab", whichever comes first. It ends only one timing per call.
                if (!TextUtils.isEmpty(key) && key.startsWith(eventID)) {
                    timedEvent = timingMap.get(key);
                    break;
                }
            }
            if (timedEvent != null) {
                finishTiming(key, timedEvent);
            }
        }
    }

    /**
     * 根据事件ID前缀和参数1匹配结束计时
     *
     * @param prefix 事件ID前缀
     * @param arg1   参数1
     */
    public void endTimingByPrefixArgs(String prefix, String arg1) {
        if (timingMap != null && timingMap.size() > 0) {
            TimedEvent timedEvent = null;
            String key = "";
            Iterator<String> Iterator = timingMap.keySet().iterator();
            while (Iterator.hasNext()) {
                key = Iterator.next();
                // Matches keys starting with prefix + arg1, so any arg2 is accepted. A null arg1
                // becomes the text "null".
                if (!TextUtils.isEmpty(key) && key.startsWith(prefix + arg1)) {
                    timedEvent = timingMap.get(key);
                    break;
                }
            }
            if (timedEvent != null) {
                finishTiming(key, timedEvent);
            }
        }
    }

    /**
     * 根据事件ID、参数1和参数2匹配结束计时
     *
     * @param eventId 事件ID
     * @param arg1    参数1
     * @param arg2    参数2
     */
    public void endTimingByKeyArgs(String eventId, String arg1, String arg2) {
        if (timingMap != null && timingMap.size() > 0) {
            // Looks the key up directly instead of scanning, using the same concatenation as
            // startTimingWithArgs.
            String key = eventId + arg1 + arg2;
            TimedEvent timedEvent = timingMap.get(key);
            if (timedEvent != null) {
                finishTimingEvent(key, timedEvent);
            }
        }
    }

    /**
     * 计时事件内部类，用于存储计时事件的属性
     */
    class TimedEvent {
        private String eventId;
        /**
         * Milliseconds from TimeUtils2.currentTimeMillis at start, later written as the event
         * value.
         */
        private long startTime;
        private long duration;
        /**
         * Subtracted from the wall-clock span when the timing ends; addElapsedTime grows it.
         */
        private long accumulatedTime;
        private String arg1;
        private String arg2;
        /**
         * When true, addElapsedTime leaves accumulatedTime unchanged.
         */
        private boolean running;

        /**
         * 设置是否运行
         *
         * @param running 是否运行
         */
        public void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * 设置事件ID
         *
         * @param eventId 事件ID
         */
        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        /**
         * 获取事件ID
         *
         * @return 事件ID
         */
        public String getEventId() {
            return eventId;
        }

        /**
         * 获取开始时间
         *
         * @return 开始时间
         */
        public long getStartTime() {
            return startTime;
        }

        /**
         * 获取持续时间
         *
         * @return 持续时间
         */
        public long getDuration() {
            return duration;
        }

        /**
         * 设置持续时间
         *
         * @param duration 持续时间
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * 设置累计时间
         *
         * @param accumulatedTime 累计时间
         */
        public void setAccumulatedTime(long accumulatedTime) {
            this.accumulatedTime = accumulatedTime;
        }

        /**
         * 设置开始时间
         *
         * @param startTime 开始时间
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * 获取累计时间
         *
         * @return 累计时间
         */
        public long getAccumulatedTime() {
            return accumulatedTime;
        }

        /**
         * 设置参数1
         *
         * @param arg1 参数1
         */
        public void setArg1(String arg1) {
            this.arg1 = arg1;
        }

        /**
         * 设置参数2
         *
         * @param arg2 参数2
         */
        public void setArg2(String arg2) {
            this.arg2 = arg2;
        }

        /**
         * 获取参数2
         *
         * @return 参数2
         */
        public String getArg2() {
            return arg2;
        }

        /**
         * 获取参数1
         *
         * @return 参数1
         */
        public String getArg1() {
            return arg1;
        }

        /**
         * 判断是否运行
         *
         * @return 如果事件正在运行返回true，否则返回false
         */
        public boolean isRunning() {
            return running;
        }

    }
}
