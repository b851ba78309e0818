/*
 * Wraps one shared Gson instance for serialising and parsing, and re-indents JSON text for
 * display.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON in and out with Gson; a text that does not parse gives null instead of an exception.
 */
public final class JsonUtil {
    /**
     * Gson instances are thread-safe, so one default instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            // The failure is logged with the target type, then null is returned, so callers must
            // check for null.
            LogUtil.e(() -> "fromJson " + type, e);
            return null;
        }
    }

    /**
     * The JSON text indented for logs; a text that is no JSON comes back as it was.
     */
    public static String getJsonFormatString(String json) {
        try {
            // A new pretty-printing Gson is built on each call, leaving the shared compact one
            // unchanged.
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (RuntimeException e) {
            return json;
        }
    }
}
