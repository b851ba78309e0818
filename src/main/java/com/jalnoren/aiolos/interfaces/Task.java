/*
 * Deferred unit of work with no arguments and no result.
 */
package com.jalnoren.aiolos.interfaces;

/**
 * A unit of work run later (after a delay) by the SDK.
 */
public interface Task {
    void run();
}
