/*
 * Sends form-encoded POSTs over its own OkHttp client with 10-second connect and read timeouts.
 * The form map becomes the body, and the request is tagged with requestTag. The call is enqueued,
 * so the callback runs later on an OkHttp worker thread.
 */
package com.jalnoren.aiolos.network;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Form POSTs of the SDK (switch config). The reply goes to the caller's callback.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * @param requestTag tags the call (the request's kind), so it can be told apart in the client
     */
    public void post(String url, Map<String, String> form, Callback callback, String requestTag) {
        FormBody.Builder body = new FormBody.Builder();
        if (form != null) {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                // Entries with a null key or value are skipped, since the form builder does not
                // accept them.
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        // The tag travels with the Request and can be read back through request.tag().
        Request request = new Request.Builder().url(url).post(body.build()).tag(requestTag).build();
        client.newCall(request).enqueue(callback);
    }
}
