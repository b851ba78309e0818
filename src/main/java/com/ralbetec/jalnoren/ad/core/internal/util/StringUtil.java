/*
 * Gives the log text of any object, with null written as "null".
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import java.util.Collection;
import java.util.Map;

/**
 * Text forms of collections for logs.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static String objectToString(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Collection || object instanceof Map) {
            // Collections and maps are written through their own toString, which lists their
            // elements.
            return String.valueOf(object);
        }
        return object.toString();
    }
}
