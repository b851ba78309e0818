/*
 * The host implements both: getMangoAppId returns an id string, isMangoCopyright a flag.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 芒果广告所需的宿主信息
 */
public interface IMangoAdCallBack {
    String getMangoAppId();

    boolean isMangoCopyright();
}
