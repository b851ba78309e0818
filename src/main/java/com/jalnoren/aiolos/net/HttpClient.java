/*
 * Sends the SDK's JSON requests over one shared OkHttp client with 10-second connect and read
 * timeouts. get adds the params as query parameters, and post and postJson send a UTF-8 JSON body.
 * All calls are enqueued, so they return at once and the callback runs later on an OkHttp worker
 * thread. Callers then hand the Response to parseResponse, which reads the body, logs it under the
 * caller's tag and returns it as a JSONObject.
 */
package com.jalnoren.aiolos.net;

import com.jalnoren.aiolos.util.Logger;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON requests of the SDK (reports, login, push token, user tag, crash), and the JSON replies of
 * the statistics server. The reply goes to the caller's callback.
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final HttpClient INSTANCE = new HttpClient();

    /**
     * One client for every call, so connections and threads are pooled and shared.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void get(String url, Map<String, String> params, Callback callback) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, and that happens before
        // anything is enqueued.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(callback);
    }

    public void post(String url, String json, Callback callback) {
        postJson(url, json, callback);
    }

    public void postJson(String url, String json, Callback callback) {
        // A null json sends an empty body instead of failing.
        RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /**
     * The reply body as JSON; the tag heads the log line.
     */
    public JSONObject parseResponse(String tag, Response response) throws Exception {
        // A body can be read only once, so the callback must not read it again after this call. An
        // empty body gives "", and new JSONObject("") throws JSONException.
        String body = response.body() == null ? "" : response.body().string();
        Logger.info(tag + "返回数据:" + body);
        return new JSONObject(body);
    }
}
