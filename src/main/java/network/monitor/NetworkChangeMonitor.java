/*
 * Keeps the shared NetworkStatus.netType in step with the device network and posts each change
 * through BBNetWorkChange. The callback from createNetworkCallback feeds updateNetState. On a
 * validated network, Wi-Fi gives 1, cellular gives 2 and any other transport uses the current-type
 * lookup. A lost or unvalidated network runs detectInitialNetState, which waits 500 ms, re-queries
 * connectivity and uses 0 when neither check finds a connection.
 */
package network.monitor;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.RequiresApi;

import app.network2.NetworkUtils2;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import network.NetworkStatus;

public class NetworkChangeMonitor {

    private void detectInitialNetState() {
        try {
            // Blocks the calling thread for half a second; when called from the callback, that is
            // the thread delivering network events. On interrupt the stack trace is printed and
            // the query still runs.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //先判断网络是否真正可用，后判断网络是否已连接
        boolean isNetworkAvailable = NetworkUtils2.isAnyNetworkConnected(ModuleManager.getAppContext());
        boolean isNetworkConnect = NetworkUtils2.isNetworkConnected(ModuleManager.getAppContext());

        // Either check alone counts as connected; only when both are false is the state set to 0.
        if (isNetworkAvailable || isNetworkConnect) {
            updateNetState(NetworkUtils2.getNetworkType(ModuleManager.getAppContext()));
        } else {
            updateNetState(0);
        }
    }

    public void updateNetState(int currentNetType) {
        // Equal values return early, so repeated callbacks for the same type post nothing.
        if (NetworkStatus.netType == currentNetType) return;
        // Posts the old value, then the new one, before storing; for example, going from Wi-Fi 1
        // to offline posts (1, 0) and then stores 0.
        BBNetWorkChange.getInstance(ModuleManager.getAppContext()).postNetState(NetworkStatus.netType, currentNetType);
        NetworkStatus.netType = currentNetType;
    }

    @RequiresApi(api = 21)
    public ConnectivityManager.NetworkCallback createNetworkCallback() {
        return new ConnectivityManager.NetworkCallback() {

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                updateNetState(NetworkUtils2.getCurrentNetworkType());
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                //NET_CAPABILITY_VALIDATED：网络是否真正可用
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    //监听有网络状态改变，确定网络类型
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        updateNetState(1);
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        updateNetState(2);
                    } else {
                        updateNetState(NetworkUtils2.getCurrentNetworkType());
                    }
                } else {
                    //监听无网络状态改变，查询真正网络状态
                    detectInitialNetState();
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                detectInitialNetState();
            }
        };
    }
}
