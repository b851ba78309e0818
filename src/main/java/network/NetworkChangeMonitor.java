/*
 * Watches system connectivity and relays network state changes to page listeners registered as
 * plain objects. initModule records the current network type in NetworkStatus and registers a
 * callback built by network.monitor.NetworkChangeMonitor with the ConnectivityManager. A listener
 * is admitted only if its class or direct superclass declares netWorkStateChangeCallback(int,
 * int), and the MonitorFilter on that method selects the types postNetState passes to it.
 * destroyModule unregisters the system callback and drops all listeners, after which register,
 * unregister and post do nothing.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import com.ralbetec.android.base.ModuleManager;

import app.monitor.MonitorFilter;
import app.network.NetworkStateCallback;
import app.network2.NetworkUtils2;
import app.reflect.MethodInvoker;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 网络状态变化监听
 */
public class NetworkChangeMonitor implements NetworkModule {

    /**
     * 网络方法错误
     */
    private static final String ERROR_INFO_REGISTER = "BBNetWorkChange#initMonitor register network change listener error.Build.VERSION >=26";
    /**
     * Messages for the exceptions Objects.requireNonNull throws in initNetworkMonitor.
     */
    private static final String ERROR_INFO_NET_WORK = "BBNetWorkChange#initMonitor register network change listener error.Build.VERSION > 21";
    private static final String ERROR_INFO_CONTEXT = "BBNetWorkChange#initMonitor#mContext is null";

    /**
     * 监听网络对象
     */
    private ConnectivityManager.NetworkCallback callback;

    /**
     * 网络监听实体类
     */
    private network.monitor.NetworkChangeMonitor monitor;
    /**
     * 注册监听器
     */
    private Map<Object, MethodInvoker> listenerMap;

    /**
     * Listeners are map keys, so their equals and hashCode decide what counts as a duplicate.
     */
    public NetworkChangeMonitor() {
        listenerMap = new ConcurrentHashMap<>();
    }

    /**
     * 创建不同类型的网络状态回调
     *
     * @param listener 网络回调监听
     * @return MethodInvoker
     */
    private MethodInvoker createCallbackInfo(Object listener) {
        if (listener == null) {
            return null;
        }
        NetworkStateCallback callback = null;
        // 监听对象不一定实现了回调接口
        try {
            // A listener not implementing NetworkStateCallback makes this cast throw, which is
            // caught; callback stays null and postNetState skips that listener although it is
            // stored.
            callback = (NetworkStateCallback) listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Method superMethod = null;
        Method currentMethod = null;
        Class currentClass = listener.getClass();
        // getDeclaredMethod sees only methods declared on that exact class, so the class and its
        // direct superclass are searched and deeper ancestors are not.
        if (currentClass.getSuperclass() != null) {
            try {
                superMethod = currentClass.getSuperclass().getDeclaredMethod(
                        "netWorkStateChangeCallback",
                        int.class, int.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        try {
            currentMethod = currentClass.getDeclaredMethod(
                    "netWorkStateChangeCallback",
                    int.class, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (currentMethod == null && superMethod == null) {
            return null;
        }

        // A method declared on the listener's own class wins over the superclass one.
        Method realMethod = currentMethod == null ? superMethod : currentMethod;
        if (realMethod != null) {
            MonitorFilter monitorFilter = realMethod
                    .getAnnotation(MonitorFilter.class);
            MethodInvoker methodInvoker = new MethodInvoker();
            if (monitorFilter != null) {
                // The annotation's values become the types postNetState matches against.
                methodInvoker.setOrder(monitorFilter.monitorFilter());
            }
            methodInvoker.setMethod(realMethod);
            methodInvoker.setReceiver(listener);
            methodInvoker.setListener(callback);
            return methodInvoker;
        }
        return null;
    }

    /**
     * 初始化网络监听
     */
    private void initNetworkMonitor(Context mContext) {
        Objects.requireNonNull(mContext, ERROR_INFO_CONTEXT);
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // From API 26 the callback follows the system default network; older versions register it
        // with a request built with no added criteria. Registration errors are printed, not
        // rethrown, so initModule returns normally even if no updates will arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            monitor = new network.monitor.NetworkChangeMonitor();
            callback = monitor.createNetworkCallback();
            Objects.requireNonNull(callback, ERROR_INFO_REGISTER);
            try {
                connectivityManager.registerDefaultNetworkCallback(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            monitor = new network.monitor.NetworkChangeMonitor();
            callback = monitor.createNetworkCallback();
            Objects.requireNonNull(callback, ERROR_INFO_NET_WORK);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();
            try {
                connectivityManager.registerNetworkCallback(request, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroyModule() {
        if (monitor != null) {
            this.monitor = null;
        }
        //反注册监听
        if (callback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ModuleManager.getAppContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(callback);
            callback = null;
        }
        // With the map set to null, later register, unregister and post calls return early.
        if (listenerMap != null) {
            listenerMap.clear();
            listenerMap = null;
        }
    }


    @Override
    public void initModule() {
        // The current type is stored before the system callback is registered.
        NetworkStatus.netType = NetworkUtils2.getCurrentNetworkType();
        initNetworkMonitor(ModuleManager.getAppContext());
    }

    @Override
    public void postNetState(int netType, int type) {

        if (listenerMap != null) {
            // Iterating a ConcurrentHashMap key set does not throw when listeners are added or
            // removed meanwhile.
            Set<Object> keys = listenerMap.keySet();
            if (keys != null) {

                for (Object key : keys) {
                    if (key == null || listenerMap == null) {
                        continue;
                    }
                    MethodInvoker methodInvoker = listenerMap.get(key);
                    if (methodInvoker == null) {
                        continue;
                    }
                    int[] order = methodInvoker.getOrder();
                    // The loop stops at the first filter equal to type, so each listener is called
                    // at most once per post. Example: filters {1, 3} with type 3 calls it once;
                    // type 2 skips it.
                    for (int filter : order) {
                        if (filter == type) {
                            NetworkStateCallback listener = methodInvoker.getListener();
                            if (listener != null) {
                                listener.netWorkStateChangeCallback(netType, type);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void registerPageNetWorkChangeListener(Object listener) {
        //先循环查找，有没有存在过，有的话就不在注册
        if (listener == null || listenerMap == null) {
            return;
        }
        // A listener already present is not scanned again; one without the callback method is
        // never stored.
        if (!listenerMap.containsKey(listener)) {
            MethodInvoker invoker = createCallbackInfo(listener);
            if (invoker != null) {
                listenerMap.put(listener, invoker);
            }
        }
    }

    @Override
    public void unregisterPageNetWorkChangeListener(Object listener) {
        if (listener == null || listenerMap == null) {
            return;
        }
        if (listenerMap.containsKey(listener)) {
            listenerMap.remove(listener);
        }
    }
}
