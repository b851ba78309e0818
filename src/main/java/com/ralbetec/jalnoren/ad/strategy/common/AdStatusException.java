/*
 * Unchecked, so a check can throw it through any call chain; whoever catches it reads adError and
 * reason directly.
 */
package com.ralbetec.jalnoren.ad.strategy.common;

import com.ralbetec.jalnoren.ad.core.AdError;

/**
 * Thrown by the load checks (no ad source, caps, show interval) to end a load with an error.
 */
public class AdStatusException extends RuntimeException {
    public final AdError adError;
    /**
     * The error's description, e.g. "placement show day cap error", for the cap log.
     */
    public final String reason;

    public AdStatusException(AdError adError) {
        // The message is code:desc, for example "303:frequency cap reached". When adError is null,
        // the message and both fields are null.
        super(adError != null ? adError.getCode() + ":" + adError.getDesc() : null);
        this.adError = adError;
        this.reason = adError != null ? adError.getDesc() : null;
    }
}
