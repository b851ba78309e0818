/*
 * Sends the device report, made of the device bean, the cached init data and every stored session
 * row. It checks the network first, reads the rows, serializes the body with Gson and posts it
 * asynchronously. On a successful reply it records the report time and deletes every reported row
 * except the current session's. It then has the tracker mark the session as updated and report its
 * time. Any other reply, or a failure, leaves the rows in place for the next report.
 */
package com.jalnoren.aiolos.remote;

import android.content.Context;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.analytics.DeviceInfoBuilder;
import com.jalnoren.aiolos.analytics.UserActiveTimeTracker;
import com.jalnoren.aiolos.data.CacheStore;
import com.jalnoren.aiolos.data.DatabaseManager2;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.jalnoren.aiolos.util.ApiUrls;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.util.NetworkUtil;
import com.jalnoren.aiolos.util.SpUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The device (daily active) report: the device, the init data the server gave it, and the active
 * times of the sessions stored since the last report.
 */
public class ActiveReporter {

    /**
     * May be null, in which case a successful report still deletes rows but updates no session
     * state.
     */
    private UserActiveTimeTracker tracker;

    public void setTracker(UserActiveTimeTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Sent again after each stretch of active time is stored.
     */
    public void reportDevice() {
        report();
    }

    /**
     * Offline nothing is sent; the stored times wait for the next report. A reply with resultCode
     * "0" removes the reported sessions (the current one stays) and marks the current one as
     * reported.
     */
    public void report() {
        Context context = Aiolos.getInstance().getContext();
        // Checked before any database read, so nothing is queried or sent while offline.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger.info("【TJINIT】:无网络，不进行设备报道");
            return;
        }
        // Captured when the call is made: rows added after this point are not in this report.
        List<UserActiveBean> sessions = DatabaseManager2.getInstance().queryAll();
        Map<String, Object> body = new HashMap<>();
        body.put("dev", DeviceInfoBuilder.getInstance().createDevBean());
        body.put("initData", CacheStore.getInstance().getInitData());
        body.put("sessions", sessions);
        HttpClient.getInstance().postJson(ApiUrls.getDeviceUrl(), new Gson().toJson(body), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("【TJINIT】:设备报道失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply leaves the rows stored so they are sent again next time.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    JSONObject json = HttpClient.getInstance().parseResponse("【TJINIT】设备报道:", response);
                    // optString turns a numeric 0 into "0" too, so both forms of resultCode pass.
                    if (!"0".equals(json.optString("resultCode"))) {
                        return;
                    }
                    SpUtils.putLong("AIOLOS_DEVICE_INIT_LAST_REPORT", System.currentTimeMillis());
                    // The current session's row is kept because it is still collecting time and
                    // will be reported again with its new totals.
                    DatabaseManager2.getInstance().deleteExcept(Aiolos.getInstance().getSessionId());
                    if (tracker != null) {
                        // Marked only after the delete, so the kept row's later writes count as
                        // updates of an already reported session.
                        tracker.markUpdateState(1);
                        tracker.reportActiveTime();
                    }
                } catch (Exception e) {
                    // Parse errors are printed and dropped, and the rows stay for the next report.
                    e.printStackTrace();
                }
            }
        });
    }
}
