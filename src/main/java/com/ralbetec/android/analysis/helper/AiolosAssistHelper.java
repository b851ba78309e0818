/*
 * Forwards analytics calls to the Aiolos singleton. The eventPot overloads forward only when
 * AnalysisModuleTypeMode.isFor accepts MODULE_NAME for the module types given. calculateEvent,
 * startTrack and viewActivating always forward. Optional arguments that are left out go as empty
 * strings, and every count is fixed at 1.
 */
package com.ralbetec.android.analysis.helper;

import com.jalnoren.aiolos.Aiolos;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;

import java.util.Map;

/**
 * Aiolos 统计调用：事件、计数事件、追踪、界面激活。带模块类型时只处理发给 "analysis_aiolos" 的事件
 */
public class AiolosAssistHelper {
    /**
     * The name matched against the module types passed to eventPot.
     */
    public static final String MODULE_NAME = "analysis_aiolos";

    /**
     * With no modes given, isFor receives an empty array and its result alone decides.
     */
    public static void eventPot(String eventId, AnalysisModuleTypeMode... modes) {
        if (AnalysisModuleTypeMode.isFor(MODULE_NAME, modes)) {
            Aiolos.getInstance().eventPot(eventId);
        }
    }

    public static void eventPot(String eventId, String label, AnalysisModuleTypeMode... modes) {
        if (AnalysisModuleTypeMode.isFor(MODULE_NAME, modes)) {
            Aiolos.getInstance().eventPot(eventId, label);
        }
    }

    public static void eventPot(String eventId, String attributeName, String attributeValue, AnalysisModuleTypeMode... modes) {
        if (AnalysisModuleTypeMode.isFor(MODULE_NAME, modes)) {
            Aiolos.getInstance().eventPot(eventId, attributeName, attributeValue);
        }
    }

    //计数事件，每次计 1
    public static void calculateEvent(String eventId) {
        Aiolos.getInstance().calculateEvent(eventId, 1);
    }

    public static void calculateEvent(String eventId, String label) {
        // The label fills the attribute-name slot with an empty value, in the same position as the
        // three-argument form.
        Aiolos.getInstance().calculateEvent(eventId, label, "", 1);
    }

    public static void calculateEvent(String eventId, String attributeName, String attributeValue) {
        Aiolos.getInstance().calculateEvent(eventId, attributeName, attributeValue, 1);
    }

    //流量跟踪：来源参数与目标集合
    public static void startTrack(String sourceArg1, Map<String, ?> map) {
        // The second source argument is sent as an empty string.
        Aiolos.getInstance().startTrack(sourceArg1, "", map);
    }

    public static void startTrack(String sourceArg1, String sourceArg2, Map<String, ?> map) {
        Aiolos.getInstance().startTrack(sourceArg1, sourceArg2, map);
    }

    public static void viewActivating(String screenName) {
        // The sub-module name is empty when none is given.
        Aiolos.getInstance().viewActivating(screenName, "");
    }

    public static void viewActivating(String screenName, String subModuleName) {
        Aiolos.getInstance().viewActivating(screenName, subModuleName);
    }
}
