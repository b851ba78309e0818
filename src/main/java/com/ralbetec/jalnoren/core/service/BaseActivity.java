/*
 * Base screen for the MVP activities: it sets the status- and navigation-bar colours, styles the
 * toolbar, pins the font scale and manages a colour overlay drawn over the whole activity. In
 * preInit the overlay state is read from the local setting and the stored configuration. A
 * local-broadcast receiver is then registered so later broadcasts can show or hide the overlay for
 * as long as the activity lives. The overlay is a plain View added to the WindowManager as its own
 * non-focusable, non-touchable window. showFilter creates it through createFilterView, closeFilter
 * removes it and drops the reference, and onDestroy does a final close and unregisters the
 * receiver.
 */
package com.ralbetec.jalnoren.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.mvp.BaseMvpActivity;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.jalnoren.core.service.setting.SettingInfo;
import com.ralbetec.jalnoren.core.service.setting.SettingProvider;
import app.device.ToastHelper;
import com.ralbetec.jalnoren.core.service.util.ToolbarHelper;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisManager;
import com.ralbetec.jalnoren.core.util.DeviceUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.android.modulebase.library.util.NavigationBarUtil;
import com.ralbetec.android.modulebase.library.util.StatusBarUtil;

/**
 * Activity基类
 */

public abstract class BaseActivity<P extends IPresenter<V>, V extends IView>
        extends BaseMvpActivity<P, V> {

    /**
     * Cached once in preInit; showFilter lifts the overlay by this many pixels when the activity
     * is not full screen.
     */
    private int statusBarHeight;                //状态栏高度
    /**
     * Real display height in pixels, measured lazily by createFilterView while it is still 0 and
     * then reused as the overlay window height.
     */
    private int screenHeight;                   //屏幕高度
    /**
     * Null when no overlay exists; it is non-null and has a parent while it is attached to the
     * window manager.
     */
    private View filterView;                    //蓝光滤镜view
    /**
     * Kept so onDestroy can unregister the same instance; it is set to null only after a
     * successful unregister.
     */
    private BroadcastReceiver filterReceiver;   //蓝光滤镜广播接收

    /**
     * Local broadcasts with this action are routed to BlueFilterReceiver.
     */
    private final IntentFilter filterIntentFilter = new IntentFilter("com.ralbetec.android.action.SWITCH_BLUE_FILTER");//滤镜Action

    /**
     * 初始化状态栏、导航栏与蓝光滤镜
     */
    @Override
    @CallSuper
    protected void preInit() {
        // The parent setup runs first, before the bars and the overlay are configured.
        super.preInit();
        //状态栏颜色设置
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg));
        //底部导航栏设置
        if (!DeviceUtils.hasNavigationBar()) {
            NavigationBarUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg));
        }

        //状态栏高度
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        //广播注册
        filterReceiver = new BlueFilterReceiver();
        // Registered here and unregistered in onDestroy, so broadcasts are handled between those
        // two callbacks, including while the activity is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(filterReceiver, filterIntentFilter);
        //读取本地设置状态
        boolean filterEnabled = SettingHelper.getDefault().isBlueFilter();
        //读取配置
        SettingInfo settingInfo = SettingProvider.loadSettings(context);
        //开启滤镜
        if (filterEnabled || (settingInfo != null && settingInfo.getFilterMode() == 1)) {
            // The overlay is shown when the local switch is on, or when settings were loaded and
            // report filter mode 1; a null SettingInfo leaves the local switch as the only input.
            openFilter();
        }else {
            // closeFilter does nothing here when no overlay view exists yet.
            closeFilter();
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Toolbar height comes from a dimension resource; its width fills the parent LinearLayout.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.common_title_bar_size));
        toolbar.setLayoutParams(layoutParams);
        toolbar.setBackgroundResource(R.drawable.replaceable_drawable_toolbar_bg);
        // fitsSystemWindows is only set on releases newer than KitKat (API 19).
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            toolbar.setFitsSystemWindows(true);
        }
        toolbar.setVisibility(View.VISIBLE);

        ((TextView) getLeftView()).setTextColor(ContextCompat.getColor(this, R.color.replaceable_color_title));
        ((TextView) getLeftView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ((TextView) getTitleView()).setTextColor(ContextCompat.getColor(this, R.color.replaceable_color_title));
        ((TextView) getTitleView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        //是否需要加粗
        boolean toolbarTitleStyleBold = AppContext.getContext().getResources().getBoolean(R.bool.replaceable_bool_head_title_style_bold);
        // A resource boolean chooses between a bold and a normal title typeface.
        if (toolbarTitleStyleBold)
            ((TextView) getTitleView()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        else
            ((TextView) getTitleView()).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ((TextView) getRightView()).setTextColor(ContextCompat.getColor(this, R.color.replaceable_color_title));
        ((TextView) getRightView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // ToolbarHelper works on the fully styled toolbar before it becomes the support action
        // bar.
        ToolbarHelper.setupToolbar(toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When needIgnoreFontScale is true, any system font scale other than 1.0 is reset to 1.0
        // on the returned Resources, so the sp sizes used above render unscaled; e.g. a user scale
        // of 1.3 is rewritten to 1.0 before the resources are returned.
        if (needIgnoreFontScale() && resources != null && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration config = resources.getConfiguration();
            config.fontScale = 1.0f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page registration here pairs with unregisterPage in onPause.
        AnalysisManager.getInstance().registerPage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pending toast is cancelled when the page leaves the foreground.
        ToastHelper.cancelToast();

        AnalysisManager.getInstance().unregisterPage(this);
    }

    @Override
    protected void onDestroy() {
        // The overlay is removed so it does not stay attached to the window manager after the
        // activity is destroyed.
        super.onDestroy();
        // 关闭Filter
        closeFilter();
        if (filterReceiver != null) {
            // An exception from unregister is printed and swallowed; in that case the field keeps
            // its value.
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(filterReceiver);
                filterReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建蓝光滤镜view
     *
     * @param colorStr
     */
    private void createFilterView(String colorStr) {
        // getRealSize includes the system decoration areas, and the result is cached in
        // screenHeight.
        if (screenHeight == 0) {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(point);
            screenHeight = point.y;
        }
        // An existing view is reused as is, so a colour passed on a later call has no effect until
        // closeFilter clears the view.
        if (filterView == null) {
            filterView = new View(this);
            // Default tint used when colorStr is empty or cannot be parsed; Color.parseColor
            // throws on unknown text, which is caught here, so showFilter("") from the receiver
            // ends up with this default.
            int color = Color.parseColor("#3f8c5600");
            if (!TextUtils.isEmpty(colorStr)) {
                try {
                    color = Color.parseColor(colorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            filterView.setBackgroundColor(color);
        }
    }


    /**
     * 打开蓝光滤镜
     */
    protected void openFilter() {
        LogUtils.d("zzzz", getClass().getSimpleName() + ": openFilter");
        // Shows the overlay in its default colour.
        showFilter("#3f8c5600");
    }

    /**
     * 显示蓝光滤镜
     *
     * @param colorStr
     */
    protected void showFilter(String colorStr) {
        LogUtils.d("zzzz", getClass().getSimpleName() + ": openFilter");
        // Stops the same view from being added twice; a view that was created but never attached
        // passes this check.
        if (filterView != null && filterView.getParent() != null) {
            return;
        }
        createFilterView(colorStr);
        WindowManager windowManager = (WindowManager)
                getSystemService(Service.WINDOW_SERVICE);
        // Full-screen activities also get FLAG_FULLSCREEN; in both cases the overlay takes neither
        // focus nor touches, so input reaches the activity underneath.
        int flags = isFullScreen() ? WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE :
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        WindowManager.LayoutParams wmParams
                = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, screenHeight,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                flags,
                PixelFormat.TRANSLUCENT);
        wmParams.gravity = Gravity.TOP;
        // With gravity TOP, a non-full-screen overlay is moved up by statusBarHeight; e.g. a
        // 72-pixel status bar gives y = -72.
        wmParams.y = isFullScreen() ? 0 : -1 * statusBarHeight;
        // Adds the overlay as a separate application-type window above the activity.
        windowManager.addView(filterView, wmParams);
    }


    /**
     * 关闭蓝光滤镜
     */
    protected void closeFilter() {
        if (filterView != null) {
            LogUtils.d("zzzz", getClass().getSimpleName() + ": closeFilter");
            WindowManager windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
            // removeViewImmediate detaches the view synchronously, and clearing the field makes
            // the next showFilter build a fresh view.
            windowManager.removeViewImmediate(filterView);
            filterView = null;
        }
    }

    /**
     * 是否全屏，默认不是全屏
     * @return
     */
    protected boolean isFullScreen() {
        // Override to return true when the status bar is hidden; this drops the vertical offset
        // and adds FLAG_FULLSCREEN to the overlay.
        return false;
    }


    /**
     * 依据开关设置打开，关闭蓝光滤镜
     */
    private class BlueFilterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("zzzz", getClass().getSimpleName() + ": onReceive " + context.getClass().getSimpleName());
            if (intent != null) {
                // A missing "blueFilter" extra counts as false and closes the overlay; true shows
                // it with an empty colour string, which gives the default tint.
                boolean filter = intent.getBooleanExtra("blueFilter", false);
                if (filter) {
                    showFilter("");
                } else {
                    closeFilter();
                }
            }
        }
    }

    /**
     * 此方法返回值为true时，resources.getConfiguration().fontScale变化不影响当前产品页面文字大小<br/>
     * 此方法返回值为false时，resources.getConfiguration().fontScale变化会影响当前产品页面文字大小
     *
     * @return 是否不受getConfiguration().fontScale改变字体大小影响
     */
    public boolean needIgnoreFontScale() {
        // The default of true means getResources always pins the font scale to 1.0.
        return true;
    }
}
