/*
 * Opens the data source made by OkHttpDataSourceFactory against MockWebServer and against a
 * missing local file. It checks that a 200 answer to a ranged request is skipped forward to the
 * position asked, and that the Range and User-Agent headers are sent. It also checks that an error
 * status becomes InvalidResponseCodeException carrying that status, and that a non-HTTP file URI
 * fails at open.
 */
package player.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player's OkHttp media source: ranged HTTP reads, response-code and local open errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpDataSourceTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private HttpDataSource newSource() {
        // Each call builds a fresh source from a plain client with user agent ua-test.
        return new OkHttpDataSourceFactory(new OkHttpClient(), "ua-test", null).createDataSource();
    }

    @Test
    public void fullResponseIsSkippedToThePositionAsked() throws Exception {
        // The server sends the full 10-byte body and ignores the range, so the source must drop
        // the first 4 bytes itself.
        server.enqueue(new MockResponse().setResponseCode(200).setBody("0123456789"));
        HttpDataSource source = newSource();
        long length = source.open(new DataSpec.Builder()
                .setUri(Uri.parse(server.url("/v.mp4").toString())).setPosition(4).build());
        // The length is what is left after the position: 10 - 4 = 6.
        assertEquals(6, length);
        byte[] buffer = new byte[16];
        int read = source.read(buffer, 0, buffer.length);
        assertEquals("456789", new String(buffer, 0, read, "UTF-8"));
        source.close();
        RecordedRequest request = server.takeRequest();
        // The request still asks from byte 4 onward.
        assertEquals("bytes=4-", request.getHeader("Range"));
        assertEquals("ua-test", request.getHeader("User-Agent"));
    }

    @Test
    public void errorStatusRaisesInvalidResponseCode() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(416));
        try {
            newSource().open(new DataSpec(Uri.parse(server.url("/v.mp4").toString())));
            fail();
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            // The 416 status is kept on the exception.
            assertEquals(416, e.responseCode);
            assertEquals(2008, ((com.google.android.exoplayer2.upstream.DataSourceException) e.getCause()).reason);
        }
    }

    @Test
    public void missingLocalFileRaisesOpenError() {
        try {
            // A file URI handed to the HTTP source fails as an open-type error rather than
            // reaching the server.
            newSource().open(new DataSpec(Uri.fromFile(new File("/no/such/v.mp4"))));
            fail();
        } catch (HttpDataSource.HttpDataSourceException e) {
            assertEquals(HttpDataSource.HttpDataSourceException.TYPE_OPEN, e.type);
        }
    }
}
