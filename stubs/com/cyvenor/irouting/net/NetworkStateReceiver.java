package com.cyvenor.irouting.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cyvenor.irouting.HttpdnsManager;

/**
 * Stand-in for the HTTP-DNS routing library's connectivity receiver (not in the tree). It keeps
 * NetworkManager current and, on each change, lets the HttpdnsManager observer start its queries
 * again. register() installs one receiver per process.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static NetworkStateReceiver sReceiver;

    public static synchronized void register(Context context) {
        NetworkManager.getInstance().update(context);
        if (sReceiver != null) {
            return;
        }
        sReceiver = new NetworkStateReceiver();
        context.getApplicationContext().registerReceiver(sReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String before = NetworkManager.getInstance().NETWORK_TYPE_STR;
        NetworkManager.getInstance().update(context);
        if (!before.equals(NetworkManager.getInstance().NETWORK_TYPE_STR)) {
            NetworkObserver observer = HttpdnsManager.getInstance();
            observer.init();
        }
    }
}
