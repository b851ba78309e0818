/*
 * Drives the connectivity receiver by hand and checks that a burst of broadcasts reaches a
 * registered page as a single callback. That callback comes only after a delay, reporting the move
 * to no network. The module is started and the page registered before broadcasts, and the page is
 * unregistered at the end.
 */
package com.ralbetec.android.networkchange.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.monitor.MonitorFilter;
import app.network.NetworkStateCallback;
import network.NetworkStatus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkStateChangeReceiverTest {

    /**
     * Records each callback as a (type, state) pair.
     */
    static class Page implements NetworkStateCallback {
        final List<int[]> calls = new ArrayList<>();

        @MonitorFilter(monitorFilter = {0, 1, 2})
        @Override
        public void netWorkStateChangeCallback(int type, int state) {
            calls.add(new int[]{type, state});
        }
    }

    @Test
    public void burstOfConnectivityBroadcastsGivesOneChangeToThePages() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.setContext(app);
        BBNetWorkChange module = BBNetWorkChange.getInstance(app);
        module.initModule();
        Page page = new Page();
        module.registerPageNetWorkChangeListener(page);
        // netType starts at 1, so clearing all networks below is a change the receiver can report.
        NetworkStatus.netType = 1;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();

        NetWorkStateChangeReceiver receiver = new NetWorkStateChangeReceiver();
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver.onReceive(app, intent); // the sticky first broadcast is dropped
        receiver.onReceive(app, intent);
        receiver.onReceive(app, intent);
        // After 500 ms nothing has been delivered yet; the single call arrives by 1500 ms in
        // total, so the burst is delayed and merged into one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, page.calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(1, page.calls.size());
        assertEquals(1, page.calls.get(0)[0]);
        // The one call carries type 1 and state 0, and netType is reset to 0.
        assertEquals(0, page.calls.get(0)[1]);
        assertEquals(0, NetworkStatus.netType);
        // The module keeps its listeners, so the page is removed to stop it receiving later
        // changes.
        module.unregisterPageNetWorkChangeListener(page);
    }
}
