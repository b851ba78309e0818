package com.teltenix.downloadfile.listener;

/**
 * Stand-in for the ad SDK's task-end listener (not in the tree): told when a download task has
 * ended, however it ended.
 */
public interface StopTaskListener {
    void onTaskStopSucess();
}
