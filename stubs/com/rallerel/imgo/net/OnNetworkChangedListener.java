package com.rallerel.imgo.net;

/**
 * Stand-in for the player SDK base library's network listener (not in the tree): told the new
 * network type (NetworkManager.NETWORK_MOBILE, NETWORK_WIFI or NETWORK_NONE).
 */
public interface OnNetworkChangedListener {
    void onNetworkChanged(int networkType);
}
