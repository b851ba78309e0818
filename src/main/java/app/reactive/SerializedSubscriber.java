/*
 * Wraps a subscriber so that signals arriving from several threads reach it one at a time. The
 * thread that claims the emitting flag delivers directly, while concurrent callers append their
 * signal to a queue of NotificationLite entries that the emitting thread drains afterwards. Once
 * an error or completion is accepted, the terminated flag stops further signals. Request and
 * cancel pass straight to the upstream subscription.
 */
package app.reactive;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    final Subscriber<? super T> downstream;
    final boolean delayError;

    /**
     * Set in onSubscribe; onNext with null, cancel and request all assume it is already set.
     */
    Subscription upstream;
    /**
     * emitting and queue are guarded by this object's monitor; emitting marks that one thread
     * currently owns delivery to downstream.
     */
    boolean emitting;
    AppendOnlyLinkedArrayList<Object> queue;
    /**
     * Volatile so the early checks outside the lock see termination without taking it.
     */
    volatile boolean terminated;

    public SerializedSubscriber(Subscriber<? super T> actual) {
        this(actual, false);
    }

    public SerializedSubscriber(Subscriber<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // validate refuses s when an upstream is already set, so the first subscription stays in
        // place.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;

            // Downstream receives this wrapper, so its request and cancel calls come back through
            // here.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (terminated) {
            return;
        }
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            if (terminated) {
                return;
            }
            // Another thread is delivering: buffer the value, creating the queue lazily with
            // segments of 4, for that thread to replay.
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        // Delivered outside the lock so other producers can still queue while downstream runs.
        downstream.onNext(t);

        drainQueue();
    }

    /**
     * Repeatedly swaps the queue out under the lock and replays it outside; emitting is cleared
     * only when no queue is left. accept returns true on a terminal entry, which ends draining
     * with emitting still set.
     */
    void drainQueue() {
        for (; ; ) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            if (q.accept(downstream)) {
                return;
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (terminated) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (terminated) {
                reportError = true;
            } else {
                // With delayError the error goes after queued values; otherwise setFirst puts it
                // in the first slot, so the drain reaches it before them.
                if (emitting) {
                    terminated = true;
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    Object err = NotificationLite.error(t);
                    if (delayError) {
                        q.add(err);
                    } else {
                        q.setFirst(err);
                    }
                    return;
                }

                terminated = true;
                emitting = true;
                reportError = false;
            }
        }

        // An error after termination goes to the RxJavaPlugins global handler instead of
        // downstream.
        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }

        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            // Completion is queued behind pending values while another thread emits.
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }

            terminated = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }
}
