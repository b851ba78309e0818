/*
 * Callbacks from a player to the ad view: once when prepared, on each countdown tick, at
 * completion and on error.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * Playback events of an ad's video or audio, in seconds, for the view that shows the ad.
 */
public interface MediaInterface {
    void onPrepared(int duration, int countdown);

    void onUpdated(int countdown);

    void onComplete(int duration);

    void onError(int what, int extra);
}
