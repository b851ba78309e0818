/*
 * Process-wide singleton that loads app configuration. request first fills the config interface
 * from the local cache, or from an empty map, then fetches fresh data from the package bean's base
 * URL, applies it, caches it and reports to the callback. The getters read from the current
 * IConfigInterface and fall back to the local load when none exists yet. request does nothing
 * without a package bean, and the fallback load reads that bean's package type. init and setLog
 * only forward to ConfigManager.
 */
package com.ralbetec.jalnoren.config.factory;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.Keep;
import android.support.v4.util.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.config.ConfigManager;
import com.ralbetec.jalnoren.config.util.JsonUtils;
import com.ralbetec.jalnoren.config.util.LogUtils;
import com.ralbetec.jalnoren.config.base.IConfigInterface;
import com.ralbetec.jalnoren.config.base.PackageBean;
import com.ralbetec.jalnoren.config.global.IGlobalConfigInterface;
import com.ralbetec.jalnoren.config.global.PushConfigBean;
import com.ralbetec.jalnoren.config.global.UpdateConfigBean;
import com.ralbetec.jalnoren.config.network.AppConfigModel;
import com.ralbetec.jalnoren.config.network.ConfigCallback;
import com.ralbetec.jalnoren.config.server.ServerCommonBean;

import java.util.List;
import java.util.Map;

/**
 * Description:	根据各种字段请求接口类
 */
@Keep
public class ConfigFactory {

    private static final String TAG = "ConfigFactory";
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ConfigFactory instance;
    private IGlobalConfigInterface globalConfigInterface;
    private IConfigInterface configInterface;
    private PackageBean packageBean;
    private static volatile boolean hasInit = false;

    private ConfigFactory() {

    }

