/*
 * Builds attribute maps for analytics events and sends each one under a fixed event name through
 * SharjahAssistHelper.customReport. Most report methods first drop empty values, and values under
 * id-like keys that are neither positive numbers nor comma lists, and skip the event when nothing
 * is left. The parent-check dialog event takes a longer path. parentCheckDialog packs its
 * arguments and a prebuilt join point into a ParentCheckClosure and hands it to IPCIntercept's
 * around advice, and the closure, when run, calls reportParentCheckDialog.
 */
package com.ralbetec.jalnoren.base.analyse;

import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.annotation.ServiceInstance;
import app.utils.IntParser;

public class EventReporter {
    /**
     * Assigned by initJoinPoints from the static block at class load. It has no initializer of its
     * own, so the value set there stays.
     */
    private static JoinPoint.StaticPart parentCheckDialogJoinPoint;

    static {
        initJoinPoints();
    }

    @ServiceInstance
    public static void parentCheckDialog(String source, String operation, int count) {
        // The this and target slots are null because the method is static. The int is boxed to
        // match the signature built in initJoinPoints.
        JoinPoint joinPoint = Factory.makeJP(parentCheckDialogJoinPoint, null, null,
                new Object[]{source, operation, Conversions.intObject(count)});
        IPCIntercept intercept = IPCIntercept.aspectOf();
        // ParentCheckClosure.run reads these back by position: 0 source, 1 operation, 2 boxed
        // count, 3 join point.
        Object[] state = {source, operation, Conversions.intObject(count), joinPoint};
        // 由 IPCIntercept 切面包裹执行 reportParentCheckDialog
        intercept.around(new ParentCheckClosure(state).linkClosureAndJoinPoint(65536));
    }

    /**
     * Returns false when the map is null or every entry was removed. For example, operation ""
     * with all other values null leaves an empty map, and the event is skipped.
     */
    private static boolean sanitizeAndCheck(HashMap<String, String> map) {
        removeInvalidEntries(map);
        return map != null && !map.isEmpty();
    }

    public static void reportParentCenterClick(String operation) {
        // Sent without cleaning, so a null or empty operation is still reported.
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("Operation", operation);
        report(attributes, "家长中心页点击");
    }

    private static boolean isAppIdKey(String key) {
        return "AppID".equals(key);
    }

    /**
     * Package-private so that ParentCheckClosure can call it as the closure body. The join point
     * is passed in but not read here.
     */
    static final void reportParentCheckDialog(String source,
                                              String operation,
                                              int count,
                                              JoinPoint joinPoint) {
        HashMap<String, String> attributes = new HashMap<>();
        // Time is added only for a positive count, so 0 or a negative count leaves it out.
        if (count > 0) {
            attributes.put("Time", count + ""); // 点击次数
        }
        attributes.put("Source", source);
        attributes.put("Operation", operation);
        // Cleans the map but, unlike the other cleaned events, still sends it even when it ends up
        // empty.
        removeInvalidEntries(attributes);
        report(attributes, "家长验证弹窗功能点击");

    }

    public static void reportSearchClick(String operation, String keyword, String audioId, String albumId, String source) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("MediaID", audioId);
        attributes.put("MediaAlbumID", albumId);
        attributes.put("Operation", operation);
        attributes.put("Keyword", keyword);
        attributes.put("Source", source);

        if (!sanitizeAndCheck(attributes)) return;
        report(attributes, "搜索功能点击");
    }

    public static void reportVideoPlayPageClick(String operation, String albumId, String source) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("MediaAlbumID", albumId);
        attributes.put("Operation", operation);
        attributes.put("Source", source);
        if (!sanitizeAndCheck(attributes)) return;
        report(attributes, "视频播放页点击");
    }

    public static void reportDebugData(String dtKey, String dtValue) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("DebugTag", dtKey);
        attributes.put("DebugData", dtValue);
        // Sent directly with no cleaning, so empty values are reported as given.
        SharjahAssistHelper.customReport("开发数据排查", attributes);
    }

    /**
     * 弹窗功能点击
     */
    public static void reportPopupClick(String window, String operation, String source, String id, String albumId, String name) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("Window", window);
        attributes.put("Operation", operation);
        attributes.put("Source", source);
        attributes.put("MediaID", id);
        attributes.put("MediaAlbumID", albumId);
        attributes.put("Name", name);

        if (!sanitizeAndCheck(attributes)) return;
        report(attributes, "弹窗功能点击");
    }


    public static void reportRecentPlay(String operation, String audioId, String albumId, String audioName, String albumName) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("MediaID", audioId);
        attributes.put("MediaAlbumID", albumId);
        attributes.put("MediaName", audioName);
        attributes.put("MediaAlbumName", albumName);
        attributes.put("Operation", operation);

        if (!sanitizeAndCheck(attributes)) return;
        report(attributes, "最近播放点击");
    }


    public static void reportRestReminderPage(String operation, String audioId, String albumId, String audioName, String albumName) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("MediaID", audioId);
        attributes.put("MediaAlbumID", albumId);
        attributes.put("MediaName", audioName);
        attributes.put("MediaAlbumName", albumName);
        attributes.put("Operation", operation);

        if (!sanitizeAndCheck(attributes)) return;
        report(attributes, "休息提醒页");
    }



    private static void removeInvalidEntries(HashMap<String, String> attributes) {
        // A null map is ignored. Entries are removed through the iterator, which avoids a
        // ConcurrentModificationException while looping.
        if (attributes == null) return;
        for (Iterator<Map.Entry<String,String>> iterator = attributes.entrySet().iterator();iterator.hasNext();) {
            Map.Entry<String, String> entry = iterator.next();

            // AppID keeps whatever value it has, even an empty one.
            if (isAppIdKey(entry.getKey())) continue; // skip AppID
            if (TextUtils.isEmpty(entry.getValue())) { // 空值不上报
                iterator.remove();
            } else if (entry.getKey().toLowerCase().contains("id") && // ID 须为正数或逗号分隔的列表
                    (!entry.getValue().contains(",") && IntParser.parseIntOrZero(entry.getValue()).intValue() <= 0)) {
                // Keys are matched case-insensitively on "id", so MediaID and MediaAlbumID are
                // checked. "-5" or "0" is removed, "12" is kept, and "12,34" is kept without
                // parsing because it contains a comma.
                iterator.remove();
            }
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EventReporter.java", EventReporter.class);
        // Describes parentCheckDialog as a method execution, so the join point given to
        // IPCIntercept carries its name, declaring class, parameter types and names, and void
        // return.
        parentCheckDialogJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "parentCheckDialog", "com.ralbetec.jalnoren.base.analyse.EventReporter",
                        "java.lang.String:java.lang.String:int", "source:operation:count", "", "void"), 223);
    }

    private static void report(Map<String, String> attributes, String eventName) {
        // Every event in this class passes through here except reportDebugData, which calls
        // customReport itself.
        SharjahAssistHelper.customReport(eventName, attributes);
    }
}
