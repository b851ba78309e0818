/*
 * Result of DatabaseManager2.insert: success, or failure with nothing stored.
 */
package com.jalnoren.aiolos.interfaces;

public interface InsertCallback {
    void onSuccess();

    void onFailure();
}
