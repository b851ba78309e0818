/*
 * Fragment base that creates its ViewBinding once through createBinding and keeps it, so later
 * onCreateView calls return the same root view instead of inflating again.
 */
package com.ralbetec.jalnoren.core.ui.vb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseVbFragment<V : ViewBinding> :Fragment(){

    /**
     * Set on the first onCreateView; reading it earlier throws, which isBindingInit checks.
     */
    protected lateinit var vBinding: V

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if(!isBindingInit()){
            vBinding = createBinding(inflater,container)
        }
        return vBinding.root
    }

    fun isBindingInit() = ::vBinding.isInitialized

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): V
}
