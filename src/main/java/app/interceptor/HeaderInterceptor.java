/*
 * Adds common headers to each outgoing OkHttp request before passing it down the chain. When
 * RequestHelper finds an EncryptConfig for the request, that config first produces a rewritten
 * request, and every later step builds on that one. The later steps copy extra headers, keep gzip
 * encoding, fill in defaults for Content-Type and User-Agent, and add time-zone and language
 * headers.
 */
package app.interceptor;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.network.EncryptConfig;

import app.identity.RequestHelper;
import app.log2.LanguageUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 实现自定义拦截器
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * Each entry is set with header(), so it replaces any header of the same name already on the
     * request.
     */
    private Map<String, String> extraHeaders = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        EncryptConfig config = RequestHelper.resolveEncryptor(originalRequest);
        if (config != null) {
            originalRequest = config.getHeaderStr(originalRequest);
        }
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // Re-applies the method and body from the possibly rewritten request onto the builder.
        requestBuilder.method(originalRequest.method(), originalRequest.body());
        boolean isEmpty = extraHeaders.isEmpty();
        if (!isEmpty) {
            Set<Map.Entry<String, String>> entrys = extraHeaders.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
        }
        String encoding = originalRequest.header("Content-Encoding");
        // Runs only when a body exists and the request's own Content-Encoding is gzip.
        if (originalRequest.body() != null && !TextUtils.isEmpty(encoding) &&
            "gzip".equalsIgnoreCase(encoding)) {
            requestBuilder.header("Content-Encoding", "gzip");
        }
        String contentType = originalRequest.header("Content-Type");
        if (TextUtils.isEmpty(contentType)) {
            // Set only when the caller gave no Content-Type, so an explicit type is kept.
            requestBuilder.header("Content-Type", "application/octet-stream");
        }
        // Raw offset is in milliseconds and excludes daylight saving, so the header holds whole
        // seconds; for UTC+8, 28800000 / 1000 gives "28800".
        requestBuilder.header("Accept-TimeZone",
            String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        String acceptLanguage = LanguageUtils.getHttpAcceptLanguage();
        if (!TextUtils.isEmpty(acceptLanguage)) {
            requestBuilder.header("Accept-Language", acceptLanguage);
        }
        // Any failure while reading the platform default user agent is caught and printed, so the
        // request still proceeds without it.
        try {
            String userAgent = originalRequest.header("User-Agent");
            if (TextUtils.isEmpty(userAgent)) {
                String defaultUserAgent =
                    WebSettings.getDefaultUserAgent(ModuleManager.getAppContext());
                requestBuilder.header("User-Agent", defaultUserAgent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return chain.proceed(requestBuilder.build());
    }
}
