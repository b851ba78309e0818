/*
 * Process-wide store of named boolean flags, held in one lazily created singleton. The backing
 * ConcurrentHashMap is made on the first putFlag and dropped by clear, and the next putFlag makes
 * a new one. Unset keys read as false.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlagStore {
    private Map<String, Boolean> flags;

    public void clear() {
        if (flags != null) {
            flags.clear();
            flags = null;
        }
    }

    public boolean getFlag(String key) {
        if (flags == null || flags.isEmpty() || flags.get(key) == null) {
            return false;
        }
        return flags.get(key);
    }

    public void putFlag(String key, boolean value) {
        if (flags == null) {
            flags = new ConcurrentHashMap<>();
        }
        if (TextUtils.isEmpty(key)) return;
        flags.put(key, value);
    }

    private FlagStore() {
    }

    private static class InstanceHolder {
        public static final FlagStore INSTANCE = new FlagStore();
    }

    public static FlagStore getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
