/*
 * Prepares shared modules at process start and watches the activity lifecycle. attachBaseContext
 * gives the context to ModuleManager, runs AppInitializer, calls fixTimeoutExceptions on older
 * releases and then applies the hidden-API step. onCreate sets up logging, anchor and image
 * loading, and registers this object for lifecycle callbacks, but only when ResidueMemoryUtils
 * asks for module setup. The callbacks forward to Aiolos, report started and stopped activities to
 * SettingProvider, and start or cancel a background countdown whose handle is
 * backgroundDisposable.
 */
package com.ralbetec.jalnoren.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.jalnoren.aiolos.Aiolos;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.log.BBLogger;
import com.ralbetec.android.modulebase.library.bean.SettingProviderBean;
import com.ralbetec.android.modulebase.library.helper.SettingProvider;
import com.ralbetec.android.util.ActivityProxyInstrumentation;
import com.ralbetec.android.util.ActivityTaskUtils;
import com.ralbetec.android.util.ResidueMemoryUtils;
import com.ralbetec.jalnoren.android.init.AnchorProjectUtil;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.log2.Logger;

import startup.AppInitializer;

import app.utils.AppBackgroundTimer;

public class MainApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    //首页 是否创建
    public static boolean isMainActivityExist = false;
    /**
     * Handle of the countdown begun when no activity is left; it is set in onActivityStopped and
     * disposed and cleared in onActivityStarted.
     */
    private Disposable backgroundDisposable;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set first so that ModuleManager.getAppContext(), which BBDownload.init reads later,
        // returns this application.
        ModuleManager.setContext(this);
        placeholderInit();
        AppInitializer.init(base);
        //Android 6.0 及以下修复超时异常
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            fixTimeoutExceptions();
        }
        bypassHiddenApiRestrictions();
    }

    private void placeholderInit() {
    }

    /**
     * Android P 起系统限制私有API调用，这里通过反射关闭隐藏API警告
     */
    private void bypassHiddenApiRestrictions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Each reflective step has its own try block, so a failed constructor lookup does not stop
        // the ActivityThread flag from being set; failures are only printed and startup continues.
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> ctor = clazz.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method methodCurrentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            methodCurrentActivityThread.setAccessible(true);
            Object instance = methodCurrentActivityThread.invoke(null);// Pass null because this is a static method

            // Setting mHiddenApiWarningShown to true on the current ActivityThread makes the
            // platform treat its hidden-API warning as already shown.
            Field field = clazz.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate() {
        super.onCreate();
        ResidueMemoryUtils.getInstance().setMemorySize(-1);
        // Only this branch registers the lifecycle callbacks, so when it is skipped none of the
        // onActivity methods below run through this registration and no background countdown is
        // ever started.
        if (ResidueMemoryUtils.getInstance().isNeedInitModule()) {
            BBLogger.getInstance(this, false).init(1, false, "");
            AnchorProjectUtil.getInstance().init(this);
            registerActivityLifecycleCallbacks(this);
            ActivityTaskUtils.getDefault().registerActivityListener(this);
            ImageLoaderManager.getInstance().init(this);
        } else {
            // 在Application.onCreate内不做初始化
            ActivityProxyInstrumentation.attachContext();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.logTrace("FakeSplashTAG", " registerModuleProcessControl onActivityCreated name = " +
                activity.getClass().getName());
        //用于处理通过系统设置调整了字体大小的 兼容方案
        Resources res = activity.getResources();
        // Resets any font scale other than 1 on each created activity; for example, a system
        // setting of 1.3 is rewritten to 1.0, so text is laid out at default size.
        if (res != null && res.getConfiguration().fontScale != 1f) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        Aiolos.getInstance().onCreate();
    }


    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null) {
            String name = activity.getClass().getName();
            Aiolos.getInstance().onStart(name);
            // Tells SettingProvider that an activity started; onActivityStopped makes the matching
            // stop call and then reads getActivityExistCount() from the same provider.
            SettingProvider.setSettingProviderBeanByActivity(this, true, "", activity.getClass().getSimpleName());
        }
        //说明app 此时处于 后台
        if (backgroundDisposable != null) {
            // Disposing stops the pending countdown; clearing the field means a later start does
            // not dispose it a second time.
            Logger.logInfo("AppBackGroundUtils", "回到前台，倒计时取消");
            backgroundDisposable.dispose();
            backgroundDisposable = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Aiolos.getInstance().onResume();

    }


    @Override
    public void onActivityPaused(Activity activity) {
        Aiolos.getInstance().onPause();
        //Activity暂停时停止提示音播放
        TipMp3Player.destroy();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null) {
            SettingProvider.setSettingProviderBeanByActivity(this, false, activity.getClass().getName(), "");
            //没有存活的Activity时开始后台倒计时
            SettingProviderBean settingProviderBean = SettingProvider.getSettingProviderBean(this);
            // A null bean or any nonzero count skips the timer. Example: with two activities open,
            // stopping one leaves a count of 1 and nothing happens, while stopping the last brings
            // the count to 0 and the countdown starts.
            if (settingProviderBean != null && settingProviderBean.getActivityExistCount() == 0) {
                // The returned Disposable is kept so that the next onActivityStarted can cancel
                // the countdown.
                backgroundDisposable = AppBackgroundTimer.startBackgroundCountdown();
            }
        }
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }


}
