package com.cyvenor.downloader.p2p.mg;

/**
 * Stand-in for the task state the native P2P library fills in (not in the tree). Nothing in the
 * tree reads a field of it; DownloadFacade only names it as a native method's result.
 */
public class MGTaskInfo {
}
