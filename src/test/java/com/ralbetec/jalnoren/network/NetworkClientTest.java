/*
 * Tests the default network client end to end against a MockWebServer. It checks the headers the
 * client adds, how ResultCode and transport failures become ApiError codes, and the special cache
 * that serves the saved copy when the server says the data is unchanged. setUp starts the server,
 * routes the client to it through LocalServer and sets encryption to NONE; tearDown releases the
 * routing before shutting the server down. Requests go through EchoApi and the call helper, which
 * turns each outcome into a string to compare.
 */
package com.ralbetec.jalnoren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.log2.PersistCache;
import cache.CacheStrategy;
import encrypt.EncryptType;
import error.ApiError;
import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkClientTest {

    interface EchoApi {
        /**
         * The dynamic-header value names a header class by its full name; the first test checks
         * the account fields that end up in ClientHeaderInfo.
         */
        @Headers("dynamic-header:com.ralbetec.android.account.base.header.AccountXXTeaHeader")
        @GET("MediaV6/Echo")
        Observable<ApiResponse<String>> echo(@Query("id") String id);
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        BBSpAvatars.getInstance().init(false);
        server.start();
        LocalServer.route(server);
        // EncryptType.NONE shows up as Content-EncryptType 0 on the request, and the mock bodies
        // below are plain JSON.
        NetworkFactory.getDefaultClient().setEncryptType(EncryptType.NONE);
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.release();
        server.shutdown();
    }

    /** Runs the request through a ResponseSubscriber and returns the data, or the error's code. */
    private String call(Observable<ApiResponse<String>> request) throws InterruptedException {
        // onAfter releases the latch after data and onError after a failure; if both run, a second
        // countDown is harmless. onData prefixes cache: when the response came from the cache.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> result = new AtomicReference<>();
        request.subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onData(ApiResponse<String> response) {
                result.set((response.isFromCache() ? "cache:" : "") + response.getData());
            }

            @Override
            public void onError(ApiError error) {
                result.set("error:" + error.code);
                done.countDown();
            }

            @Override
            public void onAfter() {
                done.countDown();
            }
        });
        // A ten-second timeout fails the assertion instead of returning a null result.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void requestCarriesTheDynamicHeaderAndDeliversData() throws Exception {
        // The stored user data supplies AccountID 42 and LoginCode c1 to the ClientHeaderInfo
        // header.
        PersistCache.getDefault().putString("login_user_data", "{\"accountID\":42,\"loginCode\":\"c1\"}");
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"0\",\"Data\":\"hello\"}"));

        EchoApi api = NetworkFactory.getDefaultClient().create(EchoApi.class);
        assertEquals("hello", call(api.echo("7")));

        RecordedRequest request = server.takeRequest();
        assertEquals("/MediaV6/Echo?id=7", request.getPath());
        assertEquals("0", request.getHeader("Content-EncryptType"));
        assertNotNull(request.getHeader("SignatureMD5"));
        // ClientHeaderInfo is a JSON object, and the account values are compared as strings.
        JsonObject header = JsonParser.parseString(request.getHeader("ClientHeaderInfo")).getAsJsonObject();
        assertEquals("42", header.get("AccountID").getAsString());
        assertEquals("c1", header.get("LoginCode").getAsString());
    }

    @Test
    public void failuresBecomeApiErrorCodes() throws Exception {
        EchoApi api = NetworkFactory.getDefaultClient().create(EchoApi.class);

        // A non-zero ResultCode becomes an error with that code, -3; an HTTP 500 becomes 1001; and
        // with the server shut down the failed connection gives 1000.
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"-3\",\"ResultMessage\":\"bad\"}"));
        assertEquals("error:-3", call(api.echo("1")));

        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        assertEquals("error:1001", call(api.echo("2")));

        server.shutdown();
        assertEquals("error:1000", call(api.echo("3")));
    }

    @Test
    public void specialCacheAnswersFromTheSavedCopyWhenTheServerSaysUnchanged() throws Exception {
        EchoApi api = NetworkFactory.getDefaultClient().create(EchoApi.class);
        // nanoTime in the key keeps this cache entry apart from entries saved earlier under other
        // keys.
        String key = "echo-special-" + System.nanoTime();
        java.lang.reflect.Type type = new TypeToken<ApiResponse<String>>() { }.getType();

        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"0\",\"Data\":\"v1\"}"));
        // The first SPECIALCACHE call saves the response under the key; the type lets the cache
        // read it back as ApiResponse<String>.
        assertEquals("v1", call(api.echo("1").compose(CacheTransformers.<ApiResponse<String>>cache(CacheStrategy.SPECIALCACHE, key, -1, type))));

        // A ResultCode of __RemoteDataNotChange__ makes the transformer answer from the saved
        // copy, marked as from cache, so the helper returns cache:v1.
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"__RemoteDataNotChange__\"}"));
        assertEquals("cache:v1", call(api.echo("1").compose(CacheTransformers.<ApiResponse<String>>cache(CacheStrategy.SPECIALCACHE, key, -1, type))));
    }
}
