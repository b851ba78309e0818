/*
 * Holds fields only, with no logic; @Keep keeps their names under shrinking. padAppKey and padLink
 * match appKey and link for pads, and the app* fields make up the listing shown for compliance.
 */
package com.ralbetec.jalnoren.ad.own.internal.bean;

import androidx.annotation.Keep;

/**
 * A house ad's click that downloads an app: from the market or directly (isDirectDownload 1), with the app's compliance data and the pad variants.
 */
@Keep
public class AdOwnDownloadApp {
    public String title;
    public String appKey;
    public String link;
    public String padAppKey;
    public String padLink;
    /**
     * 1 selects a direct download; other values go through the market.
     */
    public int isDirectDownload;
    public int isSelfProduct;
    public String appIcon;
    public String appName;
    public String appFunctionDesc;
    public String appVersion;
    public String appDeveloperName;
    public String appPrivacyUrl;
    public String appPermissionsUrl;
}