    /**
     * Checks once without locking and again under the class lock, so two threads racing on first
     * use create only one instance.
     */
    public static ConfigFactory getInstance() {
        if (instance == null) {
            synchronized (ConfigFactory.class) {
                if (instance == null) {
                    instance = new ConfigFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 优先调用该方法
     */
    public void init(Application application, boolean isDebug, int packageType) {
        // Only forwards to ConfigManager and does not set this factory's package bean.
        ConfigManager.getInstance().init(application, isDebug, packageType);
    }


    /**
     * 设置本地日志是否打开
     * @param openLog
     */
    synchronized public static void setLog(boolean openLog){
        if (openLog) {
            ConfigManager.getInstance().enableLog();
        } else {
            ConfigManager.getInstance().disableLog();
        }
    }

    /**
     * 请求
     *
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void request(final ConfigCallback callback) {

        // Without a package bean there is no base URL or package type, so the request is dropped
        // silently and the callback is never called.
        if (getInstance().getPackageBean() == null) {
            return;
        }
        // Runs before the network call so readers see cached or empty config while the request is
        // in flight. It also installs a fresh DefaultConfigInterface in place of any earlier one.
        loadLocalConfigBeforeReq();


        AppConfigModel appConfigModel = new AppConfigModel();

        // subscribeOn and observeOn use the same scheduler, so both handlers run on it.
        appConfigModel.getNewAppConfig(getInstance().getPackageBean().getBaseUrl())
                .subscribeOn(io.reactivex.f.a.b())
                .observeOn(io.reactivex.f.a.b())
                .subscribe(nullableResponse -> {
                    //解析数据
                    LogUtils.d(TAG, " get server data success ");

                    // configData goes to JSON and is then parsed back with a TypeToken, which
                    // yields a map from config name to a list of ServerCommonBean whatever type
                    // getConfigData returns.
                    String gsonStr = JsonUtils.toJson(nullableResponse.getData().getConfigData());
                    logLargeString(TAG + " Gson Data ", gsonStr);
                    logLargeString(TAG + " verData Data ", JsonUtils.toJson(nullableResponse.getData().getVerData()));

                    Map<String, List<ServerCommonBean>> config = JsonUtils.fromJson(gsonStr, new TypeToken<Map<String, List<ServerCommonBean>>>() {
                    }.getType());

                    logLargeString(TAG + " Gson Data detail ", gsonStr);

                    // Applied before caching and before the callback, so code the callback
                    // triggers already sees the server values through the getters.
                    getInstance().getConfigInterface().setConfig(config,getInstance().getPackageBean().getPackageType());

                    //缓存到本地
                    ConfigSpCache.getInstance().save(config);
                    // A null callback is allowed. onSuccess receives the JSON string first, then
                    // onSuccessVerData receives the version data.
                    if (callback != null) {
                        callback.onSuccess(gsonStr);

                        callback.onSuccessVerData(nullableResponse.getData().getVerData());
                    }


                }, throwable -> {
                    // In RxJava, an exception thrown inside the success handler is routed here as
                    // well as network failures.
                    LogUtils.d(TAG, " get server data error " + throwable.getMessage());
                    if (callback != null) {
                        callback.onError(throwable.getMessage());
                    }

                });

    }

    /**
     * 加载本地json---用于请求服务器前使用
     */
    private void loadLocalConfigBeforeReq() {

        // A new instance on each call, so no state from earlier loads carries over.
        DefaultConfigInterface defaultConfigInterface = new DefaultConfigInterface();

        getInstance().setConfigInterface(defaultConfigInterface);

        Map<String, List<ServerCommonBean>> dataFromSp = ConfigSpCache.getInstance().getConfig();
        // A null from the cache means nothing was saved yet, and an empty ArrayMap is passed
        // instead, so setConfig receives a non-null map in both branches.
        if (dataFromSp != null) {
            LogUtils.d(TAG, "set default data from sp");
            getInstance().getConfigInterface().setConfig(dataFromSp,getInstance().getPackageBean().getPackageType());

        }else{
            LogUtils.d(TAG, "set default data from empty data");
            getInstance().getConfigInterface().setConfig(new ArrayMap<String, List<ServerCommonBean>>(),getInstance().getPackageBean().getPackageType());
        }
    }

    protected void setGlobalConfigInterface(IGlobalConfigInterface globalConfigInterface) {
        this.globalConfigInterface = globalConfigInterface;
    }

    /**
     * 获取全局配置相关信息
     *
     * @return
     */
    public IGlobalConfigInterface getGlobalConfigInterface() {
        // The fallback load assigns configInterface itself. This field is filled only through
        // setGlobalConfigInterface, which is why getPushConfigBean still checks the result for
        // null.
        if (globalConfigInterface == null) {//此种情况建议做程序请求到数据后再尝试
            loadLocalConfigBeforeReq();
        }
        return globalConfigInterface;
    }

    /**
     * 设置配置相关信息类，用于通用各种接口
     *
     * @param configInterface
     */
    protected void setConfigInterface(IConfigInterface configInterface) {
        this.configInterface = configInterface;
    }

    /**
     * 获取应用配置相关信息
     *
     * @return
     */
    public IConfigInterface getConfigInterface() {
        // Loads cached or empty data on first use, which needs the package bean set because the
        // load reads its package type.
        if (configInterface == null) {//此种情况建议做程序请求到数据后再尝试
            loadLocalConfigBeforeReq();
        }
        return configInterface;
    }


    public PackageBean getPackageBean() {
        return packageBean;
    }

    public ConfigFactory setPackageBean(PackageBean packageBean) {
        this.packageBean = packageBean;
        return this;
    }

    /**
     * Synchronized on the factory instance, a lock it shares with the other config getters here.
     */
    public synchronized Map<String, List<ServerCommonBean>> getConfig() {
        return getConfigInterface().getConfig();
    }

    /**
     * Returns null when the map is null, the name is absent or any exception is thrown. The
     * exception is logged, not rethrown.
     */
    public synchronized List<ServerCommonBean> getConfigByName(String configName) {
        try {
            if (getConfigInterface().getConfig() != null) {
                return getConfigInterface().getConfig().get(configName);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, " get config failed, exception msg: " + e.getMessage());
        }
        return null;

    }

    /**
     * 获取更新config相关
     *
     * @return
     */
    public synchronized UpdateConfigBean getUpdateConfigBean() {
        return getGlobalConfigInterface().getUpdateConfig();
    }

    /**
     * 获取push有关的设置
     *
     * @return
     */
    public synchronized PushConfigBean getPushConfigBean() {
        // Logs and returns null when no global interface exists.
        if (getGlobalConfigInterface() != null) {
            return getGlobalConfigInterface().getPushConfigBean();
        }
        LogUtils.d(TAG, "getPushConfigBean is null");
        return null;
    }

    /**
     * 获取pushType
     *
     * @return
     */
    public synchronized int getPushType() {
        // Falls back to 0 and logs a warning when no push config is available.
        PushConfigBean pushConfigBean = getPushConfigBean();
        if (pushConfigBean != null) {
            return pushConfigBean.getPushType();
        } else {
            LogUtils.w(TAG, "pushConfigBean is null ");
        }
        return 0;
    }

    /**
     * 打印过长的日志
     *
     * @param tag
     * @param content
     */
    private void logLargeString(String tag, String content) {
        // Splits text into chunks of 2001 minus the tag length. For example, the tag
        // "ConfigFactory Gson Data " has 24 characters, giving 1977, so 5000 characters log as
        // 1977, 1977 and a final 1046.
        int maxLogSize = 2001 - tag.length();

        while (content.length() > maxLogSize) {
            LogUtils.d(tag, content.substring(0, maxLogSize));
            content = content.substring(maxLogSize);
        }
        // Logs the remainder, which is an empty string when content is empty.
        LogUtils.d(tag, content);

    }
}
