/*
 * Each call fetches PersistCache's default store afresh and passes its arguments straight through.
 */
package storage;

import app.log2.PersistCache;

/**
 * Small values of the app (flags, version codes) kept in its default key-value store.
 */
public class SpUtils {

    public static int getInt(String key, int defaultValue) {
        return PersistCache.getDefault().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        PersistCache.getDefault().putInt(key, value);
    }
}
