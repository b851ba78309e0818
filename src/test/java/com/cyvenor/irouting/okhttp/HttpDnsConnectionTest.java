/*
 * Robolectric test that HttpDnsConnection.connect throws an IOException when the server closes the
 * socket before sending any reply.
 */
package com.cyvenor.irouting.okhttp;

import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDnsConnectionTest {

    @Test
    public void connectThrowsWhenTheServerClosesWithoutAnswering() throws Exception {
        MockWebServer server = new MockWebServer();
        QueueDispatcher dispatcher = new QueueDispatcher();
        // The queue is empty, so this fail-fast response serves every request: the server drops
        // the connection at once.
        dispatcher.setFailFast(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.setDispatcher(dispatcher);
        server.start();
        HttpDnsConnection conn = new HttpDnsConnection(server.url("/video").url(), 2);
        try {
            // Reaching fail means connect returned normally instead of throwing.
            conn.connect();
            fail("connect() returned without a response");
        } catch (IOException expected) {
        } finally {
            // Shutdown is in finally, so the server stops whether the assertion passes or not.
            server.shutdown();
        }
    }
}
