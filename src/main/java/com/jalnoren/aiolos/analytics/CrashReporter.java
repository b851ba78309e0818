/*
 * Sends one error message to the crash endpoint as JSON and only logs what comes back. The
 * singleton keeps the Context given to setContext, and reportCrash reads it for its network check.
 * reportCrash builds an AiolosErrorData, serializes it with Gson and posts it through HttpClient
 * without blocking. The callback logs success or failure and, when request encoding is on,
 * decrypts the response body with AesCrypto before logging it.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.crypto.AesCrypto;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.util.ApiUrls;
import com.jalnoren.aiolos.util.KeyProvider;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.util.NetworkUtil;
import com.jalnoren.aiolos.pojo.AiolosErrorData;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CrashReporter {

    private Context context;

    private static final CrashReporter instance = new CrashReporter();

    private CrashReporter() {
    }

    /**
     * 获取CrashReporter 实例对象
     */
    public static synchronized CrashReporter getInstance() {
        return instance;
    }

    /**
     * 设置 Context对象
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 上传错误信息
     *
     * @param workflow  未使用
     * @param errorType 错误类型
     * @param detail    详细信息
     * @param extra     未使用
     */
    public void reportCrash(String workflow, String errorType, String detail, String extra) {

        // When there is no network the report is dropped here; it is not queued or retried later.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Log.e("【崩溃】:", "无网络，不进行上报！");
            return;
        }

        AiolosErrorData aiolosErrorData = new AiolosErrorData();
        // The placeholder is used only when both values are empty (null or ""). If just one is
        // empty, the other still goes into the bracketed form; for example errorType null and
        // detail "x" give "【null】x".
        if (TextUtils.isEmpty(errorType) && TextUtils.isEmpty(detail)) {
            aiolosErrorData.errorMsg = "外层传递的信息为空";
        } else {
            aiolosErrorData.errorMsg = "【" + errorType + "】" + detail;
        }
        Gson gson = new Gson();
        String jsonData = gson.toJson(aiolosErrorData);

        String url = ApiUrls.getCrashUrl();
        Logger.infoWithTag("【崩溃】:", "jsonData：" + jsonData);
        Logger.infoWithTag("【崩溃】:", "url：" + url);
        // postJson returns before the request finishes, so reportCrash gives the caller no signal
        // of success or failure.
        HttpClient.getInstance().postJson(url, jsonData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errorMsg= "上报失败：" + e.getMessage();
                Log.e("【崩溃】:",errorMsg );
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        Log.e("【崩溃】:","上报成功");
                        // The body is read once as a string; any exception from reading or
                        // decrypting is caught below and only printed.
                        String responseData = response.body().string();
                        Logger.infoWithTag("【崩溃】:", "responseData：" + responseData);
                        String decodeStr = responseData;
                        if (AiolosConfig.getOptions().isEnCodeRequestData()) {
                            // The key comes from KeyProvider. The decrypted text is only logged
                            // and is not returned or stored.
                            decodeStr = AesCrypto.decrypt(decodeStr, KeyProvider.getKey());
                        }
                        Logger.infoWithTag("【崩溃】:", "decodeStr：" + decodeStr);
                    } else {
                        Log.e("【崩溃】:","上报失败：" + response.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
