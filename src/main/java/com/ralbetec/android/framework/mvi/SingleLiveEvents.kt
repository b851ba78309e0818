/*
 * Queues events into a list LiveData that is delivered once. Each setValue appends to items, sets
 * pending and publishes a copy of everything queued so far, while null input only republishes the
 * queue. The first observer wrapper to clear the flag empties the queue and receives that copy,
 * which clearing does not affect, so values set before anyone consumes them add up rather than
 * replace each other.
 */
package com.ralbetec.android.framework.mvi

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvents<T> : MutableLiveData<List<T>>() {

    private val pending: AtomicBoolean = AtomicBoolean(false)

    private val items = mutableListOf<T>()

    @MainThread
    override fun setValue(list: List<T>?) {
        pending.set(true)
        if (list != null) {
            items += list
        }
        super.setValue(items.toList())
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in List<T>>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                items.clear()
                observer.onChanged(value!!)
            }
        }
    }
}
