package com.cyvenor.downloader.statistics.provider;

/**
 * Stand-in for the player SDK downloader's statistics source (not in the tree): lets a heartbeat
 * read a task's live byte count.
 */
public interface IDownloadProvider {
    long getDownloadedSize();
}
