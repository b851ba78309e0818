/*
 * Counts custom events in memory and merges repeats. recordEvent and recordEventWithArgs build an
 * EventCalculateBean carrying the session id, a timestamp and the app version. aggregateEvent then
 * keys the bean by a 16-argument MD5 of its getMd5Arg string. The first bean for a key is stored,
 * and later ones only add to its count and refresh its timestamp. initMap must run first, because
 * events are dropped while the map is null; clearEvents empties the map, and getEventMap hands it
 * out.
 */
package com.jalnoren.aiolos.analytics;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.crypto.Md5Util;
import com.jalnoren.aiolos.util.TimeUtils2;
import com.jalnoren.aiolos.pojo.EventCalculateBean;

import java.util.HashMap;
import java.util.Map;

public class EventAggregator {


    /**
     * Stays null until initMap runs; each call to initMap replaces the map with a new empty one
     * and discards earlier counts.
     */
    private Map<String, EventCalculateBean> eventMap;

    private EventAggregator() {

    }

    private static final EventAggregator instance = new EventAggregator();

    /**
     * 获取 EventAggregator 实例对象
     */
    public static synchronized EventAggregator getInstance() {
        return instance;
    }

    /**
     * 初始化map
     */
    public void initMap() {
        eventMap = new HashMap<>();
    }



    /**
     * 记录事件
     *
     * @param eventid 事件id
     * @param count   数量
     */
    public void recordEvent(String eventid, int count) {
        EventCalculateBean eventCalculateBean = new EventCalculateBean();
        eventCalculateBean.setEventid(eventid);
        eventCalculateBean.setEventSessionid(Aiolos.getInstance().getSessionId());
        eventCalculateBean.setEventType("20");
        // The timestamp is stored as a string in eventValue. On a merge, the stored bean gets the
        // newest timestamp instead.
        eventCalculateBean.setEventValue(TimeUtils2.getTimestamp() + "");
        eventCalculateBean.setAppversion(AiolosConfig.appVersion);
        aggregateEvent(eventCalculateBean, count);
    }

    /**
     * 记录事件
     *
     * @param eventid 事件id
     * @param arg1    参数1
     * @param arg2    参数2
     * @param count   数量
     */
    public void recordEventWithArgs(String eventid, String arg1, String arg2, int count) {
        EventCalculateBean eventCalculateBean = new EventCalculateBean();
        eventCalculateBean.setEventid(eventid);
        eventCalculateBean.setEventSessionid(Aiolos.getInstance().getSessionId());
        eventCalculateBean.setEventType("20");
        eventCalculateBean.setEventValue(TimeUtils2.getTimestamp() + "");
        eventCalculateBean.setEventArg1(arg1);
        eventCalculateBean.setEventArg2(arg2);
        eventCalculateBean.setAppversion(AiolosConfig.appVersion);
        aggregateEvent(eventCalculateBean, count);
    }

    /**
     * 聚合事件
     *
     * @param eventCalculateBean 事件
     * @param count              数量
     */
    private void aggregateEvent(EventCalculateBean eventCalculateBean, int count) {
        // Events recorded before initMap are dropped silently.
        if (eventMap == null) {
            return;
        }
        // A zero or negative count is counted as one occurrence.
        if (count <= 0) {
            count = 1;
        }
        // Beans whose getMd5Arg strings are equal share one entry, and the first bean's other
        // fields are the ones that are kept.
        String md5Arg = eventCalculateBean.getMd5Arg();
        //计算md5
        String md5 = Md5Util.md5(md5Arg, 16);
        //如果事件不存在 则存入map
        if (!eventMap.containsKey(md5)) {
            eventCalculateBean.setEventExtra(String.valueOf(count));
            //存入次数
            eventCalculateBean.setCount(count);
            eventMap.put(md5, eventCalculateBean);
        } else {
            //存在相同事件时 累加次数并更新时间
            EventCalculateBean temp = eventMap.get(md5);
            if (temp != null) {
                int currentCount = temp.getCount();
                currentCount += count;
                temp.setEventExtra(String.valueOf(currentCount));
                temp.setCount(currentCount);
                temp.setEventValue(TimeUtils2.getTimestamp() + "");
            }
        }
    }

    /**
     * 清空events
     */
    public void clearEvents() {
        if (eventMap != null) {
            eventMap.clear();
        }
    }


    /**
     * 获取event集合数据
     *
     * @return event集合数据
     */
    public Map<String, EventCalculateBean> getEventMap() {
        // Returns the internal map itself, or null before initMap, so changes a caller makes also
        // change the aggregation.
        return eventMap;
    }
}
