package com.cyvenor.downloader.p2p.mg;

/**
 * Stand-in for the player SDK's P2P "report three" listener type (not in the tree).
 */
public interface IReportThreeListener {
    void onReportThreeSuccess(int taskId);

    void onReportThreeFailed(int taskId, int errorCode);
}
