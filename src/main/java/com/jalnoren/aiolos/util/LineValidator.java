/*
 * Checks whether one line of the event cache parses as a JSON object or array.
 */
package com.jalnoren.aiolos.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A cache line is valid when it is one JSON object (an event) or one JSON array (a flushed batch).
 */
public class LineValidator {

    public boolean isValid(String line) {
        if (line == null || line.trim().isEmpty()) {
            return false;
        }
        try {
            // Only the first JSON value is read; a string or number gives false, and a parse error
            // lands in the catch.
            Object value = new JSONTokener(line).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }
}
