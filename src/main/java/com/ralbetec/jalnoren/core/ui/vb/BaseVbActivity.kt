/*
 * Base activity that builds its screen from a ViewBinding and runs a fixed startup order in
 * onCreate: early exit checks, binding creation, the overridden setContentView, toolbar hooks,
 * initData, initView, a lifecycle-bound observeData coroutine, onAfterInit and loadData. When
 * isUseToolbar is true, the setContentView override wraps the binding root in a vertical
 * LinearLayout below an inflated toolbar. It also hands either a sub-view or the whole root to a
 * CommonState, whose show methods then switch among content, empty, error and loading layouts. The
 * toolbar child views and the CommonState are filled in only by that override, so their getters
 * and the show methods return null or do nothing before it runs.
 */
package com.ralbetec.jalnoren.core.ui.vb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.api.ApiError
import app.device.ToastHelper
import app.ui.StatusBarHelper
import com.ralbetec.android.business1.compoent.classbase.R
import com.ralbetec.android.mvp.ifs.IFetchData
import com.ralbetec.android.mvp.lowmemory.ResidueMemoryActivity
import com.ralbetec.android.mvp.pageload.state.CommonState
import com.ralbetec.android.util.ResidueMemoryUtils
import kotlinx.coroutines.CoroutineScope

/**
 * 通用VB Activity
 */
abstract class BaseVbActivity<V : ViewBinding> : AppCompatActivity() , IFetchData{

    /**
     * Assigned only in onCreate after the interrupt and low-memory checks pass; when either check
     * exits early it stays uninitialized and reading it throws, which checkVbIsInit lets callers
     * test first.
     */
    protected lateinit var vBinding: V

    private var activityContext: Context? = null//自身上下文
    private var toolbarView: View? = null //标题基共用toolbar父容器
    private var toolbarLeftView: View? = null //toolbar左组件
    private var toolbarTitleView: View? = null //toolbar标题
    private var toolbarRightView: View? = null //toolbar右组件
    private var centerTabLayoutView: View? = null // tabLayout

    private var commonState: CommonState? = null
    /**
     * Called from setContentView right after the toolbar layout is inflated; a custom layout
     * lacking any of these four ids leaves the matching getter returning null.
     */
    protected open fun initToolbar() {
        if (setCustomToolbarLayout() > 0) {
            toolbarLeftView = toolbarView?.findViewById(R.id.common_toolbar_tv_left)
            toolbarTitleView = toolbarView?.findViewById(R.id.common_toolbar_tv_title)
            toolbarRightView = toolbarView?.findViewById(R.id.common_toolbar_tv_right)
            centerTabLayoutView = toolbarView?.findViewById(R.id.common_toolbar_tabLayout)
        }
    }

    /**
     * 是否已初始化
     */
    fun checkVbIsInit() = ::vBinding.isInitialized

    open fun getCenterTabLayoutToolbarView(): View?{
        return centerTabLayoutView
    }

    open fun getToolbarLeftView(): View?{
        return toolbarLeftView
    }

    open fun getToolbarRightView(): View?{
        return toolbarRightView
    }
    open fun getToolbarTitleView(): View?{
        return toolbarTitleView
    }

    /**
     * 页面顶部toolbar是否可用，默认为true
     * useToolbar如果为true，setCustomToolbarLayout至少要返回一个布局
     *
     * @return
     */
    protected open fun isUseToolbar(): Boolean {
        return true
    }
    /**
     * 页面是否可以切换状态布局（空布局、加载失败布局和加载中布局）
     *
     * @return
     */
    open fun isUseCommonState(): Boolean {
        return true
    }

    /**
     * 显示主内容view
     */
    open fun showContentView() {
        // Every show method is a no-op while commonState is null, which holds when
        // isUseCommonState returns false or setContentView has not run yet.
        commonState?.showContentView()
    }

    /**
     * 显示emptyView
     */
    open fun showEmptyView(resId: Int) {
        commonState?.showEmptyView(this, resId)
    }

    /**
     * 显示errorView(默认使用commondstate定义的errorview，重写则自定义样式和布局)
     */
    open fun showErrorView() {
        commonState?.showErrorView(this)
    }

    /**
     * 显示loadingView
     */
    open fun showLoadingView() {
        commonState?.showLoadingView()
    }
    /**
     * 显示errorView(默认使用commondstate定义的errorview，重写则自定义样式和布局)
     */
    open fun showErrorView(message:String) {
        commonState?.showErrorView(this)
    }
    open fun interruptPageRules(): Boolean{
        return false;
    }
    /**
     * 初始化自定义toolbar
     *
     * @param savedInstanceState
     */
    protected open fun initToolbar(savedInstanceState: Bundle?) {
        //自定义初始化标题栏操作
    }



    /**
     * 设置状态加载视图的id
     *
     * @return
     */
    protected open fun setLoadingLayoutId(): Int {
        // A positive id picks a child of the binding root as the area CommonState manages; 0, or
        // an id not found in the root, makes the whole root that area.
        return 0
    }


    /**
     * 公共标题布局，子类可重写以自定义toolbar
     * @return
     */
    protected open fun setCustomToolbarLayout(): Int {
        //默认公共toolbar标签
        return R.layout.common_base_toolbar
    }

