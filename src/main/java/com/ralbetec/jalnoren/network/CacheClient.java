/*
 * Keeps shared cache bookkeeping for network requests: per-key cache lifetimes, signs, registered
 * keys, renamed keys and free-form values, each in a concurrent map, plus a RequestClient builder
 * set up with the app context and a BaseInterceptor. One instance is shared through getInstance.
 * CacheTransformers registers keys and lifetimes here, and HttpClientBuilder reads the strategy,
 * default lifetime and file system from it. getRequestClient calls build on the shared builder
 * each time, so builder settings such as version and timeout apply to clients built after they are
 * set. moveCache copies cached data to a new key on the io scheduler, and later lookups by the old
 * key then resolve to the new one.
 */
package com.ralbetec.jalnoren.network;

import android.text.TextUtils;

import cache.CacheStrategy;
import client.RequestClient;
import com.ralbetec.android.base.ModuleManager;
import core.BaseInterceptor;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.log2.Logger;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.internal.io.FileSystem;

public class CacheClient{
    /**
     * volatile is needed by the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    private static volatile CacheClient instance;

    private CacheStrategy cacheStrategy;//缓存策略
    /**
     * putCacheTime replaces any lifetime of -1 or lower with this value, and getCacheTime returns
     * it for keys that have no stored lifetime.
     */
    private long defaultCacheTime;//默认缓存存活时间,默认-1
    private long requestTimeout;//请求超时时间

    /**
     * When non-null, HttpClientBuilder.build passes this to the okhttp Cache constructor through
     * reflection; when null, a plain Cache is created.
     */
    private FileSystem fileSystem;//文件系统

    private RequestClient.RequestClientBuilder requestBuilder;//请求客户端构建对象
    /** 接口key集合 */
    private final ConcurrentMap<String, String> cacheKeys;
    /** 接口建议缓存时间集合 */
    private final ConcurrentMap<String, Long> cacheTimes;
    /** 接口签名集合 */
    private final ConcurrentMap<String, String> signs;
    /** 重命名key的集合, key=原始key, value=新key */
    private final ConcurrentMap<String, String> renamedKeys;

    /**
     * Written by putValue, read by getValue and emptied by clear; the other methods never read it.
     */
    private final ConcurrentMap<String, String> customValues;

    /**
     * The app context is read from ModuleManager only here, when getInstance first runs, and the
     * builder keeps that context for every later build.
     */
    public CacheClient() {
        this.cacheStrategy = CacheStrategy.NO_CACHE;
        this.defaultCacheTime = -1;

        this.cacheKeys  = new ConcurrentHashMap<>();
        this.cacheTimes = new ConcurrentHashMap<>();
        this.signs      = new ConcurrentHashMap<>();
        this.renamedKeys= new ConcurrentHashMap<>();
        this.customValues = new ConcurrentHashMap<>();

        this.requestBuilder = new RequestClient.RequestClientBuilder()
                .setContext(ModuleManager.getAppContext())
                .setInterceptor(new BaseInterceptor());//默认拦截器
    }

    /**
     * The first check skips the lock once the instance exists; the second check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static CacheClient getInstance()
    {
        if (instance == null)
        {
            synchronized (CacheClient.class) {
                if (instance == null) {
                    instance = new CacheClient();
                }
            }
        }
        return instance;
    }

    /**
     * 保存接口key
     *
     * @param key 当前接口的缓存key
     * @param value 当前接口的备份key
     */
    private synchronized void putCacheKey(String key, String value)
    {
        if (cacheKeys != null)
        {
            cacheKeys.put(key, value);
        }
    }

