package com.cyvenor.task.http;

/**
 * Stand-in for the SDK task library's answer envelope (not in the tree): {"code", "msg", "data"};
 * code 200 is business success.
 */
public class HttpResponseObject {
    public static final int CODE_OK = 200;

    private int code;
    private String msg;
    private Object data;

    public HttpResponseObject(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Object getData() { return data; }
}
