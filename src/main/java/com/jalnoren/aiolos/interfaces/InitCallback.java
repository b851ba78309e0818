/*
 * Completion callback carrying the tag of the reporter that finished.
 */
package com.jalnoren.aiolos.interfaces;

/**
 * Told when a report the SDK was asked to make has finished; tag names the reporter.
 */
public interface InitCallback {
    void onFinish(String tag);
}
