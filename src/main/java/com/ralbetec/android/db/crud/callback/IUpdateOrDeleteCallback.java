/*
 * Declares the single method that receives an update's or delete's row count.
 */
package com.ralbetec.android.db.crud.callback;

/**
 * Result of an asynchronous update or delete (rows affected), on the main thread.
 */
public interface IUpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