    /**
     * 创建ViewBinding
     */
    abstract fun getViewBinding(): V

    /**
     * 初始化数据
     */
    protected abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 初始化页面组件，在initData之后调用
     */
    protected abstract fun initView()

    /**
     * 加载数据初始化，如网络等
     */
    abstract override fun loadData()
    /**
     * 在生命周期至少为CREATED时观察数据变更
     */
    protected abstract suspend fun observeData(scope: CoroutineScope);

    /**
     * 在setContentView之前调用
     */
    protected open fun beforeSetContentView() {

    }
    /**
     * 初始化完成后、加载数据前调用
     */
    protected open fun onAfterInit() {

    }

    /**
     * 无需初始化模块（剩余内存不足）且changeLowResidueMemoryProcess()返回true时调用
     */
    abstract fun lowResidueMemory()
    /**
     * 剩余内存不足时是否由当前页面自行处理
     * 返回true则调用lowResidueMemory()，否则跳转ResidueMemoryActivity并关闭当前页面
     */
    protected open fun changeLowResidueMemoryProcess(): Boolean{
        return false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before anything else, so an interrupted page finishes without creating its
        // binding or running any init hook.
        if(interruptPageRules()){
            finish();
            return
        }
        // Both branches return right after, skipping binding creation and every later hook, so
        // lowResidueMemory must not touch vBinding.
        if (!ResidueMemoryUtils.getInstance().isNeedInitModule) {
            if (!changeLowResidueMemoryProcess()){
                startActivity(Intent(this, ResidueMemoryActivity::class.java))
                finish()
            }else{
                lowResidueMemory()
            }
            return
        }
        activityContext = this
        beforeSetContentView()
        vBinding = getViewBinding()
        //原始布局
        setContentView(vBinding.root)
        // toolbarView is non-null only when the override inflated it, that is when isUseToolbar
        // returned true, so initToolbar(savedInstanceState) runs after the standard toolbar
        // children are already looked up.
        if(setCustomToolbarLayout() >0 && toolbarView!=null){
            //是否使用toolbar；
            initToolbar(savedInstanceState)
        }
        initData(savedInstanceState)
        initView()

        // The coroutine starts once the lifecycle reaches CREATED, and the scope given to
        // observeData is cancelled when the lifecycle drops below CREATED, that is, on destroy.
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeData(this)
            }
        }


        //子页面可重写此方法
        onAfterInit()
        //加载数据
        loadData()
    }

    // 返回键且回退栈只剩一个时直接关闭页面
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Example: with one back stack entry, Back finishes the activity at once instead of
        // popping that entry; with zero, two or more entries the default handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            val fragmentManager: FragmentManager = supportFragmentManager
            if (fragmentManager.backStackEntryCount == 1) {
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setContentView(view: View?) {
        // A null view leaves the current content untouched.
        if(view==null){
            return
        }
        var xml: View? = view
        if (isUseToolbar()) {
            //有标题栏
            val mainLl = LinearLayout(this)
            mainLl.orientation = LinearLayout.VERTICAL
            mainLl.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            if (isUseToolbar()) {
                //toolbar
                toolbarView = layoutInflater.inflate(setCustomToolbarLayout(), null, false)
                initToolbar()
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,//宽
                    resources.getDimensionPixelOffset(R.dimen.common_toolbar_height) + StatusBarHelper.getStatusBarHeight()//高
                )
                mainLl.addView(toolbarView, lp)
            }
            if (isUseCommonState()) {
                //内容
                var sub = if (setLoadingLayoutId() > 0) view.findViewById<View>(setLoadingLayoutId()) else null
                if (sub == null) {
                    sub = view
                }
                initCommonState(sub)
                //未指定加载区域时，整体使用CommonState中的布局
                if (sub == view) {
                    xml = commonState?.loadLayout
                }
                val llPara = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,//宽
                    ViewGroup.LayoutParams.MATCH_PARENT//高
                )
                mainLl.addView(xml, llPara)
            } else {
                val llPara = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,//宽
                    ViewGroup.LayoutParams.MATCH_PARENT//高
                )
                mainLl.addView(xml, llPara)
            }
            xml = mainLl
        } else {
            //没有标题栏
            if (isUseCommonState()) {
                //内容
                var sub = if (setLoadingLayoutId() > 0) view.findViewById<View>(setLoadingLayoutId()) else null
                if (sub == null) {
                    sub = view
                }
                initCommonState(sub)
                // Same choice as the toolbar branch, but the chosen view goes straight to
                // super.setContentView with no LinearLayout wrapper.
                if (sub == view) {
                    xml = commonState?.loadLayout
                }
            }
        }
        super.setContentView(xml);
    }

    private fun initCommonState(view: View) {
        commonState = CommonState(view)
    }

    protected fun getCommonState() = commonState

    protected fun getToolbarView() = toolbarView

    /**
     * Shows the error's errorMessage as a toast; subclasses can override this to handle API errors
     * another way.
     */
    open fun showErr(err:ApiError) {
        ToastHelper.showExtendedToast(this, err.errorMessage)
    }

}
