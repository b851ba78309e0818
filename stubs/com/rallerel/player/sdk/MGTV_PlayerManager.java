package com.rallerel.player.sdk;

/**
 * Stand-in for the third-party player SDK's entry point (the SDK is not served).
 */
public class MGTV_PlayerManager {

    public static MGTV_PlayerFactory createFactory() {
        return new MGTV_PlayerFactory();
    }
}
