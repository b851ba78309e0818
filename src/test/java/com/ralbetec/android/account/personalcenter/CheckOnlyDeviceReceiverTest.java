/*
 * Signs in a user with account ID 5 and routes the network client to a mock HTTP server with
 * encryption off. It sets the single-device check flag, clears the last check time and fires
 * CheckOnlyDeviceReceiver once. The receiver must schedule an alarm at once and send one request
 * to the server. On the queued "Login" reply it must clear the session and cancel that alarm.
 * Modules are initialised before the network client is touched, and the server is started before
 * it is routed.
 */
package com.ralbetec.android.account.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.LocalServer;
import com.ralbetec.jalnoren.network.NetworkFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.session.UserSessionManager;
import app.log2.PersistCache;
import encrypt.EncryptType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckOnlyDeviceReceiverTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalServer.release();
        server.shutdown();
    }

    @Test
    public void signInOnAnotherDeviceDropsThisSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        server.start();
        LocalServer.route(server);
        NetworkFactory.getDefaultClient().setEncryptType(EncryptType.NONE);
        // The flag is set and the last check time removed before the receiver runs, so every run
        // starts from the same cache state.
        PersistCache.getDefault().putBoolean("spf_personal_check_only_device", true);
        PersistCache.getDefault().remove("spf_personal_last_check_time");
        UserSessionManager.getInstance().setUser(GsonUtils.fromJson("{\"accountID\":5}", UserBean.class));
        // Queued before onReceive, so the first request the server takes gets this body.
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"Login\"}"));

        new CheckOnlyDeviceReceiver().onReceive(app, new Intent());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Checked right after onReceive returns, before any looper idling, so the alarm must be
        // set synchronously.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // Up to 200 rounds of main-looper idling plus a 50 ms real sleep, about 10 s, ending early
        // once the user is gone; the reply comes in off the main thread and its effects may be
        // posted to the main looper.
        for (int i = 0; i < 200 && UserSessionManager.getInstance().getUser() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // takeRequest blocks until a request has been recorded, then returns the first one.
        assertEquals("/OAuthApi/CheckOnlyDevice", server.takeRequest().getPath());
        assertNull(UserSessionManager.getInstance().getUser());
        // Once the session is dropped, no alarm may remain scheduled.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
