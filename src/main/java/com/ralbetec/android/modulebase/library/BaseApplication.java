/*
 * Base Application that forwards static activity-stack helpers to ActivityTaskUtils and passes
 * memory-pressure events to the image loader. It also wraps selected lifecycle callbacks in
 * dynamic proxies. When a subclass returns class names from filterClassLifecycleList, callbacks
 * whose classes start with com.ralbetec or com.android are registered through a proxy. That proxy
 * drops seven per-activity lifecycle events for activities with exactly those names and forwards
 * everything else. proxyMap links each original callback to its proxy, so unregistering removes
 * the object the framework actually holds.
 */
package com.ralbetec.android.modulebase.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.ActivityTaskUtils;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;

import app.log2.Logger;

@SuppressLint("Registered")
public abstract class BaseApplication extends Application {
    /**
     * Keyed by System.identityHashCode of the original callback; it is created on the first
     * proxied registration and reset to null when its last entry is removed.
     */
    private ConcurrentHashMap<Integer, ActivityLifecycleCallbacks> proxyMap;

    
    public static void finishActivity(Activity activity){
        ActivityTaskUtils.getDefault().finishActivity(activity);
    }

    public static void finishAllActivity(Activity activity) {
        ActivityTaskUtils.getDefault().finishAllActivity(activity);
    }
    
    /**
     * Calls stop() through reflection on the static INSTANCE of the finalizer watchdog daemon; any
     * failure, such as a missing class or member, is caught and printed, and nothing is stopped.
     */
    public void fixTimeoutExceptions() {
        try {

            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            // stop is declared on the watchdog's superclass, so it is looked up there rather than
            // on the class itself.
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);

            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);

