/*
 * Keeps lists of event times per key in memory and mirrors them as JSON in preferences, under one
 * preference key per instance. Callers build keys with key(), record times with add() and persist
 * with save(). load() replaces memory with what the preferences hold, so calling it after add()
 * but before save() loses the unsaved times. Counting uses calendar windows from startOf(): a time
 * counts when it lies between the start of the current hour or day and now. Every method is
 * synchronized on the instance, so appends, pruning and scans of a list never interleave.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event times (ms) per key, kept in memory and in the "babybusadsdk" preferences, for the limit
 * managers: counts within the current clock hour or day, and the latest time.
 */
class LimitRecords {
    /**
     * Preference key under which this instance's whole map is stored; instances with different
     * keys keep separate records.
     */
    private final String mSpKey;
    private final ConcurrentHashMap<String, List<Long>> mRecords = new ConcurrentHashMap<>();

    LimitRecords(String spKey) {
        mSpKey = spKey;
    }

    /**
     * Example: key("p1", "u2") gives "p1|u2". Ids that contain "|" can produce equal keys, e.g.
     * key("a|b", "c") and key("a", "b|c").
     */
    static String key(String placementId, String adUnitId) {
        return placementId + "|" + adUnitId;
    }

    /**
     * Replaces the memory copy with what the preferences hold (another process may have written).
     */
    synchronized void load(Context context) {
        if (context == null) {
            return;
        }
        // Missing or empty data leaves the map empty after the clear below.
        String data = SPUtil.getString(context, "babybusadsdk", mSpKey, "");
        // The map is cleared before parsing, so malformed JSON also leaves memory empty rather
        // than keeping stale entries.
        mRecords.clear();
        if (!TextUtils.isEmpty(data)) {
            try {
                Map<String, List<Long>> map = JsonUtil.fromJson(data, new TypeToken<Map<String, List<Long>>>() {
                }.getType());
                if (map != null) {
                    for (Map.Entry<String, List<Long>> entry : map.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            // Copied into a fresh ArrayList so that every stored list can be
                            // appended to by add(). Null keys or lists are skipped because the map
                            // rejects nulls.
                            mRecords.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    synchronized void save(Context context) {
        if (context != null) {
            // Writes the whole map as one string, so each save replaces everything stored under
            // mSpKey.
            SPUtil.putString(context, "babybusadsdk", mSpKey, JsonUtil.toJson(mRecords));
        }
    }

    synchronized void add(String key, long time) {
        // Times are appended in call order and never sorted; last() and count() scan the whole
        // list, so order does not matter.
        List<Long> times = mRecords.get(key);
        if (times == null) {
            times = new ArrayList<>();
            mRecords.put(key, times);
        }
        times.add(time);
    }

    synchronized void remove(String key) {
        mRecords.remove(key);
    }

    synchronized boolean has(String key) {
        return mRecords.containsKey(key);
    }

    synchronized List<String> keys() {
        // Returns a snapshot copy, so callers may remove keys while iterating over it.
        return new ArrayList<>(mRecords.keySet());
    }

    synchronized int countInHour(String key, long now) {
        return count(key, now, Calendar.HOUR_OF_DAY);
    }

    synchronized int countInDay(String key, long now) {
        return count(key, now, Calendar.DAY_OF_MONTH);
    }

    /**
     * The latest time recorded for the key, 0 when none.
     */
    synchronized long last(String key) {
        // Starting at 0 means an absent key yields 0 and times of 0 or below never win.
        long last = 0;
        List<Long> times = mRecords.get(key);
        if (times != null) {
            for (Long time : times) {
                if (time != null && time > last) {
                    last = time;
                }
            }
        }
        return last;
    }

    /**
     * Drops every time before the start of the current day, and keys left empty.
     */
    synchronized void cleanBefore(long start) {
        // Iterators are used so that entries and times can be removed during the walk. Null times
        // are dropped as well.
        Iterator<Map.Entry<String, List<Long>>> it = mRecords.entrySet().iterator();
        while (it.hasNext()) {
            List<Long> times = it.next().getValue();
            Iterator<Long> timeIt = times.iterator();
            while (timeIt.hasNext()) {
                Long time = timeIt.next();
                if (time == null || time < start) {
                    timeIt.remove();
                }
            }
            if (times.isEmpty()) {
                it.remove();
            }
        }
    }

    static long startOf(long now, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // For a day window the hour is zeroed too; any other field only trims the minutes and
        // smaller units. Example in the default time zone: now = 14:37:12.500 gives 14:00:00.000
        // for HOUR_OF_DAY and 00:00:00.000 for DAY_OF_MONTH.
        if (field == Calendar.DAY_OF_MONTH) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private int count(String key, long now, int field) {
        List<Long> times = mRecords.get(key);
        if (times == null) {
            return 0;
        }
        long start = startOf(now, field);
        int count = 0;
        for (Long time : times) {
            // The window is inclusive at both ends, and times later than now are not counted.
            if (time != null && time >= start && time <= now) {
                count++;
            }
        }
        return count;
    }
}
