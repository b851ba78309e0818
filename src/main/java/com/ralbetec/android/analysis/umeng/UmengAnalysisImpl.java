/*
 * Drives the Umeng SDK (UMConfigure, MobclickAgent, UMCrash) from a NewUmengAnalysisConfigBean.
 * initModule applies logging and process-event settings and then either fully starts the SDK or
 * only pre-initialises it, leaving aftInit to finish the start later. Each event method checks its
 * arguments, reports to MobclickAgent and mirrors the same event to UmengLogHelper, which writes
 * it to a file only while developer mode is on. The configuration stored by initModule is shared
 * state that later aftInit and page-mode lookups depend on.
 */
package com.ralbetec.android.analysis.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.analysis.bean.NewUmengAnalysisConfigBean;
import com.ralbetec.android.analysis.interfaces.IAnalysisModuleInfo;
import com.ralbetec.android.analysis.interfaces.IBBUmengAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.analysis.umeng.bean.UmengAnalysisConfigBean;
import com.ralbetec.android.base.ModuleManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import lifecycle.LifecycleHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe：友盟统计具体实现
 */
public class UmengAnalysisImpl implements IBBUmengAnalysis {

    //配置信息
    private NewUmengAnalysisConfigBean configBuildBean;

    /**
     * The preInit flag is cleared before init runs, so repeated aftInit calls start the SDK at
     * most once.
     */
    @Override
    public void aftInit() {
        if (null != configBuildBean && configBuildBean.isPreInit()) {
            configBuildBean.setPreInit(false);
            UMConfigure.init(ModuleManager.getAppContext(), configBuildBean.getAppKey(), configBuildBean.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }

    @Override
    public void destroyModule() {

    }

    @Override
    public void eventPot(String event, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        // An empty or null event id is dropped and neither reported nor logged; none of the
        // eventPot overloads use the type-mode arguments.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        MobclickAgent.onEvent(ModuleManager.getAppContext(), event);
        UmengLogHelper.getDefault().eventWriteToFile(ModuleManager.getAppContext(), event, null, 0);
    }

    @Override
    public void eventPot(String eventId, String groupName, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // The group name is sent as a single label, and the file log records it as a map entry;
        // for example, eventPot("share", "wechat") logs {"wechat": "1"}.
        MobclickAgent.onEvent(ModuleManager.getAppContext(), eventId, groupName);

        Map<String, String> map = new HashMap<>();
        map.put(groupName, "1");
        UmengLogHelper.getDefault().eventWriteToFile(ModuleManager.getAppContext(), eventId, map, 0);
    }

    @Override
    public void eventPot(String eventId, String groupName, String value, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // Both the group name and the value are required here; if either is missing, nothing is
        // sent or logged.
        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(value)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put(groupName, value);

        MobclickAgent.onEvent(ModuleManager.getAppContext(), eventId, map);
        UmengLogHelper.getDefault().eventWriteToFile(ModuleManager.getAppContext(), eventId, map, 0);
    }

    @Override
    public void eventPot(String eventId, Map<String, String> paramsMap, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // The map is passed unchanged to both the SDK and the log and may be null.
        MobclickAgent.onEvent(ModuleManager.getAppContext(), eventId, paramsMap);
        UmengLogHelper.getDefault().eventWriteToFile(ModuleManager.getAppContext(), eventId, paramsMap, 0);
    }

    @Override
    public void eventPot(String eventId, String groupName, String value, int duration, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // If either the group name or the value is missing, the numeric value is still reported,
        // without attributes; for example, eventPot("play", null, null, 30) sends onEventValue
        // with a null map and 30.
        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(value)) {
            MobclickAgent.onEventValue(ModuleManager.getAppContext(), eventId, null, duration);
            UmengLogHelper.getDefault().eventWriteToFile(ModuleManager.getAppContext(), eventId, null, duration);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put(groupName, value);

        MobclickAgent.onEventValue(ModuleManager.getAppContext(), eventId, map, duration);
        UmengLogHelper.getDefault().eventWriteToFile(ModuleManager.getAppContext(), eventId, map, duration);
    }

    @Override
    public void eventObjPot(String eventId, final Map<String, Object> paramsObj) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // Object-valued parameters use onEventObject, and the log mirror uses the object form of
        // the log record.
        MobclickAgent.onEventObject(ModuleManager.getAppContext(), eventId, paramsObj);
        UmengLogHelper.getDefault().eventObjWriteToFile(ModuleManager.getAppContext(), eventId, paramsObj);
    }


    @Override
    public void generateCustomLog(Throwable throwable, String s) {
        UMCrash.generateCustomLog(throwable, s);
    }

    /**
     * Only a NewUmengAnalysisConfigBean (or a subtype of it) configures the SDK; any other bean
     * leaves the stored configuration and the SDK untouched.
     */
    @Override
    public void initModule(IAnalysisModuleInfo info) {
        if (info == null) {
            return;
        }

        if (info.getConfigBuildBean() != null && info.getConfigBuildBean() instanceof NewUmengAnalysisConfigBean) {
            configBuildBean = (NewUmengAnalysisConfigBean) info.getConfigBuildBean();
            if (configBuildBean == null) {
                return;
            }
            // Debug mode turns on both the SDK's own logging and UmengLogHelper's file logging.
            UMConfigure.setLogEnabled(configBuildBean.isDebugMode());
            UMConfigure.setProcessEvent(configBuildBean.isProcessEvent());
            UmengLogHelper.getDefault().setDeveloper(configBuildBean.isDebugMode());

            // When preInit is set, the full start is deferred until aftInit, which then uses the
            // same app key and channel.
            if (configBuildBean.isPreInit()) {
                UMConfigure.preInit(ModuleManager.getAppContext(), configBuildBean.getAppKey(), configBuildBean.getChannel());
            } else {
                UMConfigure.init(ModuleManager.getAppContext(), configBuildBean.getAppKey(), configBuildBean.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, configBuildBean.getAppSecret());
            }
            // The page mode depends on configBuildBean, which is always set before this call on
            // this path.
            MobclickAgent.setPageCollectionMode(getPageCollectionMode());
        }
    }

    /**
     * A bean that is also an UmengAnalysisConfigBean supplies its PageMode directly; otherwise the
     * integer code maps 1 to MANUAL, 2 to LEGACY_AUTO and 3 to LEGACY_MANUAL, and 0 or any other
     * value (for example 7) maps to AUTO.
     */
    private MobclickAgent.PageMode getPageCollectionMode() {
        if(configBuildBean instanceof UmengAnalysisConfigBean) {
            UmengAnalysisConfigBean umengAnalysisConfigBean = (UmengAnalysisConfigBean) configBuildBean;
            return umengAnalysisConfigBean.getPageCollectionMode();

        }else {
            switch (configBuildBean.getNewPageCollectionMode()) {
                case 1:
                    return MobclickAgent.PageMode.MANUAL;
                case 2:
                    return MobclickAgent.PageMode.LEGACY_AUTO;
                case 3: {
                    return MobclickAgent.PageMode.LEGACY_MANUAL;
                }
                case 0:
                default:
                    return MobclickAgent.PageMode.AUTO;
            }
        }
    }

    @Override
    public void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * Empty page names are ignored, so an onPageStart call with no name leaves no page to close.
     */
    @Override
    public void onPageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Pause and resume go straight to MobclickAgent, with no null check on the context here.
     */
    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * Sets a static flag, so it switches file logging for every user of UmengLogHelper.
     */
    @Override
    public void setDeveloper(boolean isDeveloper) {
        UmengLogHelper.getDefault().setDeveloper(isDeveloper);
    }

    /**
     * LifecycleHelper receives this implementation together with the given context.
     */
    @Override
    public void onStart(Context context) {
        LifecycleHelper.onStart(this, context);
    }

    @Override
    public void onStop(Context context) {
        LifecycleHelper.onStop(this, context);
    }
}
