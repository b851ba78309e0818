/*
 * Turns connectivity broadcasts into a debounced network code and passes changes on to
 * BBNetWorkChange. onReceive scans every network and encodes mobile and wifi presence as 0, 2, 4
 * or 5. It posts that code as a Handler message delayed by one second, first cancelling the
 * message queued for the previous code. ReceiverHandler maps the code to a setter, and
 * updateNetState forwards the old and new values only when they differ from the shared
 * NetworkStatus.netType, then stores the new one.
 */
package com.ralbetec.android.networkchange.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;

import java.lang.ref.WeakReference;

import network.NetworkStatus;

public class NetWorkStateChangeReceiver extends BroadcastReceiver {
    private boolean initialized = false;
    private ReceiverHandler handler = new ReceiverHandler(this);
    /**
     * Code of the most recently queued message, kept so the next broadcast can cancel it before
     * queuing its own.
     */
    private int lastState;

    /**
     * Equal values are skipped, so only real transitions are posted; netType is read before being
     * overwritten so postNetState receives both the old and the new value.
     */
    public void updateNetState(int network) {
        if (NetworkStatus.netType == network) {
            return;
        }
        BBNetWorkChange.getInstance(ModuleManager.getAppContext()).postNetState(NetworkStatus.netType, network);
        NetworkStatus.netType = network;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {

            // The first broadcast received is ignored
            if (!initialized) {
                // The flag lives on this receiver object, so each new instance skips its own first
                // broadcast.
                initialized = true;
                return;
            }


            ConnectivityManager connectivityManager = (ConnectivityManager) ModuleManager.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            // Without the service nothing is queued, and any message already pending still fires.
            if (connectivityManager == null) {
                return;
            }
            boolean network_wifi = false;
            boolean network_mail = false;
            // 0: none, 2: mobile, 4: wifi, 5: mobile and wifi
            int netWorkState = 0;
            Network[] networks = connectivityManager.getAllNetworks();
            if (networks != null) {
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo currentNetworkInfo = connectivityManager.getNetworkInfo(networks[i]);
                    if (currentNetworkInfo != null) {
                        if (currentNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // Mobile counts only when connected.
                            if (currentNetworkInfo.isConnected()) {
                                network_mail = true;
                                netWorkState = 2;
                                // Whichever of mobile or wifi is seen second raises the code to 5,
                                // so network order does not matter; for example, wifi followed by
                                // connected mobile gives 4 and then 5.
                                if (network_wifi) {
                                    netWorkState = 5;
                                }
                            }
                        }
                        if (currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            network_wifi = true;
                            netWorkState = 4;
                            if (network_mail) {
                                netWorkState = 5;
                            }


                        }
                    }
                }


            }
            // A message's what equals its code, so removing lastState drops the message still
            // pending from the previous broadcast; a burst of broadcasts within one second
            // therefore delivers only the last code.
            handler.removeMessages(lastState);
            handler.sendEmptyMessageDelayed(netWorkState, 1000);
            lastState = netWorkState;
        }
    }


    private void setMobileConnected() {
        updateNetState(2);
    }

    private void setBothConnected() {
        updateNetState(1);
    }

    private void setWifiConnected() {
        updateNetState(1);
    }

    private void setDisconnected() {
        updateNetState(0);
    }

    /**
     * Reaches the receiver through a weak reference and drops the message once the receiver has
     * been collected.
     */
    class ReceiverHandler extends Handler {
        WeakReference<NetWorkStateChangeReceiver> receiverRef;

        private ReceiverHandler(NetWorkStateChangeReceiver activity) {
            receiverRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (receiverRef == null) {
                return;
            }
            NetWorkStateChangeReceiver receiver = receiverRef.get();
            if (receiver == null) {
                return;
            }

            // Only 0, 2, 4 and 5 are ever queued by onReceive; any other value would fall through
            // with no effect.
            switch (msg.what) {
                case 0:
                    receiver.setDisconnected();
                    break;
                case 2:
                    receiver.setMobileConnected();
                    break;
                case 4:
                    receiver.setWifiConnected();
                    break;
                case 5:
                    receiver.setBothConnected();
                    break;
            }
        }
    }
}
