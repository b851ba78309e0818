/*
 * Checks that one config request is sent, parsed and acted on, using a local mock web server in
 * place of the real backend. The test prepares the module context, the key-value store, the server
 * route and plain-text transport, and only then queues a canned reply. That reply holds one update
 * entry, two banner entries and version data. It then starts the request and waits on both
 * callbacks. Finally it checks the recorded request, the version data, the parsed update target
 * and whether each banner is shown.
 */
package com.ralbetec.android.config.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.jalnoren.config.server.VerData;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.network.LocalServer;
import com.ralbetec.jalnoren.network.NetworkFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import config.callback.ConfigLoadCallback;
import encrypt.EncryptType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBConfigTest {

    /**
     * One server per test instance; the teardown releases the route to it before shutting it down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The route is released first so that no client stays pointed at a server that is about to
        // stop.
        LocalServer.release();
        server.shutdown();
    }

    @Test
    public void serverConfigIsLoadedParsedAndRolledOut() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        BBSpAvatars.getInstance().init(false);
        server.start();
        LocalServer.route(server);
        // Encryption is switched off so the queued plain JSON body can be read as sent.
        NetworkFactory.getDefaultClient().setEncryptType(EncryptType.NONE);
        // The data fields are JSON text inside JSON, hence the doubled escaping; the first banner
        // has isPercent 1 with percentValue 0, the second has no percent fields.
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"0\",\"Data\":{\"configData\":{"
                + "\"updateConfig\":[{\"configID\":1,\"configVerID\":1,\"data\":\"{\\\"targetUpdateVersion\\\":99,\\\"updateTitle\\\":\\\"New\\\"}\"}],"
                + "\"homeBanner\":[{\"configID\":2,\"configVerID\":1,\"isPercent\":1,\"percentValue\":0,\"data\":\"{}\"},"
                + "{\"configID\":3,\"configVerID\":1,\"data\":\"{}\"}]},"
                + "\"verData\":{\"verID\":\"v7\",\"isRelease\":1}}}"));

        // Must run before request so the instance is set up when the call is built.
        BBConfig.getInstance().initModuleApp(2, false, true);
        // Count 2 means both onSuccess and onVerDataLoaded must fire. onError never counts down,
        // so an error shows up as the await timing out and failing after 10 seconds.
        final CountDownLatch done = new CountDownLatch(2);
        final AtomicReference<VerData> version = new AtomicReference<>();
        BBConfig.getInstance().request(new ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            @Override
            public void onSuccess(Map<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
                done.countDown();
            }

            @Override
            public void onError(String custMessage) {
            }

            @Override
            public void onVerDataLoaded(VerData verData) {
                version.set(verData);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // The latch has already released, so the request is recorded and takeRequest returns
        // without blocking.
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().startsWith("/AppConfig/GetConfigPageData?"));
        // The ClientHeaderInfo header carries a JSON object, which is parsed to read its SdkVer
        // field.
        JsonObject header = JsonParser.parseString(request.getHeader("ClientHeaderInfo")).getAsJsonObject();
        assertEquals("3.0.2.0", header.get("SdkVer").getAsString());
        assertEquals("v7", version.get().getVerID());
        assertEquals(99, BBConfig.getInstance().getUpdateConfig().getTargetUpdateVersion());
        CopyOnWriteArrayList<ServerCommonBean> banners = BBConfig.getInstance().getConfig().get("homeBanner");
        // The banner with a percent rollout of 0 is expected to be hidden, while the banner
        // without percent fields is shown.
        assertEquals(false, banners.get(0).isShowData());
        assertEquals(true, banners.get(1).isShowData());
    }
}
