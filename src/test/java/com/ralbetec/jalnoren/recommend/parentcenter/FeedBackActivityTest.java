/*
 * Opens the parent-centre feedback page with the local backend running. The device row must show
 * Build.MODEL straight after creation, while the address row stays hidden until the address
 * fetched from the backend arrives.
 */
package com.ralbetec.jalnoren.recommend.parentcenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.network.BackendStandIn;
import com.ralbetec.jalnoren.recommend.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** The feedback page of the parent centre: the device's facts and its public address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedBackActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        BBSpAvatars.getInstance().init(false);
        server = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(server);
    }

    @Test
    public void deviceFactsShowAndTheAddressRowAppearsWithTheFetchedAddress() throws Exception {
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Read straight after setup, with no polling, so the model must be filled in synchronously
        // while the page is created.
        assertEquals(Build.MODEL, ((TextView) page.findViewById(R.id.tv_device)).getText().toString());

        // Polls at most 250 rounds of 20 ms, draining the main looper each time, until the address
        // row becomes visible.
        for (int i = 0; i < 250 && page.findViewById(R.id.ly_ip).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Repeated after the loop because the loop ends silently on timeout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ly_ip).getVisibility());
        // The fetched value must appear verbatim in the address field.
        assertEquals("127.0.0.1", ((TextView) page.findViewById(R.id.tv_ip)).getText().toString());
    }
}
