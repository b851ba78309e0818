package com.cyvenor.irouting.utils;

import android.util.Log;

/**
 * Stand-in for the HTTP-DNS routing library's native loader (not in the tree). The native library
 * behind JniHttpdns is not available; loading is tried once and a failure is only logged, so
 * JniHttpdns's native methods are usable only where the library is present.
 */
public class JniLoader {
    public JniLoader() {
        try {
            System.loadLibrary("httpdns");
        } catch (Throwable e) {
            Log.w(Const.TAG, "httpdns native library not loaded: " + e);
        }
    }
}
