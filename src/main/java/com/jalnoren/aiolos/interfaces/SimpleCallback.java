/*
 * Parameterless callback run once an operation completes.
 */
package com.jalnoren.aiolos.interfaces;

public interface SimpleCallback {
    void onComplete();
}
