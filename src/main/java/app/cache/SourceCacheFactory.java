/*
 * Chooses a SourceCache: a no-op cache, or a SQLite-backed one needing a Context.
 */
package app.cache;

import android.content.Context;

public class SourceCacheFactory {

    public static SourceCache createNullCache(){
        return new NullSourceCache();
    }

    public static SourceCache createCache(Context context) {
         return new SqliteSourceCache(context);
    }
}
