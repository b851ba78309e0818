/*
 * Wraps a coroutine Job and, once added as a lifecycle observer, cancels it on ON_DESTROY. All
 * other Job members go to the delegate, and cancel calls the delegate's plain cancel() only if it
 * is not already cancelled.
 */
package com.ralbetec.android.framework.mvi

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class LifecycleProxyJob(
    private val delegate: Job
) : Job by delegate, LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            cancel()
        }
    }

    override fun cancel(cause: CancellationException?) {
        if (!isCancelled) {
            delegate.cancel()
        }
    }
}
