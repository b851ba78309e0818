package com.cyvenor.json;

import com.google.gson.Gson;

/**
 * Stand-in for the SDK's JSON helper (not in the tree), handing on to Gson.
 */
public class JsonUtil {

    /** The JSON text as an object of the class; malformed text throws Gson's JsonSyntaxException. */
    public static Object jsonStringToGenericObjectThrowsException(String json, Class<?> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
