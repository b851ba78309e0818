/*
 * Runs the launch screen. onCreate first checks remaining memory and hands off to a low-memory
 * screen if modules should not start; otherwise it shows a privacy dialog or goes straight to
 * startSplash. startSplash registers on EventBus, styles the status bar, prepares an update file
 * and calls loadData, which starts the presenter on the UI thread and plays a splash sound. When
 * the sound completes or fails, control moves to MainActivity and this activity finishes. The
 * EventBus registration made in startSplash is removed in onDestroy.
 */
package com.ralbetec.jalnoren.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.modulebase.library.util.StatusBarUtil;
import com.ralbetec.android.mvp.lowmemory.ResidueMemoryActivity;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.util.ResidueMemoryUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.android.init.AnchorProjectUtil;
import com.ralbetec.jalnoren.android.init.GetTime;
import com.ralbetec.jalnoren.android.main.mvp.SplashPresenter;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.base.privacy.PrivacyDialogFragment;
import com.ralbetec.jalnoren.base.privacy.PrivacyDialogListener;
import com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player;

import app.analysis.PrivacyDialogReporter;
import app.belvilio.BelviLioStore;
import app.log2.Logger;
import app.update2.AppUpdateManager;
import app.util.ConfigWrapper;
import app.utils.DeviceRamUtils;
import login.LoginEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends FragmentActivity {

    /**
     * Accepting resumes the anchor-project helper before the splash starts. Declining clears
     * delayed privacy events and closes the activity without ever reaching MainActivity.
     */
    private void showPrivacyDialog() {
        PrivacyDialogFragment.newInstance(new PrivacyDialogListener() {
            @Override
            public void onClickOk() {
                AnchorProjectUtil.getInstance().resume();
                startSplash(isTaskRoot());
            }

            @Override
            public void onClickCancel() {
                PrivacyDialogReporter.DelayedEventReporter.clearDelayedEvents();
                finish();
            }
        }).show(getSupportFragmentManager());
    }

    private void startMainActivity() {
        // Calling finish right after the start keeps the splash off the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after super.finish turns off the exit animation on every path that finishes
        // this activity.
        overridePendingTransition(0, 0);
    }

    @GetTime
    protected void startSplash(boolean rootActivity) {
        Logger.logTrace("SplashActivity", " isTaskRoot = " + rootActivity);
        // EventBus throws if an already registered subscriber registers again, so the check guards
        // a second call to startSplash.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, com.ralbetec.android.ad.ui.library.R.color.black));
        Window window = getWindow();
        if (window != null) {
            // This runs after StatusBarUtil, so transparent is the status bar color the window
            // ends with.
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        AppUpdateManager.getInstance().createPreFile();

        loadData();
    }

    public void loadData() {
        BelviLioStore.resetBelviLio();
        
        // The presenter is posted to the UI thread, and the sound below starts without waiting for
        // it.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SplashPresenter().startSplash();
            }
        });

        // 播放开屏音效
        EventReporter.reportDebugData("SplashActivity", "开屏音效准备播放");
        // Both end callbacks call proceedToMain. Navigation therefore waits until the sound has
        // finished or failed, and nothing in this class navigates if neither callback fires.
        TipMp3Player.playIml("splash.mp3", new TipMp3Player.ICallback() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted() {
                proceedToMain(true);
                EventReporter.reportDebugData("SplashActivity", "开屏音效播放完成");
            }

            @Override
            public void onFailed() {
                proceedToMain(true);
                EventReporter.reportDebugData("SplashActivity", "开屏音效播放失败");
            }
        }, 0, true);
    }


    @GetTime
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Memory state is set up before the check below reads it.
        DeviceRamUtils.initResidueMemory();
        // When modules should not be initialised, the activity hands off to ResidueMemoryActivity
        // and returns, so neither the privacy step nor the splash runs.
        if (!ResidueMemoryUtils.getInstance().isNeedInitModule()) {
            startActivity(new Intent(this, ResidueMemoryActivity.class));
            finish();
            return;
        }
        try {
            if (BBPrivacy.getDefault().isNeedShowPrivacy()) {
                showPrivacyDialog();
            } else {
                startSplash(isTaskRoot());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("FakeSplash", " FakeSplashActivity CheckPrivacyNeedPop Crashed ");
            startSplash(isTaskRoot());
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        Logger.logWarning("LoginEvent receive");
        EventBus.getDefault().post(new ConfigWrapper(event));
    }

    private void proceedToMain(boolean isTaskRoot) {

        navigateToMain();
    }

    private void navigateToMain() {
        startMainActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because super.onKeyDown is not called, the Activity's default key handling, including
        // back-key tracking, is skipped for every key while the splash shows.
        return false;
    }
}
