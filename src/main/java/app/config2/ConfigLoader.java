/*
 * Fetches the app's server configuration for the default path and keeps a merged in-memory map of
 * config keys to bean lists. It also stores the raw server JSON and processed data in the
 * "global_config" store. requestConfig pulls data on the worker scheduler and compares it with
 * what was stored before. It then either reprocesses the data through loadConfigsDefault or reuses
 * the stored processed copy, and every success route ends in updateCache, which hands the map to
 * parseServerConfig. getServerConfigs lazily fills the map from the store, a network failure falls
 * back to the same local load, and nested product requests or non-empty product ids throw.
 */
package app.config2;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.config.library.bean.ConfigDataProcess;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.ApiResponse;

import app.config4.ConfigApi;
import config.callback.ConfigLoadCallback;
import app.log2.Logger;
import app.log2.PersistCache;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import threading.AppSchedulers;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The String type argument means callbacks receive the raw config JSON text, not a parsed map.
 */
public class ConfigLoader extends config.ConfigLoader<ConfigDataProcess, String> {
    /**
     * 数据合并结果
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> cache;

    // 获取本地缓存的配置数据
    private void loadLocalConfig() {
        // The map is created before anything is read, so the field is non-null even when nothing
        // is stored; later getServerConfigs calls then return an empty map instead of loading
        // again.
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }
        try {
            String localData;
            // With the processing switch on, the processed copy written by onDataLoaded is read;
            // otherwise the raw server JSON saved by requestConfig is read.
            if (getBasicPackageInfo().isConfigDataProcessSwitch()) {
                localData = PersistCache.getNamed("global_config").getString("app_config_data_process", "");
            } else {
                localData = PersistCache.getNamed("global_config").getString("app_config_bean", "");
            }
            if (!TextUtils.isEmpty(localData)) {
                Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                }.getType();
                ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> cacheData = GsonUtils.fromJson(localData, type);
                // A null or empty parse result leaves the current map as it is.
                if (cacheData != null && !cacheData.isEmpty()) {
                    updateCache(cacheData);
                }
            }
        } catch (Exception e) {
            Logger.logTrace("GlobalConfig", " getConfigBean fail exception = " + e.getMessage());
            // Any read or parse failure clears the whole "global_config" store, raw and processed
            // entries alike, so the same data is not read again next time.
            PersistCache.getNamed("global_config").clear();
        }

        updateCache(cache);
    }

    /**
     * Replaces the contents only when the new data differs by equals, so parseServerConfig runs
     * only on a real change. The map object is refilled in place, so a reference already returned
     * by getServerConfigs sees the new entries. Null data is ignored.
     */
    private void updateCache(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
        if (data != null && (cache == null || !cache.equals(data))) {
            if(cache==null){
                cache=new ConcurrentHashMap<>();
            }

            cache.clear();
            cache.putAll(data);

            parseServerConfig(cache);

        } else {
            Logger.logDebug("数据测试", "信息一致不做处理");
        }
    }

    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getServerConfigs() {
        // Null only before the first load, because loadLocalConfig always assigns the field and
        // nothing here sets it back to null.
        if (cache == null) {
            loadLocalConfig();
        }
        return cache;
    }

    @Override
    protected void onDataLoaded(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> staticData) {
        parseServerConfig(staticData);
        PersistCache.getNamed("global_config").putString("app_config_data_process", GsonUtils.toJson(staticData));
    }

    @Override
    public ConfigDataProcess createProcess() {
        return new ConfigDataProcess();
    }

    @Override
    public void requestNestedProduct(NestedProductParam nestedProductParam, String appId, String path, boolean enableCache, ConfigLoadCallback<String> callback) {
        throw new RuntimeException("this request does not support in this server api");
    }

