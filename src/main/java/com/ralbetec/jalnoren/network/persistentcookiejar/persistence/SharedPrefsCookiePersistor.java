/*
 * Saves, loads and removes cookies in one private SharedPreferences file, keyed by scheme, domain,
 * path, '|' and name, with each cookie's Set-Cookie text as the value; loadAll rebuilds each
 * cookie by parsing that text against the url cut from its key.
 */
package com.ralbetec.jalnoren.network.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps persistent cookies in the "CookiePersistence" preferences, each as its Set-Cookie text
 * under its url and name.
 */
public class SharedPrefsCookiePersistor {

    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String urlOf(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path();
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            // The name follows the last '|', so everything before it is the url the cookie was
            // saved under.
            HttpUrl url = HttpUrl.parse(key.substring(0, key.lastIndexOf('|')));
            // An entry whose url or Set-Cookie text fails to parse is skipped, and the rest of the
            // load goes on.
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(urlOf(cookie) + "|" + cookie.name(), cookie.toString());
        }
        // apply writes the whole batch in one edit without blocking; removeAll builds each key the
        // same way, so it hits the entries saveAll wrote.
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(urlOf(cookie) + "|" + cookie.name());
        }
        editor.apply();
    }
}
