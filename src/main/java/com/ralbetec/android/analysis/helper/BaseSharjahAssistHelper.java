/*
 * Sends behaviour events through the BBSharjahAnalysis singleton after flattening argument maps
 * into string maps; subclasses build named events on top of customEventsReport.
 */
package com.ralbetec.android.analysis.helper;

import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为统计的基础调用：自定义事件上报与设备初始化信息
 */
public class BaseSharjahAssistHelper {

    /**
     * 自定义事件上报，参数值按字符串上报（null 值上报为空串）
     */
    public static void customEventsReport(String eventCode, Map<String, ?> args) {
        BBSharjahAnalysis.getInstance().customEventReport(eventCode, toStringMap(args));
    }

    public static String getDeviceInitInfo() {
        return BBSharjahAnalysis.getInstance().getDeviceInitInfo();
    }

    /**
     * Entries with a null key are dropped and values go through String.valueOf; a null map gives
     * an empty map, so the report always gets a non-null map. Example: {n=3, x=null} becomes
     * {n="3", x=""}.
     */
    protected static Map<String, String> toStringMap(Map<String, ?> args) {
        Map<String, String> map = new HashMap<>();
        if (args != null) {
            for (Map.Entry<String, ?> entry : args.entrySet()) {
                if (entry.getKey() != null) {
                    map.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }
}
