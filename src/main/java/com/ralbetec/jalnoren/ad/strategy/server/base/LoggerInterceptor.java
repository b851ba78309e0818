/*
 * Logs traffic for the ad config and stat domains, plus one CDN path, without changing requests or
 * responses. intercept logs the outgoing request, proceeds down the chain, logs the response and
 * returns it. Request bodies are written into a separate buffer and AES-decoded for display. For
 * responses, the ClientHeaderInfo header and the body are decrypted from a cloned buffer, so
 * downstream converters still read the full body. Decoding and parsing failures are caught and
 * printed rather than thrown.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.util.CodeAES;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.own.OwnLogRunnable;
import com.ralbetec.jalnoren.ad.own.helper.MediaPathLogRunnable;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求拦截器，用于打印日志
 */
public class LoggerInterceptor implements Interceptor {
    private static final String TAG = "Net";
    /**
     * Holds domain prefixes filled in the constructor; a URL is logged when it starts with one of
     * them.
     */
    private List<String> urlList = new ArrayList<>();

    public LoggerInterceptor() {
        urlList.add(NetApi.getAdConfigDomain());
        urlList.add(NetApi.getAdStatDomain());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        printRequestMessage(request);
        // The response returned is the same object that proceed produced; logging reads only a
        // clone of its buffered body.
        Response response = chain.proceed(request);
        printResponseMessage(response);
        return response;
    }