            method.invoke(field.get(null));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoaderManager.getInstance().onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoaderManager.getInstance().onTrimMemory(this, level);
    }

    /**
     * 以动态代理包装生命周期回调，拦截 filterClassLifecycleList() 中页面的生命周期回调
     */
    @Override
    public final void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (callback == null)
            return;
        String callbackClassName = callback.getClass().getName();
        // Only callbacks whose class name starts with one of these two prefixes can be proxied;
        // all others, including nested classes of other packages, register unchanged.
        if (TextUtils.isEmpty(callbackClassName) || (!callbackClassName.startsWith("com.ralbetec") && !callbackClassName.startsWith("com.android"))) {
            super.registerActivityLifecycleCallbacks(callback);
            return;
        }
        // 快速过滤
        if (filterClassLifecycleList() == null || filterClassLifecycleList().length <= 0) {
            super.registerActivityLifecycleCallbacks(callback);
            return;
        }

        // getInterfaces lists only interfaces declared directly on the callback's class. A
        // callback whose superclass implements ActivityLifecycleCallbacks yields an empty array,
        // so the interface itself is used instead.
        Class<?>[] interfaces = callback.getClass().getInterfaces();
        if (interfaces == null || interfaces.length <= 0) {
            try {
                interfaces = new Class[]{Class.forName("android.app.Application$ActivityLifecycleCallbacks")};
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (interfaces == null) {
            super.registerActivityLifecycleCallbacks(callback);
            return;
        }
        try {
            // 每个接口都须是或继承 ActivityLifecycleCallbacks 才可代理
            boolean supported = false;
            // Despite its name, supported turns true as soon as one interface is neither
            // ActivityLifecycleCallbacks nor directly extends it, and such a callback is
            // registered unproxied. Example: a class implementing ActivityLifecycleCallbacks and
            // Runnable reaches Runnable, sets the flag and is registered as is.
            for (Class<?> inter : interfaces) {
                boolean isAuto = false;
                if (inter != null) {
                    Class<?>[] interInters = inter.getInterfaces();
                    if (interInters != null && interInters.length > 0) {
                        for (Class<?> interInter : interInters) {
                            if (interInter == null)
                                continue;
                            if (interInter.getName().equalsIgnoreCase("android.app.Application$ActivityLifecycleCallbacks")) {
                                isAuto = true;
                                break;
                            }
                        }
                    } else {
                        if (inter.getName().equalsIgnoreCase("android.app.Application$ActivityLifecycleCallbacks")) {
                            isAuto = true;
                        }
                    }
                }
                if (!isAuto) {
                    supported = true;
                    break;
                }
            }
            if (supported) {
                // 不支持代理，直接注册生命周期
                super.registerActivityLifecycleCallbacks(callback);
                return;
            }
            // 代理实现
            if (proxyMap == null) {
                proxyMap = new ConcurrentHashMap<>();
            }
            ActivityLifecycleCallbacks object = null;
            // Reusing the stored proxy means registering the same callback twice registers the
            // same proxy twice.
            int id = System.identityHashCode(callback);
            if (proxyMap != null && proxyMap.containsKey(id)) {
                object = proxyMap.get(id);
            }
            if (object == null) {
                // The handler captures the filter list now, so later results of
                // filterClassLifecycleList do not affect this proxy.
                object = (ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                        callback.getClass().getClassLoader(),
                        interfaces,
                        new MyInvocationHandler(callback, filterClassLifecycleList())
                );
                if (proxyMap != null && !proxyMap.containsKey(id)) {
                    proxyMap.put(id, object);
                }
            }

            super.registerActivityLifecycleCallbacks(object);

        } catch (Exception e) {
            // Any reflection or proxy failure falls back to plain registration, so the callback
            // still receives events.
            e.printStackTrace();
            super.registerActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // A proxied callback is unregistered through its stored proxy; anything else, including
        // callbacks that were never proxied, is unregistered directly.
        if (callback != null) {
            int id = System.identityHashCode(callback);
            if (proxyMap != null && proxyMap.containsKey(id)) {
                ActivityLifecycleCallbacks object = proxyMap.remove(id);
                if (proxyMap.isEmpty()) {
                    proxyMap = null;
                }
                if (object != null) {
                    super.unregisterActivityLifecycleCallbacks(object);
                    return;
                }
            }
        }
        super.unregisterActivityLifecycleCallbacks(callback);

    }

    /**
     * 我们需要过滤的类
     */
    public String[] filterClassLifecycleList() {
        return null;
    }


    /**
     * 拦截过滤列表中页面的生命周期回调，其余调用转发给原回调
     */
    private static class MyInvocationHandler implements InvocationHandler {
        private ActivityLifecycleCallbacks callback;
        private String[] filterClassLifecycleList;

        public MyInvocationHandler(ActivityLifecycleCallbacks callback, String[] filterClassLifecycleList) {
            this.filterClassLifecycleList = filterClassLifecycleList;
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only calls whose first argument is an Activity can be intercepted; Object methods
            // such as hashCode arrive with no arguments and go straight to the callback.
            if (args != null && args.length > 0 && args[0] instanceof Activity &&
                    filterClassLifecycleList != null && filterClassLifecycleList.length > 0) {
                Activity currentActivity = (Activity) args[0];
                for (String className : filterClassLifecycleList) {
                    // 命中过滤列表的页面，拦截其生命周期回调
                    if (currentActivity.getClass().getName().equals(className)) {
                        String name = method.getName();
                        if (name.equals("onActivityCreated") || name.equals("onActivityStarted") || name.equals("onActivityResumed") || name.equals("onActivityPaused")
                                || name.equals("onActivityStopped") || name.equals("onActivitySaveInstanceState") || name.equals("onActivityDestroyed")) {
                            Logger.logDebug("FakeSplashTAG", "拦截页面： " + className + "， 方法：" + name);
                            // Null is a valid result because each of these callback methods
                            // returns void.
                            return null;
                        }
                    }
                }
            }
            // Exceptions thrown by the callback arrive wrapped in InvocationTargetException, which
            // the proxy then rethrows as UndeclaredThrowableException.
            return method.invoke(callback, args);
        }
    }


    public static void finishActivity(Class<?> cls){
        ActivityTaskUtils.getDefault().finishActivity(cls);
    }
    
    public static void finishAllActivity() {
        ActivityTaskUtils.getDefault().finishAllActivity();
    }

    /**
     * 当前栈顶的activity
     */
    public static Activity currentActivity() {
        return ActivityTaskUtils.getDefault().currentActivity();
    }

    public static Activity findActivity(Class<?> cls) {
        return ActivityTaskUtils.getDefault().findActivity(cls);
    }
    
    public static void finishCurrentActivity() {
        ActivityTaskUtils.getDefault().finishCurrentActivity();
    }

    /**
     * Returns the context held by ModuleManager, not necessarily this instance.
     */
    public static Context getContext() {
        return ModuleManager.getAppContext();
    }

    public Activity getTopActivity() {
        return ActivityTaskUtils.getDefault().getTopActivity();
    }

    public static Activity getLastActivity() {
        return ActivityTaskUtils.getDefault().getLastActivity();
    }

    public String getTopActivityName() {
        return ActivityTaskUtils.getDefault().getTopActivityName();
    }

    public static int getStackNumber() {
        return ActivityTaskUtils.getDefault().getStackNumber();
    }
    
    public static void killAllProcess() {
        AppUtils.killAllProcess(ModuleManager.getAppContext());
    }


}
