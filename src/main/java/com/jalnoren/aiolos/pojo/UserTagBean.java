/*
 * Gathers user tags from SharedPreferences through SpUtils into one JSONObject for a report.
 * processMapData copies each listed key that has a non-empty stored value and remembers which keys
 * it took. clearCache then removes just those keys from storage, so call it only after the report
 * succeeds. The JSON data is not emptied by clearCache.
 */
package com.jalnoren.aiolos.pojo;

import android.text.TextUtils;

import com.jalnoren.aiolos.util.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user tags stored under the allowed keys, gathered for a report.
 */
public class UserTagBean {
    private final JSONObject data = new JSONObject();
    private final List<String> keys = new ArrayList<>();

    /**
     * Takes the stored value of each key; keys with no value are left out.
     */
    public void processMapData(List<String> keyList) {
        // keyList must be non-null. Calling this again with the same key overwrites its JSON value
        // and records the key twice, which clearCache handles without harm.
        for (String key : keyList) {
            String value = SpUtils.getString(key, "");
            // Empty and missing values are skipped, so they neither enter the JSON nor get removed
            // later.
            if (!TextUtils.isEmpty(value)) {
                try {
                    data.put(key, value);
                    keys.add(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Removes the stored values that were gathered, once they are reported.
     */
    public void clearCache() {
        // Only keys gathered by processMapData are removed; other stored tags stay.
        for (String key : keys) {
            SpUtils.remove(key);
        }
        keys.clear();
    }
}
