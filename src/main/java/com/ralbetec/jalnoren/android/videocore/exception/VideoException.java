/*
 * Checked exception that carries an integer error code alongside the usual message and cause.
 */
package com.ralbetec.jalnoren.android.videocore.exception;

/**
 * A playback failure of the player core, with the core's error code.
 */
public class VideoException extends Exception {

    private final int errorCode;

    public VideoException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public VideoException(int errorCode, Throwable cause) {
        // A null cause leaves the message null; otherwise the cause's own message is reused as
        // this exception's message.
        super(cause == null ? null : cause.getMessage(), cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
