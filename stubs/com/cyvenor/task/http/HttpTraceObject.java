package com.cyvenor.task.http;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK task library's request trace (not in the tree): what one request did.
 */
public class HttpTraceObject {
    private String finalUrl;
    private int httpStatus;
    private Map<String, List<String>> responseHeader;
    private String response;
    private Exception exception;

    public String getFinalUrl() { return finalUrl; }
    public void setFinalUrl(String finalUrl) { this.finalUrl = finalUrl; }
    public int getHttpStatus() { return httpStatus; }
    public void setHttpStatus(int httpStatus) { this.httpStatus = httpStatus; }
    public Map<String, List<String>> getResponseHeader() { return responseHeader; }
    public void setResponseHeader(Map<String, List<String>> responseHeader) { this.responseHeader = responseHeader; }
    public String getResponse() { return response; }
    public void setResponse(String response) { this.response = response; }
    public Exception getException() { return exception; }
    public void setException(Exception exception) { this.exception = exception; }
}
