package com.cyvenor.task;

import android.content.Context;

import com.cyvenor.task.http.HttpCallBack;
import com.cyvenor.task.http.HttpParams;
import com.cyvenor.task.http.HttpTraceObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Stand-in for the SDK task library's request starter (not in the tree): a GET of the URL with the
 * parameters as its query, on the task manager's executor; the trace (final URL, status, headers,
 * body, failure) and the parsed answer go to the callback. Status -1 means no answer, -2 a
 * timeout.
 */
public class TaskStarter {
    private final TaskManager mTaskManager;
    private final HttpParams mDefaultParams;
    private int mConnectTimeOut = 10 * 1000;
    private int mReadTimeOut = 10 * 1000;

    public TaskStarter(Context context, TaskManager taskManager, HttpParams defaultParams) {
        mTaskManager = taskManager == null ? new TaskManager() : taskManager;
        mDefaultParams = defaultParams;
    }

    public TaskStarter setHttpConnectTimeOut(int timeOut) {
        mConnectTimeOut = timeOut;
        return this;
    }

    public TaskStarter setHttpReadTimeOut(int timeOut) {
        mReadTimeOut = timeOut;
        return this;
    }

    public <T> void startTask(final String url, final HttpParams params, final HttpCallBack<T> callBack) {
        mTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                final HttpTraceObject trace = request(url, params);
                mTaskManager.deliver(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(trace);
                    }
                });
            }
        });
    }

    private HttpTraceObject request(String url, HttpParams params) {
        HttpTraceObject trace = new HttpTraceObject();
        StringBuilder query = new StringBuilder();
        if (mDefaultParams != null) {
            query.append(mDefaultParams.toQuery());
        }
        if (params != null) {
            String more = params.toQuery();
            if (query.length() > 0 && more.length() > 0) {
                query.append('&');
            }
            query.append(more);
        }
        String finalUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        trace.setFinalUrl(finalUrl);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(finalUrl).openConnection();
            conn.setConnectTimeout(mConnectTimeOut);
            conn.setReadTimeout(mReadTimeOut);
            conn.setRequestMethod("GET");
            int status = conn.getResponseCode();
            trace.setHttpStatus(status);
            trace.setResponseHeader(conn.getHeaderFields());
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                trace.setResponse(out.toString("UTF-8"));
            }
        } catch (SocketTimeoutException e) {
            trace.setHttpStatus(-2);
            trace.setException(e);
        } catch (Exception e) {
            if (trace.getHttpStatus() == 0) {
                trace.setHttpStatus(-1);
            }
            trace.setException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return trace;
    }
}
