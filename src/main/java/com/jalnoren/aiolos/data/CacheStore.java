/*
 * Keeps the server's init data and the push token state in one private SharedPreferences file.
 * Every accessor fetches the preferences through the SDK context each time. When that context is
 * not yet set, reads return "" or 0 and writes are dropped without notice. Writes use apply(), so
 * they reach disk in the background, but a read in the same process sees them at once. Saving a
 * token clears the upload-failed flag, and marking a failure sets it again.
 */
package com.jalnoren.aiolos.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.aiolos.Aiolos;

/**
 * 设备初始化数据（服务端返回的 init 数据）与推送 token 的本地缓存
 */
public class CacheStore {
    private static final String PREFS = "aiolos_cache";
    private static final String KEY_INIT_DATA = "aiolos_init_data";
    private static final String KEY_TOKEN = "aiolos_push_token";
    private static final String KEY_TOKEN_TYPE = "aiolos_push_token_type";
    private static final String KEY_TOKEN_FAILED = "aiolos_push_token_failed";

    /**
     * volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile CacheStore instance;

    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until the SDK has a context, and every caller below treats null as "nothing
     * stored".
     */
    private SharedPreferences prefs() {
        Context context = Aiolos.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 设备初始化数据（json），未初始化时为空串
     */
    public String getInitData() {
        return getCache();
    }

    public String getCache() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(KEY_INIT_DATA, "");
    }

    public void saveCache(String data) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_INIT_DATA, data).apply();
        }
    }

    public String getToken() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(KEY_TOKEN, "");
    }

    public void saveToken(String token) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // A new token clears the failed flag in the same edit, so the two values cannot be
            // saved apart.
            prefs.edit().putString(KEY_TOKEN, token).putBoolean(KEY_TOKEN_FAILED, false).apply();
        }
    }

    public int getTokenType() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(KEY_TOKEN_TYPE, 0);
    }

    public void saveTokenType(int tokenType) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_TOKEN_TYPE, tokenType).apply();
        }
    }

    public void clearToken() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // The failed flag is left as it is. Only the token and its type are removed.
            prefs.edit().remove(KEY_TOKEN).remove(KEY_TOKEN_TYPE).apply();
        }
    }

    public void markTokenUploadFailed() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_TOKEN_FAILED, true).apply();
        }
    }
}
