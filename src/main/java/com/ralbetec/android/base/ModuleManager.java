/*
 * Static entry point for the module system. It lazily creates one DefaultModuleRegistry, registers
 * modules by tag through addModule and returns them through getModule. On lookup, a module that
 * declares dependencies is checked against the registered names, and MissingDependencyException is
 * thrown if any are absent. The application context must be supplied through init or setContext
 * before getAppContext is called.
 */
package com.ralbetec.android.base;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log2.Logger;

/**
 * @description: Module Manager
 */
public class ModuleManager {
    private static ModuleRegistry registry;
    private static Context appContext;
    private static boolean debugEnabled = false;

    /**
     * 添加一个新的模块到 ModuleManager 中
     */
    public static void addModule(String tag, ServiceModule module) throws DuplicateModuleException {
        getRegistry().registerModule(tag, module);
        if (debugEnabled) {
            Logger.logDebug("BBModuleManager", "BBModuleManager add module :[ " + tag+ " ], " + module);
        }
    }

    /**
     * Keyed by module instance; only true is ever stored, because checkDependencies either returns
     * true or throws, so a module that fails is checked again on every lookup.
     */
    private static Map<ServiceModule, Boolean> dependencyChecked = new ConcurrentHashMap<>();

    /**
     * 通过名字获取到具体的模块
     */
    public static ServiceModule getModule(String moduleId) throws MissingDependencyException {
        ServiceModule module = getRegistry().findModule(moduleId);
        if (module != null) {
            // Modules with no dependencies are never recorded here, so their listDependencies runs
            // on each getModule call.
            if (dependencyChecked != null && (!dependencyChecked.containsKey(module) || !dependencyChecked.get(module))) {
                String[] deps = module.listDependencies();
                if (deps != null && deps.length > 0) {
                    boolean pass = checkDependencies(deps);
                    dependencyChecked.put(module, pass);
                }
            }
        }
        return module;
    }

    private static boolean checkDependencies(String[] deps) throws MissingDependencyException {
        // Registered names are read at check time, so a dependency registered later passes on a
        // later lookup.
        List<String> moduleList = new ArrayList<>(Arrays.asList(getModuleNames()));

        List<String> depList = new ArrayList<>(Arrays.asList(deps));
        //去掉默认必选模块
        depList.remove("base");
        depList.remove("util");
        depList.remove("ipc");
        depList.remove("network");

        //去掉已有的模块
        depList.removeAll(moduleList);

        // Blank or whitespace-only names are ignored; with deps {"log", " ", "browser"} and only
        // "log" registered, the remainder [ , browser] contains "browser", so this throws with
        // that list in the message.
        for (String module : depList) {
            if (!TextUtils.isEmpty(module.trim())) {
                throw new MissingDependencyException(
                        "some needed module not register, please check module name " + depList.toString());
            }
        }
        return true;
    }


    /**
     * 获取注册器,用于注册module
     */
    private static ModuleRegistry getRegistry() {
        // The registry is built on first use by any static method.
        if (registry != null) {
            return registry;
        }
        registry = new DefaultModuleRegistry<>();
        return registry;
    }

    public static Context getAppContext() {
        if (appContext == null) {
            throw new IllegalStateException("请先初始化BBModuleManager： BBModuleManager.init(context)");
        }

        return appContext;
    }


    /**
     * 给调用方提供主动初始化context的能力
     *
     * @param context
     */
    public static void init(Context context) {
        if (context != null) {
            // init keeps the application context, while setContext below stores the context
            // exactly as given; a null argument leaves the earlier value in place.
            appContext = context.getApplicationContext();
        }
    }


    /**
     * 外部初始化处设置context
     *
     * @param context
     */
    public static void setContext(Context context) {
        if (context != null) {
            appContext = context;
        }
    }

    /**
     * 获取目前已经注册的模块列表
     */
    public static String[] getModuleNames() {
        return getRegistry().getModuleNames();
    }


}
