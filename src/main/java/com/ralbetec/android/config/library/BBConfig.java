/*
 * Acts as the config module's single entry point: a lazily created singleton, registered with
 * ModuleManager, that forwards every query and request to static loader fields. initModuleApp must
 * run first, because it creates the ConfigLoaderV2 and ServerConfigRepository instances; until
 * then the getters return null and the setters and requests do nothing. Server config reads and
 * requests go to the repository when EngineEnvironment reports engine package mode, and to the
 * main loader otherwise. Reporting calls go to a ReportAggregator that is created on first use,
 * independently of initialisation.
 */
package com.ralbetec.android.config.library;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.DuplicateModuleException;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.config.library.bean.BasicPackageInfoBean;
import com.ralbetec.android.config.library.bean.CommentConfigBean;
import com.ralbetec.android.config.library.bean.GrayReleaseConfigBean;
import com.ralbetec.android.config.library.bean.PushConfigBean;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.config.library.bean.report.IReportBean;

import app.identity.ProjectConfig;
import engine.EngineEnvironment;
import app.config2.ConfigLoaderV2;
import app.config2.ServerConfigRepository;
import app.config.report.ReportAggregator;
import app.config.report.ReportSink;

import config.ConfigLoader;
import config.callback.ConfigLoadCallback;
import config.callback.ConfigResultCallback;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * config库全局接口
 */
public class BBConfig extends BaseModule implements ReportSink {

    public final static int DEFAULT_VALUE = 0;
    /**
     * Main loader, set by initV2Impl; static and volatile, so every caller shares the one instance
     * created at init time.
     */
    private volatile static ConfigLoader mImpl;
    /**
     * Repository used in engine package mode and by the productID overloads; created alongside
     * mImpl in initV2Impl.
     */
    private volatile static ConfigLoader mEnginePackageImpl;
    private volatile static ReportSink mReportImpl;
    private volatile static BBConfig instance;

    private BBConfig() {
        super(ModuleManager.getAppContext());
    }

