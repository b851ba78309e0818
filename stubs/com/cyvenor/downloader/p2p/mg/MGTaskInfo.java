package com.cyvenor.downloader.p2p.mg;

/**
 * Stand-in for the task state the native P2P library fills in (not in the tree): progress and
 * speed of one task.
 */
public class MGTaskInfo {
    public int taskId;
    public int status;
    public long totalSize;
    public long downloadedSize;
    public int speed;
    public int errorCode;
}
