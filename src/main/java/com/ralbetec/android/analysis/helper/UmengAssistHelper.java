/*
 * Wires the Umeng analysis module into the module registry and offers static shortcuts for events
 * and developer mode. init reads the app key and channel from manifest meta-data into a config
 * bean, registers the BBUmengAnalysis singleton under its module name once, and hands it that
 * config through an anonymous IAnalysisModuleInfo. Every later call looks the module up again
 * through ModuleManager and does nothing when it is absent, so init must run first for any event
 * to be passed on.
 */
package com.ralbetec.android.analysis.helper;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralbetec.android.analysis.interfaces.IAnalysisModuleInfo;
import com.ralbetec.android.analysis.interfaces.IBBUmengAnalysis;
import com.ralbetec.android.analysis.umeng.BBUmengAnalysis;
import com.ralbetec.android.analysis.umeng.bean.UmengAnalysisConfigBean;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.base.ServiceModule;

import java.util.Map;

/**
 * 友盟统计调用：模块注册与初始化（appKey、渠道取自清单 meta-data UMENG_APPKEY、UMENG_CHANNEL）、事件、开发者日志
 */
public class UmengAssistHelper {

    public static void init(Application application) {
        final UmengAnalysisConfigBean config = new UmengAnalysisConfigBean();
        try {
            // GET_META_DATA is required; without it info.metaData stays null and both values are
            // left unset.
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // getString returns the "" default when the key is missing or the stored value is
                // not a String, e.g. a purely numeric value that the manifest parser stored as an
                // Integer.
                config.setAppKey(metaData.getString("UMENG_APPKEY", ""));
                config.setChannel(metaData.getString("UMENG_CHANNEL", ""));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the config still reaches initModule below, with
            // appKey and channel unset.
            e.printStackTrace();
        }
        BBUmengAnalysis module = BBUmengAnalysis.getInstance();
        try {
            // The null check keeps repeated init calls from registering the module twice;
            // initModule itself still runs on every call.
            if (ModuleManager.getModule(BBUmengAnalysis.MODULE_NAME) == null) {
                ModuleManager.addModule(BBUmengAnalysis.MODULE_NAME, module);
            }
            // The anonymous info captures the local config, so the module sees exactly the values
            // read above.
            module.initModule(new IAnalysisModuleInfo() {
                @Override
                public String getModuleName() {
                    return BBUmengAnalysis.MODULE_NAME;
                }

                @Override
                public Object getConfigBuildBean() {
                    return config;
                }
            });
        } catch (Exception e) {
            // Registration and init failures are only printed; the caller gets no signal, and if
            // registration did not happen every later helper call becomes a no-op.
            e.printStackTrace();
        }
    }

    /**
     * 已注册的友盟模块，未初始化时为 null
     */
    private static IBBUmengAnalysis module() {
        try {
            ServiceModule module = ModuleManager.getModule(BBUmengAnalysis.MODULE_NAME);
            if (module != null) {
                // A registered entry whose implementation is not an IBBUmengAnalysis throws
                // ClassCastException here, which the catch turns into a null result.
                return (IBBUmengAnalysis) module.getIModuleImpl();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setDeveloper(boolean isDeveloper) {
        IBBUmengAnalysis module = module();
        if (module != null) {
            module.setDeveloper(isDeveloper);
        }
    }

    /**
     * Each eventPot overload passes no AnalysisModuleTypeMode, so the module receives an empty
     * varargs array; with no module registered the event is dropped.
     */
    public static void eventPot(String eventId) {
        IBBUmengAnalysis module = module();
        if (module != null) {
            module.eventPot(eventId);
        }
    }

    public static void eventPot(String eventId, String groupName) {
        IBBUmengAnalysis module = module();
        if (module != null) {
            module.eventPot(eventId, groupName);
        }
    }

    public static void eventPot(String eventId, String groupName, String value) {
        IBBUmengAnalysis module = module();
        if (module != null) {
            module.eventPot(eventId, groupName, value);
        }
    }

    /**
     * paramsMap goes to the module as the same object; no copy is made here.
     */
    public static void eventPot(String eventId, Map<String, String> paramsMap) {
        IBBUmengAnalysis module = module();
        if (module != null) {
            module.eventPot(eventId, paramsMap);
        }
    }
}
