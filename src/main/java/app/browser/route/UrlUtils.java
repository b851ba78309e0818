/*
 * Null or empty input yields "" rather than null.
 */
package app.browser.route;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.Locale;

/**
 * Readies a url that a web page passed to the bridge: it is trimmed, and a url sent
 * percent-encoded (its "://" written as %3A%2F%2F) is decoded once.
 */
public class UrlUtils {

    public static String prepareUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String trimmed = url.trim();
        // The lowercase copy serves only this test, so %3A%2F%2F and %3a%2f%2f both match. If
        // decoding throws, the trimmed url is returned undecoded.
        if (trimmed.toLowerCase(Locale.ENGLISH).contains("%3a%2f%2f")) {
            try {
                return URLDecoder.decode(trimmed, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return trimmed;
    }
}
