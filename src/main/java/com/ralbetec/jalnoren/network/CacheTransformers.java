/*
 * Static helpers that create RxJava transformers. The cache variants take a transformer from the
 * shared CacheClient's RequestClient, first registering the key and lifetime when the strategy is
 * SPECIALCACHE. The dialog variants subscribe on the io scheduler and deliver results on the
 * Android main thread.
 */
package com.ralbetec.jalnoren.network;

import android.app.Dialog;

import cache.CacheResult;
import cache.CacheStrategy;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;

public class CacheTransformers {
    public static <T> ObservableTransformer<T, T> cache(final CacheStrategy cacheStrategy, final String cacheKey, final long cacheTime, final Type resultType)
    {
        // Only SPECIALCACHE registers the key and lifetime, which makes getCacheTime, getSign and
        // moveCache's inline path see this key; other strategies leave CacheClient's maps
        // unchanged.
        if(CacheStrategy.SPECIALCACHE == cacheStrategy) {
            CacheClient.getInstance().putCacheTime(cacheKey, cacheTime);
            CacheClient.getInstance().setCacheKey(cacheKey);
        }
        return CacheClient.getInstance().getRequestClient().cacheTransformer(cacheStrategy, cacheKey, cacheTime, resultType);
    }
    public static <T> ObservableTransformer<T, T> cacheWithMapper(final CacheStrategy cacheStrategy, final String cacheKey, final long cacheTime, final Type type, Function<? super CacheResult<T>, T> mapper)
    {
        if(CacheStrategy.SPECIALCACHE == cacheStrategy) {
            CacheClient.getInstance().putCacheTime(cacheKey, cacheTime);
            CacheClient.getInstance().setCacheKey(cacheKey);
        }
        return CacheClient.getInstance().getRequestClient().cacheTransformerWithMapper(cacheStrategy, cacheKey, cacheTime, type, mapper);
    }
    public static <T> ObservableTransformer<T, T> cacheWithDefaultTime(final CacheStrategy cacheStrategy,
                                                      final String cacheKey, final Type type)
    {
        // The lifetime comes from CacheClient: a value stored earlier by putCacheTime for this
        // key, or else defaultCacheTime.
        return cache(cacheStrategy, cacheKey, CacheClient.getInstance().getCacheTime(cacheKey), type);
    }



    public static <T> ObservableTransformer<T, T> cacheWithMapperAndDefaultTime(final CacheStrategy cacheStrategy, final String cacheKey, final Type type, Function<? super CacheResult<T>, T> mapper)
    {
        return cacheWithMapper(cacheStrategy, cacheKey, CacheClient.getInstance().getCacheTime(cacheKey), type, mapper);
    }

    public static <T> ObservableTransformer<T, T> noDialogTransformer()
    {
        return dialogTransformer(null);
    }

    /**
     * doOnSubscribe sits below subscribeOn, so the dialog is shown on the thread that calls
     * subscribe; subscribing from the main thread keeps Dialog.show on the UI thread.
     */
    public static <T> ObservableTransformer<T, T> dialogTransformer(final Dialog dialogToShow) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Upstream work and disposal run on the io scheduler, while everything downstream
                // of this transformer receives items on the main thread.
                return upstream
                        .subscribeOn(Schedulers.io())//指定上游工作线程、订阅者工作线程、发送线程
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>()
                        {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // A null dialog, as passed by noDialogTransformer, only skips
                                // showing; the thread switching is the same.
                                if (dialogToShow != null) {
                                    dialogToShow.show();
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
