/*
 * Base for MVP activities. Before the content view is set, it makes the status bar transparent and
 * sets the icon mode and bar colors; afterwards it styles the toolbar from shared resources. It
 * pins font scale to 1.0 through getResources and clears the manifest orientation for translucent
 * windows on API 26 before super.onCreate. Loading, error and empty states go to the ModeManager
 * singleton against the inherited mStateView, and retry calls loadData. Subclasses tune behaviour
 * by overriding isLightStatusBar, isUseBaseFontSetting and shouldKeepSavedState.
 */
package com.ralbetec.jalnoren.core.ui;

import pagestate.ModeManager;
import pagestate.RetryCallback;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralbetec.android.business1.compoent.classbase.R;
import com.ralbetec.android.modulebase.library.util.NavigationBarUtil;
import com.ralbetec.android.modulebase.library.util.StatusBarUtil;
import com.ralbetec.android.mvp.BaseMvpActivity;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.util.RomUtils;
import com.ralbetec.android.util.ToolbarUtil;
import com.ralbetec.jalnoren.core.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.device.ToastHelper;

import error.ApiError;

import statusbar.StatusBarHelper;

/**
 * @description: 基类Activity
 */
public abstract class BaseActivity<P extends IPresenter<V>, V extends IBaseView>
        extends BaseMvpActivity<P, V> {

    // 通过反射将屏幕方向重置为未指定
    private boolean resetScreenOrientation() {
        // Edits the private mActivityInfo field by reflection so the orientation reads as
        // unspecified. Any failure, such as a missing field, is printed and the method returns
        // false.
        boolean isResetsuccessed = false;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            //修改manifest里面配置的屏幕的方向
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            isResetsuccessed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isResetsuccessed;
    }

    private boolean isWindowTranslucent() {
        boolean translucent = false;
        try {
            // Reads the framework's internal Window styleable array and passes this theme's
            // attributes to the hidden static ActivityInfo.isTranslucentOrFloating. If any
            // reflective step throws, the window is treated as opaque.
            Class clzz = Class.forName("com.android.internal.R$styleable");
            Object obj = clzz.getField("Window").get(null);
            int[] arr = (int[]) obj;
            TypedArray typedArray = obtainStyledAttributes(arr);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", new Class[]{TypedArray.class});
            method.setAccessible(true);
            translucent = (boolean) method.invoke(null, new Object[]{typedArray});
            method.setAccessible(false);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return translucent;
    }

    /**
     * Returning false makes onSaveInstanceState drop the androidx saved-state registry entry from
     * the bundle.
     */
    protected boolean shouldKeepSavedState() {
        return true;
    }

    /**
     * 是否全局设置字体大小
     */
    public boolean isUseBaseFontSetting() {
        return true;
    }

    @CallSuper
    @Override
    protected void beforeSetContentView() {
        // Transparency is applied before the light or dark icon mode. The colors come from
        // replaceable resources, and the navigation bar color is skipped on Huawei ROMs.
        super.beforeSetContentView();
        // 透明状态栏
        StatusBarHelper.setTransparent(this, true);

        // 修改状态栏文字图标颜色
        if (isLightStatusBar()) {
            StatusBarHelper.setLightMode(this);
        } else {
            StatusBarHelper.setDarkMode(this);
        }

        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_status_bar_bg));
        if (!RomUtils.isHuawei()) {
            NavigationBarUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg));
        }
    }

    @Override
    protected void initDataBinding() {
    }

    @Override
    protected void unDataBinding() {
    }

    /**
     * 状态栏图标和文字颜色是否为亮色，如果为true图标和文字为黑色
     *
     * @return true:黑色,false:白色
     */
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (isUseBaseFontSetting()) {
            //字体不跟随系统
            if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
                Configuration configuration = resources.getConfiguration();
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Left and right texts share the right-text-size dimension, while the title uses the
        // middle size. All three views are cast to TextView, so the inherited toolbar views must
        // be TextViews.
        mToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_title_bar_size)));
        mToolbar.setBackgroundResource(R.drawable.replaceable_drawable_toolbar_bg);
        mToolbar.setFitsSystemWindows(true);
        mToolbar.setVisibility(View.VISIBLE);
        ((TextView) getToolbarLeftView()).setTextColor(ContextCompat.getColor(this, R.color.replaceable_color_title));
        int textSize = getResources().getDimensionPixelSize(R.dimen.common_title_bar_right_text_size);
        ((TextView) getToolbarLeftView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ((TextView) getToolbarTitleView())
                .setTextColor(ContextCompat.getColor(this, R.color.replaceable_color_title));
        int textSizeMiddle =
                getResources().getDimensionPixelSize(R.dimen.common_title_bar_middle_text_size);
        ((TextView) getToolbarTitleView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
        if (BaseApplication.getContext().getResources()
                .getBoolean(R.bool.replaceable_bool_head_title_style_bold)) {
            ((TextView) getToolbarTitleView()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            ((TextView) getToolbarTitleView()).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        ((TextView) getToolbarRightView()).setTextColor(
                ContextCompat.getColor(this, R.color.replaceable_color_title));
        ((TextView) getToolbarRightView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ToolbarUtil.setToolbar(this, mToolbar);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On API 26 the platform rejects a fixed orientation for translucent or floating
        // activities, so the orientation is cleared before super.onCreate. Other versions and
        // opaque windows skip the reflective write.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            resetScreenOrientation();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any showing toast so it does not stay on screen once this activity leaves the
        // foreground.
        ToastHelper.cancelToast();
    }

    @Override
    public void showErr(ApiError error) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!shouldKeepSavedState()) {
            if (outState != null) {
                // Removing this key from the bundle means the registry's saved state is not
                // restored with the activity.
                outState.remove("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }
        }
    }

    @Override
    public void showLoadingView() {
        ModeManager.getInstance().showLoading(mStateView);
    }

    @Override
    public void showErrorView(String msg) {
        // The retry callback reruns loadData so the page can reload from the error state.
        ModeManager.getInstance().showError(mStateView, msg, new RetryCallback() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    @Override
    public void showErrorView() {
        ModeManager.getInstance().showError(mStateView, "", new RetryCallback() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    /**
     * Empty-state requests forward to ModeManager with the inherited mStateView;
     * showEmptyViewDefault also controls whether the text is shown.
     */
    public void showEmptyView(@DrawableRes int resId, String emptyText) {
        ModeManager.getInstance().showEmpty(mStateView, resId, emptyText);
    }

    public void showEmptyViewDefault(String emptyText, boolean isTextVisible) {
        ModeManager.getInstance().showEmptyDefault(mStateView, emptyText, isTextVisible);
    }

    @Override
    public void lowResidueMemory() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
