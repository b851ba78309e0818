/*
 * Sends a JSON log string as an asynchronous HTTP POST through one shared OkHttp client. post
 * checks its input synchronously and returns whether a request was queued. The outcome is only
 * logged, by a callback on OkHttp's worker thread.
 */
package com.cyvenor.irouting.utils;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogReport {
    private static OkHttpClient sOkclient = new OkHttpClient();

    public static String sLogReportUrl = "http://log.example/dispatcher.do";
    public static String sAct = "hdns";
    public static String sBid = "2.12.12";
    public static String ssAct = "hdnss";

    public static boolean post(final String bid, final String content) {
        Log.v(Const.TAG, "[LogReport]post_str : " + content);
        // Content of 15 characters or fewer is dropped, so the "{}" returned by a failed toJson is
        // never sent.
        if (content == null || content.length() <= 15)  return false;
        // The URL must be non-null and contain "http" somewhere.
        if (sLogReportUrl == null || sLogReportUrl.indexOf("http") < 0)  return false;

        String finlly_report_url  = sLogReportUrl;
        // bid is appended as a path segment only for URLs containing put_log; any other URL is
        // used as it is.
        if (finlly_report_url.indexOf("put_log") >= 0) {
            finlly_report_url = finlly_report_url + "/" + bid;
        }

        Log.v(Const.TAG, "[LogReport]post_str : " + content + " report to server");

        RequestBody body = RequestBody.create(Const.MEDIA_TYPE_JSON, content);

        Request request = new Request.Builder()
                .url(finlly_report_url)
                .post(body)
                .build();

        sOkclient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Const.TAG, "[LogReport]onFailure : " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; it is read before the status check so that error
                // bodies are logged too.
                String json = response.body().string();
                Log.v(Const.TAG, "[LogReport]response : " + json);

                if (response.isSuccessful()) {
                    Log.v(Const.TAG, "[LogReport]http : "+json);
                }else {
                    Log.v(Const.TAG, "[LogReport]"+"call.execute() false");
                }
            }
        });
        // True means queued, not delivered; a failure shows up only in the log.
        return true;
    }
}
