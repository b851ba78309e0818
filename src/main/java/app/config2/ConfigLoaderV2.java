/*
 * Loads server configuration page by page: the default (blank) path replaces the whole merged map,
 * while each other path's response is merged into it by key. requestConfig fetches on the worker
 * scheduler and remembers which non-default paths were already fetched. Responses go through
 * handleServerData, which stores raw JSON and, with the processing switch on, processed data in
 * the "global_config_V2" store under keys suffixed with getPath(). The in-memory map is refilled
 * through updateCache or mergeIntoCache, both ending in parseServerConfig. Empty or failed
 * default-path responses clear or reload that state, and notifyResult reports each outcome.
 */
package app.config2;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.config.library.bean.ConfigDataProcessV2;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.ApiResponse;

import app.config4.ConfigApi;
import config.callback.ConfigLoadCallback;
import app.log2.Logger;
import app.log2.PersistCache;
import config.ConfigLoader;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import threading.AppSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callbacks receive the merged config map itself, as returned by getServerConfigs.
 */
public class ConfigLoaderV2 extends ConfigLoader<ConfigDataProcessV2, Map<String, CopyOnWriteArrayList<ServerCommonBean>>> {

    /**
     * 所有缓存合并之后的结果
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> cache;
    /**
     * 追踪已经请求过的 pathSs
     */
    private List<String> requestedKeys = new ArrayList<>();


    /**
     * 更新追踪列表，空 path 时清空
     */
    private void updateRequested(String pathSs) {
        // A blank path stands for a full reload, so it forgets every tracked path; a repeated path
        // is stored once.
        if (isBlank(pathSs)) {
            requestedKeys.clear();
        } else if (requestedKeys.contains(pathSs)) {

        } else {
            requestedKeys.add(pathSs);
        }
    }

    /**
     * 是否请求过
     */
    private boolean isRequested(String pathSs) {
        // The default path never counts as requested, so requestConfig always fetches it.
        if (isBlank(pathSs)) {
            return false;
        }
        return requestedKeys.contains(pathSs);
    }

    /**
     * 将一个key与path拼合成一个新的key
     *
     * @param keyOrigin 原始key
     */
    private String keyWithSuffix(String keyOrigin) {
        String key;
        // Uses the base class's getPath(), not a caller's argument: with getPath() "home",
        // "app_config_bean_V2" becomes "app_config_bean_V2_home". An empty key or empty path
        // returns the key unchanged.
        if (TextUtils.isEmpty(keyOrigin)) {
            key = keyOrigin;
        } else {
            if (TextUtils.isEmpty(getPath())) {
                key = keyOrigin;
            } else {
                key = String.format("%s_%s", keyOrigin, getPath());
            }
        }
        return key;
    }

