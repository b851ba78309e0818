/*
 * Holds the message of one crash or error report.
 */
package com.jalnoren.aiolos.pojo;

/**
 * A crash or error report.
 */
public class AiolosErrorData {
    public String errorMsg;
}
