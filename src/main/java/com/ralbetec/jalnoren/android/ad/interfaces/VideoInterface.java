/*
 * Video callbacks: prepared with a duration, position updates, and errors carrying two int codes.
 */
package com.ralbetec.jalnoren.android.ad.interfaces;

public interface VideoInterface {
    void onPrepared(int duration);

    void onUpdated(int position);

    void onError(int what, int extra);
}
