/*
 * Keeps cookies in the memory cache for lookups and writes the persistent ones through to
 * SharedPreferences. The constructor fills the cache from storage. Saving adds every cookie to the
 * cache but stores only persistent ones. Loading purges expired cookies from both before matching.
 */
package com.ralbetec.jalnoren.network.persistentcookiejar;

import android.content.Context;

import com.ralbetec.jalnoren.network.persistentcookiejar.cache.SetCookieCache;
import com.ralbetec.jalnoren.network.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar over an in-memory cache, loaded from and written through to the persistor for the
 * cookies that outlive the session. Expired cookies are dropped when a request asks for cookies.
 */
public class PersistentCookieJar implements CookieJar {

    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(Context context, SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        // Stored cookies are loaded once here, so later reads never touch storage.
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // Session cookies stay in memory only and are gone after a restart.
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Checked before the URL match, so expired cookies for any host are purged, not just
            // for this URL.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                expired.add(cookie);
                // Removing through the iterator avoids a ConcurrentModificationException from
                // changing the cache mid-loop.
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        // Keeps storage in step, so purged cookies do not come back on the next load.
        persistor.removeAll(expired);
        return valid;
    }
}
