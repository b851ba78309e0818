/*
 * The single method takes no arguments, so the caller learns only that the upload ended, not
 * whether it succeeded.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

/**
 * Told when a stats upload (on background or exit) has finished or timed out.
 */
public interface ISendDataCallback {
    void onFinish();
}
