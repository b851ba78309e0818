/*
 * Callback contract with a single no-argument failure notification.
 */
package com.ralbetec.jalnoren.android.ad.interfaces;

public interface OpenAppInterface {
    void onFailed();
}
