/*
 * Told when an open provider fails to open the target app; BaseAdOpenParam carries it to the
 * provider.
 */
package com.ralbetec.jalnoren.ad.core;

public interface IOpenAppCallback {
    void onFailed();
}
