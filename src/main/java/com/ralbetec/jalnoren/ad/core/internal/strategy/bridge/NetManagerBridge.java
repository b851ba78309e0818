/*
 * Holds one process-wide handler for URL requests: other code installs an INetManager with
 * setNetManager, and callers reach it through getInstance().getUrl, so they need no reference to
 * the handler itself.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.bridge;

public class NetManagerBridge {

    public interface INetManager {
        void getUrl(String url);
    }

    private INetManager mINetManager;
    private static NetManagerBridge mInstance;

    private NetManagerBridge() {
    }

    public static NetManagerBridge getInstance() {
        synchronized (NetManagerBridge.class) {
            if (mInstance == null) {
                synchronized (NetManagerBridge.class) {
                    if (mInstance == null) {
                        mInstance = new NetManagerBridge();
                    }
                }
            }
            return mInstance;
        }
    }

    public void setNetManager(INetManager netManager){
        mINetManager = netManager;
    }

    /**
     * Drops the URL silently while no handler has been set.
     */
    public void getUrl(String url){
        if (mINetManager != null){
            mINetManager.getUrl(url);
        }
    }
}
