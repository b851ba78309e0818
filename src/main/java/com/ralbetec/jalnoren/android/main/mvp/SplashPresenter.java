/*
 * Runs the splash-screen startup work and fetches the global app configuration. startSplash sets a
 * settings-upgrade listener, then records the version upgrade, starts a background cache cleanup,
 * requests the global config and runs the startup database and settings tasks. The config load
 * starts at once if device-init info is already stored, or after 3 seconds otherwise; a sticky
 * DeviceInitSuccessEvent re-issues the request, and each request clears whatever is still queued
 * on mainHandler. SplashConfigCallback reports back through a weak reference, and success or
 * failure both lead to column icons being preloaded on the main thread. onCreate registers this
 * presenter on the EventBus, and onDestroy unregisters it and releases the config manager.
 */
package com.ralbetec.jalnoren.android.main.mvp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.jalnoren.aiolos.Aiolos;
import com.bumptech.glide.Glide;
import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.modulebase.library.interfaces.SettingUpdateListener;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.jalnoren.android.main.MainActivity;
import com.ralbetec.jalnoren.base.bean.AppVersionBean;
import com.ralbetec.jalnoren.core.service.globalconfig.column.ColumnConfigBean;

import app.config.AppConfigManager;
import app.config.VideoCryptionConfigListener;
import event.ConfigRefreshedEvent;
import event.DeviceInitSuccessEvent;
import app.globalconfig.GlobalConfigManager;
import app.home.column.ColumnConfigManager;
import app.home.column.DeepLinkHelper;
import app.log2.Logger;
import app.log2.PersistCache;
import app.permission.PermissionHelper;
import app.playrecord.AlbumWatchTimeDbHelper;
import app.utils.AppVersionUtils;
import app.utils.IntParser;
import app.videocache2.ParentCenterSpHelper;
import app.videocache2.VideoCacheManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.greenrobot.eventbus.ThreadMode;

public class SplashPresenter extends BasePresenter<SplashContract.SplashView> implements SplashContract.Presenter {

    /**
     * 主线程 Handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Registering delivers an already posted sticky DeviceInitSuccessEvent right away, so the
        // config request can start here, before startSplash runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Unregistering before release keeps a late device-init event from starting a new config
        // load on a released manager.
        EventBus.getDefault().unregister(this);
        AppConfigManager.getInstance().release();
    }

    /**
     * Sticky, so the event is received even if device init finished before this presenter
     * registered; MAIN keeps requestGlobalConfig and mainHandler use on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeviceInitSuccessEvent(DeviceInitSuccessEvent event) {
        Logger.logTrace("AppConfig", "onDeviceInitSuccessEvent 1.闪屏页收到设备报道完成回调事件，2.请求全局配置");
        requestGlobalConfig();
    }

    /**
     * 启动欢迎闪屏页
     */
    @SuppressLint("CheckResult")
    public void startSplash() {
        SettingHelper.getDefault().setUpdateListener(new SettingUpdateListener() {
            @Override
            public void onUpdate(int oldVersion) {
                // An old settings version of 0 marks a fresh install, which is migrated to version
                // 1 and gets its first-startup time stored; any other version only re-initialises
                // single-use data.
                if (oldVersion == 0) {
                    SettingHelper.getDefault().updateToVersion1();
                    //如果是新用户的话，直接记录APP的首次启动时间
                    PersistCache.getDefault().putLong("firstAppStartupTime", System.currentTimeMillis());
                } else {
                    Logger.logTrace("SplashTag", " SettingHelper initDataOnSingleUse ");
                    SettingHelper.getDefault().initDataOnSingleUse();
                }
                int watchTime = SettingHelper.getDefault().getWatchTime();
                // 300000 is the dividing line between the two scales. With the switch on, 600000
                // becomes 60000; with it off, 60000 becomes 600000. Values already on the expected
                // side are left alone, so a repeated update does not rescale them.
                if (BBDeveloper.getInstance().isExtraSwitchOpened("res_time")) {
                    //开关打开时，不低于300000则缩小十倍
                    if (watchTime >= 300000) {
                        SettingHelper.getDefault().setWatchTime(watchTime / 10);
                    }
                } else {
                    //开关关闭时，低于300000则放大十倍
                    if (watchTime < 300000) {
                        SettingHelper.getDefault().setWatchTime(watchTime * 10);
                    }
                }
            }
        });
        //检查版本升级情况
        checkVersionUpgrade();
        //清理缓存
        clearCacheInBackground();
        //请求全局配置
        requestGlobalConfig();
        //执行启动任务
        runStartupTasks();
    }

