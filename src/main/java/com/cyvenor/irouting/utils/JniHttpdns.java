/*
 * Lazily created single holder of native entry points that take a network type, domain and
 * operator and return status codes or byte arrays. The static loader field is set up when the
 * class initialises, before instance() can build the object.
 */
package com.cyvenor.irouting.utils;

import android.util.Log;

public class JniHttpdns {

    private static JniHttpdns mInstance;
    private static JniLoader loader =  new JniLoader();
    private JniHttpdns() {
        // Prefers the external cache directory and falls back to the SD card root when that comes
        // back empty; the constructor logs the chosen path.
        String cache_path = Const.getCacheDir().isEmpty() ? Const.getSDCardBaseDir() : Const.getCacheDir();

        Log.v(Const.TAG, "cache_path : " + cache_path);

        Log.v(Const.TAG, "JNI Address : " + this.toString());
    }

    public native void init(String path);
    public native int http_upload_score(String netType, String domain, String content, String sp);
    public native int http_query_ttl(String netType, String domain, String sp);
    public native byte[] http_query_ips(String netType, String domain, String sp);
    public native byte[] http_query_bestip(String netType, String domain, String sp);

    public static synchronized JniHttpdns instance() {
        if (mInstance == null) {
            mInstance = new JniHttpdns();
        }
        return mInstance;
    }
}
