package com.cyvenor.irouting.okhttp;

import java.io.IOException;

/**
 * Stand-in for the HTTP-DNS routing library's exception (not in the tree), with the error codes
 * HttpDnsConnection records for a failed request.
 */
public class HttpDnsException extends IOException {
    public static final int ERROR_UNKown = -1000;
    public static final int ERROR_Connect = -1001;
    public static final int ERROR_SocketTimeout = -1002;
    public static final int ERROR_SSLHandshake = -1003;
}
