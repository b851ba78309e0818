/*
 * Tracks whether a fragment is actually visible to the user and tells registered listeners when
 * that changes. Lifecycle callbacks, hidden changes, view attach and detach, user-visible hints
 * and the parent's own notifications all lead into updateVisibility. It treats the fragment as
 * visible only when the parent is visible (or, without a parent, the fragment is started),
 * isVisible() is true and userVisibleHint is true. A fragment whose parent is a
 * BaseVisibilityFragment registers itself with that parent on attach, so nested fragments follow
 * their parent's visibility.
 */
package com.ralbetec.jalnoren.core.ui.vb

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.log2.Logger

/**
 * 可见性监听的基础Fragment
 */
abstract class BaseVisibilityFragment<V : ViewBinding> : BaseFragment<V>(), View.OnAttachStateChangeListener, OnStateChangeListener {
    private var started = false
    private var visible = false
    private var parentVisibilityFragment: BaseVisibilityFragment<*>? = null

    /**
     * Keyed by listener hashCode, so adding the same listener again replaces it, and onDetach can
     * remove this fragment from its parent using its own hashCode.
     */
    private val visibilityListeners: HashMap<Int, OnStateChangeListener> = HashMap()

    /**
     * The argument only short-circuits when it already equals the stored state; otherwise the real
     * state is recomputed. Example: after onStart with no parent, started is true, so if
     * isVisible() and the hint are both true the state flips from false to true and listeners fire
     * once.
     */
    private fun updateVisibility(visible: Boolean) {
        if (visible == this.visible) {
            return
        }
        val parentVisible = parentVisibilityFragment?.isVisibleNow() ?: started
        val isShown : Boolean = super.isVisible()
        val userHint = userVisibleHint
        val shouldNotify = parentVisible && isShown && userHint
        if (shouldNotify == this.visible) {
            return
        }

        this.visible = shouldNotify
        this.notifyVisibilityChanged(shouldNotify)
    }

    protected fun setStarted(started: Boolean) {
        this.started = started
        this.updateVisibility(started)
    }

    protected open fun notifyVisibilityChanged(visible: Boolean) {
        visibilityListeners.forEach {
            it.value?.onChanged(visible)
        }
        logState("onVisibilityChanged: $visible")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? BaseVisibilityFragment<*>)?.let {
            this.parentVisibilityFragment = it
            it.addOnVisibilityChangedListener(this)
        }
        this.updateVisibility(true)
    }

    override fun onDetach() {
        super.onDetach()
        parentVisibilityFragment?.removeOnVisibilityChangedListener(hashCode())
        this.updateVisibility(false)
        this.parentVisibilityFragment = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.updateVisibility(!hidden)
    }

    override fun onStart() {
        super.onStart()
        this.setStarted(true)
    }

    override fun onStop() {
        super.onStop()
        this.setStarted(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {
        this.updateVisibility(true)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Unregistering here means each view registers once; a recreated view registers again in
        // onViewCreated.
        v.removeOnAttachStateChangeListener(this)
        this.updateVisibility(false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A hint that arrives before the binding exists is only stored; visibility is recomputed
        // later from the other callbacks.
        if(!isBindingInit()){
            return
        }
        this.updateVisibility(isVisibleToUser)
    }

    open fun isVisibleNow(): Boolean {
        return this.visible
    }

    fun addOnVisibilityChangedListener(listener: OnStateChangeListener) {
        this.visibilityListeners[listener.hashCode()] = listener
    }

    fun removeOnVisibilityChangedListener(hashCode: Int) {
        this.visibilityListeners.remove(hashCode)
    }

    override fun onChanged(visible: Boolean) {
        this.updateVisibility(visible)
    }

    private fun logState(message: String) {
        Logger.logTrace("BaseVisibilityFragment", "${javaClass.simpleName} (${hashCode()}): $message")
    }
}
