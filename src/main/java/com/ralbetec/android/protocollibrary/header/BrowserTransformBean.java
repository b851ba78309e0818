/*
 * Mutable pair of a URL and a header map with plain getters and setters. Both start null, and the
 * setter stores the given map itself, so callers share that instance.
 */
package com.ralbetec.android.protocollibrary.header;

import java.util.Map;

/**
 * A page address on its way into a web view: the host's callback may rewrite the URL and add request headers.
 */
public class BrowserTransformBean {

    private String url;
    private Map<String, String> headersMap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeadersMap() {
        return headersMap;
    }

    public void setHeadersMap(Map<String, String> headersMap) {
        this.headersMap = headersMap;
    }
}
