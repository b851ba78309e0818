/*
 * Adapts Retrofit's Callback to two abstract hooks: onSuccess for responses Retrofit reports as
 * successful, and onFail with a code and message otherwise. Transport failures and non-successful
 * HTTP responses give code 3000, and an exception thrown by onSuccess gives 9999 with its message.
 * Exceptions thrown by onFail are caught and logged or printed, so none reach Retrofit.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.own.OwnLogRunnable;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BBCallback<T> implements Callback<T> {

    protected abstract void onFail(int code, String msg) throws Exception;

    protected abstract void onSuccess(Call<T> call, Response<T> response) throws Exception;

    private static String httpName() {
        return "Http";
    }

    /**
     * Starts from the full stack trace string, or "未知错误" for a null throwable, and replaces it
     * with a short message for known exception types; the first matching branch wins.
     */
    public static String getExceptionMessage(Throwable throwable) {
        String errorMsg = "未知错误";
        if (throwable != null) {
            errorMsg = StackTraceUtil.ex2String(throwable);
        }
        if (throwable instanceof UnknownHostException) {
            // UnknownHostException is split by whether NetworkUtils reports an active network,
            // giving a no-network hint versus a generic network error.
            if (!NetworkUtils.isNetActive()) {
                errorMsg = "当前无网络，请检查网络设置";
            } else {
                errorMsg = "网络错误";
            }
        } else if (throwable instanceof HttpException) {
            errorMsg = "请求失败";
        } else if (throwable instanceof MalformedJsonException || throwable instanceof JsonParseException
                || throwable instanceof JSONException) {
            errorMsg = "解析错误:" + StackTraceUtil.ex2String(throwable);
        } else if (throwable instanceof ConnectException) {
            errorMsg = "连接失败";
        } else if (throwable instanceof TimeoutException) {
            errorMsg = "请求超时";
        } else if (throwable instanceof SocketTimeoutException) {
            errorMsg = "连接超时";
        } else if (throwable instanceof SocketException) {
            errorMsg = "连接断开";
        } else if (throwable instanceof EOFException) {
            errorMsg = "解析异常";
        } else if (throwable instanceof SSLException) {
            errorMsg = "证书错误";
        }
        return errorMsg;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        try {
            onFail(3000, getExceptionMessage(throwable));
        } catch (Exception e) {
            LogUtil.e(OwnLogRunnable.INSTANCE, e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful()) {
                onSuccess(call, response);
            } else {
                try {
                    // For example, a 404 gives "404_resopnse error".
                    onFail(3000, response.code() + "_resopnse error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // e.getMessage() may be null, in which case onFail receives null.
                onFail(9999, e.getMessage());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
