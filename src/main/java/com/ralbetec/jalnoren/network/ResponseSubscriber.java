/*
 * Turns an RxJava stream of ApiResponse into success and error callbacks. onNext hands replies
 * whose isSuccess holds to onData and turns the rest into an ApiError. onError maps a Throwable to
 * an ApiError with a code, a message and a readable description. onAfter runs after a stream error
 * and on completion.
 */
package com.ralbetec.jalnoren.network;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import io.reactivex.exceptions.CompositeException;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

import exception.EmptyDataException;
import error.ApiError;

public abstract class ResponseSubscriber<T> extends CompositeObserver<ApiResponse<T>> implements ErrorListener {


    /**
     * 获得错误的消息
     */
    private String getErrorMsg(Throwable throwable) {
        String errorMsg = null;
        try {
            if (throwable instanceof HttpException) {
                HttpException error = (HttpException) throwable;
                // The text of an HTTP error reply's body becomes the message. Reading it with
                // string() consumes the body, and a null body leaves the message null.
                ResponseBody body = error.response().errorBody();
                if (body != null) {
                    errorMsg = body.string();
                }
            } else {
                errorMsg = handleErrorMsg(throwable);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return errorMsg;
    }

    private String getExceptionMessage(Throwable e) {
        String msg = TextUtils.isEmpty(e.getMessage()) ? "未知错误" : e.getMessage();
        if (e instanceof UnknownHostException) {
            msg = "网络错误（包括无网络）";
        } else if (e instanceof HttpException) {
            msg = "请求失败（包括链接不存在）";
        } else if (e instanceof MalformedJsonException || e instanceof JsonParseException || e instanceof JSONException) {
            msg = "解析错误";
        } else if (e instanceof ConnectException) {
            msg = "连接失败";
        } else if (e instanceof TimeoutException) {
            msg = "请求超时";
        } else if (e instanceof SocketTimeoutException) {
            msg = "连接超时";
        } else if (e instanceof SocketException) {
            msg = "连接断开";
        } else if (e instanceof EOFException) {
            msg = "解析异常";
        } else if (e instanceof SSLException) {
            msg = "证书错误";
        }
        // RxJava's map operator uses this text when its mapper returns null. It only reaches this
        // check when no type branch above replaced it.
        if ("The mapper function returned a null value.".equals(msg)) {
            msg = "无数据";
        }
        return msg;
    }

    /**
     * Subclasses may override this to give their own text for errors that are not HttpException.
     */
    protected String handleErrorMsg(Throwable e) {
        return e.getMessage();
    }

    @Override
    public void onError(Throwable t) {
        ApiError error;
        String msg = getExceptionMessage(t);
        if (t instanceof SocketTimeoutException
                || t instanceof java.net.ConnectException ||
                t instanceof java.net.UnknownHostException) {
            error = new ApiError("1000", "网络未连接，请检查网络设置", msg);
        } else if (t instanceof CompositeException) {
            CompositeException e = (CompositeException) t;
            // Only the first inner exception is reported, through a recursive call that also runs
            // onAfter; an empty composite falls through to code "1001".
            if (e.getExceptions().size() > 0) {
                onError(e.getExceptions().get(0));
                return;
            }
            error = new ApiError("1001", getErrorMsg(t), msg);
        } else if (t instanceof EmptyDataException) {
            error = new ApiError("1002", "data is null", msg);
        } else {
            error = new ApiError("1001", getErrorMsg(t), msg);
        }
        onError(error);
        onAfter();
    }

    @Override
    public void onComplete() {
        onAfter();
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        if (response.isSuccess()) {
            onData(response);
        } else {
            // The ApiError receives getMessage(), which returns the code field, then getCode(),
            // which returns the message field. onAfter is not called here.
            ApiError error = new ApiError(response.getMessage(), response.getCode(), "业务错误");
            onError(error);
        }
    }


    /**
     * 数据请求成功回调
     */
    public abstract void onData(ApiResponse<T> response);

    /**
     * 请求结束后回调
     */
    public abstract void onAfter();
}
