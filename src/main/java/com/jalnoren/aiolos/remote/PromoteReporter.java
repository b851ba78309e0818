/*
 * Sends the init report: the device bean, a session, the account, the channel and the app version.
 * It adds the stored promotion info only while that info exists and has not yet been accepted. The
 * request is posted as JSON and the reply handled on OkHttp's worker thread. On success it caches
 * the reply data through CacheStore and stores the register and report times. It marks the
 * promotion info as sent when it was included, then posts a sticky DeviceInitSuccessEvent.
 */
package com.jalnoren.aiolos.remote;

import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.analytics.DeviceInfoBuilder;
import com.jalnoren.aiolos.analytics.InitManager;
import com.jalnoren.aiolos.data.CacheStore;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.jalnoren.aiolos.util.ApiUrls;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.util.SpUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import event.DeviceInitSuccessEvent;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The init report: registers the device (with its promotion info, while that has not been sent)
 * and keeps the init data the server answers with, which the app waits for before it loads its
 * config.
 */
public class PromoteReporter {

    /**
     * Promotion info is stored and has not been reported yet.
     */
    public boolean isPromoteEnabled() {
        // Both must hold: promotion info is stored, and InitManager's flag says it has not been
        // accepted yet.
        return !TextUtils.isEmpty(SpUtils.getString("HUAWEI_PROMOTE_INFO", ""))
                && !InitManager.getInstance().isHuaweiPromoteSet();
    }

    public void requestInitAgain() {
        // Re-sends the init report with the session that InitManager's active-time manager holds
        // now.
        report(InitManager.getInstance().getUserActiveManager().getCurrentBean());
    }

    /**
     * A reply with resultCode "0" and data stores the data as the init cache (its deviceRegister
     * as the register time), the day as reported, and posts DeviceInitSuccessEvent.
     */
    public void report(UserActiveBean session) {
        // Decided once per call, so the reply marks the promotion info as set only if this request
        // carried it.
        final boolean withPromote = isPromoteEnabled();
        Map<String, Object> body = new HashMap<>();
        body.put("dev", DeviceInfoBuilder.getInstance().createDevBean());
        body.put("session", session);
        body.put("accountId", AiolosConfig.accountId);
        body.put("channel", AiolosConfig.channel);
        body.put("appVersion", AiolosConfig.appVersion);
        if (withPromote) {
            // Sent as the stored string, not as a nested object.
            body.put("promote", SpUtils.getString("HUAWEI_PROMOTE_INFO", ""));
        }
        HttpClient.getInstance().postJson(ApiUrls.getInitUrl(), new Gson().toJson(body), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("【TJINIT】:初始化报道失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    JSONObject json = HttpClient.getInstance().parseResponse("【TJINIT】初始化报道:", response);
                    JSONObject data = json.optJSONObject("data");
                    // Both a "0" resultCode and a data object are required; otherwise nothing is
                    // cached and no event is posted.
                    if (!"0".equals(json.optString("resultCode")) || data == null) {
                        return;
                    }
                    // Saved as a JSON string, which CacheStore.getInitData hands back and
                    // ActiveReporter sends as initData.
                    CacheStore.getInstance().saveCache(data.toString());
                    // optLong gives 0 when the field is missing or not numeric, so only a positive
                    // register time replaces the stored one.
                    long register = data.optLong("deviceRegister");
                    if (register > 0) {
                        SpUtils.putLong("AIOLOS_DEVICE_INIT_DATA_SAVE", register);
                    }
                    // Also written by ActiveReporter after a device report, so it holds the time
                    // of the latest successful report of either kind.
                    SpUtils.putLong("AIOLOS_DEVICE_INIT_LAST_REPORT", System.currentTimeMillis());
                    if (withPromote) {
                        // Set only after the server accepted the request with the info, so a
                        // failed request sends it again next time.
                        InitManager.getInstance().markHuaweiPromoteSet();
                    }
                    // Sticky, so a subscriber that registers after this reply still receives the
                    // event.
                    EventBus.getDefault().postSticky(new DeviceInitSuccessEvent());
                } catch (Exception e) {
                    // Any error after saveCache leaves the cache saved but posts no event.
                    e.printStackTrace();
                }
            }
        });
    }
}
