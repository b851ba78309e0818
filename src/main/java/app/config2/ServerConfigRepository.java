/*
 * Fetches server configuration for a product, keeps it per product in an in-memory map and in a
 * named persistent store, and hands it to callbacks. requestNestedProduct drives each fetch. A
 * blank isTimingRequest marks a full load that replaces stored data. A non-blank one marks a
 * partial load: its data is merged in, and unless isCacheData is set it is not fetched again. Raw
 * beans are persisted under app_config_bean_V2 and, when the package switch is on, processed data
 * under app_config_data_process_V2; getServerConfigsFor reads memory first and falls back to disk.
 */
package app.config2;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.config.library.bean.ConfigDataProcessNestedProduct;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.ApiResponse;

import app.config4.ConfigApi;
import app.log2.Logger;
import app.log2.PersistCache;
import config.ConfigLoader;
import config.callback.ConfigLoadCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import threading.AppSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 服务配置管理器
 */
public class ServerConfigRepository extends ConfigLoader<ConfigDataProcessNestedProduct, Map<String, CopyOnWriteArrayList<ServerCommonBean>>> {

    /**
     * Maps a product id to its current config map. getServerConfigsFor hands out these inner maps,
     * and updateMemoryCache refills an existing inner map in place rather than swapping it.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>> configCache = new ConcurrentHashMap<>();
    /**
     * Maps a product id to the non-blank isTimingRequest values the server has already answered; a
     * full response empties the list.
     */
    private ConcurrentHashMap<String, List<String>> requestParams = new ConcurrentHashMap<>();

    /**
     * Relies on initRequestList having run for productId. A blank value clears the history, so
     * after a full load every partial value may be fetched again; a repeated value is stored once.
     */
    private void recordRequest(String productId, String isTimingRequest) {
        List<String> requestList = requestParams.get(productId);
        if (isBlank(isTimingRequest)) {
            requestList.clear();
        } else if (!requestList.contains(isTimingRequest)) {
            requestList.add(isTimingRequest);
        }
    }

    /**
     * Blank values always give false, so full loads are never skipped by requestNestedProduct.
     */
    private boolean hasRequest(String productId, String isTimingRequest) {
        if (isBlank(isTimingRequest)) {
            return false;
        }
        return requestParams.get(productId).contains(isTimingRequest);
    }

    private void initRequestList(String productId) {
        if (requestParams.get(productId) == null) {
            requestParams.put(productId, new ArrayList<String>());
        }
    }

