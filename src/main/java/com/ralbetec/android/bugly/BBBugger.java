/*
 * Fronts a crash-reporting backend with a process-wide singleton that forwards logging, user data
 * and exception reports to one service implementation. init chooses the backend: one registered
 * earlier, or the Bugly one for platform 0 or 1. It then adjusts the options from the module's
 * debug flag and host channel, starts the backend, and registers this module with ModuleManager
 * under "bugly". The backend and the initialised flag are static and shared, and every forwarding
 * call is silently dropped until init succeeds and again after release. registBugImpl has an
 * effect only when called before init.
 */
package com.ralbetec.android.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.DuplicateModuleException;
import com.ralbetec.android.base.ModuleImplFactory;
import com.ralbetec.android.base.ModuleManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class BBBugger extends BaseModule implements BuglyService {
    /**
     * initImpl creates a backend only for SUPPORT_BUG_BUGLY or the default 0, so SUPPORT_BUG_YOUM
     * gives no backend unless one was registered.
     */
    public static final int SUPPORT_BUG_BUGLY = 1;
    public static final int SUPPORT_BUG_YOUM = 2;
    /**
     * 是否已经初始化
     */
    private static volatile boolean hasInit;
    private static volatile BBBugger instance;
    private static volatile BuglyService mImpl;

    /**
     * Double-checked locking on the volatile field: only the first caller's context, debug flag
     * and channel are used, and later arguments are ignored.
     */
    public static BBBugger getInstance(Context context, boolean isDebug, String hostChannel) {
        if (instance == null) {
            synchronized (BBBugger.class) {
                if (instance == null) {
                    instance = new BBBugger(context, isDebug, hostChannel);
                }
            }
        }
        return instance;
    }

    /**
     * An existing backend is always kept, so a backend from registBugImpl wins over the platform
     * value.
     */
    private static BuglyService initImpl(int platform) {
        if (mImpl != null) {
            return mImpl;
        }
        if (platform == SUPPORT_BUG_BUGLY || platform == 0) {
            mImpl = new BuglyImpl();
        }
        return mImpl;
    }

    @Override
    public void d(String tag, String content) {
        if (hasInit) {
            mImpl.d(tag, content);
        }
    }

    @Override
    public void e(String tag, String content) {
        if (hasInit) {
            mImpl.e(tag, content);
        }
    }

    @Override
    public void i(String tag, String content) {
        if (hasInit) {
            mImpl.i(tag, content);
        }
    }

    @Override
    public void init(Context context, BuglyOptions option) {
        // When initImpl yields no backend, init returns with hasInit still false, and every later
        // call keeps being ignored.
        if (!hasInit) {
            mImpl = BBBugger.initImpl(option.platform);
            if (mImpl == null) {
                return;
            }
            // The caller's options object is changed: a non-debug module forces debug mode off,
            // and a non-empty host channel replaces the channel the options carried.
            if (!isDebug) {
                option.setDebugMode(false);
            }
            if (!TextUtils.isEmpty(mHostChannel)) {
                option.setChannel(mHostChannel);
            }
            mImpl.init(context, option);
            try {
                // A duplicate registration is only printed, and initialisation still counts as
                // done.
                ModuleManager.addModule(getModuleName(), instance);
            } catch (DuplicateModuleException e) {
                e.printStackTrace();
            }
            hasInit = true;
        }
    }

    @Override
    public void putUserData(String key, String value) {
        if (!hasInit) {
            return;
        }
        mImpl.putUserData(key, value);
    }

    /**
     * Ignored after init; a backend set here is used by the next init whatever platform the
     * options name.
     */
    public void registBugImpl(BuglyService impl) {
        if (hasInit) {
            return;
        }
        mImpl = impl;
    }

    @Override
    public void release() {
        // Destroys and drops the backend and clears the flag, so a later init starts over and,
        // with nothing registered, creates a new backend from the platform value.
        if (!hasInit) {
            return;
        }
        mImpl.destroy();
        mImpl = null;
        hasInit = false;
    }

    @Override
    public void reportException(Throwable e) {
        if (!hasInit) {
            return;
        }
        mImpl.reportException(e);
    }

    @Override
    public void reportExceptionMessage(String name, Map<String, String> map) {
        if (!hasInit) {
            return;
        }
        mImpl.reportExceptionMessage(name, map);
    }

    @Override
    public void setUserId(String id) {
        if (!hasInit) {
            return;
        }
        mImpl.setUserId(id);
    }

    @Override
    public void testCrash() {
        if (!hasInit) {
            return;
        }
        mImpl.testCrash();
    }

    @Override
    public void v(String tag, String content) {
        if (hasInit) {
            mImpl.v(tag, content);
        }
    }

    @Override
    public void w(String tag, String content) {
        if (hasInit) {
            mImpl.w(tag, content);
        }
    }

    @Override
    public void reportExceptionMessage(int id, String name, String crashType, String errorMessage,
                                       Map<String, String> extIfno) {
        if (!hasInit) {
            return;
        }
        mImpl.reportExceptionMessage(id, name, crashType, errorMessage, extIfno);
    }

    private BBBugger(Context context, boolean isDebug, String hostChannel) {
        super(context, isDebug, hostChannel);
    }

    @Override
    public void destroy() {
        this.release();
    }

    @Override
    public String getModuleName() {
        return "bugly";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    @Override
    public String desc() {
        if (isDebug) {
            return "";
        } else {
            return null;
        }
    }

    @Override
    public Object getIModuleImpl() {
        return ModuleImplFactory.createModuleImpl(this);
    }

    public static final class BuglyOptions {
        String appId;
        String channel;
        boolean uploadProcess;
        boolean debugMode;
        CrashReport.CrashHandleCallback crashCallback;
        int platform;

        /**
         * setAppId rejects a null or empty id with NullPointerException; the other setters accept
         * any value, and platform defaults to 0, which initImpl treats as Bugly.
         */
        private String validateAppId(String appId) {
            if (TextUtils.isEmpty(appId)) {
                throw new NullPointerException("appId == null");
            }
            return appId;
        }

        public BuglyOptions setAppId(String appId) {
            this.appId = validateAppId(appId);
            return this;
        }

        public BuglyOptions setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public BuglyOptions setCrashCallback(CrashReport.CrashHandleCallback callback) {
            this.crashCallback = callback;
            return this;
        }

        public BuglyOptions setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public BuglyOptions setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public BuglyOptions setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }
}
