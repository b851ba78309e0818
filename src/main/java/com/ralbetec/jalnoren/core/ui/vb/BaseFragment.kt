/*
 * A base ViewBinding fragment that builds its root view once, can wrap it in a CommonState loading
 * layout, and drives data loading. On first creation onCreateView calls afterViewCreated, which
 * runs initParams, initView, starts prepareData in the view lifecycle scope, calls onViewReady and
 * then loads data. Data loads at once or, when lazy loading is on, through a pending flag that is
 * released only while userVisible is true. setUserVisibleHint updates userVisible and, once the
 * binding exists, calls onVisible or onInvisible.
 */
package com.ralbetec.jalnoren.core.ui.vb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.mvp.pageload.state.CommonState
import kotlinx.coroutines.CoroutineScope

abstract class BaseFragment<VB : ViewBinding> : BaseVbFragment<VB>() {
    private lateinit var commonState: CommonState
    /**
     * Holds the view built by the first onCreateView; later calls return this same view instead of
     * building a new one.
     */
    private var rootView: View? = null

    /**
     * 是否懒加载
     */
    protected open fun isLazyLoad(): Boolean = true

    /**
     * 是否有等待执行的懒加载
     */
    private var loadPending: Boolean = false

    /**
     * 标识用户是否可见
     */
    private var userVisible = true

    protected open fun isVisibleOnlyOnce(): Boolean = false

    open fun useLoadingLayout(): Boolean = true

    protected open fun setLoadingLayoutId(): Int = 0

    /**
     * View创建完成
     */
    open fun afterViewCreated(savedInstanceState: Bundle?) {
        initParams(savedInstanceState)
        //初始化基本View
        initView()
        // prepareData starts once the view lifecycle reaches CREATED and is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            prepareData(this)
        }
        onViewReady()
        if (isLazyLoad()) {
            // With lazy loading on, loadData runs here only if userVisible is still true;
            // otherwise the pending flag waits for a later onVisible.
            loadPending = true
            onLazyLoad()
        } else {
            loadData()
        }
    }

    abstract suspend fun prepareData(scope: CoroutineScope)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            val loadingView = super.onCreateView(inflater, container, savedInstanceState)
            if (loadingView != null) {
                if (useLoadingLayout()) {
                    // If setLoadingLayoutId names a child that exists, CommonState wraps that
                    // child and the root stays the inflated view. If it returns 0 or the child is
                    // not found, CommonState wraps the whole inflated view and
                    // commonState.loadLayout becomes the root.
                    var loadView =
                        if (setLoadingLayoutId() > 0) loadingView.findViewById<View>(
                            setLoadingLayoutId()
                        ) else null
                    if (loadView == null){
                        loadView = loadingView
                    }
                    initCommonState(loadView)
                    if (loadView == loadingView) {
                        rootView = commonState.loadLayout
                    } else {
                        rootView = loadingView
                    }
                } else {
                    rootView = loadingView
                }
            } else {
                rootView = super.onCreateView(inflater, container, savedInstanceState)
            }
            afterViewCreated(savedInstanceState)
        } else {
            // When the cached root is reused, afterViewCreated is skipped and only prepareData
            // runs again in the new view lifecycle scope.
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                prepareData(this)
            }
        }
        return rootView
    }

    /**
     * 参数的处理
     *
     * @param savedInstanceState
     */
    abstract fun initParams(savedInstanceState: Bundle?)

    /**
     * View创建完成
     */
    protected open fun onViewReady() {

    }

    /**
     * 初始化View
     */
    abstract fun initView()

    private fun onLazyLoad() {
        if (userVisible and loadPending) {
            // The flag is cleared before loading, so one pending request leads to at most one
            // loadData call.
            loadPending = false
            loadData()
        }
    }

    /**
     * 获取数据
     */
    abstract fun loadData()

    open fun onVisible() {
        // When isVisibleOnlyOnce returns true, each onVisible call loads data directly and the
        // pending flag is not checked.
        if (isVisibleOnlyOnce()) {
            loadData()
        } else {
            onLazyLoad()
        }
    }

    protected open fun onInvisible() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // userVisible is stored even before the binding exists, so afterViewCreated later sees the
        // latest hint.
        userVisible = userVisibleHint
        // 视图绑定未初始化时不处理可见性变化
        if (!isBindingInit()) {
            return
        }
        if (userVisible) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    private fun initCommonState(loadingView: View?) {
        commonState = CommonState(loadingView)
    }

}
