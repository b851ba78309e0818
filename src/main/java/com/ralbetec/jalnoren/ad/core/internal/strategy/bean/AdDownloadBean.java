/*
 * A public-field record with no logic; unset fields keep Java defaults, such as type 0 and null
 * URLs, and @Keep stops code shrinking from renaming or removing them.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

import androidx.annotation.Keep;

/**
 * A row of the ad_download table: a download (type 0 APK, 1 video, 2 audio) with its system
 * download id, file path, state and the report URLs of its steps.
 */
@Keep
public class AdDownloadBean {
    public int type;
    public String uniqueId;
    public long downloadId;
    public String downloadUrl;
    public String path;
    public int state;
    public long downloadTime;
    public String startDownloadUrl;
    public String downloadedUrl;
    public String startInstallUrl;
    public String installedUrl;
}
