/*
 * A base ViewBinding activity that sets the look of the system bars and toolbar and routes page
 * states to ModeManager. The status and navigation bars are set up in the beforeSetContentView
 * hook. getResources pins the font scale at 1.0 unless a subclass opts out. initToolbar styles the
 * toolbar from replaceable color, dimension, drawable and bool resources. Loading, error and empty
 * states are all shown through ModeManager on commonState, and the error retry action calls
 * loadData on this activity again. On API 26 only, onCreate clears the declared orientation of a
 * translucent activity before super.onCreate runs.
 */
package com.ralbetec.jalnoren.core.ui.vb

import pagestate.ModeManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.device.ToastHelper
import com.ralbetec.android.business1.compoent.classbase.R
import com.ralbetec.android.modulebase.library.util.NavigationBarUtil
import com.ralbetec.android.modulebase.library.util.StatusBarUtil
import com.ralbetec.android.util.RomUtils
import com.ralbetec.android.util.ToolbarUtil
import com.ralbetec.jalnoren.core.BaseApplication
import statusbar.StatusBarHelper
import error.ApiError

abstract class BaseActivity<V : ViewBinding> : BaseVbActivity<V>() {
    /**
     * 通过反射清除Activity声明的屏幕方向
     */
    @SuppressLint("DiscouragedPrivateApi")
    private fun resetScreenOrientation(): Boolean {
        // Sets screenOrientation on this activity's own ActivityInfo through reflection, so the
        // orientation declared in the manifest counts as unspecified for this instance; any
        // failure is printed and reported as false.
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val objectOfActivityInfo = field[this] as ActivityInfo
            objectOfActivityInfo.screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return false
    }