    @Override
    public void requestConfig(String productId, String path, boolean enableCache, final ConfigLoadCallback<String> callback) {
        // The base implementation runs before the product-id check, so it still executes for a
        // call that then throws.
        super.requestConfig(productId, path, enableCache, callback);
        if (!TextUtils.isEmpty(productId)) {
            throw new RuntimeException("this request does not support in this server api");
        }
        // Without package info there is no base URL, so the call returns without ever invoking the
        // callback.
        if (getBasicPackageInfo() == null) {
            return;
        }
        path = path == null ? "" : path;
        new ConfigApi().fetchConfig(getBasicPackageInfo().getBaseUrl(), path)
                .subscribeOn(AppSchedulers.worker())
                .observeOn(AppSchedulers.worker())
                .subscribe(new Observer<ApiResponse<ServerData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse<ServerData> response) {
                        Logger.logTrace("ConfigFactory", " get server data success ");
                        if (response.getData() != null) {
                            Object configRaw = response.getData().getConfigData();
                            // Treated as empty: null, an empty string, the literal "{}", or an
                            // empty LinkedTreeMap (Gson's map for an untyped JSON object). For
                            // example, config data {} ends here with onError(code) and no cache
                            // change.
                            if (configRaw == null
                                    || (configRaw instanceof String && (TextUtils.isEmpty((String) configRaw) || ((String) configRaw).equals("{}")))
                                    || (configRaw instanceof LinkedTreeMap && ((LinkedTreeMap) configRaw).isEmpty())) {
                                if (callback != null) {
                                    callback.onError(response.getCode());
                                }
                            } else {
                                String startJson = GsonUtils.toJson(configRaw);
                                Logger.logTrace("ConfigFactory Gson Data :", startJson);
                                if (getBasicPackageInfo().isConfigDataProcessSwitch()) {
                                    String beanCache = PersistCache.getNamed("global_config").getString("app_config_bean", "");
                                    // Raw data counts as new when nothing was stored or the text
                                    // differs; identical text skips reprocessing.
                                    boolean beanDiff = TextUtils.isEmpty(beanCache) || !beanCache.equals(startJson);
                                    if (beanDiff) {
                                        Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                        }.getType();
                                        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> resBeanMap = GsonUtils.fromJson(startJson, type);

                                        // Processing and the cache update come before the raw JSON
                                        // is stored, so if processing throws, the old raw copy
                                        // stays and the next fetch is still seen as new.
                                        loadConfigsDefault(resBeanMap, ConfigDataProcess.class);
                                        updateCache(resBeanMap);
                                        PersistCache.getNamed("global_config").putString("app_config_bean", startJson);
                                        if (callback != null) {
                                            callback.onSuccess(startJson);
                                            callback.onVerDataLoaded(response.getData().getVerData());
                                        }
                                    } else {
                                        // Raw data is unchanged, so the processed copy is reused
                                        // if present; if it is missing, the raw data is processed
                                        // again without rewriting the identical raw entry.
                                        String cached = PersistCache.getNamed("global_config").getString("app_config_data_process", "");
                                        boolean verDiffOrNullLocal = TextUtils.isEmpty(cached);
                                        if (verDiffOrNullLocal) {
                                            Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                            }.getType();
                                            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> resBeanMap = GsonUtils.fromJson(startJson, type);

                                            loadConfigsDefault(resBeanMap, ConfigDataProcess.class);
                                            updateCache(resBeanMap);
                                            if (callback != null) {
                                                callback.onSuccess(startJson);
                                                callback.onVerDataLoaded(response.getData().getVerData());
                                            }
                                        } else {
                                            Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                            }.getType();
                                            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> resBeanMap = GsonUtils.fromJson(cached, type);
                                            updateCache(resBeanMap);
                                            PersistCache.getNamed("global_config").putString("app_config_bean", startJson);
                                            if (callback != null) {
                                                callback.onSuccess(startJson);
                                                callback.onVerDataLoaded(response.getData().getVerData());
                                            }
                                        }
                                    }
                                } else {
                                    // With the switch off there is no processing step: the parsed
                                    // raw map goes straight into the cache, and the raw JSON is
                                    // stored for loadLocalConfig.
                                    Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                    }.getType();
                                    ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> resBeanMap = GsonUtils.fromJson(startJson, type);
                                    updateCache(resBeanMap);
                                    PersistCache.getNamed("global_config").putString("app_config_bean", startJson);
                                    if (callback != null) {
                                        callback.onSuccess(startJson);
                                        callback.onVerDataLoaded(response.getData().getVerData());
                                    }
                                }
                            }
                        } else if (callback != null) {
                            // A response without a data body reports the response code as the
                            // error.
                            callback.onError(response.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request reloads the stored copy before reporting the message,
                        // so the cache still holds the last persisted data.
                        loadLocalConfig();
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

}
