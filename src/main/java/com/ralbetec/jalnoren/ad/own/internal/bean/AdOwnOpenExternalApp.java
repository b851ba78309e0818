/*
 * Holds fields only, with no logic; the pad fields match appKey and deeplink for pads.
 */
package com.ralbetec.jalnoren.ad.own.internal.bean;

import androidx.annotation.Keep;

/**
 * A house ad's click that opens another app: by its package and deep link (phone or pad), through an open provider (openType 0 with key and secret), or else its H5 page.
 */
@Keep
public class AdOwnOpenExternalApp {
    public String appKey;
    public String padAppKey;
    public String deeplink;
    public String padDeeplink;
    public String h5Link;
    public String h5LinkTitle;
    /**
     * 0 selects opening through the provider named by openApp, with openAppKey and openSecretKey.
     */
    public int openType;
    public String openApp;
    public String openAppKey;
    public String openSecretKey;
}
