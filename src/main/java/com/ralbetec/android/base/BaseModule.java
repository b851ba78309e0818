/*
 * Abstract base for pluggable modules that stores the application context, a debug flag and a host
 * channel for subclasses to read. The four-argument constructor holds the shared setup, and the
 * shorter ones pass false and an empty channel by default. Subclasses supply the name, version,
 * description, dependency list and release logic. getIModuleImpl gives ModuleManager lookups the
 * module's capability object. toString builds a summary from these values.
 */
package com.ralbetec.android.base;

import android.content.Context;

import java.util.Arrays;

public abstract class BaseModule<T> implements ServiceModule<T> {
    protected boolean isDebug;
    protected String mHostChannel;
    protected T module;


    protected Context mContext;

    public BaseModule(Context context) {
        this(context, false, "");
    }

    public BaseModule(Context context, boolean isDebug) {
        this(context, isDebug, "");
    }

    public BaseModule(Context context, String hostChannel) {
        this(context, false, hostChannel);
    }

    public BaseModule(Context context, boolean isDebug, String hostChannel) {
        // Stores the application context rather than the one passed in, so holding the module does
        // not pin an Activity; a null context throws NullPointerException here.
        mContext = context.getApplicationContext();
        this.isDebug = isDebug;
        mHostChannel = hostChannel;
    }



    /**
     * @return 模块名称
     */
    public abstract String getModuleName();

    /**
     * @return 模块版本
     */
    public abstract int getModuleVersion();



    /**
     * @return true, 模块为 debug 模式
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 设置模块是否为 debug 模式
     */
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * @return 获取 host 渠道
     */
    public String getHostChannel() {
        return mHostChannel;
    }

    public void setHostChannel(String hostChannel) {
        this.mHostChannel = hostChannel;
    }

    /**
     * @return true 代表必须实现
     */
    public boolean isNecessary() {
        // Defaults to optional; a subclass overrides this to report itself as required.
        return false;
    }

    /**
     * @return desc
     */
    public abstract String desc();

    /**
     * 返回每个模块私有的能力接口
     */
    @Override
    public T getIModuleImpl() {
        // ModuleImplFactory hands back this module itself, so the unchecked cast holds only when
        // the subclass also implements T; otherwise callers hit ClassCastException where they use
        // the result.
        return (T) ModuleImplFactory.createModuleImpl(this);
    }


    /**
     * @return 依赖的 BBModuleManager 中的其他模块的ID
     */
    @Override
    public abstract String[] listDependencies();

    @Override
    public String toString() {
        // Calls every abstract getter plus listDependencies, so each must work before this runs;
        // Arrays.toString prints "null" when no dependency array is given.
        return "Module{" +
                ", name=" + getModuleName()+
                ", version=" + getModuleVersion() +
                ", mHostChannel='" + getHostChannel() +
                ", isDebug=" + isDebug()+
                ", desc=" + desc() + '\n' +
                ", dep=" + Arrays.toString(listDependencies()) +
                '}';
    }

    /**
     * 释放接口的所有资源
     */
    public abstract void release();

}
