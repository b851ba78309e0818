package com.ralbetec.android.mvp;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.jalnoren.network.CacheTransformers;
import com.ralbetec.jalnoren.network.CompositeObserver;
import com.ralbetec.jalnoren.network.Releasable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cache.CacheStrategy;
import io.reactivex.Observable;

/**
 * Keeps a weak reference to its view from attachView until detachView (or the page's ON_DESTROY).
 * The subscribe overloads run the page's requests (through the request cache when a strategy is
 * given); ON_DESTROY releases every observer, so no answer reaches a page that is gone.
 */
public abstract class BasePresenter<V extends IBaseView> implements IPresenter<V> {

    private WeakReference<V> viewRef;

    private final List<Releasable> mObserver = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(IBaseView view) {
        viewRef = new WeakReference<>((V) view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /** The bound view, or null once detached. */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        detachView();
        releaseObserver();
    }

    /**
     * Releases every observer subscribed so far.
     */
    public void releaseObserver() {
        Iterator<Releasable> iterator = mObserver.iterator();
        while (iterator.hasNext()) {
            iterator.next().release();
            iterator.remove();
        }
    }

    /**
     * 采用默认配置进行网络请求
     */
    protected void subscribe(Observable observable, CompositeObserver observer) {
        mObserver.add(observer);
        observable.compose(CacheTransformers.noDialogTransformer()).subscribe(observer);
    }

    /**
     * 指定缓存配置并使用默认缓存时长进行网络请求
     */
    protected void subscribe(Observable observable, CompositeObserver observer, CacheStrategy strategy, String key, Type type) {
        mObserver.add(observer);
        observable.compose(CacheTransformers.noDialogTransformer())
                .compose(CacheTransformers.cacheWithDefaultTime(strategy, key, type))
                .subscribe(observer);
    }
}