    /**
     * 从持久化缓存中读取数据（仅默认 path）
     */
    private void loadPersistedCache(String pathSS) {
        // Only the default path has a stored whole-map copy to restore; other paths return at
        // once.
        if (!isBlank(pathSS)) {
            return;
        }
        try {

            String localData;
            String key = keyWithSuffix(getBasicPackageInfo().isConfigDataProcessSwitch() ? "app_config_data_process_V2" : "app_config_bean_V2");
            localData = PersistCache.getNamed("global_config_V2").getString(key, "");

            // With nothing stored the cache keeps its current value, which stays null if it was
            // null.
            if (localData == null || TextUtils.isEmpty(localData)) return;
            Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            }.getType();
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> cacheData = GsonUtils.fromJson(localData, type);

            updateCache(cacheData);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logTrace("GlobalConfig", " getConfigBean fail exception = " + e.getMessage());
            // A read or parse failure wipes the whole V2 store so the same entry is not read
            // again.
            PersistCache.getNamed("global_config_V2").clear();
        }
    }

    /**
     * 清理缓存（仅默认 path）
     */
    private void clearCache(String pathSS) {
        if (!isBlank(pathSS)) {
            return;
        }
        // 清理 config map
        if (cache != null) {
            // Emptying the map before dropping the field also empties any reference already handed
            // out. With the store cleared too, the next getServerConfigs finds nothing to load and
            // returns null until new data arrives.
            cache.clear();
        }
        cache = null;
        clearConfigs();
        PersistCache.getNamed("global_config_V2").clear();
    }

    /**
     * 结果处理
     */
    private void handleServerData(String pathSS, ServerData serverData, boolean ignoreCached) {
        // The config data is round-tripped through JSON into the typed map and stat codes are
        // applied. The result is serialized again so it can be compared as text with the stored
        // raw copy.
        if (isBlank(pathSS)) {
            String json = GsonUtils.toJson(serverData.getConfigData());
            Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            }.getType();
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData =
                    GsonUtils.fromJson(json, type);
            applyStatCodes(configData, serverData.getStatData());
            String startJson = GsonUtils.toJson(configData);

            // If the stored raw JSON equals the new text and a processed copy exists, that copy
            // becomes the cache and nothing is reprocessed or rewritten.
            ConcurrentHashMap map = loadProcessedIfUnchanged(startJson);
            if (map != null && !map.isEmpty()) {
                // 不做处理直接使用当前缓存数据
                updateCache(map);
            } else {
                // Otherwise the stored raw copy is replaced outright (clear is true), processed
                // data is produced when the switch is on, and the cache is replaced by the raw
                // map.
                saveConfigBean(configData, true);
                persistProcessed(pathSS, configData);
                updateCache(configData);
            }
        } else if (ignoreCached) {
            // 非默认 path 且返回数据为空时不处理
        } else {
            // A non-default path adds its keys to the stored raw copy and to the cache,
            // overwriting same-named keys and keeping the rest. For example, a cache with a and b
            // plus a page with b and c ends with a, the page's b, and c.
            String json = GsonUtils.toJson(serverData.getConfigData());
            if (json != null && !TextUtils.isEmpty(json)) {
                Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                }.getType();
                ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData =
                        GsonUtils.fromJson(json, type);
                applyStatCodes(configData, serverData.getStatData());
                saveConfigBean(configData, false);
                persistProcessed(pathSS, configData);
                mergeIntoCache(configData);
            }
        }
    }

    /**
     * 保存原始数据
     */
    private void saveConfigBean(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> item, boolean clear) {
        // 读取以往的缓存数据
        String key = keyWithSuffix("app_config_bean_V2");
        // This local string shadows the cache field; the in-memory map is not touched here.
        String cache = PersistCache.getNamed("global_config_V2").getString(key, "");
        Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
        }.getType();
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData =
                GsonUtils.fromJson(cache, type);
        // When nothing parses from the stored text, the map starts empty, so the first page saved
        // becomes the whole content.
        if (configData == null) {
            configData = new ConcurrentHashMap<>();
        }
        if (clear) {
            configData.clear();
        }
        // 将新的数据写入 configData
        configData.putAll(item);
        // 数据保存
        PersistCache.getNamed("global_config_V2").putString(key, GsonUtils.toJson(configData));
    }

    /**
     * 更新合并缓存
     */
    private void updateCache(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData) {
        // Refills the existing map in place and reruns parseServerConfig only when the data
        // differs by equals; null is ignored.
        if (configData != null && (cache == null || !cache.equals(configData))) {
            if (cache == null) {
                cache = new ConcurrentHashMap<>();
            }
            cache.clear();
            cache.putAll(configData);
            parseServerConfig(cache);

        } else {
            Logger.logDebug("数据测试", "信息一致不做处理");
        }
    }

    /**
     * 处理过的数据的持久化
     */
    private void persistProcessed(String key, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> processed) {
        // Without the processing switch no processed copy is made; the key passed on is the
        // request path.
        if (!getBasicPackageInfo().isConfigDataProcessSwitch()) {
            return;
        }
        loadConfigsByKey(key, processed, ConfigDataProcessV2.class);
    }

    /**
     * 将配置合并进现有的
     */
    private void mergeIntoCache(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> configData) {
        // Unlike updateCache there is no equality check, so every non-empty merge reruns
        // parseServerConfig; null or empty data is ignored.
        if (configData != null && !configData.isEmpty()) {
            if (cache == null) {
                cache = new ConcurrentHashMap<>();
            }
            cache.putAll(configData);
            parseServerConfig(cache);
        }
    }

    /**
     * 读取现存有的
     *
     * @param check 作为对比标准的待存储 json
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> loadProcessedIfUnchanged(String check) {
        String beanCache = PersistCache.getNamed("global_config_V2").getString(keyWithSuffix("app_config_bean_V2"), "");
        // Returns the processed map only when the stored raw JSON is non-empty and equal to check,
        // the switch is on, and a processed copy exists and parses. Every other case returns null,
        // so the caller rebuilds.
        boolean sameBean = !TextUtils.isEmpty(beanCache) && beanCache.equals(check);

        if (!sameBean) {
            return null;
        }
        if (!getBasicPackageInfo().isConfigDataProcessSwitch()) {
            return null;
        }
        String cached = PersistCache.getNamed("global_config_V2").getString(keyWithSuffix("app_config_data_process_V2"), "");
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> map = null;
        try {
            Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            }.getType();
            map = GsonUtils.fromJson(cached, type);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logTrace("GlobalConfig", " getConfigBean fail exception = " + e.getMessage());
            // A processed copy that fails to parse clears the whole store, and null is returned.
            PersistCache.getNamed("global_config_V2").clear();
        }

        return map;
    }

    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getServerConfigs() {
        // The lazy load can leave the cache null when nothing is stored, so callers may receive
        // null here.
        if (cache == null) {
            loadDefault();
        }
        return cache;
    }

    @Override
    protected void onDataReady(String path, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> data) {

        String key = keyWithSuffix("app_config_data_process_V2");
        // Base-class hook: for the default path, the data replaces the stored processed copy. For
        // other paths it is merged into that copy, with the new keys overwriting old ones.
        if (isBlank(path)) {
            PersistCache.getNamed("global_config_V2").putString(key, GsonUtils.toJson(data));
        } else {
            String cache = PersistCache.getNamed("global_config_V2").getString(key, "");

            Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            }.getType();
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> cacheMap =
                    GsonUtils.fromJson(cache, type);
            if (cacheMap == null) {
                cacheMap = new ConcurrentHashMap<>();
            }
            cacheMap.putAll(data);
            PersistCache.getNamed("global_config_V2").putString(key, GsonUtils.toJson(cacheMap));
        }
        // Parses the in-memory merged map held in the field, not the data passed in.
        parseServerConfig(cache);
    }

    @Override
    public void requestConfig(String path, String appId, boolean enableCache, final ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {
        // Without package info the call returns and the callback is never invoked.
        if (getBasicPackageInfo() == null) {
            return;
        }
        // A non-default path that was already fetched is answered from the current merged map with
        // no network call, unless enableCache is true.
        if (!enableCache && isRequested(path)) {
            if (callback != null) {
                callback.onSuccess(getServerConfigs());
            }
            return;
        }

        new ConfigApi().fetchConfigPage(getBasicPackageInfo().getBaseUrl(), path, appId)
                .subscribeOn(AppSchedulers.worker())
                .observeOn(AppSchedulers.worker())
                .subscribe(new Observer<ApiResponse<ServerData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse<ServerData> response) {
                        Logger.logTrace("ConfigFactory", " get server data success ");
                        // The path is marked on every server answer, even null or empty ones, but
                        // not on a network error, so only a failed transport leads to a refetch.
                        updateRequested(path);
                        if (response.getData() == null) {
                            // A missing data body clears state only for the default path, since
                            // clearCache ignores other paths, and then reports failure.
                            clearCache(path);
                            if (callback != null) {
                                callback.onError(response.getCode());
                            }
                            notifyResult(path, false);
                            return;
                        }
                        Object configRaw = response.getData().getConfigData();
                        boolean exception;
                        if (configRaw == null
                                || (configRaw instanceof String && (TextUtils.isEmpty((String) configRaw) || ((String) configRaw).equals("{}")))
                                || (configRaw instanceof LinkedTreeMap && ((LinkedTreeMap) configRaw).isEmpty())) {
                            exception = true;
                        } else {
                            exception = false;
                        }
                        if (exception) {
                            // An empty default-path answer wipes memory and storage and fails. An
                            // empty answer for another path falls through with exception set, so
                            // handleServerData changes nothing and the callback still reports
                            // success with the current map.
                            if (isBlank(path)) {
                                clearCache(path);
                                if (callback != null) {
                                    callback.onError(response.getCode());
                                }
                                notifyResult(path, false);
                                return;
                            } else {
                                // 本次服务器返回信息异常且不为 default path ，不做处理
                            }
                        }
                        handleServerData(path, response.getData(), exception);
                        if (callback != null) {
                            callback.onSuccess(getServerConfigs());
                            callback.onVerDataLoaded(response.getData().getVerData());
                        }
                        notifyResult(path, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the default path reloads from storage on failure; other paths keep
                        // whatever is in memory.
                        loadPersistedCache(path);
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                        notifyResult(path, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private Boolean isBlank(String pathSS) {
        return pathSS == null || TextUtils.isEmpty(pathSS);
    }

    /**
     * 读取默认数据
     */
    private void loadDefault() {
        // A null path counts as blank, so this restores the default-path copy.
        loadPersistedCache(null);
    }

    @Override
    public ConfigDataProcessV2 createProcess() {
        return new ConfigDataProcessV2();
    }
}
