package com.teltenix.platform.sdkwrapper;

/**
 * Stand-in for the player SDK's ad SDK entry point (not served). Ad services are not rebuilt: no ad
 * is ever requested or played, so no ad player is running.
 */
public class MGMISDKFactory {

    private static final MGMISDKFactory INSTANCE = new MGMISDKFactory();

    public static MGMISDKFactory getInstance() {
        return INSTANCE;
    }

    public boolean isMgmiPlayerAdRunning() {
        return false;
    }
}