    /**
     * 判断Activity的主题是否透明
     */
    @SuppressLint("PrivateApi")
    private fun isActivityTranslucent(): Boolean {
        var isTranslucent = false
        try {
            // Reads the internal Window styleable array, resolves it against the current theme and
            // passes it to the hidden ActivityInfo.isTranslucentOrFloating check; if any
            // reflective step throws, the result stays false.
            val layoutStyleCls = Class.forName("com.android.internal.R\$styleable")
            val windowStyleable = layoutStyleCls.getField("Window")[null] as IntArray
            val array = obtainStyledAttributes(windowStyleable)
            val method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            method.isAccessible = true
            isTranslucent = method.invoke(null, array) as Boolean
            method.isAccessible = false
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return isTranslucent
    }

    @CallSuper
    override fun beforeSetContentView() {
        super.beforeSetContentView()
        // The bar is made transparent first, then its text mode is chosen from isLightStatusBar,
        // and last it is painted with the replaceable status bar color.
        StatusBarHelper.setStatusBarTransparent(this, true)
        if (isLightStatusBar()) {
            StatusBarHelper.setLightStatusBarMode(this)  //设置黑色字体
        } else {
            StatusBarHelper.setDarkStatusBarMode(this)   //设置白色字体
        }
        StatusBarUtil.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.replaceable_color_status_bar_bg)
        )
        // The navigation bar color is applied on every ROM except those RomUtils reports as
        // Huawei.
        if (!RomUtils.isHuawei()) {
            NavigationBarUtil.setNavigationBarColor(
                this,
                ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg)
            )
        }
    }


    override fun getResources(): Resources {
        val resources = super.getResources()
        // Pins the font scale to 1.0 so the system font size setting does not enlarge text; for
        // example a user scale of 1.3 is reset to 1.0, and a 14sp label then draws at the same
        // size as 14dp. The configuration is only updated when the scale differs, so later
        // getResources calls skip the update.
        if (isUseBaseFontSetting() && null != resources) {
            if (resources.configuration.fontScale != 1.0f) {
                resources.configuration.fontScale = 1.0f
                resources.updateConfiguration(
                    resources.configuration,
                    resources.displayMetrics
                )
            }
        }
        return resources
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        super.initToolbar(savedInstanceState)
        // The toolbar height comes from common_title_bar_size, and fitsSystemWindows lets it pad
        // itself clear of the transparent status bar set up in beforeSetContentView.
        toolbarView?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.common_title_bar_size)
        )
        toolbarView?.setBackgroundResource(R.drawable.replaceable_drawable_toolbar_bg)
        toolbarView?.fitsSystemWindows = true
        toolbarView?.visibility = View.VISIBLE
        // Pixel size from common_title_bar_right_text_size, used here for the right-hand toolbar
        // text.
        val textSize =
            resources.getDimensionPixelSize(R.dimen.common_title_bar_right_text_size).toFloat()
        (toolbarTitleView as? TextView)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.replaceable_color_title))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        (toolbarTitleView as? TextView)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.replaceable_color_title))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.common_title_bar_middle_text_size)
                    .toFloat()
            )
            // Bold or normal title weight is read from a bool resource through the application
            // context, not through this activity's resources.
            if (BaseApplication.getContext().resources.getBoolean(R.bool.replaceable_bool_head_title_style_bold)){
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }else{
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        (toolbarRightView as? TextView)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.replaceable_color_title))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        ToolbarUtil.setToolbar(this, toolbarView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only on API 26: when the theme is translucent or floating, the declared orientation is
        // cleared before super.onCreate, because that platform release rejects a fixed orientation
        // for such activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isActivityTranslucent()) {
                resetScreenOrientation()
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Cancels any toast still showing through ToastHelper once the activity pauses.
        ToastHelper.cancelToast()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When a subclass returns false, the AndroidX saved-state registry entry is dropped from
        // the bundle after the base has written it, so that state is not restored when the
        // activity is recreated.
        if (!shouldKeepSavedStateRegistry()) {
            outState.remove("androidx.lifecycle.BundlableSavedStateRegistry.key")
        }
    }

    protected open fun shouldKeepSavedStateRegistry(): Boolean = true

    /**
     * 是否亮色状态栏 true为亮色状态栏，文字颜色为黑色
     * false为暗色状态栏，文字颜色为白色
     */
    open fun isLightStatusBar(): Boolean = true

    /**
     * 基本的字体大小设置模块，默认开启
     */
    open fun isUseBaseFontSetting(): Boolean = true

    override fun lowResidueMemory() {

    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun showErrorView() {
        val activity = this
        // Both error variants show the error through ModeManager on commonState and give it a
        // retry action that calls loadData on this activity; this one passes an empty message.
        ModeManager.getInstance().showError(commonState, "") {
            retryLoadDataDefault(activity)
        }
    }

    override fun showErrorView(customErrorMsg: String?) {
        val activity = this
        ModeManager.getInstance().showError(commonState, customErrorMsg) {
            retryLoadDataWithMessage(activity)
        }
    }

    override fun showErr(err: ApiError) {

    }

    override fun showLoadingView() {
        ModeManager.getInstance().showLoading(commonState)
    }

    /**
     * The empty-state helpers forward to ModeManager on commonState and differ only in which
     * ModeManager method they call and the extra type or drawable they pass.
     */
    fun showEmptyViewDefault(msg: String?, useCustomErrorTips: Boolean) {
        ModeManager.getInstance().showEmptyDefault(commonState, msg, useCustomErrorTips)
    }

    fun showEmptyViewWithType(msg: String?, useCustomErrorTips: Boolean, type: Int) {
        ModeManager.getInstance().showEmptyWithType(commonState, msg, useCustomErrorTips, type)
    }

    private fun retryLoadDataDefault(activity: BaseActivity<*>) {
        activity.loadData()
    }

    private fun retryLoadDataWithMessage(activity: BaseActivity<*>) {
        activity.loadData()
    }

    fun showEmptyView(@DrawableRes resId: Int, msg: String?) {
        ModeManager.getInstance().showEmpty(commonState, resId, msg)
    }
}
