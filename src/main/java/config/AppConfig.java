/*
 * Eager singleton that resolves the base URL on every call rather than keeping it.
 */
package config;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.android.R;

import java.io.File;

import app.log2.PersistCache;

/**
 * The app's request settings: the base URL the default client sends to (the "network_base_url"
 * entry of the default PersistCache when set, else the string resource network_base_url), which
 * also heads request cache keys, and the media cache root when one is configured (none by default).
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private File cacheDir;

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Reading PersistCache each time lets a stored override take effect on the next call; the
     * resource string is fetched as the fallback argument even when an override exists.
     */
    public String getBaseUrl() {
        return PersistCache.getDefault().getString("network_base_url",
                ModuleManager.getAppContext().getString(R.string.network_base_url));
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
