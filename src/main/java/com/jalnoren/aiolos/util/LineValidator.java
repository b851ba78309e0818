package com.jalnoren.aiolos.util;

import org.json.JSONObject;

/**
 * A cache line is valid when it is one JSON object.
 */
public class LineValidator {

    public boolean isValid(String line) {
        if (line == null || line.trim().isEmpty()) {
            return false;
        }
        try {
            new JSONObject(line);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
