/*
 * Keeps three on/off switches, for page tracking, crashes and ANRs, both in memory and in
 * preferences stored through SpUtils. init loads the stored values, which default to off.
 * fetchSwitches posts the app key, SDK version and channel as JSON compressed with GzipCodec, then
 * writes each switch back from the response. A response field equal to "1" turns its switch on,
 * and any other value turns it off. PageTracker checks isPageTrackingEnabled before writing its
 * cache.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.network.HttpClient;
import com.jalnoren.aiolos.util.GzipCodec;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.util.SpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:开关管理类
 */
public class SwitchManager {

    /**
     * This is set while a fetch is in flight and cleared when it completes or fails, so
     * overlapping fetches return at once.
     */
    private volatile boolean requesting;
    private Context context;
    private String appKey;

    public SwitchConfig getConfig() {
        return config;
    }

    private SwitchConfig config;



    /**
     * Uses the context and app key saved by init and swallows any exception, so it relies on init
     * having run.
     */
    public void refreshSwitches() {
        try {
            fetchSwitches(context, appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Debug mode forces page tracking on. Without a config, as before init, it is off.
     */
    public boolean isPageTrackingEnabled() {
        if (AiolosConfig.getInstance().isDebug()) {
            return true;
        }
        if (getConfig() == null) {
            return false;
        }
        return getConfig().pageTrackingSwitch;
    }

    /**
     * 开关的部分
     */

    private static final SwitchManager instance = new SwitchManager();

    private SwitchManager() {
    }

    public void init(Context context, String appKey, String channelId) {
        try {
            // Builds the config from stored preferences before saving the context and key. An
            // exception is printed and leaves the earlier values in place.
            config = new SwitchConfig(context);
            this.appKey = appKey;
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the three switches. The constructor reads the stored values with false as the default,
     * and fetchSwitches updates the fields in place.
     */
    public static class SwitchConfig {
        public boolean pageTrackingSwitch;
        public boolean crashSwitch;
        public boolean anrSwitch;

        public SwitchConfig(Context context) {
            pageTrackingSwitch = SpUtils.getBoolean(context, "SwitchBean_pageTrackingSwitch", false);
            crashSwitch = SpUtils.getBoolean(context, "SwitchBean_crashSwitch", false);
            anrSwitch = SpUtils.getBoolean(context, "SwitchBean_anrSwitch", false);
        }
    }

    /**
     * 描述：从服务器拉取开关配置，并写入本地
     */
    public void fetchSwitches(final Context context, String appKey) {
        // While a fetch is in flight, this call returns without sending; either callback clears
        // the flag.
        if (requesting) {
            return;
        }
        requesting = true;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("app_key", appKey);
            parameter.put("version", AiolosConfig.version);
            parameter.put("dvt", AiolosConfig.channel);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        Map<String, String> data = new HashMap<>();
        data.put("data", GzipCodec.compressToBase64(parameter.toString()));

        HttpClient.getInstance().post("https://switch.sdk.example", data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request leaves every switch as it was.
                requesting = false;
            }

            @Override
            public void onResponse(Call call, Response response) {
                requesting = false;
                // Only a successful HTTP response changes switches; any other response only clears
                // the in-flight flag.
                if (response != null && response.isSuccessful()) {
                    try {
                        final String responseStr = response.body().string();
                        Logger.infoWithTag("【开关】:", "responseStr:" + responseStr);
                        JSONObject rootObj = new JSONObject(responseStr);
                        // Page tracking follows the status field, crash reporting follows
                        // crash_switch, and ANR reporting follows anrSwitch. Each value is set in
                        // memory and then stored.
                        if ("1".equals(rootObj.optString("status"))) {
                            config.pageTrackingSwitch = true;
                            SpUtils.putBoolean(context, "SwitchBean_pageTrackingSwitch", true);
                        } else {
                            config.pageTrackingSwitch = false;
                            SpUtils.putBoolean(context, "SwitchBean_pageTrackingSwitch", false);
                        }
                        if ("1".equals(rootObj.optString("crash_switch"))) {
                            config.crashSwitch = true;
                            SpUtils.putBoolean(context, "SwitchBean_crashSwitch", true);
                        } else {
                            config.crashSwitch = false;
                            SpUtils.putBoolean(context, "SwitchBean_crashSwitch", false);
                        }
                        if ("1".equals(rootObj.optString("anrSwitch"))) {
                            config.anrSwitch = true;
                            SpUtils.putBoolean(context, "SwitchBean_anrSwitch", true);
                        } else {
                            config.anrSwitch = false;
                            SpUtils.putBoolean(context, "SwitchBean_anrSwitch", false);
                        }
                    } catch (Exception e) {
                        // A read or parse error is only logged; switches already updated before
                        // the error keep their new values.
                        e.printStackTrace();
                        Logger.infoWithTag("【开关】:", "请求异常");
                    }
                }
            }
        }, "111000");
    }



    public static synchronized SwitchManager getInstance() {
        return instance;
    }

    // 将受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
