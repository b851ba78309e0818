/*
 * Declares the single method that receives a save's success flag.
 */
package com.ralbetec.android.db.crud.callback;

/**
 * Result of an asynchronous save, on the main thread.
 */
public interface ISaveCallback {
    void onFinish(boolean success);
}
