/*
 * Each call builds a new CacheControl2 from the context; the Object return type leaves the cast to
 * the caller.
 */
package app.cachefactory;

import android.content.Context;

import cache.CacheControl2;

/**
 * Makes the direct (MP4) cache control of the play cache.
 */
public class CacheControlFactory {

    public Object create(Context context) {
        return new CacheControl2(context);
    }
}
