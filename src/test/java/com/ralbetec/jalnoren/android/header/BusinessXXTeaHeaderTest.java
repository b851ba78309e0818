/*
 * Checks that the business header injector fills a plain header map, and that the shared HTTP
 * client applies the same injector to a real request. One Robolectric application serves both
 * halves. Its UI mode is switched to television between two injections, so the first map shows the
 * non-TV case and the second the TV one. The network half sends a request to a local mock server,
 * naming the injector class in its dynamic-header header, and reads back the signed headers the
 * client added.
 */
package com.ralbetec.jalnoren.android.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.network.NetworkFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessXXTeaHeaderTest {

    @Test
    public void businessRequestsCarryTheSignedHeaderWithTheScreenAndTvDeviceType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The injector reads the device through the module context, so the context must be set
        // before any headerInject call.
        ModuleManager.setContext(app);
        UiModeManager uiModeManager = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);

        Map<String, String> phone = new HashMap<>();
        phone.put("DeviceType", "1");
        // A stale Token shows that injection overwrites keys already in the map: it comes back as
        // an empty string.
        phone.put("Token", "stale");
        new BusinessXXTeaHeader().headerInject(phone);
        assertEquals("a non-TV device keeps the type it had", "1", phone.get("DeviceType"));
        assertEquals("", phone.get("Token"));
        assertEquals("YOUR_APP_KEY", phone.get("Appkey"));
        assertFalse(TextUtils.isEmpty(phone.get("Screen")));

        // Switching the shadow UI mode after the first injection makes the second map report
        // device type 3, while the first map kept 1.
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Map<String, String> tv = new HashMap<>();
        new BusinessXXTeaHeader().headerInject(tv);
        assertEquals("3", tv.get("DeviceType"));

        MockWebServer server = new MockWebServer();
        server.start();
        try {
            server.enqueue(new MockResponse().setBody("{}"));
            // The dynamic-header value is the injector's class name, and the request that reaches
            // the server must carry ClientHeaderInfo, SignatureMD5 and Content-EncryptType.
            NetworkFactory.getHttpClient().newCall(new Request.Builder().url(server.url("/IndexV6/GetColumnList"))
                    .header("dynamic-header", BusinessXXTeaHeader.class.getName()).build()).execute().close();
            RecordedRequest recorded = server.takeRequest();
            assertNotNull(recorded.getHeader("ClientHeaderInfo"));
            assertNotNull(recorded.getHeader("SignatureMD5"));
            // Content-EncryptType must carry, as text, the numeric type of the network factory's
            // current encryption.
            assertEquals(String.valueOf(NetworkFactory.getInstance().getEncryptType().type()), recorded.getHeader("Content-EncryptType"));
        } finally {
            // Shutting the server down in finally frees its port even when an assertion fails.
            server.shutdown();
        }
    }
}
