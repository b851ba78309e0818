/*
 * Lazily created singleton that starts the global config request through a CallbackList. load
 * stores the caller's ConfigCallback, builds one SimpleCallback on first use, registers it only
 * while the list is empty and then dispatches the list. When the callback runs it logs, sets
 * configLoaded, passes the current listener to ConfigManager.requestConfig and then clears the
 * listener.
 */
package app.config;

import android.text.TextUtils;

import app.log2.Logger;

import app.module.ConfigCallback;
import app.module.ConfigManager;

import com.jalnoren.aiolos.Aiolos;

import callback.Callback2;
import callback.CallbackList;
import callback.SimpleCallback;

import org.apache.commons.collections4.CollectionUtils;

public class AppConfigManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AppConfigManager instance;

    private final CallbackList helper = new CallbackList();


    private Callback2 requestCallback;
    private boolean configLoaded;

    private ConfigCallback listener;


    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }



    public void load(ConfigCallback callback) {
        listener = callback;
        if (requestCallback == null) {
            requestCallback = new SimpleCallback() {
                @Override
                public void invoke () {
                    Logger.logTrace("AppConfig", "开始请求全局配置，此时设备信息是否为空:" + TextUtils.isEmpty(Aiolos.getInstance().getDeviceInitInfo()));
                    configLoaded = true;

                    ConfigManager.requestConfig(listener);

                    // The listener is cleared right after the request call, so a later load must
                    // supply its callback again.
                    release();

                }
            };
        }

        // 回调未注册时先注册，再分发
        if (CollectionUtils.isEmpty(helper.callbacks)) {

            helper.add(requestCallback).dispatch();
        } else {

            helper.dispatch();
        }
    }


    public void release() {
        listener = null;
    }
}