    /**
     * Double-checked locking on the volatile instance means only the first creation takes the
     * lock. Registration with ModuleManager happens inside the same block; if a second thread that
     * waited on the lock registers again, the DuplicateModuleException is printed and the existing
     * instance is still returned.
     */
    public static BBConfig getInstance() {
        if (instance == null) {
            synchronized (BBConfig.class) {
                if (instance == null) {
                    instance = new BBConfig();
                }
                try {
                    ModuleManager.addModule(instance.getModuleName(), instance);
                } catch (DuplicateModuleException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    @Override
    public String getModuleName() {
        return "config";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    @Override
    public Object getIModuleImpl() {
        return this;
    }

    @Override
    public void release() {

    }

    @Override
    public String desc() {
        return "config全局接口";
    }

    private ConfigLoader initImpl() {
        if (mImpl == null)
            mImpl = new app.config2.ConfigLoader();
        return mImpl;
    }

    private ReportSink initReportImpl() {
        if (mReportImpl == null)
            mReportImpl = new ReportAggregator();
        return mReportImpl;
    }

    /**
     * Creates each loader only when its field is still null, so calling an initModuleApp overload
     * twice keeps the first loaders and just re-runs their init.
     */
    private ConfigLoader initV2Impl() {
        if (mImpl == null) {
            mImpl = new ConfigLoaderV2();
        }
        if (mEnginePackageImpl == null) {
            mEnginePackageImpl = new ServerConfigRepository();
        }
        return mImpl;
    }

    public BasicPackageInfoBean getBasicPackageInfoBean() {
        if (mImpl != null)
            return mImpl.getBasicPackageInfo();
        return null;
    }

    public CommentConfigBean getCommentConfigBean() {
        if (mImpl != null)
            return mImpl.getCommentConfig();
        return null;
    }

    /**
     * Picks the source on each call. In engine package mode the repository is asked for the
     * current product, whose int ID from ProjectConfig becomes a string key, e.g. 1024 becomes
     * "1024"; otherwise the main loader's map is returned. Null means the chosen loader has not
     * been created.
     */
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig() {
        if (EngineEnvironment.INSTANCE.isEnginePackageMode()) {
            if (mEnginePackageImpl != null)
                return mEnginePackageImpl.getServerConfigsFor(String.valueOf(ProjectConfig.getProductId()));
            return null;
        }
        if (mImpl != null)
            return mImpl.getServerConfigs();
        return null;
    }

    /**
     * Reads the repository directly for any product, whatever the mode, so it returns null until
     * initModuleApp has run.
     */
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig(String productID){
        if (mEnginePackageImpl != null)
            return mEnginePackageImpl.getServerConfigsFor(productID);
        return null;
    }

    public GrayReleaseConfigBean getGrayReleaseConfig() {
        if (mImpl != null)
            return mImpl.getGrayReleaseConfig();
        return null;
    }

    public PushConfigBean getPushConfigBean() {
        if (mImpl != null)
            return mImpl.getPushConfig();
        return null;
    }

    public UpdateConfigBean getUpdateConfig() {
        if (mImpl != null)
            return mImpl.getUpdateConfig();
        return null;
    }

    /**
     * 初始化接口
     *
     * @param packageType packageType
     * @param isDebug     是否debug
     * @param isPad       是否是pad
     */
    public void initModuleApp(int packageType, boolean isDebug, boolean isPad) {
        initV2Impl();
        if (mImpl != null)
            mImpl.initBasic(packageType, isDebug, isPad);
    }


    /**
     * 初始化接口
     *
     * @param packageType     packageType
     * @param isDebug         是否debug
     * @param isPad           是否是pad
     * @param configDataSwith 是否检测重复的map的键
     */
    public void initModuleApp(int packageType, boolean isDebug, boolean isPad, boolean configDataSwith) {
        // Same as the three-argument overload, except that the duplicate key check switch is
        // passed in at init instead of being set later through setConfigDataProcessSwitch.
        initV2Impl();
        if (mImpl != null)
            mImpl.initBasicWithSwitch(packageType, isDebug, isPad, configDataSwith);
    }

    /**
     * 设置请求的语言
     *
     * @param lang lang
     */
    public void setLang(String lang) {
        // The language is passed to the loader's setPath; without init the value is dropped, not
        // stored for later.
        if (mImpl != null)
            mImpl.setPath(lang);
    }

    /**
     * 设置是否检测重复的map的键
     */
    public void setConfigDataProcessSwitch(boolean configDataProcessSwitch) {
        if (mImpl != null)
            mImpl.setConfigDataSwitch(configDataProcessSwitch);
    }

    /**
     * 设置结果回调
     *
     * @param configResultCallback configResultCallback
     */
    public void setRequestResultCallback(ConfigResultCallback configResultCallback) {
        if (mImpl != null)
            mImpl.setListener(configResultCallback);
    }

    /**
     * 请求
     *
     * @param configLoadCallback configLoadCallback
     */
    public void request(ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> configLoadCallback) {
        // The shorter overloads all delegate to the four-argument request with useCache false and
        // null for any path or language not given.
        request(null, null, false, configLoadCallback);
    }

    public void request(String path, ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> configLoadCallback) {
        request(path, null, false, configLoadCallback);
    }

    public void request(String path, String lang, ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> configLoadCallback) {
        request(path, lang, false, configLoadCallback);
    }

    public void request(ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> configLoadCallback, String lang) {
        request(null, lang, false, configLoadCallback);
    }

    /**
     * 请求
     *
     * @param path       path
     * @param useCache   是否使用缓存
     * @param lang       lang
     * @param requestLoadCallback requestLoadCallback
     */
    public void request(String path, String lang, boolean useCache, ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> requestLoadCallback) {
        // In engine package mode a NestedProductParam is built for the current product with the
        // default network client, and the path, language and cache flag go to the repository;
        // otherwise the main loader handles them. If the chosen loader is null, the callback is
        // never called.
        if (EngineEnvironment.INSTANCE.isEnginePackageMode()) {
            NestedProductParam requestParam = NestedProductParam.build(String.valueOf(ProjectConfig.getProductId()));
            requestEnginePackage(requestParam, path, lang, useCache, requestLoadCallback);
        } else {
            if (mImpl != null)
                mImpl.requestConfig(path, lang, useCache, requestLoadCallback);
        }
    }

    /**
     * 以服务器实验品为单位请求产品数据
     *
     * @param nestedProductParam requestParam
     * @param lang               lang
     * @param requestLoadCallback  loadCallback
     */
    public void requestEnginePackage(NestedProductParam nestedProductParam, String lang, ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> requestLoadCallback) {
        // Convenience form with no path and no cache use.
        requestEnginePackage(nestedProductParam, null, lang, false, requestLoadCallback);
    }

    /**
     * 以服务器实验品为单位请求产品数据
     *
     * @param nestedProductParam  requestInfo
     * @param path               path 访问路径
     * @param lang               lang 语言
     * @param useCache            useCache 使用缓存
     * @param requestLoadCallback loadCallback
     */
    public void requestEnginePackage(NestedProductParam nestedProductParam, String path, String lang, boolean useCache, ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> requestLoadCallback) {
        // Unlike request, this ignores the engine package mode flag, so the caller chooses the
        // product through the param.
        if (mEnginePackageImpl != null)
            mEnginePackageImpl.requestNestedProduct(nestedProductParam, path, lang, useCache, requestLoadCallback);
    }

    @Override
    public void reportSystemConfigByShow(String actionCode) {
        // Creates the aggregator on the first report, so reporting works even if initModuleApp
        // never ran.
        initReportImpl();
        mReportImpl.reportSystemConfigByShow(actionCode);
    }

    @Override
    public void reportSystemConfigByClick(String actionCode) {
        initReportImpl();
        mReportImpl.reportSystemConfigByClick(actionCode);
    }

    @Override
    public void reportSystem(IReportBean iReportBean) {
        initReportImpl();
        mReportImpl.reportSystem(iReportBean);
    }
}
