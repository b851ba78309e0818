package com.cyvenor.task.http;

/**
 * Stand-in for the SDK task library's parse failure (not in the tree): an answer that is not the
 * expected JSON.
 */
public class HttpFormatException extends Exception {
    public HttpFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
