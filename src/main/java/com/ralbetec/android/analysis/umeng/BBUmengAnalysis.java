/*
 * Provides a single shared analytics module that forwards each tracking call to a
 * UmengAnalysisImpl held in a static field. initModule creates that implementation and hands it
 * the module info, and aftInit can later finish an SDK start that was deferred. Until initModule
 * has created the implementation, all forwarded calls do nothing, so the host must initialise the
 * module before tracking. The remaining overrides report fixed module metadata or pass lifecycle
 * events to LifecycleHelper.
 */
package com.ralbetec.android.analysis.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.analysis.interfaces.IAnalysisModuleInfo;
import com.ralbetec.android.analysis.interfaces.IBBUmengAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleImplFactory;
import com.ralbetec.android.base.ModuleManager;

import lifecycle.LifecycleHelper;

import java.util.Map;

/**
 * Describe：友盟统计
 */
public class BBUmengAnalysis extends BaseModule implements IBBUmengAnalysis {

    // 唯一实例
    private static volatile BBUmengAnalysis instance;

    /**
     * Also the only non-empty name accepted by initImpl, compared ignoring case.
     */
    public static final String MODULE_NAME = "analysis_umeng";

    //具体执行者
    private static volatile UmengAnalysisImpl mImpl;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock stops two threads from each creating one.
     */
    public static BBUmengAnalysis getInstance() {
        if (null == instance) {
            synchronized (BBUmengAnalysis.class) {
                if (null == instance) {
                    instance = new BBUmengAnalysis();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get the module, which is bound to the
     * application context from ModuleManager.
     */
    private BBUmengAnalysis() {
        super(ModuleManager.getAppContext());
    }

    /**
     * A null info returns at once and leaves any existing implementation unchanged.
     */
    @Override
    public void initModule(IAnalysisModuleInfo info) throws Exception {
        if (info == null) {
            return;
        }

        // The result is stored in the static field, so the implementation is shared by every
        // caller of getInstance.
        mImpl = initImpl(info.getModuleName());
        if(mImpl != null) mImpl.initModule(info);
    }

    /**
     * Returns the existing implementation whenever one is already set, so a second initModule call
     * reuses it and only configures it again.
     */
    private UmengAnalysisImpl initImpl(String moduleName){
        if(mImpl != null) {
            return mImpl;
        }

        // For example, "analysis_umeng", "ANALYSIS_UMENG", an empty name or a null name create the
        // implementation, while "analysis_other" leaves the field null.
        if(TextUtils.isEmpty(moduleName) || moduleName.equalsIgnoreCase(MODULE_NAME)) {
            mImpl = new UmengAnalysisImpl();
        }

        return mImpl;
    }

    /**
     * Must run after initModule; it only has an effect when the configuration asked for
     * pre-initialisation.
     */
    @Override
    public void aftInit() {
        if(mImpl != null) mImpl.aftInit();
    }

    @Override
    public void destroyModule() {
        if(mImpl != null) mImpl.destroyModule();
    }


    @Override
    public void eventObjPot(String eventId, final Map<String, Object> paramsObj) {
        if(mImpl != null) mImpl.eventObjPot(eventId, paramsObj);
    }

    @Override
    public void generateCustomLog(Throwable throwable, String s) {
        if(mImpl != null) mImpl.generateCustomLog(throwable, s);
    }


    @Override
    public void onKillProcess(Context context) {
        if(mImpl != null) mImpl.onKillProcess(context);
    }

    @Override
    public void onPageEnd(String pageName) {
        if(mImpl != null) mImpl.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        if(mImpl != null) mImpl.onPageStart(pageName);
    }

    @Override
    public void onPause(Context context) {
        if(mImpl != null) mImpl.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        if(mImpl != null) mImpl.onResume(context);
    }

    @Override
    public void setDeveloper(boolean isDeveloper) {
        if(mImpl != null) mImpl.setDeveloper(isDeveloper);
    }

    @Override
    public void eventPot(String eventId, String groupName, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        if(mImpl != null) mImpl.eventPot(eventId, groupName, analysisModuleTypeMode);
    }

    @Override
    public void eventPot(String eventId, String groupName, String value, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        if(mImpl != null) mImpl.eventPot(eventId, groupName, value, analysisModuleTypeMode);
    }

    @Override
    public void eventPot(String eventId, Map<String, String> paramsMap, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        if(mImpl != null) mImpl.eventPot(eventId, paramsMap, analysisModuleTypeMode);
    }

    @Override
    public void eventPot(String eventId, String groupName, String value, int duration, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        if(mImpl != null) mImpl.eventPot(eventId, groupName, value, duration, analysisModuleTypeMode);
    }

    @Override
    public void eventPot(String event, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        if(mImpl != null) mImpl.eventPot(event, analysisModuleTypeMode);
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Fixed version number reported to the module framework.
     */
    @Override
    public int getModuleVersion() {
        return 10000;
    }

    /**
     * isDebug is inherited from BaseModule; debug builds get an empty string and other builds get
     * null.
     */
    @Override
    public String desc() {
        return isDebug ? "" : null;
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    /**
     * The framework object is built by ModuleImplFactory from this module instance on every call.
     */
    @Override
    public Object getIModuleImpl() {
        return ModuleImplFactory.createModuleImpl(this);
    }

    /**
     * Release has the same effect as destroyModule.
     */
    @Override
    public void release() {
        destroyModule();
    }

    /**
     * LifecycleHelper receives this module together with the given context.
     */
    @Override
    public void onStart(Context activity) {
        LifecycleHelper.onStart(this, activity);
    }

    @Override
    public void onStop(Context activity) {
        LifecycleHelper.onStop(this, activity);
    }
}