    /**
     * 解析数据 String 转换 jsonObject 或者 json Array
     *
     * @param json 字符串
     */
    private Object convertToJson(String json) {
        // Returns a JSONArray for text starting with "[", a JSONObject for text starting with "{",
        // and the original string for empty, other or unparseable input.
        if (TextUtils.isEmpty(json)) {
            return json;
        } else {
            if (json.startsWith("[") || json.startsWith("{")) {
                try {
                    if (json.startsWith("[")) {
                        return new JSONArray(json);
                    } else {
                        return new JSONObject(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return json;
                }
            } else {
                return json;
            }
        }
    }

    private String decode(String string) {
        // Uses the same NetApi.aes_key as the body converters and AdHeader, so logged bodies and
        // headers can be read back.
        return CodeAES.decode(string, NetApi.aes_key);
    }

    private void printRequestMessage(Request request) {
        try {
            if (request == null || request.url() == null || request.url().url() == null) {
                return;
            }
            String requestUrl = request.url().url().toString();
            boolean isGo = false;
            // A prefix match sets isGo, and continue skips the CDN test for that entry. Otherwise
            // the URL still qualifies if it contains both the CDN host and the
            // CdnPath=ad_getplacesdata query, for example a CDN URL that matches no configured
            // domain.
            for (String url : urlList) {
                if (requestUrl.startsWith(url)) {
                    isGo = true;
                    continue;
                }
                if (requestUrl.contains("ad-data-cdn.example") && requestUrl.contains("CdnPath=ad_getplacesdata")) {
                    isGo = true;
                }
            }
            if (!isGo) {
                return;
            }
            LogUtil.i(TAG, new LogRequest(request));
            LogUtil.i(TAG, new LogRequest(request));
            printRequestBody(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void printResponseMessage(Response response) {
        try {
            // Only successful responses are logged; error responses return here without reading
            // the body.
            if (null == response
                    || null == response.request()
                    || !response.isSuccessful()
                    || null == response.request().url()) {
                return;
            }
            boolean isGo = false;
            String responseUrl = response.request().url().url().toString();
            for (String url : urlList) {
                if (responseUrl.startsWith(url)) {
                    isGo = true;
                    continue;
                }
                if (responseUrl.contains("ad-data-cdn.example") && responseUrl.contains("CdnPath=ad_getplacesdata")) {
                    isGo = true;
                }
            }
            if (!isGo) {
                return;
            }

            LogUtil.i(TAG, new LogResponse(response));

            // The header comes from the request that produced the response, as set by AdHeader. It
            // is AES-decoded when possible and kept raw if decoding throws or returns null. It is
            // then parsed into a TreeMap for key-sorted output, and if parsing fails the raw
            // string is logged instead.
            String newHeadString = response.request().headers().get("ClientHeaderInfo");
            TreeMap<String, String> headTreeMap = null;
            try {
                if (!TextUtils.isEmpty(newHeadString)) {
                    try {
                        String headerJson = decode(newHeadString);
                        if (headerJson != null) {
                            newHeadString = headerJson;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                headTreeMap = JsonUtil.fromJson(newHeadString,
                        new TypeToken<TreeMap<String, String>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (headTreeMap == null) {
                LogUtil.i(TAG, new MediaPathLogRunnable(newHeadString));
            } else {
                LogUtil.i(TAG, new LogTreeMap(headTreeMap));
            }

            ResponseBody responseBody = response.body();
            // contentLength is -1 when unknown, as with chunked bodies, so only an explicit 0
            // skips body logging.
            long contentLength = responseBody.contentLength();
            BufferedSource source = responseBody.source();
            try {
                // Requesting Long.MAX_VALUE buffers the whole body in the source. Reading a clone
                // below leaves that buffer intact, so the downstream response converter still gets
                // every byte.
                source.request(Long.MAX_VALUE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Buffer buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            MediaType type = responseBody.contentType();
            // UTF-8 is used unless the content type names a charset.
            if (type != null) {
                Charset c = type.charset();
                if (c != null) {
                    charset = c;
                }
                type.type();
            }
            if (contentLength != 0) {
                String res = buffer.clone().readString(charset);
                if (!TextUtils.isEmpty(res)) {
                    LogUtil.i(TAG, new MediaPathLogRunnable(res));
                    String encryptType = response.headers().get("Content-EncryptType");
                    // Only a Content-EncryptType of "0" skips decoding; a missing header (null)
                    // still goes through decode.
                    if (!"0".equals(encryptType)) {
                        try {
                            res = decode(res);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(res)) {
                            // An empty decode result is logged as an error instead of being
                            // parsed.
                            LogUtil.e(TAG, OwnLogRunnable.INSTANCE);
                        } else {
                            try {
                                // Decoded text is logged as a JSONObject; a JSON array or non-JSON
                                // text fails here and is only printed as a stack trace.
                                JSONObject jsonObject = new JSONObject(res);
                                LogUtil.i(TAG, new LogJsonObject(jsonObject));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the body into a fresh buffer, so the RequestBody object itself is not consumed.
     * Multipart bodies are logged only as a placeholder rather than read as text.
     */
    private void printRequestBody(Request request) throws IOException {
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return;
        }
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        Charset charset = null;
        MediaType type = requestBody.contentType();
        String mediaTypeType = null;
        if (type != null) {
            charset = type.charset();
            mediaTypeType = type.type();
        }
        if ("multipart".equals(mediaTypeType)) {
            LogUtil.i(TAG, OwnLogRunnable.INSTANCE);
        } else {
            if (charset == null) {
                charset = Charset.forName("UTF-8");
            }
            String originalBody = buffer.readString(charset);
            LogUtil.i(TAG, new MediaPathLogRunnable(originalBody));
            // The raw body is logged first; an empty body returns before decoding is attempted.
            if (TextUtils.isEmpty(originalBody)) {
                return;
            }
            try {
                String body = decode(originalBody);
                LogUtil.i(TAG, new MediaPathLogRunnable(body));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打印请求的 URL
     */
    private static String requestUrlMessage(Request request) {
        return "Url   : " + request.url().url().toString();
    }

    /**
     * 打印请求 Body
     */
    private static String bodyMessage(String body) {
        return "Body: " + body;
    }

    /**
     * 是文件类型
     */
    private static String bodyIsFileMessage() {
        return "Body is file";
    }

    private static String clientHeaderInfoMessage(String body) {
        return "Heads ClientHeaderInfo: " + body;
    }

    private static String clientHeaderInfoMapMessage(TreeMap treeMap) {
        // TreeMap keeps keys sorted, so the JSON lists the header fields in key order.
        return "Heads ClientHeaderInfo: " + JsonUtil.toJson(treeMap);
    }

    /**
     * 打印解码之后的请求 Body
     */
    private static String bodyDecodeMessage(String body) {
        return "Body decode: " + body;
    }

    /**
     * 打印响应信息
     */
    private static String responseMessage(String response) {
        return "Response: " + response;
    }

    /**
     * 返回数据输出为空
     */
    private static String responseEmptyMessage() {
        return "Response wrong,data is empty";
    }

    /**
     * 响应URL总结日志
     */
    private static String responseUrlMessage(Response response) {
        return "Url   : " + response.request().url().url().toString();
    }

    /**
     * Request方式
     */
    private static String requestMethodMessage(Request request) {
        return "Method: " + request.method();
    }

    /**
     * 解码之后的内容
     */
    private static String responseDecodeMessage(JSONObject jsonObject) {
        return "Response decode: " + jsonObject;
    }
}
