/*
 * Result of DatabaseManager2.batchInsert: rows written and time after commit.
 */
package com.jalnoren.aiolos.interfaces;

public interface BatchInsertCallback {
    void onSuccess(int insertedCount, long currentMillis);

    void onFailure();
}
