/*
 * Robolectric tests of SourceCacheFactory. The createCache store keeps a SourceInfo per key across
 * cache instances, and a later save for a key replaces the earlier one. The null cache returns
 * nothing, and saving a null source throws NullPointerException.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import videocache.SourceInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourceCacheFactoryTest {

    @Test
    public void sqliteCacheKeepsAndUpdatesSourcesWhileTheNullCacheKeepsNothing() {
        SourceCache cache = SourceCacheFactory.createCache(RuntimeEnvironment.getApplication());
        assertNull(cache.get("song"));

        cache.save("song", new SourceInfo("song", "http://media.example/a.mp4", 100L, "video/mp4"));
        cache.save("song", new SourceInfo("song", "http://media.example/b.mp4", 250L, "video/mp4"));
        // A second cache from the factory reads what the first saved, so the data outlives one
        // instance and the second save replaced the first.
        SourceInfo info = SourceCacheFactory.createCache(RuntimeEnvironment.getApplication()).get("song");
        assertEquals("http://media.example/b.mp4", info.url);
        assertEquals(250L, info.length);

        SourceCache nullCache = SourceCacheFactory.createNullCache();
        nullCache.save("song", info);
        assertNull(nullCache.get("song"));
    }

    @Test
    public void sqliteCacheFindsASourceSavedUnderAUrlOtherThanItsName() {
        SourceCache cache = SourceCacheFactory.createCache(RuntimeEnvironment.getApplication());
        String url = "http://media.example/a.mp4";

        // The key is the url, not the SourceInfo's name "song", so lookups go by the key the entry
        // was saved under.
        cache.save(url, new SourceInfo("song", url, 100L, "video/mp4"));
        cache.save(url, new SourceInfo("song", url, 250L, "video/mp4"));

        // The later save, length 250, replaced the 100 one under the same url.
        assertEquals(250L, cache.get(url).length);
    }

    @Test(expected = NullPointerException.class)
    public void sqliteCacheRejectsAMissingSource() {
        SourceCacheFactory.createCache(RuntimeEnvironment.getApplication()).save("song", null);
    }
}
