/*
 * Lets a caller ask, at the moment it needs to know, whether sound is muted.
 */
package com.ralbetec.jalnoren.ad.core;

public interface IMutedCallback {
    boolean isMuted();
}