    /**
     * 检查版本升级
     * 检查首次启动记录
     * 检查版本升级，缓存开关
     * 版本更新或第一次运行时，申请读取手机ID权限
     */
    private void checkVersionUpgrade() {
        AppVersionBean appVersionBean = AppVersionUtils.getLastAppVersion();
        String oldVersionName = appVersionBean.getOldVersion();

        // The current version code is compared as a string with the stored value, so both sides
        // use the same format.
        String appVersionName = AppUtils.getAppVersionCode() + "";
        // An empty stored version means no earlier launch was recorded. That run counts as a new
        // user and caching is switched on.
        if (TextUtils.isEmpty(oldVersionName)) {
            if (!DeepLinkHelper.isFirstEnter()) {
                // 版本更新或第一次运行时，申请读取手机ID权限
                requestPhonePermission();
            }
            MainActivity.isNewUser = true;
            // 第一次运行,缓存设置为可缓存
            SettingHelper.getDefault().setCanCache(true);
        } else {
            // A stored version that differs from the current one is an upgrade and triggers the
            // phone-state permission handling. An equal version is a normal restart.
            if (!appVersionName.equals(oldVersionName)) {
                // 版本更新或第一次运行时，申请读取手机ID权限
                requestPhonePermission();
                MainActivity.isNewUser = false;
            } else {
                MainActivity.isNewUser = false;
            }
        }
        // A stored "115" parses to 115 and turns caching on. An empty stored version parses to 0
        // and is excluded by the > 0 check, so first runs skip this branch.
        int oldVersionCode = IntParser.parseIntOrZero(oldVersionName);
        if (oldVersionCode < 116 && oldVersionCode > 0) {
            //1.16前的版本升级后,该开关默认允许缓存
            SettingHelper.getDefault().setCanCache(true);
        }

        //保存版本号
        try {
            // The current version is saved only after all comparisons, so the next launch compares
            // against it. Save errors are printed and swallowed so the splash continues.
            appVersionBean.setOldVersion(appVersionName);
            appVersionBean.saveAsync().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 后台清理缓存
     */
    private void clearCacheInBackground() {
        //清理缓存的线程池
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1,
                new BasicThreadFactory.Builder().namingPattern("clear-cache-pool-%d").daemon(true).build());
        // The executor uses a single daemon thread, so the cleanup never blocks the splash and
        // does not keep the process alive.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 启动app后清理一次缓存
                VideoCacheManager.getInstance().cleanCacheDirs();
            }
        });
    }

    /**
     * 请求全局配置
     */
    private void requestGlobalConfig() {
        // Each request gets a new callback holding only a weak reference to this presenter.
        SplashConfigCallback splashConfigCallback = new SplashConfigCallback(this);
        // Clears a delayed fetch left by an earlier call, so startSplash followed by the
        // device-init event leaves at most one delayed fetch queued.
        mainHandler.removeCallbacksAndMessages(null);
        String deviceInitInfo = Aiolos.getInstance().getDeviceInitInfo();
        // Without device-init info the fetch waits 3000 ms. If DeviceInitSuccessEvent arrives
        // sooner, it calls this method again, which cancels the wait and fetches at once once the
        // info is present.
        if (!TextUtils.isEmpty(deviceInitInfo)) {
            Logger.logTrace("AppConfig", "requestConfig " + "闪屏页有设备上报过的直接请求全局");
            fetchGlobalConfig(splashConfigCallback);
        } else {
            Logger.logTrace("AppConfig", "未上报过的等待超时3秒超时再请求");
            mainHandler.postDelayed(() -> fetchGlobalConfig(splashConfigCallback), 3000);
        }
    }

    private static void fetchGlobalConfig(SplashConfigCallback splashConfigCallback) {
        AppConfigManager.getInstance().load(splashConfigCallback);
    }

    /**
     * Success and failure both post the same preload, so icons from any valid column config are
     * cached whatever the outcome of this request.
     */
    public void onConfigSucceeded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                preloadColumnIcons();
            }
        });

    }

    public void onConfigFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                preloadColumnIcons();
            }
        });
    }

    private void preloadColumnIcons() {
        // 栏目配置可用时预加载栏目图标
        if (!ColumnConfigManager.getInstance().isColumnConfigValid()) {
            return;
        }
        if (BaseApplication.getContext() == null) {
            return;
        }
        List<ColumnConfigBean> columnConfigList = GlobalConfigManager.getInstance().getColumnConfigList();
        // Glide loads both the selected and the unselected icon of each column into its cache,
        // using the application context so no screen lifecycle is tied to the loads.
        for (ColumnConfigBean config : columnConfigList) {
            Glide.with(BaseApplication.getContext()).load(config.getColumUnSelectIcon()).preload();
            Glide.with(BaseApplication.getContext()).load(config.getColumSelectIcon()).preload();
        }
    }

    /**
     * 电话权限
     */
    private void requestPhonePermission() {
        PermissionHelper.getInstance().revokePermission(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 启动初始化任务
     */
    private void runStartupTasks() {
        onStartupPlaceholder();
        AlbumWatchTimeDbHelper.getInstance().deleteExpiredRecords();
        ParentCenterSpHelper.resumeTimeStopSetting();
    }


    private void onStartupPlaceholder() {

    }

    /**
     * A static class with a weak reference, so a config load that is still running does not keep a
     * destroyed presenter alive. If the presenter is gone, only its notification is skipped.
     */
    public static class SplashConfigCallback extends VideoCryptionConfigListener {
        WeakReference<SplashPresenter> presenterRef;

        public SplashConfigCallback(SplashPresenter splashPresenter) {
            presenterRef = new WeakReference<>(splashPresenter);
        }

        @Override
        protected void refreshVideoCryption() {
            Logger.logTrace("config", "splashPresenter successTaskProcess");

            //通知配置请求成功
            ConfigRefreshedEvent event = new ConfigRefreshedEvent();
            // Posted sticky so that subscribers registered after the config arrives still get the
            // refresh.
            EventBus.getDefault().postSticky(event);

            SplashPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onConfigSucceeded();
            }

            onRequestFinished();

            // The parent's handling runs last, after the event and the presenter notification.
            super.refreshVideoCryption();
        }

        public void onRequestFinished() {

        }


        @Override
        public void onError(String place) {
            Logger.logTrace("config", "splashPresenter onError");

            SplashPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onConfigFailed();
            }
            onRequestFinished();

            // As on success, the parent's error handling runs after the presenter and the finish
            // hook.
            super.onError(place);
        }

    }

}
