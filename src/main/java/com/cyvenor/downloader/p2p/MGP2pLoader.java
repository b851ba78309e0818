/*
 * Loads the "mgtvp2p" native library and records in a static flag, read through isSoLoad, whether
 * the load succeeded.
 */
package com.cyvenor.downloader.p2p;

public class MGP2pLoader {
    public static final String P2P_LOAD_ERROR_FAIL = "301";
    public static final String P2P_LOAD_ERROR_GRAY = "300";
    public static final String P2P_LOAD_SUCCESS = "0";
    public static final String P2P_MODEL_MGTV = "mgtvp2p";
    public static final String P2P_PATH_MGTV_LIB = "mgtvp2plibpath";
    private static boolean mIsSoLoad;

    public static boolean isSoLoad() {
        return mIsSoLoad;
    }

    public static boolean loadLibrary() {
        try {
            System.loadLibrary("mgtvp2p");
            mIsSoLoad = true;
        } catch (UnsatisfiedLinkError e) {
            // The load error is not rethrown: the flag goes false, the trace is printed and false
            // is returned. A later call tries again.
            mIsSoLoad = false;
            e.printStackTrace();
        }
        return mIsSoLoad;
    }
}
