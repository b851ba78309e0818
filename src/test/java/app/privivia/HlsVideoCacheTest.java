/*
 * Drives HlsVideoCache against a MockWebServer and reads the results through a CacheListener whose
 * callbacks fill plain lists. The main test serves a fixed three-segment playlist whose entries
 * are absolute server URLs. It pumps the main looper until the finished callback fires. It then
 * checks that the player got proxy.m3u8, that the segments sit under the folder named by
 * HashUtil.hash(url), and that both playlist files are removed. The two failure tests share
 * playedPaths. They expect the player to receive the untouched original url when the playlist
 * answers 404 or the port refuses connections.
 */
package app.privivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import cache.CacheControl2;
import cache.CacheListener;
import common.CacheDirs;
import m3u8.util.HashUtil;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The HLS play cache: the playlist is fetched and rewritten to proxy.m3u8 for the player, the
 * segments are saved in the stream's folder, and at the end the listener hears the stream is cached
 * and the two playlist files go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HlsVideoCacheTest {

    /**
     * Each test sets its own dispatcher before starting the server; tearDown shuts it down
     * whatever the outcome.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Kept in a field so tearDown can destroy it even when an assertion fails; it stays null only
     * if a test never built one.
     */
    private HlsVideoCache cache;

    @After
    public void tearDown() throws Exception {
        if (cache != null) {
            // Skipped when the test never built a cache; the server is shut down after this in
            // every case.
            cache.onDestroy();
        }
        server.shutdown();
    }

    @Test
    public void playlistIsRewrittenForThePlayerAndEverySegmentIsCached() throws Exception {
        // Any path ending in .m3u8 gets the playlist. Everything else is treated as a segment and
        // gets a body naming its own path, so each segment's content differs.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith(".m3u8")) {
                    // A fixed (VOD) playlist: three 2-second entries closed by EXT-X-ENDLIST, so
                    // the stream has a known end and caching can reach 100 percent.
                    StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
                    for (int i = 0; i < 3; i++) {
                        playlist.append("#EXTINF:2.0,\n").append(server.url("/v/seg" + i + ".ts")).append('\n');
                    }
                    return new MockResponse().setBody(playlist.append("#EXT-X-ENDLIST\n").toString());
                }
                return new MockResponse().setBody("segment " + path);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        String url = server.url("/v/index.m3u8").toString();
        // Filled from the listener callbacks and read on the test thread only after the looper has
        // been pumped.
        final List<String> played = new ArrayList<>();
        final List<String> finished = new ArrayList<>();
        final List<Integer> percents = new ArrayList<>();
        cache = new HlsVideoCache(app, new CacheControl2(app));
        // Registering both attaches the listener and starts caching for the url.
        cache.registerCacheListener(new CacheListener() {
            @Override
            public void onCacheFinished(String name, String path, long size, boolean isM3u8) {
                finished.add(path);
            }

            @Override
            public void onCacheFailure(String errorMsg) {
            }

            @Override
            public void onStartPlay(String path, boolean isM3u8) {
                played.add(path);
            }

            @Override
            public void onCacheAvailable(File cacheFile, String url, String path, int percentsAvailable, boolean isM3u8) {
                percents.add(percentsAvailable);
            }
        }, "video", url, true);

        // The steps hand over to each other through the main thread.
        for (int i = 0; i < 200 && finished.isEmpty(); i++) {
            // The bound is 200 rounds of 50 ms, about 10 s. The loop stops early once
            // onCacheFinished has recorded a path.
            Thread.sleep(50);
            // Robolectric runs queued main-looper tasks only when the test idles the looper, so
            // each round lets pending handoffs run.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one start-play call: the player is handed the local proxy playlist, not the
        // remote one.
        assertEquals(1, played.size());
        assertTrue(played.get(0).endsWith("proxy.m3u8"));
        // The finished callback reports the original remote url as its path.
        assertEquals(url, finished.get(0));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        // Segments are stored under their index, 0.ts to 2.ts, not under the server names seg0.ts
        // to seg2.ts.
        File folder = new File(CacheDirs.getCacheDir(app), HashUtil.hash(url));
        for (int i = 0; i < 3; i++) {
            File segment = new File(folder, i + ".ts");
            assertTrue(segment.exists());
        }
        // The playlists go once the stream is cached; the segments stay.
        for (int i = 0; i < 50 && new File(folder, "proxy.m3u8").exists(); i++) {
            // Removal can trail the finished callback, so this waits at most 50 × 20 ms = 1 s for
            // proxy.m3u8 to go.
            Thread.sleep(20);
        }
        assertFalse(new File(folder, "original.m3u8").exists());
        assertFalse(new File(folder, "proxy.m3u8").exists());
    }

    @Test
    public void aPlaylistThatCannotBeFetchedLeavesThePlayerTheOriginalAddress() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request fails, including the first playlist fetch, so no proxy playlist
                // can be built.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String url = server.url("/gone/index.m3u8").toString();
        List<String> played = playedPaths(url);
        assertEquals(1, played.size());
        // The player still gets exactly one address, and it is the original url, unchanged.
        assertEquals(url, played.get(0));
    }

    @Test
    public void aPlaylistServerThatCannotBeReachedLeavesThePlayerTheOriginalAddress() throws Exception {
        int port;
        // Binding port 0 picks a free port, and try-with-resources closes it again, so nothing
        // normally listens there when the cache connects.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String url = "http://localhost:" + port + "/down/index.m3u8";
        List<String> played = playedPaths(url);
        assertEquals(1, played.size());
        assertEquals(url, played.get(0));
    }

    /** Registers the cache for an HLS url and waits for the address it hands the player. */
    private List<String> playedPaths(String url) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> played = new ArrayList<>();
        // Stored in the field so tearDown destroys this cache too.
        cache = new HlsVideoCache(app, new CacheControl2(app));
        cache.registerCacheListener(new CacheListener() {
            @Override
            public void onCacheFinished(String name, String path, long size, boolean isM3u8) {
            }

            @Override
            public void onCacheFailure(String errorMsg) {
            }

            @Override
            public void onStartPlay(String path, boolean isM3u8) {
                played.add(path);
            }

            @Override
            public void onCacheAvailable(File cacheFile, String url, String path, int percentsAvailable, boolean isM3u8) {
            }
        }, "video", url, true);
        // The wait is capped at 100 × 50 ms = 5 s. The list comes back possibly empty, and the
        // callers' size check then fails.
        for (int i = 0; i < 100 && played.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return played;
    }
}
