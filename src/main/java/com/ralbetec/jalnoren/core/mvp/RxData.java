/*
 * Ties an RxJava Observable to an Android lifecycle so that its subscription is disposed once the
 * owner is destroyed. DataObservable registers itself with the owner's lifecycle and wraps each
 * subscriber in a DisposableWrapperObserver that keeps the upstream Disposable. It disposes that
 * wrapper on ON_DESTROY, or right after subscribing if the owner is already destroyed.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public class RxData<T> {

    private static boolean isInState(LifecycleOwner owner, @NonNull Lifecycle.State state) {
        // A null owner is never in any state, so an ownerless observable is never disposed by a
        // lifecycle.
        return owner != null && owner.getLifecycle().getCurrentState() == state;
    }

    private static final class LifecycleHolder<T> {
        private LifecycleOwner owner;
    }

    public static class DisposableWrapperObserver<T> implements Disposable, Observer<T> {

        final AtomicReference<Disposable> upstream = new AtomicReference<>();
        final Observer<? super T> downstream;

        DisposableWrapperObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // setOnce keeps only the first Disposable; a later one is disposed, and it is reported
            // as a protocol violation unless the slot already holds DISPOSED.
            EndConsumerHelper.setOnce(upstream, d, getClass());
            // The same Disposable goes downstream, so disposing it from downstream cancels the
            // source directly.
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public final boolean isDisposed() {
            // dispose stores the DISPOSED marker, so this is true even when dispose ran before
            // onSubscribe; in that case setOnce disposes the Disposable that arrives later.
            return upstream.get() == DisposableHelper.DISPOSED;
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(upstream);
        }
    }

    public static class DataObservable<T> extends Observable<T> implements LifecycleObserver {

        private LifecycleHolder owner;
        private Observable<T> source;
        /**
         * Holds only the latest subscriber's wrapper: each subscribeActual replaces it, so
         * ON_DESTROY disposes only the most recent subscription.
         */
        private DisposableWrapperObserver<T> observer;

        public DataObservable(LifecycleOwner owner, Observable<T> source) {
            this.owner = new LifecycleHolder();
            this.owner.owner = owner;
            this.source = source;
            // A null owner skips registration, leaving the observable unbound to any lifecycle.
            if (owner != null) {
                owner.getLifecycle().addObserver(this);
            }
        }

        @Override
        protected void subscribeActual(Observer<? super T> downstream) {
            observer = new DisposableWrapperObserver<>(downstream);
            source.subscribe(observer);
            // Subscribing after the owner is destroyed disposes the new subscription at once,
            // since ON_DESTROY will not be delivered again.
            if (isInState(owner.owner, Lifecycle.State.DESTROYED) && observer != null
                    && !observer.isDisposed()) {
                observer.dispose();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onLifecycleDestroy() {
            if (observer != null && !observer.isDisposed()) {
                observer.dispose();
            }
            // Unregisters so that the destroyed owner's lifecycle stops calling this observer.
            if (owner.owner != null) {
                owner.owner.getLifecycle().removeObserver(this);
            }
        }

    }

}
