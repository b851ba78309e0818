package com.jalnoren.aiolos.net;

import com.jalnoren.aiolos.util.Logger;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Reads the JSON replies of the statistics server.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * The reply body as JSON; the tag heads the log line.
     */
    public JSONObject parseResponse(String tag, Response response) throws Exception {
        String body = response.body() == null ? "" : response.body().string();
        Logger.info(tag + "返回数据:" + body);
        return new JSONObject(body);
    }
}
