/*
 * Checks that RxData.DataObservable passes a subject's items to its subscriber and, when told its
 * owner is destroyed, drops the upstream subscription and unregisters from the lifecycle. A stub
 * lifecycle only records observers in a list, so the test plays the owner's destroy by calling
 * each one itself.
 */
package com.ralbetec.jalnoren.core.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A DataObservable passes its source's items on until its owner is destroyed.
 */
public class RxDataTest {

    @Test
    public void subscriptionGetsItemsAndEndsWhenTheOwnerIsDestroyed() {
        // Stands in for the real lifecycle's registry; the test reads it back to reach the
        // observers the DataObservable registered.
        final List<LifecycleObserver> observers = new ArrayList<>();
        final Lifecycle lifecycle = new Lifecycle() {
            @Override
            public void addObserver(LifecycleObserver observer) {
                observers.add(observer);
            }

            @Override
            public void removeObserver(LifecycleObserver observer) {
                observers.remove(observer);
            }

            @Override
            public State getCurrentState() {
                // The stub never changes state, so destruction is simulated by hand below.
                return State.RESUMED;
            }
        };
        LifecycleOwner owner = new LifecycleOwner() {
            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        };
        PublishSubject<String> source = PublishSubject.create();

        TestObserver<String> observer = new RxData.DataObservable<>(owner, source).test();
        source.onNext("a");
        observer.assertValue("a");

        // What the owner's ON_DESTROY calls on each observer it holds.
        for (LifecycleObserver o : new ArrayList<>(observers)) {
            ((RxData.DataObservable<?>) o).onLifecycleDestroy();
        }
        // No observers on the subject means the upstream subscription was disposed; the loop works
        // on a copy because removal shrinks the list mid-loop.
        assertFalse(source.hasObservers());
        // An empty list shows the observer removed itself through removeObserver.
        assertEquals(0, observers.size());
    }
}