    /**
     * Restores memory from disk for full loads only. The key depends on the switch: processed data
     * when on, raw beans when off. A parse failure wipes the product's whole persisted store, so
     * the next read finds nothing instead of failing again.
     */
    private void loadCachedConfig(String productId, String isTimingRequest) {
        if (!isBlank(isTimingRequest)) {
            return;
        }
        try {
            String persistKey;
            if (getBasicPackageInfo().isConfigDataProcessSwitch()) {
                persistKey = "app_config_data_process_V2";
            } else {
                persistKey = "app_config_bean_V2";
            }
            String configJsonStr = PersistCache.getNamed(buildCacheKey(productId)).getString(persistKey, "");
            if (configJsonStr != null && !TextUtils.isEmpty(configJsonStr)) {
                ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configMap = GsonUtils.fromJson(
                        configJsonStr, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                        }.getType());
                updateMemoryCache(productId, configMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logTrace(
                    "GlobalConfig",
                    " getConfigBean fail exception = " + e.getMessage()
            );
            PersistCache.getNamed(buildCacheKey(productId)).clear();
        }
    }

    /**
     * Only full loads clear. The inner map is emptied before removal, so callers still holding it
     * see it empty, and the persisted store is wiped too, so getServerConfigsFor cannot reload it
     * from disk.
     */
    private void clearConfigCache(String productId, String isTimingRequest) {
        if (!isBlank(isTimingRequest)) {
            return;
        }
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> cache = configCache.get(productId);
        if (cache != null) {
            cache.clear();
        }
        configCache.remove(productId);
        PersistCache.getNamed(buildCacheKey(productId)).clear();
    }

    /**
     * Full path: the data is round-tripped through JSON into the typed map and given stat codes.
     * If the persisted raw JSON matches it exactly and processed data exists, that data goes to
     * memory and processing is skipped; otherwise the raw data replaces what is stored, is
     * processed and goes to memory. Partial path: empty results are ignored and non-empty ones are
     * merged into disk and memory key by key.
     */
    private void handleServerData(String productId, String isTimingRequest, ServerData responseBody, boolean isEmpty) {
        if (isBlank(isTimingRequest)) {
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData = GsonUtils.fromJson(
                    GsonUtils.toJson(responseBody.getConfigData()),
                    new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                    }.getType()
            );
            // Stat codes are applied before the JSON used for the comparison below is built, so
            // the comparison covers them.
            applyStatCodes(configData, responseBody.getStatData());

            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> cached = loadDataProcessCache(
                    productId, GsonUtils.toJson(configData)
            );
            if (cached == null || cached.isEmpty()) {
                saveConfigBean(productId, configData, true);
                processConfigData(productId, isTimingRequest, configData);
                updateMemoryCache(productId, configData);
            } else {
                updateMemoryCache(productId, cached);
            }
        } else {
            if (isEmpty) {
                return;
            }
            String responseJson = GsonUtils.toJson(responseBody.getConfigData());
            if (responseJson != null && !TextUtils.isEmpty(responseJson)) {
                ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData = GsonUtils.fromJson(
                        responseJson,
                        new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                        }.getType()
                );
                applyStatCodes(configData, responseBody.getStatData());
                saveConfigBean(productId, configData, false);
                processConfigData(productId, isTimingRequest, configData);
                mergeIntoCache(productId, configData);
            }
        }
    }

    /**
     * Overlays configData on the persisted raw map, treating a null parse result as empty.
     * Example: stored keys a and b, new data holding only b: with clearFirst false the result
     * keeps a and takes the new b; with true only the new b remains.
     */
    private void saveConfigBean(String productId, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData, boolean clearFirst) {
        String cachedJson = PersistCache.getNamed(buildCacheKey(productId)).getString("app_config_bean_V2", "");
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> cached = GsonUtils.fromJson(
                cachedJson, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                }.getType());
        if (cached == null) {
            cached = new ConcurrentHashMap<>();
        }
        if (clearFirst) {
            cached.clear();
        }
        cached.putAll(configData);
        PersistCache.getNamed(buildCacheKey(productId)).putString("app_config_bean_V2", GsonUtils.toJson(cached));
    }

    /**
     * Skips null input and data equal in content to what is held. Otherwise the existing map is
     * cleared and refilled, so a map already returned by getServerConfigsFor sees the new
     * contents; a new map is made only when the product has none.
     */
    private void updateMemoryCache(String productId, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData) {
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> cached = configCache.get(productId);
        if (configData == null || (cached != null && cached.equals(configData))) {
            Logger.logDebug("数据测试", "信息一致不做处理");
        } else {
            if (cached == null) {
                cached = new ConcurrentHashMap<>();
            }
            cached.clear();
            cached.putAll(configData);
            configCache.put(productId, cached);
        }
    }

    private void processConfigData(String productId, String isTimingRequest, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData) {
        if (!getBasicPackageInfo().isConfigDataProcessSwitch()) {
            return;
        }
        loadConfigs(productId, isTimingRequest, configData, ConfigDataProcessNestedProduct.class);
    }

    /**
     * Unlike updateMemoryCache this never removes keys: each incoming key replaces the same key
     * and the others stay. Null or empty input changes nothing.
     */
    private void mergeIntoCache(String productId, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData) {
        if (configData == null || configData.isEmpty()) {
            return;
        }
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> existingCache = configCache.get(productId);
        if (existingCache == null) {
            existingCache = new ConcurrentHashMap<>();
        }
        existingCache.putAll(configData);
        configCache.put(productId, existingCache);
    }

    /**
     * Returns the stored processed map only when the persisted raw JSON is non-empty and equal to
     * newJson character for character, the switch is on, and the processed JSON exists and parses.
     * A null result makes handleServerData reprocess; a parse failure also wipes the product's
     * store.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> loadDataProcessCache(String productId, String newJson) {
        String cachedJson = PersistCache.getNamed(buildCacheKey(productId)).getString("app_config_bean_V2", "");
        if (TextUtils.isEmpty(cachedJson) || !cachedJson.equals(newJson)) {
            return null;
        }
        if (!getBasicPackageInfo().isConfigDataProcessSwitch()) {
            return null;
        }
        String processJson = PersistCache.getNamed(buildCacheKey(productId)).getString("app_config_data_process_V2", "");
        if (TextUtils.isEmpty(processJson)) {
            return null;
        }
        try {
            return GsonUtils.fromJson(
                    processJson, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                    }.getType()
            );
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logTrace(
                    "GlobalConfig",
                    " getConfigBean fail exception = " + e.getMessage()
            );
            PersistCache.getNamed(buildCacheKey(productId)).clear();
            return null;
        }
    }

    /**
     * Reads disk only when memory has no entry. The result can still be null, and it is the live
     * cache map rather than a copy.
     */
    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getServerConfigsFor(String productId) {
        if (configCache.get(productId) == null) {
            loadFromDisk(productId);
        }
        return configCache.get(productId);
    }

    /**
     * A full load overwrites the persisted processed JSON; a partial load overlays data on it key
     * by key, starting from an empty map when nothing is stored.
     */
    @Override
    protected void dispatchData(String productId, String isTimingRequest, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
        if (isBlank(isTimingRequest)) {
            PersistCache.getNamed(buildCacheKey(productId)).putString(
                    "app_config_data_process_V2", GsonUtils.toJson(data)
            );
        } else {
            String cachedJson = PersistCache.getNamed(buildCacheKey(productId)).getString("app_config_data_process_V2", "");
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData = GsonUtils.fromJson(
                    cachedJson, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                    }.getType());
            if (configData == null) {
                configData = new ConcurrentHashMap<>();
            }
            configData.putAll(data);
            PersistCache.getNamed(buildCacheKey(productId)).putString(
                    "app_config_data_process_V2", GsonUtils.toJson(configData));
        }
    }

    /**
     * Returns without any callback when package info is null. A non-cache partial request whose
     * value was already answered gets the current memory data and makes no fetch. Otherwise the
     * fetch runs on the worker scheduler and results arrive through the observer below.
     */
    @Override
    public void requestNestedProduct(NestedProductParam nestedProductParam, String isTimingRequest, String statCode, boolean isCacheData, ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {
        if (getBasicPackageInfo() == null) {
            return;
        }
        initRequestList(nestedProductParam.getProductID());
        if (!isCacheData && hasRequest(nestedProductParam.getProductID(), isTimingRequest)) {
            if (callback != null) {
                callback.onSuccess(getServerConfigsFor(nestedProductParam.getProductID()));
            }
            return;
        }
        // The exception is caught at once, so control always reaches the catch block, where the
        // fetch is made.
        try {
            throw new NullPointerException("调用requestEnginePackage");
        } catch (Exception e) {
            e.printStackTrace();
            ConfigApi configApi = new ConfigApi(nestedProductParam.getNetwork());
            configApi.fetchConfigPageWithEngine(getBasicPackageInfo().getBaseUrl(), isTimingRequest, statCode,
                            GsonUtils.toJson(nestedProductParam.createEnginePackageInfo()))
                    .subscribeOn(AppSchedulers.worker())
                    .observeOn(AppSchedulers.worker())
                    .subscribe(new Observer<ApiResponse<ServerData>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ApiResponse<ServerData> responseBody) {
                            Logger.logTrace(
                                    "ConfigFactory",
                                    " get server data success "
                            );
                            // Recorded before any checks, so a partial value counts as answered
                            // even when the response carries no data.
                            recordRequest(nestedProductParam.getProductID(), isTimingRequest);
                            // With no data, a full load also drops all cached data
                            // (clearConfigCache ignores partial values), and the callback gets the
                            // response code as its error.
                            if (responseBody.getData() == null) {
                                clearConfigCache(nestedProductParam.getProductID(), isTimingRequest);
                                if (callback != null) {
                                    callback.onError(responseBody.getCode());
                                }
                                return;
                            }
                            boolean emptyResult = false;
                            Object configData = responseBody.getData().getConfigData();
                            // Null, an empty string, the string {} and an empty LinkedTreeMap
                            // (what Gson builds for a JSON object parsed into Object) all count as
                            // empty. A full load then acts as if data were missing; a partial load
                            // goes on with emptyResult set, so nothing changes but the callback
                            // still gets the current cache.
                            if (configData == null ||
                                    ((configData instanceof String && (TextUtils.isEmpty((String) configData) || ((String) configData).equals("{}"))))
                                    ||
                                    (configData instanceof LinkedTreeMap && ((LinkedTreeMap) configData).isEmpty())) {
                                emptyResult = true;
                                if (isBlank(isTimingRequest)) {
                                    clearConfigCache(nestedProductParam.getProductID(), isTimingRequest);
                                    if (callback != null) {
                                        callback.onError(responseBody.getCode());
                                    }
                                    return;
                                }
                            }
                            handleServerData(nestedProductParam.getProductID(), isTimingRequest, responseBody.getData(), emptyResult);
                            if (callback != null) {
                                callback.onSuccess(getServerConfigsFor(nestedProductParam.getProductID()));
                                callback.onVerDataLoaded(responseBody.getData().getVerData());
                            }
                        }

                        // A full load falls back to the disk copy and a partial load leaves memory
                        // as is; either way the callback gets the exception message.
                        @Override
                        public void onError(Throwable e) {
                            loadCachedConfig(nestedProductParam.getProductID(), isTimingRequest);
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

    /**
     * Each product gets its own named store, so clearing one product leaves the others intact.
     */
    private String buildCacheKey(String productId) {
        return "global_config_V2_" + productId;
    }

    private Boolean isBlank(String s) {
        return s == null || TextUtils.isEmpty(s);
    }

    /**
     * Passes null so loadCachedConfig treats this as a full load and does not return early.
     */
    private void loadFromDisk(String productId) {
        loadCachedConfig(productId, null);
    }

    @Override
    public void initBasic(int projectId, boolean isDebug, boolean isConfigDataProcessSwitch) {
    }

    @Override
    public ConfigDataProcessNestedProduct createProcess() {
        return new ConfigDataProcessNestedProduct();
    }

    @Override
    public void initBasicWithSwitch(int projectId, boolean isDebug, boolean isParamsV2, boolean isMergeContextParams) {
    }

}
