/*
 * Implements the crash-reporter service on the Bugly CrashReport and BuglyLog APIs. init builds a
 * user strategy from the options and the app's package data, starts crash reporting, and records
 * the debug flag that gates every log method, so log calls made before init are dropped. Reports,
 * user id and user data go straight to CrashReport.
 */
package com.ralbetec.android.bugly;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ralbetec.android.base.ModuleManager;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import app.log2.Logger;

import java.util.Map;

public class BuglyImpl implements BuglyService {

    /**
     * Copied from the options in init; while it is false, the v, d, i, w and e methods send
     * nothing.
     */
    private boolean debugEnabled = false;

    /**
     * Any failure of the package lookup gives an empty string, which init then passes to the
     * strategy as the app version.
     */
    private String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void putUserData(String key, String value) {
        CrashReport.putUserData(ModuleManager.getAppContext(), key, value);
        Logger.logDebug("BugImpl", "putUserData : " + key + " = " + value);
    }

    @Override
    public void reportExceptionMessage(String name, Map<String, String> values) {
        // This overload fixes the category id at 5, the crash type at "default" and the message as
        // empty; the five-argument overload lets the caller choose them.
        CrashReport.postException(5, name, "default", "", values);
    }

    @Override
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
        Logger.logDebug("BugImpl", "setUserId = " + userId);
    }

    @Override
    public void v(String tag, String content) {
        if (debugEnabled) {
            BuglyLog.v(tag, content);
        }
    }

    @Override
    public void w(String tag, String content) {
        if (debugEnabled) {
            BuglyLog.w(tag, content);
        }
    }

    @Override
    public void reportExceptionMessage(int id, String name, String crashType, String errorMessage,
                                       Map<String, String> extIfno) {
        CrashReport.postException(id, name, crashType, errorMessage, extIfno);
    }

    @Override
    public void destroy() {
        CrashReport.closeBugly();
    }

    @Override
    public void reportException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    @Override
    public void testCrash() {
        CrashReport.testJavaCrash();
    }

    @Override
    public void d(String tag, String content) {
        if (debugEnabled) {
            BuglyLog.d(tag, content);
        }
    }

    @Override
    public void e(String tag, String content) {
        if (debugEnabled) {
            BuglyLog.e(tag, content);
        }
    }

    @Override
    public void i(String tag, String content) {
        if (debugEnabled) {
            BuglyLog.i(tag, content);
        }
    }

    @Override
    public void init(Context context, BBBugger.BuglyOptions option) {
        // A null context makes init a silent no-op: crash reporting is not started and logging
        // stays off.
        if (context == null) {
            return;
        }
        // The application context is used for both the strategy and CrashReport, so no activity
        // context is held.
        context = context.getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setDeviceModel(Build.MODEL);
        strategy.setAppChannel(option.channel);
        strategy.setAppVersion(getAppVersion(context));
        strategy.setAppPackageName(context.getPackageName());
        strategy.setUploadProcess(option.uploadProcess);

        strategy.setCrashHandleCallback(option.crashCallback);

        // bugly设置一下debug模式
        debugEnabled = option.debugMode;
        // When called through BBBugger.init, option.debugMode has already been forced false if the
        // module is not in debug.
        CrashReport.initCrashReport(context, option.appId, option.debugMode, strategy);
    }
}
