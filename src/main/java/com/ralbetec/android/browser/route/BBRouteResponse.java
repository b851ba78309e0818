/*
 * Immutable result of a bridge call. Its fields are set once by a constructor and only read
 * afterwards.
 */
package com.ralbetec.android.browser.route;

/**
 * Answer of one JS-bridge route call, handed to the page as JSON: code 1 success, 0 call failed,
 * 2 bad parameters, 3 unparsable link, 4 empty data, 404 unknown route; data carries the result
 * (JSON text) and msg a readable status.
 */
public class BBRouteResponse {
    private int code;
    private String data;
    private String msg;

    public BBRouteResponse(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    /**
     * A successful call that returns data.
     */
    public BBRouteResponse(String data) {
        // Delegates with code 1 and the fixed success text, so callers supply only the JSON data.
        this(1, data, "调用成功");
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
