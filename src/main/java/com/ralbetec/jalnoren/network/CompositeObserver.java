/*
 * Collects every subscription handed to onSubscribe so that one release call disposes all of them;
 * subclasses supply onNext, onError and onComplete.
 */
package com.ralbetec.jalnoren.network;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class CompositeObserver<T> implements Observer<T>,Releasable {
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
    }

    @Override
    public void release(){
        compositeDisposable.dispose();
    }
}
