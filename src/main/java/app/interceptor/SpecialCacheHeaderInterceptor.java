/*
 * Tags requests with a stored cache sign and saves the sign the server sends back. buildCacheKey
 * makes a key from the URL without its query. For POST it adds the body from buildBodyKey, and for
 * GET it adds the filtered query parameters. CacheClient may map that string to its own key.
 * intercept looks up the sign for that key, sends it as Client_Cache_Sign, and stores the
 * response's sign when the response says Client_Cache is true, so the next matching request
 * carries it.
 */
package app.interceptor;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.CacheClient;
import com.ralbetec.jalnoren.network.EncryptConfig;

import app.identity.MapUtils;
import app.identity.RequestHelper;
import app.log2.Logger;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 实现自定义拦截器
 */
public class SpecialCacheHeaderInterceptor implements Interceptor {

    private String buildCacheKey(Request originalRequest) {
        StringBuilder cacheKeyStringBuilder = new StringBuilder();
        try {
            String requestUrl = originalRequest.url().toString();
            String key;
            if (requestUrl.contains("?")) {
                key = requestUrl.substring(0, requestUrl.indexOf("?"));
            } else {
                key = requestUrl;
            }
            cacheKeyStringBuilder.append(key);
            if ("POST".equalsIgnoreCase(originalRequest.method())) {
                String formParams = buildBodyKey(originalRequest);
                // An empty body adds nothing, so the key is just the URL.
                if (!TextUtils.isEmpty(formParams)) {
                    cacheKeyStringBuilder.append("/");
                    cacheKeyStringBuilder.append(formParams);
                }
            } else if ("GET".equalsIgnoreCase(originalRequest.method())) {
                Set<String> parameterNames = originalRequest.url().queryParameterNames();
                // A TreeMap keeps its entries in comparator order, so the same parameters sent in
                // a different order give the same key text.
                TreeMap<String, Object> paramsObj = MapUtils.createTreeMap();
                for (String name : parameterNames) {
                    if (!MapUtils.isReservedHeaderKey(name)) {
                        paramsObj.put(name, originalRequest.url().queryParameter(name));
                    }
                }
                if (!paramsObj.isEmpty()) {
                    cacheKeyStringBuilder.append("/");
                    // Appends the map's toString form, "{name=value, ...}".
                    cacheKeyStringBuilder.append(paramsObj);
                }
            }
            String cacheKey = CacheClient.getInstance()
                .getCacheKey(cacheKeyStringBuilder.toString());
            // When CacheClient returns an empty key, the raw built string is used instead.
            if (!TextUtils.isEmpty(cacheKey)) {
                return cacheKey;
            }
        } catch (Exception e) {
            // On an exception, whatever was built so far is returned, possibly just the URL.
            e.printStackTrace();
        }
        return cacheKeyStringBuilder.toString();
    }

    private String buildBodyKey(Request originalRequest) throws IOException {
        StringBuilder formParams = new StringBuilder();

        RequestBody requestBody = originalRequest.body();
        if (requestBody instanceof FormBody) {
            FormBody formRequestBody = (FormBody) requestBody;
            int formBodySize = formRequestBody.size();
            for (int index = 0; index < formBodySize; index++) {
                // Only values are used; names are dropped and each value is followed by "/", so
                // values "a" and "b" give "a/b/".
                String value = URLDecoder.decode(formRequestBody.encodedValue(index), "UTF-8");
                formParams.append(value);
                formParams.append("/");
            }
        } else {
            // Non-form bodies are read through RequestHelper.decryptBody, with null type and key
            // when no EncryptConfig matches.
            EncryptConfig config = RequestHelper.resolveEncryptor(originalRequest);
            boolean hasEncryptConfig = config != null;
            formParams.append(RequestHelper.decryptBody(originalRequest,
                hasEncryptConfig ? config.getEncryptType() : null,
                hasEncryptConfig ? config.getXXteaKey() : null, false));
        }
        return formParams.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String cacheKey = buildCacheKey(originalRequest);
        Logger.logDebug("bbnetwork", "SpecialCacheHeaderInterceptor cache key=" + cacheKey);
        // An empty key means no caching, and the request goes on unchanged.
        if (TextUtils.isEmpty(cacheKey)) {
            return chain.proceed(originalRequest);
        }
        String cacheSign = CacheClient.getInstance().getSign(cacheKey);
        Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.removeHeader("Pragma");
        if (!TextUtils.isEmpty(cacheSign)) {
            requestBuilder.header("Client_Cache_Sign", cacheSign);
        }
        Response response = chain.proceed(requestBuilder.build());
        Headers headers = response.headers();
        // parseBoolean returns false for a missing header, so nothing is stored unless the server
        // sends "true".
        boolean isClientCache = Boolean.parseBoolean(headers.get("Client_Cache"));
        if (isClientCache) {
            String respCacheSign = headers.get("Client_Cache_Sign");
            CacheClient.getInstance().putSign(cacheKey, respCacheSign);
        }
        return response;
    }
}
