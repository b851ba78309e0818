/*
 * Base for presenters that start network requests. Each subscribe overload records its observer in
 * one shared list before subscribing, and releaseObserver later releases every recorded observer.
 * The overloads differ only in caching: none, an explicit max age, or the default cache time.
 * releaseObserver is the only place where observers leave the list.
 */
package com.ralbetec.android.privacy.library.mvp;

import cache.CacheStrategy;

import com.ralbetec.jalnoren.network.CacheTransformers;
import com.ralbetec.jalnoren.network.CompositeObserver;
import com.ralbetec.jalnoren.network.Releasable;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 基类Presenter
 * 负责提供基本的订阅，释放等操作
 */
public class BasePresenter {

    /**
     * Holds every observer passed to subscribe until releaseObserver runs; between releases the
     * list only grows.
     */
    private final List<Releasable> mObserver = new ArrayList<>();

    /**
     * 释放
     */
    public void releaseObserver() {
        if (mObserver != null) {
            // Removing through the iterator while looping avoids a ConcurrentModificationException
            // and leaves the list empty, so a second call releases nothing twice.
            Iterator<Releasable> iterator = mObserver.iterator();
            while (iterator.hasNext()) {
                Releasable releasable = iterator.next();
                releasable.release();
                iterator.remove();
            }
        }
    }

    /**
     * 采用默认配置进行网络请求
     */
    protected void subscribe(Observable observable, CompositeObserver observer) {
        // The observer is recorded before subscribing, so it is already in the list if the request
        // emits or fails at once.
        mObserver.add(observer);
        observable.compose(CacheTransformers.noDialogTransformer()).subscribe(observer);
    }

    /**
     * 指定特定的缓存配置进行网络请求
     */
    protected void subscribe(Observable observable, CompositeObserver observer, CacheStrategy strategy, String key, long maxAge , Type type) {
        mObserver.add(observer);
        // The no-dialog transformer is applied first and the cache transformer wraps its output.
        // strategy, key, maxAge and type go straight to CacheTransformers.cache.
        observable.
                compose(CacheTransformers.noDialogTransformer()).
                compose(CacheTransformers.cache(strategy,key,maxAge,type)).
                subscribe(observer);
    }

    /**
     * 指定缓存配置并使用默认缓存时长进行网络请求
     */
    protected void subscribe(Observable observable, CompositeObserver observer, CacheStrategy strategy, String key, Type type) {
        mObserver.add(observer);
        observable.
                compose(CacheTransformers.noDialogTransformer()).
                compose(CacheTransformers.cacheWithDefaultTime(strategy,key,type)).
                subscribe(observer);
    }
}
