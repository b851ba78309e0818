/*
 * Bundles the fixed inputs of one open request. All fields are final and public, so an open
 * provider reads exactly the values set at construction.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * What an open provider needs to open a third-party app: the app's key and secret, the deep link,
 * and the callback for when it cannot.
 */
public class BaseAdOpenParam {
    public final String appKey;
    public final String secretKey;
    public final String deepLink;
    public final IOpenAppCallback callback;

    public BaseAdOpenParam(String appKey, String secretKey, String deepLink, IOpenAppCallback callback) {
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.deepLink = deepLink;
        this.callback = callback;
    }
}
