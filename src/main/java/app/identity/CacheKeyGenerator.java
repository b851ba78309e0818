/*
 * Builds cache key strings from a base URL, a path and a serialized form of the request
 * parameters. The base and the path are joined by one slash, and one trailing slash is dropped
 * from the path. Both methods log the key and return it, and both return an empty string when the
 * path is empty.
 */
package app.identity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.util.GsonUtils;

import java.util.TreeMap;

import app.log2.Logger;

public class CacheKeyGenerator {

    private static Gson gson = GsonUtils.getGson();

    /**
     * 生成缓存Key
     *
     * @param baseUrl 基础url
     * @param uri     后缀的url
     * @param arrays  参数
     * @return key
     */
    public static String keyFromMap(String baseUrl, String uri, TreeMap arrays) {
        // An empty or null path returns "" before baseUrl is read, so no key is built from the
        // base URL alone.
        if (TextUtils.isEmpty(uri)) {
            return "";
        }

        StringBuilder key = new StringBuilder();
        key.append(baseUrl);
        if (!baseUrl.endsWith("/")) {
            key.append("/");
        }
        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        if (!uri.endsWith("/")) {
            key.append(uri);
        } else {
            key.append(uri);
            key.deleteCharAt(key.length() - 1);
        }

        // The map is appended through its toString, and a TreeMap lists keys in sorted order, so
        // the key does not depend on insertion order (e.g. "/{a=1, b=2}"). An empty map adds
        // nothing, not even the slash.
        if (!arrays.isEmpty()) {

            key.append("/");
            key.append(arrays);
        }


        Logger.logDebug("CacheKeyGenerator", "Generate cache key=" + key.toString());
        return key.toString();
    }

    /** 生成缓存Key
     *
     * @param baseUrl 基础url
     * @param uri 后缀的url
     * @param data 参数
     * @return key
     */
    public static String keyFromObject(String baseUrl, String uri, Object data) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }

        StringBuilder key = new StringBuilder();
        key.append(baseUrl);
        if (!baseUrl.endsWith("/")) {
            key.append("/");
        }
        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        if (!uri.endsWith("/")) {
            key.append(uri);
        } else {
            key.append(uri);
            key.deleteCharAt(key.length() - 1);
        }


        // A null object adds no suffix. Any other object is appended as its Gson JSON, and the
        // Gson instance is fetched again if the static field is null.
        if (null != data) {
            if (gson == null) {
                gson = GsonUtils.getGson();
            }
            key.append("/");
            key.append(gson.toJson(data));
        }

        Logger.logDebug("CacheKeyGenerator", "Generate cache key=" + key.toString());
        return key.toString();
    }
}
