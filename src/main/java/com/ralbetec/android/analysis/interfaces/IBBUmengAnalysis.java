/*
 * Contract for the Umeng analysis module, covering its setup and teardown, event reporting with
 * optional per-module addressing, page and activity lifecycle hooks, custom error logs and
 * developer mode. UmengAssistHelper reaches it only through ModuleManager.
 */
package com.ralbetec.android.analysis.interfaces;

import android.content.Context;

import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;

import java.util.Map;

/**
 * 友盟统计模块接口
 */
public interface IBBUmengAnalysis {
    /**
     * May throw; UmengAssistHelper.init supplies a config bean through
     * IAnalysisModuleInfo.getConfigBuildBean and catches any failure.
     */
    void initModule(IAnalysisModuleInfo info) throws Exception;

    void aftInit();

    void destroyModule();

    /**
     * The trailing AnalysisModuleTypeMode varargs lets a caller address an event to particular
     * modules; AnalysisModuleTypeMode.isFor treats an empty array as addressed to all.
     */
    void eventPot(String event, AnalysisModuleTypeMode... analysisModuleTypeMode);

    void eventPot(String eventId, String groupName, AnalysisModuleTypeMode... analysisModuleTypeMode);

    void eventPot(String eventId, String groupName, String value, AnalysisModuleTypeMode... analysisModuleTypeMode);

    void eventPot(String eventId, Map<String, String> paramsMap, AnalysisModuleTypeMode... analysisModuleTypeMode);

    void eventPot(String eventId, String groupName, String value, int duration, AnalysisModuleTypeMode... analysisModuleTypeMode);

    void eventObjPot(String eventId, Map<String, Object> paramsObj);

    void generateCustomLog(Throwable throwable, String s);

    void onKillProcess(Context context);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void onResume(Context context);

    void onPause(Context context);

    void setDeveloper(boolean isDeveloper);

    void onStart(Context context);

    void onStop(Context context);
}
