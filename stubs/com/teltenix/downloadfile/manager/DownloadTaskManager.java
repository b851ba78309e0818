package com.teltenix.downloadfile.manager;

/**
 * Stand-in for the ad SDK's download task runner (not in the tree). A DownloadTask only keeps a
 * reference to the one that created it; nothing in the tree calls a member of it.
 */
public class DownloadTaskManager {
}
