package com.jalnoren.aiolos.net;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * JSON requests of the SDK (reports, login, push token, user tag, crash). The reply goes to the
 * caller's callback.
 */
public class HttpClient2 {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final HttpClient2 INSTANCE = new HttpClient2();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    public void get(String url, Map<String, String> params, Callback callback) {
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
        RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }
}
