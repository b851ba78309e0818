/*
 * Checks that a user-behaviour upload sent through the shared HTTP client is signed with the SDK
 * header. The dynamic-header value is taken from the @Headers annotation on
 * UserBehaviorApi.submitBehaviors, so the test follows whichever injector that interface names. A
 * JSON POST carrying that header goes to a local mock server. The recorded request must carry
 * SignatureMD5 and a ClientHeaderInfo that decrypts to the expected SDK version and project id.
 */
package com.ralbetec.jalnoren.android.sharjah.network.head;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.network.NetworkFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.identity.CryptoUtils;
import app.identity.ProjectConfig;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import request.UserBehaviorRequestService;
import retrofit2.http.Headers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharjahHeaderTest {

    @Test
    public void behaviourUploadIsSignedWithTheSdkHeader() throws Exception {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
        // value()[0] is the first header line, in the form dynamic-header:<name>, and getMethod
        // throws if submitBehaviors no longer takes a List.
        String dynamic = UserBehaviorRequestService.UserBehaviorApi.class
                .getMethod("submitBehaviors", List.class).getAnnotation(Headers.class).value()[0];
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            server.enqueue(new MockResponse().setBody("{}"));
            Request request = new Request.Builder().url(server.url("/Sharjah/UserBehavior"))
                    .header("dynamic-header", dynamic.substring("dynamic-header:".length()))
                    .post(RequestBody.create(MediaType.get("application/json"), "[]")).build();
            NetworkFactory.getHttpClient().newCall(request).execute().close();
            RecordedRequest recorded = server.takeRequest();
            assertNotNull(recorded.getHeader("SignatureMD5"));
            // Decryption uses the network factory's current encryption type and the project XXTEA
            // key, the same pair the client must have used to encrypt.
            String header = CryptoUtils.decrypt(NetworkFactory.getInstance().getEncryptType(),
                    ProjectConfig.getXxteaKey(), recorded.getHeader("ClientHeaderInfo"));
            // These checks match raw JSON fragments, so the field names, the quoting and the lack
            // of spaces must stay exactly as written.
            assertTrue(header, header.contains("\"SdkVer\":\"1.5.9\""));
            assertTrue(header, header.contains("\"ProjectID\":\"" + ProjectConfig.getProjectId() + "\""));
        } finally {
            server.shutdown();
        }
    }
}
