/*
 * Lazily creates one BBLogger module and keeps the active LogImpl in a static field that every
 * caller shares. init chooses or reuses that implementation, initialises it with a log folder name
 * and registers the instance with ModuleManager. registLogImpl installs an implementation only
 * while none is set, and release clears it so the next init builds a new one.
 */
package com.ralbetec.android.log;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.DuplicateModuleException;
import com.ralbetec.android.base.ModuleManager;

import logimpl.DefaultLogImpl;
import logimpl.LogImpl;

import app.config3.LogPrinter;

public class BBLogger extends BaseModule<LogPrinter> {
    private static volatile LogImpl mImpl;
    private static volatile BBLogger instance ;
    public static final int SUPPORT_LOG_KLOG = 1;
    /**
     * Double-checked locking on the volatile field; only the first call's context and isDebug are
     * used, and later arguments are ignored.
     */
    public static BBLogger getInstance(Context context, boolean isDebug) {
        if(instance == null) {
            synchronized (BBLogger.class) {
                if (instance == null) {
                    instance = new BBLogger(context, isDebug);
                }
            }
        }
        return instance;
    }

    /**
     * An existing implementation is kept as is; otherwise only types 0 and 1 create a
     * DefaultLogImpl, and any other type leaves mImpl null.
     */
    private static   LogImpl initImpl(int logType) {
if (mImpl != null){
    return mImpl;
}
        if(logType == SUPPORT_LOG_KLOG || logType == 0) {
            mImpl = new DefaultLogImpl();
        }
        return mImpl;

    }

    /**
     * @param sonDir 日志子文件夹名字，为空时使用 "bblog"
     */
    public void init( int logType ,boolean debug,String sonDir) {
        // logType must be 0 or 1 unless an implementation was registered first, because mImpl is
        // used on the next line.
        initImpl(logType);
        if (TextUtils.isEmpty(sonDir)){
            mImpl.init(logType, debug,"bblog");
        }else{
            mImpl.init(logType, debug,sonDir);
        }

        try {
            // A repeated init throws DuplicateModuleException, which is only printed, so the
            // re-initialised implementation still applies.
            ModuleManager.addModule(getModuleName(), instance);
        } catch (DuplicateModuleException e) {
            e.printStackTrace();
        }
    }

    public void registLogImpl (LogImpl logImpl) {
        if (mImpl == null && logImpl != null) {
            mImpl = logImpl;
        }
    }

    public void release() {
        if(mImpl == null) {
            return;
        }

        mImpl = null;
    }


    public LogPrinter getIModuleImpl() {
        return mImpl;
    }


    private BBLogger(Context context, boolean isDebug) {
        super(context, isDebug);

    }

    @Override
    public String desc() {
        String desc = null;
        if(isDebug) {
            desc = "";
        }

        return desc;
    }

    @Override
    public String getModuleName() {
        return "log";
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
    public void setDebug(boolean isDebug) {
        super.setDebug(isDebug);
    }
}
