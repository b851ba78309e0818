package com.cyvenor.task.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SDK task library's request parameters (not in the tree): named values in the
 * order they were put, sent URL-encoded as the query.
 */
public class HttpParams {
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    public String toQuery() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
