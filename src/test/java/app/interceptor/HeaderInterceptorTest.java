/*
 * Sends requests through the client from NetworkFactory.getHttpClient to a MockWebServer, then
 * reads the headers that arrived, so it checks what the client's interceptors add or rewrite. A
 * plain request gets the octet-stream content type, the time zone offset in seconds and the
 * language header, but no signature. A request whose dynamic-header names SigningHeader gets the
 * header that class adds, and keeps the Content-Type it set itself.
 */
package app.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.network.EncryptConfig;
import com.ralbetec.jalnoren.network.NetworkFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import encrypt.EncryptType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderInterceptorTest {

    /** Named by a request's dynamic-header; signs the request the way the app's header classes do. */
    public static class SigningHeader implements EncryptConfig {
        /**
         * The test only looks at the header rewrite, so the encryption type is NONE.
         */
        @Override
        public EncryptType getEncryptType() {
            return EncryptType.NONE;
        }

        @Override
        public String getXXteaKey() {
            return "";
        }

        @Override
        public Request getHeaderStr(Request request) {
            // Adds a marker header so the test can tell the class was found by its name and
            // called.
            return request.newBuilder().header("SignatureMD5", "signed").build();
        }
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one reply, sends the request, and closes the response so the connection is released,
     * then returns what the server received.
     */
    private RecordedRequest send(Request request) throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        OkHttpClient client = NetworkFactory.getHttpClient();
        client.newCall(request).execute().close();
        // takeRequest blocks until the server has the request, so its headers are complete when it
        // returns.
        return server.takeRequest();
    }

    @Test
    public void plainRequestGetsTheDefaultHeaders() throws Exception {
        RecordedRequest recorded = send(new Request.Builder().url(server.url("/MediaV6/PlayUrl")).build());
        assertEquals("application/octet-stream", recorded.getHeader("Content-Type"));
        // The expected value comes from the JVM default zone: getRawOffset is in milliseconds and
        // is divided by 1000, so UTC+8 gives 28800, and daylight saving is not counted.
        assertEquals(String.valueOf(TimeZone.getDefault().getRawOffset() / 1000), recorded.getHeader("Accept-TimeZone"));
        // With no dynamic-header, no signing class runs, so no SignatureMD5 header is set.
        assertNull(recorded.getHeader("SignatureMD5"));
    }

    @Test
    public void dynamicHeaderClassRewritesTheRequestAndAGivenContentTypeStays() throws Exception {
        // The dynamic-header carries SigningHeader's fully qualified class name; the signed header
        // arriving shows that the class was loaded and its getHeaderStr applied.
        RecordedRequest recorded = send(new Request.Builder().url(server.url("/AppConfig/GetConfigPageData"))
                .header("dynamic-header", SigningHeader.class.getName())
                .header("Content-Type", "application/json")
                .build());
        assertEquals("signed", recorded.getHeader("SignatureMD5"));
        // A Content-Type set by the caller stays in place of the octet-stream default.
        assertEquals("application/json", recorded.getHeader("Content-Type"));
    }

    @Test
    public void plainRequestCarriesTheAppLanguage() throws Exception {
        RecordedRequest recorded = send(new Request.Builder().url(server.url("/MediaV6/PlayUrl")).build());
        // No app language is configured, so the device's (en-US under the test runner) is sent.
        assertEquals("en-US;q=1", recorded.getHeader("Accept-Language"));
    }
}
