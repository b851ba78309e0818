/*
 * Base for the per-item-type proxies that AbsAdapter creates by reflection. createWrapperHolder
 * receives the inflated binding and the owning adapter, wraps them in a WrapperViewHolder and
 * starts a lifecycle for this holder. The bind methods then record the current item and position.
 * The lifecycle goes to CREATED on creation, RESUMED when the item view attaches to the window,
 * STARTED when it detaches, and DESTROYED when the adapter's RecyclerView detaches, with onResumed
 * and onPaused called alongside.
 */
package com.ralbetec.android.framework.bav

import android.content.Context
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.viewbinding.ViewBinding

abstract class AbsVhProxy<T : TypedItem, VB : ViewBinding> : LifecycleOwner {

    /**
     * Set only by createWrapperHolder, so reading them before that call throws.
     */
    protected lateinit var vBinding: VB
    protected lateinit var context: Context
    protected lateinit var adapter: AbsAdapter<T>

    /**
     * Latest item and position from either bind method; overrides of those methods must call super
     * to keep these current.
     */
    private var data: T? = null
    private var position: Int = 0

    var spanSizeProvider: (() -> Int)? = null

    var headerCountProvider: (() -> Int)? = null

    var footerCountProvider: (() -> Int)? = null

    private val registry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    private val lifecycle: Lifecycle = registry

    fun createWrapperHolder(
            vb: VB,
            ownAdapter: AbsAdapter<T>
    ): WrapperViewHolder<T, VB> {
        vBinding = vb
        context = vb.root.context
        adapter = ownAdapter
        val vbWrapHolder = WrapperViewHolder(
                this,
                vb
        )
        // Runs after the fields are assigned because setupLifecycle reads adapter and vBinding.
        setupLifecycle()
        return vbWrapHolder
    }

    @CallSuper
    open fun bindData(data: T, position: Int) {
        this.data = data
        this.position = position
    }

    @CallSuper
    open fun bindDataWithPayloads(
            data: T,
            position: Int,
            payloads: MutableList<Any>
    ) {
        this.data = data
        this.position = position
    }

    open fun onResumed() = Unit
    open fun onPaused() = Unit

    open fun onDestroyed() = Unit

    @CallSuper
    open fun setupLifecycle() {

        registry.currentState = Lifecycle.State.CREATED

        //for vh destroy
        adapter.recyclerView?.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {

                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        registry.currentState = Lifecycle.State.DESTROYED
                    }
                }
        )
        //for vh pause/resume
        vBinding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Attach and detach can repeat as the row scrolls, so the state moves between RESUMED
            // and STARTED many times for one holder.
            override fun onViewAttachedToWindow(v: View) {
                registry.currentState = Lifecycle.State.RESUMED
                onResumed()
            }

            override fun onViewDetachedFromWindow(v: View) {
                registry.currentState = Lifecycle.State.STARTED
                onPaused()
            }

        })
    }

    override fun getLifecycle(): Lifecycle = lifecycle

}
