package com.rallerel.imgo.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralbetec.android.base.ModuleManager;
import com.rallerel.imgo.util.NetworkUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the player SDK base library's network watcher (not in the tree): the current
 * network type (0 mobile, 1 Wi-Fi, 2 none) and, once a listener is added, a connectivity receiver
 * that tells every listener each time the type changes.
 */
public class NetworkManager {
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_NONE = 2;

    private static NetworkManager sInstance;
    private final CopyOnWriteArrayList<OnNetworkChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver mReceiver;
    private int mLastType = -1;

    public static synchronized NetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    public static int getCurrentNetworkType() {
        if (!NetworkUtil.isNetworkAvailable()) {
            return NETWORK_NONE;
        }
        return NetworkUtil.isWifiActive() ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public synchronized void addOnNetworkChangeListener(OnNetworkChangedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        if (mReceiver == null) {
            mLastType = getCurrentNetworkType();
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int type = getCurrentNetworkType();
                    if (type != mLastType) {
                        mLastType = type;
                        for (OnNetworkChangedListener l : mListeners) {
                            l.onNetworkChanged(type);
                        }
                    }
                }
            };
            ModuleManager.getAppContext().registerReceiver(mReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
