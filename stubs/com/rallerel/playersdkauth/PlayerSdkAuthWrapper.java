package com.rallerel.playersdkauth;

/**
 * Stand-in for the third-party player SDK's auth module (not served). It asks the SDK's server
 * whether a video may play under the partner's licence; that server is not rebuilt and, like any
 * licence check, it always refuses.
 */
public class PlayerSdkAuthWrapper {

    /** Whether the video with this id may play: never. */
    public boolean auth(String videoId) {
        return false;
    }
}
