/*
 * Singleton module that registers itself with ModuleManager as "network_change" and passes
 * listener registration and state posts on to a lazily created NetworkChangeMonitor. getInstance
 * must run before initModule, which builds the monitor, initialises it and registers the
 * singleton. Until then the forwarding methods do nothing, because mImpl is null. destroyModule,
 * also reached through release, tears down the monitor and clears both static fields, so the next
 * getInstance builds a new wrapper.
 */
package com.ralbetec.android.networkchange;

import android.content.Context;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleImplFactory;
import com.ralbetec.android.base.DuplicateModuleException;
import com.ralbetec.android.base.ModuleManager;

import network.NetworkChangeMonitor;
import network.NetworkModule;

public class BBNetWorkChange extends BaseModule implements NetworkModule {

    private static volatile BBNetWorkChange instance;
    private static volatile NetworkModule mImpl;

    /**
     * Double-checked locking: the volatile field makes the finished instance visible to other
     * threads, and the lock keeps two threads from each building one.
     */
    public static BBNetWorkChange getInstance(Context context) {
        if (instance == null) {
            synchronized (BBNetWorkChange.class) {
                if (instance == null) {
                    instance = new BBNetWorkChange(context);
                }
            }
        }

        return instance;
    }

    private BBNetWorkChange(Context context) {
        super(context);

    }

    /**
     * Reuses an existing monitor, so a repeated initModule does not replace the current one.
     */
    private NetworkModule initImpl() {
        if (mImpl != null) {
            return mImpl;
        }
        mImpl = new NetworkChangeMonitor();
        return mImpl;
    }

    @Override
    public String getModuleName() {
        return "network_change";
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
        }

        return null;
    }

    @Override
    public void release() {
        destroyModule();
    }

    @Override
    public void destroyModule() {
        if (mImpl != null) {
            mImpl.destroyModule();
            mImpl = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public Object getIModuleImpl() {
        return ModuleImplFactory.createModuleImpl(this);
    }

    @Override
    public void initModule() {
        mImpl = initImpl();
        mImpl.initModule();
        try {
            // A duplicate registration surfaces as an exception that is only printed, so
            // initModule still returns normally.
            ModuleManager.addModule("network_change", instance);
        } catch (DuplicateModuleException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setDebug(boolean isDebug) {
        // Writes through the static instance, so getInstance must have run first.
        instance.isDebug = isDebug;
    }

    @Override
    public void registerPageNetWorkChangeListener(Object liteners) {
        // Calls made before initModule or after destroyModule are dropped without notice.
        if (mImpl != null) {
            mImpl.registerPageNetWorkChangeListener(liteners);
        }
    }

    @Override
    public void unregisterPageNetWorkChangeListener(Object liteners) {
        if (mImpl != null) {
            mImpl.unregisterPageNetWorkChangeListener(liteners);
        }
    }

    @Override
    public void postNetState(int oldState, int tempState) {
        if (mImpl != null) {
            mImpl.postNetState(oldState, tempState);
        }
    }
}