    /**
     * 新的key已被占用或缓存为空时返回false；否则重命名key
     */
    private ObservableOnSubscribe<Boolean> createRenameObservable(final String oldKey, final String newKey,
                                                                  final Type type)
    {
        // The lifetime is read before branching, so both the moveCacheSource path and the inline
        // path load with the old key's lifetime, or with defaultCacheTime if none is stored.
        final long cacheTime = getCacheTime(oldKey);
        // Non-empty, different keys whose oldKey was never registered through setCacheKey go to
        // RequestClient.moveCacheSource; registered keys take the inline path below, which also
        // rewrites the bookkeeping maps.
        if (!TextUtils.isEmpty(oldKey) && !TextUtils.isEmpty(newKey) && !oldKey.equals(newKey)
                && cacheKeys != null && !cacheKeys.containsKey(oldKey))
        {
            return getRequestClient().moveCacheSource(type, oldKey, cacheTime, newKey);
        }
        
        return new ObservableOnSubscribe<Boolean>()
        {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observer) throws Exception
            {
                // Empty or equal keys, and a newKey already registered in cacheKeys, produce a
                // single false followed by completion, so a subscriber always receives exactly one
                // value.
                if (TextUtils.isEmpty(oldKey) || TextUtils.isEmpty(newKey) || oldKey.equals(newKey)
                        || (cacheKeys != null && cacheKeys.containsKey(newKey)) )
                {
                    observer.onNext(false);
                    observer.onComplete();
                    return;
                }

                // 缓存为空，直接返回不做处理，返回值为false；否则重命名key
                Type entryType = type;
                // The old key's lifetime is passed to load; a null result means there is nothing
                // to move, so false is emitted and no map changes.
                Object data = getRequestClient().getCacheCore().load(entryType, oldKey, cacheTime);
                if (data == null)
                {
                    observer.onNext(false);
                    observer.onComplete();
                    return;
                }
                // 1.cacheKeys替换
                if (cacheKeys != null && cacheKeys.containsKey(oldKey))
                {
                    cacheKeys.remove(oldKey);
                    cacheKeys.put(oldKey, newKey);
                }
                // 2.cacheTimes替换
                if (cacheTimes != null && cacheTimes.containsKey(oldKey))
                {
                    // putCacheTime stores the old lifetime under newKey; a lifetime of -1 or lower
                    // becomes defaultCacheTime at that point.
                    cacheTimes.remove(oldKey);
                    putCacheTime(newKey, cacheTime);
                }
                // 3.signs替换
                if (signs != null && signs.containsKey(oldKey))
                {
                    String sign = signs.get(oldKey);
                    signs.remove(oldKey);
                    signs.put(newKey, sign);
                }
                // 4.重命名key下保存数据
                getRequestClient().getCacheCore().save(newKey, data);
                // 5.重命名key保存
                renamedKeys.put(oldKey, newKey);
                // The data is now saved under newKey and the rename is recorded, so
                // getCacheKey(oldKey) returns newKey; this path does not delete the entry under
                // oldKey.
                observer.onNext(true);
                observer.onComplete();
                
            }
        };

    }

    /**
     * 设置本地缓存版本
     * 
     * @param cacheVersion
     *            本地缓存版本号
     */
    CacheClient setCacheVersion(int cacheVersion)
    {
        // Only negative versions are rejected; zero is passed on to the builder.
        if (cacheVersion < 0)
            throw new IllegalArgumentException("cache version must > 0");
        requestBuilder.setCacheVersion(cacheVersion);
        return this;
    }

    /**
     * ConcurrentHashMap rejects a null key or value with a NullPointerException.
     */
    public synchronized void putValue(String key, String value)
    {
        if (this.customValues != null)
        {
            customValues.put(key, value);
        }
    }

    /**
     * Empties the five maps one after another without taking the instance lock; the strategy,
     * default lifetime and builder settings are kept.
     */
    public void clear(){
        if (cacheKeys != null)
        {
            cacheKeys.clear();
        }
        if (cacheTimes != null)
        {
            cacheTimes.clear();
        }
        if (signs != null)
        {
            signs.clear();
        }
        if (renamedKeys != null)
        {
            renamedKeys.clear();
        }
        if (this.customValues != null)
        {
            customValues.clear();
        }

    }

    public synchronized void removeSign(String key)
    {
        Logger.logDebug("bbnetwork", "CacheClient putSign key=" + key);
        if (signs != null)
        {
            signs.remove(key);
        }
    }

    /**
     * Renames win. After moveCache renames "a" to "b", getCacheKey("a") returns "b". Otherwise the
     * result is the value stored by setCacheKey, which is the key itself, or null.
     */
    public synchronized String getCacheKey(String key)
    {
        if (renamedKeys != null && renamedKeys.containsKey(key))
        {// 重命名过的，返回重命名key
        	return renamedKeys.get(key);
        }

        if (cacheKeys != null)
        {
            return cacheKeys.get(key);
        }

        return null;
    }


    /**
     * Example: after putCacheTime("k", 60), getCacheTime("k") returns 60; an empty or unknown key
     * returns defaultCacheTime, which is -1 unless setDefaultCacheTime changed it.
     */
    synchronized long getCacheTime(String key)
    {
        if (!TextUtils.isEmpty(key) && cacheTimes != null)
        {
            Long time = cacheTimes.get(key);
            return time == null ? defaultCacheTime : time;
        }
        return defaultCacheTime;
    }

    public synchronized String getValue(String key){
        if (customValues != null && customValues.containsKey(key))
        {
            return customValues.get(key);
        }
        return null;

    }

    /**
     * A key that is the target of a rename is looked up directly. Any other key returns a sign
     * only if it was registered in cacheKeys, so putSign("x", s) alone, without setCacheKey("x"),
     * leaves getSign("x") returning null.
     */
    public synchronized String getSign(String key){

        if (renamedKeys != null && renamedKeys.containsValue(key))
        {
            return signs.get(key);
        }else if (signs != null && cacheKeys.containsKey(key)) {
            return signs.get(key);
        }

        return null;

    }

    /**
     * An empty or null sign is ignored and any earlier sign for the key stays in place.
     */
    public synchronized void putSign(String key, String sign){

        Logger.logDebug("bbnetwork", "CacheClient putSign key=" + key + "\uff0c sign=" + sign);
        if (signs != null && !TextUtils.isEmpty(sign))
        {
            signs.put(key, sign);
        }

    }

    /**
     * The key is mapped to itself. This lets getSign return its sign, and it sends moveCache for
     * this key through the inline path of createRenameObservable.
     */
    public synchronized void setCacheKey(String cacheKey){
        putCacheKey(cacheKey, cacheKey);
        Logger.logDebug("bbnetwork", "CacheClient setCacheKey key=" + cacheKey );
    }

    /**
     * 设置请求超时时间
     *
     * @param requestTimeout
     *            请求超时时间
     */
    CacheClient setRequestTimeout(long requestTimeout)
    {
        // The builder gets the timeout as well, so only RequestClients built after this call use
        // it.
        this.requestTimeout = requestTimeout;
        requestBuilder.setTimeout(requestTimeout);
        return this;
    }
    synchronized CacheClient putCacheTime(String key, long cacheTime)
    {
        if (!TextUtils.isEmpty(key) && cacheTimes != null)
        {
            // Example: with defaultCacheTime 300, putCacheTime("k", -5) stores 300; with the
            // default left at -1 it stores -1.
            if (cacheTime <= -1)
            {
                cacheTime = defaultCacheTime;
            }
            cacheTimes.put(key, cacheTime);
        }
        return this;
    }
    /**
     * @return 请求客户端构建对象
     */
    private RequestClient.RequestClientBuilder getBuilder()
    {
        return requestBuilder;
    }

    /**
     * 获取请求超时时间
     *
     * @return 请求超时时间
     */
    long getRequestTimeout()
    {
        return requestTimeout;
    }
    /**
     * 获取缓存策略
     * 
     * @return 缓存策略
     */
    CacheStrategy getCacheStrategy()
    {
        return cacheStrategy;
    }
    /**
     * 获取默认缓存存活时间
     *
     * @return 默认缓存存活时间
     */
    long getDefaultCacheTime()
    {
        return defaultCacheTime;
    }
    /**
     * 获取文件系统
     *
     * @return 文件系统
     */
    public FileSystem getFileSystem()
    {
        return fileSystem;
    }
    public RequestClient getRequestClient()
    {
        return getBuilder().build();
    }

    public void moveCache(String oldKey, String newKey, Type resultType)
    {
        // moveCache returns at once and gives its caller no result; the load, save and map updates
        // run later on the io scheduler.
        Observable.create(createRenameObservable(oldKey, newKey, resultType))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe();
    }
    /**
     * 设置缓存策略
     * 
     * @param cacheStrategy
     *            缓存策略
     */
    CacheClient setCacheStrategy(CacheStrategy cacheStrategy)
    {
        // HttpClientBuilder.build reads this each time it runs, so a new strategy only shapes
        // OkHttpClients built afterward.
        this.cacheStrategy = cacheStrategy;
        return this;
    }
    /**
     * 设置默认缓存存活时间
     *
     * @param defaultCacheTime
     *            默认缓存存活时间
     */
    CacheClient setDefaultCacheTime(long defaultCacheTime)
    {
        this.defaultCacheTime = defaultCacheTime;
        return this;
    }
}
