/*
 * Unchecked exception carrying only a message, so callers are not forced to catch it.
 */
package com.ralbetec.android.privacy.library.exception;

/**
 * Thrown by init when the privacy config lacks a protocol url or version.
 */
public class ConfigException extends RuntimeException {
    public ConfigException(String message) {
        super(message);
    }
}
