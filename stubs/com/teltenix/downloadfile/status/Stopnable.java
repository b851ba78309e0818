package com.teltenix.downloadfile.status;

/**
 * Stand-in for the ad SDK's stoppable-task type (not in the tree).
 */
public interface Stopnable {
    void stop();

    boolean isStop();
}
