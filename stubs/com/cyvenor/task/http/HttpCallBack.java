package com.cyvenor.task.http;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the SDK task library's typed callback (not in the tree). The answer body is read as
 * the envelope {"code", "msg", "data"} and "data" as T (the subclass's type argument). success(T)
 * follows HTTP 200 with code 200; everything else goes to failed(http status, business code,
 * business message, failure), a body that does not parse carrying HttpFormatException.
 */
public abstract class HttpCallBack<T> {
    private HttpTraceObject mTraceObject;

    public abstract void previewCache(T data);

    public abstract void success(T data);

    public abstract void failed(int code, int businessCode, String businessInfo, Throwable throwable);

    public HttpTraceObject getTraceObject() {
        return mTraceObject;
    }

    /** Called by TaskStarter with the finished request. */
    public void onResponse(HttpTraceObject trace) {
        HttpResponseObject result = null;
        Throwable thr = trace.getException();
        if (thr == null && trace.getHttpStatus() == 200) {
            try {
                JSONObject json = new JSONObject(trace.getResponse());
                Object data = null;
                if (json.has("data") && !json.isNull("data")) {
                    data = new Gson().fromJson(json.get("data").toString(), dataType());
                }
                result = new HttpResponseObject(json.optInt("code", HttpResponseObject.CODE_OK),
                        json.optString("msg", null), data);
            } catch (Exception e) {
                HttpFormatException formatException = new HttpFormatException("bad answer", e);
                trace.setException(formatException);
                thr = formatException;
            }
        }
        onPostExecute(result, trace, thr);
    }

    @SuppressWarnings("unchecked")
    public void onPostExecute(HttpResponseObject result, Object extra, Throwable thr) {
        mTraceObject = (HttpTraceObject) extra;
        if (thr == null && result != null && result.getCode() == HttpResponseObject.CODE_OK) {
            success((T) result.getData());
        } else {
            failed(mTraceObject.getHttpStatus(), result == null ? -1 : result.getCode(),
                    result == null ? null : result.getMsg(), thr);
        }
    }

    private Type dataType() {
        Class<?> c = getClass();
        while (c != null) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
