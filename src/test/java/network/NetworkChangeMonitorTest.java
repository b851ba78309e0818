/*
 * Starts the network-change module and drives the ConnectivityManager callback it registers
 * through Robolectric shadows. The first test delivers the same validated Wi-Fi capabilities
 * twice. It checks that an unfiltered listener hears one change, a listener filtered to {0} hears
 * nothing, and the static NetworkStatus.netType becomes 1. The second test reports a lost network
 * while Wi-Fi is the active network and checks that netType stays 1. Each test sets netType to 0
 * first, since it is static and outlives a test, and destroys the module at the end.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.monitor.MonitorFilter;
import app.network.NetworkStateCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkChangeMonitorTest {

    static class AnyChange implements NetworkStateCallback {
        final List<String> seen = new ArrayList<>();

        @Override
        public void netWorkStateChangeCallback(int type, int state) {
            // Records each call as type>state, so the expected sequence compares as one string.
            seen.add(type + ">" + state);
        }
    }

    static class OfflineOnly implements NetworkStateCallback {
        final List<String> seen = new ArrayList<>();

        /**
         * With this filter, the 0>1 change sent below never reaches the listener.
         */
        @MonitorFilter(monitorFilter = {0})
        @Override
        public void netWorkStateChangeCallback(int type, int state) {
            seen.add(type + ">" + state);
        }
    }

    /**
     * Initialises the module manager before fetching and starting the module. After this start,
     * exactly one network callback is registered.
     */
    private static BBNetWorkChange startModule(Application app) {
        ModuleManager.init(app);
        BBNetWorkChange module = BBNetWorkChange.getInstance(app);
        module.initModule();
        return module;
    }

    @Test
    public void connectivityChangesReachTheListenersTheirFilterAllows() {
        Application app = RuntimeEnvironment.getApplication();
        BBNetWorkChange module = startModule(app);
        AnyChange any = new AnyChange();
        OfflineOnly offline = new OfflineOnly();
        module.registerPageNetWorkChangeListener(any);
        module.registerPageNetWorkChangeListener(offline);
        NetworkStatus.netType = 0;

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            // Each callback gets the same change twice, and the single entry below shows the
            // repeat is not reported again.
            callback.onCapabilitiesChanged(ShadowNetwork.newInstance(7), wifi);
            callback.onCapabilitiesChanged(ShadowNetwork.newInstance(7), wifi);
        }

        assertEquals("[0>1]", any.seen.toString());
        assertTrue(offline.seen.isEmpty());
        // The Wi-Fi capability change moves netType from 0 to 1.
        assertEquals(1, NetworkStatus.netType);
        module.destroyModule();
    }

    @Test
    public void lostNetworkWithWifiActiveAndMobileUpReportsWifi() {
        Application app = RuntimeEnvironment.getApplication();
        BBNetWorkChange module = startModule(app);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's mobile network stays connected beside the active Wi-Fi.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkStatus.netType = 0;

        // Reports network 7 as lost through the first registered callback.
        shadowOf(manager).getNetworkCallbacks().iterator().next().onLost(ShadowNetwork.newInstance(7));

        // With Wi-Fi still active, netType is 1 after the loss, not 0.
        assertEquals(1, NetworkStatus.netType);
        module.destroyModule();
    }
}
