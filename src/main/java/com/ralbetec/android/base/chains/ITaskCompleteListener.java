/*
 * The callback takes no arguments, so completion carries no result or error.
 */
package com.ralbetec.android.base.chains;

/**
 * Told when every task of a chain (or every chain of a group) has run.
 */
public interface ITaskCompleteListener {
    void onCompleted();
}
