package com.cyvenor.downloader.p2p.mg;

/**
 * Stand-in for the player SDK's P2P download listener type (not in the tree): the offline events
 * the native P2P library posts through DownloadFacade.
 */
public interface IP2PListener {
    void onOfflineDownloadFinish(int taskId);

    void onOfflineDownloadError(int taskId, int errorCode);

    void onOfflineDownloadRemoved(int taskId);

    void onOfflinePlayError(int taskId);
}
