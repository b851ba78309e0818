/*
 * Base HTTP callback that, after each request, inspects the HttpTraceObject passed as the extra
 * argument and sends any request that failed to handleError. getErrorType lets subclasses sort a
 * finished request into one of three kinds: HTTP status, parsing, or everything else. A static
 * single-thread executor and TaskManager are shared by all instances.
 */
package com.cyvenor.downloader.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cyvenor.task.TaskManager;
import com.cyvenor.task.http.HttpCallBack;
import com.cyvenor.task.http.HttpFormatException;
import com.cyvenor.task.http.HttpResponseObject;
import com.cyvenor.task.http.HttpTraceObject;

import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class ImgoHttpCallBack<T> extends HttpCallBack<T> {
    /**
     * One thread named "ImgoHttpCallBack_report" runs every submitted task, so tasks run one at a
     * time in submission order.
     */
    private static final Executor REPORT_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "ImgoHttpCallBack_report");
        }
    });
    private static final TaskManager REPORT_TASK_MANAGER = new TaskManager(REPORT_EXECUTOR, false);

    public enum ErrorType {
        HTTP_ERROR,
        PARSE_ERROR,
        BUSINESS_ERROR
    }

    @Override
    public void onPostExecute(HttpResponseObject result, Object extra, Throwable thr) {
        super.onPostExecute(result, extra, thr);
        // extra must be an HttpTraceObject. Any other type throws ClassCastException here, and
        // null throws at the next line.
        HttpTraceObject traceObject = (HttpTraceObject) extra;
        // Only status 200 with no exception counts as success. For example, 404, or 200 with an
        // exception, both reach handleError.
        if (traceObject.getException() != null || traceObject.getHttpStatus() != 200) {
            handleError(traceObject);
        }
    }

    private void handleError(HttpTraceObject trace) {
        Exception e = trace.getException();
        trace.getHttpStatus();
        String response = trace.getResponse();
        // A failure with no exception (a bad status only) or a socket timeout returns early.
        if (e == null || e instanceof SocketTimeoutException) {
            return;
        }
        if (e instanceof HttpFormatException) {
            TextUtils.isEmpty(response);
        }
    }

    protected ErrorType getErrorType() {
        HttpTraceObject traceObject = getTraceObject();
        // Status is checked first, so status 500 with an HttpFormatException is classed
        // HTTP_ERROR, not PARSE_ERROR.
        if (traceObject.getHttpStatus() != 200) {
            return ErrorType.HTTP_ERROR;
        }
        Exception e = traceObject.getException();
        traceObject.getResponse();
        if (e instanceof HttpFormatException) {
            return ErrorType.PARSE_ERROR;
        }
        // Status 200 with no exception, or with any non-format exception, lands here.
        return ErrorType.BUSINESS_ERROR;
    }
}
